/*
 * Fetches all product types and maps the "productTypes" array of the reply to ProductTypeInfo
 * objects in server order. The constructor posts with a null parameter map. parserData does the
 * mapping only when responseCode equals the success code, and callbacks go to the RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ProductTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeListRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;

	public ProductTypeListRequest(Context context, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() +"/api/mobile/productTypeList/";
		this.listener = listener;
		onStartTaskPost(context, this, url, null);
	}

	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		List<ProductTypeInfo> list = null;
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			// getJSONArray throws when the key is missing. An empty array gives a null result
			// rather than an empty list.
			JSONArray arrayList = obj.getJSONArray("productTypes");
			if (arrayList != null && arrayList.length() > 0) {
				list = new ArrayList<ProductTypeInfo>();
				for (int i = 0; i < arrayList.length(); i++) {
					ProductTypeInfo typeInfo = new ProductTypeInfo();
					JSONObject temp = (JSONObject) arrayList.opt(i);
					String id = temp.getString("id");
					typeInfo.setId(id);
					String name = temp.getString("name");
					typeInfo.setName(name);
					// orderNo is the only optional field, and a missing or null value leaves it
					// unset. Every getString key below is required and throws JSONException when
					// it is missing.
					if(!temp.isNull("orderNo")){
						int orderNo = temp.getInt("orderNo");
						typeInfo.setOrderNo(orderNo);
					}
					String subTitle = temp.getString("subTitle");
					typeInfo.setSubTitle(subTitle);
					
					String laundryId = temp.getString("laundryId");
					typeInfo.setLaundryId(laundryId);
					// The server key image is stored as the picture URL.
					String covers = temp.getString("image");
					typeInfo.setPicUrl(covers);
					
					String pylonsId = temp.getString("pylonsId");
					typeInfo.setPylonsId(pylonsId);
					String pylonsName = temp.getString("pylonsName");
					typeInfo.setPylonsName(pylonsName);
					
					list.add(typeInfo);
				}
			}
		}
		return list;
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
