package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (not the real SDK): no push service; it keeps whether push
 * was stopped, so that the push switch can be checked.
 */
public class JPushInterface {

	private static boolean stopped;

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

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
}
