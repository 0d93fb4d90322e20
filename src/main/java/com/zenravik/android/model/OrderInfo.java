/*
 * Holds one clothes-cleaning order as a serializable bean: client and visit data, prices, payment
 * and delivery settings, and the list of clothing items. The codes for order type, order status,
 * pay flag, pay account and ship type are stored as raw ints. getOrderType and the *Str getters
 * turn them into Chinese display labels, and each returns an empty string for a code it does not
 * map. getDetailInfos and addOrderDetailInfoToList create the item list lazily. copyDetailInfo and
 * removeAddClothesInfo use the list directly, so when it was never set, one of the first two must
 * run before them.
 */
package com.zenravik.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Values of payFlag. getPayFlagStr labels 0 through 3, so PAYING (6) yields an empty string
	 * there, and getOrderStatusStr treats every payFlag other than UN_PAID as paid.
	 */
	public final static int UN_PAID = 0, HAS_PAID = 1, REFUND = 2,
			PENDING_PAY = 3, PAYING = 6;
	/*
	 * 订单状态orderStatus 1.待接单 2.已接单（待收衣） 3.收衣中 4.已收衣 5.送达店铺 6.未付款 7.洗后付 8.清洗中
	 * 9.清洗完成 10.配送中 11.订单完成 12.上挂 13.已取消
	 */
	public static final int ORDER_HOME_CLOTHES = 1, ORDER_SENT_WASH = 2,
			ORDER_HANGING = 3, ORDER_GET_CLOTHES = 4, ORDER_FINISH_OR_CANCLE = 5, ORDER_ALL = 6;
	/**
	 * Named orderStatus codes. getOrderStatusStr compares against the same numbers as literals, so
	 * renumbering these constants does not change its labels. Code 6 has no constant but is still
	 * labelled there, and for 7 the label is chosen by payFlag.
	 */
	public final static int PLACED_ORDER = 1,CONFIRM_ORDER = 2,GETTING_CLOTHES=3,
			 HAS_GET_CLOTHES = 4,TO_SHOP = 5,ALREADY_PAID=7,CLEANING=8,CLEANING_FINISH=9,OUTGIVING=10,
			  ORDER_FINISH = 11,HANGING=12,ORDER_CANCLE = 13;

	/**
	 * orderType codes (下单方式) 1.懒人下单 2.自动下单 3.代客下单 4.散客下单.
	 */
	public final static int LAZY_ORDERS = 1, AUTO_ORDERS = 2, VALET_ORDERS = 3,
			FIT_ORDERS = 4;

	// 送衣
	public final static int SINCE_MENTION = 2, DISTRIBUTION = 1;
	// 支付方式 payAccount 1.余额账户 2.活动账户 3.现金账户
	public final static int BALANCE_ACCOUNT = 1, ACTIVITY_ACCOUNT = 2,
			CASH_ACCOUNT = 3,WECHAT_PAYMENT=4,WEIXINSCAN_PAYMENT=5,ALIPAYSCAN_PAYMENT=6;

	/**
	 * Unlike detailInfos this list is not created lazily, so getImageList returns null until
	 * setImageList is called.
	 */
	private List<String> imageList;
	/**
	 * Null until first needed. Because the class is Serializable, every OrderDetailInfo in this
	 * list must be serializable too, or writing the order throws NotSerializableException.
	 */
	private List<OrderDetailInfo> detailInfos;
	/**
	 * Holds one of the *_ORDERS codes. getOrderType returns a label, not this int, and
	 * any other code maps to "".
	 */
	private int orderType = LAZY_ORDERS;
	/**
	 * The raw code is returned by getOrderStatus and its label by getOrderStatusStr; the setter
	 * accepts any int.
	 */
	private int orderStatus = PLACED_ORDER;
	/**
	 * The next-step fields are stored and returned exactly as set; no method here derives them
	 * from orderStatus.
	 */
	private int nextStatusNum = 0;
	private int nextStatus1 = 0;
	private String nextStatusName1 = "";
	private int nextStatus2 = 0;
	private String nextStatusName2 = "";
	private int hpOnPay = 0;
	/**
	 * String fields default to "" so their getters return non-null values unless a caller stores
	 * null.
	 */
	private String orderId = "";
	private String orderNo = "";
	private String createTime = "";
	private String reserveTime = "";// 预约到店时间
	private String queryCode = "";
	private String clientName = "";
	private String clientPhone = "";
	private String clientAddress = "";
	private int clothesNum = 0;
	/**
	 * Prices are doubles and discount is a separate int; no method here computes realPrice from
	 * initialPrice and discount.
	 */
	private double initialPrice = 0.00;
	private double realPrice = 0.00;
	private int discount = 0;
	private String clientTold = "";
	private String payTime = "";
	private String finishTime = "";
	/**
	 * Defaults to self-pickup, SINCE_MENTION (2); per getShipTypeStr, DISTRIBUTION (1) is
	 * delivery.
	 */
	private int shipType = SINCE_MENTION;
	private String receiveName = "";
	/**
	 * receiveId and giveId start at -1, not 0, so an id of 0 set by a caller stays distinct from
	 * the default.
	 */
	private int receiveId = -1;
	private String giveName = "";
	private int giveId = -1;
	/**
	 * A new order starts unpaid and charged to the balance account.
	 */
	private int payFlag = UN_PAID;
	private int payAccount = BALANCE_ACCOUNT;
	/**
	 * The balances are stored as given and are not read by any computation in this class.
	 */
	private double activityBalance = 0.00;
	private double balance = 0.00;
	private String memberId = "";
	private String orderNote="";

	public int getHpOnPay() {
		return hpOnPay;
	}

	public void setHpOnPay(int hpOnPay) {
		this.hpOnPay = hpOnPay;
	}

	/**
	 * Returns a label, not the int, so callers cannot read the raw orderType back. Codes 1 to 4
	 * map to the four order-way labels; any other value gives an empty string.
	 */
	public String getOrderType() {
		String type = "";
		if (orderType == LAZY_ORDERS) {
			type = "懒人下单";
		} else if (orderType == AUTO_ORDERS) {
			type = "自动下单";
		} else if (orderType == VALET_ORDERS) {
			type = "代客下单";
		} else if (orderType == FIT_ORDERS) {
			type = "散客下单";
		}
		return type;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * Maps orderStatus 1 to 13 to labels using literal numbers. Status 7 splits on payFlag: with
	 * payFlag 0 it gives the wash-then-pay label, and with payFlag 1, 2 or 6 it gives the paid
	 * label. Any value outside 1 to 13 returns an empty string.
	 */
	public String getOrderStatusStr() {
		String status = "";
		if (orderStatus == 1) {
			status = "待接单";
		} else if (orderStatus == 2) {
			status = "已接单";
		} else if (orderStatus == 3) {
			status = "收衣中";
		} else if (orderStatus == 4) {
			status = "已收衣";
		} else if (orderStatus == 5) {
			status = "送达店铺";
		} else if (orderStatus == 6) {
			status = "未付款";
		} else if (orderStatus == 7) {
			if (payFlag == UN_PAID) {
				status = "洗后付";
			} else {
				status = "已付款";
			}
		} else if (orderStatus == 8) {
			status = "清洗中";
		} else if (orderStatus == 9) {
			status = "清洗完成";
		} else if (orderStatus == 10) {
			status = "配送中";
		} else if (orderStatus == 11) {
			status = "订单完成";
		} else if (orderStatus == 12) {
			status = "上挂";
		} else if (orderStatus == 13) {
			status = "已取消";
		}
		return status;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getNextStatusNum() {
		return nextStatusNum;
	}

	public void setNextStatusNum(int nextStatusNum) {
		this.nextStatusNum = nextStatusNum;
	}

	public int getNextStatus1() {
		return nextStatus1;
	}

	public void setNextStatus1(int nextStatus1) {
		this.nextStatus1 = nextStatus1;
	}

	public String getNextStatusName1() {
		return nextStatusName1;
	}

	public void setNextStatusName1(String nextStatusName1) {
		this.nextStatusName1 = nextStatusName1;
	}

	public int getNextStatus2() {
		return nextStatus2;
	}

	public void setNextStatus2(int nextStatus2) {
		this.nextStatus2 = nextStatus2;
	}

	public String getNextStatusName2() {
		return nextStatusName2;
	}

	public void setNextStatusName2(String nextStatusName2) {
		this.nextStatusName2 = nextStatusName2;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getQueryCode() {
		return queryCode;
	}

	public void setQueryCode(String queryCode) {
		this.queryCode = queryCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientPhone() {
		return clientPhone;
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}

	public int getClothesNum() {
		return clothesNum;
	}

	public void setClothesNum(int clothesNum) {
		this.clothesNum = clothesNum;
	}

	public double getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(double initialPrice) {
		this.initialPrice = initialPrice;
	}

	public double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(double realPrice) {
		this.realPrice = realPrice;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getClientTold() {
		return clientTold;
	}

	public void setClientTold(String clientTold) {
		this.clientTold = clientTold;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	/**
	 * Only DISTRIBUTION (1) and SINCE_MENTION (2) have labels; any other shipType yields an empty
	 * string.
	 */
	public String getShipTypeStr() {
		String shipTypeStr = "";
		if (shipType == DISTRIBUTION) {
			shipTypeStr = "配送";
		} else if (shipType == SINCE_MENTION) {
			shipTypeStr = "自取";
		}
		return shipTypeStr;
	}

	public int getShipType() {
		return shipType;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public int getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(int receiveId) {
		this.receiveId = receiveId;
	}

	public String getGiveName() {
		return giveName;
	}

	public void setGiveName(String giveName) {
		this.giveName = giveName;
	}

	public int getGiveId() {
		return giveId;
	}

	public void setGiveId(int giveId) {
		this.giveId = giveId;
	}

	public void setShipType(int shipType) {
		this.shipType = shipType;
	}

	/**
	 * Labels payFlag 0 to 3; PAYING (6) and any other value fall through to an empty string.
	 */
	public String getPayFlagStr() {
		String payFlagStr = "";
		if (payFlag == UN_PAID) {
			payFlagStr = "未付款";
		} else if (payFlag == HAS_PAID) {
			payFlagStr = "已付款";
		} else if (payFlag == REFUND) {
			payFlagStr = "支付退款";
		} else if (payFlag == PENDING_PAY) {
			payFlagStr = "待用户付款";
		}
		return payFlagStr;
	}

	public int getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	public int getPayAccount() {
		return payAccount;
	}

	/**
	 * Labels payAccount 1 to 4; codes 5 and 6 and any other value return an empty string.
	 */
	public String getPayAccountStr() {
		String payAccountStr = "";
		if (payAccount == BALANCE_ACCOUNT) {
			payAccountStr = "余额账户";
		} else if (payAccount == ACTIVITY_ACCOUNT) {
			payAccountStr = "活动账户";
		} else if (payAccount == CASH_ACCOUNT) {
			payAccountStr = "现金账户";
		}else if (payAccount == WECHAT_PAYMENT) {
			payAccountStr = "微信支付";
		}
		return payAccountStr;
	}

	public void setPayAccount(int payAccount) {
		this.payAccount = payAccount;
	}

	public double getActivityBalance() {
		return activityBalance;
	}

	public void setActivityBalance(double activityBalance) {
		this.activityBalance = activityBalance;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	/**
	 * Creates the list on the first call, so the result is never null. It returns the live list,
	 * so adding to it changes this order.
	 */
	public List<OrderDetailInfo> getDetailInfos() {
		if (detailInfos == null) {
			detailInfos = new ArrayList<OrderDetailInfo>();
		}
		return detailInfos;
	}

	/**
	 * Upserts one item. contains and indexOf rely on OrderDetailInfo.equals. When an equal item
	 * exists, it is replaced at the position of the first match, so order is kept; otherwise the
	 * item is appended.
	 */
	public void addOrderDetailInfoToList(OrderDetailInfo detailInfo) {
		if (detailInfos == null) {
			detailInfos = new ArrayList<OrderDetailInfo>();
		}
		if (detailInfos.contains(detailInfo)) {
			int index = detailInfos.indexOf(detailInfo);
			detailInfos.set(index, detailInfo);
		} else {
			detailInfos.add(detailInfo);
		}
	}

	// 复制衣物详情项，加入list中
	public void copyDetailInfo(OrderDetailInfo detailInfo) {
		// Builds a fresh item by copying each listed property through its getter and setter, then
		// appends it even when an equal item is already present. detailInfos must already exist,
		// because this method does not create it.
		OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
		orderDetailInfo.setAnnexIndexMap(detailInfo.getAnnexIndexMap());
		orderDetailInfo.setAnnexName(detailInfo.getAnnexName());
		orderDetailInfo.setBarcode(detailInfo.getBarcode());
		orderDetailInfo.setBrandName(detailInfo.getBrandName());
		orderDetailInfo.setClothesBrandIndex(detailInfo.getClothesBrandIndex());
		orderDetailInfo.setClothesColorIndex(detailInfo.getClothesColorIndex());
		orderDetailInfo
				.setClothesDiscountIndex(detailInfo.getClothesDiscountIndex());
		orderDetailInfo.setClothesId(detailInfo.getClothesId());
		orderDetailInfo.setClothesName(detailInfo.getClothesName());
		orderDetailInfo.setClothesNum(detailInfo.getClothesNum());
		orderDetailInfo.setClothesPriceIndex(detailInfo.getClothesPriceIndex());
		orderDetailInfo.setClothesTypeIndex(detailInfo.getClothesTypeIndex());
		orderDetailInfo
				.setClothesTypeSpIndex(detailInfo.getClothesTypeSpIndex());
		orderDetailInfo.setClothesUnit(detailInfo.getClothesUnit());
		orderDetailInfo.setClothesUrl(detailInfo.getClothesUrl());
		orderDetailInfo.setColorName(detailInfo.getColorName());
		orderDetailInfo.setDefectIndexMap(detailInfo.getDefectIndexMap());
		orderDetailInfo.setDefectName(detailInfo.getDefectName());
		orderDetailInfo.setDiscountId(detailInfo.getDiscountId());
		orderDetailInfo.setDiscountName(detailInfo.getDiscountName());
		orderDetailInfo.setHangpointName(detailInfo.getHangpointName());
		orderDetailInfo.setHangpointNumber(detailInfo.getHangpointNumber());
		orderDetailInfo.setInitPrice(detailInfo.getInitPrice());
		orderDetailInfo.setIntro(detailInfo.getIntro());
		orderDetailInfo.setOrderId(detailInfo.getOrderId());
		orderDetailInfo.setOrderItemId(detailInfo.getOrderItemId());
		orderDetailInfo.setPickupFlag(detailInfo.getPickupFlag());
		orderDetailInfo.setRealPrice(detailInfo.getRealPrice());
		orderDetailInfo.setSendwashFlag(detailInfo.getSendwashFlag());
		orderDetailInfo.setWashFlag(detailInfo.getWashFlag());
		// The copy never carries the source's images; its image list is set to null.
		orderDetailInfo.setImageList(null);
		// Appends unconditionally, so copying the same item twice adds two entries.
		detailInfos.add(orderDetailInfo);
	}

	public void removeAddClothesInfo(OrderDetailInfo detailInfo) {
		// Removes the first element equal to detailInfo, if there is one; detailInfos must be
		// non-null.
		detailInfos.remove(detailInfo);
	}

	public void setDetailInfos(List<OrderDetailInfo> detailInfos) {
		// Replaces the list with the caller's own instance, so later calls to
		// addOrderDetailInfoToList or getDetailInfos act on that same list.
		this.detailInfos = detailInfos;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getOrderNote() {
		return orderNote;
	}

	public void setOrderNote(String orderNote) {
		this.orderNote = orderNote;
	}


}
