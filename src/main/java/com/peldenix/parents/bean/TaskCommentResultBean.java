/*
 * Wraps a list of TaskCommentBean entries under data with a code and message; the list is the
 * caller's reference, null until set, and keeps whatever order the setter received.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的评论列表返回
 */
public class TaskCommentResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private List<TaskCommentBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<TaskCommentBean> getData() {
		return data;
	}

	public void setData(List<TaskCommentBean> data) {
		this.data = data;
	}
}
