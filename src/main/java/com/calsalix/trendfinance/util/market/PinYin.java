/*
 * Converts Chinese text to lowercase ASCII pinyin with the platform ICU transliterator, one piece
 * per syllable, and joins the pieces into a string without spaces.
 */
package com.calsalix.trendfinance.util.market;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，无声调，无空格），如 "中国平安" → "zhongguopingan"
 */
public class PinYin {
	/**
	 * Created on the first call and reused for every call after it.
	 */
	private static Transliterator transliterator;

	/** 每个字的拼音 */
	static String[] getPinYins(String str) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		// Han-Latin separates syllables with spaces; trimming first keeps the split from producing
		// a leading empty piece.
		return transliterator.transliterate(str).trim().split("\\s+");
	}

	public static String getPinYin(String str) {
		StringBuilder sb = new StringBuilder();
		for (String s : getPinYins(str)) {
			sb.append(s);
		}
		return sb.toString();
	}
}
