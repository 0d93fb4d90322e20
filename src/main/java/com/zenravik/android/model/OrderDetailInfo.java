/*
 * Serializable mutable bean for one garment line of an order: ids, name, image, quantity, prices,
 * discount, barcode, hanging point, flags and descriptive names. It also holds the index fields
 * and id-to-index maps that record selections. Several getters replace null, empty or the text
 * "null" with a display label, while the plain getters return fields as stored. Identity goes by
 * orderItemId through equals and hashCode, so hash-based collections treat items with the same id
 * as one.
 */
package com.zenravik.android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 功能描述：订单详情信息
 */
public class OrderDetailInfo implements Serializable {

	/**
	 * Fixed at 1L so that serialized instances stay readable after compatible field changes;
	 * changing it makes previously serialized objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String 	orderId = "";			// 订单ID
	private String 	orderItemId = "";		// 订单衣物ID
	private String  clothesId = "";			// 衣物ID
	private String  clothesName = "";		// 衣物名称
	private String  clothesUrl = "";		// 衣物图片
	/**
	 * Quantity is held as a String, not a number, so any arithmetic needs parsing by the caller.
	 */
	private String  clothesNum = "";		// 衣物数量
	private String  clothesUnit = "";		// 衣物数量单位
	private double  realPrice = 0.0;		// 应付款
	private double  initPrice = 0.0;		// 实付款
	private String  discountName = "";		// 营销活动（优惠券）
	private String  discountId = "";		// 营销活动id
	/**
	 * barcode alone starts as null rather than "". getBarcodeStr treats null and empty alike, but
	 * getBarcode hands the null back to the caller.
	 */
	private String  barcode = null;			// 打印条码

	private String  hangpointName = "";		// 挂点号名称
	private String  hangpointNumber = "";	// 挂点号number
	private String  washFlag = "";			// 洗衣开关（同单多衣）
	private String 	pickupFlag = "";		// 取衣开关（单衣单取）

	private String  intro = "";				// 特殊说明
	private String  brandName = "";			// 品牌名称
	private String  colorName = "";			// 颜色名称
	private String  defectName = "";		// 瑕疵名称
	private String  annexName = "";			// 配件名称
	
	private int 	sendwashFlag = 0; 		// 1 更新时, 1时更新step, 2时更新sendwashTime， 0表示添加订单
	private int     clothesTypeSpIndex = 0;	//衣类大类Index
	/**
	 * Except for clothesTypeSpIndex, which starts at 0, the selection indexes start at -1, which
	 * is not a valid list position, so code reading them must test for it before indexing.
	 */
	private int     clothesTypeIndex = -1;	//衣类小类Index
	private int     clothesBrandIndex = -1;	//衣物品牌Index
	private int     clothesColorIndex = -1;	//衣物颜色Index
	private int     clothesPriceIndex = -1;	//衣物价格Index
	private int     clothesDiscountIndex = -1;	//衣物折扣Index
	
	/**
	 * imageList and the two maps are never initialised here and stay null until set. Their getters
	 * return the stored references, so changes made through them alter this object.
	 */
	private ArrayList<String>  imageList;	//图片资源路径
	//key=id,value=index 瑕疵index
	private Map<String,Integer> defectIndexMap;	//瑕疵选中对象
	/**
	 * Uses the same id-to-index layout as defectIndexMap, applied to accessories.
	 */
	private Map<String,Integer> annexIndexMap;	//配件选中对象
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderItemId() {
		return orderItemId;
	}
	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}
	public String getClothesUrl() {
		return clothesUrl;
	}
	public void setClothesUrl(String clothesUrl) {
		this.clothesUrl = clothesUrl;
	}
	public ArrayList<String> getImageList() {
		return imageList;
	}
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
	public String getClothesId() {
		return clothesId;
	}
	public void setClothesId(String clothesId) {
		this.clothesId = clothesId;
	}
	public String getClothesName() {
		return clothesName;
	}
	public void setClothesName(String clothesName) {
		this.clothesName = clothesName;
	}
	public String getClothesNum() {
		return clothesNum;
	}
	public void setClothesNum(String clothesNum) {
		this.clothesNum = clothesNum;
	}
	public String getClothesUnit() {
		return clothesUnit;
	}
	public void setClothesUnit(String clothesUnit) {
		this.clothesUnit = clothesUnit;
	}
	public double getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(double realPrice) {
		this.realPrice = realPrice;
	}
	public double getInitPrice() {
		return initPrice;
	}
	public void setInitPrice(double initPrice) {
		this.initPrice = initPrice;
	}
	public String getDiscountName() {
		return discountName;
	}
	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
	public String getDiscountId() {
		return discountId;
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	/**
	 * Shows "未打印" when barcode is null or empty. Unlike the name getters below, it does not treat
	 * the text "null" as missing, so that string is returned as is.
	 */
	public String getBarcodeStr() {
		return TextUtils.isEmpty(barcode) ? "未打印" : barcode;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getHangpointName() {
		// Returns "未分配" for null, empty or the literal "null", so a caller cannot tell an
		// unassigned point from one whose stored name is that label.
		return (TextUtils.isEmpty(hangpointName) || hangpointName.equals("null")) ? "未分配" : hangpointName;
	}
	public void setHangpointName(String hangpointName) {
		this.hangpointName = hangpointName;
	}
	public String getHangpointNumber() {
		// Applies the same "未分配" substitution as getHangpointName, to the point number.
		return (TextUtils.isEmpty(hangpointNumber) || hangpointNumber.equals("null")) ? "未分配" : hangpointNumber;
	}
	public void setHangpointNumber(String hangpointNumber) {
		this.hangpointNumber = hangpointNumber;
	}
	public String getWashFlag() {
		return washFlag;
	}
	public void setWashFlag(String washFlag) {
		this.washFlag = washFlag;
	}
	public String getPickupFlag() {
		return pickupFlag;
	}
	public void setPickupFlag(String pickupFlag) {
		this.pickupFlag = pickupFlag;
	}
	public String getIntro() {
		// The intro, brand, colour, defect and annex getters share one rule: null, empty or "null"
		// become "无", so setX(null) followed by getX() yields "无", not null.
		return (TextUtils.isEmpty(intro) || intro.equals("null")) ? "无" : intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/**
	 * Static accessor that returns the constant 1L and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBrandName() {
		return (TextUtils.isEmpty(brandName) || brandName.equals("null")) ? "无" : brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getColorName() {
		return (TextUtils.isEmpty(colorName) || colorName.equals("null")) ? "无" : colorName;
	}
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}
	public String getDefectName() {
		return (TextUtils.isEmpty(defectName) || defectName.equals("null")) ? "无" : defectName;
	}
	public void setDefectName(String defectName) {
		this.defectName = defectName;
	}
	public String getAnnexName() {
		return (TextUtils.isEmpty(annexName) || annexName.equals("null")) ? "无" : annexName;
	}
	public void setAnnexName(String annexName) {
		this.annexName = annexName;
	}
	public int getSendwashFlag() {
		return sendwashFlag;
	}
	public void setSendwashFlag(int sendwashFlag) {
		this.sendwashFlag = sendwashFlag;
	}
	public int getClothesTypeSpIndex() {
		return clothesTypeSpIndex;
	}
	public void setClothesTypeSpIndex(int clothesTypeSpIndex) {
		this.clothesTypeSpIndex = clothesTypeSpIndex;
	}
	public int getClothesTypeIndex() {
		return clothesTypeIndex;
	}
	public void setClothesTypeIndex(int clothesTypeIndex) {
		this.clothesTypeIndex = clothesTypeIndex;
	}
	public int getClothesBrandIndex() {
		return clothesBrandIndex;
	}
	public void setClothesBrandIndex(int clothesBrandIndex) {
		this.clothesBrandIndex = clothesBrandIndex;
	}
	public int getClothesColorIndex() {
		return clothesColorIndex;
	}
	public void setClothesColorIndex(int clothesColorIndex) {
		this.clothesColorIndex = clothesColorIndex;
	}
	public int getClothesPriceIndex() {
		return clothesPriceIndex;
	}
	public void setClothesPriceIndex(int clothesPriceIndex) {
		this.clothesPriceIndex = clothesPriceIndex;
	}
	public Map<String, Integer> getDefectIndexMap() {
		return defectIndexMap;
	}
	public void setDefectIndexMap(Map<String, Integer> defectIndexMap) {
		this.defectIndexMap = defectIndexMap;
	}
	public Map<String, Integer> getAnnexIndexMap() {
		return annexIndexMap;
	}
	public void setAnnexIndexMap(Map<String, Integer> annexIndexMap) {
		this.annexIndexMap = annexIndexMap;
	}
	public int getClothesDiscountIndex() {
		return clothesDiscountIndex;
	}
	public void setClothesDiscountIndex(int clothesDiscountIndex) {
		this.clothesDiscountIndex = clothesDiscountIndex;
	}
	/**
	 * 判断两个对象是否相同
	 */
	@Override
	public boolean equals(Object obj) {  
        if (obj == null){  
            return false;  
        }
        // instanceof also accepts subclasses, so a subclass instance with the same orderItemId
        // compares equal.
        if (obj instanceof OrderDetailInfo){  
            OrderDetailInfo other = (OrderDetailInfo) obj;  
            // Equality uses orderItemId alone, so two items with the same id are equal even when
            // their other fields differ; hashCode follows it. A null orderItemId on the other
            // object throws NullPointerException.
            return other.getOrderItemId().equals(this.getOrderItemId());  
        }else{  
            return false;  
        }  
    } 

	@Override
	public int hashCode() {
		// Hashes the same orderItemId that equals compares, which keeps equal objects in the same
		// bucket; a null id hashes to 0, so two items with null ids both give 0.
		return getOrderItemId() == null ? 0 : getOrderItemId().hashCode();
	}
}
