/*
 * Wraps a list of MySchoolBean entries under data with no code or message, so success can't be
 * read from this object.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的学校列表返回
 */
public class MySchoolBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MySchoolBean> data;

	public ArrayList<MySchoolBean> getData() {
		return data;
	}

	public void setData(ArrayList<MySchoolBean> data) {
		this.data = data;
	}
}
