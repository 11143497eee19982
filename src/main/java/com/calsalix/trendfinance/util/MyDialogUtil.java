/*
 * Keeps at most one progress dialog in a static field: showing one first dismisses and drops the
 * previous one.
 */
package com.calsalix.trendfinance.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 同一时间只有一个的进度框
 */
public class MyDialogUtil {

	private static ProgressDialog dialog;

	/** style 为 ProgressDialog 的样式，0 为转圈 */
	public static void showProgressDialog(Context context, String message, int style) {
		// Dismissing first keeps an earlier dialog from being left on screen without a reference.
		dismissProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(style);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 没有显示的进度框时不做任何事 */
	public static void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later dismiss call does nothing.
		dialog = null;
	}
}
