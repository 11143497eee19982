package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里、显示全部条目的 ListView
 */
public class ZixuanListView extends ListView {
	public ZixuanListView(Context context) {
		super(context);
	}

	public ZixuanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
