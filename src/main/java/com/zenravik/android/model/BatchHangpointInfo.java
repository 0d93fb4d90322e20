/*
 * Mutable bean that pairs a hanging point with the garment on it: a post id and name, the point
 * number, and the garment's name and details. Every field is a String read and written through a
 * plain getter and setter that do no checks.
 */
package com.zenravik.android.model;

/**
 * 功能描述：衣架信息
 */
public class BatchHangpointInfo {

	/**
	 * Each field starts as an empty string rather than null, but a setter given null stores null
	 * as is.
	 */
	private String  pylonsId = "";		//标柱ID
	private String  pylonsName = "";		//标牌名称
	private String  pointNumber = "";		//挂点号
	private String  clothesName = "";		//衣物名称
	private String  clothesInfo = "";		//衣物信息
	
	public String getPylonsId() {
		return pylonsId;
	}
	public void setPylonsId(String pylonsId) {
		this.pylonsId = pylonsId;
	}
	public String getPylonsName() {
		return pylonsName;
	}
	public void setPylonsName(String pylonsName) {
		this.pylonsName = pylonsName;
	}
	public String getPointNumber() {
		return pointNumber;
	}
	public void setPointNumber(String pointNumber) {
		this.pointNumber = pointNumber;
	}
	public String getClothesName() {
		return clothesName;
	}
	public void setClothesName(String clothesName) {
		this.clothesName = clothesName;
	}
	public String getClothesInfo() {
		return clothesInfo;
	}
	public void setClothesInfo(String clothesInfo) {
		this.clothesInfo = clothesInfo;
	}
}
