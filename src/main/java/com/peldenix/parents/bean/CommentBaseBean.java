/*
 * Carries a status code and a CommentBeanData payload as plain fields.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 文章评论首页的返回：热门评论与第一页最新评论
 */
public class CommentBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * Null until set, so check it before reading from it.
	 */
	private CommentBeanData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CommentBeanData getData() {
		return data;
	}

	public void setData(CommentBeanData data) {
		this.data = data;
	}
}
