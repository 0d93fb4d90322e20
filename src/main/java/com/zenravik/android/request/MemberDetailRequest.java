/*
 * Posts a member id to the memberDetail endpoint and maps the memberDetail object of a successful
 * reply into a VipUserInfo. The constructor starts the post with this object as the callback, and
 * parserData does the mapping. Success and failure are only forwarded to the RequestListener.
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

public class MemberDetailRequest  extends RequestBase implements RequestCallback{
		
	private RequestListener listener;
	
	public MemberDetailRequest(Context context, String memberId, RequestListener listener){
		String url    = Tools.getApiAddress()+ "/api/mobile/memberDetail/";
		this.listener = listener;
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The member id is sent under the key id, while MoneySerialRequest sends its id under
		// memberId.
		paramsMap.put("id", memberId);
		onStartTaskPost(context, this, url, paramsMap);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		VipUserInfo userInfo = null;
		// Other response codes return null. The string fields (id, cardNo, regTime, balance,
		// nickName, name, mobile, address and activityBalance) are required, and getString throws
		// JSONException if one is missing. The numeric fields are guarded with isNull and keep the
		// model default when absent or null.
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			userInfo = new VipUserInfo();
			JSONObject memDetailJson = object.getJSONObject("memberDetail");
			String vipId = memDetailJson.getString("id");
			userInfo.setVipId(vipId);
			String cardNO = memDetailJson.getString("cardNo");
			userInfo.setCardNo(cardNO);
			String regTime = memDetailJson.getString("regTime");
			userInfo.setRegTime(regTime);
			// jifen is stored as the integral. A reply with jifen: null leaves the integral unset
			// instead of failing.
			if (!memDetailJson.isNull("jifen")) {
				int integral = memDetailJson.getInt("jifen");
				userInfo.setIntegral(integral);
			}
			String balance = memDetailJson.getString("balance");
			userInfo.setBalance(balance);
			if (!memDetailJson.isNull("discount")) {
				int discount = memDetailJson.getInt("discount");
				userInfo.setDiscount(discount);
			}
			if (!memDetailJson.isNull("status")) {
				int userStatus = memDetailJson.getInt("status");
				userInfo.setUserStatus(userStatus);
			}
			String nickName = memDetailJson.getString("nickName");
			userInfo.setNickName(nickName);
			if (!memDetailJson.isNull("userCategory")) {
				int userCategory = memDetailJson.getInt("userCategory");
				userInfo.setUserCategory(userCategory);
			}
			String userName = memDetailJson.getString("name");
			userInfo.setUserName(userName);
			String phoneNum = memDetailJson.getString("mobile");
			userInfo.setPhoneNum(phoneNum);
			String userAdress = memDetailJson.getString("address");
			userInfo.setUserAdress(userAdress);
			String activityBalance = memDetailJson.getString("activityBalance");
			userInfo.setActivityBalance(activityBalance);
			// couponAmount is read with getInt, so a fractional value is truncated: 12.5 becomes
			// 12.
			if (!memDetailJson.isNull("couponAmount")) {
				int couponAmount = memDetailJson.getInt("couponAmount");
				userInfo.setCouponAmount(couponAmount);
			}
		}
		return userInfo;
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
	public void requestCancel() {
		
	}
}
