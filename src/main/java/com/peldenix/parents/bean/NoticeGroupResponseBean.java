/*
 * Wraps a list of NoticeGroupBean groups with a code and message; the list is the caller's
 * reference and null until set, so its checked flags are shared with anyone else holding it.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录分组列表的返回
 */
public class NoticeGroupResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private List<NoticeGroupBean> data;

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

	public List<NoticeGroupBean> getData() {
		return data;
	}

	public void setData(List<NoticeGroupBean> data) {
		this.data = data;
	}
}
