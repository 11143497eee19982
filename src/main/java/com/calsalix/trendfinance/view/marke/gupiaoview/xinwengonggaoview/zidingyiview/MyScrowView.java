/*
 * A plain ScrollView with nothing added. Its only constructor is the layout-inflation one.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 个股详情页的纵向滚动容器
 */
public class MyScrowView extends ScrollView {
	public MyScrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
