package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页分笔列表：放在 ScrollView 里、显示全部条目的 ListView
 */
public class XListViewScrollIsGroup extends ListView {
	public XListViewScrollIsGroup(Context context) {
		super(context);
	}

	public XListViewScrollIsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
