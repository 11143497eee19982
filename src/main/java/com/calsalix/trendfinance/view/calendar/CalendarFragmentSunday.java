/*
 * Reuses the Wednesday page class, changing only offset to 2 and its key.
 */
package com.calsalix.trendfinance.view.calendar;

/** 日历中后天的一页 */
public class CalendarFragmentSunday extends CalendarFragmentWednesday {

	public CalendarFragmentSunday() {
		offset = 2;
		key = "Calendar_Sunday";
	}
}
