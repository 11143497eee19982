package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent (not the real SDK): records nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
