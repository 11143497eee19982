package com.calsalix.trendfinance.util.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.libs.view.optional.adapter.FenbiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a code table for type 1101 and checks that the tick list adapter turns minute indexes into
 * clock times by that table's sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicUtilsTest {
	/**
	 * open_close_time lists sessions in minutes from midnight: 570-690 is 09:30 to 11:30 and
	 * 780-900 is 13:00 to 15:00; MoreUtilsTest reuses this table.
	 */
	static final String TABLE = "{\"date\":\"20240105\",\"priceunit\":\"100\",\"open_close_time\":\"570-690,780-900\",\"list\":[]}";

	/** Tick rows read the session from the code table: minute 10 is 09:40, minute 121 is after the lunch break. */
	@Test
	public void tickTimesFollowTheCodeTableSession() {
		Context ctx = RuntimeEnvironment.getApplication();
		StockBasic.saveM_codeTypeInfo(ctx, "1101", TABLE);
		List<AnsStockTickDate> ticks = new ArrayList<AnsStockTickDate>();
		for (int minute : new int[] { 121, 10 }) {
			AnsStockTickDate t = new AnsStockTickDate();
			t.setM_nTime(minute);
			t.setM_lNewPrice(10120);
			t.setM_lCurrent(5000);
			ticks.add(t);
		}
		FenbiAdapter adapter = new FenbiAdapter(ctx, ticks, (short) 0x1101, 10.0, null, "");
		View row0 = adapter.getView(0, null, null);
		View row1 = adapter.getView(1, null, null);
		// Minute 121 passes the 120 minutes of the morning session, so it lands 1 minute into the
		// afternoon, 780 + 1 = 781, 13:01; minute 10 is 570 + 10 = 580, 09:40.
		assertEquals("13:01", ((TextView) row0.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("09:40", ((TextView) row1.findViewById(R.id.tv_time)).getText().toString());
	}
}
