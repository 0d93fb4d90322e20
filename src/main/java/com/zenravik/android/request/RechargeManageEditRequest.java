/*
 * Sends the given recharge settings to the rechargeManageEdit endpoint as a flat string map, and
 * parses nothing from the reply. The constructor turns the int arguments into text, fills the map
 * and passes it to onStartTaskPost with this object as the callback. The listener gets
 * requestSuccess's object or the failure message.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeManageEditRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public RechargeManageEditRequest(Context context,String id, String amount, String giftAmount,
			String gift, String discount, String intro, int usertype,
			String startDate, String endDate, String sortNo,
			String validMonth, int activeFlag, int actionName,
			RequestListener listener) {
		String url = Tools.getApiAddress() + "/api/mobile/rechargeManageEdit/";
		this.listener = listener;
		Map<String,String> map = new HashMap<String,String>();
		map.put("id", id);
		map.put("amount", amount);		
		map.put("giftAmount", giftAmount);		
		map.put("gift", gift);		
		map.put("discount", discount);		
		map.put("intro", intro);		
		// usertype, activeFlag and actionName are ints sent as decimal text, so usertype 2 becomes
		// "2".
		map.put("usertype",String.valueOf(usertype));		
		map.put("startDate", startDate);		
		map.put("endDate", endDate);		
		map.put("sortNo", sortNo);		
		map.put("validMonth", validMonth);
		// The activeFlag argument goes out under the key activityFlag, the same key
		// RechargeManageListRequest sends. That class reads each record's flag back under
		// activeFlag.
		map.put("activityFlag", String.valueOf(activeFlag));
		map.put("actionName", String.valueOf(actionName));
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Returns null, so the listener's successBack gets null.
		return null;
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
