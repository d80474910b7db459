/*
 * Describes one item with picture, price, name, status and a flower code as a mutable record;
 * unlike most beans beside it, it is not Serializable.
 */
package com.peldenix.parents.bean;

public class AboutTaskSendFlowerBean {

	private String picUrl;
	private int id;
	/**
	 * Kept as a String, unlike the long time fields of TaskBean.
	 */
	private String updatetime;
	private int price;
	private String commodityName;
	private int status;
	/**
	 * The listed codes combine like bits: 1 | 2 gives 3, the value for both.
	 */
	private int flowernum;// 0代表没状态，1代表评论，2代献花，3代表两个都有

	public int getFlowernum() {
		return flowernum;
	}

	public void setFlowernum(int flowernum) {
		this.flowernum = flowernum;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Lists every field except flowernum, so log lines from it never show that code.
	 */
	@Override
	public String toString() {
		return "AboutTaskSendFlowerBean [picUrl=" + picUrl + ", id=" + id
				+ ", updatetime=" + updatetime + ", price=" + price
				+ ", commodityName=" + commodityName + ", status=" + status
				+ "]";
	}

}
