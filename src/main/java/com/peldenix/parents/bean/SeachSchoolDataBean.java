/*
 * Holds one page of school search results: the SchoolBean list plus countData, currPage, pageSize
 * and totalPage, all stored without checks.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索学校的一页结果及分页信息
 */
public class SeachSchoolDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SchoolBean> result;
	private int countData;
	/**
	 * Nothing ties the numbers together: for countData 45 and pageSize 20, totalPage is 3 only if
	 * the sender sets it so, since no method here computes it.
	 */
	private int currPage;
	private int pageSize;
	private int totalPage;

	public List<SchoolBean> getResult() {
		return result;
	}

	public void setResult(List<SchoolBean> result) {
		this.result = result;
	}

	public int getCountData() {
		return countData;
	}

	public void setCountData(int countData) {
		this.countData = countData;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
