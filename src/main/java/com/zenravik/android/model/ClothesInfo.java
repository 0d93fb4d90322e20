package com.zenravik.android.model;

import java.io.Serializable;

/**
 * 功能描述：衣物（产品）信息
 * Serializable, because its type list is passed between screens as an extra. The price is kept as
 * the text the server sends; callers parse it.
 */
public class ClothesInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";			//衣物名称
	private String price = "";			//价格
	private String clothesId = "";		//衣物id
	private String picUrl = "";			//图片地址
	private String unit = "";			//单位
	private String pylonsId = "";		//衣架id
	private int orderNo = 0;			//排序
	/**
	 * hangFlag (0 不挂, 1 挂) and discountFlag (0 否, 1 是) double as spinner positions.
	 */
	private int hangFlag = 0;
	private int discountFlag = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Stored unchecked; text that is not a number fails only when a caller parses it.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getClothesId() {
		return clothesId;
	}

	public void setClothesId(String clothesId) {
		this.clothesId = clothesId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPylonsId() {
		return pylonsId;
	}

	public void setPylonsId(String pylonsId) {
		this.pylonsId = pylonsId;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public int getHangFlag() {
		return hangFlag;
	}

	/**
	 * No range check here; since the value doubles as a spinner position, only 0 or 1 may be
	 * stored.
	 */
	public void setHangFlag(int hangFlag) {
		this.hangFlag = hangFlag;
	}

	public int getDiscountFlag() {
		return discountFlag;
	}

	/**
	 * Same rule as hangFlag: only 0 or 1 map to a spinner position.
	 */
	public void setDiscountFlag(int discountFlag) {
		this.discountFlag = discountFlag;
	}

}
