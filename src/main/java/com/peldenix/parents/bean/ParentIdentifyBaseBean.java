/*
 * Pairs a code string with a list of ParentIdentifyBean entries under data, without a message
 * field; the list is kept as the given reference.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的身份（绑定的孩子）列表返回
 */
public class ParentIdentifyBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private List<ParentIdentifyBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ParentIdentifyBean> getData() {
		return data;
	}

	public void setData(List<ParentIdentifyBean> data) {
		this.data = data;
	}
}
