package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (not the real SDK): no push service; it only keeps whether
 * push is stopped.
 */
public class JPushInterface {

	private static boolean stopped;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
