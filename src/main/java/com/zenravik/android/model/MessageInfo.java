package com.zenravik.android.model;

import java.io.Serializable;

/**
 * 功能描述：系统消息
 * Serializable, because the home page hands its message list to SystemMsgActivity as an extra.
 */
public class MessageInfo implements Serializable {

	/**
	 * Fixed at 1L, so field changes are not caught as a version mismatch when an extra is read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String title = "";		//消息标题
	private String url = "";		//消息详情地址
	private int readFlag = 0;		//阅读状态 0.未读 1.已读

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * No range check; only 0 and 1 have a meaning here.
	 */
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
}
