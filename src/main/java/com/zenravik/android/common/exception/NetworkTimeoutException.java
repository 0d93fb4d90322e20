/*
 * Signals a timed-out request with a fixed message, which RequestBase reports as a timeout.
 */
package com.zenravik.android.common.exception;

/**
 * 网络请求超时异常
 */
public class NetworkTimeoutException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	public NetworkTimeoutException() {
		super("NetworkTimeoutException");
	}
}
