/*
 * Moves an order to a new status and records the next statuses the server returns on the same
 * OrderInfo. The constructor builds the parameter map from the arguments and from fields of
 * orderInfo, then passes it to onStartTaskPost. parserData writes nextStatus and nextStatusName
 * into that instance and returns it. handleCode forwards codes 110 and 104 to the
 * HandleCodeCallback.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOrderStatusRequest extends RequestBase implements
		RequestCallback {

	private RequestListener listener;
	private HandleCodeCallback codeCallback;
	private OrderInfo orderInfo;

	public SetOrderStatusRequest(Context context, OrderInfo orderInfo,

	int status, String pylonsId, String remark, String cancelReason,
			String orderPrice, RequestListener listener,
			HandleCodeCallback codeCallback) {
		String url = Tools.getApiAddress() + "/api/mobile/setOrderStatus/";
		this.listener = listener;
		this.codeCallback = codeCallback;
		this.orderInfo = orderInfo;
		Map<String, String> map = new HashMap<String, String>();
		// orderInfo must be non-null, because its id, give or receive id, pay flag and pay account
		// are read here.
		map.put("orderId", orderInfo.getOrderId());
		map.put("status", String.valueOf(status));
		map.put("pylonsId", pylonsId);
		// from status 9 on the giver is sent, before that the receiver
		if (status >= 9) {
			map.put("giveId", String.valueOf(orderInfo.getGiveId()));
		} else {
			map.put("giveId", String.valueOf(orderInfo.getReceiveId()));
		}
		map.put("payNow", String.valueOf(orderInfo.getPayFlag()));
		map.put("remark", remark);
		map.put("cancelReason", cancelReason);
		map.put("payAccount", String.valueOf(orderInfo.getPayAccount()));
		map.put("orderPrice", orderPrice);
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// orderInfo is returned even when the code is not success, and in that case this method
		// leaves it unchanged.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			if(!json.isNull("nextStatus")){
				String nextStatus = json.getString("nextStatus");
				// A comma means two statuses: "3,5" sets nextStatus1 to 3, nextStatus2 to 5 and
				// the count to 2, while "4" sets 4, 0 and 1. Text after a second comma is ignored,
				// and non-numeric parts throw NumberFormatException.
				if (nextStatus.contains(",")) {
					String[] status = nextStatus.split(",");
					int status1 = Integer.parseInt(status[0]);
					int status2 = Integer.parseInt(status[1]);
					orderInfo.setNextStatus1(status1);
					orderInfo.setNextStatus2(status2);
					orderInfo.setNextStatusNum(2);
				} else {
					int status = Integer.parseInt(nextStatus);
					orderInfo.setNextStatus1(status);
					orderInfo.setNextStatus2(0);
					orderInfo.setNextStatusNum(1);
				}
			}
			if(!json.isNull("nextStatusName")){
				String nextStatusName = json.getString("nextStatusName");
				// Names are split the same way and also set the count, so when both fields are
				// present the name count is the one kept.
				if(nextStatusName.contains(",")){
					String[] statuNames = nextStatusName.split(",");
					String statusName1 = statuNames[0];
					String statusName2 = statuNames[1];
					orderInfo.setNextStatusName1(statusName1);
					orderInfo.setNextStatusName2(statusName2);
					orderInfo.setNextStatusNum(2);
				} else {
					orderInfo.setNextStatusName1(nextStatusName);
					orderInfo.setNextStatusNum(1);
				}
			}
			
		}
		return orderInfo;
	}

	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Only codes 110 and 104, and only with a callback set, are claimed; every other case
		// returns false.
		if (null != codeCallback
				&& (responseCode == 110 || responseCode == 104)) {
			codeCallback.handleCode(responseCode, responseMessage);
			return true;
		}
		return false;
	}

	@Override
	public boolean requestFailed(String responseMessage) {
		listener.failBack(responseMessage);
		return false;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public void requestCancel() {
	}

	@Override
	public void uploadProgress(long total, long progress) {

	}

}
