package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * K 线下方的指标区：成交量柱，或 MACD、BOLL、KDJ、RSI、BIAS、CCI 的指标线（按收盘价计算）
 */
public class KChartMiddleLayout extends View {
	public enum KLinePeriod {
		PERIOD_DAY, PERIOD_WEEK, PERIOD_MONTH, PERIOD_MIN_5, PERIOD_MIN_15, PERIOD_MIN_30, PERIOD_MIN_60, PERIOD_HOUR_2
	}

	private static final int[] LINE_COLORS = { 0xFFF49331, 0xFF2A92EB, 0xFFD63AC6 };
	private KChartContainer mHolder;
	private String mIndicator = "成交量";
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KChartMiddleLayout(Context context, KChartContainer holder) {
		super(context);
		mHolder = holder;
	}

	public void setIndicator(String indicator) {
		mIndicator = indicator;
		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[][] k = mHolder.getDataModel().getKData();
		long[] vol = mHolder.getDataModel().getKVolData();
		int w = getWidth(), h = getHeight() - 2;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFD6D6D6);
		canvas.drawRect(0, 0, w - 1, h + 1, mPaint);
		mPaint.setTextSize(FunctionHelper.sp2pxInt(10));
		mPaint.setColor(0xFF858C93);
		canvas.drawText(mIndicator, 4, mPaint.getTextSize() + 2, mPaint);
		if (k == null || k.length == 0) {
			return;
		}
		int offset = mHolder.getDataModel().getKLineOffset();
		float bw = (float) w / StockData.K_SCREEN_COUNT;
		if ("成交量".equals(mIndicator)) {
			long max = 1;
			for (int i = offset; i < k.length; i++) {
				max = Math.max(max, vol[i]);
			}
			mPaint.setStyle(Paint.Style.FILL);
			for (int i = offset; i < k.length; i++) {
				mPaint.setColor(k[i][4] >= k[i][1] ? mHolder.getUpColor() : mHolder.getDownColor());
				float x = (i - offset) * bw;
				canvas.drawRect(x + 1, h - h * vol[i] / (float) max, x + bw - 1, h, mPaint);
			}
			return;
		}
		double[][] lines = lines(k);
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (double[] line : lines) {
			for (int i = offset; i < line.length; i++) {
				min = Math.min(min, line[i]);
				max = Math.max(max, line[i]);
			}
		}
		if (max <= min) {
			max = min + 1;
		}
		mPaint.setStyle(Paint.Style.STROKE);
		for (int j = 0; j < lines.length; j++) {
			mPaint.setColor(LINE_COLORS[j]);
			for (int i = offset + 1; i < k.length; i++) {
				canvas.drawLine((i - offset - 0.5f) * bw, (float) (h - h * (lines[j][i - 1] - min) / (max - min)),
						(i - offset + 0.5f) * bw, (float) (h - h * (lines[j][i] - min) / (max - min)), mPaint);
			}
		}
	}

	/** 当前指标的各条线 */
	double[][] lines(int[][] k) {
		int n = k.length;
		double[] close = new double[n];
		for (int i = 0; i < n; i++) {
			close[i] = k[i][4];
		}
		if ("MACD".equals(mIndicator)) {
			double[] dif = new double[n];
			double[] ema12 = ema(close, 12), ema26 = ema(close, 26);
			for (int i = 0; i < n; i++) {
				dif[i] = ema12[i] - ema26[i];
			}
			return new double[][] { dif, ema(dif, 9) };
		} else if ("BOLL".equals(mIndicator)) {
			double[] mid = ma(close, 20), up = new double[n], low = new double[n];
			for (int i = 0; i < n; i++) {
				double sum = 0;
				int from = Math.max(0, i - 19);
				for (int j = from; j <= i; j++) {
					sum += (close[j] - mid[i]) * (close[j] - mid[i]);
				}
				double sd = Math.sqrt(sum / (i - from + 1));
				up[i] = mid[i] + 2 * sd;
				low[i] = mid[i] - 2 * sd;
			}
			return new double[][] { mid, up, low };
		} else if ("KDJ".equals(mIndicator)) {
			double[] kk = new double[n], d = new double[n], j = new double[n];
			double pk = 50, pd = 50;
			for (int i = 0; i < n; i++) {
				double hi = k[i][2], lo = k[i][3];
				for (int m = Math.max(0, i - 8); m <= i; m++) {
					hi = Math.max(hi, k[m][2]);
					lo = Math.min(lo, k[m][3]);
				}
				double rsv = hi == lo ? 50 : (close[i] - lo) / (hi - lo) * 100;
				pk = kk[i] = pk * 2 / 3 + rsv / 3;
				pd = d[i] = pd * 2 / 3 + pk / 3;
				j[i] = 3 * pk - 2 * pd;
			}
			return new double[][] { kk, d, j };
		} else if ("RSI".equals(mIndicator)) {
			double[] rsi = new double[n];
			for (int i = 0; i < n; i++) {
				double up = 0, down = 0;
				for (int m = Math.max(1, i - 5); m <= i; m++) {
					double c = close[m] - close[m - 1];
					up += Math.max(c, 0);
					down += Math.max(-c, 0);
				}
				rsi[i] = up + down == 0 ? 50 : up / (up + down) * 100;
			}
			return new double[][] { rsi };
		} else if ("BIAS".equals(mIndicator)) {
			double[] ma = ma(close, 6), bias = new double[n];
			for (int i = 0; i < n; i++) {
				bias[i] = (close[i] - ma[i]) / ma[i] * 100;
			}
			return new double[][] { bias };
		}
		// CCI
		double[] tp = new double[n], cci = new double[n];
		for (int i = 0; i < n; i++) {
			tp[i] = (k[i][2] + k[i][3] + close[i]) / 3;
		}
		double[] ma = ma(tp, 14);
		for (int i = 0; i < n; i++) {
			double dev = 0;
			int from = Math.max(0, i - 13);
			for (int m = from; m <= i; m++) {
				dev += Math.abs(tp[m] - ma[i]);
			}
			dev /= i - from + 1;
			cci[i] = dev == 0 ? 0 : (tp[i] - ma[i]) / (0.015 * dev);
		}
		return new double[][] { cci };
	}

	/** 简单均线，不足 n 根时取已有的平均 */
	static double[] ma(double[] v, int n) {
		double[] r = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
			if (i >= n) {
				sum -= v[i - n];
			}
			r[i] = sum / Math.min(i + 1, n);
		}
		return r;
	}

	static double[] ema(double[] v, int n) {
		double[] r = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * r[i - 1]) / (n + 1);
		}
		return r;
	}
}
