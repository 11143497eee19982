package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calsalix.trendfinance.controller.AboutController;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;

/**
 * 详情页的 K 线图：均线数值、按住时的明细、蜡烛图和均线（一屏最后 StockData.K_SCREEN_COUNT 根）、下方指标区
 */
public class KChartContainer extends LinearLayout {
	public boolean isDisplayZhenFu;
	private static final int[] MAS = { 5, 10, 20 };
	private static final int[] MA_COLORS = { 0xFFF49331, 0xFF2A92EB, 0xFFD63AC6 };
	private StockData mData;
	private KLinePeriod mPeriod = KLinePeriod.PERIOD_DAY;
	private long[][] mAvgPrice;
	private int mScreenIndex = -1;
	private KChartAverageView mAverageView;
	private KChartMoveLineDetailView mDetailView;
	private View mCandleView;
	private KChartMiddleLayout mMiddle;

	public KChartContainer(Context context, StockData data) {
		super(context);
		setOrientation(VERTICAL);
		mData = data;
		mAverageView = new KChartAverageView(context);
		mAverageView.setHolder(this);
		mDetailView = new KChartMoveLineDetailView(context);
		mDetailView.setHolder(this);
		mCandleView = new CandleView(context);
		mMiddle = new KChartMiddleLayout(context, this);
		addView(mAverageView, new LayoutParams(-1, FunctionHelper.dp2pxInt(18)));
		addView(mDetailView, new LayoutParams(-1, FunctionHelper.dp2pxInt(40)));
		addView(mCandleView, new LayoutParams(-1, 0, 3));
		addView(mMiddle, new LayoutParams(-1, 0, 1));
	}

	/** 切换周期；refresh 为 true 时按该周期的数据重算均线并重画 */
	public void setKLinePeriodValue(KLinePeriod period, boolean refresh) {
		mPeriod = period;
		mData.setKLinePeriod(period);
		mScreenIndex = -1;
		if (refresh) {
			updateCurrentIndexData(true);
		}
	}

	public void updateCurrentIndexData(boolean b) {
		int[][] k = mData.getKData();
		mAvgPrice = null;
		if (k != null && k.length > 0) {
			mAvgPrice = new long[k.length][MAS.length];
			for (int j = 0; j < MAS.length; j++) {
				long sum = 0;
				for (int i = 0; i < k.length; i++) {
					sum += k[i][4];
					if (i >= MAS[j]) {
						sum -= k[i - MAS[j]][4];
					}
					mAvgPrice[i][j] = sum / Math.min(i + 1, MAS[j]);
				}
			}
		}
		mDetailView.setDetailData();
		mAverageView.invalidate();
		mDetailView.invalidate();
		mCandleView.invalidate();
		mMiddle.invalidate();
	}

	/** 指标区显示的指标 */
	public void setIndicator(String indicator) {
		mMiddle.setIndicator(indicator);
	}

	public void setOnIndicatorClickListener(OnClickListener l) {
		mMiddle.setOnClickListener(l);
	}

	public long[][] getAvgPrice() {
		return mAvgPrice;
	}

	public int[] getAvgsColors() {
		return MA_COLORS;
	}

	public int[] getMAs() {
		return MAS;
	}

	public StockData getDataModel() {
		return mData;
	}

	public int getScreenIndex() {
		return mScreenIndex;
	}

	public KLinePeriod getKLinePeriod() {
		return mPeriod;
	}

	public int getUpColor() {
		return StockChartUtility.UP_COLOR;
	}

	public int getDownColor() {
		return StockChartUtility.DOWN_COLOR;
	}

	public int getEqualColor() {
		return StockChartUtility.EQUAL_COLOR;
	}

	public boolean isNight() {
		return AboutController.getNightModle(getContext());
	}

	/** 蜡烛图和均线；按住时 mScreenIndex 为手指下那一根 */
	private class CandleView extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CandleView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth(), h = getHeight() - 2;
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFFD6D6D6);
			canvas.drawRect(0, 0, w - 1, h + 1, paint);
			int[][] k = mData.getKData();
			if (k == null || k.length == 0 || mAvgPrice == null) {
				return;
			}
			int offset = mData.getKLineOffset();
			double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
			for (int i = offset; i < k.length; i++) {
				max = Math.max(max, k[i][2]);
				min = Math.min(min, k[i][3]);
			}
			if (max <= min) {
				max = min + 1;
			}
			float bw = (float) w / StockData.K_SCREEN_COUNT;
			for (int i = offset; i < k.length; i++) {
				float x = (i - offset) * bw;
				paint.setColor(k[i][4] >= k[i][1] ? getUpColor() : getDownColor());
				canvas.drawLine(x + bw / 2, y(k[i][2], min, max, h), x + bw / 2, y(k[i][3], min, max, h), paint);
				paint.setStyle(k[i][4] >= k[i][1] ? Paint.Style.STROKE : Paint.Style.FILL);
				canvas.drawRect(x + 1, y(Math.max(k[i][1], k[i][4]), min, max, h), x + bw - 1,
						y(Math.min(k[i][1], k[i][4]), min, max, h) + 1, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
			for (int j = 0; j < MAS.length; j++) {
				paint.setColor(MA_COLORS[j]);
				for (int i = offset + 1; i < k.length; i++) {
					canvas.drawLine((i - offset - 0.5f) * bw, y(mAvgPrice[i - 1][j], min, max, h), (i - offset + 0.5f) * bw,
							y(mAvgPrice[i][j], min, max, h), paint);
				}
			}
			if (mScreenIndex != -1) {
				paint.setColor(0xFF858C93);
				float x = (mScreenIndex + 0.5f) * bw;
				canvas.drawLine(x, 0, x, h, paint);
			}
		}

		private float y(double v, double min, double max, int h) {
			return (float) (h - h * (v - min) / (max - min));
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			int[][] k = mData.getKData();
			if (k == null || k.length == 0) {
				return false;
			}
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mScreenIndex = -1;
			} else {
				int index = (int) (ev.getX() / ((float) getWidth() / StockData.K_SCREEN_COUNT));
				mScreenIndex = Math.max(0, Math.min(index, k.length - 1 - mData.getKLineOffset()));
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			updateCurrentIndexData(false);
			return true;
		}
	}
}
