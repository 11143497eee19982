package com.libs.view.optional.anaother;

/**
 * 图表数字格式
 */
public class DrawHelper {
	public static String formatNumber(double value, int decimals) {
		return String.format("%." + decimals + "f", value);
	}

	/** 原始价格（均线）按原值取整 */
	public static long format56(long value) {
		return value;
	}
}
