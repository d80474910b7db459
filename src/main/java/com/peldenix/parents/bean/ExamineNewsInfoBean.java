/*
 * Wraps one picture string; ExamineNewsBean keeps a list of these in picinfo.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 投稿的一张图片
 */
public class ExamineNewsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
