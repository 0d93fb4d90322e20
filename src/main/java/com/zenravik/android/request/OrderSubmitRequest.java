/*
 * Sends an order submission with optional file attachments and, on a success reply, copies the
 * returned balances into the OrderInfo that was submitted. The constructor reads the order's id,
 * note, pay account, ship type and receiver id into form fields and starts the upload through
 * onStartTaskPostFile. parserData later updates that same object and returns it. Outcomes go to
 * the RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	/**
	 * Kept so that parserData can write the balances into the caller's object. It must be
	 * non-null, because the constructor reads from it.
	 */
	private OrderInfo orderInfo;

	public OrderSubmitRequest(Context context, OrderInfo orderInfo, Map<String, File> fileMap, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/order_submit/";
		this.listener = listener;
		this.orderInfo = orderInfo;
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderInfo.getOrderId());
		map.put("note", orderInfo.getOrderNote());
		map.put("payAccount", String.valueOf(orderInfo.getPayAccount()));
		map.put("shipType", String.valueOf(orderInfo.getShipType()));
		map.put("giveId", String.valueOf(orderInfo.getReceiveId()));
		onStartTaskPostFile(context, this, url, map, fileMap, true);
	}

	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		OrderInfo info = null;
		// On success the returned object is the caller's own OrderInfo, not a copy; otherwise the
		// result is null. A missing or null balance key keeps the value the object already had.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			if(!obj.isNull("balance")){
				double balance = obj.getDouble("balance");
				orderInfo.setBalance(balance);
			}
			if(!obj.isNull("activityBalance")){
				double activityBalance = obj.getDouble("activityBalance");
				orderInfo.setActivityBalance(activityBalance);
			}
			info = orderInfo;
		}
		return info;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMsg) {

		return false;
	}

	@Override
	public void uploadProgress(long count, long current) {

	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String msg) {
		// Hands the message to the listener and returns false.
		listener.failBack(msg);
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
	}

}
