/*
 * Wraps the list of news categories under data together with a string code; there is no message
 * field, and the ArrayList is stored as the reference the setter received.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校的资讯分类列表：code 为 "200" 表示成功
 */
public class NewsCategoryBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private ArrayList<NewsCategoryBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<NewsCategoryBean> getData() {
		return data;
	}

	public void setData(ArrayList<NewsCategoryBean> data) {
		this.data = data;
	}
}
