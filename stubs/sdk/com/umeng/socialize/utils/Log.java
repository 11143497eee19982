package com.umeng.socialize.utils;

/**
 * Stand-in for Umeng share's Log (not the real SDK): hands on to android.util.Log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
