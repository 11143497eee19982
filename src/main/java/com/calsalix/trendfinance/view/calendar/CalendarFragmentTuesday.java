/*
 * Reuses the Wednesday page class, changing only offset to -3 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中今天前三天的一页 */
public class CalendarFragmentTuesday extends CalendarFragmentWednesday {

	public CalendarFragmentTuesday() {
		offset = -3;
		key = "Calendar_Tuesday";
	}
}
