/*
 * Holds a pending comment's id, author name, text and creation time.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 待审核的评论
 */
public class ExamineCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 when unset, so an unset bean cannot be told apart from a comment with id 0.
	 */
	private int commentId;
	private String userName;
	private String content;
	/**
	 * A long, so values above Integer.MAX_VALUE fit.
	 */
	private long createtime;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}
