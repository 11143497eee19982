/*
 * Formats prices with a fixed number of decimals, first scaling raw integer prices down by a power
 * of ten, and picks one of three colors by comparing a price with the previous close.
 */
package com.libs.view.optional.anaother;

/**
 * 价格格式和涨跌颜色
 */
public class StockChartUtility {
	public static final int UP_COLOR = 0xFFE64545;
	public static final int DOWN_COLOR = 0xFF1BA35A;
	public static final int EQUAL_COLOR = 0xFF858C93;

	public static String formatPrice(double value, int realLen) {
		return String.format("%." + realLen + "f", value);
	}

	/** 原始整数价格（decLen 位小数）→ realLen 位小数 */
	public static String formatPrice(int raw, int decLen, int realLen) {
		// For example, raw 123456 with decLen 3 becomes 123.456, which prints with realLen 2 as
		// "123.46".
		return formatPrice(raw / Math.pow(10, decLen), realLen);
	}

	public static String format(int raw, int decLen, int realLen) {
		return formatPrice(raw, decLen, realLen);
	}

	public static int getFiveColor(double price, double preClose) {
		return price > preClose ? UP_COLOR : price < preClose ? DOWN_COLOR : EQUAL_COLOR;
	}
}
