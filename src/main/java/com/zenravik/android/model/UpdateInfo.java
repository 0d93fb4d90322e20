/*
 * Holds the server's latest version, its release notes and the download address.
 */
package com.zenravik.android.model;

/**
 * 功能描述：版本更新信息
 */
public class UpdateInfo {

	/**
	 * Kept as text; any comparison with the installed version is left to the caller.
	 */
	private String version = "";		//服务器版本号
	private String updateMessage = "";	//更新说明
	private String updateUrl = "";		//下载地址

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
