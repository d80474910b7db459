/*
 * Carries the status code, message and the recipients grouped per class as ConfirmDataBean
 * entries.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务接收人列表返回
 */
public class ConfirmTaskRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * Null until set, so check it before iterating over the groups.
	 */
	private List<ConfirmDataBean> data;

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

	public List<ConfirmDataBean> getData() {
		return data;
	}

	public void setData(List<ConfirmDataBean> data) {
		this.data = data;
	}
}
