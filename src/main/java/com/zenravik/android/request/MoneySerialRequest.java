/*
 * Posts a member id to the memberMoneySerial endpoint and turns a successful reply into a list of
 * MoneySerialInfo records, one for each element of the moneySerial array. The constructor starts
 * the post with this object as the callback, and parserData builds the list. The success and
 * failure callbacks hand results to the RequestListener unchanged.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.MoneySerialInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneySerialRequest  extends RequestBase implements RequestCallback{
	
		
	private RequestListener listener;
	
	public MoneySerialRequest(Context context, String memberId, RequestListener listener){
		String url    = Tools.getApiAddress()+ "/api/mobile/memberMoneySerial/";
		this.listener = listener;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberId", memberId);
		onStartTaskPost(context, this, url, paramsMap);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		List<MoneySerialInfo> moneySerialInfos  = null;
		// Other codes and an empty moneySerial array both produce null. An empty history therefore
		// reaches the listener as null, not as an empty list.
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			JSONArray  listJson = object.getJSONArray("moneySerial");
			if(listJson != null && listJson.length() > 0){
				moneySerialInfos = new ArrayList<MoneySerialInfo>();
				for (int i = 0; i < listJson.length(); i++) {
					MoneySerialInfo recordInfo = new MoneySerialInfo();
					 // Each element is cast to JSONObject. id, memberId, cardNo, createDate and
					 // remark are required strings, so a single malformed record aborts the whole
					 // parse with JSONException.
					 JSONObject cJson = (JSONObject)listJson.opt(i);
					 String id = cJson.getString("id");
					 recordInfo.setId(id);
					 String memId = cJson.getString("memberId");
					 recordInfo.setMemberId(memId);
					 String cardNo = cJson.getString("cardNo");
					 recordInfo.setCardNo(cardNo);
					 // money is read as a double so fractions are kept, unlike the int fields
					 // below. A null or missing money leaves the record's default.
					 if (!cJson.isNull("money")) {
						 double money = cJson.getDouble("money");
						 recordInfo.setMoney(money);
					 }
					 if (!cJson.isNull("type")) {
						 int type = cJson.getInt("type");
						 recordInfo.setType(type);
					 }
					 if (!cJson.isNull("source")) {
						 int source = cJson.getInt("source");
						 recordInfo.setSource(source);
					 }
					 if (!cJson.isNull("account")) {
						 int account = cJson.getInt("account");
						 recordInfo.setAccount(account);
					 }
					 // type, source, account and validFlag are each set only when present and
					 // non-null. Any combination of them may therefore be left at the default.
					 if (!cJson.isNull("validFlag")) {
						 int validFlag = cJson.getInt("validFlag");
						 recordInfo.setValidFlag(validFlag);
					 }
					 String createDate = cJson.getString("createDate");
					 recordInfo.setCreateDate(createDate);
					 String remark = cJson.getString("remark");
					 recordInfo.setRemark(remark);
					 moneySerialInfos.add(recordInfo);
				}
			}
		}
		return moneySerialInfos;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object model) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String msg) {
		return false;
	}

	@Override
	public boolean requestFailed(String msg) {
		listener.failBack(msg);
		return false;
	}

	@Override
	public void requestSuccess(Object model) {
		listener.successBack(model);		
	}

	@Override
	public void uploadProgress(long total, long current) {}

	@Override
	public void requestCancel() {}
}
