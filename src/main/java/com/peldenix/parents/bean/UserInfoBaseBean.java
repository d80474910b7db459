/*
 * Wraps the login reply. A null data field means login failed; otherwise it holds the user's
 * information.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 登录返回：data 为用户信息，为空表示登录失败
 */
public class UserInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
