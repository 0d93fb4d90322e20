/*
 * Fetches the list of selectable domains and turns the reply into a list of DomainInfo name and
 * URL pairs. The constructor starts a POST with no parameters, passing itself as the callback.
 * parserData builds the list, and requestSuccess and requestFailed pass the outcome to the
 * listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.model.DomainInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainListRequest extends RequestBase implements RequestCallback{

	private RequestListener listener;
	
	public DomainListRequest(Context context, RequestListener _listener) {
		// The endpoint can be overridden with the domainListUrl system property, and otherwise the
		// built-in default is used; unlike the other requests, it does not use
		// Tools.getApiAddress.
		String url = System.getProperty("domainListUrl", "https://dc.laundry-service.example/api/get_domain_list/");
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
		// Returns true after notifying the listener, where DayStatRequest returns false.
		return true;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
		
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Null both on a non-success code and when domainList is empty, so callers see null rather
		// than an empty list in either case.
		List<DomainInfo> domaInfos = null;
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			JSONArray domainListArray = json.getJSONArray("domainList");
			if( (null != domainListArray) && (domainListArray.length() > 0) ){
				domaInfos = new ArrayList<DomainInfo>();
				for(int i = 0; i < domainListArray.length(); i++){
					// Each element must be an object with string fields name and domain; a missing
					// field throws JSONException, and the whole list is lost.
					JSONObject cJSONObject = (JSONObject)domainListArray.opt(i);
					DomainInfo domainInfo = new DomainInfo();
					String name = cJSONObject.getString("name");
					domainInfo.setName(name);
					// The domain value becomes the DomainInfo URL.
					String url = cJSONObject.getString("domain");
					domainInfo.setUrl(url);
					domaInfos.add(domainInfo);
				}
			}
		}
		return domaInfos;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}

}
