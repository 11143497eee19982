/*
 * Holds the chart data that the detail page and its chart views share: intraday and five-day point
 * arrays with cumulative volumes, a previous close, and K-line bars and volumes kept per period in
 * two maps. Setters store the given arrays by reference, and getters hand back those same arrays.
 * The no-argument K-line getters and getKLineOffset read whichever period setKLinePeriod last
 * chose, so they return null or 0 until that period's bars have been stored.
 */
package com.libs.view.optional.anaother;

import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页图表数据：分时、五日（每点 {时间, 价格, 均价, 成交量}，价格已换算）和各周期 K 线
 * （每根 {日期, 开, 高, 低, 收, 成交量, 成交额(万)}，价格为原始整数，mDecimalLen 位小数）
 */
public class StockData {
	/** K 线一屏最多显示的根数 */
	public static final int K_SCREEN_COUNT = 60;

	private double[][] minData;
	private double[] minTradeVolum;
	private int minLength;
	/**
	 * Day point count used until setMinData supplies the real one.
	 */
	private int minTotalPoint = 241;
	private double[][] minWuriData;
	private double[] minWuriTradeVolum;
	private int minWuriLength;
	private int minWuriTotalPoint = 241;
	private double mPreClosePrice;
	private Map<KLinePeriod, int[][]> kData = new HashMap<KLinePeriod, int[][]>();
	private Map<KLinePeriod, long[]> kVolData = new HashMap<KLinePeriod, long[]>();
	private KLinePeriod kLinePeriod = KLinePeriod.PERIOD_DAY;
	/**
	 * Raw K-line prices are taken to carry 3 decimals and are shown with 2 until setLen replaces
	 * both.
	 */
	private int mDecimalLen = 3;
	private int mRealLen = 2;
	private double liuTong;

	/** 分时：data 每点 {时间, 价格, 均价, 成交量}，volum 为累计成交量，total 为一天的点数 */
	public void setMinData(double[][] data, double[] volum, int total) {
		minData = data;
		minTradeVolum = volum;
		// The length is taken from data, so data must not be null; the volume array is not checked
		// against it.
		minLength = data.length;
		minTotalPoint = total;
	}

	public void setMinWuriData(double[][] data, double[] volum, int total) {
		minWuriData = data;
		minWuriTradeVolum = volum;
		minWuriLength = data.length;
		minWuriTotalPoint = total;
	}

	public void setPreClosePrice(double preClose) {
		mPreClosePrice = preClose;
	}

	public void setLen(int decimalLen, int realLen) {
		mDecimalLen = decimalLen;
		mRealLen = realLen;
	}

	public void setKData(KLinePeriod period, int[][] data, long[] vol) {
		// Bars and volumes for a period are written together, and a later call for the same period
		// replaces both.
		kData.put(period, data);
		kVolData.put(period, vol);
	}

	public void setKLinePeriod(KLinePeriod period) {
		kLinePeriod = period;
	}

	/** 热度不画在图上 */
	public void setRedu(double[][] redu) {
	}

	/** 流通股本（手），个股详情页从 GPModels 取得；K 线的换手率为成交量（股）除以它 */
	public void setLiuTong(double liuTong) {
		this.liuTong = liuTong;
	}

	public double[][] getMinData() {
		return minData;
	}

	public double[] getMinTradeVolum() {
		return minTradeVolum;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMinTotalPoint() {
		return minTotalPoint;
	}

	public double[][] getMinWuriData() {
		return minWuriData;
	}

	public double[] getMinWuriTradeVolum() {
		return minWuriTradeVolum;
	}

	public int getMinWuriLength() {
		return minWuriLength;
	}

	public int getMinWuriTotalPoint() {
		return minWuriTotalPoint;
	}

	public double getmPreClosePrice() {
		return mPreClosePrice;
	}

	/** 分时价格范围不另给，按数据算 */
	public double getmMinPrice() {
		return 0;
	}

	public double getmMaxPrice() {
		return 0;
	}

	/** 未加载时为 null */
	public int[][] getKData(KLinePeriod period) {
		return kData.get(period);
	}

	public int[][] getKData() {
		return kData.get(kLinePeriod);
	}

	public long[] getKVolData() {
		return kVolData.get(kLinePeriod);
	}

	/** 一屏第一根在全部 K 线里的位置 */
	public int getKLineOffset() {
		int[][] data = getKData();
		// With 200 bars the offset is 140, so the last 60 bars fill the screen; with 40 bars, or
		// none loaded, it is 0.
		return data == null ? 0 : Math.max(0, data.length - K_SCREEN_COUNT);
	}

	public int getmDecimalLen() {
		return mDecimalLen;
	}

	public int getmRealLen() {
		return mRealLen;
	}

	/** 流通股本（手），未取得时为 0（换手率显示 "--"） */
	public double getLiuTong() {
		return liuTong;
	}
}
