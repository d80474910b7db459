/*
 * Wraps a single SchoolIntroduceBean under data, with no code or message field; data is null until
 * set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 学校简介的返回
 */
public class SchoolIntroduceBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private SchoolIntroduceBean data;

	public SchoolIntroduceBean getData() {
		return data;
	}

	public void setData(SchoolIntroduceBean data) {
		this.data = data;
	}
}
