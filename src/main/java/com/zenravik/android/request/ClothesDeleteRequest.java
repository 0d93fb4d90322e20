/*
 * Deletes one order item through the clothes_orderitemDelete endpoint and refreshes the totals of
 * the OrderInfo the caller passed in. Only the item id is sent; on success parserData copies the
 * returned count and prices into that same OrderInfo and hands it to the listener.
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

public class ClothesDeleteRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;
    /**
     * Updated in place on success and returned as the result.
     */
    private OrderInfo orderInfo;

    public ClothesDeleteRequest(Context context, OrderInfo orderInfo, String orderItemId, RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/clothes_orderitemDelete/";
        this.listener = listener;
        this.orderInfo = orderInfo;
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderItemId", orderItemId);
        onStartTaskPost(context, this, url, params);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        // Shadows the field, so the field is reached through this below.
        OrderInfo orderInfo = null;
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            // clothesNums, price and initPrice are each optional; an absent or null value keeps
            // the previous figure, e.g. a reply with only clothesNums 2 sets the count to 2 and
            // leaves both prices as they were.
            if (!jo.isNull("clothesNums")) {
                int clothesNum = jo.getInt("clothesNums");
                this.orderInfo.setClothesNum(clothesNum);
            }
            if (!jo.isNull("price")) {
                double realPrice = jo.getDouble("price");
                this.orderInfo.setRealPrice(realPrice);
            }
            if (!jo.isNull("initPrice")) {
                double initialPrice = jo.getDouble("initPrice");
                this.orderInfo.setInitialPrice(initialPrice);
            }
            // Only the totals change here; the order's detail list is left as it was.
            orderInfo = this.orderInfo;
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
        return false;
    }

    @Override
    public void uploadProgress(long sumSize, long load) {

    }

    @Override
    public void requestCancel() {

    }
}
