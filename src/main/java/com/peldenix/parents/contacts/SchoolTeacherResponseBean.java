/*
 * Serializable reply that wraps a list of SchoolTeacherGroupBean groups together with a code, a
 * message and a school name; each value is set and read through plain accessors, and toString
 * prints the groups through their own toString.
 */
package com.peldenix.parents.contacts;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolTeacherResponseBean implements Serializable {

	private static final long serialVersionUID = -3640025021001261225L;

	private String msg;
	private String code;
	private String schoolName;
	/**
	 * Null until setData runs; the list passed in is kept as is, not copied.
	 */
	private ArrayList<SchoolTeacherGroupBean> data;

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public ArrayList<SchoolTeacherGroupBean> getData() {
		return data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setData(ArrayList<SchoolTeacherGroupBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SchoolTeacherResponseBean [msg=" + msg + ", code=" + code + ", schoolName=" + schoolName + ", data="
				+ data + "]";
	}
}
