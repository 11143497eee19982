/*
 * Reuses the Wednesday page class, changing only offset to 0 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中今天的一页 */
public class CalendarFragmentFriday extends CalendarFragmentWednesday {

	public CalendarFragmentFriday() {
		offset = 0;
		key = "Calendar_Friday";
	}
}
