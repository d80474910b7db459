/*
 * Carries one news article: identity and text, an image list, author and school, a timestamp,
 * media links, three counters and two int flags. All values arrive only through setters, nothing
 * is derived, and the counters are plain ints with no bounds.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻详情
 */
public class NewsContentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String content;
	/**
	 * Stored as the caller's ArrayList reference, so later changes to that list show through the
	 * getter; null when never set.
	 */
	private ArrayList<String> imgs;
	private String author;
	private String schoolName;
	/**
	 * A long, separate from the int counters; no unit or conversion is applied here.
	 */
	private long addtime;
	private String pic;
	private String shortContent;
	private String videoUrl;
	/**
	 * readNum, praiseNum and shareNum start at 0 and change only by setter; nothing here
	 * increments them.
	 */
	private int readNum;
	private int praiseNum;
	private int shareNum;
	/**
	 * iscol and isAllowComment are ints, not booleans, so any value is accepted and what a value
	 * means rests with the code that compares it.
	 */
	private int iscol;
	private int isAllowComment;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getIscol() {
		return iscol;
	}

	public void setIscol(int iscol) {
		this.iscol = iscol;
	}

	public int getIsAllowComment() {
		return isAllowComment;
	}

	public void setIsAllowComment(int isAllowComment) {
		this.isAllowComment = isAllowComment;
	}
}
