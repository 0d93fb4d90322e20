/*
 * Loads the hang-point pylons with their capacity and occupancy and returns them as a
 * HangpointInfoList. The constructor posts with no parameters and itself as the callback.
 * parserData builds the list, and requestSuccess and requestFailed forward the outcome to the
 * listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HangpointRequest extends RequestBase implements RequestCallback{

	private RequestListener listener;
	
	public HangpointRequest(Context context, RequestListener _listener) {
		String url = Tools.getApiAddress() + "/api/mobile/hangpoint/";
		listener = _listener;
		
		onStartTaskPost(context, this, url, null);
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
		// Null for a non-success code. Otherwise it is returned even when hangpoint is empty, and
		// in that case setHangpointInfos is not called.
		HangpointInfoList listInfo = null;

		if(responseCode == RequestCode_SUCCESS_OPERATION){
			listInfo = new HangpointInfoList();
			// smartHp is an optional top-level int, left unset when absent or null.
			if(!json.isNull("smartHp")){
				int smartHp = json.getInt("smartHp");
				listInfo.setSmartHp(smartHp);
			}
			
			// The hangpoint array is required; a missing key throws JSONException.
			JSONArray hangpointList = json.getJSONArray("hangpoint");
			if((null != hangpointList) && (hangpointList.length() > 0)){
				List<HangpointInfo> hangpointInfos = new ArrayList<HangpointInfo>();
				for(int i = 0; i < hangpointList.length(); i++){
					JSONObject cJSONObject = (JSONObject)hangpointList.opt(i);
					HangpointInfo hangpointInfo = new HangpointInfo();
					// pylonsId and name must be present, and name is stored as the pylon name.
					String pylonsId = cJSONObject.getString("pylonsId");
					hangpointInfo.setPylonsId(pylonsId);
					String pylonsName = cJSONObject.getString("name");
					hangpointInfo.setPylonsName(pylonsName);
					if(!cJSONObject.isNull("totalPoint")){
						int totalPoint = cJSONObject.getInt("totalPoint");
						hangpointInfo.setTotalPoint(totalPoint);
					}
					// avail is stored as the available count. totalPoint, avail and clothesNumbers
					// are each optional on their own, so an entry may carry some counts and lack
					// others.
					if(!cJSONObject.isNull("avail")){
						int availNum = cJSONObject.getInt("avail");
						hangpointInfo.setAvailNum(availNum);
					}
					if(!cJSONObject.isNull("clothesNumbers")){
						int clothesNumbers = cJSONObject.getInt("clothesNumbers");
						hangpointInfo.setClothesNumbers(clothesNumbers);
					}
					hangpointInfos.add(hangpointInfo);
				}
				listInfo.setHangpointInfos(hangpointInfos);
			}
		}
		return listInfo;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}

}
