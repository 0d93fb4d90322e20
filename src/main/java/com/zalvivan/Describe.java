package com.zalvivan;

import java.util.ArrayList;

/**
 * 打印内容的排版描述，由调用者实现后传给IBluetoothPrint带Describe参数的方法<br>
 */
public interface Describe {

	/** true时先发送初始化指令(ESC @)，清除之前的设置 */
	boolean isDefault();

	/** 是否加粗 */
	boolean isBlod();

	/** 排版方式：0居左，1居中，2居右，其他值居左 */
	int getGravity();

	/** 字号：2倍大，其他值默认字号 */
	int getTextSize();

	/** 宽度 */
	int getWidth();

	/** 高度 */
	int getHeight();

	/** 宽度(点) */
	int getWidthP();

	/** 高度(点) */
	int getHeightP();

	/** 附加的指令，放在排版指令之后发送，可为null */
	ArrayList<byte[]> getSetting();

	/** 内容类型：0文字(排版+字号)，1一维码，2二维码，3图片(只排版)，其他值不发送排版指令 */
	int getType();
}
