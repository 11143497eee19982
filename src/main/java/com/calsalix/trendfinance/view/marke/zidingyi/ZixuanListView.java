package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;

import com.calsalix.trendfinance.view.customerView.MyListView;

/**
 * 放在 ScrollView 里、显示全部条目的 ListView（MyListView）
 */
public class ZixuanListView extends MyListView {
	public ZixuanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
