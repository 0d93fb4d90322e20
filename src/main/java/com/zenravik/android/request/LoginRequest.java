/*
 * Posts a phone number and password to the login endpoint and maps the userInfo object of a
 * successful reply into a UserInfo. On success the user is stored through UserTable before the
 * RequestListener is notified. Failures are only forwarded to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.database.UserTable;
import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends RequestBase implements RequestCallback{
	
	private RequestListener listener;
	
	public LoginRequest(Context context, String phoneNum, String pwd, RequestListener listener){
		String url    = Tools.getApiAddress() + "/api/mobile/login/";
		this.listener = listener;
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Both values go into the form parameters exactly as given; neither is checked or trimmed
		// here.
		paramsMap.put("phoneNumber", phoneNum);
		paramsMap.put("password", pwd);
		onStartTaskPost(context, this, url, paramsMap);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		UserInfo userInfo = null;
		// Only the success code builds a model. username and phone are both required, so a missing
		// key raises JSONException from getString.
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			JSONObject cJson = object.getJSONObject("userInfo");
			userInfo = new UserInfo();
			String userName = cJson.getString("username");
			userInfo.setUserName(userName);
			String loginNum = cJson.getString("phone");
			userInfo.setPhoneNum(loginNum);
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
			// The cast assumes the model is the UserInfo that parserData builds. The user is saved
			// first and the listener is told afterwards.
			UserInfo userInfo = (UserInfo)model;
			new UserTable().saveUserInfo(userInfo);
			listener.successBack(model);		
	}

	@Override
	public void uploadProgress(long total, long current) {

	}

	@Override
	public void requestCancel() {
		
	}

}
