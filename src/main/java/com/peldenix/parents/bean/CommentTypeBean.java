/*
 * Holds one page of comments together with the counts that describe the paging.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论分页对象
 */
public class CommentTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, even when countData is nonzero.
	 */
	private List<CommentBean> result;
	private int countData;
	private int currPage;
	private int pageSize;
	/**
	 * Nothing keeps these four numbers consistent: countData 45 with pageSize 20 implies totalPage
	 * 3, yet any value set is returned unchanged.
	 */
	private int totalPage;

	public List<CommentBean> getResult() {
		return result;
	}

	public void setResult(List<CommentBean> result) {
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
