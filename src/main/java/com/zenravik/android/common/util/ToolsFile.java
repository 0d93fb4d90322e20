/*
 * Checks for a regular file under a directory, touching nothing.
 */
package com.zenravik.android.common.util;

import java.io.File;

/**
 * 文件工具
 */
public class ToolsFile {

	/**
	 * 判断文件是否存在；只检查，不创建目录或文件
	 */
	public static boolean isFileExit(String dirPath, String fileName) {
		if (dirPath == null || fileName == null) {
			return false;
		}
		File file = new File(dirPath, fileName);
		// A directory of that name gives false.
		return file.exists() && file.isFile();
	}
}
