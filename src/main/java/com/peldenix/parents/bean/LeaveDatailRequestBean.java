/*
 * Wraps one response as a code, a message and the leave detail under data; all three start null
 * and are set independently, so code and data each need their own check before use.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 请假详情的返回
 */
public class LeaveDatailRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private LeaveDatailBean data;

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

	public LeaveDatailBean getData() {
		return data;
	}

	public void setData(LeaveDatailBean data) {
		this.data = data;
	}
}
