/*
 * Drives FlashFragmentWhole in a bare FragmentActivity and checks its list against the server's
 * flash replies. The checks cover the first page of rows, a row tap that opens NewsCommentPage, a
 * refresh that brings nothing new, and a drag past the end that loads more. rows and text read the
 * adapter wrapped inside XListView's HeaderViewListAdapter, so header and footer views never count
 * as rows. The steps share one activity and one list and must run in this order, since each later
 * check relies on the 20 rows the first load leaves.
 */
package com.calsalix.trendfinance.view.flash;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.news.NewsCommentPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The flash tab as LiveFragment puts it on screen, through the local server (data/flash.json); a row with a link opens its article. */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentWholeTest {

	@Test
	public void listShowsTheServersFlashesThenRefreshesAndLoadsMore() throws Exception {
		// setup() takes the activity through create, start and resume, so commitNow brings the
		// fragment straight up with it.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FlashFragmentWhole fragment = new FlashFragmentWhole();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final XListView list = (XListView) activity.findViewById(R.id.lv_flash);
		// The first page is 20 rows; the checks below read rows 0, 1 and 5 of it.
		waitFor(() -> rows(list) == 20);
		assertEquals("美国4月零售销售环比持平", text(list, 0, R.id.tv_flash_content));
		assertEquals("18:20", text(list, 0, R.id.tv_flash_time));
		assertEquals("前值:0.6%  预期:0.4%  公布:0.3%  利空美元", text(list, 0, R.id.tv_flash_finance));
		assertEquals("欧元区一季度GDP初值同比增长0.4%", text(list, 1, R.id.tv_flash_content));
		assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(5, null, list).performClick();
		// Row 5's view comes from the wrapped adapter itself, so the click runs the listener it
		// carries; the started intent names the screen and carries the article link under
		// News_paperId.
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsCommentPage.class.getName(), article.getComponent().getClassName());
		assertEquals("http://m.newsapp.example/20240516d1710n100000001.html", article.getStringExtra("News_paperId"));

		// The pull-to-refresh shows its banner text, and the 20 rows stay since nothing replaced
		// them.
		list.autoRefresh();
		final TextView banner = (TextView) activity.findViewById(R.id.tv_newslist_headview);
		waitFor(() -> "暂无新快讯".equals(banner.getText().toString()));
		assertEquals(20, rows(list));
		// a refresh reply with no flashes (the server's page past the last, handed over as the
		// refresh reply) keeps the rows, and load-more below still asks for page 2
		HandlerReplies replies = new HandlerReplies();
		// Page "99" of 20 rows asks for a page the server has no flashes for; replies captures the
		// reply message so its obj can be reposted to the fragment's private handler field with
		// what 3.
		NewsController.GetFlashList("2024/05/17 00:00:00", "99", "20", replies, 1);
		((Handler) ReflectionHelpers.getField(fragment, "handler")).obtainMessage(3, replies.next().obj).sendToTarget();
		// idleFor runs the posted message on the main looper before the rows are counted again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(20, rows(list));

		// Selecting the second-last row brings the footer into view so the upward drag below
		// reaches it.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The drag goes from y 400 to y 100 in 30 ms, a 300 px upward pull at the list's end; page
		// 2 then adds 2 rows, taking 20 to 22.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		waitFor(() -> rows(list) == 22);
		// Index 21 is the last of the 22 rows, so the second row page 2 appended.
		assertEquals("新西兰一季度零售销售公布", text(list, 21, R.id.tv_flash_content));
	}

	/**
	 * Before the list has a HeaderViewListAdapter (for example no adapter yet) this gives 0, so
	 * the waits keep polling instead of failing.
	 */
	private static int rows(XListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : 0;
	}

	/**
	 * Builds the row view fresh (convertView null) and reads one TextView's text, so the check
	 * does not depend on which rows are on screen.
	 */
	private static String text(XListView list, int row, int id) {
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) a.getView(row, null, list).findViewById(id)).getText().toString();
	}
}
