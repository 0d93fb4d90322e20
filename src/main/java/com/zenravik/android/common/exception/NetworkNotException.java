/*
 * Signals that no network is available, always carrying the same fixed message.
 */
package com.zenravik.android.common.exception;

public class NetworkNotException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	public NetworkNotException() {
		super("NetworkNotAvailableException");
	}

}
