package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;

import com.calsalix.trendfinance.view.marke.gupiaoview.GupiaoGirdChart;

/**
 * 网格图（同 GupiaoGirdChart）
 */
public class MyGridChart_Guowai extends GupiaoGirdChart {
	public MyGridChart_Guowai(Context context) {
		super(context);
	}

	public MyGridChart_Guowai(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridChart_Guowai(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
