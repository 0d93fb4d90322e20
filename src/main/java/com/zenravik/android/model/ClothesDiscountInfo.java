/*
 * Holds one discount option, an id and a display name, both text.
 */
package com.zenravik.android.model;

import java.io.Serializable;

/**
 * 功能描述：衣物折扣（洗涤方式）
 */
public class ClothesDiscountInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String discountId = "";		//折扣id
	private String discountName = "";	//折扣名称

	public String getDiscountId() {
		return discountId;
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	public String getDiscountName() {
		return discountName;
	}
	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
}
