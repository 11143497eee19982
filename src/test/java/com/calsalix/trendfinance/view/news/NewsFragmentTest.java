/*
 * Hosts NewsFragment in a FragmentTabHost the way the main screen does, and checks its channels
 * against the local server. The checks cover first pages and load-more, a cached list refreshed on
 * a first visit, and the offline reload panel. They also cover the headline tab's link rows, the
 * channel picker, article opening and sharing, the banner and the stock channel's price grid.
 * Channel lists are reached through static getNewsWorld accessors. Waits alternate real sleeps
 * with advancing the main looper's clock, and rows are read by building them through the adapter.
 * openFirstArticle is shared by several tests and opens the first 要闻 article once its detail is
 * stored.
 */
package com.calsalix.trendfinance.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.MainLooper;
import com.calsalix.trendfinance.PushActivity;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.news.HeadlineNewsAdapter;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentHeadline;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentImportant;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentStock;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import localserver.QuoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** NewsFragment in the first tab of a FragmentTabHost, as MainActivity hosts it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	/** MainActivity's tab host and its launch reset of the auto-refresh counters. */
	public static class Host extends FragmentActivity {
		/**
		 * Sets the autorefresh keys "1button" to "13button" to 1 before the tab host is set up, so
		 * every channel created afterwards reads 1.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			for (int i = 1; i <= 13; i++) {
				SharedPreferencesUtils.putValue(this, "autorefresh", i + "button", 1);
			}
			FragmentTabHost tabs = (FragmentTabHost) findViewById(android.R.id.tabhost);
			// The tab host puts its fragment in realtabcontent and holds a single tab, "news".
			tabs.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
			tabs.addTab(tabs.newTabSpec("news").setIndicator("资讯"), NewsFragment.class, null);
		}
	}

	static Host host() {
		// setup takes the activity through create, start and resume, so NewsFragment is attached
		// before the test reads any list.
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	/** Rows of the list that come from the adapter (headers and footer left out). */
	static int rows(XListView list) {
		// The count excludes headers and the footer, for example 23 adapter items with 2 headers
		// and 1 footer give 20, and a list with no adapter counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitRows(XListView list, int n) throws InterruptedException {
		// Up to 100 rounds, each sleeping 100 ms for network threads and then advancing the looper
		// by 100 ms; the final assert fails with the count last seen.
		for (int i = 0; i < 100 && rows(list) != n; i++) {
			Thread.sleep(100);
			idle(100);
		}
		assertEquals(n, rows(list));
	}

	/** All text shown in row i. */
	static String text(XListView list, int i) {
		// The position skips the headers, and getView builds a fresh row whose texts are then
		// flattened.
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list));
	}

	static String text(View v) {
		if (v instanceof TextView) {
			// Each TextView's text is followed by a space, groups are walked child by child, and
			// any other view adds nothing.
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Drags the list up from its last rows, as a finger would. */
	static void pullUp(XListView list) {
		// Selecting the second-to-last position brings the footer on screen, and the measure and
		// layout at the list's current size apply that selection before the drag.
		list.setSelection(list.getCount() - 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		long t = SystemClock.uptimeMillis();
		// Down at y 400, moves to 300 and then 100, and up at 100, which is a 300 px upward drag
		// over 30 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void channelShowsFirstPageAndLoadMoreAppendsPage2() throws Exception {
		host();
		XListView list = NewsFragmentImportant.getNewsWorld();
		// 20 rows on the first page, and a pull-up grows the list to 26.
		waitRows(list, 20);
		assertTrue(text(list, 0).contains("央行开展1500亿元逆回购操作 维护月末流动性平稳"));
		pullUp(list);
		waitRows(list, 26);
		assertTrue(text(list, 25).contains("指数基金规模突破两万亿元"));
	}

	@Test
	public void firstVisitRefreshesTheCachedListAndShowsTheCount() throws Exception {
		HandlerReplies replies = new HandlerReplies();
		// The fetched reply is stored as the cached list under key "1", so the host starts with
		// its 6 rows before the channel refresh replaces them with 20.
		NewsController.GetArticalList("1", "2024/05/17 00:00:00", "2", "20", replies, 1);
		SharedPreferencesUtils.putStringValue(RuntimeEnvironment.getApplication(), "newsListData", "1",
				(String) replies.next().obj);
		Host host = host();
		XListView list = NewsFragmentImportant.getNewsWorld();
		waitRows(list, 6);
		((RadioGroup) host.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		waitRows(list, 20);
		assertTrue(text(list, 0).contains("央行开展1500亿元逆回购操作"));
		// The count strip is checked only after 600 ms of looper time.
		idle(600);
		TextView strip = (TextView) list.findViewById(R.id.tv_newslist_headview);
		assertTrue(strip.isShown());
		assertEquals("为您更新了20条资讯", strip.getText().toString());
	}

	@Test
	public void withoutNetworkTheReloadPanelShowsAndReloadFillsTheList() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The network is off while the host is created, so the reload panel shows, and it is
		// restored before the panel is tapped.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host host = host();
		XListView list = NewsFragmentImportant.getNewsWorld();
		View panel = ((View) list.getParent()).findViewById(R.id.reload_linearlayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(info);
		panel.performClick();
		waitRows(list, 20);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void headlineTabShowsItsLinkRowsBeforeTheArticles() throws Exception {
		host();
		XListView list = NewsFragmentHeadline.getNewsWorld();
		// The headline list has 24 rows, and row 3 is a TYPE_bannder link row between two rows for
		// the same article.
		waitRows(list, 24);
		assertTrue(text(list, 0).contains("央行开展1500亿元逆回购操作"));
		assertTrue(text(list, 3).contains("多家机构上调全年GDP增速预测"));
		assertEquals(HeadlineNewsAdapter.TYPE_bannder, list.getAdapter().getItemViewType(list.getHeaderViewsCount() + 3));
		assertTrue(list.getAdapter().getItemViewType(list.getHeaderViewsCount() + 4) != HeadlineNewsAdapter.TYPE_bannder);
		assertTrue(text(list, 4).contains("央行开展1500亿元逆回购操作"));
	}

	@Test
	public void plusPicksAChannelAndThePagerMovesThere() throws Exception {
		Host host = host();
		// ll_add starts the channel picker for a result, passing channel 0 as myCheckedId.
		host.findViewById(R.id.ll_add).performClick();
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(0, started.getIntExtra("myCheckedId", -1));
		NewsMoreActivity more = Robolectric.buildActivity(NewsMoreActivity.class, started).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.gv_news_more);
		// Picking grid item 5 finishes the picker with RESULT_OK.
		grid.performItemClick(null, 5, 5);
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
		// The picker's result is passed to the host, and its pager then moves to item 5.
		shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(more).getResultIntent());
		assertEquals(5, ((ViewPager) host.findViewById(R.id.viewpager_news)).getCurrentItem());
	}

	/**
	 * The code of the first 要闻 article, which openFirstArticle waits on and the tests compare
	 * against.
	 */
	static final String CODE = "20240516100000001";

	/** Taps the first row of 要闻 and opens the screen it starts, once its detail has come. */
	static NewsCommentPage openFirstArticle(Host host, Intent[] startedOut) throws Exception {
		XListView list = NewsFragmentImportant.getNewsWorld();
		waitRows(list, 20);
		int row = list.getHeaderViewsCount();
		Thread.sleep(500); // a tap within 500 ms of the previous test's last tap counts as a double tap
		// The tap uses the row's own adapter id.
		list.performItemClick(null, row, list.getAdapter().getItemId(row));
		Intent started = shadowOf(host).getNextStartedActivity();
		// The started intent is handed back through the one-element array when the caller passes
		// one.
		if (startedOut != null) {
			startedOut[0] = started;
		}
		NewsCommentPage page = Robolectric.buildActivity(NewsCommentPage.class, started).setup().get();
		// "hello" is the default returned while preferences "news" holds nothing under CODE, so
		// the loop ends once the article detail is stored or after 100 rounds.
		for (int i = 0; i < 100 && "hello".equals(SharedPreferencesUtils.getStringValue(page, "news", CODE, "hello")); i++) {
			Thread.sleep(100);
			idle(100);
		}
		// Runs whatever the stored detail queued before the page is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	@Test
	public void tappingARowOpensTheArticleWithItsExtrasAndHeader() throws Exception {
		Intent[] started = new Intent[1];
		NewsCommentPage page = openFirstArticle(host(), started);
		assertEquals(NewsCommentPage.class.getName(), started[0].getComponent().getClassName());
		assertEquals(CODE, started[0].getStringExtra("News_paperId"));
		assertEquals("央行开展1500亿元逆回购操作 维护月末流动性平稳", started[0].getStringExtra("News_PaperTitle"));
		assertEquals("央行开展1500亿元逆回购操作 维护月末流动性平稳",
				((TextView) page.findViewById(R.id.tv_datailed_title_head)).getText().toString());
		assertEquals("中金网", ((TextView) page.findViewById(R.id.tv_news_source_head)).getText().toString());
		assertEquals("2024-05-16 18:00", ((TextView) page.findViewById(R.id.tv_datailed_date_head)).getText().toString());
		assertEquals("阅读  120", ((TextView) page.findViewById(R.id.tv_datailed_yuedu_head)).getText().toString());
		// The WebView loads the detail page address that carries the article code.
		assertEquals("http://app-web.newsapp.example/Web/AppDetail.aspx?artCode=" + CODE,
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * A pull-to-refresh whose reply holds no articles (the server's page past the last, handed to
	 * 要闻 as its refresh reply) leaves the rows as they were: a tap on the first opens that article.
	 */
	@Test
	public void refreshWithNoArticlesKeepsTheRowsOpeningTheirArticles() throws Exception {
		Host host = host();
		XListView list = NewsFragmentImportant.getNewsWorld();
		waitRows(list, 20);
		HandlerReplies replies = new HandlerReplies();
		// Page "99" lies past the last page, so its reply holds no articles.
		NewsController.GetArticalList("1", "2024/05/17 00:00:00", "99", "20", replies, 1);
		Fragment channel = null;
		// Keeps the last child fragment that is a NewsFragmentImportant.
		for (Fragment f : host.getSupportFragmentManager().findFragmentByTag("news").getChildFragmentManager().getFragments()) {
			channel = f instanceof NewsFragmentImportant ? f : channel;
		}
		((Handler) ReflectionHelpers.getField(channel, "handler")).obtainMessage(3, replies.next().obj).sendToTarget();
		idle(100);
		// The empty refresh leaves the 20 rows as they were.
		assertEquals(20, rows(list));
		int row = list.getHeaderViewsCount();
		Thread.sleep(500); // a tap within 500 ms of the previous test's last tap counts as a double tap
		list.performItemClick(null, row, list.getAdapter().getItemId(row));
		Intent started = shadowOf(host).getNextStartedActivity();
		// A missing start makes the assertion fail instead of throwing a NullPointerException.
		assertEquals(CODE, started == null ? null : started.getStringExtra("News_paperId"));
	}

	@Test
	public void fontSizeDialogStoresTheChosenType() throws Exception {
		NewsCommentPage page = openFirstArticle(host(), null);
		// The right action bar icon opens the font dialog, and choosing rb_large stores font type
		// 3.
		page.findViewById(R.id.iv_actionbar_right_list).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rb_large).performClick();
		assertEquals(3, NewsController.getNewListFontType(page));
	}

	@Test
	public void shareHandsTheArticleTitleAndPageToTheShareService() throws Exception {
		NewsCommentPage page = openFirstArticle(host(), null);
		page.findViewById(R.id.tv_fenxiang).performClick();
		// The share board is the latest popup shown, and the 500 ms wait keeps the next tap from
		// counting as a double tap.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Thread.sleep(500); // a second tap within 500 ms of the row tap counts as a double tap
		board.getContentView().findViewById(R.id.lin_weixin).performClick();
		UMWeb web = ShareAction.getLastWeb();
		assertEquals("我正在看：央行开展1500亿元逆回购操作 维护月末流动性平稳", web.getTitle());
		assertEquals("http://m.newsapp.example/20240516d11076n100000001.html?type=1", web.toUrl());
		// Sina gets the link in its text, the same on a second tap; the board's other platforms keep the text as it was
		String text = web.getDescription();
		// lin_sina is tapped twice, so the second tap shows the link is not added again.
		for (int id : new int[] {R.id.lin_sina, R.id.lin_sina, R.id.lin_weixin}) {
			Thread.sleep(500);
			board.getContentView().findViewById(id).performClick();
			// A text longer than 100 characters is cut to 100 plus "...", for example 150
			// characters give the first 100 plus "...", and then the URL is appended; lin_weixin
			// keeps the text unchanged.
			String expected = id == R.id.lin_weixin ? text : (text.length() > 100 ? text.substring(0, 100) + "..." : text) + web.toUrl();
			assertEquals(expected, ShareAction.getLastWeb().getDescription());
		}
		// the 微信 icon under the article shares the same page
		page.findViewById(R.id.ll_weixin_head).performClick();
		// The header icon builds a new share object that carries the same URL.
		assertNotSame(web, ShareAction.getLastWeb());
		assertEquals(web.toUrl(), ShareAction.getLastWeb().toUrl());
	}

	/** A tap on the 要闻 banner's first picture opens its link in PushActivity. */
	@Test
	public void bannerTapOpensItsLink() throws Exception {
		host();
		XListView list = NewsFragmentImportant.getNewsWorld();
		waitRows(list, 20);
		// The pager is the first child of the auto_play_viewpager header, and the wait lasts until
		// it has pages.
		ViewPager pager = (ViewPager) ((ViewGroup) list.findViewById(R.id.auto_play_viewpager)).getChildAt(0);
		MainLooper.waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		// The activity is started from the application context, so the intent is read from the
		// application's shadow.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://m.newsapp.example/20240516d1710n100000001.html", started.getStringExtra("link"));
	}

	static double firstPrice(GridView grid) {
		// Gives 0 while the grid is not found, has no adapter or has no price yet, and the wait
		// loop treats 0 as not ready.
		Double p = grid == null || grid.getAdapter() == null ? null : ((MyRealTime2) grid.getAdapter().getItem(0)).getM_lNewPrice();
		return p == null ? 0 : p;
	}

	@Test
	public void stockChannelGridShowsTheQuoteServersIndexPrices() throws Exception {
		// The quote service is created before the host, so quotes can flow once the stock channel
		// subscribes.
		ServiceController<MarketTCPConnServiceTF> service = Robolectric.buildService(MarketTCPConnServiceTF.class).create();
		Host host = host();
		((RadioGroup) host.findViewById(R.id.rg_nav_content)).getChildAt(3).performClick();
		XListView list = NewsFragmentStock.getNewsWorld();
		GridView grid = null;
		for (int i = 0; i < 150 && firstPrice(grid) == 0; i++) {
			Thread.sleep(100);
			idle(100);
			// The grid is looked up again on each round, since it may not exist yet when the loop
			// starts.
			grid = (GridView) list.findViewById(R.id.gv_home);
		}
		// Each entry holds the market type in hex, the code and the expected name.
		String[][] codes = {{"1100", "1A0001", "上证指数"}, {"1200", "2A01", "深证成指"}, {"1200", "399006", "创业板指"}};
		for (int i = 0; i < 3; i++) {
			MyRealTime2 row = (MyRealTime2) grid.getAdapter().getItem(i);
			// The hex type is parsed and narrowed to a short, for example "1100" gives 0x1100,
			// which is 4352.
			QuoteData.Code c = QuoteData.code((short) Integer.parseInt(codes[i][0], 16), codes[i][1]);
			int[] price = QuoteData.days(c, 1).get(0).price;
			int m = c.minute(); // the answer may be from the minute before
			assertEquals(codes[i][2], row.getName());
			// The shown price times priceunit must be within 0.5 of the server's price at minute
			// m, or at minute m minus 1 when m is above 0.
			assertTrue(row.getM_lNewPrice() + " at " + m, Math.abs(row.getM_lNewPrice() * c.priceunit - price[m]) < 0.5
					|| m > 0 && Math.abs(row.getM_lNewPrice() * c.priceunit - price[m - 1]) < 0.5);
		}
		// leaving the tab stops the grid's quotes (the fragment leaves EventBus)
		((RadioGroup) host.findViewById(R.id.rg_nav_content)).getChildAt(0).performClick();
		com.calsalix.trendfinance.Host.destroy(service);
	}
}
