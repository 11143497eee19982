package com.calsalix.trendfinance.entity.calendar;

import com.calsalix.trendfinance.entity.news.Calendar_New;

/**
 * 财经日历（与 Calendar_New 同一接口、同一字段）
 */
public class Calendar extends Calendar_New {
}
