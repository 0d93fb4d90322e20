/*
 * Submits a new order for a member to the addOrder endpoint and turns the reply into an OrderInfo
 * for the caller's listener. The constructor builds the parameter map and starts the task at once
 * through the inherited onStartTaskPost, passing itself as the callback. parserData maps the
 * reply, and requestSuccess and requestFailed forward the result or the message to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderRequest extends RequestBase implements RequestCallback {

    /**
     * Receives every result and failure message; it is assigned before onStartTaskPost, so it is
     * in place before the started task can call back.
     */
    private RequestListener listener;

    public AddOrderRequest(Context context,
                           String memberId,
                           String orderName,
                           String orderPhone,
                           String orderAddress,
                           RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/addOrder/";
        this.listener = listener;
        // Server keys differ from the constructor's parameter names: orderName is sent as name,
        // orderPhone as phone and orderAddress as address.
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);
        params.put("name", orderName);
        params.put("phone", orderPhone);
        params.put("address", orderAddress);
        onStartTaskPost(context, this, url, params);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        OrderInfo orderInfo = null;
        // Only the success code yields an object; any other code returns null, so the listener may
        // be given null.
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            orderInfo = new OrderInfo();

            // orderId, orderNo, memberId and queryCode are required: getString throws
            // JSONException when a key is missing, which ends the whole parse.
            String orderId = jo.getString("orderId");
            orderInfo.setOrderId(orderId);

            String orderNo = jo.getString("orderNo");
            orderInfo.setOrderNo(orderNo);

            // discount is optional; isNull is true for an absent key or a JSON null, and then
            // setDiscount is skipped so the OrderInfo keeps its default.
            if (!jo.isNull("discount")) {
                int discount = jo.getInt("discount");
                orderInfo.setDiscount(discount);
            }

            String memberId = jo.getString("memberId");
            orderInfo.setMemberId(memberId);

            String queryCode = jo.getString("queryCode");
            orderInfo.setQueryCode(queryCode);
        }
        return orderInfo;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        return false;
    }

    @Override
    public void requestSuccess(Object resultJM) {
        listener.successBack(resultJM);
    }

    @Override
    public boolean requestFailed(String msg) {
        listener.failBack(msg);
        // Returns true to the base class after forwarding; CourierInfoRequest does the same, while
        // the other requests return false.
        return true;
    }

    @Override
    public void uploadProgress(long sumSize, long load) {

    }

    @Override
    public void requestCancel() {

    }
}
