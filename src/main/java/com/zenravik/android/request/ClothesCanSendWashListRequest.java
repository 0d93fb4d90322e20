/*
 * Asks the clothesCanSendWashList endpoint for the clothes of a given type that can be sent to
 * wash, and turns the reply's clothesList array into a list of CanSendNorvoRiaInfo for the
 * listener. The constructor posts the single clothesType parameter and starts the task; parserData
 * builds the list and the callbacks forward the result or the message.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.CanSendNorvoRiaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClothesCanSendWashListRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;

    public ClothesCanSendWashListRequest(Context context, String clothesType, RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/clothesCanSendWashList/";
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("clothesType", clothesType);
        onStartTaskPost(context, this, url, params);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        List<CanSendNorvoRiaInfo> clothesList = null;
        // The result is null for a non-success code and also for an empty array, so the listener
        // must read null as no clothes rather than expect an empty list.
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            // clothesList must be present: getJSONArray throws JSONException when the key is
            // missing or is not an array.
            JSONArray clothesListJson = jo.getJSONArray("clothesList");
            if (clothesListJson != null && clothesListJson.length() > 0) {
                clothesList = new ArrayList<CanSendNorvoRiaInfo>();
                for (int i = 0; i < clothesListJson.length(); i++) {
                    CanSendNorvoRiaInfo canSendNorvoRiaInfo = new CanSendNorvoRiaInfo();
                    // Each element must be a JSON object, or the cast fails with
                    // ClassCastException. The list follows the array's order, e.g. three entries
                    // give a list of three in the same order.
                    JSONObject mJson = (JSONObject) clothesListJson.opt(i);
                    // All four fields are required for each entry; one entry missing a key aborts
                    // the whole parse, so no partial list is returned.
                    String clothesId = mJson.getString("clothesId");
                    canSendNorvoRiaInfo.setClothesId(clothesId);
                    String barcode = mJson.getString("barcode");
                    canSendNorvoRiaInfo.setBarcode(barcode);
                    String clothesName = mJson.getString("clothesName");
                    canSendNorvoRiaInfo.setClothesName(clothesName);
                    String clothesRemark = mJson.getString("clothesRemark");
                    canSendNorvoRiaInfo.setClothesRemark(clothesRemark);
                    clothesList.add(canSendNorvoRiaInfo);
                }
            }
        }
        return clothesList;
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
