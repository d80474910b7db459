/*
 * Holds one class-group member's ids, role type, names, phone, head picture URL and a checked flag
 * as plain fields with getters and setters.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 班级群成员：id 为成员记录 id（taskgroupuserid），type 为 1 是老师
 */
public class AboutNewClassAdd implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int appuserid;
	/**
	 * Any value other than 1 means not a teacher, including the default 0 of an unset field.
	 */
	private int type;
	private String name;
	private String nickName;
	private String tel;
	private String headUrl;
	/**
	 * Not transient, so the checked state travels with the object when it is serialized; new
	 * instances start false.
	 */
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
}
