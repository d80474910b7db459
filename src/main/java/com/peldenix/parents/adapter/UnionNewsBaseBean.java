/*
 * Holds a news list response: its status code and the UnionNewsBean items.
 */
package com.peldenix.parents.adapter;

import java.io.Serializable;
import java.util.List;
import com.peldenix.parents.bean.UnionNewsBean;

/**
 * 资讯列表的返回：code 为 "200" 表示成功
 */
public class UnionNewsBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, so compare it with equals("200"), not ==.
	 */
	private String code;
	private List<UnionNewsBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<UnionNewsBean> getData() {
		return data;
	}

	public void setData(List<UnionNewsBean> data) {
		this.data = data;
	}
}
