/*
 * Draws a one-line legend of moving-average values for one candle of a K-line chart, reading
 * prices, colours, periods and the data model from a KChartContainer given through setHolder.
 * onDraw calls paintMA only once a holder is set. paintMA picks the candle row, shrinks the text
 * until a sample label fits one slot, then writes an "MA" prefix followed by one coloured
 * "period:value" label per period. The paint and the rect are shared scratch state, reset on each
 * draw.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName: KChartAverageView
 * @Description: k线图各种均线显示
 *
 */
public class KChartAverageView extends View {
	
	/**
	 * Scratch rectangle reused by every getTextBounds call, so measuring allocates nothing.
	 */
	private Rect mRect;
	
	private int mDip10;
	
	private int[] mCurrentIndexColor;
	private String[][] mCurrentIndexValues;
	
	private int mTextSize;
	
	/**
	 * Source of all legend data; while null, onDraw draws nothing.
	 */
	private KChartContainer mHolder;
	
	protected Paint mPaint;

	public KChartAverageView(Context context) {
		super(context);
		mRect = new Rect();
		init();
	}

	public KChartAverageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRect = new Rect();
		init();
	}

	public KChartAverageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRect = new Rect();
		init();
	}

	/**
	 * 初始化画笔
	 */
	protected void init() {

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextSize = FunctionHelper.sp2pxInt(12);
		mPaint.setTextSize(mTextSize);
		mDip10 = FunctionHelper.dp2pxInt(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.save();

		// Without a holder there is no data to show, so the view stays blank.
		if (mHolder != null) {
			//paint ma
			paintMA(canvas);
		}

		canvas.restore();
	}

	private void paintMA(Canvas canvas) {

		long[][] avgPrices = mHolder.getAvgPrice();
		int[] colors = mHolder.getAvgsColors();
		int[] mas = mHolder.getMAs();

		if (avgPrices == null || mHolder.getDataModel() == null) {
			return;
		}

		// With no selected candle (screen index -1), the newest row is shown. Otherwise the
		// on-screen index is shifted by the K-line offset into an absolute row. For example, 5 +
		// 100 = 105, clamped to the last row.
		int lastIndex = avgPrices.length - 1;
		if (mHolder.getScreenIndex() != -1) {
			lastIndex = mHolder.getScreenIndex() + mHolder.getDataModel().getKLineOffset();
		}
		if (lastIndex > avgPrices.length - 1) {
			lastIndex = avgPrices.length - 1;
		}
		long[] avgPrice = avgPrices[lastIndex];

		int width = getWidth();
		int num = mas.length;
		int textSize = mTextSize;
		
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setFakeBoldText(false);
		mPaint.setTextSize(textSize);
		mPaint.getTextBounds("MA", 0, "MA".length(), mRect);
		int prePosW = (int) (mRect.width() * 1.0);
		
		// Splits the width left after the "MA" prefix evenly among the periods. For example, (600
		// - 20) / 3 = 193 px per label.
		int wsb = (width - prePosW) / num;

		int mXTmp = 2;
		
		// The row's largest value stands in as the widest likely label when sizing the text.
		long max = avgPrice[0];
		for(long price: avgPrice){
			if(max < price){
				max = price;
			}
		}
		
		StringBuffer sb = null;
		sb = new StringBuffer();
		sb.append("10:" + StockChartUtility.format((int) DrawHelper.format56(max), mHolder.getDataModel().getmDecimalLen(), mHolder.getDataModel().getmRealLen()));

		//重新测量, 让字体大小占满宽度
		mPaint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
		int sw = mRect.width();
		// Shrinks the font in 2 px steps until the sample label is narrower than one slot. A wsb
		// of zero or less skips the loop.
		while(wsb > 0 && sw >= wsb){
			textSize -= 2;
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
			sw = mRect.width();
		}

		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setColor(colors[0]);

		// Centres the text band vertically. Subtracting the negative ascent below turns this top
		// edge into a baseline.
		int mYTmp = (getHeight() - 2 - textSize) >> 1;
		canvas.drawText("MA", mXTmp, (mYTmp - mPaint.getFontMetrics().ascent),
				mPaint);
		mXTmp += prePosW;
		
		// Half the sample width is used as the gap after each label.
		int wb = sw / 2;
		
		mPaint.setTextAlign(Paint.Align.LEFT);

		for (int i = 0; i < num; i++) {

			sb = new StringBuffer();
			// A period longer than the number of rows up to this candle has no average yet, so it
			// shows "--". For example, MA20 on the 10th row.
			if (lastIndex + 1 < mas[i]) {
				sb.append(mas[i] + ":" + "--");
			} else {
				sb.append(mas[i] + ":" + StockChartUtility.format((int) DrawHelper.format56(avgPrice[i]), mHolder.getDataModel().getmDecimalLen(), mHolder.getDataModel().getmRealLen()));
			}

			mPaint.setColor(colors[i]);
			canvas.drawText(sb.toString(), mXTmp, (mYTmp - mPaint.getFontMetrics().ascent), mPaint);

			mPaint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
			int w;
			w = mRect.width();
			// Advances by this label's own measured width, so labels of different widths stay
			// packed left.
			mXTmp += (w + wb);
		}

	}

	
	private void paintIndex(Canvas canvas) {

		if (mCurrentIndexValues == null || mCurrentIndexValues.length <= 0) {
			return;
		}

		int textSize =  mTextSize;
		mPaint.setTextSize(textSize);
		int mYTmp = (getHeight() - 2 - textSize) >> 1;

		int xTmp = getPaddingLeft() + 3;
		StringBuffer all = new StringBuffer();
		
		for(String[] strs: mCurrentIndexValues){
			all.append(strs[0] + strs[1]);
		}
		
		
		mPaint.getTextBounds(all.toString(), 0, all.length(), mRect);
		int strWidth = mRect.width() + mDip10 / 2
				* (mCurrentIndexValues.length - 1);

		while (strWidth >= getWidth()) {
			textSize -= 1;
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(all.toString(), 0, all.length(), mRect);
			strWidth = mRect.width() + mDip10 / 2
					* (mCurrentIndexValues.length - 1);
		};
		for (int i = 0; i < mCurrentIndexValues.length; i++) {
			String str = mCurrentIndexValues[i][0]
					+ mCurrentIndexValues[i][1];
			mPaint.setColor(mCurrentIndexColor[i]);
			canvas.drawText(str, xTmp, (mYTmp - mPaint.getFontMetrics().ascent),
					mPaint);

			mPaint.getTextBounds(str, 0, str.length(), mRect);
			int w;
			w = mRect.width();
			xTmp += (mDip10 / 2 + w);
		}
		
	}
	
	/**
	 * 设置顶部指标的数据
	 * 
	 * @param currentIndexValues
	 * @param currentIndexColor
	 */
	public void setIndexDetailViewData(String[][] currentIndexValues, int[] currentIndexColor) {
		this.mCurrentIndexValues = currentIndexValues;
		this.mCurrentIndexColor = currentIndexColor;
	}

	/**
	 * Only stores the reference; a redraw picks up the new data.
	 */
	public void setHolder(KChartContainer mHolder) {
		this.mHolder = mHolder;
	}


}
