/*
 * Draws a five-day intraday price chart: a price line in the upper area and per-point volume bars
 * in the lower area, with price and percent labels, day labels, and a detail panel while the user
 * drags a finger. setTimesList stores the data and the previous close, works out how far prices
 * stray from that close, and asks for a redraw. onDraw then lays out the geometry and runs
 * drawLines, drawTitles and drawDetails in that order. drawLines rebuilds the running average list
 * and the largest volume, and drawTitles sets the opening minute; drawDetails reads all three.
 * onTouchEvent only records the touch point and toggles the panel.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.tcpconn.entity.TimeShare;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 五日分时图视图
 */
public class GupiaoDetailsWuriTimesView extends GupiaoGirdChart {

	/**
	 * Day labels drawn under the upper chart; only lists of one to five entries produce labels,
	 * placed at fixed fractions of the width.
	 */
	private List<String> MyDateTime;

	/**
	 * Running volume-weighted average price, one entry per drawn point, rebuilt on every drawLines
	 * pass and read by drawDetails at the touched index.
	 */
	private List<Float> listjunjia = new ArrayList<Float>();

	private String code_type;// 证券类别

	private String hislen;

	private String index;
	// 最大的数据数量
	private final int DATA_MAX_COUNT = 241 * 5;

	// 上半部分的底部纵坐标
	private float uperBottom;
	// 上半部分的高度
	private float uperHeight;
	// 下半部分的底部纵坐标
	private float lowerBottom;
	// 下半部分的高度
	private float lowerHeight;
	// 数据间隔
	private float dataSpacing;
	// 初始加权指数
	private double initialWeightedIndex;
	// 上半部分数据的偏移值的一半
	private float uperHalfHigh;
	// 下半部分数据的偏移值
	private float lowerHigh;
	// 上半部分比率
	private float uperRate;
	// 下半部分比率
	private float lowerRate;
	// 是否显示数据详细信息
	private boolean showDetails;
	// 触摸屏幕的X坐标
	private float touchX;
	// 触摸屏幕的Y坐标
	private float touchY;
	// 昨收价
	private double m_lPreClose1;

	public List<String> getMyDateTime() {
		return MyDateTime;
	}

	public void setMyDateTime(List<String> myDateTime) {
		MyDateTime = myDateTime;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	/**
	 * Points in time order; nothing is drawn while this is null or empty, and only the first
	 * DATA_MAX_COUNT points are plotted.
	 */
	private List<TimeShare> timesList;
	/**
	 * Session text that drawTitles passes to BasicUtils to get the opening minute; when null or
	 * empty, the day labels and max label are skipped and timesstart keeps its last value.
	 */
	private String open_close_time;
	// 均价列表的取值下标
	private int dd;
	// 最大成交量
	private double max;
	private String time2;
	// 开盘时间（分钟）
	private int timesstart;

	/**
	 * Every constructor delegates to its super constructor and then calls init, so each starts
	 * with no data and the detail panel hidden.
	 */
	public GupiaoDetailsWuriTimesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GupiaoDetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GupiaoDetailsWuriTimesView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		// Turns off the parent chart's lower tabs and top titles, then resets all layout and touch
		// state so onDraw draws nothing until setTimesList supplies points.
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		timesList = null;
		uperBottom = 0f;
		uperHeight = 0f;
		lowerBottom = 0f;
		lowerHeight = 0f;
		dataSpacing = 0f;
		initialWeightedIndex = 0;
		uperHalfHigh = 0f;
		lowerHigh = 0f;
		uperRate = 0f;
		lowerRate = 0f;
		showDetails = false;
		touchX = 0f;
		touchY = 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timesList != null && timesList.size() > 0) {

			// Small pixel margins are taken off the parent's chart bounds so lines and bars stay
			// inside the grid borders.
			uperBottom = UPER_CHART_BOTTOM - 2;

			uperHeight = getUperChartHeight() - 4;

			lowerBottom = getHeight() - 3;

			lowerHeight = getLowerChartHeight() - 2;

			// Gives every possible point the same horizontal slot across the inner width; for
			// example a width of 1209 leaves 1205 px over 1205 slots, which is 1 px per point.
			dataSpacing = (getWidth() - 4) * 10f / 10f / (float) DATA_MAX_COUNT;

			// Pixels per price unit, with uperHeight spanning twice uperHalfHigh. For example, a
			// height of 400 and a half range of 0.8 give 250 px per unit. When the half range is
			// 0, the rate keeps its previous value.
			if (uperHalfHigh > 0) {
				uperRate = (float) uperHeight / uperHalfHigh / 2;
			}
			if (lowerHigh > 0) {
				lowerRate = lowerHeight / lowerHigh;
			}

			// The order matters: drawLines fills listjunjia and max, drawTitles sets timesstart,
			// and drawDetails reads all of them in the same frame.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
		}
	}

	/**
	 * 画出详细的数据
	 */
	private void drawDetails(Canvas canvas) {
		// Draws only while a drag is active, showing a crosshair plus a boxed readout of time,
		// price, change, volume and average for the point under the finger.
		if (showDetails) {
			float width = getWidth();
			// 详情背景框起始X坐标
			float left = 2 + 3;
			// 详情背景框起始Y坐标
			float top = 2 + 2;
			// 详情背景框结束X坐标
			float right = 223;
			// 详情背景框结束Y坐标
			float bottom = 207;
			// 是否需要移位
			if (touchX < width / 2) {
				// The box defaults to the top-left corner and moves to the top-right when the
				// finger is in the left half, so it stays clear of the touch. For example, width
				// 1080 and touchX 300 put it at 856 to 1076.
				right = width - 4;
				left = width - 4 - 220;
			}
			Paint p = new Paint();
			p.setColor(Color.LTGRAY);
			p.setAlpha(150);
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			float mDensity = dm.density;
			Paint painterWhite = new Paint();
			painterWhite.setColor(Color.parseColor("#12efc4"));
			// Horizontal line at the finger's height, plus vertical lines through the upper chart
			// and through the lower volume area at the finger's x.
			canvas.drawLine(0f, touchY, getWidth(), touchY, p);
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, p);
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX,
					lowerBottom, p);
			// 透明度为150
			canvas.drawRect(left, top, right, bottom, p);
			// 透明度为255
			Paint painterWhiteLine = new Paint();
			painterWhiteLine.setColor(Color.WHITE);
			painterWhiteLine.setStrokeWidth(2.0f);
			canvas.drawLine(left, top, left, bottom, painterWhiteLine);
			canvas.drawLine(left, top, right, top, painterWhiteLine);
			canvas.drawLine(right, bottom, right, top, painterWhiteLine);
			canvas.drawLine(right, bottom, left, bottom, painterWhiteLine);
			// 透明度为255
			Paint painter = new Paint();
			painter.setTextSize(20);

			if (AboutController.getNightModle(getContext())) {
				painter.setColor(Color.WHITE);
			} else {
				painter.setColor(Color.parseColor("#333333"));
			}

			painter.setFakeBoldText(true);

			// 显示固定宽度数字
			int m_idrop = 10;
			try {
				String stringValue;
				TimeShare fenshiData;
				// Turns the x position back into a point index using the same left offset and
				// spacing as drawing; an index past the data throws and drops into the fallback
				// below.
				dd = (int) ((touchX - 2) / dataSpacing);
				fenshiData = timesList.get(dd);
				// The time label depends on timesstart, which drawTitles set earlier in this
				// onDraw pass.
				int ss = StockBasic.GetChumoIndex(touchX, dataSpacing, timesstart);
				String s3 = BasicUtils.calculatTime(ss);
				canvas.drawText("时间: ", m_idrop + left, 20 + top + m_idrop,
						painter);
				canvas.drawText(s3, m_idrop + left + 70, 20 + top + m_idrop,
						painter);
				// 当前价格:
				canvas.drawText("价格:", m_idrop + left, 60 + top + m_idrop,
						painter);
				// The price is colored against initialWeightedIndex, which holds the previous
				// close: at or above it uses the red resource, below it the other.
				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice()
						+ "");
				double price = Double.parseDouble(DoubleUtil
						.getDoubleToString(myprice));
				double myinitialWeightedIndex = Double
						.parseDouble(DoubleUtil
								.getDoubleToString(initialWeightedIndex));
				double m_lPreCloseindex = myinitialWeightedIndex;
				if (price >= m_lPreCloseindex) {
					painter.setColor(getResources().getColor(
							R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < m_lPreCloseindex) {
					painter.setColor(getResources().getColor(
							R.color.dazong_bai_fenshi_k_cander_bai));
				}
				stringValue = new DecimalFormat("#.##").format(price);
				canvas.drawText(stringValue,
						m_idrop + (left + 70), 60 + top + m_idrop, painter);
				// 活动涨跌
				if (AboutController.getNightModle(getContext())) {
					painter.setColor(Color.WHITE);
				} else {
					painter.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", m_idrop + left, 100 + top + m_idrop,
						painter);
				double newvalues = Double.parseDouble(DoubleUtil
						.getDoubleToString(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil
						.getDoubleToString(m_lPreCloseindex));
				// Fractional change from the previous close; for example 10.25 against 10 gives
				// 0.025, which the percent pattern formats as "2.5%".
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0) {
					painter.setColor(getResources().getColor(
							R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0) {
					painter.setColor(getResources().getColor(
							R.color.dazong_bai_fenshi_k_cander_bai));
				}
				stringValue = new DecimalFormat("#.##%").format(change);
				canvas.drawText(stringValue, m_idrop + left + 70, 100
						+ top + m_idrop, painter);
				// 活动成交
				if ("4352".equals(code_type) || "4608".equals(code_type)) {

					// Both code_type branches draw the volume label and the yellow total for the
					// touched point.
					if (AboutController.getNightModle(getContext())) {
						painter.setColor(Color.WHITE);
					} else {
						painter.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", m_idrop + left, 140 + top
							+ m_idrop, painter);
					painter.setColor(Color.YELLOW);
					stringValue = DoubleUtil.getfirstToString_my(fenshiData
							.getM_lTotal());
					canvas.drawText(stringValue, m_idrop + (left + 70), 140
							+ top + m_idrop, painter);

				} else {
					// 活动成交
					if (AboutController.getNightModle(getContext())) {
						painter.setColor(Color.WHITE);
					} else {
						painter.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", m_idrop + left, 140 + top
							+ m_idrop, painter);
					painter.setColor(Color.YELLOW);
					stringValue = DoubleUtil.getfirstToString_my(fenshiData
							.getM_lTotal());
					canvas.drawText(stringValue, m_idrop + (left + 70), 140
							+ top + m_idrop, painter);
				}
				// 活动均价
				if (AboutController.getNightModle(getContext())) {
					painter.setColor(Color.WHITE);
				} else {
					painter.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("均价:", m_idrop + left, 180 + top + m_idrop,
						painter);
				painter.setColor(Color.parseColor("#95B003"));
				// Reads the running average at the same index dd, so it matches the price shown
				// above it.
				String junjia = DoubleUtil.getDoubleToString(Double
						.parseDouble("" + listjunjia.get(dd)));
				canvas.drawText(junjia, m_idrop + left + 70, 180 + top
						+ m_idrop, painter);
			} catch (Exception e) {
				// Any failure while reading or formatting the touched point, such as an
				// out-of-range index, shows dash placeholders for all five rows instead.
				canvas.drawText("时间: --", m_idrop + left, 20 + top + m_idrop,
						painter);
				// 当前价格:
				canvas.drawText("价格: --", m_idrop + left, 60 + top + m_idrop,
						painter);
				// 活动涨跌
				canvas.drawText("涨跌: --", m_idrop + left, 100 + top + m_idrop,
						painter);
				canvas.drawText("成交: --", m_idrop + left, 140 + top + m_idrop,
						painter);
				// 活动均价
				canvas.drawText("均价: --", m_idrop + left, 180 + top + m_idrop,
						painter);
			}
		}
	}

	/**
	 * 绘制相关平面坐标等信息
	 */
	private void drawTitles(Canvas canvas) {
		// The left axis has five price levels, bottom to top: close minus the half range, minus
		// half of it, the close, plus half, and plus the full half range. Each level's right-hand
		// label shows the same offset as a percent of the close.
		float w = getWidth();
		Paint paint = new Paint();
		paint.setTextSize(20);

		paint.setColor(Color.parseColor("#899198"));
		// 绘制左侧平面坐标
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex
				- uperHalfHigh), 2, uperBottom, paint);
		// 绘制右侧涨跌幅平面
		String stringValue = new DecimalFormat("#.##%")
				.format(-uperHalfHigh
						/ initialWeightedIndex);
		// 绘制右侧涨跌幅平面
		canvas.drawText(stringValue,
				w - 5 - (stringValue.length() * 20) / 2, uperBottom, paint);
		// 绘制左侧平面坐标
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex
				- uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing(),
				paint);
		// Right labels are roughly right-aligned by assuming about 10 px per character at text
		// size 20.
		stringValue = new DecimalFormat("#.##%")
				.format(-uperHalfHigh
						* 0.5f / initialWeightedIndex);
		canvas.drawText(stringValue,
				w - 5 - (stringValue.length() * 20) / 2, uperBottom
						- getLatitudeSpacing(), paint);
		// 绘制左侧平面坐标
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex),
				2, uperBottom - getLatitudeSpacing() * 2, paint);
		// The middle level is the previous close itself, so its change is fixed at zero.
		stringValue = "0.00%";
		canvas.drawText(stringValue,
				w - 6 - (stringValue.length() * 20) / 2, uperBottom
						- getLatitudeSpacing() * 2, paint);
		// 绘制左侧平面坐标
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex
				+ uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing()
				* 3, paint);
		stringValue = new DecimalFormat("#.##%")
				.format(uperHalfHigh
						* 0.5f / initialWeightedIndex);
		canvas.drawText(stringValue,
				w - 6 - (stringValue.length() * 20) / 2, uperBottom
						- getLatitudeSpacing() * 3, paint);
		// 绘制左侧平面坐标
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex
				+ uperHalfHigh), 2, 20, paint);
		stringValue = new DecimalFormat("#.##%").format(uperHalfHigh
				/ initialWeightedIndex);
		canvas.drawText(stringValue,
				w - 6 - (stringValue.length() * 20) / 2, 20, paint);

		// Time labels are drawn only when session text exists.
		if (open_close_time == null || "".equals(open_close_time)) {
		} else {
			int timesString = BasicUtils.getStockkaipanTimes(open_close_time) * 60 * 1000;
			time2 = BasicUtils.calculatTime(timesString);
			int endTime = BasicUtils.getStockshoupanTimes(open_close_time) * 60 * 1000;
			BasicUtils.calculatTime(endTime);
			int zongTime = BasicUtils.getStockkaishouTimes(open_close_time);
			int meifenTime = zongTime / 8;

			// Opening minute kept in a field so drawDetails can turn a touch position into a clock
			// time.
			timesstart = BasicUtils.getStockkaipanTimes(open_close_time);
			int starttime1 = timesstart * 60 * 1000;
			BasicUtils.calculatTime(starttime1);

			int starttime3 = timesstart * 60 * 1000 + meifenTime * 2 * 60
					* 1000;
			BasicUtils.calculatTime(starttime3);
			int starttime5 = timesstart * 60 * 1000 + meifenTime * 4 * 60
					* 1000;
			BasicUtils.calculatTime(starttime5);
			paint.setTextSize(20);
			paint.setColor(Color.parseColor("#666666"));
			// Day labels go at x = 2 and then at 2, 3.5, 5 and 6.5 eighths of the width (minus 30
			// px), so a list of n dates fills the first n positions.
			if (MyDateTime.size() == 1) {
				canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 20,
						paint);
			} else if (MyDateTime.size() == 2) {
				canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 20,
						paint);
				canvas.drawText(MyDateTime.get(1) + "", w / 8 * 2 - 30,
						uperBottom + 20, paint);
			} else if (MyDateTime.size() == 3) {
				canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 20,
						paint);
				canvas.drawText(MyDateTime.get(1) + "", w / 8 * 2 - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(2) + "", w / 8 * 3.5f - 30,
						uperBottom + 20, paint);
			} else if (MyDateTime.size() == 4) {
				canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 20,
						paint);
				canvas.drawText(MyDateTime.get(1) + "", w / 8 * 2 - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(2) + "", w / 8 * 3.5f - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(3) + "", w / 8 * 5 - 30,
						uperBottom + 20, paint);
			} else if (MyDateTime.size() == 5) {
				canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 20,
						paint);
				canvas.drawText(MyDateTime.get(1) + "", w / 8 * 2 - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(2) + "", w / 8 * 3.5f - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(3) + "", w / 8 * 5 - 30,
						uperBottom + 20, paint);
				canvas.drawText(MyDateTime.get(4), w / 8 * 6.5f - 30,
						uperBottom + 20, paint);
			}
			// 最大成交量
			paint.setColor(Color.WHITE);
			// Shows the largest per-point volume that drawLines just computed.
			canvas.drawText(max + "", 2, uperBottom + 40, paint);
		}
	}

	/**
	 * 画出各条线的内容
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		// Plots the price polyline and the volume bars in one pass over the points, and rebuilds
		// listjunjia and max as it goes.
		float spacingUperWhiteX = 0;
		float spacingUperOrangeX = 0;
		float spacingUperWhiteY = 0;
		float spacingUperOrangeY = 0;
		float spacingLowerX = 0;
		float spacingLowerY = 0;
		float startingX = 3;
		int chartHeightLower = (int) getUperChartHeight();
		TimeShare fenshiData;
		float spacingLower = dataSpacing;
		int m_iColor = 0xFF661111;
		Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint painter2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		float Sumturnover = 0;
		float Timesum = 0;
		float newvalues = 0;
		float sumvolume = 0;
		float Sumvolume = 0;
		float Averageprice = 0;
		// 每次重绘都重新计算均价
		listjunjia.clear();
		// The largest volume across all points scales every bar; onDraw guarantees the list is
		// non-empty, so Collections.max has a value to return.
		List<Double> Maxlist = new ArrayList<Double>();
		for (int k = 0; k < timesList.size(); k++) {
			Maxlist.add(timesList.get(k).getM_lTotal());
		}
		max = Collections.max(Maxlist);
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			fenshiData = timesList.get(i);
			spacingUperWhiteX = startingX + i * spacingLower;
			// Maps a price linearly into the upper area: close minus the half range lands on
			// uperBottom, and close plus the half range lands uperHeight above it.
			spacingUperWhiteY = (float) (uperBottom - (fenshiData
					.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex)
					* uperRate);
			// 均价
			newvalues = Float.parseFloat(fenshiData.getM_lNewPrice() + "");
			// Running average = sum of price times volume over sum of volume. For example, points
			// (10, 100) then (11, 300) give (1000 + 3300) / 400 = 10.75 at the second point.
			sumvolume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Timesum = newvalues * sumvolume;
			Sumturnover = Sumturnover + Timesum;
			sumvolume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Sumvolume = Sumvolume + sumvolume;
			Averageprice = Sumturnover / Sumvolume;
			listjunjia.add(Averageprice);
			spacingUperOrangeX = spacingUperWhiteX;
			spacingUperOrangeY = (float) (uperBottom - (uperHalfHigh
					+ Averageprice - initialWeightedIndex)
					* uperRate);
			// Each segment joins the previous point to this one, so drawing starts at the second
			// point. The color is set here because the same Paint is recolored for bars later in
			// each iteration.
			if (i != 0) {
				if (AboutController.getNightModle(getContext())) {
					painter.setColor(Color.parseColor("#01d0fc"));
				} else {
					painter.setColor(getResources().getColor(
							R.color.dazong_bai_fenshi));
				}
				painter.setStrokeWidth(3f);
				canvas.drawLine(spacingLowerX, spacingLowerY, spacingUperWhiteX,
						spacingUperWhiteY, painter);
			}
			// Saves this point as the start of the next segment.
			spacingLowerX = startingX + i * spacingLower;
			spacingLowerY = spacingUperWhiteY;
			int value = (int) fenshiData.getM_lTotal();
			// The bar height is the volume's share of the largest volume; for example 500 of 2000
			// with a 200 px lower area gives a 50 px bar.
			float heights = ((float) value / (float) max)
					* lowerHeight;
			// The first bar is red only if its price is above the previous close; later bars
			// compare with the prior point, and an unchanged price keeps the last color.
			if (i == 0) {
				double value1 = timesList.get(0).getM_lNewPrice()
						- m_lPreClose1;
				if (value1 > 0) {
					m_iColor = 0xFFfe4433;
					painter.setColor(Color.parseColor("#fe4433"));
				} else {
					m_iColor = 0xFF33a532;
					painter.setColor(Color.parseColor("#33a532"));
				}
			} else if (fenshiData.getM_lNewPrice() > timesList.get(i - 1)
					.getM_lNewPrice()) {
				m_iColor = 0xFFfe4433;
				painter.setColor(Color.parseColor("#fe4433"));
			} else if (fenshiData.getM_lNewPrice() < timesList.get(i - 1)
					.getM_lNewPrice()) {
				m_iColor = 0xFF33a532;
				painter.setColor(Color.parseColor("#33a532"));
			} else {
				// 价格不变时沿用上一根的颜色
				painter.setColor(m_iColor);
			}
			spacingLowerX = startingX + i * spacingLower;
			canvas.drawLine(spacingLowerX, lowerBottom, spacingLowerX,
					(lowerBottom - heights), painter);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only drag events show the panel. Returning true for other actions, including the initial
		// down, keeps this view receiving the later move events.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			// 修正坐标
			touchX = event.getX();
			touchY = event.getY();
			// 修该坐标到position
			float X = touchX;
			// touchX and touchY are already updated before this check, but a drag within 2 px of
			// either edge leaves showDetails unchanged and is not consumed.
			if (X < 2 || X > getWidth() - 2) {
				return false;
			}
			showDetails = true;
			postInvalidate();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		// Lifting, cancelling or leaving hides the panel on the next draw.
		case MotionEvent.ACTION_UP: {
			// Clears the flag and requests a redraw so the panel disappears.
			showDetails = false;
			postInvalidate();
		}
			break;
		}
		return true;
	}

	/**
	 * 设置趋势图
	 * 
	 * @param timesList
	 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time,
			double m_lPreClose1, String hislen, String code_type,
			List<String> MyDateTime) {
		// Empty or null input is ignored, so the previous data and scales stay on screen.
		if (timesList == null || timesList.size() <= 0) {
			return;
		}
		this.m_lPreClose1 = m_lPreClose1;
		this.timesList = timesList;
		this.open_close_time = open_close_time;
		this.hislen = hislen;
		this.code_type = code_type;
		this.MyDateTime = MyDateTime;
		TimeShare fData = timesList.get(0);
		// The previous close becomes the chart's center line; the upper half range is measured
		// from it.
		double weightedIndex = Double.parseDouble(m_lPreClose1 + "");
		double nonWeightedIndex = BasicUtils.getMin(BasicUtils.getList(timesList));
		double max = BasicUtils.getMax(BasicUtils.getList(timesList));
		float m_success = (int) Float.parseFloat(timesList.get(0)
				.getM_lNewPrice() + "");
		initialWeightedIndex = weightedIndex;
		// lowerHigh starts from the first price truncated to an integer and grows to the largest
		// truncated price in the loop.
		lowerHigh = m_success;
		uperHalfHigh = 0f;
		// The half range becomes the larger distance from the close to the lowest or highest
		// price. For example, close 10, low 9.5 and high 10.8 give 0.8. It stays 0 when there is
		// only one point.
		for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			fData = timesList.get(i);
			weightedIndex = max;
			m_success = (int) Float.parseFloat(fData.getM_lNewPrice() + "");
			// 按最低价取偏移
			uperHalfHigh = (float) (uperHalfHigh > Math.abs(nonWeightedIndex
					- initialWeightedIndex) ? uperHalfHigh : Math
					.abs(nonWeightedIndex - initialWeightedIndex));
			// 按最高价取偏移
			uperHalfHigh = (float) (uperHalfHigh > Math.abs(weightedIndex
					- initialWeightedIndex) ? uperHalfHigh : Math
					.abs(weightedIndex - initialWeightedIndex));
			// 获取最大价格
			lowerHigh = lowerHigh > m_success ? lowerHigh : m_success;
		}
		// Requests an onDraw so the new data and scales are drawn.
		postInvalidate();
	}
}
