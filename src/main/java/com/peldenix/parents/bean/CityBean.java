/*
 * Forms a two-level tree: a city holds its towns as CityBean children in town, while a town's own
 * town list is left empty.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市：下有区县 town（区县同为 CityBean，town 为空）；id 为 0 的一项表示“全部”
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<CityBean> town;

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

	public List<CityBean> getTown() {
		return town;
	}

	public void setTown(List<CityBean> town) {
		this.town = town;
	}

	/** 滚轮（ArrayWheelAdapter）上显示的文字 */
	@Override
	public String toString() {
		// Returns null when name is unset.
		return name;
	}
}
