/*
 * Posts a product create-or-edit form, with optional files, to the productEdit endpoint and
 * reports the result to a RequestListener. The action, id, name, price, sort order, unit, two
 * flags, pylons id and product type id are all sent as strings, and onStartTaskPostFile starts the
 * upload. parserData takes nothing from the reply.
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

public class ProductEditRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;

	public ProductEditRequest(Context context, String actionName, String id, String name, String price, String orderNo, String unit, int hangFlag, int discountFlag, String pylonsId, String productTypeId, Map<String, File> fileMap, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/productEdit/";
		this.listener = listener;
		Map<String, String> map = new HashMap<String, String>();
		map.put("actionName", actionName);
		map.put("id", id);
		map.put("name", name);
		// The price argument is posted under the key centrePrice, the same key that the product
		// list reply uses for prices.
		map.put("centrePrice", price);
		map.put("orderNo", orderNo);
		map.put("unit", unit);
		// hangFlag and discountFlag are ints and are sent as decimal text, so 1 becomes "1".
		map.put("hangFlag", String.valueOf(hangFlag));
		map.put("discountFlag", String.valueOf(discountFlag));
		map.put("pylonsId", pylonsId);
		map.put("productTypeId", productTypeId);
		onStartTaskPostFile(context, this, url, map, fileMap, true);
	}

	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		// Returns null whether or not the code signals success.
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
