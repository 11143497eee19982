/*
 * Adds nothing to MyListView, so it also measures to the full height of its rows.
 */
package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 热门评论列表，放在列表头部里，按全部行的高度展开。
 */
public class MyXListView extends MyListView {

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
