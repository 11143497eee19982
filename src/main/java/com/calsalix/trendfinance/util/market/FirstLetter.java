/*
 * Builds the pinyin initials of a Chinese string by taking the first letter of each syllable that
 * PinYin splits out.
 */
package com.calsalix.trendfinance.util.market;

/**
 * 汉字拼音首字母，如 "中国平安" → "zgpa"
 */
public class FirstLetter {
	public static String getSpells(String str) {
		StringBuilder sb = new StringBuilder();
		for (String s : PinYin.getPinYins(str)) {
			// Empty pieces, which splitting leaves for blank input, add nothing.
			if (s.length() > 0) {
				sb.append(s.charAt(0));
			}
		}
		return sb.toString();
	}
}
