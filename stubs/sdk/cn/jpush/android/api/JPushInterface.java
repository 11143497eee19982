package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (not the real SDK): no push service; every call does nothing.
 */
public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}
}
