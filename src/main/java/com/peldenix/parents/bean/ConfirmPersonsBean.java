/*
 * Holds one recipient's display fields (user name, head URL, nickname, backname, phone) and two
 * int states, status and readstatus.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 通知或任务的一个接收人及其确认/阅读状态
 */
public class ConfirmPersonsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String toUserName;
	private String headUrl;
	/**
	 * status and readstatus are separate fields, each 0 when unset, so one can change without the
	 * other.
	 */
	private int status;
	private String nickName;
	/**
	 * backname, nickName and toUserName are three independent strings; any of them may be null.
	 */
	private String backname;
	private String tel;
	private int readstatus;

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBackname() {
		return backname;
	}

	public void setBackname(String backname) {
		this.backname = backname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(int readstatus) {
		this.readstatus = readstatus;
	}
}
