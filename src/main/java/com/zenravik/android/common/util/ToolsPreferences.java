package com.zenravik.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenravik.android.common.application.ApplicationData;

/**
 * 本地配置存取，基于全局Context的SharedPreferences
 */
public class ToolsPreferences {

	/**
	 * Every key lives in this one file; changing the name leaves values stored under the old name
	 * unread.
	 */
	private static final String preferencesName = "norvoRia";

	private static SharedPreferences getSharedPreferences() {
		// Null before the global context is set; both public methods then fall back instead of
		// throwing.
		if (ApplicationData.globalContext == null) {
			return null;
		}
		return ApplicationData.globalContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" when the key was never stored (or the application is not up yet).
	 */
	public static String getPreferences(String key) {
		SharedPreferences preferences = getSharedPreferences();
		if (preferences == null) {
			return "";
		}
		return preferences.getString(key, "");
	}

	/**
	 * apply() writes to disk later, but a read right after on any thread already sees the value.
	 */
	public static void setPreferences(String key, String value) {
		SharedPreferences preferences = getSharedPreferences();
		if (preferences != null) {
			preferences.edit().putString(key, value).apply();
		}
	}
}
