/*
 * Marks a deliberately stopped request, which RequestBase's failure handling passes over silently.
 */
package com.zenravik.android.common.exception;

/**
 * 主动中断请求
 */
public class NetworkForceCloseException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	public NetworkForceCloseException() {
	}

	public NetworkForceCloseException(String msg) {
		super(msg);
	}
}
