/*
 * Forwards clock helpers to the BasicUtils methods of the same names.
 */
package com.calsalix.trendfinance.util.market;

/**
 * 时钟工具，与 BasicUtils 的同名方法相同
 */
public class MarketUtils {
	public static String saveDate() {
		return BasicUtils.saveDate();
	}

	public static int getTimeShi(String time) {
		return BasicUtils.getTimeShi(time);
	}

	public static int getTimefen(String time) {
		return BasicUtils.getTimefen(time);
	}
}
