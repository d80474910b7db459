/*
 * Serializable holder for one named group: an id, a group name and the UserInfo rows in it, read
 * and written through plain getters and setters, with toString listing all three.
 */
package com.peldenix.parents.contacts;

import com.peldenix.parents.bean.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolTeacherGroupBean implements Serializable {
	private static final long serialVersionUID = 1135986533736941103L;

	private String groupName;
	private String id;
	/**
	 * Null until setRows runs; the list passed in is kept as the same object, so later changes by
	 * the caller show up here.
	 */
	private ArrayList<UserInfo> rows;

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public ArrayList<UserInfo> getRows() {
		return rows;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRows(ArrayList<UserInfo> rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "SchoolTeacherGroupBean [groupName=" + groupName + ", id=" + id + ", rows=" + rows + "]";
	}
}
