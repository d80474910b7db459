/*
 * Holds one province with its id, its name and a list of CityBean entries; the list is null until
 * set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省份：省市区数据（assets/citys）的一级，id 为 0 的一项表示“全部”
 */
public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<CityBean> city;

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

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}

	/** 滚轮（ArrayWheelAdapter）上显示的文字 */
	@Override
	public String toString() {
		// Returns name unchanged, so a province with no name renders as null, and any adapter
		// built on toString shows exactly this text.
		return name;
	}
}
