/*
 * Holds one receipt's content: title, the main and activity account balances, and the remaining
 * receipt text, all as strings.
 */
package com.zenravik.android.model;

/**
 * 功能描述：小票信息
 * Balances are kept as the text the server sends.
 */
public class ReceiptInfo {

	private String title = "";				//小票标题
	private String balance = "";			//账户余额
	private String activityBalance = "";	//活动账户余额
	/**
	 * Everything on the receipt besides title and balances goes here as one string.
	 */
	private String receipt = "";			//小票其他信息

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getActivityBalance() {
		return activityBalance;
	}
	public void setActivityBalance(String activityBalance) {
		this.activityBalance = activityBalance;
	}
	public String getReceipt() {
		return receipt;
	}
	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}
