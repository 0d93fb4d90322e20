/*
 * Fetches the full product catalogue and turns it into a list of ClothesTypeInfo groups, each
 * holding its ClothesInfo products. The request is posted with a null parameter map, so the
 * constructor needs only a listener. parserData reads the "products" array and, for each group,
 * its "clothesList" array. Outcomes go to the RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRequest extends RequestBase implements RequestCallback {

	private RequestListener listener;

	public ProductListRequest(Context context, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/productList/";
		this.listener = listener;
		// A null map is passed as the parameters because the request takes no filters.
		onStartTaskPost(context, this, url, null);
	}

	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		List<ClothesTypeInfo> list = null;
		// Null is returned for a non-success code or for an empty "products" array.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			JSONArray arrayList = obj.getJSONArray("products");
			if (arrayList != null && arrayList.length() > 0) {
				list = new ArrayList<ClothesTypeInfo>();
				for (int i = 0; i < arrayList.length(); i++) {
					ClothesTypeInfo typeInfo = new ClothesTypeInfo();
					JSONObject temp = (JSONObject) arrayList.opt(i);
					String typeId = temp.getString("typeId");
					typeInfo.setTypeId(typeId);
					String typeName = temp.getString("typeName");
					typeInfo.setTypeName(typeName);
					// Unlike the line items in the order list, clothesList is required here:
					// getJSONArray throws JSONException when it is missing. An empty array still
					// adds the group, just without a product list.
					JSONArray infoList = temp.getJSONArray("clothesList");
					if (infoList != null && infoList.length() > 0) {
						List<ClothesInfo> infos = new ArrayList<ClothesInfo>();
						for (int j = 0; j < infoList.length(); j++) {
							ClothesInfo infoItem = new ClothesInfo();
							JSONObject item = (JSONObject) infoList.opt(j);
							String clothesId = item.getString("id");
							infoItem.setClothesId(clothesId);
							String name = item.getString("name");
							infoItem.setName(name);
							// The price keeps the server's string form, for example "12.5", and is
							// not parsed to a number.
							String price = item.getString("centrePrice");
							infoItem.setPrice(price);
							String unit = item.getString("unit");
							infoItem.setUnit(unit);
							String icon = item.getString("icon");
							infoItem.setPicUrl(icon);
							
							String pylonsId = item.getString("pylonsId"); //柜子编号 例如：1-1-a
							infoItem.setPylonsId(pylonsId);

							// The sort order and both flags are optional. A missing or null value
							// leaves the matching setter uncalled.
							if(!item.isNull("orderNo")){
								int orderNo = item.getInt("orderNo");//排序
								infoItem.setOrderNo(orderNo);
							}
							
							if(!item.isNull("hangFlag")){
								int hangFlag = item.getInt("hangFlag"); //是否需要挂点
								infoItem.setHangFlag(hangFlag);
							}
							
							if(!item.isNull("discountFlag")){
								int discountFlag = item.getInt("discountFlag"); //是否可打折
								infoItem.setDiscountFlag(discountFlag);
							}
							infos.add(infoItem);
						}
						typeInfo.setClothesInfos(infos);
					}
					// Groups keep the server's array order.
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
		listener.failBack(msg);
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
	}

}
