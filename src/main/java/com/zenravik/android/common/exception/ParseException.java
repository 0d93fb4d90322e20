/*
 * Wraps whatever made a reply fail to parse in RequestBase.
 */
package com.zenravik.android.common.exception;

/**
 * 解析异常
 */
public class ParseException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	public ParseException(Throwable tr) {
		super(tr);
	}
}
