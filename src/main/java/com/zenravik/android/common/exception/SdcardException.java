package com.zenravik.android.common.exception;

/**
 * 存储卡异常
 */
public class SdcardException extends CustomException {
	
	private static final long serialVersionUID = 1L;

	public static final int ERROR_WRITE = 1;		//无法写入
	public static final int ERROR_UNMOUNTED = 2;	//存储卡未挂载
	public static final int ERROR_FULL = 3;			//存储卡已满

	private int errorCode;

	/**
	 * errorCode should be ERROR_WRITE, ERROR_UNMOUNTED or ERROR_FULL. Any other value is stored
	 * unchanged.
	 */
	public SdcardException(int errorCode) {
		// Fixed message; the code tells the cause.
		super("SdcardException");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
