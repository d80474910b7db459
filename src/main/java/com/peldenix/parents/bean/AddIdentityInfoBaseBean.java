/*
 * Carries only the student record found for a code, with no status code field.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 认证码查询返回：data 为空表示认证码错误
 */
public class AddIdentityInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private AddIdentityInfoBean data;

	public AddIdentityInfoBean getData() {
		return data;
	}

	public void setData(AddIdentityInfoBean data) {
		this.data = data;
	}
}
