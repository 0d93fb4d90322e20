/*
 * Posts a logout with no parameters and ignores the reply body. On success it marks the stored
 * user as logged out, then notifies the RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.database.UserTable;
import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest  extends RequestBase implements RequestCallback{
		
	private RequestListener listener;
	
	public LogoutRequest(Context context, RequestListener listener){
		String url    = Tools.getApiAddress()+ "/api/mobile/logout/";
		this.listener = listener;
		// A null map is passed, so the request carries no fields of its own.
		onStartTaskPost(context, this, url, null);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		// Nothing is read from the reply, whatever the response code.
		return null;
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
		return true;
	}

	@Override
	public void requestSuccess(Object model) {
		// Any exception from reading or saving is printed and swallowed, so successBack still
		// runs. This includes the NullPointerException raised when findUserInfo returns null.
		try {
			UserTable userTable = new UserTable();
			UserInfo userInfo = userTable.findUserInfo();
			userInfo.setLoginOut(true);
			userTable.saveUserInfo(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.successBack(model);		
	}

	@Override
	public void uploadProgress(long total, long current) {}

	@Override
	public void requestCancel() {
		
	}
}
