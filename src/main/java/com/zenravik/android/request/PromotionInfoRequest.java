/*
 * Fetches the promotion settings with a parameterless POST and turns a successful response into a
 * PromotionInfo. The constructor stores the listener and passes the URL to the inherited
 * onStartTaskPost, with this object as the callback. parserData builds the model, and
 * requestSuccess and requestFailed relay the outcome to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.PromotionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionInfoRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;
	
	public PromotionInfoRequest(Context context,RequestListener listener){
		String url = Tools.getApiAddress() + "/api/mobile/promotionManageInfo/";
		this.listener = listener;
		// The map is null because this endpoint takes no parameters.
		onStartTaskPost(context, this, url, null);
	}
	
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		PromotionInfo info = null;
		// Any code other than success yields null rather than a partly filled model.
		if(responseCode != RequestCode_SUCCESS_OPERATION) return null;
		info = new PromotionInfo();
		// The six string fields use getString, so a missing key throws JSONException and no model
		// comes back; only chargeOverBossFlag is optional.
		String attentionRedpack = json.getString("attentionRedpack");
		info.setAttentionRedpack(attentionRedpack);
		String attentionAmount = json.getString("attentionAmount");
		info.setAttentionAmount(attentionAmount);
		String signAmount = json.getString("signAmount");
		info.setSignAmount(signAmount);
		String firstDiscount = json.getString("firstDiscount");
		info.setFirstDiscount(firstDiscount);
		String promotPrice = json.getString("promotPrice");
		info.setPromotPrice(promotPrice);
		String chargePromotPrice = json.getString("chargePromotPrice");
		info.setChargePromotPrice(chargePromotPrice);
		if(!json.isNull("chargeOverBossFlag")){
			int chargeOverBossFlag = json.getInt("chargeOverBossFlag");
			info.setChargeOverBossFlag(chargeOverBossFlag);
		}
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
		// Returns true here, as UpdateRequest does, while the other request classes return false
		// after the same failBack call.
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
