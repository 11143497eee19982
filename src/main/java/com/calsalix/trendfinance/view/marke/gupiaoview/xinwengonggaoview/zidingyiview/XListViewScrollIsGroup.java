/*
 * Adds nothing to MyListView; it only supplies the two-argument constructor that layout inflation
 * uses.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;

import com.calsalix.trendfinance.view.customerView.MyListView;

/**
 * 详情页分笔列表：放在 ScrollView 里、显示全部条目的 ListView（MyListView）
 */
public class XListViewScrollIsGroup extends MyListView {
	public XListViewScrollIsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
