/*
 * Wraps a list of member groups with a code and message; the list is stored by reference and is
 * null until set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可选发送对象：班级群及其成员
 */
public class TaskSendGroupBaseUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * Holds TaskSendGroupMiUserBean, not TaskSendGroupUserBean, despite the similar names.
	 */
	private List<TaskSendGroupMiUserBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<TaskSendGroupMiUserBean> getData() {
		return data;
	}

	public void setData(List<TaskSendGroupMiUserBean> data) {
		this.data = data;
	}
}
