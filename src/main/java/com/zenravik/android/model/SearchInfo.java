package com.zenravik.android.model;

import java.util.List;

/**
 * 功能描述：全局搜索结果（订单、会员）
 */
public class SearchInfo {

	/**
	 * Both lists stay null until set; a search that finds no orders or no members leaves that list
	 * null.
	 */
	private List<OrderInfo> orderInfos;
	private List<VipUserInfo> vipUserInfos;

	/**
	 * Callers must null-check this and getVipUserInfos before iterating.
	 */
	public List<OrderInfo> getOrderInfos() {
		return orderInfos;
	}
	public void setOrderInfos(List<OrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}
	/**
	 * Returned as stored, not copied.
	 */
	public List<VipUserInfo> getVipUserInfos() {
		return vipUserInfos;
	}
	public void setVipUserInfos(List<VipUserInfo> vipUserInfos) {
		this.vipUserInfos = vipUserInfos;
	}
}
