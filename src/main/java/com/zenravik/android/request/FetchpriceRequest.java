/*
 * Asks the server for the discounted price of one clothes item, given a discount, an order and a
 * payment account. It returns that price as the server's text. The constructor posts the
 * parameters, parserData extracts the price, and the success and failure callbacks forward to the
 * listener.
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

public class FetchpriceRequest extends RequestBase implements RequestCallback{

	private RequestListener listener;
	
	public FetchpriceRequest(Context context, String clothesId, String discountId, String orderId, int payAccount,
			RequestListener _listener) {
		String url = Tools.getApiAddress() + "/api/mobile/clothes_fetchprice/";
		listener = _listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("clothesId", clothesId);
		params.put("discountId", discountId);
		params.put("orderId", orderId);
		// payAccount is the only int parameter and is sent as its decimal text, so 2 becomes "2".
		params.put("payAccount", String.valueOf(payAccount));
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
		return true;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
		
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Returned as text with no numeric parsing, so conversion is left to the listener; it is
		// null when the response code is not success.
		String discountPrice  = null;
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			// A missing discountPrice throws JSONException.
			discountPrice = json.getString("discountPrice");
		}
		return discountPrice;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}

}
