/*
 * Drives the stock search screen that the watchlist's add button opens. Each test types into the
 * screen's auto-complete field and reads back the suggestion rows, or uses a history row, then
 * checks where an added code ends up. A QuoteRun is started before each test and stopped after it,
 * and it supplies the markets fragment and the activity that a tap started. The first test checks
 * the local watchlist on page 0. The second logs a user in and reads the server's list through
 * ZixuanManagementActivityTest.serverList.
 */
package com.calsalix.trendfinance.view.marke;

import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.row;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stock search over the downloaded code tables. */
@RunWith(RobolectricTestRunner.class)
public class SerachActivityTest {

	/**
	 * Created and started in start before each test and stopped in stop after it.
	 */
	private QuoteRun run;

	@Before
	public void start() {
		run = new QuoteRun().start();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The suggestions shown for what is typed: "code name", one per row. */
	private static String suggestions(AutoCompleteTextView auto, String typed) {
		// Setting the text makes the field filter its adapter, and the adapter is then read inside
		// the await condition.
		auto.setText(typed);
		StringBuilder s = new StringBuilder();
		QuoteRun.await("suggestions for " + typed, () -> {
			// The builder is cleared on every try, so only the last reading is returned and rows
			// from earlier polls are not appended to it.
			s.setLength(0);
			ListAdapter a = auto.getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				// A null convert view builds a fresh row for each item, so the row's texts can be
				// read without the dropdown being shown.
				View r = a.getView(i, null, null);
				s.append(text(r, R.id.author_book)).append(' ').append(text(r, R.id.name_book)).append(';');
			}
			// The wait ends only with 1 to 9 suggestions, so an empty adapter or one with ten or
			// more rows keeps it polling.
			return a.getCount() > 0 && a.getCount() < 10;
		});
		// Rows are joined as "code name;", for example one row gives "300001 北方材料;".
		return s.toString();
	}

	@Test
	public void findsByCodeAndByPinyinAndAdds() {
		PortfolioFragment markets = run.markets();
		// The add control on watchlist page 0 starts the search screen, and follow returns the
		// activity started from the markets fragment's activity.
		QuoteRun.page(markets, 0).findViewById(R.id.tv_zixuan_add_stock).performClick();
		SerachActivity search = run.follow(markets.getActivity());
		AutoCompleteTextView auto = (AutoCompleteTextView) search.findViewById(R.id.auto);

		assertEquals("300001 北方材料;", suggestions(auto, "300001"));
		// Pinyin initials find the same single row as the code does.
		assertEquals("300001 北方材料;", suggestions(auto, "bfcl"));
		// part of a name with capitals, as it is written
		assertEquals("AUTD 黄金T+D;MAUTD 迷你黄金T+D;", suggestions(auto, "黄金T+D"));
		// A partial pinyin of the full name is enough to match.
		assertEquals("XAU 现货黄金;", suggestions(auto, "xianhuohuang"));

		// Row 0 of the last suggestion set is built again, and its delete control turning visible
		// shows that the add took.
		View gold = auto.getAdapter().getView(0, null, null);
		gold.findViewById(R.id.tv_stock_add).performClick();
		assertEquals(View.VISIBLE, gold.findViewById(R.id.tv_stock_delete).getVisibility());
		ListView left = (ListView) QuoteRun.page(run.markets(), 0).findViewById(R.id.left_container_listview_stock);
		// The watchlist has to have an adapter before its first row can be read.
		QuoteRun.await("the watchlist", () -> left.getAdapter() != null);
		assertEquals("现货黄金", text(row(left, 0), R.id.left_container_textview0));
	}

	@Test
	public void aLoggedInHistoryRowAddsAndDeletesOnTheServer() {
		UserInfo user = new UserInfo();
		user.setUser_Id(9002);
		// The user is stored and marked as logged in before the search screen opens, so the
		// history row's add and delete act for uid 9002.
		UserController.setBDUserInfo(RuntimeEnvironment.getApplication(), user);
		UserController.setUserLogin(RuntimeEnvironment.getApplication(), true);
		// Puts the downloaded row for 300001 into the search history, so the history list has it
		// when the screen opens.
		MyBasic.InsertHistory_sousu(DataSupport.where("Stock_code = ?", "300001").findFirst(SouGuData.class));
		PortfolioFragment markets = run.markets();
		QuoteRun.page(markets, 0).findViewById(R.id.tv_zixuan_add_stock).performClick();
		SerachActivity search = run.follow(markets.getActivity());
		ListView history = (ListView) search.findViewById(R.id.lv_histroy);
		QuoteRun.await("the history", () -> history.getAdapter() != null);

		View r = row(history, 0);
		r.findViewById(R.id.tv_stock_histroy_add).performClick();
		// Polls the server's list for uid 9002 until the code is there, and after the delete tap
		// until it is gone.
		QuoteRun.await("the code on the server", () -> ZixuanManagementActivityTest.serverList("9002").contains("300001"));
		r.findViewById(R.id.tv_stock_histroy_delete).performClick();
		QuoteRun.await("the code off the server", () -> !ZixuanManagementActivityTest.serverList("9002").contains("300001"));
	}
}
