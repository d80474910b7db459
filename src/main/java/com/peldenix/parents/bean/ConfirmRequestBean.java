/*
 * Carries the status code, message and a nested Data object for a notice's confirmation list.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知确认人列表的返回
 */
public class ConfirmRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * Data is a static nested class with its own serialVersionUID, so it can be built and
	 * serialized without an outer instance.
	 */
	private Data data;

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

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** 确认人数、接收总人数和接收人 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * isConfirm and total are counts stored as given and not derived from persons, so for
		 * example total 30 with 28 persons is accepted.
		 */
		private int isConfirm;
		private int total;
		private List<ConfirmPersonsBean> persons;

		public int getIsConfirm() {
			return isConfirm;
		}

		public void setIsConfirm(int isConfirm) {
			this.isConfirm = isConfirm;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<ConfirmPersonsBean> getPersons() {
			return persons;
		}

		public void setPersons(List<ConfirmPersonsBean> persons) {
			this.persons = persons;
		}
	}
}
