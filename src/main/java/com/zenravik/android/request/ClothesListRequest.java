/*
 * Loads the catalogue used when entering clothes from the get_clothes_list endpoint: the clothes
 * types with their items, and the brand, color, defect, annex and discount choices. The
 * constructor starts the task with no parameters. parserData builds one ClothesListInfo holding a
 * two-level list of types and their clothes, four plain name lists and a list of discount entries,
 * and the listener receives it through requestSuccess.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ClothesDiscountInfo;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesListInfo;
import com.zenravik.android.model.ClothesTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClothesListRequest extends RequestBase implements RequestCallback {

    private RequestListener listener;

    public ClothesListRequest(Context context, RequestListener listener) {
        super();
        String url = Tools.getApiAddress() + "/api/mobile/get_clothes_list/";
        this.listener = listener;
        // No parameters are sent; a null map is passed rather than an empty one.
        onStartTaskPost(context, this, url, null);
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        ClothesListInfo clothesListInfo = null;
        // On success the result is never null, even when every array is empty; only a non-success
        // code yields null.
        if (responseCode == RequestCode_SUCCESS_OPERATION) {
            clothesListInfo = new ClothesListInfo();
            // All six arrays, list, brandList, colorList, defectList, annexList and discountList,
            // must be present, because getJSONArray throws JSONException on a missing key and the
            // whole parse then fails.
            JSONArray clothesListJson = jo.getJSONArray("list");
            // An empty array skips the setter, so the matching field of ClothesListInfo keeps its
            // default instead of receiving an empty list; the same holds for each array below.
            if (clothesListJson != null && clothesListJson.length() > 0) {
                List<ClothesTypeInfo> clothesList = new ArrayList<ClothesTypeInfo>();
                for (int i = 0; i < clothesListJson.length(); i++) {
                    ClothesTypeInfo clothesTypeInfo = new ClothesTypeInfo();
                    // Each type entry must be a JSON object carrying typeId, typeName and a
                    // clothesList array, or the parse fails.
                    JSONObject cJson = (JSONObject) clothesListJson.opt(i);
                    String typeId = cJson.getString("typeId");
                    clothesTypeInfo.setTypeId(typeId);
                    String typeName = cJson.getString("typeName");
                    clothesTypeInfo.setTypeName(typeName);
                    JSONArray clothesJson = cJson.getJSONArray("clothesList");
                    // A type with no clothes is still added to the list, only without
                    // setClothesInfos being called.
                    if (clothesJson != null && clothesJson.length() > 0) {
                        List<ClothesInfo> clothesInfo = new ArrayList<ClothesInfo>();
                        for (int j = 0; j < clothesJson.length(); j++) {
                            ClothesInfo mClothesInfo = new ClothesInfo();
                            JSONObject mJson = (JSONObject) clothesJson.opt(j);
                            String name = mJson.getString("name");
                            mClothesInfo.setName(name);
                            // price is read with getString and stored as text, not parsed as a
                            // number.
                            String price = mJson.getString("price");
                            mClothesInfo.setPrice(price);
                            String clothesId = mJson.getString("clothesId");
                            mClothesInfo.setClothesId(clothesId);
                            String picUrl = mJson.getString("picUrl");
                            mClothesInfo.setPicUrl(picUrl);
                            clothesInfo.add(mClothesInfo);
                        }
                        clothesTypeInfo.setClothesInfos(clothesInfo);
                    }
                    clothesList.add(clothesTypeInfo);
                }
                clothesListInfo.setClothesTypeList(clothesList);
            }
            JSONArray brandListJson = jo.getJSONArray("brandList");
            if (brandListJson != null && brandListJson.length() > 0) {
                // The brand, color, defect and annex arrays hold objects with one name each and
                // are flattened to plain strings, e.g. entries with brandName A and brandName B
                // become the list A, B.
                List<String> brandList = new ArrayList<String>();
                for (int i = 0; i < brandListJson.length(); i++) {
                    JSONObject cJson = (JSONObject) brandListJson.opt(i);
                    String brandName = cJson.getString("brandName");
                    brandList.add(brandName);
                }
                clothesListInfo.setBrandList(brandList);
            }
            JSONArray colorListJson = jo.getJSONArray("colorList");
            if (colorListJson != null && colorListJson.length() > 0) {
                List<String> colorNames = new ArrayList<String>();
                for (int i = 0; i < colorListJson.length(); i++) {
                    JSONObject cJson = (JSONObject) colorListJson.opt(i);
                    String colorName = cJson.getString("colorName");
                    colorNames.add(colorName);
                }
                clothesListInfo.setColorNames(colorNames);
            }
            JSONArray defectListJson = jo.getJSONArray("defectList");
            if (defectListJson != null && defectListJson.length() > 0) {
                List<String> defectList = new ArrayList<String>();
                for (int i = 0; i < defectListJson.length(); i++) {
                    JSONObject cJson = (JSONObject) defectListJson.opt(i);
                    String defectName = cJson.getString("defectName");
                    defectList.add(defectName);
                }
                clothesListInfo.setDefectList(defectList);
            }
            JSONArray annexListJson = jo.getJSONArray("annexList");
            if (annexListJson != null && annexListJson.length() > 0) {
                List<String> annexList = new ArrayList<String>();
                for (int i = 0; i < annexListJson.length(); i++) {
                    JSONObject cJson = (JSONObject) annexListJson.opt(i);
                    String annexName = cJson.getString("annexName");
                    annexList.add(annexName);
                }
                clothesListInfo.setAnnexList(annexList);
            }
            JSONArray discountListJson = jo.getJSONArray("discountList");
            if (discountListJson != null && discountListJson.length() > 0) {
                // Discounts keep both id and name, unlike the name-only lists above.
                List<ClothesDiscountInfo> clothesDiscountInfos = new ArrayList<ClothesDiscountInfo>();
                for (int i = 0; i < discountListJson.length(); i++) {
                    ClothesDiscountInfo clothesDiscountInfo = new ClothesDiscountInfo();
                    JSONObject cJson = (JSONObject) discountListJson.opt(i);
                    String discountId = cJson.getString("discountId");
                    clothesDiscountInfo.setDiscountId(discountId);
                    String discountName = cJson.getString("discountName");
                    clothesDiscountInfo.setDiscountName(discountName);
                    clothesDiscountInfos.add(clothesDiscountInfo);
                }
                clothesListInfo.setClothesDiscountInfos(clothesDiscountInfos);
            }
        }
        return clothesListInfo;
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
