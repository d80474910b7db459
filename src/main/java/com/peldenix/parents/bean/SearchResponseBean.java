/*
 * Wraps a search response of message, code and one SearchResponseInfoBean, which splits schools
 * into hot and own lists. Callers reach the schools through getData, so check data for null first.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class SearchResponseBean implements Serializable {
	private static final long serialVersionUID = -4057386186845348977L;
	private String msg;
	/**
	 * Held as a String; compare it with equals.
	 */
	private String code;
	private SearchResponseInfoBean data;

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public SearchResponseInfoBean getData() {
		return data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(SearchResponseInfoBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchResponseBean [msg=" + msg + ", code=" + code + ", data="
				+ data + "]";
	}

}
