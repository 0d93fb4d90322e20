/*
 * Sends a pylon id and a barcode to the batchHangpoint endpoint and turns a successful reply into
 * one BatchHangpointInfo handed to the listener. The constructor fills the two parameters and
 * starts the task immediately through onStartTaskPost with itself as the callback; parserData maps
 * the reply and the success and failure callbacks forward to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.BatchHangpointInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchHangpointRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;

    public BatchHangpointRequest(Context context, String pylonsId, String barcode, RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/batchHangpoint/";
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pylonsId", pylonsId);
        params.put("barcode", barcode);
        onStartTaskPost(context, this, url, params);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        BatchHangpointInfo batchHangpointInfo = null;
        // Any code other than the success code gives null.
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            batchHangpointInfo = new BatchHangpointInfo();

            // All five keys are required, since a missing one makes getString throw JSONException.
            // Some keys are renamed on the way in: name becomes the pylon name and pylonsNumber
            // the point number.
            String pylonsId = jo.getString("pylonsId");
            batchHangpointInfo.setPylonsId(pylonsId);

            String pylonsName = jo.getString("name");
            batchHangpointInfo.setPylonsName(pylonsName);

            String pylonsNumber = jo.getString("pylonsNumber");
            batchHangpointInfo.setPointNumber(pylonsNumber);

            String clothesName = jo.getString("clothesName");
            batchHangpointInfo.setClothesName(clothesName);

            String clothesInfo = jo.getString("clothesInfo");
            batchHangpointInfo.setClothesInfo(clothesInfo);
        }
        return batchHangpointInfo;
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
        // Returns false after forwarding, unlike AddOrderRequest.
        return false;
    }

    @Override
    public void uploadProgress(long sumSize, long load) {

    }

    @Override
    public void requestCancel() {

    }
}
