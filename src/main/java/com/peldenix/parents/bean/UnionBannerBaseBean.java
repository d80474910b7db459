/*
 * Wraps a list of UnionBannerBean entries under data, with no code or message; the list is kept as
 * given.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类的轮播图列表
 */
public class UnionBannerBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UnionBannerBean> data;

	public List<UnionBannerBean> getData() {
		return data;
	}

	public void setData(List<UnionBannerBean> data) {
		this.data = data;
	}
}
