/*
 * Hosts each calendar day fragment in a bare activity, waits for its loading overlay to go, and
 * reads rows straight from the list's wrapped adapter to check each day's events. It also follows
 * a row to CalendarTextActivity, checks the detail URL it loads and fetches that URL from the
 * local server. With the network off, the detail page shows its reload panel; once the network is
 * back, that panel's button loads the page.
 */
package com.calsalix.trendfinance.view.calendar;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.customerView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The seven day pages of the calendar strip, through the local server (data/calendar.json, dated from today). */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayPagesTest {

	/**
	 * Tuesday is left out here because it has no events and has its own test below.
	 */
	@Test
	public void eachDayPageListsThatDaysEvents() throws Exception {
		assertEquals(Arrays.asList("美国4月PPI月率", "日本3月经常帐"), titles(show(new CalendarFragmentMonday())));
		assertEquals(Arrays.asList("英国3月失业率", "德国5月ZEW经济景气指数"), titles(show(new CalendarFragmentWednesday())));
		assertEquals(Arrays.asList("中国4月CPI年率", "欧元区一季度GDP季率初值"), titles(show(new CalendarFragmentThursday())));
		assertEquals(Arrays.asList("日本4月全国CPI年率", "美国上周初请失业金人数"), titles(show(new CalendarFragmentSaturday())));
		assertEquals(Arrays.asList("新西兰一季度零售销售季率"), titles(show(new CalendarFragmentSunday())));

		// The Friday page is checked in detail: its first row is already published and its second
		// is still pending.
		XListView today = show(new CalendarFragmentFriday());
		assertEquals(Arrays.asList("澳大利亚4月失业率", "美国4月零售销售月率", "加拿大4月CPI月率"), titles(today));
		View published = row(today, 0);
		// A published row shows its time, the previous value, the forecast and the actual result.
		assertEquals("09:30", text(published, R.id.tv_calendar_date));
		assertEquals("已公布", text(published, R.id.tv_calendar_results));
		assertEquals("3.8%", text(published, R.id.tv_calendar_finance_before));
		assertEquals("3.9%", text(published, R.id.tv_calendar_finance_prediction));
		assertEquals("4.1%", text(published, R.id.tv_calendar_finance_result));
		View pending = row(today, 1);
		// A pending row shows the detecting status and -- in place of the actual value.
		assertEquals("侦测中", text(pending, R.id.tv_calendar_results));
		assertEquals("--", text(pending, R.id.tv_calendar_finance_result));
	}

	@Test
	public void aDayWithNoEventsShowsTheNoDataView() throws Exception {
		CalendarFragmentTuesday page = new CalendarFragmentTuesday();
		show(page);
		final View nodata = page.getView().findViewById(R.id.iv_flash_nodata);
		// The no-data view appears only after loading, so the test waits for it; by then the list
		// and the loading overlay are both hidden.
		waitFor(() -> nodata.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.getView().findViewById(R.id.lv_calendar).getVisibility());
		assertEquals(View.GONE, page.getView().findViewById(R.id.fl_fragmen).getVisibility());
	}

	@Test
	public void aRowOpensCalendarTextActivityWithItsPage() throws Exception {
		CalendarFragmentMonday page = new CalendarFragmentMonday();
		// Row 1 is the second event, and the click goes to the row's inner layout rather than to
		// the list item.
		row(show(page), 1).findViewById(R.id.ll_calendal_lin).performClick();
		Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(CalendarTextActivity.class.getName(), intent.getComponent().getClassName());
		// The title travels in the extra key tiltle, spelled as it stands.
		assertEquals("日本3月经常帐", intent.getStringExtra("tiltle"));

		CalendarTextActivity text = Robolectric.buildActivity(CalendarTextActivity.class, intent).setup().get();
		assertEquals("日历正文", ((TextView) text.findViewById(R.id.tv_actionbar_content_list)).getText().toString());
		// Robolectric's WebView records the loaded URL without fetching it, so the page body is
		// read from the local server separately below.
		String url = shadowOf((WebView) text.findViewById(R.id.wv_calendar_webview)).getLastLoadedUrl();
		assertEquals("http://calendar.newsportal.example/FinanceDetail.aspx?id=2&type=0", url);
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The whole HTML is passed as the assertion message, so it is printed when the content
			// check fails.
			assertTrue(html, html.contains("日本3月经常帐") && html.contains("公布：2.54万亿"));
		}
	}

	@Test
	public void offlineTheEventPageReloadsFromItsButton() throws Exception {
		CalendarFragmentMonday page = new CalendarFragmentMonday();
		row(show(page), 1).findViewById(R.id.ll_calendal_lin).performClick();
		Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
		ConnectivityManager cm = (ConnectivityManager) page.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the detail page doesn't load: the reload panel shows and no URL
		// has been loaded.
		shadowOf(cm).setActiveNetworkInfo(null);
		CalendarTextActivity text = Robolectric.buildActivity(CalendarTextActivity.class, intent).setup().get();
		View panel = text.findViewById(R.id.reload_linearlayout);
		WebView web = (WebView) text.findViewById(R.id.wv_calendar_webview);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNull(shadowOf(web).getLastLoadedUrl());

		shadowOf(cm).setActiveNetworkInfo(online);
		View button = text.findViewById(R.id.reload_btn);
		// The tap aims at the button's centre in window coordinates, worked out from its location
		// and size.
		int[] at = new int[2];
		button.getLocationInWindow(at);
		float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View window = text.getWindow().getDecorView();
		// A down and an up 50 ms apart go through the decor view, so the tap passes through the
		// window's touch handling instead of calling the button's click directly.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running the main looper's queued work lets the reload finish before the panel and the
		// URL are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("http://calendar.newsportal.example/FinanceDetail.aspx?id=2&type=0", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * commitNow attaches the fragment at once, so its view exists on the next line; callers get
	 * the list only after the loading overlay has gone.
	 */
	private static XListView show(Fragment page) throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		final XListView list = (XListView) page.getView().findViewById(R.id.lv_calendar);
		final View loading = page.getView().findViewById(R.id.fl_fragmen);
		waitFor(() -> loading.getVisibility() == View.GONE);
		return list;
	}

	/**
	 * The adapter check sits in the loop condition, so an unwrapped adapter yields an empty list
	 * instead of a failed cast. The wrapped adapter's count leaves out header and footer rows.
	 */
	private static List<String> titles(XListView list) {
		List<String> l = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a instanceof HeaderViewListAdapter && i < ((HeaderViewListAdapter) a).getWrappedAdapter().getCount(); i++) {
			l.add(text(row(list, i), R.id.tv_calendar_tilte));
		}
		return l;
	}

	/**
	 * Position i counts data rows only, since the view comes from the wrapped adapter; passing no
	 * view to reuse builds a new row on each call.
	 */
	private static View row(XListView list, int i) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
