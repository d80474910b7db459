/*
 * Holds a notice's full detail in one flat shape that covers both received and sent notices.
 * Fields never set keep their defaults, 0 or null, so a zero can mean either an absent value or a
 * real 0.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知详情：收到的通知带我的接收记录(noticeConId, status)，发出的通知带撤回标记和确认人数
 */
public class NoticeDatailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * Spelled shcoolName, like the field on MySchoolBean, SchoolBean and SchoolIntroduceBean;
	 * renaming it here alone would change only this class's getter and setter names.
	 */
	private String shcoolName;
	private String name;
	private long createTime;
	private String content;
	/**
	 * The caller's ArrayList reference, kept as is; null when no pictures were set.
	 */
	private ArrayList<String> pics;
	private int noticeConId;
	private int status;
	/**
	 * isDel and isConfirm are ints with no fixed range here, and nothing relates total to
	 * isConfirm.
	 */
	private int isDel;
	private int isConfirm;
	private int total;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShcoolName() {
		return shcoolName;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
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

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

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
}
