/*
 * Adds or edits one clothing item on an existing order through the clothes_orderitemEdit endpoint
 * and folds the reply back into the caller's own order objects. The constructor keeps the
 * OrderInfo and OrderDetailInfo it was given, builds the parameters from them and starts the task.
 * On success parserData writes the returned item id into the detail, updates the order's count and
 * prices, appends the detail to the order's list and returns that same OrderInfo to the listener,
 * so the caller sees its objects changed in place.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClothesAddRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;
    /**
     * Kept so parserData can update the caller's instance; this is the object returned on success.
     */
    private OrderInfo orderInfo;
    private OrderDetailInfo orderDetailInfo;

    public ClothesAddRequest(Context context,
                             OrderInfo orderInfo,
                             OrderDetailInfo orderDetailInfo,
                             RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/clothes_orderitemEdit/";
        this.listener = listener;
        this.orderInfo = orderInfo;
        this.orderDetailInfo = orderDetailInfo;
        Map<String, String> params = new HashMap<String, String>();
        String brandName = orderDetailInfo.getBrandName();
        String colorName = orderDetailInfo.getColorName();
        String defectName = orderDetailInfo.getDefectName();
        String annexName = orderDetailInfo.getAnnexName();
        params.put("orderId", orderInfo.getOrderId());
        params.put("clothesId", orderDetailInfo.getClothesId());
        // The four attribute names are joined with slashes, e.g. brand A, color red, defect none
        // and annex belt give A/red/none/belt; a null name turns into the text null inside this
        // string, while the separate brand, color, flaw and attach entries carry the raw values.
        params.put("attribute", brandName + "/" + colorName + "/" + defectName + "/" + annexName);
        params.put("discountId", orderDetailInfo.getDiscountId());
        params.put("orderItemId", orderDetailInfo.getOrderItemId());
        params.put("price", String.valueOf(orderDetailInfo.getRealPrice()));
        params.put("brand", brandName);
        params.put("color", colorName);
        params.put("flaw", defectName);
        params.put("attach", annexName);
        onStartTaskPost(context, this, url, params);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        // The local orderInfo shadows the field, which is why the field is reached through this.
        OrderInfo orderInfo = null;
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            // orderItemId is required and overwrites the id the detail was sent with; if it is
            // missing, getString throws before anything is changed, so neither object is touched.
            String orderItemId = jo.getString("orderItemId");
            orderDetailInfo.setOrderItemId(orderItemId);
            // Count and prices are optional; each absent or null key leaves the order's current
            // value in place.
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
            // Reached only after the required orderItemId was read, so a reply without it never
            // appends the detail.
            this.orderInfo.addOrderDetailInfoToList(orderDetailInfo);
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
