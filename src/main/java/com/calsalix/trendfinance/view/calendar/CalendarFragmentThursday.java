/*
 * Reuses the Wednesday page class, changing only offset to -1 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中昨天的一页 */
public class CalendarFragmentThursday extends CalendarFragmentWednesday {

	public CalendarFragmentThursday() {
		offset = -1;
		key = "Calendar_Thursday";
	}
}
