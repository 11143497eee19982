package com.calsalix.trendfinance.util.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks the number-to-text formats: two and three fixed decimals, and a four-variant that keeps
 * five significant digits in these cases.
 */
public class DoubleUtilTest {

	@Test
	public void roundsHalfUpToTwoAndThreeDecimals() {
		// 1.125 is exact in binary, so this shows a true half rounding up.
		assertEquals("1.13", DoubleUtil.getDoubleToString(1.125));
		assertEquals("0.00", DoubleUtil.getDoubleToString(0));
		assertEquals("2.346", DoubleUtil.getDoubleToStringThree(2.3456));
	}

	@Test
	public void decimalsShrinkAsTheValueGrows() {
		assertEquals("1.2346", DoubleUtil.getDoubleToStringFour(1.23456));
		assertEquals("12.346", DoubleUtil.getDoubleToStringFour(12.3456));
		assertEquals("123.46", DoubleUtil.getDoubleToStringFour(123.456));
	}
}
