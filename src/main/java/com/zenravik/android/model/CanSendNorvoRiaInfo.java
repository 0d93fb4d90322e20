/*
 * Mutable bean for one garment that can be sent for washing: its id, barcode, name and remark. All
 * four are Strings that start empty and pass through getters and setters with no checking or
 * conversion.
 */
package com.zenravik.android.model;

/**
 * 功能描述：可送洗衣服信息
 */
public class CanSendNorvoRiaInfo {

	private String  clothesId = "";		//衣物ID
	private String	barcode = "";		//条码信息
	private String  clothesName = "";		//衣物名称
	private String  clothesRemark = "";		//衣物信息
	
	public String getClothesId() {
		return clothesId;
	}
	public void setClothesId(String clothesId) {
		this.clothesId = clothesId;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getClothesName() {
		return clothesName;
	}
	public void setClothesName(String clothesName) {
		this.clothesName = clothesName;
	}
	public String getClothesRemark() {
		return clothesRemark;
	}
	public void setClothesRemark(String clothesRemark) {
		this.clothesRemark = clothesRemark;
	}
}
