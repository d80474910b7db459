/*
 * Wraps a response of message, code and a list of ClassBean entries as a serializable record with
 * plain accessors and a toString.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassListResponseBean implements Serializable {

	private static final long serialVersionUID = -2950522979575571749L;

	private String msg;
	/**
	 * A String, so compare it with equals; data stays null if never set.
	 */
	private String code;
	private ArrayList<ClassBean> data;
	public String getMsg() {
		return msg;
	}
	public String getCode() {
		return code;
	}
	public ArrayList<ClassBean> getData() {
		return data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(ArrayList<ClassBean> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "ClassListResponseBean [msg=" + msg + ", code="
				+ code + ", data=" + data + "]";
	}
	
	
	
}
