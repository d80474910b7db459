/*
 * Wraps a school search response of message, code and a flat list of SchoolBean, unlike
 * SearchResponseBean, whose data nests hot and own lists.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小忆帮里——搜索出来的学校集合的response数据
 * 
 * */
public class SearchSchoolListResponseBean implements Serializable {

	private static final long serialVersionUID = -6374351210076443659L;

	private String msg;
	/**
	 * A String, so compare it with equals; data is null until setData runs.
	 */
	private String code;
	private ArrayList<SchoolBean> data;

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public ArrayList<SchoolBean> getData() {
		return data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(ArrayList<SchoolBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchSchoolListResponseBean [msg=" + msg + ", code=" + code
				+ ", data=" + data + "]";
	}

}
