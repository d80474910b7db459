/*
 * Carries the status code, message and AboutTaskSendFlowerBean entries of that response.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 鲜花（礼物）列表返回
 */
public class AboutTaskSendFlowerBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * msg and data both stay null until set, so check data before iterating.
	 */
	private List<AboutTaskSendFlowerBean> data;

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

	public List<AboutTaskSendFlowerBean> getData() {
		return data;
	}

	public void setData(List<AboutTaskSendFlowerBean> data) {
		this.data = data;
	}
}
