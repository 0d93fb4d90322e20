/*
 * Serializable bean for one product category. Its strings default to empty and orderNo to 0, so
 * getters return non-null values unless a caller stores null.
 */
package com.zenravik.android.model;

import java.io.Serializable;

/**
 * 产品大类
 * 
 */
public class ProductTypeInfo implements Serializable {

	/**
	 * Fixed at 1; changing it breaks reading instances that were serialized before.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * The sort number is an int, unlike the string ids, and defaults to 0.
	 */
	private int orderNo = 0;
	private String subTitle = "";
	private String laundryId = "";
	private String picUrl = "";
	/**
	 * The pylon id and name are plain strings set independently; nothing here keeps them
	 * consistent with each other.
	 */
	private String pylonsId = "";
	private String pylonsName = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getLaundryId() {
		return laundryId;
	}

	public void setLaundryId(String laundryId) {
		this.laundryId = laundryId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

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

}
