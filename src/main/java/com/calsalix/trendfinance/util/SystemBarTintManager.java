/*
 * Adds a status-bar-high coloured strip to the top of the activity's decor view. The strip stays
 * hidden until setStatusBarTintEnabled(true), and setStatusBarTintResource sets its background.
 */
package com.calsalix.trendfinance.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏下，在窗口顶部加一条状态栏高度的着色条（调用方已设 FLAG_TRANSLUCENT_STATUS）
 */
public class SystemBarTintManager {

	private View tintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The height comes from the platform dimen status_bar_height; if it is not found, the
		// strip has height 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		tintView = new View(activity);
		// FrameLayout params with Gravity.TOP pin the strip to the top edge of the decor view.
		tintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		tintView.setVisibility(View.GONE);
		decor.addView(tintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		tintView.setBackgroundResource(res);
	}
}
