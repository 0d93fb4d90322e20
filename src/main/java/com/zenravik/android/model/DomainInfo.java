/*
 * Pairs an area name with the root address of the server that area's requests go to.
 */
package com.zenravik.android.model;

/**
 * 功能描述：区域及其服务器地址
 */
public class DomainInfo {

	private String name = "";		//区域名称
	private String url = "";		//服务器地址（接口根地址）

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
