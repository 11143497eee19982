/*
 * Reads and writes String and int values in named private SharedPreferences files; putJsonString
 * and getJsonString fix the file to JSON_FILE. Writes use commit, so they reach disk before
 * returning and block the calling thread.
 */
package com.calsalix.trendfinance.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：file 为文件名，key 为键
 */
public class SharedPreferencesUtils {

	/** putJsonString / getJsonString 用的文件 */
	private static final String JSON_FILE = "json_string";

	private static SharedPreferences get(Context context, String file) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void putStringValue(Context context, String file, String key, String value) {
		get(context, file).edit().putString(key, value).commit();
	}

	public static String getStringValue(Context context, String file, String key, String defValue) {
		return get(context, file).getString(key, defValue);
	}

	public static void putValue(Context context, String file, String key, int value) {
		get(context, file).edit().putInt(key, value).commit();
	}

	/**
	 * Returns the int stored by putValue, or defValue when the key is absent; a key stored as a
	 * String makes getInt throw ClassCastException.
	 */
	public static int checkFlagValue(Context context, String file, String key, int defValue) {
		return get(context, file).getInt(key, defValue);
	}

	public static void putJsonString(Context context, String key, String json) {
		putStringValue(context, JSON_FILE, key, json);
	}

	public static String getJsonString(Context context, String key, String defValue) {
		return getStringValue(context, JSON_FILE, key, defValue);
	}
}
