/*
 * Wraps a class-group member list response: status code, message and the AboutNewClassAdd entries.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级群成员列表返回
 */
public class AboutNewClassAddResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * Stays null if never set, so check it before iterating.
	 */
	private List<AboutNewClassAdd> data;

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

	public List<AboutNewClassAdd> getData() {
		return data;
	}

	public void setData(List<AboutNewClassAdd> data) {
		this.data = data;
	}
}
