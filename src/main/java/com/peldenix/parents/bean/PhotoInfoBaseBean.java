/*
 * Holds a photo article: its author, comment count, flags and counters sit at the top level, and
 * data lists the pictures as PhotoInfoBean entries. Unlike NewsContentBaseBean, these counters are
 * not nested in a separate article object, so readers get them straight from this class.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片新闻详情：文章的计数与状态，data 为各张图片
 */
public class PhotoInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author;
	private int commentCount;
	/**
	 * isAllowComment and iscol use the same int names as on NewsContentBean, so code reading
	 * either shape can compare them the same way.
	 */
	private int isAllowComment;
	private int iscol;
	private int praiseNum;
	private int readNum;
	private int shareNum;
	private List<PhotoInfoBean> data;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getIsAllowComment() {
		return isAllowComment;
	}

	public void setIsAllowComment(int isAllowComment) {
		this.isAllowComment = isAllowComment;
	}

	public int getIscol() {
		return iscol;
	}

	public void setIscol(int iscol) {
		this.iscol = iscol;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public List<PhotoInfoBean> getData() {
		return data;
	}

	public void setData(List<PhotoInfoBean> data) {
		this.data = data;
	}
}
