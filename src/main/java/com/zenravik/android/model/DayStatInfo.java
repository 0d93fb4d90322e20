/*
 * Mutable bean holding one day's statistics: the amount paid through each payment channel, online
 * and offline recharge and bonus totals, and counts of users and garments. Nothing is computed
 * here. Every value is whatever a setter last stored, starting from zero, and no getter checks
 * sign or range.
 */
package com.zenravik.android.model;

/**
 * 功能描述：日统计信息
 */
public class DayStatInfo {

	/**
	 * The payment amounts are doubles, so sums built from them can carry binary rounding (0.1 +
	 * 0.2 gives 0.30000000000000004); round before display or comparison.
	 */
	private double 	account = 0; 		// 余额支付金额
	private double 	cash = 0; 			// 现金支付金额
	private double 	wechat = 0; 		// 微信支付金额
	private double 	weixinscan = 0; 	// 微信扫码支付金额
	private double 	alipayscan = 0; 	// 支付宝支付金额
	private double 	nocash = 0; 		// 记账支付金额
	/**
	 * Recharge and bonus are kept apart for online and offline, so the total recharged across both
	 * channels is amountOnline plus amountOffline, added by the caller.
	 */
	private double 	amountOnline = 0; 	// 在线充值金额 (充值总额)
	private double 	presentOnline = 0; 	// 在线赠送金额 (赠送总额)
	private double 	amountOffline = 0; 	// 离线充值金额 (充值总额)
	private double 	presentOffline = 0; // 离线赠送金额 (赠送总额)
	/**
	 * Unlike the money fields, the two counts are ints, so they hold only whole numbers of people
	 * and garments.
	 */
	private int    	userAmount = 0; 	// 累计用户(单位(人))
	private double 	userCharge = 0; 	// 用户消费(单位(元))
	private int    	clothesNumber = 0; 	// 衣物数量(单位(件))
	
	public double getAlipayscan() {
		return alipayscan;
	}
	public void setAlipayscan(double alipayscan) {
		this.alipayscan = alipayscan;
	}
	public double getWeixinscan() {
		return weixinscan;
	}
	public void setWeixinscan(double weixinscan) {
		this.weixinscan = weixinscan;
	}
	public double getAccount() {
		return account;
	}
	public void setAccount(double account) {
		this.account = account;
	}
	public double getCash() {
		return cash;
	}
	public void setCash(double cash) {
		this.cash = cash;
	}
	public double getWechat() {
		return wechat;
	}
	public void setWechat(double wechat) {
		this.wechat = wechat;
	}
	public double getNocash() {
		return nocash;
	}
	public void setNocash(double nocash) {
		this.nocash = nocash;
	}
	public double getAmountOnline() {
		return amountOnline;
	}
	public void setAmountOnline(double amountOnline) {
		this.amountOnline = amountOnline;
	}
	public double getPresentOnline() {
		return presentOnline;
	}
	public void setPresentOnline(double presentOnline) {
		this.presentOnline = presentOnline;
	}
	public double getAmountOffline() {
		return amountOffline;
	}
	public void setAmountOffline(double amountOffline) {
		this.amountOffline = amountOffline;
	}
	public double getPresentOffline() {
		return presentOffline;
	}
	public void setPresentOffline(double presentOffline) {
		this.presentOffline = presentOffline;
	}
	public int getUserAmount() {
		return userAmount;
	}
	public void setUserAmount(int userAmount) {
		this.userAmount = userAmount;
	}
	public double getUserCharge() {
		return userCharge;
	}
	public void setUserCharge(double userCharge) {
		this.userCharge = userCharge;
	}
	public int getClothesNumber() {
		return clothesNumber;
	}
	public void setClothesNumber(int clothesNumber) {
		this.clothesNumber = clothesNumber;
	}
}
