/*
 * Wraps a list of TaskBean entries under data with a code and message; the list is stored as given
 * and stays null until set, so a missing list and an empty one differ.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表返回：data 为任务列表
 */
public class TaskResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private List<TaskBean> data;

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

	public List<TaskBean> getData() {
		return data;
	}

	public void setData(List<TaskBean> data) {
		this.data = data;
	}
}
