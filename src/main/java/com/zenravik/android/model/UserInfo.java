package com.zenravik.android.model;

/**
 * 功能描述：登录用户信息（本地只保存一条）
 */
public class UserInfo {

	private String userName = "";		//用户名
	private String phoneNum = "";		//手机号
	/**
	 * Set on logout; the record is kept so the next start still knows the user.
	 */
	private boolean loginOut = false;	//是否已退出登录

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isLoginOut() {
		return loginOut;
	}

	/**
	 * Clearing the flag on the next login reuses the same record; nothing here resets the other
	 * fields.
	 */
	public void setLoginOut(boolean loginOut) {
		this.loginOut = loginOut;
	}

}
