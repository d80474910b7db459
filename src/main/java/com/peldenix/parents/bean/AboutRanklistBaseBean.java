/*
 * Wraps a ranking response: status code and the AboutRanklistBean entries in the order given.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜返回
 */
public class AboutRanklistBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * Null until set; the list keeps the order it was given in.
	 */
	private List<AboutRanklistBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<AboutRanklistBean> getData() {
		return data;
	}

	public void setData(List<AboutRanklistBean> data) {
		this.data = data;
	}
}
