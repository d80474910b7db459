/*
 * Holds one evaluation entry: ids, text, picture and sound lists, a video address with its preview
 * picture, and a thanks count.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 老师对一次提交的点评
 */
public class TaskEvaluateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int appuserid;
	private String content;
	/**
	 * pics holds plain strings, while sounds holds SoundBean objects that pair each url with a
	 * size; both lists are stored by reference and null until set.
	 */
	private List<String> pics;
	private List<SoundBean> sounds;
	private String videourl;
	private String videoPic;
	/**
	 * Starts at 0 and changes only by setter; nothing here counts thanks.
	 */
	private int thanksNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppuserid() {
		return appuserid;
	}

	public void setAppuserid(int appuserid) {
		this.appuserid = appuserid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<SoundBean> getSounds() {
		return sounds;
	}

	public void setSounds(List<SoundBean> sounds) {
		this.sounds = sounds;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public int getThanksNum() {
		return thanksNum;
	}

	public void setThanksNum(int thanksNum) {
		this.thanksNum = thanksNum;
	}
}
