/*
 * Loads one member's receipt details by posting the memberId, and maps a successful response to a
 * ReceiptInfo. The constructor hands the exchange to onStartTaskPost. parserData builds the model,
 * and the callbacks pass the outcome on to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ReceiptInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptInfoRequest extends RequestBase implements RequestCallback {
	
	private RequestListener listener;
	
	public ReceiptInfoRequest(Context context,String memberId,RequestListener listener){
		String url = Tools.getApiAddress() + "/api/mobile/receiptInfo/";
		// The listener is set before onStartTaskPost so that it is in place for any callback that
		// follows.
		this.listener = listener;
		Map<String,String> map = new HashMap<String,String>();
		map.put("memberId", memberId);
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		ReceiptInfo info = null;
		// Non-success codes give null instead of a model.
		if(responseCode != RequestCode_SUCCESS_OPERATION) return null;
		info = new ReceiptInfo();
		// All four fields are required strings: if any one is missing, getString throws
		// JSONException and the whole parse fails.
		String title = json.getString("title");
		info.setTitle(title);
		String balance = json.getString("balance");
		info.setBalance(balance);
		String activityBalance = json.getString("activityBalance");
		info.setActivityBalance(activityBalance);
		String receipt = json.getString("receipt");
		info.setReceipt(receipt);
		return info;
	}	

	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		return false;
	}

	@Override
	public boolean requestFailed(String responseMessage) {
		listener.failBack(responseMessage);
		// Returns false, unlike PromotionInfoRequest and UpdateRequest, which return true after
		// the same failBack call.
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
