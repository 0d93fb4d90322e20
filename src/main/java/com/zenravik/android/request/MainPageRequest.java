/*
 * Fetches main page data with a parameterless post and builds a MainPageInfo from a successful
 * reply. The model holds an unread message count, a banner list, a message list and four order
 * counters. The constructor starts the request with this object as the callback, and parserData
 * does all the mapping. The success and failure callbacks only pass results on to the
 * RequestListener.
 */
package com.zenravik.android.request;

import android.content.Context;

import com.zenravik.android.common.network.RequestBase;
import com.zenravik.android.common.network.RequestCallback;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.BannerInfo;
import com.zenravik.android.model.MainPageInfo;
import com.zenravik.android.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageRequest extends RequestBase implements RequestCallback{
	
	private RequestListener listener;
	
	public MainPageRequest(Context context, RequestListener listener){
		String url    = Tools.getApiAddress() + "/api/mobile/mainpage/";
		this.listener = listener;
		onStartTaskPost(context, this, url, null);
	}
	
	@Override
	public Object parserData(JSONObject object) throws JSONException {
		MainPageInfo mainPageInfo = null;
		// Any other code returns null. bannerUrl, msgList and ordersInfo are required, because
		// getJSONArray and getJSONObject throw JSONException when a key is missing. msgNumber and
		// the counters are optional.
		if(responseCode == RequestCode_SUCCESS_OPERATION){
			mainPageInfo = new MainPageInfo();
			if (!object.isNull("msgNumber")) {
				int msgNumber = object.getInt("msgNumber");
				mainPageInfo.setMsgNumber(msgNumber);
			}
			JSONArray  bannerJson = object.getJSONArray("bannerUrl");
			// An empty array leaves the banner list unset instead of storing an empty list. Each
			// entry must hold imgUrl and linkUrl.
			if(bannerJson != null && bannerJson.length() > 0){
				List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
				for (int i = 0; i < bannerJson.length(); i++) {
					 JSONObject cJson = (JSONObject)bannerJson.opt(i);
					 BannerInfo bannerInfo = new BannerInfo();
					 String imgUrl = cJson.getString("imgUrl");
					 bannerInfo.setImgUrl(imgUrl);
					 String linkUrl = cJson.getString("linkUrl");
					 bannerInfo.setLinkUrl(linkUrl);
					 bannerInfos.add(bannerInfo);
				}
				mainPageInfo.setBannerInfos(bannerInfos);
			}
			
			JSONArray  msgJson = object.getJSONArray("msgList");
			// The same rule as for banners applies: an empty msgList leaves the message list
			// unset. readFlag may be absent or null, and the model then keeps its default.
			if(msgJson != null && msgJson.length() > 0){
				List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
				for (int i = 0; i < msgJson.length(); i++) {
					 JSONObject cJson = (JSONObject)msgJson.opt(i);
					 MessageInfo messageInfo = new MessageInfo();
					 String title = cJson.getString("title");
					 messageInfo.setTitle(title);
					 String url = cJson.getString("url");
					 messageInfo.setUrl(url);
					 if (!cJson.isNull("readFlag")) {
						 int readFlag = cJson.getInt("readFlag");
						 messageInfo.setReadFlag(readFlag);
					 }
					 messageInfos.add(messageInfo);
				}
				mainPageInfo.setMessageInfos(messageInfos);
			}
			
			// Each of the four counters is read on its own. For example, an ordersInfo holding
			// only shangmen: 2 sets the home count to 2 and leaves the other three at their
			// defaults.
			JSONObject ordersInfoJson = object.getJSONObject("ordersInfo");
			if (!ordersInfoJson.isNull("shangmen")) {
				int homeClothesNum = ordersInfoJson.getInt("shangmen");
				mainPageInfo.setHomeClothesNum(homeClothesNum);
			}
			if (!ordersInfoJson.isNull("songxi")) {
				int sentWashNum = ordersInfoJson.getInt("songxi");
				mainPageInfo.setSentWashNum(sentWashNum);
			}
			if (!ordersInfoJson.isNull("shanggua")) {
				int hangingNum = ordersInfoJson.getInt("shanggua");
				mainPageInfo.setHangingNum(hangingNum);
			}
			if (!ordersInfoJson.isNull("quyi")) {
				int getClothesNum = ordersInfoJson.getInt("quyi");
				mainPageInfo.setGetClothesNum(getClothesNum);
			}
		}
		return mainPageInfo;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object model) {

		
	}

	@Override
	public boolean handleCode(int responseCode, String msg) {
		return false;
	}

	@Override
	public boolean requestFailed(String msg) {
		listener.failBack(msg);
		return false;
	}

	@Override
	public void requestSuccess(Object model) {
		listener.successBack(model);		
	}

	@Override
	public void uploadProgress(long total, long current) {

	}

	@Override
	public void requestCancel() {
		
	}
}
