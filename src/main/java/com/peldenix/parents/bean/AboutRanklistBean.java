/*
 * Holds one ranked work: id, title, author, vote count, school name, picture and in_type, each a
 * plain field with a getter and setter.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 排行榜中的一件作品
 */
public class AboutRanklistBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String author;
	/**
	 * An int stored as given, with no range check; it is 0 when never set.
	 */
	private int votenum;
	private String schoolName;
	private String pic;
	/**
	 * Named with an underscore, so its accessors are getIn_type and setIn_type.
	 */
	private int in_type;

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

	public int getVotenum() {
		return votenum;
	}

	public void setVotenum(int votenum) {
		this.votenum = votenum;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getIn_type() {
		return in_type;
	}

	public void setIn_type(int in_type) {
		this.in_type = in_type;
	}
}
