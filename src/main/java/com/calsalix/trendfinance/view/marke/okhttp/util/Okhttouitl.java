/*
 * A small static string helper for request bodies.
 */
package com.calsalix.trendfinance.view.marke.okhttp.util;

/**
 * 请求参数工具
 */
public class Okhttouitl {
	/** 去掉所有空白（含 Base64.DEFAULT 插入的换行） */
	public static String removeAllSpace(String str) {
		// E.g. "ab\ncd ef" becomes "abcdef".
		return str.replaceAll("\\s", "");
	}
}
