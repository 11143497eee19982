/*
 * Caches JSON strings for the main screen in three separate private SharedPreferences files, one
 * each for flash, world news and hot news content. Each setter writes a key and value into its
 * file, and only the matching getter reads that file, so a key stored through one pair is not
 * visible through another.
 */
package com.calsalix.trendfinance.view.main;

import android.content.Context;
import android.content.SharedPreferences;

public class MainController {
	
	private static final String MAIN_FLASH_JSON = "main_flash_json";
	private static final String MAIN_WORLD_NEWS_JSON = "main_world_news_json";
	private static final String MAIN_HOT_NEWS_JSON = "main_hot_news_json";

	public static void setFlashJson(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_FLASH_JSON, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and its success result is ignored;
		// storing the same key again overwrites the earlier value.
		sp.edit().putString(key, value).commit();
	}

	public static String getFlashJson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_FLASH_JSON, Context.MODE_PRIVATE);
		// A key that was never stored yields an empty string, so callers cannot tell it apart from
		// a stored empty value.
		String value = sp.getString(key, "");
		return value;
	}
	
	public static void setWorldNewsJson(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_WORLD_NEWS_JSON, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String getWorldNewsJson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_WORLD_NEWS_JSON, Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		return value;
	}
	public static void setHotNewsJson(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_HOT_NEWS_JSON, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String getHotNewsJson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				MAIN_HOT_NEWS_JSON, Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		return value;
	}

}
