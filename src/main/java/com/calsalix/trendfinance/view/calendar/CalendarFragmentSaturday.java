/*
 * Reuses the Wednesday page class, changing only offset to 1 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中明天的一页 */
public class CalendarFragmentSaturday extends CalendarFragmentWednesday {

	public CalendarFragmentSaturday() {
		offset = 1;
		key = "Calendar_Saturday";
	}
}
