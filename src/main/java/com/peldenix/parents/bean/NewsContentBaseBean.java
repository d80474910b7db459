/*
 * Wraps an article detail with its comment count kept beside data rather than inside it, because
 * NewsContentBean has no commentCount field of its own.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 新闻详情的返回：commentCount 与 data 同在顶层
 */
public class NewsContentBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int commentCount;
	private NewsContentBean data;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public NewsContentBean getData() {
		return data;
	}

	public void setData(NewsContentBean data) {
		this.data = data;
	}
}
