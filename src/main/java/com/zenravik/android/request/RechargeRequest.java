/*
 * Posts a recharge for a member and, on success, writes the returned balances back into the
 * caller's VipUserInfo. The constructor keeps the userInfo, listener and code callback, and passes
 * the parameter map to onStartTaskPost. parserData updates and returns that same userInfo
 * instance. handleCode routes response code 109 to the HandleCodeCallback.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.VipUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	private HandleCodeCallback codeCallback;
	/**
	 * Shared with the caller: parserData changes this object, so whoever holds it sees the new
	 * balances.
	 */
	private VipUserInfo userInfo;
	
	public RechargeRequest(Context context, VipUserInfo userInfo,
			String amount,String present, String discount, int channel, int payaccount,
			String validatetime,
			RequestListener listener, HandleCodeCallback codeCallback) {
		String url = Tools.getApiAddress() + "/api/mobile/memberRecharge/";
		this.userInfo = userInfo;
		this.listener = listener;
		this.codeCallback = codeCallback;
		Map<String,String> map = new HashMap<String,String>();
		// userInfo must be non-null, since getVipId is called on it in the constructor.
		map.put("memberId", userInfo.getVipId());
		// String.valueOf returns a String argument unchanged but turns null into the text "null",
		// so a null amount is sent as that word.
		map.put("amount", String.valueOf(amount));
		map.put("present", String.valueOf(present));
		map.put("discount", String.valueOf(discount));
		map.put("channel", String.valueOf(channel));
		map.put("payaccount", String.valueOf(payaccount));
		map.put("validatetime", validatetime);
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			String accountBalance = json.getString("balance");
			userInfo.setBalance(accountBalance);
			String activityBalance = json.getString("activityBalance");
			userInfo.setActivityBalance(activityBalance);
			if(!json.isNull("discount")){
				int discount = json.getInt("discount");
				userInfo.setDiscount(discount);
			}
			return userInfo;
		}
		return null;
	}
	
	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Only code 109, and only with a callback present, is claimed and passed on; without a
		// callback, every code returns false.
		if(null != codeCallback && responseCode == 109){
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
