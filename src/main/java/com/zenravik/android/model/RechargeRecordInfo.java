/*
 * One account recharge record, with amounts as strings plus int codes for account, channel,
 * status, charge type and cancellability. The account, channel, status and charge-type codes each
 * have a *Str getter that maps the code to a Chinese label and returns an empty string for any
 * unmapped value. cancelFlag has no label method. This is a plain bean with no validation in its
 * setters, and unlike OrderInfo it is not Serializable.
 */
package com.zenravik.android.model;

public class RechargeRecordInfo {

	// 账户流水 payAccount 1.余额账户 2.活动账户
	public static final int BALANCE_ACCOUNT = 1, ACTIVITY_ACCOUNT = 2;
	// 团单转卡
	public static final int MISSION_SINGLE = 7;
	// 渠道 channel 1.现金 2.pos刷卡 3.转卡 4.支付宝 5.微信 6.赠送
	public static final int CHANNEL_CASH = 1, CHANNEL_POS = 2, TRANSFER_CARD = 3,
			CHANNEL_ALIPAY = 4, CHANNEL_WECHAT = 5, CHANNEL_GIFT = 6;
	// 充值状态 status 0.待审核 1.成功 2.已撤销
	public static final int STATUS_AUDIT = 0, STATUS_EFFECTIVE = 1,
			STATUS_REVOKED = 2;
	// 充值类型 chargeType 0.线上充值 1.线下充值
	public static final int CHARGE_ONLINE = 0, CHARGE_OFFLINE = 1;
	/**
	 * 是否可撤销充值
	 * 0：不可撤销
	 * 1：可撤销
	 * */
	public static final int CAN_CANCEL=1,UN_CANCEL=0;

	/**
	 * All string fields, including amount and giftAmount, default to empty strings, so numeric
	 * parsing must allow for that.
	 */
	private String id = "";
	private String cardNo = "";
	private String amount = "";
	private String giftAmount = "";
	/**
	 * Only BALANCE_ACCOUNT and ACTIVITY_ACCOUNT get labels here. They share the numbers 1 and 2
	 * with OrderInfo's payAccount codes, but this class labels no other codes.
	 */
	private int payAccount = BALANCE_ACCOUNT;
	/**
	 * channel takes 1 to 7. MISSION_SINGLE (7) is declared apart from the other channel constants,
	 * but getChannelStr labels it alongside them.
	 */
	private int channel = CHANNEL_CASH;
	private int discount = 0;
	private String createTime = "";
	/**
	 * A new record defaults to awaiting review (STATUS_AUDIT 0), an online charge (CHARGE_ONLINE
	 * 0) and not cancellable (UN_CANCEL 0).
	 */
	private int status = STATUS_AUDIT;
	private int chargeType = CHARGE_ONLINE;
	private int cancelFlag=UN_CANCEL;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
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

	public int getPayAccount() {
		return payAccount;
	}

	public String getPayAccountStr() {
		String payAccountStr = "";
		if (payAccount == BALANCE_ACCOUNT) {
			payAccountStr = "余额账户";
		} else if (payAccount == ACTIVITY_ACCOUNT) {
			payAccountStr = "活动账户";
		}
		return payAccountStr;
	}

	public void setPayAccount(int payAccount) {
		this.payAccount = payAccount;
	}

	public int getChannel() {
		return channel;
	}

	/**
	 * Maps channel 1 to 7 to labels; for example, channel 5 gives the WeChat label and channel 8
	 * an empty string.
	 */
	public String getChannelStr() {
		String channelStr = "";
		if (channel == CHANNEL_CASH) {
			channelStr = "现金";
		} else if (channel == CHANNEL_POS) {
			channelStr = "POS刷卡";
		} else if (channel == TRANSFER_CARD) {
			channelStr = "转卡";
		} else if (channel == CHANNEL_ALIPAY) {
			channelStr = "支付宝";
		} else if (channel == CHANNEL_WECHAT) {
			channelStr = "微信";
		} else if (channel == CHANNEL_GIFT) {
			channelStr = "赠送";
		} else if (channel == MISSION_SINGLE) {
			channelStr = "团单转卡";
		}
		return channelStr;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Labels status 0 to 2; any other value yields an empty string.
	 */
	public String getStatusStr() {
		String statusStr = "";
		if (status == STATUS_AUDIT) {
			statusStr = "待审核";
		} else if (status == STATUS_EFFECTIVE) {
			statusStr = "成功";
		} else if (status == STATUS_REVOKED) {
			statusStr = "已撤销 ";
		}
		return statusStr;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getChargeType() {
		return chargeType;
	}

	/**
	 * Labels only CHARGE_ONLINE (0) and CHARGE_OFFLINE (1); any other chargeType returns an empty
	 * string.
	 */
	public String getChargeTypeStr() {
		String chargeTypeStr = "";
		if (chargeType == CHARGE_ONLINE) {
			chargeTypeStr = "线上充值";
		} else if (chargeType == CHARGE_OFFLINE) {
			chargeTypeStr = "线下充值";
		}
		return chargeTypeStr;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(int cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
