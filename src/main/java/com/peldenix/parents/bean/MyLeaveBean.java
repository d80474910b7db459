/*
 * Holds one leave entry for a list: server-filled ids, type, status, sender and creation time,
 * plus strStatus, which no code here derives from status.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 请假列表的一条，strStatus 只在本地用
 */
public class MyLeaveBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int leaveType;
	/**
	 * Raw numeric status; setStatus does not touch strStatus, so callers that change one must set
	 * the other themselves.
	 */
	private int status;
	private int fromUser;
	private String name;
	private long createTime;
	private String strStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(int leaveType) {
		this.leaveType = leaveType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFromUser() {
		return fromUser;
	}

	public void setFromUser(int fromUser) {
		this.fromUser = fromUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}
}
