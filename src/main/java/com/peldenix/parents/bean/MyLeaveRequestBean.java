/*
 * Wraps a paged leave-list response: code and msg sit at the top, and a nested Page holds the
 * MyLeaveBean entries in its result list.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的请假列表的返回，data 是分页对象
 */
public class MyLeaveRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * Null until set, so reading getData().getResult() needs a null check at both levels.
	 */
	private Page data;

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

	public Page getData() {
		return data;
	}

	public void setData(Page data) {
		this.data = data;
	}

	/** 分页对象，result 是本页的请假 */
	public static class Page implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Null until set; Page carries no page number or total, only the entries.
		 */
		private List<MyLeaveBean> result;

		public List<MyLeaveBean> getResult() {
			return result;
		}

		public void setResult(List<MyLeaveBean> result) {
			this.result = result;
		}
	}
}
