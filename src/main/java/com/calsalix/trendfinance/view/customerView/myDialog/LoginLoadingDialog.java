/*
 * Builds a dialog with no title that shows a spinner and the given message side by side. The
 * layout is made in code, and its padding is 16 dp converted to pixels, e.g. 32 px at density 2.0.
 */
package com.calsalix.trendfinance.view.customerView.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class LoginLoadingDialog extends Dialog {

	public LoginLoadingDialog(Context context, String message) {
		super(context);
		// This must come before setContentView, because window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView tv_message = new TextView(context);
		tv_message.setText(message);
		tv_message.setPadding(pad, 0, 0, 0);
		layout.addView(tv_message);
		setContentView(layout);
	}
}
