/*
 * Holds one declaration's author head URL and nickname, add time, interest name, text, a single
 * picture, a picture list, a type and a video URL.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学霸宣言：type 为 1 时是图片宣言，有 videourl 时是视频宣言，否则是文字
 */
public class DreamBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String headUrl;
	private String nickName;
	private long addtime;
	private String interestname;
	private String name;
	/**
	 * pic holds one picture and pics holds a list; both are plain fields, and neither is derived
	 * from the other.
	 */
	private String pic;
	/**
	 * Declared as ArrayList, so setPics accepts only that class, which is Serializable, keeping
	 * the bean serializable.
	 */
	private ArrayList<String> pics;
	/**
	 * 0 when unset, which is not the image value 1.
	 */
	private int type;
	private String videourl;

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getInterestname() {
		return interestname;
	}

	public void setInterestname(String interestname) {
		this.interestname = interestname;
	}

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

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
