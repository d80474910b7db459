/*
 * Holds one school entry with its ids kept as strings, a name, a logo address and an int countNo.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 学校：id、schoolId 是数字字符串（调用方用 Integer.parseInt），countNo 为关注人数
 */
public class SchoolBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id and schoolId are Strings here but ints on MySchoolBean, so moving values between the two
	 * needs parsing; Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	private String id;
	private String schoolId;
	private String shcoolName;
	private String logoUrl;
	private int countNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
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

	public int getCountNo() {
		return countNo;
	}

	public void setCountNo(int countNo) {
		this.countNo = countNo;
	}
}
