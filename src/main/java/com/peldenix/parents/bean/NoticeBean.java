/*
 * Holds one notice row as a title, a sender name, a creation time and the receiver-side
 * noticeConId and status; the same noticeConId and status fields also appear on NoticeDatailBean.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 通知列表的一条：标题、发件人、时间、我的接收记录和状态
 */
public class NoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String name;
	private long createTime;
	private int noticeConId;
	/**
	 * A plain int with no values defined here; unset reads as 0.
	 */
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getNoticeConId() {
		return noticeConId;
	}

	public void setNoticeConId(int noticeConId) {
		this.noticeConId = noticeConId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
