/*
 * Wraps one TaskDetailsBean under data with a code and message; all three start null and are set
 * independently, so a non-null code says nothing about whether data was filled.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 任务详情返回：data 为任务基本信息和提交列表
 */
public class TaskDetailsResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private TaskDetailsBean data;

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

	public TaskDetailsBean getData() {
		return data;
	}

	public void setData(TaskDetailsBean data) {
		this.data = data;
	}
}
