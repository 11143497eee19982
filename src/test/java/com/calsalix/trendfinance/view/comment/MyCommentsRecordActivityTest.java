/*
 * Drives the comment record screen for a stored login against the local server. The first test
 * switches between the screen's three tabs, which share one list, and reads each tab's beans from
 * the wrapped adapter. The second goes from the record to an article and then to a comment's
 * detail opened with the network off. Back online, it sends a reply through the input dialog and
 * taps the praise icon in the list header.
 */
package com.calsalix.trendfinance.view.comment;

import static com.calsalix.trendfinance.MainLooper.find;
import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static com.calsalix.trendfinance.view.about.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.entity.comments.PraiseBean;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** User 7's comment record in stubs/server/data/comments.json: comment 1002, 8's reply 1003 to it, 8's praise of it. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsRecordActivityTest {

	@Test
	public void theThreeListsShowTheUsersRecordAndARowOpensItsArticle() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 7, "小明", "13800000007");
		MyCommentsRecordActivity page = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_record);
		// Each tab's rows arrive asynchronously, so every tab switch waits for the list to fill
		// again.
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(1, rows(list).getCount());
		assertEquals("月末常规操作，不必过度解读。", ((MyCommentBean) rows(list).getItem(0)).getContent());
		// The row's original-reference area, not the row itself, opens the article that was
		// commented on.
		rows(list).getView(0, null, list).findViewById(R.id.comment_original_reference).performClick();
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("20240516100000001", article.getStringExtra("News_paperId"));

		// After this tab is tapped, the same list shows the replies to the user.
		page.findViewById(R.id.tv_comments_on_me).performClick();
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals("同意，资金面还算宽松。", ((MyCommentBean) rows(list).getItem(0)).getContent());
		assertEquals("老李看盘", ((MyCommentBean) rows(list).getItem(0)).getUNick());

		page.findViewById(R.id.tv_praise_on_me).performClick();
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(1, rows(list).getCount());
		// The praise tab holds PraiseBean rows, whose uid is a string.
		assertEquals("8", ((PraiseBean) rows(list).getItem(0)).getUid());
	}

	/**
	 * uid 8 (老李看盘) from the record to the article of 1001, then the detail of 1004 opened while
	 * offline (its replies never load): a reply sent once back online is taken, and the praise tap it
	 * brings into view is dropped. No other test counts 8's comments or 1004's replies.
	 */
	@Test
	public void replyAndPraiseWhenTheRepliesNeverLoaded() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 8, "老李看盘", "13800000008");
		MyCommentsRecordActivity page = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_record);
		waitFor(() -> rows(list).getCount() > 0);
		// The last row is the comment that leads to the article of 1001.
		int oldest = rows(list).getCount() - 1;
		assertEquals("流动性合理充裕，利好债市。", ((MyCommentBean) rows(list).getItem(oldest)).getContent());
		rows(list).getView(oldest, null, list).findViewById(R.id.comment_original_reference).performClick();
		Activity article = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		WebView web = ReflectionHelpers.getField(article, "webview");
		// The WebView is reached through the private field webview. Robolectric doesn't load
		// pages, so onPageFinished is called by hand to run what the activity does after its page
		// loads.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The article's data has arrived once the private field resultBean is non-null.
		waitFor(() -> ReflectionHelpers.getField(article, "resultBean") != null);

		ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
		// The current network is kept so the same one can be restored later.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView comments = (ListView) article.findViewById(R.id.lv_user_latestcomment);
		Thread.sleep(600);
		// Position getHeaderViewsCount() is the first data row, just past the list's headers.
		comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
		// The article opens the detail with startActivityForResult, so its intent is taken from
		// that record.
		Activity detail = Robolectric.buildActivity(UserCommentDetailActivity.class,
				shadowOf(article).getNextStartedActivityForResult().intent).setup().get();
		// The visible reload panel confirms that the replies weren't fetched.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reload_linearlayout).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);

		Thread.sleep(600);
		detail.findViewById(R.id.tv_comment_input).performClick();
		View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// nanoTime makes each run's reply text differ from those sent by earlier runs against the
		// same server data.
		find(box, EditText.class).setText("等MLF结果 " + System.nanoTime());
		// MainLooper.find picks the text field and the button out of the latest dialog's view
		// tree.
		assertEquals("回复提交成功！", toastAfter(() -> find(box, Button.class).performClick()));

		ListView replies = (ListView) detail.findViewById(R.id.lv_user_comment);
		// The last header row is built from the adapter to read the reply count after sending: it
		// shows one reply, although none had loaded before.
		View head = replies.getAdapter().getView(replies.getHeaderViewsCount() - 1, null, replies);
		assertEquals("1条回复", ((TextView) head.findViewById(R.id.tv_reply_count)).getText().toString());
		Thread.sleep(600);
		head.findViewById(R.id.im_praise).performClick();
		// Nothing is asserted after the praise tap; the test fails only if the tap, or the
		// main-looper work it queued, throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The lists carry header rows, so beans are read from the wrapped adapter, with positions
	 * counting data rows only.
	 */
	private static Adapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
