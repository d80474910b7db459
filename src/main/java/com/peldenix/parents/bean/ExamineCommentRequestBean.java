/*
 * Carries a status code and the pending ExamineCommentBean entries.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待审核评论列表的返回
 */
public class ExamineCommentRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String; compare it with equals, since == checks identity.
	 */
	private String code;
	private List<ExamineCommentBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ExamineCommentBean> getData() {
		return data;
	}

	public void setData(List<ExamineCommentBean> data) {
		this.data = data;
	}
}
