/*
 * Holds one home-page banner: the image address and the address opened on click, both as plain
 * text.
 */
package com.zenravik.android.model;

/**
 * 功能描述：首页banner
 */
public class BannerInfo {

	private String imgUrl = "";		//图片地址
	private String linkUrl = "";	//点击跳转地址

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
