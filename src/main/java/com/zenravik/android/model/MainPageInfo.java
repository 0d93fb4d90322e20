/*
 * Mutable bean for home-page data: an unread message count, four garment counts by stage (waiting
 * to be sent for washing, pending processing, hanging, waiting for pickup), and the banner and
 * message lists. Every value is stored and returned exactly as set.
 */
package com.zenravik.android.model;

import java.util.List;

/**
 * 功能描述：首页信息
 */
public class MainPageInfo {

	private int     	msgNumber = 0;			//消息数量
	private int     	homeClothesNum = 0;		//待送洗	homeClothes 
	private int     	sentWashNum = 0;		//待处理	sentWash
	private int     	hangingNum = 0;			//挂衣中 	hanging
	private int     	getClothesNum = 0;		//待取件	getClothes
	
	/**
	 * Both lists start as null and stay null until set, unlike the counts, which start at zero; a
	 * caller rendering a page with no data must handle null lists.
	 */
	private List<BannerInfo> bannerInfos;		//首页banner
	private List<MessageInfo> messageInfos;		//消息列表

	public int getMsgNumber() {
		return msgNumber;
	}
	public void setMsgNumber(int msgNumber) {
		this.msgNumber = msgNumber;
	}
	public int getHomeClothesNum() {
		return homeClothesNum;
	}
	public void setHomeClothesNum(int homeClothesNum) {
		this.homeClothesNum = homeClothesNum;
	}
	public int getSentWashNum() {
		return sentWashNum;
	}
	public void setSentWashNum(int sentWashNum) {
		this.sentWashNum = sentWashNum;
	}
	public int getHangingNum() {
		return hangingNum;
	}
	public void setHangingNum(int hangingNum) {
		this.hangingNum = hangingNum;
	}
	public int getGetClothesNum() {
		return getClothesNum;
	}
	public void setGetClothesNum(int getClothesNum) {
		this.getClothesNum = getClothesNum;
	}
	public List<BannerInfo> getBannerInfos() {
		return bannerInfos;
	}
	public void setBannerInfos(List<BannerInfo> bannerInfos) {
		this.bannerInfos = bannerInfos;
	}
	public List<MessageInfo> getMessageInfos() {
		return messageInfos;
	}
	public void setMessageInfos(List<MessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
	}
}
