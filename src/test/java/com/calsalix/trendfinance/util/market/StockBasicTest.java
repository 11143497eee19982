package com.calsalix.trendfinance.util.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockBasicTest {
	static final String TABLE = "{\"date\":\"20240105\",\"priceunit\":\"100\",\"open_close_time\":\"570-690,780-900\",\"list\":[]}";

	static StockEntity quote(String code, int newPrice) {
		StockEntity e = new StockEntity();
		e.setM_cCode(code);
		e.setM_cCodeType((short) 0x1101);
		e.setM_lNewPrice(newPrice);
		e.setM_lMaxPrice(newPrice + 50);
		e.setM_lMinPrice(newPrice - 50);
		e.setM_lTotal(123400);
		e.setM_nHand(100);
		return e;
	}

	/** A 513 answer's stocks become the watchlist rows, prices divided by the code table's priceunit. */
	@Test
	public void answerEntitiesBecomeRowsScaledByPriceunit() {
		Context ctx = RuntimeEnvironment.getApplication();
		StockBasic.saveM_codeTypeInfo(ctx, "1101", TABLE);
		CodeEntity code = new CodeEntity();
		code.setCode("600000");
		code.setName("浦发银行");
		code.setPreclose("1000");
		code.setM_code_type((short) 0x1101);
		List<MyRealTime2> rows = StockBasic.getMyRealRimes(Arrays.asList(code), ctx);
		List<StockEntity> answer = Arrays.asList(quote("600036", 3000), quote("600000", 1012));

		StockBasic.savaMyRealtime(rows, StockBasic.getStockRealtimeMap(answer));
		MyRealTime2 row = rows.get(0);
		assertEquals(10.12, row.getM_lNewPrice(), 1e-9);
		assertEquals(10.62, row.getM_lMaxPrice(), 1e-9);
		assertEquals(1000, row.getM_lPreClose1(), 1e-9);
		assertEquals("123400", row.getM_lTotal());
		assertEquals(100, row.getM_nHand());

		AllData board = new AllData();
		board.setStock_code("600000");
		board.setStock_codetype((short) 0x1101);
		board.setPreclose("1000");
		List<MyRealTime2> boardRows = StockBasic.savaStockMyRealtime(StockBasic.getStock2MyRealTime(Arrays.asList(board), ctx, "1101"),
				StockBasic.getStockRealtimeMap2(Arrays.asList(quote("600000", 1012))));
		assertEquals(10.12, boardRows.get(0).getM_lNewPrice(), 1e-9);
	}
}
