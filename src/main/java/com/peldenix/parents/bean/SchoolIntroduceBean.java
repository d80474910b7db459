/*
 * Holds a school's name, its about text and its picture addresses.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 学校简介：名称、介绍（HTML）与图片
 */
public class SchoolIntroduceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shcoolName;
	private String about;
	/**
	 * A plain array, stored and returned by reference, so writes through the getter change this
	 * object; null when unset.
	 */
	private String[] pics;

	public String getShcoolName() {
		return shcoolName;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String[] getPics() {
		return pics;
	}

	public void setPics(String[] pics) {
		this.pics = pics;
	}
}
