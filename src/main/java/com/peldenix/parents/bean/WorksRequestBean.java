/*
 * Reply of the works trend request, carrying a code, the works list and a randon seed. The seed
 * must be echoed unchanged in the next request so that the following batch continues from this
 * one.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作品动向返回：randon 是这批作品的随机种子，下一次请求原样带回
 */
public class WorksRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private int randon;
	private List<WorksBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getRandon() {
		return randon;
	}

	public void setRandon(int randon) {
		this.randon = randon;
	}

	public List<WorksBean> getData() {
		return data;
	}

	public void setData(List<WorksBean> data) {
		this.data = data;
	}
}
