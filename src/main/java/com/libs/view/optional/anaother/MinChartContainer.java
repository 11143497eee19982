/*
 * Hosts one MinChartTreadPrice that fills the frame, hands it a back reference through mHolder,
 * and serves it the stock data, the night mode flag and the up and down colours. update() re-runs
 * the chart's colour setup and then resets its data model.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.widget.FrameLayout;

import com.calsalix.trendfinance.controller.AboutController;

/**
 * 详情页的分时图（mIsWuri 为五日图）：装着 MinChartTreadPrice，提供数据和颜色
 */
public class MinChartContainer extends FrameLayout {
	public boolean mIsWuri;
	public boolean mHasAvgLine;
	private StockData mData;
	private MinChartTreadPrice mChart;

	public MinChartContainer(Context context, StockData data, boolean wuri) {
		super(context);
		mData = data;
		mIsWuri = wuri;
		// Only the one-day chart gets the average line; the five-day chart has none.
		mHasAvgLine = !wuri;
		mChart = new MinChartTreadPrice(context);
		mChart.mHolder = this;
		// Both -1 values are MATCH_PARENT, so the chart takes the container's full width and
		// height.
		addView(mChart, new LayoutParams(-1, -1));
	}

	/** 数据到后重画 */
	public void update() {
		mChart.initColor();
		mChart.resetDataModel();
	}

	public StockData getDataModel() {
		return mData;
	}

	public boolean isNight() {
		return AboutController.getNightModle(getContext());
	}

	public int getUpColor() {
		return StockChartUtility.UP_COLOR;
	}

	public int getDownColor() {
		return StockChartUtility.DOWN_COLOR;
	}
}
