/*
 * Builds a popup that lists six centered text items in one column, each given the view id at the
 * same index of IDS, so one click listener from the caller can tell them apart by id.
 */
package com.libs.view.optional.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalix.trendfinance.R;

/**
 * 分钟 K 线周期选择：5/15/30/60/120 分和取消，点击交给调用者的监听
 */
public class SelectKlineTimePopupWindow extends PopupWindow {
	/**
	 * IDS and TEXTS are parallel arrays that the loop reads by the same index, so they must keep
	 * the same length and order.
	 */
	private static final int[] IDS = { R.id.tv_5fen, R.id.tv_15fen, R.id.tv_30fen, R.id.tv_60fen, R.id.tv_120fen,
			R.id.btn_quxian_photo };
	private static final String[] TEXTS = { "5分", "15分", "30分", "60分", "120分", "取消" };

	public SelectKlineTimePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xFFFFFFFF);
		// 10dp in pixels; the horizontal padding is twice the vertical.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < IDS.length; i++) {
			TextView tv = new TextView(context);
			tv.setId(IDS[i]);
			tv.setText(TEXTS[i]);
			tv.setTextColor(0xFF333333);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setOnClickListener(itemsOnClick);
			menu.addView(tv);
		}
		setContentView(menu);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events such as back; the background drawable is fully
		// transparent (color 0).
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
