/*
 * Base checked exception; all four constructors forward to Exception, so one catch covers every
 * subclass.
 */
package com.zenravik.android.common.exception;

/**
 * 自定义异常的基类，网络请求的各种失败都由它的子类表示
 */
public class CustomException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public CustomException() {
	}

	public CustomException(String msg) {
		super(msg);
	}

	public CustomException(Throwable tr) {
		super(tr);
	}

	public CustomException(String msg, Throwable tr) {
		super(msg, tr);
	}
}
