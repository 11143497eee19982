/*
 * Shows short toasts, either at the default position or centred.
 */
package com.calsalix.trendfinance.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** gravity 为 "bottom" 时显示在底部（默认位置），否则居中 */
	public static void showToast(Context context, String text, String gravity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Any value other than the exact string "bottom", including null, centres the toast.
		if (!"bottom".equals(gravity)) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}
