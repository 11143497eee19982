/*
 * Scales the raw pushed prices of one quote record in place by dividing them by a price unit, for
 * the details screen; the five order-book levels are left raw.
 */
package com.calsalix.trendfinance.util.market;

import com.calsalix.trendfinance.entity.market.MyRealTime2;

/**
 * 详情页：把推送的原始价格除以 priceunit（五档价格不换算，详情页自己除）
 */
public class DetailsUtils {
	/**
	 * Returns the same object it was given, after changing it; a null record gives null. With
	 * priceunit 100, a raw new price of 1234 becomes 12.34.
	 */
	public static MyRealTime2 saveDateToMyRealTime22(MyRealTime2 r, double priceunit) {
		if (r == null) {
			return null;
		}
		r.setM_lNewPrice(div(r.getM_lNewPrice(), priceunit));
		r.setM_lOpen(div(r.getM_lOpen(), priceunit));
		r.setM_lMaxPrice(div(r.getM_lMaxPrice(), priceunit));
		r.setM_lMinPrice(div(r.getM_lMinPrice(), priceunit));
		r.setM_lBuyPrice(r.getM_lBuyPrice() / priceunit);
		r.setM_lSellPrice(r.getM_lSellPrice() / priceunit);
		return r;
	}

	public static MyRealTime2 saveDateToMyRealTime22waihui(MyRealTime2 r, double priceunit) {
		return saveDateToMyRealTime22(r, priceunit);
	}

	/**
	 * A null price stays null instead of being unboxed, so a missing price never turns into a
	 * number.
	 */
	static Double div(Double d, double priceunit) {
		return d == null ? null : d / priceunit;
	}
}
