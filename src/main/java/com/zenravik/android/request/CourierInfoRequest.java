/*
 * Fetches the list of couriers from the fetchSenders endpoint and maps the reply's users array
 * into CourierInfo objects for the listener. The constructor starts the task with no parameters;
 * parserData builds the list and the success and failure callbacks forward to the listener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.CourierInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourierInfoRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;

    public CourierInfoRequest(Context context, RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/fetchSenders/";
        this.listener = listener;
        onStartTaskPost(context, this, url, null);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        // Null for a non-success code and for an empty users array; otherwise one CourierInfo per
        // array element, in array order.
        List<CourierInfo> courierList = null;
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            JSONArray usersListJson = jo.getJSONArray("users");
            if (usersListJson != null && usersListJson.length() > 0) {
                courierList = new ArrayList<CourierInfo>();
                for (int i = 0; i < usersListJson.length(); i++) {
                    CourierInfo courierInfo = new CourierInfo();
                    JSONObject cJson = (JSONObject) usersListJson.opt(i);
                    // id is optional and read as an int, so a null or absent id leaves the
                    // CourierInfo's default; name and phone are required, and a missing one aborts
                    // the whole parse with JSONException.
                    if (!cJson.isNull("id")) {
                        int id = cJson.getInt("id");
                        courierInfo.setId(id);
                    }
                    String name = cJson.getString("name");
                    courierInfo.setName(name);
                    String phone = cJson.getString("phone");
                    courierInfo.setPhone(phone);
                    courierList.add(courierInfo);
                }
            }
        }
        return courierList;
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
        // Returns true after forwarding, as AddOrderRequest does; the other requests return false.
        return true;
    }

    @Override
    public void uploadProgress(long sumSize, long load) {

    }

    @Override
    public void requestCancel() {

    }
}
