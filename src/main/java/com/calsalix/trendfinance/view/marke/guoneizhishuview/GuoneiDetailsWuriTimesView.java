/*
 * Draws a multi-day intraday price chart on top of the grid chart base. It shows the price line,
 * price and percentage labels, date labels, a touch crosshair with a details box, and numbered
 * circles for finance-calendar events along the time axis. setTimesList stores the data and
 * derives the base price and the symmetric half range. onDraw then turns these into pixel scales
 * and calls drawLines, drawTitles, drawDetails and drawquanquan in that order. drawTitles
 * refreshes time2 and times2 from open_close_time, and drawDetails and drawquanquan read them
 * later in the same pass. onTouchEvent and setMyindex only change state and request a redraw.
 */
package com.calsalix.trendfinance.view.marke.guoneizhishuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.news.Calendar_New;
import com.calsalix.trendfinance.tcpconn.entity.TimeShare;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.zidingyi.Zhishu_MyGridChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuoneiDetailsWuriTimesView extends Zhishu_MyGridChart {

	/**
	 * Set in onDraw by parsing the last MyDateTime entry as an int; drawquanquan branches on
	 * whether it equals 1320.
	 */
	private int dd;

	/**
	 * Events whose getFinance_Time strings drawquanquan turns into circle positions; while null,
	 * no circles are drawn.
	 */
	private List<Calendar_New> calendar_list;

	/** 最多绘制的分时数据条数 */
	private final int DATA_MAX_COUNT = 1205;

	/** 上半部图表底部y坐标 */
	private float uperBottom;

	/** 上半部图表的高度 */
	private float uperHeight;

	/** 下半部图表底部y坐标 */
	private float lowerBottom;

	/** 下半部图表的高度 */
	private float lowerHeight;

	/** 数据点之间间隔的宽度 */
	private float dataSpacing;

	/** 起始加权指数 */
	private double initialWeightedIndex;

	/** 上半部中，最大值与最小值间的差值的一半 */
	private float uperHalfHigh;

	/** 下半部中，最大值与0之间的差值 */
	private float lowerHigh;

	/** 上半部图表比例 */
	private float uperRate;

	/** 下半部图表比例 */
	private float lowerRate;

	/** 点击某分时时显示详情 */
	private boolean showDetails;

	/** 当前点击的位置 */
	private float touchX;
	/**
	 * Y of the horizontal crosshair line; touchX also selects the data point shown in the details
	 * box.
	 */
	private float touchY;

	/** 用于绘制分时线的点的集合 */
	private List<TimeShare> timesList;

	/**
	 * Opening time formatted by calculatTime, rewritten on every drawTitles call; drawquanquan
	 * converts it back to minutes as the zero of the time axis.
	 */
	private String time2;

	/**
	 * Raw getkaipanTimes value for open_close_time, passed to GetChumoIndex to turn a touch X into
	 * a time.
	 */
	private int times2;

	/** 代码中创建 */
	public GuoneiDetailsWuriTimesView(Context context) {
		super(context);
		// init runs after super so the parent's tab and title flags are switched off and every
		// geometry field starts at zero.
		init();
	}

	/** xml布局中绘图 */
	public GuoneiDetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** xml布局中绘图 */
	public GuoneiDetailsWuriTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 获取时间 */
	private List<String> MyDateTime;

	/**
	 * One label per day; onDraw parses the last entry as an int and drawTitles prints up to five
	 * entries.
	 */
	public List<String> getMyDateTime() {
		return MyDateTime;
	}

	/**
	 * setTimesList also replaces this list, so the value set here lasts only until the next data
	 * load.
	 */
	public void setMyDateTime(List<String> myDateTime) {
		MyDateTime = myDateTime;
	}

	public List<Calendar_New> getCalendar_list() {
		return calendar_list;
	}

	public void setCalendar_list(List<Calendar_New> calendar_list) {
		this.calendar_list = calendar_list;
	}

	/** 品种类型 */
	private String code_type;

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	/** 品种倍数 */
	private double pinzhongbeishu;

	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
	}

	/** 保留的点的位数 */
	private String hislen;

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	/** 昨收价 */
	private double m_lPreClose1;

	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	/** 开盘收盘时间 */
	private String open_close_time;

	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	/** 初始化设置 */
	private void init() {
		// Turns off the base chart's lower tabs and top titles; with timesList null, onDraw draws
		// only the grid until setTimesList supplies data.
		this.setShowLowerChartTabs(false);
		this.setShowTopTitles(false);
		timesList = null;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		initialWeightedIndex = 0;
		uperHalfHigh = 0;
		lowerHigh = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = false;
		touchX = 0;
		touchY = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Without data only the grid drawn by super.onDraw appears; the geometry fields keep their
		// old values.
		if (timesList == null || timesList.size() <= 0) {
			return;
		} else {
			// Small insets of 2 to 4 px keep the line and labels off the grid border.
			uperBottom = UPER_CHART_BOTTOM - 2;
			uperHeight = this.getUperChartHeight() - 4;
			lowerBottom = this.getHeight() - 3;
			lowerHeight = this.getLowerChartHeight() - 2;

			// MyDateTime must be non-null and non-empty here, and its last entry must parse as an
			// int, or onDraw throws.
			dd = Integer.parseInt(MyDateTime.get(MyDateTime.size() - 1));

			// The width minus 4 px is split into DATA_MAX_COUNT slots (the *10f/10f cancels out);
			// for example a width of 1209 gives 1205 / 1205 = 1.0 px per point.
			dataSpacing = (this.getWidth() - 4) * 10f / 10f / DATA_MAX_COUNT;

			// The full 2 × uperHalfHigh span is mapped onto uperHeight; for example uperHeight 400
			// and uperHalfHigh 5 give 40 px per price unit. When the range is zero, the previous
			// rate (0 after init) stays.
			if (uperHalfHigh > 0) {
				uperRate = uperHeight / uperHalfHigh / 2;
			}
			if (lowerHigh > 0) {
				lowerRate = lowerHeight / lowerHigh;
			}

			// drawTitles must run before drawDetails and drawquanquan, because it sets the time2
			// and times2 they read; the event circles are drawn last, so they sit on top.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
			drawquanquan(canvas);

		}
	}

	// 详情
	private void drawDetails(Canvas canvas) {

		// Drawn only while a finger is down, as set by onTouchEvent.
		if (showDetails) {
			float viewWidth = this.getWidth();
			float detailsLeft = 5;
			float detailsTop = 4;
			float detailsRight = 278;
			float detailsBottom = 207;

			// The box moves to the right edge when the touch is in the left half, so it does not
			// cover the touched point; for example width 1080 and touchX 300 give a box from 801
			// to 1076.
			if (touchX < viewWidth / 2) {
				detailsLeft = viewWidth - 4 - 275;
				detailsRight = viewWidth - 4;
			}

			Paint linePaint = new Paint();
			linePaint.setColor(Color.LTGRAY);
			linePaint.setAlpha(150);
			// The vertical crosshair spans only the upper chart; the horizontal one spans the full
			// width at the touch height.
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, linePaint);
			canvas.drawLine(0, touchY, this.getWidth(), touchY, linePaint);
			canvas.drawRect(detailsLeft, detailsTop, detailsRight, detailsBottom, linePaint);

			Paint rectPaint = new Paint();
			rectPaint.setColor(Color.WHITE);
			rectPaint.setStrokeWidth(2);
			canvas.drawLine(detailsLeft, detailsTop, detailsLeft, detailsBottom, rectPaint);
			canvas.drawLine(detailsLeft, detailsTop, detailsRight, detailsTop, rectPaint);
			canvas.drawLine(detailsRight, detailsBottom, detailsRight, detailsTop, rectPaint);
			canvas.drawLine(detailsRight, detailsBottom, detailsLeft, detailsBottom, rectPaint);

			TimeShare fenshiData;
			Paint textPaint = new Paint();
			textPaint.setTextSize(35);
			if (AboutController.getNightModle(getContext())) {
				textPaint.setColor(Color.WHITE);
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			textPaint.setFakeBoldText(true);
			try {
				// 得到该点数据对象
				fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing));
				// The time text comes from the touch X, the spacing and the opening time, not from
				// the selected data object.
				int ss = StockBasic.GetChumoIndex(touchX, dataSpacing, times2);
				// 时间
				String times3 = BasicUtils.calculatTime(ss);
				canvas.drawText("时间: ", 10 + detailsLeft, 25 + detailsTop + 10, textPaint);
				canvas.drawText(times3, 10 + detailsLeft + 87.5f, 25 + detailsTop + 10, textPaint);
				// 现价
				canvas.drawText("价格:", 10 + detailsLeft, 75 + detailsTop + 10, textPaint);

				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice() + "");
				// 保留4位
				double price = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));

				double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
				if (price >= myinitialWeightedIndex) {
					textPaint.setColor(this.getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < myinitialWeightedIndex) {
					textPaint.setColor(this.getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(DoubleUtil.getDoubleToStringFour(price), 10 + detailsLeft + 87.5f, 75 + detailsTop + 10, textPaint);

				// 涨跌
				if (AboutController.getNightModle(getContext())) {
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", 10 + detailsLeft, 125 + detailsTop + 10, textPaint);

				double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));

				// Change is relative to the base; for example a price of 102 against a base of 100
				// gives 0.02, which "#.##%" prints as 2%.
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0) {
					textPaint.setColor(this.getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0) {
					textPaint.setColor(this.getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				DecimalFormat decimalFormat = new DecimalFormat("#.##%");
				canvas.drawText(decimalFormat.format(change), 10 + detailsLeft + 87.5f, 125 + detailsTop + 10, textPaint);

				// 成交
				if (AboutController.getNightModle(getContext())) {
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", 10 + detailsLeft, 175 + detailsTop + 10, textPaint);
				textPaint.setColor(Color.YELLOW);
				// The total is multiplied by 100 before GetMatchValues formats it.
				canvas.drawText(StockBasic.GetMatchValues(fenshiData.getM_lTotal() * 100.0 + ""), 10 + detailsLeft + 87.5f, 175 + detailsTop + 10, textPaint);
			} catch (Exception e) {
				canvas.drawText("时间: --", 10 + detailsLeft, 25 + detailsTop + 10, textPaint);// 时间
				canvas.drawText("价格: --", 10 + detailsLeft, 75 + detailsTop + 10, textPaint);// 现价
				canvas.drawText("涨跌: --", 10 + detailsLeft, 125 + detailsTop + 10, textPaint);// 涨跌
				canvas.drawText("成交: --", 10 + detailsLeft, 175 + detailsTop + 10, textPaint);// 成交
			}
		}
	}

	/**
	 * 写坐标轴上的标题
	 * */
	private void drawTitles(Canvas canvas) {
		float viewWidth = this.getWidth();
		Paint textPaint = new Paint();
		textPaint.setTextSize(25);
		textPaint.setColor(Color.parseColor("#899198"));

		// 打印主图上的数据
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh), 2, uperBottom, textPaint);
		String number = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
		// Right alignment estimates the text width as length × 12.5 px at text size 25, instead of
		// measuring it.
		canvas.drawText(number, viewWidth - 5 - number.length() * 25 / 2f, uperBottom, textPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom - this.getLatitudeSpacing(), textPaint);
		number = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(number, viewWidth - 5 - number.length() * 25 / 2f, uperBottom - this.getLatitudeSpacing(), textPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex), 2, uperBottom - this.getLatitudeSpacing() * 2, textPaint);
		number = "0.00%";
		canvas.drawText(number, viewWidth - 6 - number.length() * 25 / 2f, uperBottom - this.getLatitudeSpacing() * 2, textPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(uperHalfHigh * 0.5f + initialWeightedIndex), 2, uperBottom - this.getLatitudeSpacing() * 3, textPaint);
		number = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(number, viewWidth - 6 - number.length() * 25 / 2f, uperBottom - this.getLatitudeSpacing() * 3, textPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(uperHalfHigh + initialWeightedIndex), 2, 25, textPaint);
		number = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
		canvas.drawText(number, viewWidth - 6 - number.length() * 25 / 2f, 25, textPaint);

		// 开盘时间 分钟*60秒*1000毫秒
		int timesString = BasicUtils.getkaipanTimes(open_close_time) * 60 * 1000;
		time2 = BasicUtils.calculatTime(timesString);
		times2 = BasicUtils.getkaipanTimes(open_close_time);

		// 日期（一天，二天，三天，四天，五天）
		textPaint.setTextSize(25);
		textPaint.setColor(Color.parseColor("#666666"));
		// One date per loaded day, at x = 0, and at 2, 3.5, 5 and 6.5 eighths of the width minus
		// 30; an empty list or one with more than five entries draws no dates.
		if (MyDateTime.size() == 1) {

			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 25, textPaint);
		} else if (MyDateTime.size() == 2) {

			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8 * 2 - 30, uperBottom + 25, textPaint);
		} else if (MyDateTime.size() == 3) {

			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8 * 2 - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8 * 3.5f - 30, uperBottom + 25, textPaint);
		} else if (MyDateTime.size() == 4) {

			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8 * 2 - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8 * 3.5f - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(3) + "", viewWidth / 8 * 5 - 30, uperBottom + 25, textPaint);
		} else if (MyDateTime.size() == 5) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8 * 2 - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8 * 3.5f - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(3) + "", viewWidth / 8 * 5 - 30, uperBottom + 25, textPaint);
			canvas.drawText(MyDateTime.get(4), viewWidth / 8 * 6.5f - 30, uperBottom + 25, textPaint);
		}

	}

	/** 在时间轴上绘制财经事件的圈和序号 */
	private void drawquanquan(Canvas canvas) {
		// Each event time becomes a minute count, kept in the same order as calendar_list, so
		// index i + 1 is the printed number.
		List<Double> listcaijingTime = new ArrayList<Double>();
		if (calendar_list != null) {
			for (int i = 0; i < calendar_list.size(); i++) {
				String caijingTime = calendar_list.get(i).getFinance_Time();
				// Keeps the text after 'T' and drops the last three characters, for example
				// "…T21:30:00" becomes "21:30".
				String result = caijingTime.substring(caijingTime.indexOf("T") + 1, caijingTime.length() - 3);
				double fenzhongshu = BasicUtils.getMinutes(result);
				listcaijingTime.add(fenzhongshu);
			}

			// 数字颜色
			Paint paintg = new Paint();
			paintg.setTextSize(18);
			paintg.setColor(Color.parseColor("#2a2e36"));

			// 圆颜色灰色
			Paint paintgs = new Paint();
			paintgs.setTextSize(18);
			paintgs.setColor(Color.parseColor("#9b9b9b"));

			// 选中的圆颜色橙色
			Paint paintos = new Paint();
			paintos.setTextSize(18);
			paintos.setColor(Color.parseColor("#ff6600"));

			// 白色
			Paint paintbais = new Paint();
			paintbais.setTextSize(18);
			paintbais.setColor(Color.parseColor("#ffffff"));

			// 所有事件的圈
			for (int i = 0; i < listcaijingTime.size(); i++) {

				// 处理当前日收盘时间是次日凌晨，即24小时之后
				if (dd == 1320) { // 判断是否是几点收盘时间
					// 判断次日凌晨还是当日时间
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						canvas.drawCircle(Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing + "")), uperBottom + 25 - 20, 12,
								paintgs);
						canvas.drawText((i + 1) + "", Float.parseFloat((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5) * dataSpacing + ""), uperBottom + 25 - 15,
								paintg);

					} else {
						canvas.drawCircle(Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing + "")), uperBottom + 25 - 20, 12, paintgs);
						canvas.drawText((i + 1) + "", Float.parseFloat((listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing + ""), uperBottom + 25 - 15, paintg);

					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {

						canvas.drawCircle(Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing + "")), uperBottom + 25 - 20, 12,
								paintgs);
						canvas.drawText((i + 1) + "", Float.parseFloat((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5) * dataSpacing + ""), uperBottom + 25 - 15,
								paintg);

					} else {

						canvas.drawCircle(Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing + "")), uperBottom + 25 - 20, 12, paintgs);
						canvas.drawText((i + 1) + "", Float.parseFloat((listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing + ""), uperBottom + 25 - 15, paintg);

					}
				}
			}

			// 填充选中的圈
			for (int i = 0; i < listcaijingTime.size(); i++) {
				// 处理当前日收盘时间是次日凌晨，即24小时之后
				if (dd == 1320) {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						if (i == mindex) {
							canvas.drawCircle(Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing + "")), uperBottom + 25 - 20, 12,
									paintos);
							canvas.drawText((i + 1) + "", Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5) * dataSpacing) + ""), uperBottom + 25 - 15,
									paintg);
						}

					} else {
						if (i == mindex) {
							canvas.drawCircle(Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing + "")), uperBottom + 25 - 20, 12, paintos);
							canvas.drawText((i + 1) + "", Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing) + ""), uperBottom + 25 - 15,
									paintg);
						}
					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						if (i == mindex) {
							canvas.drawCircle(Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing + "")), uperBottom + 25 - 20, 12,
									paintos);
							canvas.drawText((i + 1) + "", Float.parseFloat(((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5) * dataSpacing) + ""), uperBottom + 25 - 15,
									paintg);
						}

					} else {
						if (i == mindex) {
							canvas.drawCircle(Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing + "")), uperBottom + 25 - 20, 12, paintos);
							canvas.drawText((i + 1) + "", Float.parseFloat(((listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing) + ""), uperBottom + 25 - 15,
									paintg);
						}
					}
				}
			}
		}
	}

	/* 存储平均价格 */
	private List<Float> listjunjia = new ArrayList<Float>();

	/**
	 * 绘制所有的线
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {

		// Cleared on every draw, so it holds exactly one running average per point drawn in this
		// pass.
		listjunjia.clear();
		float startWhiteX = 0;
		float startWhiteY = 0;
		float uperChartHeight = this.getUperChartHeight();

		Paint uperRensePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint lowerRensePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		float endWhiteY;
		float averageY;
		float Timesum = 0;//总价格
		float Sumvolume = 0;//总成交量
		float Averageprice = 0;//平均价格

		float sumvolume;
		float volume;
		float high;

		// Capped at DATA_MAX_COUNT to match the slot count used for dataSpacing.
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimeShare fenshiData = timesList.get(i);
			// -----------绘上半部分--------------

			// 分时价格点的y坐标
			endWhiteY = (float) (uperBottom - (fenshiData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);

			/*********** 均价START **********/
			high = Float.parseFloat(fenshiData.getM_lNewPrice() + "");
			volume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Timesum += high * volume;
			sumvolume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Sumvolume += sumvolume;
			Averageprice = Timesum / Sumvolume;
			listjunjia.add(Averageprice);
			averageY = (float) (uperBottom - (uperHalfHigh + Averageprice - initialWeightedIndex) * uperRate);
			/************ 均价END ***********/


			if (i != 0) {
				// 分时线
				if (AboutController.getNightModle(getContext())) {
					uperRensePaint.setColor(Color.parseColor("#01d0fc"));
				} else {
					uperRensePaint.setColor(this.getResources().getColor(R.color.dazong_bai_fenshi));
				}

				uperRensePaint.setStrokeWidth(3);
				canvas.drawLine(startWhiteX, startWhiteY, (i) * dataSpacing + 3, endWhiteY, uperRensePaint);
			}
			startWhiteX = (i) * dataSpacing + 3;
			startWhiteY = endWhiteY;
		}
	}

	/**
	 * 处理点击事件
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// getX and getY are both measured from the view's own edges.
			touchX = event.getX();
			touchY = event.getY();

			// Touches within 2 px of either side edge are declined without changing showDetails.
			if (touchX < 2 || touchX > this.getWidth() - 2) {
				return false;
			}

			// postInvalidate makes onDraw repaint the crosshair and box at the new position.
			showDetails = true;
			this.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Lifting, cancelling or touching outside hides the box on the next draw.
			showDetails = false;
			this.postInvalidate();
			break;
		default:
		}

		// Returning true keeps the MOVE and UP events of this gesture coming to this view.
		return true;
	}

	/** 传入分时数据的集合 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time, double m_lPreClose1, String hislen, double pinzhongbeishu, String code_type, List<String> MyDateTime) {

		// Null or empty input is ignored, so the previous data and settings stay in place.
		if (timesList == null || timesList.size() <= 0) {
			return;
		} else {
			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.hislen = hislen;
			this.pinzhongbeishu = pinzhongbeishu;
			this.code_type = code_type;
			this.MyDateTime = MyDateTime;

			double min = 0, max = 0;

			// 以昨收价除以品种倍数作为基准
			TimeShare data = timesList.get(0);
			// The base is the previous close divided by the multiplier; for example 3500 / 1 =
			// 3500.0. Labels, percentages and colours are all measured from it.
			initialWeightedIndex = Double.parseDouble((m_lPreClose1 / pinzhongbeishu) + "");
			// Min and max come from the whole list, not only the first DATA_MAX_COUNT points.
			min = BasicUtils.getMin(BasicUtils.getList(timesList));
			max = BasicUtils.getMax(BasicUtils.getList(timesList));

			// Seeded from the first price truncated to int; the loop keeps the largest truncated
			// price of the first DATA_MAX_COUNT points.
			float low = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice() + "");
			this.lowerHigh = low;
			this.uperHalfHigh = 0;
			// 找出界差
			for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
				data = timesList.get(i);

				low = (int) Float.parseFloat(data.getM_lNewPrice() + "");
				// uperHalfHigh becomes the larger distance of min or max from the base, so both
				// extremes fit a range that is symmetric around it. The field is reset on each
				// call, so it fits the current data only.
				this.uperHalfHigh = uperHalfHigh > Math.abs(min - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(min - initialWeightedIndex);
				this.uperHalfHigh = uperHalfHigh > Math.abs(max - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(max - initialWeightedIndex);
				this.lowerHigh = lowerHigh > low ? lowerHigh : low;
			}
			// Requests a redraw with the new data; no drawing happens in this method.
			this.postInvalidate();
		}
	}

	private int mindex;

	/**
	 * Selects which event circle drawquanquan fills, by its index in calendar_list, and replaces
	 * the event list before redrawing.
	 */
	public void setMyindex(int position, List<Calendar_New> calendar_list) {
		this.mindex = position;
		this.calendar_list = calendar_list;
		Log.i("Test", "====-=-333=====" + mindex);
		this.postInvalidate();
	}
}
