/*
 * Pairs a code with a SchoolSeachDataBean payload, which is a different type from the
 * SeachSchoolDataBean used by SearchSchoolResponseBean despite the similar names.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 热门学校的返回数据
 */
public class SchoolSearchResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private SchoolSeachDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public SchoolSeachDataBean getData() {
		return data;
	}

	public void setData(SchoolSeachDataBean data) {
		this.data = data;
	}
}
