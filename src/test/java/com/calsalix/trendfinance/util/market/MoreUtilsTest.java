package com.calsalix.trendfinance.util.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calsalix.trendfinance.entity.market.MoreTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the price unit MoreUtils takes from the code table saved as in BasicUtilsTest, and how it
 * rescales raw prices into entities.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreUtilsTest {

	/** The stock code table saved by the service gives MoreUtils its priceunit; an unknown type falls back to 1000. */
	@Test
	public void priceLookups() {
		Context ctx = RuntimeEnvironment.getApplication();
		StockBasic.saveM_codeTypeInfo(ctx, "1101", BasicUtilsTest.TABLE);
		assertEquals(100, MoreUtils.getPriceunit(ctx, (short) 0x1101), 0);
		// A type with no saved table falls back to 1000.
		assertEquals(1000, MoreUtils.getPriceunit(ctx, (short) 0x5a00), 0);

		MoreTypeEntity e = new MoreTypeEntity();
		e.setCode("600000");
		e.setM_code_type((short) 0x1101);
		e.setM_lNewPrice(7);
		Map<String, String> prices = new HashMap<String, String>();
		prices.put("600000", "1012");
		List<MoreTypeEntity> list = MoreUtils.setNewPricesToMoreEntity(ctx, prices, Arrays.asList(e));
		// The raw price 1012 is divided by the table's price unit 100, giving 10.12 in place of
		// the old 7.
		assertEquals(10.12, list.get(0).getM_lNewPrice(), 1e-9);
		prices.clear();
		MoreUtils.setNewPricesToMoreEntity(ctx, prices, list);
		// With no price for the code, the entity keeps its earlier 10.12.
		assertEquals(10.12, list.get(0).getM_lNewPrice(), 1e-9);
	}
}
