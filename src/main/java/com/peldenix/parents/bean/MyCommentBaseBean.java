/*
 * Pairs a response code with a CommentTypeBean payload; it has no message field, so only code and
 * data can be read from it.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 我的评论列表的返回：data 为分页对象
 */
public class MyCommentBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private CommentTypeBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CommentTypeBean getData() {
		return data;
	}

	public void setData(CommentTypeBean data) {
		this.data = data;
	}
}
