/*
 * Holds an image address and a size, both as strings; unlike most beans here it is not
 * Serializable.
 */
package com.peldenix.parents.bean;

/**
 *发说说图片实体类
 */
public class SendMeassageBean {
	private String picurl;
	private String size;
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return size;
	}
	

}
