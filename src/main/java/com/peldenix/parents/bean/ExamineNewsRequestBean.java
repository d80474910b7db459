/*
 * Carries a status code and the ExamineNewsBean submissions.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投稿列表的返回
 */
public class ExamineNewsRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * Null until set, so check it before iterating over the submissions.
	 */
	private List<ExamineNewsBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ExamineNewsBean> getData() {
		return data;
	}

	public void setData(List<ExamineNewsBean> data) {
		this.data = data;
	}
}
