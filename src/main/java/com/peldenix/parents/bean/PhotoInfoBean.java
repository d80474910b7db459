/*
 * Holds one picture of a photo article: a name, the picture address in pic, and shortContent. All
 * three are strings that stay null until set, with no check on their content.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 图片新闻中的一张图片
 */
public class PhotoInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String pic;
	private String shortContent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}
}
