/*
 * Posts a member id with new name, phone and address to the memberEdit endpoint under the
 * configured API address, using itself as the callback for onStartTaskPost. The reply body is not
 * parsed, and the outcome goes to the RequestListener through successBack or failBack.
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

/**
 * Saves a member's name, phone and address.
 */
public class VipInfoEditRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;

	public VipInfoEditRequest(Context context, String memberId, String name, String phone,
			String address, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/memberEdit/";
		// Set before onStartTaskPost, so the field is ready whenever a callback runs. It must not
		// be null, since requestSuccess and requestFailed call it unchecked.
		this.listener = listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", address);
		// All four values are posted as given. HashMap accepts nulls, so a null argument becomes a
		// null entry.
		onStartTaskPost(context, this, url, params);
	}

	@Override
	public Object parserData(JSONObject jo) throws JSONException {
		// The response body is ignored, so the listener receives null on success.
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	@Override
	public boolean handleCode(int code, String msg) {
		return false;
	}

	@Override
	public void requestSuccess(Object resultJM) {
		listener.successBack(resultJM);
	}

	@Override
	public boolean requestFailed(String msg) {
		listener.failBack(msg);
		return false;
	}

	@Override
	public void uploadProgress(long sumSize, long load) {

	}

	@Override
	public void requestCancel() {

	}
}
