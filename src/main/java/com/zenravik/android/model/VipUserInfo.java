package com.zenravik.android.model;

import java.io.Serializable;

/**
 * 功能描述：会员信息
 * Serializable, because it is passed between screens as an extra. Balances are kept as the
 * Strings the server sends, unlike OrderInfo's doubles.
 */
public class VipUserInfo implements Serializable {

	/**
	 * Fixed at 1L, so field changes are not caught as a version mismatch when an extra is read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String vipId = "";				//会员id
	private String cardNo = "";				//会员卡号
	/**
	 * Nothing sets the old card number, so it always reads as "".
	 */
	private String oldCardNo = "";
	private String regTime = "";			//创建时间
	/**
	 * Points and coupon amount are whole numbers, unlike the text balances.
	 */
	private int integral = 0;				//积分
	/**
	 * Both balances are empty text, not zero, until set; parse them before any arithmetic.
	 */
	private String balance = "";			//余额账户
	private String activityBalance = "";	//活动账户
	private int discount = 0;				//折扣
	/**
	 * Defaults to 1, so a member with no status sent reads as 正常 rather than blank.
	 */
	private int userStatus = 1;				//用户状态 1.正常 2.停用
	private String nickName = "";			//昵称
	/**
	 * 会员类型 1.未充值用户 2.老用户, the codes a recharge plan's userType targets (3 there means
	 * all users). 0 means no category was sent; getUserCategory then gives "".
	 */
	private int userCategory = 0;
	private String userName = "";			//姓名
	private String phoneNum = "";			//联系电话
	private String userAdress = "";			//地址
	private int couponAmount = 0;			//优惠券

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getOldCardNo() {
		return oldCardNo;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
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

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getUserStatus() {
		return userStatus;
	}

	/**
	 * Any code other than 1 or 2 gives "".
	 */
	public String getUserStatusStr() {
		String statusStr = "";
		if (userStatus == 1) {
			statusStr = "正常";
		} else if (userStatus == 2) {
			statusStr = "停用";
		}
		return statusStr;
	}

	/**
	 * No range check; codes other than 1 or 2 make getUserStatusStr return an empty label.
	 */
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns a display label rather than the stored int, so the getter and setter types differ.
	 * Any code other than 1 or 2 gives "".
	 */
	public String getUserCategory() {
		String category = "";
		if (userCategory == 1) {
			category = "未充值用户";
		} else if (userCategory == 2) {
			category = "老用户";
		}
		return category;
	}

	/**
	 * Stores the raw code; getUserCategory turns it into a label, so the int itself cannot be read
	 * back.
	 */
	public void setUserCategory(int userCategory) {
		this.userCategory = userCategory;
	}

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

	public String getUserAdress() {
		return userAdress;
	}

	public void setUserAdress(String userAdress) {
		this.userAdress = userAdress;
	}

	public int getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}

}
