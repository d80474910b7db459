/*
 * Collects what is needed to send a task: group ids, text, picture, voice and video references,
 * sender and school details, and a list of sizes. It only stores values through accessors and does
 * no checking, so callers must fill every field a send needs before passing it on.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class SendTaskBean implements Serializable {

	private static final long serialVersionUID = -6369704963863547200L;

	/**
	 * A single String, unlike the list fields below, so callers must agree on its format
	 * themselves.
	 */
	private String strgroupids;
	private String strContext;
	/**
	 * Serializing this bean requires the List implementations set here and in strVoices and sizes
	 * to be serializable.
	 */
	private List<String> strPics;

	private String strVideo;
	private List<String> strVoices;
	private String strmembertype;
	private String strschooltype;
	private String stropustype;

	private String strMyName;
	private String strSchoolName;
	private String strSchoolId;
	private String strClassName;
	/**
	 * Kept apart from strVideo, so setting a video does not fill its thumbnail.
	 */
	private String strVideoThumb;

	/**
	 * Has no access modifier, so other classes in this package can read and change it without the
	 * accessors; nothing here ties its length to strPics.
	 */
	List<Long> sizes;

	public String getStrgroupids() {
		return strgroupids;
	}

	public void setStrgroupids(String strgroupids) {
		this.strgroupids = strgroupids;
	}

	public String getStrContext() {
		return strContext;
	}

	public void setStrContext(String strContext) {
		this.strContext = strContext;
	}

	public List<String> getStrPics() {
		return strPics;
	}

	public void setStrPics(List<String> strPics) {
		this.strPics = strPics;
	}

	public String getStrVideo() {
		return strVideo;
	}

	public void setStrVideo(String strVideo) {
		this.strVideo = strVideo;
	}

	public List<String> getStrVoices() {
		return strVoices;
	}

	public void setStrVoices(List<String> strVoices) {
		this.strVoices = strVoices;
	}

	public String getStrmembertype() {
		return strmembertype;
	}

	public void setStrmembertype(String strmembertype) {
		this.strmembertype = strmembertype;
	}

	public String getStrschooltype() {
		return strschooltype;
	}

	public void setStrschooltype(String strschooltype) {
		this.strschooltype = strschooltype;
	}

	public String getStropustype() {
		return stropustype;
	}

	public void setStropustype(String stropustype) {
		this.stropustype = stropustype;
	}

	public String getStrMyName() {
		return strMyName;
	}

	public void setStrMyName(String strMyName) {
		this.strMyName = strMyName;
	}

	public String getStrSchoolName() {
		return strSchoolName;
	}

	public void setStrSchoolName(String strSchoolName) {
		this.strSchoolName = strSchoolName;
	}

	public String getStrSchoolId() {
		return strSchoolId;
	}

	public void setStrSchoolId(String strSchoolId) {
		this.strSchoolId = strSchoolId;
	}

	public String getStrClassName() {
		return strClassName;
	}

	public void setStrClassName(String strClassName) {
		this.strClassName = strClassName;
	}

	public String getStrVideoThumb() {
		return strVideoThumb;
	}

	public void setStrVideoThumb(String strVideoThumb) {
		this.strVideoThumb = strVideoThumb;
	}

	public List<Long> getSizes() {
		return sizes;
	}

	public void setSizes(List<Long> sizes) {
		this.sizes = sizes;
	}

}
