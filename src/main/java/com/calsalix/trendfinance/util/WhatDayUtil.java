/*
 * Formats and parses dates with a new SimpleDateFormat on each call, shifts today by whole days,
 * converts between seconds and text, and uses the SleepTime preferences to record and check when a
 * key was last loaded. setSleepTime writes the time that isovertime later reads.
 */
package com.calsalix.trendfinance.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期、时间的格式转换
 */
public class WhatDayUtil {

	/** 当前时间 */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 今天加 dayOffset 天的日期 */
	public static String getmDate(String pattern, int dayOffset) {
		return new SimpleDateFormat(pattern).format(day(dayOffset).getTime());
	}

	/** 今天加 dayOffset 天是周几，如 "周一" */
	public static String getmWeek(int dayOffset) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the string;
		// Wednesday (4) gives index 3, which is "三".
		return "周" + "日一二三四五六".charAt(day(dayOffset).get(Calendar.DAY_OF_WEEK) - 1);
	}

	private static Calendar day(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_MONTH rolls over month and year boundaries; a negative offset gives
		// past days.
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return calendar;
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为秒；解析不了时为 0 */
	public static Integer StringToTimestamp(String time) {
		try {
			// Milliseconds are divided by 1000 and the result is cast to int seconds.
			return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 解析不了时为 null */
	public static Date getDate2(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** date 为 null 时为 "" */
	public static String getDateString2(String pattern, Date date) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** 秒转为 pattern 格式 */
	public static String getDateString(String pattern, long seconds) {
		// Seconds are multiplied by 1000 for Date, which expects milliseconds.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	public static String stringToString(String text, String fromPattern, String toPattern) throws ParseException {
		return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(text));
	}

	/** 毫秒 */
	public static long stringToLong(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text).getTime();
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为 "yyyy年MM月dd日"；解析不了时原样返回 */
	public static String getMouthYMR(String time) {
		try {
			return stringToString(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
		} catch (ParseException e) {
			return time;
		}
	}

	/** 记下 key 这次加载的时间 */
	public static void setSleepTime(Context context, String key) {
		context.getSharedPreferences("SleepTime", Context.MODE_PRIVATE).edit()
				.putLong(key, System.currentTimeMillis()).commit();
	}

	/** key 上次 setSleepTime 已超过 minutes 分钟（没记过也算） */
	public static boolean isovertime(Context context, String key, int minutes) {
		// A key that was never recorded reads as 0, so it always counts as overdue.
		long last = context.getSharedPreferences("SleepTime", Context.MODE_PRIVATE).getLong(key, 0);
		// The long multiplier avoids int overflow; 30 minutes is 1,800,000 ms.
		return System.currentTimeMillis() - last > minutes * 60000L;
	}
}
