/*
 * Holds one comment as plain fields: its id, the article fields, the author's head URL and name,
 * creation time, text, a count and two state values.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 一条文章评论（我的评论中另带文章的 name、articleid、schoolId、type）
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * commentid identifies the comment itself; articleid identifies the article it belongs to.
	 */
	private int commentid;
	private int articleid;
	private int schoolId;
	private int type;
	private String name;
	private String appheadurl;
	private String appname;
	/**
	 * A long, so values above Integer.MAX_VALUE (2147483647) are kept whole.
	 */
	private long createtime;
	private String content;
	/**
	 * Stored as given with no range check, negative values included; every setter here works the
	 * same way.
	 */
	private int proudcount;
	private int praisestate;
	/**
	 * 0 when unset, like each int field here, so an unset state reads the same as a real 0.
	 */
	private int commentDeleteState;

	public int getCommentid() {
		return commentid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public int getArticleid() {
		return articleid;
	}

	public void setArticleid(int articleid) {
		this.articleid = articleid;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppheadurl() {
		return appheadurl;
	}

	public void setAppheadurl(String appheadurl) {
		this.appheadurl = appheadurl;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getProudcount() {
		return proudcount;
	}

	public void setProudcount(int proudcount) {
		this.proudcount = proudcount;
	}

	public int getPraisestate() {
		return praisestate;
	}

	public void setPraisestate(int praisestate) {
		this.praisestate = praisestate;
	}

	public int getCommentDeleteState() {
		return commentDeleteState;
	}

	public void setCommentDeleteState(int commentDeleteState) {
		this.commentDeleteState = commentDeleteState;
	}
}
