/*
 * Holds one audio clip as a url string and an int size; size starts at 0 and nothing checks it
 * against the clip.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 一段语音：地址和时长（秒）
 */
public class SoundBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int size;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
