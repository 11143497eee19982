/*
 * Opens each detail screen from a watchlist row against the quote service QuoteRun starts. It
 * compares what the screens show with the service's own EventBus messages, which onEvent collects
 * into events. quote, timeShare and kline pick from that list: the last MessageEvent quote of a
 * code, the last time-share of type 769 for a code, and the first K-line reply with a given tag.
 * Raw reply bytes are read little-endian through le. Every test opens a screen through open, and
 * taps on one screen are spaced by QuoteRun.pause.
 */
package com.calsalix.trendfinance.view.marke;

import static com.calsalix.trendfinance.MainLooper.find;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.add;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.row;
import static com.calsalix.trendfinance.view.marke.PortfolioFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.TCPResultUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.calendar.CalendarTextActivity;
import com.libs.view.optional.adapter.FenbiAdapter;
import com.libs.view.optional.anaother.KChartContainer;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.anaother.MinChartContainer;
import com.libs.view.optional.baseview.BaseDetailsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The five detail screens, each opened from a watchlist row, against the replacement quote server. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/** code, name, price unit: a stock, a domestic index, a global index, forex, a commodity */
	private static final String[][] CODES = {{"300001", "北方材料", "1000"}, {"1A0001", "上证指数", "1000"},
			{"DJI", "道琼斯", "1000"}, {"UDI", "美元指数", "10000"}, {"XAU", "现货黄金", "1000"}};

	private QuoteRun run;
	/**
	 * Copy-on-write, so events arriving while a test loops over the list do not throw; the loop
	 * sees the list as it was when it began.
	 */
	private final List<Object> events = new CopyOnWriteArrayList<>();

	/**
	 * Subscribing with Object receives every event posted on the default bus while registered,
	 * whatever its type.
	 */
	@Subscribe
	public void onEvent(Object event) {
		events.add(event);
	}

	@Before
	public void start() {
		run = new QuoteRun().start();
		// Registered only after QuoteRun.start returns, so any message posted before this is not
		// recorded.
		EventBus.getDefault().register(this);
	}

	@After
	public void stop() {
		// Unregistering first means messages posted while run.stop idles the looper and destroys
		// the service reach no test.
		EventBus.getDefault().unregister(this);
		run.stop();
	}

	/** The detail screen of a code, opened from its row in the watchlist. */
	private BaseDetailsView open(String code) {
		// Row 0 is the newest-added code: in PortfolioFragmentTest the code added last shows
		// first. Tapping row 0 therefore opens the code just added, even when a loop has added
		// earlier ones.
		add(code, "0");
		PortfolioFragment markets = run.markets();
		ListView left = (ListView) QuoteRun.page(markets, 0).findViewById(R.id.left_container_listview_stock);
		QuoteRun.await("the watchlist", () -> left.getAdapter() != null);
		left.performItemClick(row(left, 0), 0, 0);
		// follow opens the detail activity the tap started; the markets host is closed right
		// after, leaving only the detail screen open.
		BaseDetailsView d = run.follow(markets.getActivity());
		run.close(markets.getActivity());
		return d;
	}

	/** The server's latest quote of a code, as the service passed it on. */
	private StockEntity quote(String code) {
		// Scans every recorded event and keeps overwriting last, so the latest matching quote
		// wins; the result is null if the code never came.
		StockEntity last = null;
		for (Object e : events) {
			if (e instanceof MessageEvent && ((MessageEvent) e).map != null) {
				// Each map value is cast to a list of StockEntity; an element of another type
				// would throw ClassCastException.
				for (Object list : ((MessageEvent) e).map.values()) {
					for (Object s : (List<?>) list) {
						if (code.equals(((StockEntity) s).getM_cCode())) {
							last = (StockEntity) s;
						}
					}
				}
			}
		}
		return last;
	}

	private MessageFenshi timeShare(String code) {
		MessageFenshi last = null;
		for (Object e : events) {
			// Other m_nType values share the MessageFenshi class, so both the type and the code
			// must match.
			if (e instanceof MessageFenshi && ((MessageFenshi) e).m_nType == 769 && code.equals(((MessageFenshi) e).code)) {
				last = (MessageFenshi) e;
			}
		}
		return last;
	}

	/**
	 * Returns the first match, not the last; the K-line test clears events before each code so
	 * this is that code's reply.
	 */
	private MessageHistroy kline(String tag) {
		for (Object e : events) {
			if (e instanceof MessageHistroy && tag.equals(((MessageHistroy) e).type)) {
				return (MessageHistroy) e;
			}
		}
		return null;
	}

	/**
	 * ByteBuffer.wrap shares the array without copying, and little-endian order makes
	 * getInt(offset) read the ints as the replies lay them out.
	 */
	static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void eachOpensWithItsNameTheServerPriceAndTimeShare() {
		for (String[] c : CODES) {
			BaseDetailsView d = open(c[0]);
			// c[2] is the unit the raw integer prices are divided by: for example 53621 over 1000
			// compares with 53.621.
			double unit = Double.parseDouble(c[1 + 1]);
			// Waits until the price field holds only digits and dots, so a placeholder text is
			// never parsed.
			QuoteRun.await(c[1] + "'s price", () -> text(d.getWindow().getDecorView(), R.id.tv_newValues).matches("[0-9.]+"));
			assertEquals(c[1], text(d.getWindow().getDecorView(), R.id.tv_top_name));
			// The 0.006 tolerance lets a price shown to two decimals pass.
			assertEquals(quote(c[0]).getM_lNewPrice() / unit, Double.parseDouble(text(d.getWindow().getDecorView(), R.id.tv_newValues)),
					0.006);

			QuoteRun.await(c[1] + "'s time-share", () -> timeShare(c[0]) != null && d.getDataModel().getMinLength() > 0);
			MessageFenshi f = timeShare(c[0]);
			double[][] points = d.getDataModel().getMinData();
			// The model must hold exactly as many points as the reply's m_nHisLen.
			assertEquals(f.m_nHisLen, d.getDataModel().getMinLength());
			// Points are 8 bytes apart in f.date, each with the int compared at its start; i 3,
			// for example, reads bytes 24 to 27. The last point, index m_nHisLen − 1, is not
			// compared.
			for (int i = 0; i < f.m_nHisLen - 1; i++) {
				assertEquals(c[1] + " point " + i, le(f.date).getInt(i * 8) / unit, points[i][1], 1e-9);
			}
			// Closing each screen before the next code keeps a single detail screen open at a
			// time.
			run.close(d);
		}
	}

	@Test
	public void klineDayAndFiveMinutesAreAskedForAndDrawn() {
		for (String[] c : CODES) {
			// Clearing makes kline() find this code's replies, since it returns the first match.
			events.clear();
			BaseDetailsView d = open(c[0]);
			KChartContainer chart = find(d.getWindow().getDecorView(), KChartContainer.class);
			QuoteRun.pause(); // the last code's tap may be less than 500 ms ago
			d.findViewById(R.id.tv_rik).performClick();
			QuoteRun.await(c[1] + "'s day K-line", () -> kline("b") != null && d.getDataModel().getKData(KLinePeriod.PERIOD_DAY) != null);
			assertDrawn(c[1], chart, KLinePeriod.PERIOD_DAY, kline("b"));

			QuoteRun.pause();
			d.findViewById(R.id.huodong_fenzhong).performClick();
			// The minute choices sit in a popup; the application's latest popup window is the one
			// huodong_fenzhong opened, and tv_5fen in it leads to the reply tagged "e".
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_5fen).performClick();
			QuoteRun.await(c[1] + "'s 5-minute K-line", () -> kline("e") != null && d.getDataModel().getKData(KLinePeriod.PERIOD_MIN_5) != null);
			assertDrawn(c[1], chart, KLinePeriod.PERIOD_MIN_5, kline("e"));

			QuoteRun.pause();
			// Going back to the time-share view hides the K-line chart and shows
			// MinChartContainer.
			d.findViewById(R.id.tv_fenshi).performClick();
			assertFalse(c[1], chart.isShown());
			assertTrue(c[1], find(d.getWindow().getDecorView(), MinChartContainer.class).isShown());
			run.close(d);
		}
	}

	@Test
	public void theStockScreenShowsTheFiveDaysThenTheKLineWithItsTurnover() {
		BaseDetailsView d = open("300001");
		View screen = d.getWindow().getDecorView();
		// The stock screen opens on the time-share chart.
		assertTrue(find(screen, MinChartContainer.class).isShown());
		QuoteRun.pause();
		d.findViewById(R.id.tv_wuri).performClick();
		assertTrue(find(d.findViewById(R.id.ll_fenshi_wuri), MinChartContainer.class).isShown());

		QuoteRun.pause();
		d.findViewById(R.id.tv_rik).performClick();
		KChartContainer chart = find(screen, KChartContainer.class);
		assertTrue(chart.isShown());
		// Also waits for the float text to hold a digit, because the turnover drawn below depends
		// on it.
		QuoteRun.await("the day K-line and the float shares", () -> kline("b") != null && d.getDataModel().getKData(KLinePeriod.PERIOD_DAY) != null
				&& text(screen, R.id.tv_liutongzhi).matches(".*[0-9].*"));
		// held on the newest bar, the line above the candles shows its turnover: volume over the float (174712 万股)
		long t = SystemClock.uptimeMillis();
		// The x of 100000 lies past every bar, so the hold rests on the newest one. Child 2 takes
		// the touch, and child 1 is drawn into a 600×80 bitmap so the shadow canvas records the
		// text it draws.
		chart.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100000, 5, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 80, Bitmap.Config.ARGB_8888));
		chart.getChildAt(1).draw(canvas);
		// The reply's bar count is the int at byte 28, and bars start at byte 32, 32 bytes each.
		// The newest bar's volume is at offset 20 in its record, read unsigned by masking into a
		// long.
		int n = le(kline("b").date).getInt(28);
		long volume = le(kline("b").date).getInt(32 + (n - 1) * 32 + 20) & 0xffffffffL;
		List<String> drawn = new ArrayList<>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		// The expected text is the value drawn right after the label 换手. For example, a volume of
		// 3494240 gives 100 × 3494240 / 17471200 / 100 = 0.20, shown as "0.20%".
		assertEquals(String.format("%.2f%%", 100.0 * volume / 17471200 / 100), drawn.get(drawn.indexOf("换手") + 1));
	}

	/** 600039's total share count is "--": its float value still shows, its total value stays empty. */
	@Test
	public void aDashedShareCountLeavesOnlyTheValueItGives() {
		View screen = open("600039").getWindow().getDecorView();
		QuoteRun.await("the float value", () -> text(screen, R.id.tv_liutongzhi).matches(".*[0-9].*"));
		// The total value is an empty string, not a number or dashes.
		assertEquals("", text(screen, R.id.tv_zongshizhi));
	}

	/** The chart shows that period, with the bars of the server's reply (close of the last bar). */
	private static void assertDrawn(String name, KChartContainer chart, KLinePeriod period, MessageHistroy reply) {
		// The model's bar count must equal the reply's count at byte 28. The int at offset 16 of
		// the last 32-byte record must equal column 4 of the model's last row.
		assertTrue(name, chart.isShown());
		assertEquals(name, period, chart.getKLinePeriod());
		int[][] bars = chart.getDataModel().getKData(period);
		int n = le(reply.date).getInt(28);
		assertEquals(name, n, bars.length);
		assertEquals(name, le(reply.date).getInt(32 + (n - 1) * 32 + 16), bars[n - 1][4]);
	}

	@Test
	public void theStockTicksShowTheNewestFirst() {
		BaseDetailsView d = open("300001");
		ListView ticks = (ListView) d.findViewById(R.id.ll_fenshilist);
		// More than 10 rows are needed so the order check has several pairs to compare.
		QuoteRun.await("ticks", () -> ticks.getAdapter() != null && ticks.getAdapter().getCount() > 10);
		String newest = text(row(ticks, 0), R.id.tv_time), oldest = text(row(ticks, ticks.getAdapter().getCount() - 1), R.id.tv_time);
		// Times are compared as strings, and each row's time must be no less than the next row's.
		for (int i = 1; i < ticks.getAdapter().getCount(); i++) {
			assertTrue(text(row(ticks, i - 1), R.id.tv_time).compareTo(text(row(ticks, i), R.id.tv_time)) >= 0);
		}
		assertTrue(newest + " after " + oldest, newest.compareTo(oldest) > 0);

		// a list of exactly 40 ticks (the server's, repeated when it has fewer so far today): the last
		// row has no older tick, so it shows its own volume
		MessageFenshi reply = null;
		for (Object e : events) {
			if (e instanceof MessageFenshi && ((MessageFenshi) e).m_nType == 1537) {
				reply = (MessageFenshi) e;
			}
		}
		// Parses the latest 1537 reply's bytes, passing 4 + 37 as given. It then cycles through
		// the ticks with i % size to make exactly 40: 25 ticks, for example, give rows 0–24 and
		// then 0–14 again.
		List<AnsStockTickDate> all = TCPResultUtils.getStockTickEntity(reply.date, 4 + 37);
		List<AnsStockTickDate> forty = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			forty.add(all.get(i % all.size()));
		}
		((FenbiAdapter) ticks.getAdapter()).updateListData(forty);
		assertEquals(40, ticks.getAdapter().getCount());
		// The last row's volume column must show its own m_lCurrent divided by 100, turned to a
		// string the same way.
		assertEquals(forty.get(39).getM_lCurrent() / 100 + "", text(row(ticks, 39), R.id.tv_chengjiaoliang));
	}

	@Test
	public void aLoggedInAddPastTheWatchlistLimitIsRefusedAndNotKept() {
		BaseDetailsView d = open("300001");
		// logged in, with a full watchlist of 200 other codes: the tap is refused and leaves 200 rows
		UserInfo user = new UserInfo();
		user.setUser_Id(9003);
		// setBDUserInfo and setUserLogin put the app in the logged-in state before the watchlist
		// is filled.
		UserController.setBDUserInfo(RuntimeEnvironment.getApplication(), user);
		UserController.setUserLogin(RuntimeEnvironment.getApplication(), true);
		// Up to 200 code-table entries other than 300001 are added as type "1"; the count check
		// below confirms exactly 200 are there.
		for (SouGuData s : DataSupport.where("Stock_code != ?", "300001").limit(200).find(SouGuData.class)) {
			MyBasic.InsertZixuan_sougu(s, "1");
		}
		assertEquals(200, DataSupport.where("type = ?", "1").count(ZiXuanData.class));

		QuoteRun.pause();
		// The refused tap shows the toast and leaves the count at 200, so the open code is not
		// added.
		d.findViewById(R.id.iv_zixuan).performClick();
		assertEquals("添加失败，已超出自选可添加最大数量!", ShadowToast.getTextOfLatestToast());
		assertEquals(200, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
	}

	/** The article a list row opens: the page address its WebView loads. */
	private String article(ListView list, int i, Activity from) {
		// The click goes through the list's item listener; follow opens the activity it started,
		// and the address its WebView last loaded is returned.
		list.performItemClick(row(list, i), i, i);
		Activity a = run.follow(from);
		return shadowOf((WebView) a.findViewById(R.id.webView_Detail)).getLastLoadedUrl();
	}

	private static ListView filled(Activity a, int id, int rows) {
		ListView l = (ListView) a.findViewById(id);
		// Waits for exactly this many rows, so a list still filling is never read early.
		QuoteRun.await(rows + " rows", () -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
		return l;
	}

	@Test
	public void theStockNewsAndNoticesOpenTheirPages() throws Exception {
		BaseDetailsView d = open("300001");
		ListView news = filled(d, R.id.lv_newslist, 3);
		assertEquals("北方材料：新产线投产 年产能提升三成", text(row(news, 0), R.id.tv_tital));
		String page = article(news, 0, d);
		assertTrue(page, page.endsWith("/Stock/NewsDetail.html?Code=20240520300001001&isshow=1"));
		// fetch loads the same address again to check the server's page text.
		assertTrue(fetch(page).contains("新建产线已于近日投产"));

		QuoteRun.pause();
		// rb_more_bourse2 switches to notices; notice addresses end in isshow=2, news addresses in
		// isshow=1.
		d.findViewById(R.id.rb_more_bourse2).performClick();
		ListView notices = filled(d, R.id.lv_gonggao_list, 2);
		assertTrue(article(notices, 1, d).endsWith("Code=20240428300001902&isshow=2"));

		QuoteRun.pause();
		// The list links open a full-list activity, and its up_down_pallv rows are opened the same
		// way.
		d.findViewById(R.id.tv_news_list).performClick();
		Activity all = run.follow(d);
		assertTrue(article(filled(all, R.id.up_down_pallv, 3), 2, all).endsWith("Code=20240515300001003&isshow=1"));
		QuoteRun.pause();
		d.findViewById(R.id.tv_gonggao_list).performClick();
		all = run.follow(d);
		assertTrue(article(filled(all, R.id.up_down_pallv, 2), 0, all).endsWith("Code=20240518300001901&isshow=2"));
	}

	/** A page as a WebView would load it (the name in the query percent-encoded). */
	static String fetch(String url) throws Exception {
		// URI.toASCIIString percent-encodes non-ASCII characters before URL opens the address; the
		// body is decoded as UTF-8.
		try (InputStream in = new URL(URI.create(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theCompanyPagesOpenTheirLinks() throws Exception {
		BaseDetailsView d = open("300001");
		// Each row holds the tab button, its WebView, a link label, and a text the linked page
		// must contain.
		Object[][] tabs = {{R.id.rb_more_bourse3, R.id.webView_jiankuang, "股东股本", "限售股本(万股) 149285"},
				{R.id.rb_more_bourse4, R.id.webView_caiwu, "利润表", "净利润(万元) -64799"}};
		for (Object[] tab : tabs) {
			QuoteRun.pause();
			d.findViewById((Integer) tab[0]).performClick();
			// idle runs the posted work so the WebView has loaded its address before it is read.
			QuoteRun.idle();
			WebView web = (WebView) d.findViewById((Integer) tab[1]);
			// Finds the href of the anchor whose text starts with the label, in the page the
			// WebView loaded, fetched again.
			Matcher link = Pattern.compile("href=\"([^\"]*)\">" + tab[2]).matcher(fetch(shadowOf(web).getLastLoadedUrl()));
			assertTrue(link.find());
			// Calling the client's shouldOverrideUrlLoading, as a link tap would, makes the screen
			// start its page activity, which follow then opens.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
			Activity page = run.follow(d);
			assertEquals(tab[2], text(page.getWindow().getDecorView(), R.id.tv_stock_name));
			String html = fetch(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
			assertTrue(html, html.contains((String) tab[3]));
		}
	}

	@Test
	public void theCommodityCarouselOpensAnEvent() {
		BaseDetailsView d = open("XAU");
		View pager = d.findViewById(R.id.adViewPager);
		// The commodity screen shows the finance calendar block.
		assertTrue(d.findViewById(R.id.ll_caijingrili).isShown());
		QuoteRun.await("the calendar", () -> ((ViewPager) pager).getAdapter() != null);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap on the pager's current page,
		// which starts CalendarTextActivity with the event's title and detail address.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent event = shadowOf(d).getNextStartedActivity();
		assertEquals(CalendarTextActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("美国4月零售销售月率", event.getStringExtra("tiltle"));
		assertTrue(event.getStringExtra("FinanceUrl").startsWith("http://calendar.newsportal.example/FinanceDetail.aspx?id="));
	}
}
