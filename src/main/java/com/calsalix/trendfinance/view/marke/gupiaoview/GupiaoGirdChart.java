/*
 * Draws a bordered grid split into an upper price area and a lower volume area. Each draw derives
 * the row spacing from the current height and the two band sizes, then sets UPER_CHART_BOTTOM. The
 * height and spacing getters therefore return values from the last draw.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网格图：上方价格区 4 行、下方成交量区 2 行，竖向 4 格虚线；子类在 super.onDraw 之后画数据
 */
public class GupiaoGirdChart extends View {
	/** 上方价格区底边的 y */
	protected float UPER_CHART_BOTTOM;
	private float latitudeSpacing;
	private boolean showLowerChartTabs = true;
	private boolean showTopTitles = true;
	private Paint paint = new Paint();

	public GupiaoGirdChart(Context context) {
		super(context);
	}

	public GupiaoGirdChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GupiaoGirdChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowLowerChartTabs(boolean show) {
		showLowerChartTabs = show;
	}

	public void setShowTopTitles(boolean show) {
		showTopTitles = show;
	}

	private float top() {
		// Leaves a 20 px band above the grid for titles, or else a 1 px margin.
		return showTopTitles ? 20 : 1;
	}

	private float lowerTop() {
		return UPER_CHART_BOTTOM + (showLowerChartTabs ? 20 : 1);
	}

	/**
	 * This is only meaningful after onDraw has run; before that, UPER_CHART_BOTTOM is 0.
	 */
	public float getUperChartHeight() {
		return UPER_CHART_BOTTOM - top();
	}

	public float getLowerChartHeight() {
		return getHeight() - 1 - lowerTop();
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - 1;
		float h = getHeight() - 1;
		// Six equal rows share the height left after the top band and the gap. E.g. h 319 with
		// both bands on gives (319-20-20)/6 = 46.5, so the upper bottom is 20+186 = 206 and the
		// lower area runs from 226 to 319, two rows of 46.5.
		latitudeSpacing = (h - top() - (showLowerChartTabs ? 20 : 1)) / 6;
		UPER_CHART_BOTTOM = top() + latitudeSpacing * 4;
		paint.setColor(0xFFD6D6D6);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(null);
		canvas.drawRect(1, top(), w, UPER_CHART_BOTTOM, paint);
		canvas.drawRect(1, lowerTop(), w, h, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		for (int i = 1; i < 4; i++) {
			// Three dashed lines split the upper box into four rows.
			canvas.drawLine(1, UPER_CHART_BOTTOM - latitudeSpacing * i, w, UPER_CHART_BOTTOM - latitudeSpacing * i, paint);
		}
		canvas.drawLine(1, (lowerTop() + h) / 2, w, (lowerTop() + h) / 2, paint);
		// Four vertical lines at fifths of the width give five columns in each area.
		for (int i = 1; i < 5; i++) {
			canvas.drawLine(w * i / 5, top(), w * i / 5, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(w * i / 5, lowerTop(), w * i / 5, h, paint);
		}
	}
}
