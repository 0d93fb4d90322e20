/*
 * Fetches a member's recharge history by posting the memberId, and parses a successful reply into
 * a List of RechargeRecordInfo. The constructor hands the map and this callback to
 * onStartTaskPost. parserData walks the rechargeList array one element at a time. The listener
 * receives the result through requestSuccess or the message through requestFailed.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.RechargeRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public RechargeRecordRequest(Context context,String memberId,RequestListener listener){
		String url = Tools.getApiAddress() + "/api/mobile/memberRechargeList/";
		this.listener = listener;
		Map<String,String> map = new HashMap<String,String>();
		map.put("memberId", memberId);
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Null unless the code is success and rechargeList has at least one element, so an empty
		// history is delivered as null.
		List<RechargeRecordInfo> infoList = null;
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			JSONArray infoListJson = json.getJSONArray("rechargeList");
			if(infoListJson != null && infoListJson.length() > 0){
				infoList = new ArrayList<RechargeRecordInfo>();
				for(int i=0; i<infoListJson.length(); i++){
					RechargeRecordInfo recordInfo = new RechargeRecordInfo();
					// A non-object element throws ClassCastException from this cast.
					JSONObject cJson = (JSONObject) infoListJson.opt(i);
					String id = cJson.getString("id");
					recordInfo.setId(id);
					String cardNo = cJson.getString("cardNo");
					recordInfo.setCardNo(cardNo);
					String amount = cJson.getString("amount");
					recordInfo.setAmount(amount);
					// The server's present field is stored as the model's gift amount.
					String giftAmount = cJson.getString("present");
					recordInfo.setGiftAmount(giftAmount);
					if(!cJson.isNull("sortNo")){
						
					}
					// payAccount is read without an isNull guard, unlike the ints around it. A
					// missing or null value therefore throws JSONException, and the whole list is
					// lost.
					int payAccount = cJson.getInt("payAccount");
					recordInfo.setPayAccount(payAccount);
					// discount, channel, status, chargeType and cancelFlag are optional: when one
					// is missing or null, the model keeps its default.
					if(!cJson.isNull("discount")){
						int discount = cJson.getInt("discount");
						recordInfo.setDiscount(discount);
					}
					if(!cJson.isNull("channel")){
						int channel = cJson.getInt("channel");
						recordInfo.setChannel(channel);
					}
					// createTime is a required string, like id, cardNo, amount and present.
					String createTime = cJson.getString("createTime");
					recordInfo.setCreateTime(createTime);
					if(!cJson.isNull("status")){
						int status = cJson.getInt("status");
						recordInfo.setStatus(status);
					}
					if(!cJson.isNull("chargeType")){
						int chargeType = cJson.getInt("chargeType");
						recordInfo.setChargeType(chargeType);
					}
					if(!cJson.isNull("cancelFlag")){
						int cancelFlag = cJson.getInt("cancelFlag");
						recordInfo.setCancelFlag(cancelFlag);
					}
					infoList.add(recordInfo);
				}
			}
		}
		return infoList;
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
