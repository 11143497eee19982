/*
 * Checks the Markets tab's three pages against the quote service QuoteRun starts: watchlist rows
 * with their quotes and the intent a row opens, then the index and commodity pages. add, row, text
 * and price are static in the package and reused by DetailScreensTest. add reads the SouGuData
 * code table that QuoteRun.start waits for, so it must run after start.
 */
package com.calsalix.trendfinance.view.marke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.marke.activity.ZixuanManagementActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** The Markets tab's pages against the replacement quote server. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioFragmentTest {

	private QuoteRun run;
	private PortfolioFragment markets;

	@Before
	public void start() {
		run = new QuoteRun().start();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** A guest's watchlist row, as search adds it. */
	static void add(String code, String type) {
		// Takes the first code-table entry with that code and inserts it with the given type
		// through MyBasic.
		SouGuData s = DataSupport.where("Stock_code = ?", code).findFirst(SouGuData.class);
		MyBasic.InsertZixuan_sougu(s, type);
	}

	/** Row i of a list as its adapter draws it. */
	static View row(ListView list, int i) {
		// A null convertView makes a new row view each call, independent of what is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of a row's price column once a quote has come, as a number. */
	static double price(ListView list, int i, int id) {
		// Waits for row i to exist and its column to hold only digits and dots, since before a
		// quote comes the text is not a number.
		QuoteRun.await("a price in row " + i, () -> list.getAdapter() != null && list.getAdapter().getCount() > i
				&& text(row(list, i), id).matches("[0-9.]+"));
		return Double.parseDouble(text(row(list, i), id));
	}

	@Test
	public void watchlistShowsQuotesOfItsCodesAndOpensThem() throws Exception {
		add("300001", "0");
		// The short sleep separates the two adds in time; the list then shows the later add, XAU,
		// first.
		Thread.sleep(5);
		add("XAU", "0");
		markets = run.markets();
		View page = QuoteRun.page(markets, 0);
		ListView left = (ListView) page.findViewById(R.id.left_container_listview_stock);
		ListView right = (ListView) page.findViewById(R.id.right_container_listview_stock);

		QuoteRun.await("the watchlist", () -> left.getAdapter() != null);
		assertEquals("现货黄金", text(row(left, 0), R.id.left_container_textview0));
		assertEquals("北方材料", text(row(left, 1), R.id.left_container_textview0));
		// The 10% tolerances let the checks pass however far the quote moves within that range.
		assertEquals(2330, price(right, 0, R.id.right_item_textview0), 2330 * 0.1);
		assertEquals(53.621, price(right, 1, R.id.right_item_textview0), 53.621 * 0.1);
		assertEquals("上证指数", text(((GridView) page.findViewById(R.id.gv_dazong_list_stock)).getAdapter()
				.getView(0, null, null), R.id.tv_zhishu_name));

		left.performItemClick(row(left, 1), 1, 1);
		Intent detail = shadowOf(markets.getActivity()).getNextStartedActivity();
		assertEquals(GuPiaoDetailsView.class.getName(), detail.getComponent().getClassName());
		assertEquals("300001", detail.getStringExtra("code"));
		// The intent also carries the code_type short the row holds, and the previous close raw as
		// 53621, which is 53.621 at unit 1000.
		assertEquals((short) 0x120b, detail.getShortExtra("code_type", (short) 0));
		assertEquals("北方材料", detail.getStringExtra("name"));
		assertEquals(53621, Double.parseDouble(detail.getStringExtra("m_lPreClose1")), 0);

		// ll_bianji starts the watchlist editing activity.
		page.findViewById(R.id.ll_bianji).performClick();
		assertEquals(ZixuanManagementActivity.class.getName(), shadowOf(markets.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void indicesAndCommoditiesShowTheirPrices() {
		markets = run.markets();
		// Each radio button switches the page; idle runs the switch so the page is shown before
		// isShown is checked.
		markets.getView().findViewById(R.id.rb_portfolio_zhishu).performClick();
		QuoteRun.idle();
		View indices = QuoteRun.page(markets, 1);
		assertTrue(indices.isShown());
		ListView names = (ListView) indices.findViewById(R.id.left_container_listview);
		assertEquals("上证指数", text(row(names, 0), R.id.left_container_textview0));
		// The tolerance of 300 is 10% of 3000, and 48.2 below is 10% of 482.
		assertEquals(3000, price((ListView) indices.findViewById(R.id.right_container_listview), 0, R.id.right_item_textview0), 300);

		markets.getView().findViewById(R.id.rb_portfolio_dazong).performClick();
		QuoteRun.idle();
		View commodities = QuoteRun.page(markets, 2);
		assertTrue(commodities.isShown());
		names = (ListView) commodities.findViewById(R.id.zlv_dazong_left_container);
		assertEquals("黄金T+D", text(row(names, 0), R.id.left_container_textview0));
		assertEquals(482, price((ListView) commodities.findViewById(R.id.zlv_dazong_right_container), 0, R.id.right_item_textview0), 48.2);
	}
}
