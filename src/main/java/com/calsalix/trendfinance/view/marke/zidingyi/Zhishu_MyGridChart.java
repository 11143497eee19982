package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;

import com.calsalix.trendfinance.view.marke.gupiaoview.GupiaoGirdChart;

/**
 * 网格图（同 GupiaoGirdChart）
 */
public class Zhishu_MyGridChart extends GupiaoGirdChart {
	public Zhishu_MyGridChart(Context context) {
		super(context);
	}

	public Zhishu_MyGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Zhishu_MyGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
