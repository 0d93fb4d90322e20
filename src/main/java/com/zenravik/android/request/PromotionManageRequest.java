/*
 * Saves the promotion settings by posting them as a string map, and parses nothing from the
 * response body. The constructor builds the map and passes it, with this object as the callback,
 * to onStartTaskPost. The listener receives whatever requestSuccess or requestFailed is given.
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

public class PromotionManageRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public PromotionManageRequest(Context context,String attentionRedpack, String attentionAmount,
			String signAmount, String firstDiscount, String promotPrice,String chargePromotPrice,int chargeOverBossFlag,
			RequestListener listener) {
		String url = Tools.getApiAddress() + "/api/mobile/promotionManage/";
		this.listener = listener;
		Map<String,String> map = new HashMap<String,String>();
		map.put("attentionRedpack", attentionRedpack);
		map.put("attentionAmount", attentionAmount);
		map.put("signAmount", signAmount);
		map.put("firstDiscount", firstDiscount);
		map.put("promotPrice", promotPrice);
		map.put("chargePromotPrice", chargePromotPrice);
		// The int flag is sent as its decimal text, so 1 becomes "1". The other values go in as
		// given, so a null argument is stored as a null map value.
		map.put("chargeOverBossFlag",String.valueOf(chargeOverBossFlag));
		onStartTaskPost(context, this, url, map);
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Always null, so successBack receives null as its object.
		return null;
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
		return false;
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
