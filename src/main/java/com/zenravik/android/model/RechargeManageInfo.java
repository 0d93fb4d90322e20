package com.zenravik.android.model;

/**
 * 功能描述：充值方案 / 活动
 * Amounts are kept as the Strings the server sends; codes are plain ints.
 */
public class RechargeManageInfo {

	private String id = "";
	/**
	 * Amounts are not parsed here, so an unset amount reaches callers as "" rather than 0.
	 */
	private String amount = "";			//充值金额
	private String giftAmount = "";		//赠送金额
	private String gift = "";			//赠送礼品
	private int discount = 0;			//折扣
	private String intro = "";			//显示描述
	/**
	 * 用户类型 userType 1.未充值用户 2.老用户 3.全部用户, in the order of the edit page's spinner,
	 * which selects userType - 1.
	 */
	private int userType = 1;
	/**
	 * Dates stay as the text the server sends; nothing here parses or orders them.
	 */
	private String startDate = "";
	private String endDate = "";
	private int sortNo = 0;				//排序
	private int validMonth = -1;		//有效期（月），-1 长期有效
	private int activeFlag = 0;			//1 活动 0 充值方案

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGiftAmount() {
		return giftAmount;
	}

	public void setGiftAmount(String giftAmount) {
		this.giftAmount = giftAmount;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getUserType() {
		return userType;
	}

	/**
	 * Any code outside 1..3 gives "".
	 */
	public String getUserTypeStr() {
		String userTypeStr = "";
		if (userType == 1) {
			userTypeStr = "未充值用户";
		} else if (userType == 2) {
			userTypeStr = "老用户";
		} else if (userType == 3) {
			userTypeStr = "全部用户";
		}
		return userTypeStr;
	}

	/**
	 * No range check; a value outside 1..3 gives a spinner position outside 0..2 and a blank
	 * label.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getValidMonth() {
		return validMonth;
	}

	/**
	 * Use -1 for long-term; other values are stored unchecked.
	 */
	public void setValidMonth(int validMonth) {
		this.validMonth = validMonth;
	}

	public int getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
	}

}
