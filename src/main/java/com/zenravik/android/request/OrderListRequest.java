/*
 * Builds and immediately sends a POST to the orders endpoint, then turns the JSON reply into a
 * list of OrderInfo objects, each of which may carry OrderDetailInfo line items. One constructor
 * sends the list filters (page index, order type, member, date range and search text), and the
 * other sends only an orderId. Both pass this object to the inherited onStartTaskPost as the
 * callback. The inherited responseCode gates parserData, which returns null unless that code
 * equals RequestCode_SUCCESS_OPERATION and the "list" array has at least one element. Failure and
 * success callbacks go unchanged to the RequestListener given at construction.
 */
package com.zenravik.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest  extends RequestBase implements RequestCallback {

	/**
	 * Receives every outcome. It is dereferenced without a null check in requestFailed and
	 * requestSuccess, so callers must pass a non-null listener.
	 */
	private RequestListener listener;

	/**
	 * Each numeric argument goes through String.valueOf, so an index of 2 is posted as "2". The
	 * string arguments go into the map as given, null included.
	 */
	public OrderListRequest(Context context, int index, int orderType, String memberId, String startDate, String endDate, String queryValue, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/orders/";
		// The listener is assigned before onStartTaskPost, so it is already in place for any
		// callback that the request triggers.
		this.listener = listener;
		Map<String, String> map = new HashMap<String, String>();
		map.put("index", String.valueOf(index));
		map.put("orderType", String.valueOf(orderType));
		map.put("memberId", memberId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("queryValue", queryValue);
		onStartTaskPost(context, this, url, map);
	}

	/**
	 * Uses the same endpoint as the filtered constructor, but the body holds only orderId, so no
	 * index, type, member or date filters are sent.
	 */
	public OrderListRequest(Context context, String orderId, RequestListener listener) {
		super();
		String url = Tools.getApiAddress() + "/api/mobile/orders/";
		this.listener = listener;
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		onStartTaskPost(context, this, url, map);
	}
	
	@Override
	public Object parserData(JSONObject obj) throws JSONException {
		List<OrderInfo> list = null;
		// Any code other than the success code leaves list null. A success reply with an empty
		// "list" array also returns null rather than an empty list.
		if (responseCode == RequestCode_SUCCESS_OPERATION) {
			// getJSONArray throws JSONException when "list" is missing or is not an array, and
			// that ends the whole parse.
			JSONArray arrayList = obj.getJSONArray("list");
			if (arrayList != null && arrayList.length() > 0) {
				list = new ArrayList<OrderInfo>();
				for (int i = 0; i < arrayList.length(); i++) {
					OrderInfo info = new OrderInfo();
					JSONObject temp = (JSONObject) arrayList.opt(i);
					// Fields read with getString are required: a missing key throws JSONException
					// and no list is returned at all. The numeric fields below sit behind isNull
					// checks, so a missing or JSON-null value just leaves that OrderInfo setter
					// uncalled.
					String id = temp.getString("id");
					info.setOrderId(id);
					String orderNo = temp.getString("orderNo");
					info.setOrderNo(orderNo);
					String createTime = temp.getString("createTime");
					info.setCreateTime(createTime);
					if(!temp.isNull("type")){
						int type = temp.getInt("type");
						info.setOrderType(type);
					}
					String queryCode = temp.getString("queryCode");
					info.setQueryCode(queryCode);
					String appointmentTakeTime = temp.getString("appointmentTakeTime");
					info.setReserveTime(appointmentTakeTime);
					if(!temp.isNull("status")){
						int status = temp.getInt("status");
						info.setOrderStatus(status);
					}
					String name = temp.getString("name");
					info.setClientName(name);
					String phone = temp.getString("phone");
					info.setClientPhone(phone);
					String address = temp.getString("address");
					info.setClientAddress(address);
					if(!temp.isNull("num")){
						int num = temp.getInt("num");
						info.setClothesNum(num);
					}
					if(!temp.isNull("initialPrice")){
						double initialPrice = temp.getDouble("initialPrice");
						info.setInitialPrice(initialPrice);
					}
					if(!temp.isNull("realPrice")){
						double realPrice = temp.getDouble("realPrice");
						info.setRealPrice(realPrice);
					}
					if(!temp.isNull("discount")){
						int discount = temp.getInt("discount");
						info.setDiscount(discount);
					}
					String told = temp.getString("told");
					info.setClientTold(told);
					String payTime = temp.getString("payTime");
					info.setPayTime(payTime);
					String finishTime = temp.getString("finishTime");
					info.setFinishTime(finishTime);
					String memberId = temp.getString("memberId");
					info.setMemberId(memberId);
					if(!temp.isNull("shipType")){
						int shipType = temp.getInt("shipType");
						info.setShipType(shipType);
					}
					String receiveName = temp.getString("receiveName");
					info.setReceiveName(receiveName);
					if(!temp.isNull("receiveId")){
						int receiveId = temp.getInt("receiveId");
						info.setReceiveId(receiveId);
					}
					String giveName = temp.getString("giveName");
					info.setGiveName(giveName);
					if(!temp.isNull("giveId")){
						int giveId = temp.getInt("giveId");
						info.setGiveId(giveId);
					}
					if(!temp.isNull("payFlag")){
						int payFlag = temp.getInt("payFlag");
						info.setPayFlag(payFlag);
					}
					if(!temp.isNull("payAccount")){
						int payAccount = temp.getInt("payAccount");
						info.setPayAccount(payAccount);
					}
					if(!temp.isNull("nextStatus")){
						String nextStatus = temp.getString("nextStatus");
						// A comma-separated value holds two possible next statuses. For example,
						// "3,5" sets nextStatus1 to 3, nextStatus2 to 5 and the count to 2, while
						// "3" sets only nextStatus1 and a count of 1. Parts after the second are
						// ignored, and a non-numeric part throws NumberFormatException.
						if(nextStatus.contains(",")){
							String [] nextStatuses = nextStatus.split(",");
							int nextStatus1 = Integer.parseInt(nextStatuses[0]);
							int nextStatus2 = Integer.parseInt(nextStatuses[1]);
							info.setNextStatus1(nextStatus1);
							info.setNextStatus2(nextStatus2);
							info.setNextStatusNum(2);
						}else{
							int nextStatus1 = Integer.parseInt(nextStatus);
							info.setNextStatus1(nextStatus1);
							info.setNextStatusNum(1);
						}
					}
					if(!temp.isNull("nextStatusName")){
						String nextStatusName = temp.getString("nextStatusName");
						// Names are split the same way as the codes above. This block also sets
						// nextStatusNum, so when both keys are present its count replaces the one
						// taken from nextStatus.
						if(nextStatusName.contains(",")){
							String [] nextStatusNames = nextStatusName.split(",");
							String nextStatusName1 = nextStatusNames[0];
							String nextStatusName2 = nextStatusNames[1];
							info.setNextStatusName1(nextStatusName1);
							info.setNextStatusName2(nextStatusName2);
							info.setNextStatusNum(2);
						}else{
							info.setNextStatusName1(nextStatusName);
							info.setNextStatusNum(1);
						}
					}
					if(!temp.isNull("photos")){
						String photos = temp.getString("photos");
						// An empty string leaves the image list unset. "a.jpg,b.jpg" becomes a
						// two-element list from Arrays.asList, which is fixed-size and backed by
						// the split array. A single URL goes into a growable ArrayList.
						if(!TextUtils.isEmpty(photos)){
							if(photos.contains(",")){
								String [] hotoUrls = photos.split(",");
								List<String> imageList = Arrays.asList(hotoUrls);
								info.setImageList(imageList);
							}else{
								List<String> imageList = new ArrayList<String>();
								imageList.add(photos);
								info.setImageList(imageList);
							}
						}
					}
					// Line items are optional at the order level. When they are present, each
					// element of orderItemList becomes one OrderDetailInfo, in array order.
					if(!temp.isNull("orderItemList")){
						JSONArray infoList = temp.getJSONArray("orderItemList");
						if (infoList != null && infoList.length() > 0) {
							List<OrderDetailInfo> detailInfos = new ArrayList<OrderDetailInfo>();
							for (int j = 0; j < infoList.length(); j++) {
								JSONObject item = (JSONObject) infoList.opt(j);
								OrderDetailInfo infoItem = new OrderDetailInfo();
								String orderId = item.getString("orderId");
								infoItem.setOrderId(orderId);
								
								String orderItemId = item.getString("id");
								infoItem.setOrderItemId(orderItemId);
								// Server keys are renamed on the way in: productName and productId
								// become the clothes name and id, washType and configId become the
								// discount name and id, flaw becomes the defect and attach becomes
								// the annex.
								String clothesName = item.getString("productName");
								infoItem.setClothesName(clothesName);
								String clothesId = item.getString("productId");
								infoItem.setClothesId(clothesId);
								
								// The item quantity is kept as a string, unlike the order-level
								// num, which is read as an int.
								String clothesNum = item.getString("num");
								infoItem.setClothesNum(clothesNum);
								String clothesUnit = item.getString("unit");
								infoItem.setClothesUnit(clothesUnit);
								if(!item.isNull("price")){
									double realPrice = item.getDouble("price");
									infoItem.setRealPrice(realPrice);
								}
								
								if(!item.isNull("initPrice")){
									double initPrice = item.getDouble("initPrice");
									infoItem.setInitPrice(initPrice);
								}
								
								String discountName = item.getString("washType");
								infoItem.setDiscountName(discountName);
								String discountId = item.getString("configId");
								infoItem.setDiscountId(discountId);
								if(!item.isNull("barcode")){
									String barcode = item.getString("barcode");
									infoItem.setBarcode(barcode);
								}
								
								String hangPointName = item.getString("hangpointName");
								infoItem.setHangpointName(hangPointName);
								String hangPointNumber = item.getString("hangpointNumber");
								infoItem.setHangpointNumber(hangPointNumber);
								String washFlag = item.getString("washFlag");
								infoItem.setWashFlag(washFlag);
								String pickerFlag = item.getString("pickupFlag");
								infoItem.setPickupFlag(pickerFlag);
								
								String intro = item.getString("intro");
								infoItem.setIntro(intro);
								String brandName = item.getString("brand");
								infoItem.setBrandName(brandName);
								String colorName = item.getString("color");
								infoItem.setColorName(colorName);
								String defectName = item.getString("flaw");
								infoItem.setDefectName(defectName);
								String annexName = item.getString("attach");
								infoItem.setAnnexName(annexName);
								
								if(!item.isNull("sendWashFlag")){
									int sendWash = item.getInt("sendWashFlag");
									infoItem.setSendwashFlag(sendWash);
								}
								detailInfos.add(infoItem);
							}
							info.setDetailInfos(detailInfos);
						}
					}
					if(!temp.isNull("hpOnPay")){
						int hpOnPay = temp.getInt("hpOnPay");
						info.setHpOnPay(hpOnPay);
					}
					// Orders keep the server's array order in the returned list.
					list.add(info);
				}
			}
		}
		return list;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	/**
	 * Returns false for every code and takes no action of its own.
	 */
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

	/**
	 * Passes the failure message straight to the listener and returns false.
	 */
	@Override
	public boolean requestFailed(String msg) {
		listener.failBack(msg);
		return false;
	}

	/**
	 * Forwards obj unchanged to the listener.
	 */
	@Override
	public void requestSuccess(Object obj) {
		listener.successBack(obj);
	}

}
