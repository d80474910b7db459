/*
 * Pairs a code string with one SeachSchoolDataBean page; data is null until set, so reading the
 * page or its result list needs a null check first.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 按名称、类型、地区搜索学校的返回数据
 */
public class SearchSchoolResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private SeachSchoolDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public SeachSchoolDataBean getData() {
		return data;
	}

	public void setData(SeachSchoolDataBean data) {
		this.data = data;
	}
}
