/*
 * Holds the student id and the school, grade and class names as plain fields.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 认证码对应的学生：学生 id、学校、年级、班级
 */
public class AddIdentityInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 when unset, which cannot be told apart from a real id of 0.
	 */
	private int id;
	/**
	 * Spelled shcoolName, so its accessors are getShcoolName and setShcoolName.
	 */
	private String shcoolName;
	private String gradeName;
	private String classname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShcoolName() {
		return shcoolName;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
