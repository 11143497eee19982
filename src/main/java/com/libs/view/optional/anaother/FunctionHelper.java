package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * 尺寸换算、日志和 K 线时间格式
 */
public class FunctionHelper {
	public static int sp2pxInt(int sp) {
		return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int dp2pxInt(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void logE(String msg) {
		Log.e("optional", msg);
	}

	public static void logD(String msg) {
		Log.d("optional", msg);
	}

	/** 分钟 K 线时间（末 8 位为 MMddHHmm）→ "MM/dd HH:mm" */
	public static String getDay(int time) {
		String s = String.format("%08d", time % 100000000);
		return s.substring(0, 2) + "/" + s.substring(2, 4) + " " + s.substring(4, 6) + ":" + s.substring(6, 8);
	}
}
