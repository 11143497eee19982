/*
 * Base for the time-share chart views. The grid that a subclass draws in paintBackground is
 * rendered once into an ARGB bitmap, which every onDraw paints first. The bitmap is rebuilt only
 * when it is missing or the view's size has changed. Until mHolder is set, or while the size is
 * zero, no bitmap is made, so each draw tries again.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分时图的基类：缓存 paintBackground 画出的网格背景，onDraw 先画背景
 */
public abstract class MinStockChartBaseView extends View {
	protected static final PathEffect EFFECT = new DashPathEffect(new float[] { 4, 4 }, 0);
	protected MinChartContainer mHolder;
	protected Paint mPaint;
	protected int mLineCol = 0xFFD6D6D6;
	protected int mMarginLen;
	protected int mOrientation;
	private Bitmap mBackground;

	public MinStockChartBaseView(Context context) {
		super(context);
		init();
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Read once here, so a later configuration change does not update it.
		mOrientation = getResources().getConfiguration().orientation;
		mMarginLen = FunctionHelper.dp2pxInt(40);
	}

	/** 画网格和边框 */
	protected abstract void paintBackground(Canvas canvas);

	protected void makeBackground(int width, int height) {
		// Cleared first so that a zero size or a missing holder leaves no bitmap of the old size
		// behind.
		mBackground = null;
		if (width > 0 && height > 0 && mHolder != null) {
			mBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			paintBackground(new Canvas(mBackground));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The sizes are compared so a resize rebuilds the bitmap: one made at 1080x600 no longer
		// matches a view of 1920x900 after rotation, so a new one is made.
		if (mBackground == null || mBackground.getWidth() != getWidth() || mBackground.getHeight() != getHeight()) {
			makeBackground(getWidth(), getHeight());
		}
		if (mBackground != null) {
			canvas.drawBitmap(mBackground, 0, 0, null);
		}
	}
}
