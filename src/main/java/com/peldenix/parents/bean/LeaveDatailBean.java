/*
 * Carries one leave request as a mutable, serializable record: every field starts at its Java
 * default (0, 0L or null) and changes only through its setter, with no checks or derived values.
 * The nested PicUrl type wraps each picture address in its own object, so the list holds wrappers
 * rather than plain strings.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请假详情
 */
public class LeaveDatailBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int leaveType;
	/**
	 * Nothing here ties startDate to endDate, so the bean accepts any pair of longs, including a
	 * start after the end.
	 */
	private long startDate;
	private long endDate;
	private String content;
	/**
	 * Stored by reference exactly as passed to the setter and null until set, so callers must
	 * check for null before iterating.
	 */
	private List<PicUrl> picUrls;
	private String fromuser;
	private int fromuserid;
	private long createTime;
	private int status;
	private String touser;
	private long handleTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(int leaveType) {
		this.leaveType = leaveType;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<PicUrl> getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(List<PicUrl> picUrls) {
		this.picUrls = picUrls;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public int getFromuserid() {
		return fromuserid;
	}

	public void setFromuserid(int fromuserid) {
		this.fromuserid = fromuserid;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public long getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(long handleTime) {
		this.handleTime = handleTime;
	}

	/** 一张请假图片 */
	public static class PicUrl implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The only field; it stays null until setPicUrl is called.
		 */
		private String picUrl;

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}
}
