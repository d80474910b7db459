/*
 * Groups the comments for one view: a single newest-comment holder and a list of hot comments,
 * with accessors only and no toString, so logs show the default Object form.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBeanData implements Serializable{

	private static final long serialVersionUID = -848764662836925880L;
	private CommentTypeBean newestcomment; // 最新评论
	private List<CommentBean> hotcomment; // 热门评论
	public CommentTypeBean getNewestcomment() {
		return newestcomment;
	}
	public void setNewestcomment(CommentTypeBean newestcomment) {
		this.newestcomment = newestcomment;
	}
	public List<CommentBean> getHotcomment() {
		return hotcomment;
	}
	public void setHotcomment(List<CommentBean> hotcomment) {
		this.hotcomment = hotcomment;
	}
	
	
	
}
