/*
 * Holds search results as a list of hot schools plus a school count.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小忆帮里——搜索校的data数据
 * 
 * */
public class SchoolSeachDataBean implements Serializable {

	private static final long serialVersionUID = 3303264254338049946L;
	private ArrayList<SchoolBean> hotschool;
	/**
	 * The count is a String, so numeric use needs parsing that handles null.
	 */
	private String schoolCount;

	public String getSchoolCount() {
		return schoolCount;
	}

	public void setSchoolCount(String schoolCount) {
		this.schoolCount = schoolCount;
	}

	public ArrayList<SchoolBean> getHotschool() {
		return hotschool;
	}

	public void setHotschool(ArrayList<SchoolBean> hotschool) {
		this.hotschool = hotschool;
	}

}
