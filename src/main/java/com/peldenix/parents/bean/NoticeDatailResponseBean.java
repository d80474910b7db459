/*
 * Wraps one notice detail with a code and message; data stays null until set, so code and msg may
 * be the only values present.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 通知详情的返回
 */
public class NoticeDatailResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private NoticeDatailBean data;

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

	public NoticeDatailBean getData() {
		return data;
	}

	public void setData(NoticeDatailBean data) {
		this.data = data;
	}
}
