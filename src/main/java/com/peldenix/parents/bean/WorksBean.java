/*
 * Serializable works record listed in trends, rankings and news. HomeNewUnionFragment builds one
 * with only id and in_type set and passes it as the "data" extra to the works detail screen.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 作品（动向、排行、资讯中关联的作品）
 */
public class WorksBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int in_type;
	private String name;
	private String author;
	private String pic;
	/**
	 * The spelling is kept in the getter and setter, which derive the property name that fastjson
	 * matches against the JSON key.
	 */
	private String shcoolName;
	private long addtime;
	private int votenum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIn_type() {
		return in_type;
	}

	public void setIn_type(int in_type) {
		this.in_type = in_type;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShcoolName() {
		return shcoolName;
	}

	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getVotenum() {
		return votenum;
	}

	public void setVotenum(int votenum) {
		this.votenum = votenum;
	}
}
