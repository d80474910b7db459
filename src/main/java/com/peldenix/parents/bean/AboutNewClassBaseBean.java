/*
 * Wraps the response for the user's class-group list: status code, message and AboutNewClassBean
 * entries.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的班级群列表返回
 */
public class AboutNewClassBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String; compare its content with equals.
	 */
	private String code;
	private String msg;
	private List<AboutNewClassBean> data;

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

	public List<AboutNewClassBean> getData() {
		return data;
	}

	public void setData(List<AboutNewClassBean> data) {
		this.data = data;
	}
}
