/*
 * Describes one school linked to the user, with server-filled fields and a local selected flag
 * that starts false and only changes through setSelected.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 我的学校：id 为身份 id，defaultSchool 大于 0 为默认学校，isattion 为 "true" 表示已关注，selected 只在本地用于勾选
 */
public class MySchoolBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int schoolId;
	private String shcoolName;
	private String logoUrl;
	private int defaultSchool;
	/**
	 * A String, not a boolean: comparing it with "true" must use equals, and null means the value
	 * was never set.
	 */
	private String isattion;
	/**
	 * Starts false, and no setter for any other field changes it.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getShcoolName() {
		return shcoolName;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getDefaultSchool() {
		return defaultSchool;
	}

	public void setDefaultSchool(int defaultSchool) {
		this.defaultSchool = defaultSchool;
	}

	public String getIsattion() {
		return isattion;
	}

	public void setIsattion(String isattion) {
		this.isattion = isattion;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
