/*
 * Fetches revenue statistics for a date range and turns the reply into a DayStatInfo. The
 * constructor builds the POST parameters and starts the request through onStartTaskPost, passing
 * itself as the callback. parserData maps the reply JSON according to the inherited responseCode.
 * requestSuccess and requestFailed forward the outcome to the RequestListener given at
 * construction, which is the only state this class keeps beyond what it inherits.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.DayStatInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DayStatRequest extends RequestBase implements RequestCallback{

	/**
	 * Receives every success and failure; it is used without a null check, so a null listener
	 * makes either callback throw.
	 */
	private RequestListener listener;
	
	public DayStatRequest(Context context, String startDate, String endDate, 
			RequestListener _listener) {
		// The path is appended to whatever base address Tools.getApiAddress returns when the
		// object is built.
		String url = Tools.getApiAddress() + "/api/mobile/dayStat/";
		// Assigned before onStartTaskPost, so the listener is already set when any callback runs.
		listener = _listener;
		Map<String, String> params = new HashMap<String, String>();
		// Both dates are sent exactly as given; their format is not checked here.
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		onStartTaskPost(context, this, url, params);
	}

	@Override
	public boolean handleCode(int code, String message) {
		return false;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String errorMessage) {
		// The failure message is passed on unchanged, and no retry happens here.
		listener.failBack(errorMessage);
		return false;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
		
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Stays null unless responseCode equals RequestCode_SUCCESS_OPERATION, so for any other
		// code the caller gets a null result.
		DayStatInfo dayStatInfo = null;
		
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			dayStatInfo = new DayStatInfo();
			
			// income, rechargeOnline, rechargeOffline and cardMember are read with getJSONObject,
			// which throws JSONException if one is missing. The keys inside them are optional:
			// each is read only when isNull reports it present and non-null, and an absent key
			// leaves its setter uncalled.
			JSONObject income = json.getJSONObject("income");
			if(!income.isNull("account")){
				double account = income.getDouble("account");
				dayStatInfo.setAccount(account);
			}
			
			if(!income.isNull("cash")){
				double cash = income.getDouble("cash");
				dayStatInfo.setCash(cash);
			}
			if(!income.isNull("weixin")){
				// The server key weixin is stored through setWechat.
				double wechat = income.getDouble("weixin");
				dayStatInfo.setWechat(wechat);
			}
			if(!income.isNull("weixinscan")){
				double weixinscan = income.getDouble("weixinscan");
				dayStatInfo.setWeixinscan(weixinscan);
			}
			if(!income.isNull("alipayscan")){
				double alipayscan = income.getDouble("alipayscan");
				dayStatInfo.setAlipayscan(alipayscan);
			}
			if(!income.isNull("nocash")){
				double nocash = income.getDouble("nocash");
				dayStatInfo.setNocash(nocash);
			}
			
			JSONObject rechargeOnline = json.getJSONObject("rechargeOnline");
			if(!rechargeOnline.isNull("amountonline")){
				double amountOnline = rechargeOnline.getDouble("amountonline");
				dayStatInfo.setAmountOnline(amountOnline);
			}
			if(!rechargeOnline.isNull("presentonline")){
				double presentOnline = rechargeOnline.getDouble("presentonline");
				dayStatInfo.setPresentOnline(presentOnline);
			}
			
			JSONObject rechargeOffline = json.getJSONObject("rechargeOffline");
			if(!rechargeOffline.isNull("amountoffline")){
				double amountOffline = rechargeOffline.getDouble("amountoffline");
				dayStatInfo.setAmountOffline(amountOffline);
			}
			if(!rechargeOffline.isNull("presentoffline")){
				double presentOffline = rechargeOffline.getDouble("presentoffline");
				dayStatInfo.setPresentOffline(presentOffline);
			}
			
			JSONObject cardMember = json.getJSONObject("cardMember");
			if(!cardMember.isNull("useramount")){
				// useramount is read as an int, while the other amounts are doubles.
				int userAmount = cardMember.getInt("useramount");
				dayStatInfo.setUserAmount(userAmount);
			}
			if(!cardMember.isNull("usercharge")){
				double userCharge = cardMember.getDouble("usercharge");
				dayStatInfo.setUserCharge(userCharge);
			}
			
			// clothesNumber sits at the top level of the reply rather than in a nested object, and
			// it is optional as well.
			if(!json.isNull("clothesNumber")){
				int clothesNumber = json.getInt("clothesNumber");
				dayStatInfo.setClothesNumber(clothesNumber);
			}
		}
		return dayStatInfo;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}

}
