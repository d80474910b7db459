/*
 * Holds one banner entry: an id, a name, a picture address in picnav, short text, three int codes
 * (type, hdId, in_type) and two counters.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 轮播图：一篇文章（hdId >= 0 时是一个作品）
 */
public class UnionBannerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String picnav;
	private String shortContent;
	private int type;
	/**
	 * An int that reads 0 when never set, and 0 passes a test of hdId >= 0, so an unset value and
	 * a real 0 look the same to such a test.
	 */
	private int hdId;
	/**
	 * The getter and setter keep the underscore, as getIn_type and setIn_type.
	 */
	private int in_type;
	private int praiseNum;
	private int readNum;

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

	public String getPicnav() {
		return picnav;
	}

	public void setPicnav(String picnav) {
		this.picnav = picnav;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHdId() {
		return hdId;
	}

	public void setHdId(int hdId) {
		this.hdId = hdId;
	}

	public int getIn_type() {
		return in_type;
	}

	public void setIn_type(int in_type) {
		this.in_type = in_type;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
}
