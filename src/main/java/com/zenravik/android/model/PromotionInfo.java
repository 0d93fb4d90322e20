/*
 * Plain bean for promotion settings. Amounts and prices are kept as strings exactly as set, and
 * one int flag uses the YES/NO constants declared here. Unlike OrderInfo, this class is not
 * Serializable.
 */
package com.zenravik.android.model;

public class PromotionInfo {
	/**
	 * Values for chargeOverBossFlag. The setter does no checking, so any other int is stored
	 * unchanged.
	 */
	public static final int YES = 1;
	public static final int NO = 0;
	
	/**
	 * Amount fields default to empty strings rather than "0", so callers that parse them as
	 * numbers must handle the empty case.
	 */
	private String attentionRedpack="";
	private String attentionAmount="";
	private String signAmount="";
	private String firstDiscount="";
	private String promotPrice="";
	private String chargePromotPrice="";
	/**
	 * Defaults to YES (1).
	 */
	private int chargeOverBossFlag=YES;
	
	public String getAttentionRedpack() {
		return attentionRedpack;
	}
	public void setAttentionRedpack(String attentionRedpack) {
		this.attentionRedpack = attentionRedpack;
	}
	public String getAttentionAmount() {
		return attentionAmount;
	}
	public void setAttentionAmount(String attentionAmount) {
		this.attentionAmount = attentionAmount;
	}
	public String getSignAmount() {
		return signAmount;
	}
	public void setSignAmount(String signAmount) {
		this.signAmount = signAmount;
	}
	public String getFirstDiscount() {
		return firstDiscount;
	}
	public void setFirstDiscount(String firstDiscount) {
		this.firstDiscount = firstDiscount;
	}
	public String getPromotPrice() {
		return promotPrice;
	}
	public void setPromotPrice(String promotPrice) {
		this.promotPrice = promotPrice;
	}
	public String getChargePromotPrice() {
		return chargePromotPrice;
	}
	public void setChargePromotPrice(String chargePromotPrice) {
		this.chargePromotPrice = chargePromotPrice;
	}
	public int getChargeOverBossFlag() {
		return chargeOverBossFlag;
	}
	public void setChargeOverBossFlag(int chargeOverBossFlag) {
		this.chargeOverBossFlag = chargeOverBossFlag;
	}
	
	
}
