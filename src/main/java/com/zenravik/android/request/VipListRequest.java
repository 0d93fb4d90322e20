/*
 * Requests a page of member records from the members API, filtered by name, phone, nickname and
 * card number, and turns the JSON reply into a list of VipUserInfo objects. The constructor sends
 * the POST at once, with this object as its own callback. parserData builds the list from the
 * reply. requestSuccess and requestFailed pass what they receive on to the caller's
 * RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.VipUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipListRequest extends RequestBase implements RequestCallback {
	/**
	 * Gets both success and failure results; it is dereferenced without a null check, so callers
	 * must pass a non-null listener.
	 */
	private RequestListener listener;

	public VipListRequest(Context context, int index, String name,
			String phone, String nickName, String cardNo,
			RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/members/";
		// The listener is stored before onStartTaskPost runs, so it is already set when any
		// callback arrives.
		this.listener = listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("index", String.valueOf(index));
		params.put("phone", phone);
		params.put("name", name);
		params.put("nickName", nickName);
		params.put("cardNo", cardNo);
		// Creating the object is enough to send the request; no separate start call exists.
		onStartTaskPost(context, this, url, params);
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {

	}

	@Override
	public Object parserData(JSONObject result) throws JSONException {
		List<VipUserInfo> list = null;
		// When the response code is not success, or the members array is empty, the method returns
		// null rather than an empty list.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			// getJSONArray throws JSONException when the members key is absent, which aborts the
			// whole parse.
			JSONArray vipListJson = result.getJSONArray("members");
			if (vipListJson != null && vipListJson.length() > 0) {
				list = new ArrayList<VipUserInfo>();
				for (int i = 0; i < vipListJson.length(); i++) {
					VipUserInfo vipUserInfo = new VipUserInfo();
					// Each array element must be a JSON object, or the cast throws.
					JSONObject cJson = (JSONObject) vipListJson.opt(i);

					// The string fields read with getString are required: a missing key throws and
					// no partial list is returned.
					String vipId = cJson.getString("id");
					vipUserInfo.setVipId(vipId);

					String cardNo = cJson.getString("cardNo");
					vipUserInfo.setCardNo(cardNo);

					String regTime = cJson.getString("regTime");
					vipUserInfo.setRegTime(regTime);

					// Numeric fields are read only when present and not JSON null; otherwise their
					// setter is skipped and VipUserInfo keeps its default value.
					if (!cJson.isNull("jifen")) {
						int integral = cJson.getInt("jifen");
						vipUserInfo.setIntegral(integral);
					}

					String balance = cJson.getString("balance");
					vipUserInfo.setBalance(balance);

					if (!cJson.isNull("discount")) {
						int discount = cJson.getInt("discount");
						vipUserInfo.setDiscount(discount);
					}

					if (!cJson.isNull("status")) {
						int userStatus = cJson.getInt("status");
						vipUserInfo.setUserStatus(userStatus);
					}

					String nickName = cJson.getString("nickName");
					vipUserInfo.setNickName(nickName);

					if (!cJson.isNull("userCategory")) {
						int userCategory = cJson.getInt("userCategory");
						vipUserInfo.setUserCategory(userCategory);
					}

					String userName = cJson.getString("name");
					vipUserInfo.setUserName(userName);

					String phoneNum = cJson.getString("mobile");
					vipUserInfo.setPhoneNum(phoneNum);

					String userAdress = cJson.getString("address");
					vipUserInfo.setUserAdress(userAdress);
					
					String activityBalance = cJson.getString("activityBalance");
					vipUserInfo.setActivityBalance(activityBalance);
					
					if (!cJson.isNull("couponAmount")) {
						int couponAmount = cJson.getInt("couponAmount");
						vipUserInfo.setCouponAmount(couponAmount);
					}
					
					list.add(vipUserInfo);
				}
			}
		}
		return list;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean handleCode(int code, String message) {
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		// The parsed list, possibly null, reaches the listener unchanged.
		listener.successBack(result);
	}

	@Override
	public boolean requestFailed(String result) {
		// The failure text goes to the listener, and false is returned to RequestBase.
		listener.failBack(result);
		return false;
	}

}
