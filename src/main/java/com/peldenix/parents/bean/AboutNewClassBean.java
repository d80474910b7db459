/*
 * Holds one class entry's counts, ids, names and member code as a mutable serializable record,
 * with a getter and setter per field and a toString that lists every instance field. Each accessor
 * reads or writes one field with no checks, so values stay exactly as set, including null strings
 * and zero ints from a field never set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class AboutNewClassBean implements Serializable {

	/**
	 * Static and not final, so getSerialversionuid and setSerialversionuid read and change one
	 * value shared by the whole class, not one per instance.
	 */
	private static long serialVersionUID = -1991684282503090044L;
	private int taskgroupercount;
	private int taskteachercount;
	private int id;
	private int appuserid;
	private String name;
	/**
	 * A String field separate from the int taskteachercount above; the two names differ by one
	 * letter, so check which one a caller means before changing either.
	 */
	private String taskeachercount;
	private String school_id;
	private String shcoolName;
	/**
	 * Held as a String, so compare the codes with equals rather than ==.
	 */
	private String istaskmember; // 1老师创建，2家长创建，3家长加入

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getTaskgroupercount() {
		return taskgroupercount;
	}

	public int getTaskteachercount() {
		return taskteachercount;
	}

	public int getId() {
		return id;
	}

	public int getAppuserid() {
		return appuserid;
	}

	public String getName() {
		return name;
	}

	public String getTaskeachercount() {
		return taskeachercount;
	}

	public String getSchool_id() {
		return school_id;
	}

	public String getShcoolName() {
		return shcoolName;
	}

	public String getIstaskmember() {
		return istaskmember;
	}

	public static void setSerialversionuid(long serialversionuid) {
		AboutNewClassBean.serialVersionUID = serialversionuid;
	}

	public void setTaskgroupercount(int taskgroupercount) {
		this.taskgroupercount = taskgroupercount;
	}

	public void setTaskteachercount(int taskteachercount) {
		this.taskteachercount = taskteachercount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAppuserid(int appuserid) {
		this.appuserid = appuserid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTaskeachercount(String taskeachercount) {
		this.taskeachercount = taskeachercount;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}

	public void setIstaskmember(String istaskmember) {
		this.istaskmember = istaskmember;
	}

	@Override
	public String toString() {
		return "AboutNewClassBean [taskgroupercount=" + taskgroupercount
				+ ", taskteachercount=" + taskteachercount + ", id=" + id
				+ ", appuserid=" + appuserid + ", name=" + name
				+ ", taskeachercount=" + taskeachercount + ", school_id="
				+ school_id + ", shcoolName=" + shcoolName + ", istaskmember="
				+ istaskmember + "]";
	}

}
