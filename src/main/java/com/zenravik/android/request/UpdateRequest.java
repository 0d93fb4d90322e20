/*
 * Asks the update endpoint for release information with a parameterless POST, and parses a
 * successful reply into an UpdateInfo. The constructor passes the URL and this callback to
 * onStartTaskPost. parserData reads the nested updateInfo object, and the listener receives the
 * outcome.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public UpdateRequest(Context context,RequestListener listener){
		String url = Tools.getApiAddress() + "/api/mobile/update/";
		this.listener =listener;
		onStartTaskPost(context, this, url, null);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		UpdateInfo info = null;
		if(responseCode != RequestCode_SUCCESS_OPERATION) return null;
		// The updateInfo object itself is required: getJSONObject throws JSONException if it is
		// missing.
		JSONObject jsonObject = json.getJSONObject("updateInfo");
		info = new UpdateInfo();
		// The inner fields use optString, so a missing version, message or URL becomes an empty
		// string instead of failing the parse.
		String version = jsonObject.optString("version");
		info.setVersion(version);
		String message = jsonObject.optString("updateMessage");
		info.setUpdateMessage(message);
		String updateUrl = jsonObject.optString("updateUrl");
		info.setUpdateUrl(updateUrl);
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
		return true;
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
