/*
 * Holds one address-book group with a string id, an int classid, two name fields and a local
 * checked flag.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 通讯录分组（教师科室或班级），checked 只在本地用
 */
public class NoticeGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String while classid is an int, so the two ids can't be compared without parsing.
	 */
	private String id;
	private int classid;
	private String groupName;
	private String name;
	/**
	 * Starts false and changes only through setChecked.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
