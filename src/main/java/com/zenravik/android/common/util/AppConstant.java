/*
 * Holds storage path constants: the external storage root, the app's private files directory under
 * the data directory, cache subfolders under a shared relative root, and the suffix for partial
 * downloads.
 */
package com.zenravik.android.common.util;

import android.os.Environment;

public class AppConstant {
	public static final String sdcardRootPath = Environment
			.getExternalStorageDirectory().getPath();
	public static final String dataRootPath = Environment.getDataDirectory()
			+ "/data/" + Tools.getPackageName() + "/files/";
	public static final String norvoRiaRoot = "/norvoRia/";
	/**
	 * Both cache paths are relative and are appended to a root, as ImageLoader does with
	 * Tools.getRootPath().
	 */
	public static final String dataCachePath = norvoRiaRoot + "data/";
	public static final String imageCachePath = norvoRiaRoot + "cache/";
	public static final String tempFileExtension = ".wash";
}
