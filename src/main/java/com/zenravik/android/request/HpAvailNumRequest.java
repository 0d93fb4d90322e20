/*
 * Posts a pylons id to the hpAvailNumbers endpoint and turns a successful reply into a list of
 * PylonsInfo. The constructor builds the URL and the parameter map, then starts the post through
 * onStartTaskPost with this object as the callback. parserData maps the JSON into models.
 * requestSuccess and requestFailed pass outcomes to the RequestListener given at construction, and
 * the remaining callbacks do nothing.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.PylonsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpAvailNumRequest  extends RequestBase implements RequestCallback{
		
	/**
	 * Assigned before onStartTaskPost is called, so it is already in place for any callback that
	 * follows.
	 */
	private RequestListener listener;
	
	public HpAvailNumRequest(Context context, String pylonsId, RequestListener listener){
		String url    = Tools.getApiAddress()+ "/api/mobile/hpAvailNumbers/";
		this.listener = listener;
		Map<String, String> paramsMap = new HashMap();
		paramsMap.put("pylonsId", pylonsId);
		onStartTaskPost(context, this, url, paramsMap);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		List<PylonsInfo> pylonsInfos  = null;
		// Any other response code returns null without reading the body. An empty pylonsInfo array
		// also returns null rather than an empty list, so the listener must handle null.
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			JSONArray  listJson = object.getJSONArray("pylonsInfo");
			if(listJson != null && listJson.length() > 0){
				pylonsInfos = new ArrayList<PylonsInfo>();
				for (int i = 0; i < listJson.length(); i++) {
					 JSONObject cJson = (JSONObject)listJson.opt(i);
					 PylonsInfo pylonsInfo = new PylonsInfo();
					 // pylonsId, name, id and pointNumber are required: getString throws
					 // JSONException if any of them is missing, which aborts the whole list.
					 String pylonsId = cJson.getString("pylonsId");
					 pylonsInfo.setPylonsId(pylonsId);
					 String pylonsName = cJson.getString("name");
					 pylonsInfo.setPylonsName(pylonsName);
					 String pointId = cJson.getString("id");
					 pylonsInfo.setPointId(pointId);
					 String pointNumber = cJson.getString("pointNumber");
					 pylonsInfo.setPointNumber(pointNumber);
					 // isNull is true for a missing key as well as a JSON null, so an absent count
					 // keeps the model's default instead of throwing.
					 if (!cJson.isNull("clothesNumbers")) {
						 int clothesNumbers = cJson.getInt("clothesNumbers");
						 pylonsInfo.setClothesNumbers(clothesNumbers);
					 }
					 if (!cJson.isNull("currentClothesNumbers")) {
						 int currentClothesNumbers = cJson.getInt("currentClothesNumbers");
						 pylonsInfo.setCurrentClothesNumbers(currentClothesNumbers);
					 }
					 pylonsInfos.add(pylonsInfo);
				}
			}
		}
		return pylonsInfos;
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
		listener.successBack(model);		
	}

	@Override
	public void uploadProgress(long total, long current) {}

	@Override
	public void requestCancel() {
		
	}
}
