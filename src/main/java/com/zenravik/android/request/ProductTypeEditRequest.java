/*
 * Posts a product type create-or-edit form, with optional files, to the productTypeEdit endpoint
 * and reports the outcome to a RequestListener. The constructor fills the form and starts the
 * upload through onStartTaskPostFile. parserData takes nothing from the reply.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeEditRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;

	public ProductTypeEditRequest(Context context, String actionName, String id, String name, String subTitle, int orderNo, String pylonsId, Map<String, File> fileMap, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() +"/api/mobile/productTypeEdit/";
		this.listener = listener;
		Map<String, String> map = new HashMap<String, String>();
		map.put("actionName", actionName);
		map.put("id", id);
		map.put("name", name);
		map.put("subTitle", subTitle);
		// The sort order is an int and is posted as decimal text, so 3 becomes "3".
		map.put("orderNo", String.valueOf(orderNo));
		map.put("pylonsId", pylonsId);
		onStartTaskPostFile(context, this, url, map, fileMap, true);
	}

	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		// Null is returned in every case, success included.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMsg) {

		return false;
	}

	@Override
	public void uploadProgress(long count, long current) {

	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String msg) {
		// Hands the message to the listener and returns false.
		listener.failBack(msg);
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
	}

}
