/*
 * Pairs a class name with the ConfirmPersonsBean entries of that class.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务接收人按班级分组：班级名和该班的接收人
 */
public class ConfirmDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	/**
	 * Null until set; nothing here checks that each person belongs to className.
	 */
	private List<ConfirmPersonsBean> peoples;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<ConfirmPersonsBean> getPeoples() {
		return peoples;
	}

	public void setPeoples(List<ConfirmPersonsBean> peoples) {
		this.peoples = peoples;
	}
}
