package com.zenravik.android.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程请求处理
 */
public interface RequestCallback {
	/**
	 * 结果解析
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	Object parserData(JSONObject result) throws JSONException;
	/**
	 * 成功处理
	 * @param result
	 */
	void requestSuccess(Object result);
	/**
	 * 取消事件
	 */
	void requestCancel();
	/**
	 * 以子线程的方式进行数据解析
	 * @param dataObject
	 */
	void requestParserFinishedOnAysncTask(Object dataObject);
	/**
	 * 
	 * @param code
	 * @param message
	 * @return true代表已经处理，false代表未处理
	 */
	boolean handleCode(int code,String message);
	/**
	 * 失败处理
	 * @param responseMessage
	 * @return
	 */
	boolean requestFailed(String responseMessage);
	/**
	 * 上传进度
	 * @param currentLength
	 * @param targetLength
	 */
	void uploadProgress(long currentLength,long targetLength);
}
