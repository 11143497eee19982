/*
 * Draws a multi-day intraday price chart for one instrument on top of the grid drawn by
 * MyGridChart_Guowai. The chart has an upper price line, price and percentage labels, day labels,
 * numbered circles for calendar events, and a crosshair with a detail box while the user touches
 * it. Data enters through setTimesList, which stores the points, derives the baseline price, the
 * symmetric price range and the slot count, then requests a redraw. onDraw computes layout and
 * scale and calls drawLines, drawTitles, drawDetails and drawquanquan in that order; drawTitles
 * sets time2 and times2, which the two later drawers read. Touch events set touchX, touchY and
 * showDetails, and setMyindex picks which event circle is highlighted.
 */
package com.calsalix.trendfinance.view.marke.guowaizhishuview;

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
import com.calsalix.trendfinance.util.market.MarketUtil;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.zidingyi.MyGridChart_Guowai;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All chart state lives in fields shared by the draw methods; nothing beyond the base grid is
 * drawn until setTimesList has supplied a non-empty list.
 */
public class DetailsWuriTimesView extends MyGridChart_Guowai {
	/**
	 * Number of horizontal slots across the chart, (BasicUtils.getAllData(open_close_time) + 1) ×
	 * 5, set in setTimesList; dataSpacing divides the usable width by it and drawLines plots no
	 * more than this many points, so a value of 59 from getAllData gives 300 slots.
	 */
	private int DATA_MAX_COUNT;
	/**
	 * Price points in plotting order; point i is drawn at x = dataSpacing × i + 3, and drawDetails
	 * picks a point by the touch position.
	 */
	private List<TimeShare> timesList;
	// 上部K线图底部位置
	private float uperBottom = 0;
	// 上部K线图高度
	private float uperHeight = 0;
	// 下部矩形棒底部位置
	private float lowerBottom = 0;
	// 下部矩形棒高度
	private float lowerHeight = 0;
	// 数据间距
	private float dataSpacing = 0;
	// 初始加权指数
	private double initialWeightedIndex = 0;
	// 上部K线图价格信息向上或向下最大变化范围
	private float uperHalfHigh = 0;
	// 下部矩阵棒高度
	private float lowerHigh = 0;
	// 上部K线比率
	private float uperRate = 0;
	// 下部矩阵棒比率
	private float lowerRate = 0;
	// 是否正在显示明细框
	private boolean showDetails = false;
	// 触摸点X轴坐标
	private float touchX = 0;
	// 触摸点Y轴坐标
	private float touchY = 0;

	/**
	 * Running volume-weighted average price for each plotted point, cleared and rebuilt on every
	 * drawLines call.
	 */
	private List<Float> listjunjia = new ArrayList<Float>();

	/**
	 * Index into calendar_list of the event circle drawn in the highlight colour; set by
	 * setMyindex.
	 */
	private int mindex;

	/**
	 * Formatted opening time computed in drawTitles; drawquanquan turns it back into minutes to
	 * place event circles.
	 */
	private String time2;

	/**
	 * First part of the session string parsed as an int in onDraw; drawquanquan compares it with
	 * 1320.
	 */
	private int dd;

	/**
	 * Raw value from BasicUtils.getGuowaikaipanTimes, stored by drawTitles and passed to
	 * StockBasic.GetGuoJiZhishu when the detail box works out the touched time.
	 */
	private int times2;

	/**
	 * Session string that all time calculations read; onDraw parses its first part, so it must be
	 * set before the first draw with data.
	 */
	private String open_close_time;

	/**
	 * Previous close, divided by pinzhongbeishu in setTimesList to get the baseline price.
	 */
	private double m_lPreClose1;

	private String hislen;

	private double pinzhongbeishu;

	private String code_type;

	/**
	 * Day labels drawn under the upper chart; lists of one to five entries are drawn, and any
	 * other size draws no dates.
	 */
	private List<String> MyDateTime;

	/**
	 * Calendar events whose times become circles in drawquanquan; while null, no circles are
	 * drawn.
	 */
	private List<Calendar_New> calendar_list;

	public List<String> getMyDateTime() {
		return MyDateTime;
	}

	public void setMyDateTime(List<String> myDateTime) {
		MyDateTime = myDateTime;
	}

	public List<Calendar_New> getCalendar_list() {
		return calendar_list;
	}

	public void setCalendar_list(List<Calendar_New> calendar_list) {
		this.calendar_list = calendar_list;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	/**
	 * Only stores the divisor; initialWeightedIndex is derived from it in setTimesList alone, so
	 * the baseline changes only on the next data load.
	 */
	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
	}

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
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

	/**
	 * Stores the session string without redrawing; the next onDraw picks it up.
	 */
	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	public DetailsWuriTimesView(Context context) {
		super(context);
		init();
	}

	public DetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailsWuriTimesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Zeroes every scale, layout and touch field and drops the point list, so onDraw draws only
	 * the base grid until setTimesList runs; it also turns off the base chart's lower tabs and top
	 * titles.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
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

	/**
	 * Layout is recomputed on every frame so it follows the current view size; everything past the
	 * base grid is skipped when there are no points.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (timesList != null && timesList.size() > 0) {
			// Small insets keep the plotted content off the grid borders: 2 px above the upper
			// chart's bottom and 3 px above the view's bottom.
			uperBottom = UPER_CHART_BOTTOM - 2;
			uperHeight = getUperChartHeight() - 4;
			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2;

			// Reads the first part of the session string as an integer into dd; a non-numeric
			// value makes parseInt throw here.
			List<?> ti = MarketUtil.getString(open_close_time);
			String nowtime = (String) ti.get(0);
			dd = Integer.parseInt(nowtime);

			// The × 10 / 10 cancels out, so spacing is (width − 4) / DATA_MAX_COUNT; for example,
			// a width of 1204 with 300 slots gives 4 px per slot.
			dataSpacing = ((float) (getWidth() - 4) * 10 / 10)
					/ (float) DATA_MAX_COUNT;

			// Pixels per price unit, chosen so the full range baseline ± uperHalfHigh fills
			// uperHeight: uperHeight 400 and uperHalfHigh 50 give 400 / 50 / 2 = 4. A zero range
			// leaves the previous rate in place.
			if (uperHalfHigh > 0) {
				uperRate = uperHeight / uperHalfHigh / 2;
			}
			// Same idea for the lower chart, scaling the highest price to lowerHeight.
			if (lowerHigh > 0) {
				lowerRate = lowerHeight / lowerHigh;
			}
			// drawTitles must run before drawDetails and drawquanquan because it refreshes time2
			// and times2; drawquanquan comes last so its circles sit on top of the line.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);

			drawquanquan(canvas);
		}
	}


	/**
	 * Only while a touch is active, draws a crosshair and a 273 px wide box holding the time,
	 * price, change and a volume placeholder for the slot under the finger.
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			float width = getWidth();

			float left = 5;
			float top = 4;
			float right = 278;
			float bottom = 207;

			// 矩形的宽度应为275，如果矩形的左边或右边紧贴view的左边或右边，需要添加上左边或右边的线的宽度
			if (touchX < width / 2) {
				// 右对齐
				right = width - 4;
				// With the finger in the left half, the box moves to the right edge so it stays
				// away from the touched point; a width of 1080 places it from x = 801 to x = 1076.
				left = width - 4 - 275;
			}

			// The crosshair and the box background share a semi-transparent light grey paint; the
			// vertical line spans only the upper chart, while the horizontal one spans the full
			// width.
			Paint p = new Paint();
			p.setColor(Color.LTGRAY);
			p.setAlpha(150);
			// 画中间垂直线
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, p);
			// 画k线中间水平线
			canvas.drawLine(0, touchY, getWidth(), touchY, p);

			// 画矩形块背景
			canvas.drawRect(left, top, right, bottom, p);
			// 画矩形边框
			Paint p1 = new Paint();
			p1.setColor(Color.WHITE);
			p1.setStrokeWidth(2);
			canvas.drawLine(left, top, left, bottom, p1);
			canvas.drawLine(left, top, right, top, p1);
			canvas.drawLine(right, bottom, right, top, p1);
			canvas.drawLine(right, bottom, left, bottom, p1);

			// 绘制明细框文字颜色
			Paint tempPaint = new Paint();
			tempPaint.setTextSize(35);
			// Label text is white in night mode and dark grey otherwise; the same choice is
			// repeated below after each coloured value.
			if(AboutController.getNightModle(getContext())){
				tempPaint.setColor(Color.WHITE);
			}else{
				tempPaint.setColor(Color.parseColor("#333333"));
			}
			tempPaint.setFakeBoldText(true);

			try {
				// The slot index is (touchX − 2) / dataSpacing, truncated, so touchX 102 with
				// spacing 4 gives index 25. A touch past the last point throws
				// IndexOutOfBoundsException, which the catch below turns into dash placeholders.
				TimeShare fenshiData = timesList
						.get((int) ((touchX - 2) / dataSpacing));
				// StockBasic.GetGuoJiZhishu turns the touch position into a time value from the
				// session string, the spacing, times2 and the per-day count plus one; calculatTime
				// then formats that value.
				int ss = StockBasic.GetGuoJiZhishu(open_close_time, touchX,
						dataSpacing, times2, BasicUtils.getAllData(open_close_time)+1);
				// 时间
				String times3 = BasicUtils.calculatTime(ss);
				// Rows are 50 px apart, starting 35 px below the box top, and the values start
				// 97.5 px to the right of the box's left edge.
				canvas.drawText("时间: ", 10 + left, 25 + top + 10, tempPaint);
				canvas.drawText(times3, 87 + 0.5f + 10 + left,
						25 + top + 10, tempPaint);
				// 价格
				canvas.drawText("价格:", 10 + left, 75 + top + 10, tempPaint);
				double iii = Double.parseDouble(fenshiData.getM_lNewPrice()
						+ "");
				// Both the price and the baseline are rounded to four decimals through their
				// string form before comparing, so differences smaller than that count as equal
				// and get the rising colour.
				double imyprice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(iii));
				double miniatialprice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
				if (imyprice >= miniatialprice) {
					tempPaint
							.setColor(
									getResources()
											.getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (imyprice < miniatialprice){
					tempPaint
							.setColor(
									getResources()
											.getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(DoubleUtil.getDoubleToStringFour(imyprice), 87 + 0.5f
						+ 10 + left, 75 + top + 10, tempPaint);
				// Resets the colour so the next label is not drawn in the price colour.
				if(AboutController.getNightModle(getContext())){
					tempPaint.setColor(Color.WHITE);
				}else{
					tempPaint.setColor(Color.parseColor("#333333"));
				}
				// 涨跌
				canvas.drawText("涨跌:", 10 + left, 125 + top + 10, tempPaint);
				double myprice = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
				double minipin = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(miniatialprice));
				// Change relative to the baseline: a price of 105 on a baseline of 100 gives 0.05,
				// which the #.##% pattern prints as 5%.
				double in = ((myprice - minipin) / minipin);

				if (in >= 0) {
					tempPaint
							.setColor(
									getResources()
											.getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (in < 0) {
					tempPaint
							.setColor(
									getResources()
											.getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}

				DecimalFormat fennum = new DecimalFormat("#.##%");
				// 格式化我需要的格式
				String fenbaibi = fennum.format(in);
				canvas.drawText(fenbaibi, 87 + 0.5f + 10 + left,
						125 + top + 10, tempPaint);

				// 成交
				if(AboutController.getNightModle(getContext())){
					tempPaint.setColor(Color.WHITE);
				}else{
					tempPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", 10 + left, 175 + top + 10, tempPaint);
				// The volume row always shows a yellow dash, whatever the point.
				tempPaint.setColor(Color.YELLOW);
				canvas.drawText("--", 87 + 0.5f + 10 + left,
						175 + top + 10, tempPaint);

			} catch (Exception e) {
				// Any exception above, including an out-of-range index or an unparsable number,
				// falls back to dash rows; anything already drawn before the failure stays on the
				// canvas.
				canvas.drawText("时间: --", 10 + left, 25 + top + 10, tempPaint);

				canvas.drawText("价格: --", 10 + left, 75 + top + 10, tempPaint);

				canvas.drawText("涨跌: --", 10 + left, 125 + top + 10, tempPaint);

				canvas.drawText("成交: --", 10 + left, 175 + top + 10, tempPaint);
			}
		}
	}

	/**
	 * 绘制上下部分标题
	 * 
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {
		// Labels the five horizontal grid lines, bottom to top, with baseline − range, − half
		// range, baseline, + half range and + range, each with its percentage of the baseline on
		// the right; the top row is fixed at y = 25 instead of stepping by getLatitudeSpacing.
		float s_width = getWidth();
		// 上部分价格与涨跌幅标题
		Paint p = new Paint();
		p.setTextSize(25); // 设置文字大小
		p.setColor(Color.parseColor("#899198"));

		canvas.drawText(
				DoubleUtil.getDoubleToStringFour(initialWeightedIndex
						- uperHalfHigh),
				2, uperBottom, p);

		
		DecimalFormat myformat = new DecimalFormat("#.##%");
		// The percentage is the offset over the baseline, so a range of 50 on a baseline of 1000
		// prints -5%.
		double i = -uperHalfHigh / initialWeightedIndex;
		String ifenyi = myformat.format(i); // 格式化我所给的数据
		// Right-aligns by estimating each character as half the 25 px text size: a 5-character
		// label starts 62.5 px left of width − 5.
		canvas.drawText(ifenyi, s_width - 5 - ifenyi.length() * 25 / 2.0f,
				uperBottom, p);

		// 一
		canvas.drawText(
				DoubleUtil.getDoubleToStringFour(initialWeightedIndex
						- (uperHalfHigh * 0.5f)),
				2, uperBottom - getLatitudeSpacing(), p);

		DecimalFormat myformat2 = new DecimalFormat("#.##%");
		double i2 = -uperHalfHigh * 0.5f / initialWeightedIndex;
		String ifenyi2 = myformat2.format(i2); // 格式化我所给的数据
		canvas.drawText(ifenyi2, s_width - 5 - ifenyi2.length() * 25 / 2.0f,
				uperBottom - getLatitudeSpacing(), p);

		// 二
		canvas.drawText(
				DoubleUtil.getDoubleToStringFour(initialWeightedIndex),
				2, uperBottom - getLatitudeSpacing() * 2,
				p);
		// The baseline row is always labelled with a literal zero percent.
		String a = "0.00%";

		canvas.drawText(
				a,
				s_width - 6 - a.length() * 25 / 2.0f,
				uperBottom - getLatitudeSpacing() * 2,
				p);

		// 三
		canvas.drawText(
				DoubleUtil.getDoubleToStringFour(initialWeightedIndex
						+ (uperHalfHigh * 0.5f)), 2, uperBottom
						- getLatitudeSpacing() * 3, p);

		DecimalFormat myformat3 = new DecimalFormat("#.##%");
		double i3 = uperHalfHigh * 0.5f / initialWeightedIndex;
		String ifenyi3 = myformat3.format(i3); // 格式化我所给的数据
		canvas.drawText(ifenyi3,
				s_width - 6 - ifenyi3.length() * 25 / 2.0f,
				uperBottom - getLatitudeSpacing() * 3, p);

		// 四
		canvas.drawText(
				DoubleUtil.getDoubleToStringFour(initialWeightedIndex
						+ uperHalfHigh), 2, 25, p);

		DecimalFormat myformat4 = new DecimalFormat("#.##%");
		double i4 = uperHalfHigh / initialWeightedIndex;
		String ifenyi4 = myformat4.format(i4); // 格式化我所给的数据
		canvas.drawText(
				ifenyi4,
				s_width - 6 - ifenyi4.length() * 25 / 2.0f,
				25, p);

		// The opening value is multiplied by 60 × 1000 before formatting, so calculatTime receives
		// it scaled that way; times2 keeps the raw value for drawDetails.
		int timesString = BasicUtils.getGuowaikaipanTimes(open_close_time) * 60 * 1000;
		// 时间
		time2 = BasicUtils.calculatTime(timesString);
		times2 = BasicUtils.getGuowaikaipanTimes(open_close_time);

		// 下部分日期标题
		p.setTextSize(25);
		p.setColor(Color.parseColor("#666666"));

		// Dates sit 25 px below the upper chart at fixed fractions of the width: 2 px, then 2/8,
		// 3.5/8, 5/8 and 6.5/8 of the width minus 30 px. Each extra date adds the next position,
		// so a width of 1080 puts the second date at 240.
		if (MyDateTime.size() == 1) {
			// 一
			canvas.drawText(
					MyDateTime.get(0) + "",
					2,
					uperBottom + 25,
					p);
		} else if (MyDateTime.size() == 2) {
			// 一
			canvas.drawText(
					MyDateTime.get(0) + "",
					2,
					uperBottom + 25,
					p);

			// 三
			canvas.drawText(
					MyDateTime.get(1) + "",
					(float) (s_width / 8f) * 2 - 30,
					uperBottom + 25,
					p);
		} else if (MyDateTime.size() == 3) {
			// 一
			canvas.drawText(
					MyDateTime.get(0) + "",
					2,
					uperBottom + 25,
					p);

			// 三
			canvas.drawText(
					MyDateTime.get(1) + "",
					(float) (s_width / 8f) * 2 - 30,
					uperBottom + 25,
					p);

			// 五
			canvas.drawText(
					MyDateTime.get(2) + "",
					(float) (s_width / 8f) * 3.5f - 30,
					uperBottom + 25,
					p);
		} else if (MyDateTime.size() == 4) {
			// 一
			canvas.drawText(
					MyDateTime.get(0) + "",
					2,
					uperBottom + 25,
					p);

			// 三
			canvas.drawText(
					MyDateTime.get(1) + "",
					(float) (s_width / 8f) * 2 - 30,
					uperBottom + 25,
					p);

			// 五
			canvas.drawText(
					MyDateTime.get(2) + "",
					(float) (s_width / 8f) * 3.5f - 30,
					uperBottom + 25,
					p);

			// 七
			canvas.drawText(
					MyDateTime.get(3) + "",
					(float) (s_width / 8f) * 5 - 30,
					uperBottom + 25,
					p);
		} else if (MyDateTime.size() == 5) {
			// 一
			canvas.drawText(
					MyDateTime.get(0) + "",
					2,
					uperBottom + 25,
					p);

			// 三
			canvas.drawText(
					MyDateTime.get(1) + "",
					(float) (s_width / 8f) * 2 - 30,
					uperBottom + 25,
					p);

			// 五
			canvas.drawText(
					MyDateTime.get(2) + "",
					(float) (s_width / 8f) * 3.5f - 30,
					uperBottom + 25,
					p);

			// 七
			canvas.drawText(
					MyDateTime.get(3) + "",
					(float) (s_width / 8f) * 5 - 30,
					uperBottom + 25,
					p);

			// 九
			canvas.drawText(MyDateTime.get(4),
					(float) (s_width / 8f) * 6.5f - 30,
					uperBottom + 25,
					p);
		}

	}

	/**
	 * Places a numbered circle for each calendar event along the label row, according to its clock
	 * time relative to the opening. Every circle is first drawn grey, then the one at mindex is
	 * drawn again in orange so the highlight ends up on top.
	 */
	private void drawquanquan(Canvas canvas) {
		List<Double> listcaijingTime = new ArrayList<Double>();
		if (calendar_list != null) {
			for (int i = 0; i < calendar_list.size(); i++) {
				String caijingTime = calendar_list.get(i).getFinance_Time();
				// Keeps the text between 'T' and the last three characters, so '…T08:30:00'
				// becomes '08:30', which getMinutes turns into a minute count.
				String aa = caijingTime.substring(caijingTime.indexOf("T") + 1,
						caijingTime.length() - 3);
				double fenzhongshu = BasicUtils.getMinutes(aa);
				listcaijingTime.add(fenzhongshu);
			}
			Paint mm = new Paint();
			mm.setTextSize(18);
			mm.setColor(Color.parseColor("#2a2e36"));

			Paint mm2 = new Paint();
			mm2.setTextSize(18);
			mm2.setColor(Color.parseColor("#9b9b9b"));

			// 突出显示的
			Paint mm3 = new Paint();
			mm3.setTextSize(18);
			mm3.setColor(Color.parseColor("#ff6600"));

			Paint mm44 = new Paint();
			mm44.setTextSize(18);
			mm44.setColor(Color.parseColor("#ffffff"));

			for (int k = 0; k < listcaijingTime.size(); k++) {
				// The dd == 1320 branch and the other branch compute identical positions.
				if (dd == 1320) {
					// Events earlier in the day than the opening are treated as belonging to the
					// next day and get 1440 minutes added: with an opening of 1320 and an event at
					// 510, x = (1440 + 510 − 1320) × dataSpacing = 630 × dataSpacing.
					if (listcaijingTime.get(k) < BasicUtils.getMinutes(time2)) {

						canvas.drawCircle(
								Float.parseFloat((1440 + listcaijingTime.get(k)
										- BasicUtils.getMinutes(time2))
										* dataSpacing + ""),
								uperBottom + 25 - 20, 12, mm2);
						// The number k + 1 is drawn five slots left of the circle centre, so
						// numbering starts at 1.
						canvas.drawText(
								(k + 1) + "",
								Float.parseFloat((1440 + listcaijingTime.get(k)
										- BasicUtils.getMinutes(time2) - 5.0)
										* dataSpacing + ""), uperBottom + 25
										- 15, mm);
					} else {
						canvas.drawCircle(
								Float.parseFloat((listcaijingTime.get(k) - BasicUtils
										.getMinutes(time2))
										* dataSpacing + ""),
								uperBottom + 25 - 20, 12, mm2);
						canvas.drawText(
								(k + 1) + "",
								Float.parseFloat((listcaijingTime.get(k) - BasicUtils
										.getMinutes(time2) - 5.0) * dataSpacing
										+ ""), uperBottom + 25 - 15, mm);
					}
				} else {
					if (listcaijingTime.get(k) < BasicUtils.getMinutes(time2)) {

						canvas.drawCircle(
								Float.parseFloat((1440 + listcaijingTime.get(k)
										- BasicUtils.getMinutes(time2))
										* dataSpacing + ""),
								uperBottom + 25 - 20, 12, mm2);
						canvas.drawText(
								(k + 1) + "",
								Float.parseFloat((1440 + listcaijingTime.get(k)
										- BasicUtils.getMinutes(time2) - 5.0)
										* dataSpacing + ""), uperBottom + 25
										- 15, mm);
					} else {
						canvas.drawCircle(
								Float.parseFloat((listcaijingTime.get(k) - BasicUtils
										.getMinutes(time2))
										* dataSpacing + ""),
								uperBottom + 25 - 20, 12, mm2);
						canvas.drawText(
								(k + 1) + "",
								Float.parseFloat((listcaijingTime.get(k) - BasicUtils
										.getMinutes(time2) - 5.0) * dataSpacing
										+ ""), uperBottom + 25 - 15, mm);
					}
				}

			}

			// The second pass draws only the event at mindex, in the highlight paint, over its
			// grey circle; an mindex outside the list highlights nothing.
			for (int k = 0; k < listcaijingTime.size(); k++) {
				if (dd == 1320) {
					if (listcaijingTime.get(k) < BasicUtils.getMinutes(time2)) {

						if (k == mindex) {
							canvas.drawCircle(
									Float.parseFloat((1440 + listcaijingTime
											.get(k) - BasicUtils.getMinutes(time2))
											* dataSpacing + ""),
									uperBottom + 25 - 20, 12, mm3);
							canvas.drawText(
									(k + 1) + "",
									Float.parseFloat((1440
											+ listcaijingTime.get(k)
											- BasicUtils.getMinutes(time2) - 5.0)
											* dataSpacing + ""),
									uperBottom + 25 - 15, mm);
						}
					} else {
						if (k == mindex) {
							canvas.drawCircle(
									Float.parseFloat((listcaijingTime.get(k) - BasicUtils
											.getMinutes(time2))
											* dataSpacing + ""), uperBottom + 25 - 20, 12,
									mm3);
							canvas.drawText(
									(k + 1) + "",
									Float.parseFloat((listcaijingTime.get(k) - BasicUtils
											.getMinutes(time2) - 5.0) * dataSpacing
											+ ""), uperBottom + 25 - 15, mm);
						}
					}
				} else {
					if (listcaijingTime.get(k) < BasicUtils.getMinutes(time2)) {

						if (k == mindex) {
							canvas.drawCircle(
									Float.parseFloat((1440 + listcaijingTime
											.get(k) - BasicUtils.getMinutes(time2))
											* dataSpacing + ""),
									uperBottom + 25 - 20, 12, mm3);
							canvas.drawText(
									(k + 1) + "",
									Float.parseFloat((1440
											+ listcaijingTime.get(k)
											- BasicUtils.getMinutes(time2) - 5.0)
											* dataSpacing + ""),
									uperBottom + 25 - 15, mm);
						}
					} else {
						if (k == mindex) {
							canvas.drawCircle(
									Float.parseFloat((listcaijingTime.get(k) - BasicUtils
											.getMinutes(time2))
											* dataSpacing + ""), uperBottom + 25 - 20, 12,
									mm3);
							canvas.drawText(
									(k + 1) + "",
									Float.parseFloat((listcaijingTime.get(k) - BasicUtils
											.getMinutes(time2) - 5.0) * dataSpacing
											+ ""), uperBottom + 25 - 15, mm);
						}
					}
				}

			}
		}

	}

	/**
	 * 绘制上部分折线图
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		// Plots the price polyline in the upper chart and refills listjunjia with the running
		// average price.
		float uperLastX = 0;
		float uperLastY = 0;

		// 处理上半部分数据
		int aa = (int) getUperChartHeight();
		Paint uperLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint ma30_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 均价
		float Sumturnover = 0;
		float Sumvolume = 0;
		listjunjia.clear();
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimeShare fenshiData = timesList.get(i);
			// 上半部分分时线动态坐标
			float priceY = (float) (uperBottom - (fenshiData.getM_lNewPrice()
					+ uperHalfHigh - initialWeightedIndex) * uperRate);

			// 均价
			float Timesum = Float.parseFloat(fenshiData.getM_lNewPrice() + "")
					* Float.parseFloat(fenshiData.getM_lTotal() + "");
			Sumturnover += Timesum;
			float sumvolume = Float
					.parseFloat(fenshiData.getM_lTotal() + "");
			Sumvolume += sumvolume;
			float Averageprice = Sumturnover / Sumvolume;

			listjunjia.add(Averageprice);
			float nPriceY = (float) (uperBottom - (uperHalfHigh + Averageprice - initialWeightedIndex) // 均价线的位置
			* uperRate);
			// The first point only sets the starting coordinates; each later point draws a segment
			// from the previous point.
			if (i != 0) {
				if(AboutController.getNightModle(getContext())){
					uperLinePaint.setColor(Color.parseColor("#01d0fc")); // 蓝色的线
				}else{
					uperLinePaint
							.setColor(getResources().getColor(
									R.color.dazong_bai_fenshi));
				}

				uperLinePaint.setStrokeWidth(3);
				canvas.drawLine(uperLastX, uperLastY, dataSpacing * i + 3,
						priceY, uperLinePaint);
			}
			// x carries a 3 px left inset; keeping the last point lets the next iteration connect
			// to it.
			uperLastX = dataSpacing * i + 3;
			uperLastY = priceY;
		}

	}

	/**
	 * 设置触摸事件，当手指按下是标记出x和y轴
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// touchX and touchY are both view-relative.
			touchX = event.getX();
			touchY = event.getY();
			// Touches within 2 px of either edge return false, leaving the event unconsumed, and
			// showDetails keeps its previous value.
			if (touchX < 2) {
				// 如果手指按住了上部图表的左边框，不处理
				return false;
			} else if (touchX > getWidth() - 2) {
				// 如果手指按住了上部图表的右边边框，不处理
				return false;
			}
			// Redraws on every move so the crosshair follows the finger.
			showDetails = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// The flag is cleared and a redraw is requested so the box disappears.
			showDetails = false;
			postInvalidate();
			break;
		}
		// Other actions are consumed, so later moves of the same gesture keep arriving.
		return true;
	}

	/**
	 * 设置结点列表
	 */
	public void setTimesList(List<TimeShare> timesList,
			String open_close_time, double m_lPreClose1, String hislen,
			double pinzhongbeishu, String code_type, List<String> MyDateTime) {
		// A null or empty list is ignored entirely, which keeps the previous data and scale.
		if (timesList != null && timesList.size() > 0) {
			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.hislen = hislen;
			this.pinzhongbeishu = pinzhongbeishu;
			this.code_type = code_type;
			this.MyDateTime = MyDateTime;
			int data = BasicUtils.getAllData(open_close_time);
			DATA_MAX_COUNT = (data+ 1)*5;
			TimeShare init = timesList.get(0);
			// 初始加权指数
			double initialWeightedIndex = Double.parseDouble(m_lPreClose1 / pinzhongbeishu
					+ "");
			// 计算最大的价格差值
			double minmax = BasicUtils.getMin(BasicUtils.getList(timesList));
			double maxmax = BasicUtils.getMax(BasicUtils.getList(timesList));

			float up = 0;
			float down = 0;
			// lowerHigh tracks the highest price after truncation to an int.
			float vmax = (int) Float.parseFloat(timesList.get(0)
					.getM_lNewPrice() + "");

			this.initialWeightedIndex = initialWeightedIndex;

			lowerHigh = vmax;

			for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
				TimeShare fenshiData = timesList.get(i);

				double zuidamin = maxmax;
				float pp = (int) Float.parseFloat(fenshiData.getM_lNewPrice()
						+ "");
				// up and down are the distances from the baseline to the lowest and highest price,
				// each floored at the current uperHalfHigh, and the larger becomes the new
				// half-range: a baseline of 1000 with min 980 and max 1030 gives 30, unless the
				// old value is larger. The field is not cleared here, so it never shrinks between
				// calls, and a one-point list leaves it unchanged because the loop starts at 1.
				up = (float) ((uperHalfHigh > Math.abs(minmax
						- this.initialWeightedIndex) ? uperHalfHigh : Math
						.abs(minmax - this.initialWeightedIndex)));

				down = (float) ((uperHalfHigh > Math.abs(zuidamin
						- this.initialWeightedIndex) ? uperHalfHigh : Math
						.abs(zuidamin - this.initialWeightedIndex)));

				uperHalfHigh = (float) ((up > down ? up : down));

				vmax = vmax > pp ? vmax : pp;
				lowerHigh = vmax;
			}
			// Requests a redraw so onDraw rescales with the new range.
			postInvalidate();
		}
	}

	/**
	 * Sets the highlighted event index and the event list together, logs the index, then redraws.
	 */
	public void setMyindex(int index, List<Calendar_New> calendar_list) {
		mindex = index;
		this.calendar_list = calendar_list;

		Log.i("Test", "====-=-333=====" + mindex);
		postInvalidate();
	}

}
