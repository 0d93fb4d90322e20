/*
 * Its handleCode returns nothing, unlike the boolean handleCode that the request classes implement
 * from RequestCallback.
 */
package com.zenravik.android.request;

/**
* 处理错误码回调接口
*/
public interface HandleCodeCallback {

	public abstract void handleCode(int code,String message);
	
}
