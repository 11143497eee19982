/*
 * Exercises the watchlist's manage screen. Codes are added to the local table by type, the screen
 * is opened from the watchlist's edit control, rows are moved and removed through its drop and
 * remove methods, and the finish control applies the edits. names reads the watchlist back from
 * page 0 in display order. The logged-in test also waits for the list to reach the server, then
 * calls MyBasic.TuiChuDeleteSousu and expects the edited order back. serverList queries the server
 * directly and is also used by the search test.
 */
package com.calsalix.trendfinance.view.marke;

import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.add;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.row;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.marke.activity.ZixuanManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Editing the watchlist, kept locally and, logged in, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ZixuanManagementActivityTest {

	private QuoteRun run;

	@Before
	public void start() {
		run = new QuoteRun().start();
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Each code is added with the same type through PortfolioFragmentTest.add.
	 */
	private static void addAll(String type, String... codes) throws InterruptedException {
		for (String code : codes) {
			add(code, type);
			Thread.sleep(5);
		}
	}

	/** The manage screen as the watchlist's "edit" opens it. */
	private ZixuanManagementActivity manage() {
		PortfolioFragment markets = run.markets();
		// ll_bianji is the edit control on watchlist page 0, and follow gives the manage activity
		// that the tap started.
		QuoteRun.page(markets, 0).findViewById(R.id.ll_bianji).performClick();
		return run.follow(markets.getActivity());
	}

	/** The names the watchlist shows, top first. */
	private String names() {
		// The markets fragment is fetched again on each call, and the texts are joined with spaces
		// and trimmed, for example "北方材料 现货黄金".
		ListView left = (ListView) QuoteRun.page(run.markets(), 0).findViewById(R.id.left_container_listview_stock);
		QuoteRun.await("the watchlist", () -> left.getAdapter() != null);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < left.getAdapter().getCount(); i++) {
			s.append(text(row(left, i), R.id.left_container_textview0)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void reorderAndDeleteAreKeptAfterAReload() throws Exception {
		// Three codes are added as type "0" and one as type "1", and only the type "1" count is
		// checked after the edits.
		addAll("0", "600000", "300001", "XAU");
		addAll("1", "600000");
		ZixuanManagementActivity manage = manage();
		// Moves a row, removes another, and then taps tv_zixuanmanager to apply both changes
		// before the watchlist is read.
		manage.drop(0, 2);
		manage.remove(1);
		manage.findViewById(R.id.tv_zixuanmanager).performClick();

		assertEquals("北方材料 现货黄金", names());
		// The type "1" row added at the start is still the only row of its type.
		assertEquals(1, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
	}

	@Test
	public void aLoggedInWatchlistIsRestoredFromTheServer() throws Exception {
		UserInfo user = new UserInfo();
		user.setUser_Id(9001);
		// The login is stored before the adds, so the manage screen's finish acts for uid 9001.
		UserController.setBDUserInfo(RuntimeEnvironment.getApplication(), user);
		UserController.setUserLogin(RuntimeEnvironment.getApplication(), true);
		addAll("1", "600000", "300001", "CL");
		ZixuanManagementActivity manage = manage();
		// Moves the last of the three rows to the top, which is where 纽约原油 ends up in the order
		// checked below.
		manage.drop(2, 0);
		manage.findViewById(R.id.tv_zixuanmanager).performClick();
		// The finish tap sends the list without blocking, so the test polls until the server holds
		// 600000.
		QuoteRun.await("the list on the server", () -> serverList("9001").contains("600000"));

		MyBasic.TuiChuDeleteSousu();
		// "CL" is also part of another code ("CLUSD", 原油美元): the row keeps its own code type
		assertEquals("顺发传媒 纽约原油 北方材料", names());
		assertEquals((short) 0x5400, DataSupport.where("Stock_code = ? and type = ?", "CL", "1").findFirst(ZiXuanData.class)
				.getStock_codetype());
	}

	/** The watchlist the server keeps for a user, as command 2 gives it. */
	static String serverList(String uid) {
		try {
			// setDoOutput makes HttpURLConnection send a POST, and the body is written before the
			// reply is read.
			HttpURLConnection c = (HttpURLConnection) new URL("http://sync.example:8081/early.dll?command=2").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// The body is the JSON with uid and type "4096", Base64-encoded as a whole and
				// sent as UTF-8 bytes.
				out.write(Base64.getEncoder().encode(("{\"uid\":\"" + uid + "\",\"type\":\"4096\"}").getBytes(StandardCharsets.UTF_8)));
			}
			try (InputStream in = c.getInputStream()) {
				// The whole reply is returned as text, and callers only check whether it contains
				// a code.
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Any I/O failure fails the test as an AssertionError, so the method declares no
			// checked exception and can be called from the await conditions.
			throw new AssertionError(e);
		}
	}
}
