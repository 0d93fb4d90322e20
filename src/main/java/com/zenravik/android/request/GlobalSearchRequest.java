/*
 * Runs one free-text search and turns the reply into a SearchInfo. The result holds the matching
 * orders, each with its item lines, and the matching members. The constructor posts queryValue
 * with itself as the callback, and parserData reads orderList first and then memberList. Success
 * and failure callbacks forward to the listener. Fields read behind an isNull check are optional,
 * while fields read directly must be present or the whole parse throws.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.SearchInfo;
import com.zenravik.android.model.VipUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchRequest extends RequestBase implements RequestCallback{
	/**
	 * Set once in the constructor; both callbacks use it without a null check.
	 */
	private RequestListener listener;
	
	public GlobalSearchRequest(Context context, String queryValue ,RequestListener _listener) {
		// Only queryValue is sent; how it matches orders or members is decided by the server.
		String url = Tools.getApiAddress() + "/api/mobile/globalSearch/";
		listener = _listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("queryValue", queryValue);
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
		return false;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
		
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// Null only for a non-success code. On success the SearchInfo is returned even when both
		// lists are empty, and in that case neither list setter is called.
		SearchInfo search = null;
		
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			search = new SearchInfo();
			
			// orderList is required, because getJSONArray throws when it is missing, while an
			// empty array only leaves the orders unset.
			JSONArray orderList = json.getJSONArray("orderList");
			if( (null != orderList) && (orderList.length() > 0) ){
				List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				for(int i = 0; i < orderList.length(); i++){
					OrderInfo orderInfo = new OrderInfo();
					
					// opt returns the raw element, so an element that is not an object makes the
					// cast throw ClassCastException rather than JSONException.
					JSONObject cJSONObject = (JSONObject)orderList.opt(i);
					
					// id, orderNo, createTime, queryCode, name, phone, address, memberId, told,
					// payTime and finishTime are all read with getString and must be present; the
					// numeric order fields are optional.
					String orderId = cJSONObject.getString("id");
					orderInfo.setOrderId(orderId);
					
					String orderNo = cJSONObject.getString("orderNo");
					orderInfo.setOrderNo(orderNo);
					
					String createTime = cJSONObject.getString("createTime");
					orderInfo.setCreateTime(createTime);

                    // type is optional, and when it is absent setOrderType is not called.
                    if(!cJSONObject.isNull("type")){
                        int orderType = cJSONObject.getInt("type");
                        orderInfo.setOrderType(orderType);
                    }
					
					String queryCode = cJSONObject.getString("queryCode");
					orderInfo.setQueryCode(queryCode);
					
					if (!cJSONObject.isNull("status")){
						int orderStatus = cJSONObject.getInt("status");
						orderInfo.setOrderStatus(orderStatus);
					}
					
					// The order's name, phone and address keys are stored as the client's details.
					String clientName = cJSONObject.getString("name");
					orderInfo.setClientName(clientName);
					
					String clientPhone = cJSONObject.getString("phone");
					orderInfo.setClientPhone(clientPhone);
					
					String clientAddress = cJSONObject.getString("address");
					orderInfo.setClientAddress(clientAddress);
					
					String memberId = cJSONObject.getString("memberId");
					orderInfo.setMemberId(memberId);
					
					if(!cJSONObject.isNull("num")){
						int clothesNum = cJSONObject.getInt("num");
						orderInfo.setClothesNum(clothesNum);
					}
					
					if(!cJSONObject.isNull("initialPrice")){
						double initialPrice = cJSONObject.getDouble("initialPrice");
						orderInfo.setInitialPrice(initialPrice);
					}
					
					if(!cJSONObject.isNull("realPrice")){
						double realPrice = cJSONObject.getDouble("realPrice");
						orderInfo.setRealPrice(realPrice);
					}
					
					if(!cJSONObject.isNull("discount")){
						int discount = cJSONObject.getInt("discount");
						orderInfo.setDiscount(discount);
					}
					
					String clientTold = cJSONObject.getString("told");
					orderInfo.setClientTold(clientTold);
					
					String payTime = cJSONObject.getString("payTime");
					orderInfo.setPayTime(payTime);
					
					String finishTime = cJSONObject.getString("finishTime");
					orderInfo.setFinishTime(finishTime);
					
					if(!cJSONObject.isNull("shipType")){
						int shipType = cJSONObject.getInt("shipType");
						orderInfo.setShipType(shipType);
					}
					
					if(!cJSONObject.isNull("payFlag")){
						int payFlag = cJSONObject.getInt("payFlag");
						orderInfo.setPayFlag(payFlag);
					}
					
					if(!cJSONObject.isNull("payAccount")){
						int payAccount = cJSONObject.getInt("payAccount");
						orderInfo.setPayAccount(payAccount);
					}
					
					// nextStatus holds one status code or two separated by a comma
					if(!cJSONObject.isNull("nextStatus")){
						// For example, "3,5" sets status1 to 3, status2 to 5 and the count to 2,
						// and "4" sets status1 to 4 and the count to 1. Parts after the second are
						// ignored, and a non-numeric part throws NumberFormatException.
						String nextStatus = cJSONObject.getString("nextStatus");
						if(nextStatus.contains(",")){
							String[] status = nextStatus.split(",");
							int status1 = Integer.parseInt(status[0]);
							int status2 = Integer.parseInt(status[1]);
							orderInfo.setNextStatus1(status1);
							orderInfo.setNextStatus2(status2);
							orderInfo.setNextStatusNum(2);
						}else{
							int status = Integer.parseInt(nextStatus);
							orderInfo.setNextStatus1(status);
							orderInfo.setNextStatusNum(1);
						}
					}
					
					// Split the same way as nextStatus, and it also sets the count, so when both
					// keys are present the count from nextStatusName overwrites the one from
					// nextStatus.
					if(!cJSONObject.isNull("nextStatusName")){
						String nextStatusName = cJSONObject.getString("nextStatusName");
						if(nextStatusName.contains(",")){
							String statuNames[] = nextStatusName.split(",");
							String statusName1 = statuNames[0];
							String statusName2 = statuNames[1];
							orderInfo.setNextStatusName1(statusName1);
							orderInfo.setNextStatusName2(statusName2);
							orderInfo.setNextStatusNum(2);
						}else{
							orderInfo.setNextStatusName1(nextStatusName);
							orderInfo.setNextStatusNum(1);
						}
					}
					
					if(!cJSONObject.isNull("hpOnPay")){
						int hpOnPay = cJSONObject.getInt("hpOnPay");
						orderInfo.setHpOnPay(hpOnPay);
					}
					
					// orderItemList is optional, unlike orderList, and an empty array leaves the
					// order's detail list unset.
					if(!cJSONObject.isNull("orderItemList")){
						JSONArray orderItemList = cJSONObject.getJSONArray("orderItemList");
						if( (null != orderItemList) && (orderItemList.length() > 0) ){
							List<OrderDetailInfo> orderDeatilInfos = new ArrayList<OrderDetailInfo>();
							for(int j = 0; j < orderItemList.length(); j++){
								JSONObject cOrderItemJSONObject = (JSONObject)orderItemList.opt(j);
								OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
								
								String itemOrderId = cOrderItemJSONObject.getString("orderId");
								orderDetailInfo.setOrderId(itemOrderId);
								
								String orderItemId = cOrderItemJSONObject.getString("id");
								orderDetailInfo.setOrderItemId(orderItemId);
								
								String productName = cOrderItemJSONObject.getString("productName");
								// productName, productId, num and unit map to the clothes name,
								// id, count and unit, and the count stays a string.
								orderDetailInfo.setClothesName(productName);
								
								String clothesId = cOrderItemJSONObject.getString("productId");
								orderDetailInfo.setClothesId(clothesId);
								
								String num = cOrderItemJSONObject.getString("num");
								orderDetailInfo.setClothesNum(num);
								
								String unit = cOrderItemJSONObject.getString("unit");
								orderDetailInfo.setClothesUnit(unit);
								
								if(!cOrderItemJSONObject.isNull("price")){
									double price = cOrderItemJSONObject.getDouble("price");
									// The item's price key is stored as its real price, and
									// initPrice as its initial price.
									orderDetailInfo.setRealPrice(price);
								}
								
								if(!cOrderItemJSONObject.isNull("initPrice")){
									double initPrice = cOrderItemJSONObject.getDouble("initPrice");
									orderDetailInfo.setInitPrice(initPrice);
								}
								
								// washType and configId are stored as the discount name and
								// discount id.
								String discountName = cOrderItemJSONObject.getString("washType");
								orderDetailInfo.setDiscountName(discountName);
								
								String discountId = cOrderItemJSONObject.getString("configId");
								orderDetailInfo.setDiscountId(discountId);
								
							    // barcode is the only optional string in an item, and the
							    // hangpoint, flag and description fields below it are required.
							    if(!cOrderItemJSONObject.isNull("barcode")){
							    	String barcode = cOrderItemJSONObject.getString("barcode");
								    orderDetailInfo.setBarcode(barcode);
							    }
								
								String hangpointName = cOrderItemJSONObject.getString("hangpointName");
								orderDetailInfo.setHangpointName(hangpointName);
								
								String hangpointNumber = cOrderItemJSONObject.getString("hangpointNumber");
								orderDetailInfo.setHangpointNumber(hangpointNumber);
								
								String washFlag = cOrderItemJSONObject.getString("washFlag");
								orderDetailInfo.setWashFlag(washFlag);
								
								String pickupFlag = cOrderItemJSONObject.getString("pickupFlag");
								orderDetailInfo.setPickupFlag(pickupFlag);
								
								String intro = cOrderItemJSONObject.getString("intro");
								orderDetailInfo.setIntro(intro);
								
								// brand, color, flaw and attach are stored as the brand, color,
								// defect and annex names.
								String brandName = cOrderItemJSONObject.getString("brand");
								orderDetailInfo.setBrandName(brandName);
								
								String colorName = cOrderItemJSONObject.getString("color");
								orderDetailInfo.setColorName(colorName);
								
								String defectName = cOrderItemJSONObject.getString("flaw");
								orderDetailInfo.setDefectName(defectName);
								
								String annexName = cOrderItemJSONObject.getString("attach");
								orderDetailInfo.setAnnexName(annexName);
								
								if(!cOrderItemJSONObject.isNull("sendWashFlag")){
									int sendWashFlag = cOrderItemJSONObject.getInt("sendWashFlag");
									orderDetailInfo.setSendwashFlag(sendWashFlag);
								}
								
								orderDeatilInfos.add(orderDetailInfo);
							}
							orderInfo.setDetailInfos(orderDeatilInfos);
						}
					}
					orderInfos.add(orderInfo);
				}
				search.setOrderInfos(orderInfos);
			}	
			// memberList is required, even when orderList was empty.
			JSONArray memberList = json.getJSONArray("memberList");
			if( (null != memberList) && (memberList.length() > 0) ){
				List<VipUserInfo> vipUserInfos = new ArrayList<VipUserInfo>();
				for(int i = 0; i < memberList.length(); i++){
					VipUserInfo vipUserInfo = new VipUserInfo();
					
					JSONObject cJSONObject = (JSONObject)memberList.opt(i);
					
					// Every member field is read without an isNull check, so a missing field, or
					// an int field that cannot be read as a number, throws and discards the whole
					// search result.
					String vipId = cJSONObject.getString("id");
					vipUserInfo.setVipId(vipId);
					
					String cardNo = cJSONObject.getString("cardNo");
					vipUserInfo.setCardNo(cardNo);
					
					String regTime = cJSONObject.getString("regTime");
					vipUserInfo.setRegTime(regTime);
					
					// jifen is stored as the integral. balance and activityBalance stay strings,
					// while discount, status, userCategory and couponAmount are ints.
					int integral = cJSONObject.getInt("jifen");
					vipUserInfo.setIntegral(integral);
					
					String balance = cJSONObject.getString("balance");
					vipUserInfo.setBalance(balance);
					
					int discount = cJSONObject.getInt("discount");
					vipUserInfo.setDiscount(discount);
					
					int userStatus = cJSONObject.getInt("status");
					vipUserInfo.setUserStatus(userStatus);
					
					String nickName = cJSONObject.getString("nickName");
					vipUserInfo.setNickName(nickName);
					
					int userCategory = cJSONObject.getInt("userCategory");
					vipUserInfo.setUserCategory(userCategory);
					
					String userName = cJSONObject.getString("name");
					vipUserInfo.setUserName(userName);
					
					// mobile is stored as the phone number.
					String phoneNum = cJSONObject.getString("mobile");
					vipUserInfo.setPhoneNum(phoneNum);
					
					String userAdress = cJSONObject.getString("address");
					vipUserInfo.setUserAdress(userAdress);
					
					String activityBalance = cJSONObject.getString("activityBalance");
					vipUserInfo.setActivityBalance(activityBalance);
					
					int couponAmount = cJSONObject.getInt("couponAmount");
					vipUserInfo.setCouponAmount(couponAmount);
					vipUserInfos.add(vipUserInfo);
				}
				search.setVipUserInfos(vipUserInfos);
			}
		}
		return search;
	}

	@Override
	public void requestSuccess(Object result) {
		listener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currSize) {
		
	}
}
