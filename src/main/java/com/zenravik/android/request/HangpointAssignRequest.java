/*
 * Assigns one order item by hand to a hang point on a given pylon, by posting orderItemId,
 * pylonsId and pointId. The reply body is not parsed, so the listener's successBack receives null,
 * and only the fact of success or failure carries information.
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

public class HangpointAssignRequest extends RequestBase implements RequestCallback{

	private RequestListener listener;
	
	public HangpointAssignRequest(Context context, String orderItemId, String pylonsId, 
			String pointId, RequestListener _listener) {
		String url = Tools.getApiAddress() + "/api/mobile/manual_assign_hp/";
		listener = _listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderItemId", orderItemId);
		params.put("pylonsId", pylonsId);
		params.put("pointId", pointId);
		// The request starts inside the constructor, so creating an instance is what sends it, and
		// in this class that happens once per instance.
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
		listener.failBack(errorMessage);
		return false;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
		
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Ignores both responseCode and the JSON, so the result is null whether or not the code is
		// success.
		return null;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}

}
