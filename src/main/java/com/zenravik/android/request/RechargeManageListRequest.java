/*
 * Fetches the recharge settings filtered by an activity flag, and parses a successful reply into a
 * List of RechargeManageInfo. The constructor posts the flag through onStartTaskPost with this
 * object as the callback. parserData walks the rechargeManageList array and builds one model per
 * element. The listener receives the outcome through requestSuccess or requestFailed.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.RechargeManageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeManageListRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public RechargeManageListRequest(Context context,int activityFlag,RequestListener listener){
		String url = Tools.getApiAddress() + "/api/mobile/rechargeManageList/";
		this.listener = listener;
		Map<String,String> map = new HashMap<String,String>();
		map.put("activityFlag", String.valueOf(activityFlag));
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Stays null unless the code is success and the array has at least one element, so an
		// empty list arrives as null rather than as an empty List.
		List<RechargeManageInfo> infoList = null;
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			// getJSONArray throws JSONException when rechargeManageList is absent or is not an
			// array, which fails the whole parse.
			JSONArray infoListJson = json.getJSONArray("rechargeManageList");
			if(infoListJson != null && infoListJson.length() > 0){
				infoList = new ArrayList<RechargeManageInfo>();
				for(int i=0; i<infoListJson.length(); i++){
					RechargeManageInfo manageInfo = new RechargeManageInfo();
					// Each element is cast to JSONObject; an element of another type throws
					// ClassCastException rather than JSONException.
					JSONObject cJson = (JSONObject) infoListJson.opt(i);
					// id, amount, giftAmount, gift, intro, startDate and endDate are required
					// strings, and a missing one aborts the whole list.
					String id = cJson.getString("id");
					manageInfo.setId(id);
					String amount = cJson.getString("amount");
					manageInfo.setAmount(amount);
					String giftAmount = cJson.getString("giftAmount");
					manageInfo.setGiftAmount(giftAmount);
					String gift = cJson.getString("gift");
					manageInfo.setGift(gift);
					// Numeric fields are guarded by isNull, so a missing or JSON null value leaves
					// the model's own default in place.
					if(!cJson.isNull("discount")){
						int discount = cJson.getInt("discount");
						manageInfo.setDiscount(discount);
					}
					String intro = cJson.getString("intro");
					manageInfo.setIntro(intro);					
					if(!cJson.isNull("usertype")){
						int userType = cJson.getInt("usertype");
						manageInfo.setUserType(userType);
					}
					String startDate = cJson.getString("startDate");
					manageInfo.setStartDate(startDate);
					String endDate = cJson.getString("endDate");
					manageInfo.setEndDate(endDate);					
					if(!cJson.isNull("sortNo")){
						int sortNo = cJson.getInt("sortNo");
						manageInfo.setSortNo(sortNo);
					}
					if(!cJson.isNull("validMonth")){
						int validMonth = cJson.getInt("validMonth");
						manageInfo.setValidMonth(validMonth);
					}										
					if(!cJson.isNull("activeFlag")){
						int activeFlag = cJson.getInt("activeFlag");
						manageInfo.setActiveFlag(activeFlag);
					}
					infoList.add(manageInfo);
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
