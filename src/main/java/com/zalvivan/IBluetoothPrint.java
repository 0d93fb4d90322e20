/*
 * Print API for a connected printer, one plain method and one Describe variant per content kind
 * (text, 1D code, 2D code, image file, resource image, drawing, bitmap); print sends raw commands.
 */
package com.zalvivan;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * 打印接口，通过WPXMain.getBluetoothPrint()取得<br>
 * 带Describe参数的方法先发送Describe描述的排版指令再打印内容<br>
 */
public interface IBluetoothPrint {

	/** 发送指令或数据，param依次接在buffer后面一次发送 */
	void print(byte[] buffer, byte[]... param);

	/** 打印文字(gbk编码)，每次先换行 */
	void printText(String text);

	/**
	 * printText with the Describe layout sent first.
	 */
	void printText(String text, Describe describe);

	/** 打印一维码 */
	void printOne(String one);

	/**
	 * printOne with the layout sent first.
	 */
	void printOne(String one, Describe describe);

	/** 打印二维码 */
	void printTwo(String two);

	/**
	 * printTwo with the layout sent first.
	 */
	void printTwo(String two, Describe describe);

	/** 打印图片文件 */
	void printImage(String path);

	/**
	 * printImage file with the layout first.
	 */
	void printImage(String path, Describe describe);

	/** 打印图片资源 */
	void printImage(Resources res, int imgResId);

	/**
	 * Resource image with the layout first.
	 */
	void printImage(Resources res, int imgResId, Describe describe);

	/** 打印画板保存的图片文件 */
	void printDraw(String path);

	/**
	 * printDraw with the layout first.
	 */
	void printDraw(String path, Describe describe);

	/** 打印位图，打印后位图会被回收 */
	void printBitmap(Bitmap bitmap);

	/**
	 * printBitmap with the layout first.
	 */
	void printBitmap(Bitmap bitmap, Describe describe);
}
