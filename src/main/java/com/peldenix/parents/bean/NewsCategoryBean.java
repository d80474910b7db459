/*
 * Holds one news category as an int id and a display name; both keep their defaults, 0 and null,
 * until set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 资讯分类（学校页的一个标签）
 */
public class NewsCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
