/*
 * Reuses the Wednesday page class, changing only offset to -4 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中今天前四天的一页 */
public class CalendarFragmentMonday extends CalendarFragmentWednesday {

	public CalendarFragmentMonday() {
		offset = -4;
		key = "Calendar_Monday";
	}
}
