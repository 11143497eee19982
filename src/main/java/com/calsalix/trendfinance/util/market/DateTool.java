/*
 * Formats the current local time as year-month-day hours:minutes:seconds, for showing when a
 * pull-to-refresh last updated the data.
 */
package com.calsalix.trendfinance.util.market;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的更新时间
 */
public class DateTool {
	public static String dateToString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
