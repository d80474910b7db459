/*
 * Holds one submission as plain fields: id, title, author, text, add time, state, school id, a
 * picture, a video URL, a picture list and a checked flag.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投稿（我发布的、待审核的文章）：state 1 已发布、2 待审核、3 未通过
 */
public class ExamineNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String author;
	private String content;
	/**
	 * A long, so large time values fit whole.
	 */
	private long addtime;
	/**
	 * 0 when unset, which matches none of the three states above.
	 */
	private int state;
	private int schoolId;
	/**
	 * pic and picinfo are separate: pic is one string, while picinfo is a list of
	 * ExamineNewsInfoBean, each wrapping one picture string.
	 */
	private String pic;
	private String videoUrl;
	private List<ExamineNewsInfoBean> picinfo;
	/**
	 * Not transient, so it is serialized with the rest; new instances start false.
	 */
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public List<ExamineNewsInfoBean> getPicinfo() {
		return picinfo;
	}

	public void setPicinfo(List<ExamineNewsInfoBean> picinfo) {
		this.picinfo = picinfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
