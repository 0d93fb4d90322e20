/*
 * Mutable bean for one account transaction record, with int codes for direction, source, account
 * and validity defined as constants. Each code has a paired ...Str getter that maps it to a
 * Chinese label through an if chain. The remark getter substitutes a placeholder for blank values.
 */
package com.zenravik.android.model;

import android.text.TextUtils;

/**
 * 功能描述：流水信息
 */
public class MoneySerialInfo {

	/** 流水类型 */
	public static final int INCOME = 0; 		// 收入
	public static final int EXPENSES = 1; 		// 支出
	
	/** 流水来源 */
	public static final int ONLINE_RECHARGE = 0; 	// 在线充值
	public static final int OFFLINE_RECHARGE = 1; 	// 线下充值
	public static final int CHECK_IN = 2; 			// 签到
	public static final int ATTENTION_SEND = 3; 	// 关注获取赠送金额
	public static final int FIRST_DELIVERY = 4; 	// 首单有赠送金额
	public static final int ORDER_CONSUME = 5; 		// 消费(扣除金额 订单消费)
	
	/** 流水账户 */
	public static final int BALANCE_ACCOUNT = 0; 	// 余额支付账户
	public static final int ACTIVITY_ACCOUNT = 1; 	// 活动账户
	
	/** 有效状态 */
	public static final int INVALID = 0; 	// 无效
	public static final int EFFECTIVE = 1; 	// 有效
	
	private String  id = "";
	private String  memberId = "";		//memberID
	private String  cardNo = "";		//卡号
	private double  money = 0;			//金额
	/**
	 * type, source, account and validFlag all default to 0, which matches INCOME, ONLINE_RECHARGE,
	 * BALANCE_ACCOUNT and INVALID, so a record whose codes were never set is labelled as invalid
	 * online-recharge income to the balance account.
	 */
	private int     type = 0;			//0:收入 1:支出
	private int     source = 0;			//来源
	private int		account = 0;		//账户
	private String	createDate = "";	//创建时间
	private String	remark = "";		//备注
	private int     validFlag = 0;		//0:无效 1:有效
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	/**
	 * Maps type to its label; any code other than INCOME or EXPENSES, such as 2, yields an empty
	 * string rather than an error.
	 */
	public String getTypeStr() {
		String res = "";
		if (type == INCOME) {
			res = "收入";
		} else if(type == EXPENSES) {
			res = "支出";
		}
		return res;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Checks the six source codes in order; a code outside 0 to 5, such as -1 or 6, falls through
	 * every branch and returns "".
	 */
	public String getSourceStr() {
		String res = "";
		if (source == ONLINE_RECHARGE) {
			res = "在线充值";
		} else if (source == OFFLINE_RECHARGE) {
			res = "线下充值";
		} else if (source == CHECK_IN) {
			res = "每日签到";
		} else if (source == ATTENTION_SEND) {
			res = "关注送金额";
		} else if (source == FIRST_DELIVERY) {
			res = "首单送金额";
		} else if (source == ORDER_CONSUME) {
			res = "订单消费";
		}
		return res;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getAccountStr() {
		String res = "";
		if (account == BALANCE_ACCOUNT) {
			res = "余额账户";
		} else if (account == ACTIVITY_ACCOUNT) {
			res = "活动账户";
		}
		return res;
	}
	public int getAccount() {
		return account;
	}
	public void setAccount(int account) {
		this.account = account;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getRemark() {
		// Returns "无" for null, for empty, or for the four-character text "null". equals runs only
		// after isEmpty has ruled out null, so a null remark cannot throw here.
		return (TextUtils.isEmpty(remark) || remark.equals("null")) ? "无" : remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Same fall-through rule as the other label getters: a validFlag other than 0 or 1 gives "".
	 */
	public String getValidFlagStr() {
		String res = "";
		if (validFlag == INVALID) {
			res = "无效";
		} else if (validFlag == EFFECTIVE) {
			res = "有效";
		}
		return res;
	}
	public int getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(int validFlag) {
		this.validFlag = validFlag;
	}
}
