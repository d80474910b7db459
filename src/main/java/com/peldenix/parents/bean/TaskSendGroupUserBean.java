/*
 * Holds one group member, with ids, names, phone, avatar address and a local checked flag, and
 * orders members by their type number.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 班级群中的一个成员，type 为 1 是老师，2 是成员
 */
public class TaskSendGroupUserBean implements Serializable, Comparable<TaskSendGroupUserBean> {

	private static final long serialVersionUID = 1L;

	private int appuserid;
	private int type;
	private String name;
	private String nickName;
	private String tel;
	private String headUrl;
	/**
	 * Starts false and changes only through setChecked; it takes no part in compareTo.
	 */
	private boolean checked;

	public int getAppuserid() {
		return appuserid;
	}

	public void setAppuserid(int appuserid) {
		this.appuserid = appuserid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** 按 type 排序：老师（1）在前，成员（2）在后 */
	@Override
	public int compareTo(TaskSendGroupUserBean another) {
		// Subtracts the type numbers: type 1 against type 2 gives -1, so the first sorts earlier,
		// and equal types give 0; a null argument throws NullPointerException.
		return type - another.type;
	}
}
