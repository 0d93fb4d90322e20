package com.zenravik.android.common.exception;

/**
 * 网络连接错误（连接失败、读写出错或服务器返回非200）
 */
public class NetworkConnectException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The message is shown after "网络连接错误！", so it should be short, e.g. the HTTP status.
	 */
	public NetworkConnectException(String msg) {
		// RequestConnection passes either the HTTP status code or the IO error's message.
		super(msg);
	}
}
