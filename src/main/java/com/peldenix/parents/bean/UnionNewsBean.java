/*
 * Serializable record for one article in a news list, filled from the news list response and read
 * by list adapters and click handlers. HomeNewUnionFragment reads type, hdId and in_type to decide
 * which screen a tap opens. Because it is Serializable, it can travel in Intent extras.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯列表中的一篇文章（收藏列表中另带 articleId、schoolId）
 */
public class UnionNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int articleId;
	private int schoolId;
	private String name;
	private String pic;
	private ArrayList<String> pics;
	private String shortContent;
	/**
	 * Used only when hdId is negative. In that case 1 opens the photo gallery screen and any other
	 * value opens the article screen.
	 */
	private int type;
	private String videoUrl;
	private int readNum;
	private int praiseNum;
	/**
	 * Zero or more means the item links to a works entry. The tap then opens works detail with
	 * this id and in_type instead of the article.
	 */
	private int hdId;
	private int in_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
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

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getHdId() {
		return hdId;
	}

	public void setHdId(int hdId) {
		this.hdId = hdId;
	}

	public int getIn_type() {
		return in_type;
	}

	public void setIn_type(int in_type) {
		this.in_type = in_type;
	}
}
