/*
 * Drives the article screen NewsCommentActivity and the comment detail screen it starts, against
 * the local server. Each test logs a uid in and opens an article by its code. It then fires the
 * WebView client's page-finished callback by hand and waits until the title header and the parsed
 * resultBean are in. Helpers read header views and latest-comment rows straight from the list's
 * adapters, and they send text through the latest input dialog. Every tap goes through tap, which
 * spaces taps apart and runs the main looper. Server effects are checked through toasts, row
 * texts, or by calling CommentController with a HandlerReplies and parsing its next message.
 */
package com.calsalix.trendfinance.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.calsalix.trendfinance.MainLooper.find;
import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.MainLooper.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.NewsTextAdapterNEW;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.entity.comments.ReplyResultBean;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.comments.UserArticleCollection;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.about.Screens;
import com.calsalix.trendfinance.view.comment.UserCommentDetailActivity;
import com.calsalix.trendfinance.view.customerView.myDialog.InputDialog;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.jauker.widget.BadgeView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen against the local server (stubs/server/data/comments.json), logged in as
 * uid 11 the way LoginActivity stores it (uid 7 is kept for the Me tab tests). Each test uses its own article,
 * as the server keeps what the tests post.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

	/**
	 * The application context is used for logins, preferences and the connectivity service.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void commentsListNewestFirstWithTheCount() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000001");
		// The count badge is added as the last child of the comment icon's parent, so the wait
		// lasts until that child is a BadgeView.
		ViewGroup box = (ViewGroup) a.findViewById(R.id.iv_comment_count).getParent();
		waitFor(() -> box.getChildAt(box.getChildCount() - 1) instanceof BadgeView);
		assertEquals("3", ((TextView) box.getChildAt(box.getChildCount() - 1)).getText().toString());
		List<String> rows = new ArrayList<>();
		// rows keeps only views that carry the comment text, so a loading row is never counted.
		for (View row : rows(a)) {
			rows.add(text(row, R.id.tv_review_comment_latest));
		}
		assertEquals(List.of("关注后续MLF续作情况。", "月末常规操作，不必过度解读。", "流动性合理充裕，利好债市。"), rows);
		// Only the second-newest comment has a reply.
		assertEquals("1条回复", text(rows(a).get(1), R.id.tv_reply_count_latest));
		assertEquals(View.VISIBLE, header(list(a), R.id.hot_comment_layout_head).getVisibility());
	}

	@Test
	public void postedCommentIsInTheList() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000003");
		// nanoTime makes the text unique on each run because the server keeps what is posted, and
		// the newest comment is expected at row 0.
		String text = "稳住了 " + System.nanoTime();
		send(a, text);
		waitFor(() -> !rows(a).isEmpty() && text.equals(text(rows(a).get(0), R.id.tv_review_comment_latest)));
		assertEquals("评论提交成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000003");
		// An empty text is refused before any request is made, so the toast is checked with no
		// wait.
		send(a, "");
		assertEquals("请输入您要发表的内容", ShadowToast.getTextOfLatestToast());
	}

	/** uid 10 is blacklisted for good: 406, then the user check stores its level. */
	@Test
	public void blacklistedUserIsTold() throws Exception {
		NewsCommentActivity a = open(10, "20240516100000003");
		send(a, "看多");
		// The toast and the stored level each follow a server reply, so both are waited on, and
		// the level is read from preferences "黑名单" under the key "10".
		waitFor(() -> "此用户在黑名单中，无法发表评论".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "永久".equals(SharedPreferencesUtils.getStringValue(context, "黑名单", "10", "")));
	}

	@Test
	public void replyShowsInTheDetailAndTheRowCountOnReturn() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000004");
		// Position getHeaderViewsCount is the first comment row, past the headers, and the started
		// intent is taken from the shadow and built by hand.
		tap(() -> list(a).performItemClick(null, list(a).getHeaderViewsCount(), 0));
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		UserCommentDetailActivity detail = Robolectric.buildActivity(UserCommentDetailActivity.class, started.intent)
				.setup().get();
		// fl_fragmen turning GONE is what marks the detail as loaded, and the detail helper uses
		// the same test.
		waitFor(() -> detail.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE);
		tap(() -> detail.findViewById(R.id.tv_comment_input).performClick());
		String text = "同感 " + System.nanoTime();
		type(text);
		ListView lv = detail.findViewById(R.id.lv_user_comment);
		// The detail's header count changes to "1条回复" once the reply has come back.
		waitFor(() -> "1条回复".equals(text(lv, R.id.tv_reply_count)));
		ListAdapter replies = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A reply row shows the replier's name, a colon and the text.
		assertEquals("价值投资者: " + text, text(replies.getView(0, null, null), R.id.tv_user_reply));

		detail.findViewById(R.id.iv_actionbar_left_list).performClick();
		// Hands the detail's result to the article screen, whose row count then shows the new
		// reply.
		shadowOf(a).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> "1条回复".equals(text(rows(a).get(0), R.id.tv_reply_count_latest)));
	}

	@Test
	public void praiseCountsOnce() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000005");
		View row = rows(a).get(0);
		tap(() -> row.findViewById(R.id.rl_toPraise).performClick());
		// The first tap raises the shown count to 5 at once, and the second is refused with a
		// toast and leaves the count as it is.
		assertEquals("5", text(row, R.id.tv_praise_count_latest));
		tap(() -> row.findViewById(R.id.rl_toPraise).performClick());
		assertEquals("您已经点赞过了！", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(row, R.id.tv_praise_count_latest));
		ReplyResultBean held = null;
		// Asks the server up to 50 times for comment 1006's replies as uid 11, until it marks them
		// as praised, and then checks that the server's count matches the one shown.
		for (int i = 0; i < 50 && (held == null || !"true".equals(held.getIsPraise())); i++) {
			HandlerReplies h = new HandlerReplies();
			CommentController.GetReplyByCid("1006", 3, null, 11, h, 1);
			held = JsonUtil.getReplyResultBean((String) h.next().obj);
		}
		assertEquals("5", held.getPraiseCount());
	}

	@Test
	public void collectThenUncollect() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000006");
		ImageView icon = a.findViewById(R.id.iv_comment_collect);
		tap(icon::performClick);
		// The icon's state is read from the resource its drawable was made from, and the server's
		// collection list is checked after each change.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.image_comment_collected);
		assertTrue(collected("20240516100000006"));
		tap(icon::performClick);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.image_comment_uncollect);
		assertTrue(!collected("20240516100000006"));
	}

	/** Opened without the list's extras, the read count and the shared address come from the article reply. */
	@Test
	public void readCountAndShareAddressFromTheArticle() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000002");
		// The read count comes from the article reply, written with two spaces after 阅读.
		waitFor(() -> "阅读  157".equals(text(list(a), R.id.tv_datailed_yuedu_head)));
		tap(() -> header(list(a), R.id.ll_weixin_head).performClick());
		assertEquals("http://app-web.newsapp.example/Web/AppDetail.aspx?artCode=20240516100000002&type=1",
				ShareAction.getLastWeb().toUrl());
	}

	/** A reason tapped in the report dialog is sent and confirmed. */
	@Test
	public void reportingACommentIsConfirmed() throws Exception {
		UserCommentDetailActivity detail = detail(open(11, "20240516100000001"), 2);
		// The report control is a header of the detail list, and the reason is found by its text
		// in the dialog's decor view.
		tap(() -> header(detail.findViewById(R.id.lv_user_comment), R.id.tv_report).performClick());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		tap(() -> withText(dialog, "垃圾广告").performClick());
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A comment without replies shows its header and no reply rows. */
	@Test
	public void commentWithoutRepliesHasNoReplyRows() throws Exception {
		UserCommentDetailActivity detail = detail(open(11, "20240516100000001"), 2);
		ListView lv = detail.findViewById(R.id.lv_user_comment);
		// The wrapped adapter leaves the headers out, so a count of 0 means that there are no
		// reply rows.
		assertEquals(0, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
	}

	/** uid 8 wrote the reply under 小明's comment: tapping it is refused, and replying still opens the box. */
	@Test
	public void ownReplyIsRefusedAndTheReplyBoxStillOpens() throws Exception {
		UserCommentDetailActivity detail = detail(open(8, "20240516100000001"), 1);
		ListView lv = detail.findViewById(R.id.lv_user_comment);
		// The first reply row is the one uid 8 wrote.
		tap(() -> lv.performItemClick(null, lv.getHeaderViewsCount(), 0));
		assertEquals("亲，不能回复自己！", ShadowToast.getTextOfLatestToast());
		tap(() -> detail.findViewById(R.id.tv_comment_input).performClick());
		// The latest dialog has to be the InputDialog, and it has to be showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof InputDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentWithAnIllegalWordIsRefused() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000002");
		send(a, "代开发票 请私信");
		assertEquals("此条内容含有敏感词汇,禁止评论", ShadowToast.getTextOfLatestToast());
	}

	/** The word list was asked for on an earlier open and never stored: the built-in word still refuses a sentence holding it. */
	@Test
	public void commentHoldingTheBuiltInIllegalWordIsRefused() throws Exception {
		// timerCount is set to 1 before the screen opens.
		SharedPreferencesUtils.putValue(context, "timertask", "timerCount", 1);
		NewsCommentActivity a = open(11, "20240516100000002");
		send(a, "远离冰毒，珍爱生命");
		assertEquals("此条内容含有敏感词汇,禁止评论", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The comment list's adapter in a list: its comments, then the loading row, then the comments
	 * again. The screen always sets the adapter anew when it shows the loading row, so the adapter is
	 * driven here.
	 */
	@Test
	public void commentListShowsTheLoadingRowAndThenTheCommentsAgain() throws Exception {
		HandlerReplies h = new HandlerReplies();
		// Fetches the article's comments from the server directly, outside any screen.
		CommentController.GetNewsCommentByOk("20240516100000001", "3", "20", "50", "3", null, "true", "true", 11, h, 1);
		List<ResultBean.LatestComment> comments = JsonUtil.getNewsCommentsList((String) h.next().obj).getLatestComments();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(activity);
		activity.setContentView(lv);
		NewsTextAdapterNEW adapter = new NewsTextAdapterNEW(activity.getApplicationContext(), comments, "1");
		lv.setAdapter(adapter);
		// Before any state is set, the first child is a comment row and there is more than one
		// child.
		waitFor(() -> lv.getChildCount() > 1 && lv.getChildAt(0).findViewById(R.id.tv_review_comment_latest) != null);
		// Loading state 0 leaves a single row holding the progress bar, and state 4 brings the
		// comment rows back.
		adapter.setFlag_loading_state(0);
		adapter.notifyDataSetChanged();
		waitFor(() -> lv.getChildCount() == 1 && lv.getChildAt(0).findViewById(R.id.progressbar) != null);
		adapter.setFlag_loading_state(4);
		adapter.notifyDataSetChanged();
		waitFor(() -> lv.getChildCount() > 1 && lv.getChildAt(0).findViewById(R.id.tv_review_comment_latest) != null);
	}

	/** Opened offline, the retry panel loads the article and then its comments. */
	@Test
	public void retryAfterOpeningOfflineShowsTheComments() throws Exception {
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The network is off only while the screen is created, so it shows the no-network header,
		// and it is restored before the retry tap.
		shadowOf(cm).setActiveNetworkInfo(null);
		Screens.logIn(context, 11, "价值投资者", "");
		Intent intent = new Intent(context, NewsCommentActivity.class).putExtra("News_paperId", "20240516100000001");
		NewsCommentActivity a = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		shadowOf(cm).setActiveNetworkInfo(net);
		tap(() -> header(list(a), R.id.ll_no_net).performClick());
		WebView web = ReflectionHelpers.getField(a, "webview");
		// As in open, page-finished is fired by hand with the last loaded URL after the retry has
		// loaded the page.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		waitFor(() -> rows(a).size() == 3);
	}

	/** A tap on the article's second picture (the page's script calls openImage) opens the viewer there. */
	@Test
	public void articlePictureOpensTheViewerAtThatPicture() throws Exception {
		NewsCommentActivity a = open(11, "20240516100000003");
		// Calls the registered script interface directly, with the second picture's address, and
		// the viewer built from the started intent shows "2/3".
		tap(() -> script(a).openImage("http://imgs.newsapp.example/art/20240516100000003_2.jpg"));
		NewsImageViewPagerActivity viewer = Robolectric
				.buildActivity(NewsImageViewPagerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_image_index)).getText().toString());
	}

	/** The stock named in the article (the page's script calls openKey) opens its stock screen. */
	@Test
	public void stockLinkOpensTheStockScreen() throws Exception {
		// The quote service fills the code table, and the wait lasts until 顺发传媒 is in AllData; the
		// finally block destroys the service even when an assertion fails.
		ServiceController<MarketTCPConnServiceTF> service = Robolectric.buildService(MarketTCPConnServiceTF.class).create();
		try {
			waitFor(() -> DataSupport.where("Stock_name = ?", "顺发传媒").count(AllData.class) > 0);
			NewsCommentActivity a = open(11, "20240516100000003");
			tap(() -> script(a).openKey("顺发传媒"));
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(GuPiaoDetailsView.class.getName(), started.getComponent().getClassName());
			assertEquals("600000", started.getStringExtra("code"));
		} finally {
			Host.destroy(service);
		}
	}

	/** The detail screen of the latest comment in row i, opened by a tap on the row and loaded. */
	private UserCommentDetailActivity detail(NewsCommentActivity a, int i) throws Exception {
		// Row i sits at position headers plus i, and the started intent is taken from the shadow
		// and built by hand.
		tap(() -> list(a).performItemClick(null, list(a).getHeaderViewsCount() + i, i));
		UserCommentDetailActivity detail = Robolectric.buildActivity(UserCommentDetailActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE);
		return detail;
	}

	/** What the article page's script calls. */
	private static NewsCommentActivity.MyJavascriptInterface script(NewsCommentActivity a) {
		// webview is read from the activity's field, and the interface is the one registered under
		// "imagelistner".
		WebView web = ReflectionHelpers.getField(a, "webview");
		return (NewsCommentActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner");
	}

	/** Logged in as uid, the article screen as the comment lists open it, its page loaded. */
	private NewsCommentActivity open(int uid, String code) throws Exception {
		// The uid is logged in before the activity is built, so the screen reads that login when
		// it is created.
		Screens.logIn(context, uid, "价值投资者", "");
		Intent intent = new Intent(context, NewsCommentActivity.class).putExtra("News_paperId", code);
		NewsCommentActivity a = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		WebView web = ReflectionHelpers.getField(a, "webview");
		// The screen's own WebView client gets page-finished called by hand with the URL it last
		// loaded.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The screen is ready once the title header has text and resultBean is set.
		waitFor(() -> text(list(a), R.id.tv_datailed_title_head).length() > 0
				&& ReflectionHelpers.getField(a, "resultBean") != null);
		return a;
	}

	/** The comment box: type text and send. */
	private void send(NewsCommentActivity a, String text) {
		// The remark icon opens the input dialog, and type fills that dialog and sends it.
		tap(() -> a.findViewById(R.id.iv_comment_remark).performClick());
		type(text);
	}

	private static void type(String text) {
		// The latest dialog is taken as the input box, and its EditText and Button are found in
		// its decor view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		find(root, EditText.class).setText(text);
		find(root, Button.class).performClick();
	}

	/** The view of a list header: the list lays its headers out only on screen. */
	private static View header(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// Header views are built through the adapter at positions 0 to getHeaderViewsCount
			// minus 1, and the method gives null when no header holds the id.
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static String text(ListView list, int id) {
		return ((TextView) header(list, id)).getText().toString();
	}

	private static ListView list(NewsCommentActivity a) {
		return a.findViewById(R.id.lv_user_latestcomment);
	}

	/** The latest-comment rows as the list's adapter draws them. */
	private static List<View> rows(NewsCommentActivity a) {
		// The wrapped adapter holds only the comment rows, without the list's headers and footers.
		ListAdapter adapter = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list(a));
			// Views without the comment text view, such as the loading row, are skipped.
			if (row.findViewById(R.id.tv_review_comment_latest) != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static boolean collected(String code) throws Exception {
		HandlerReplies h = new HandlerReplies();
		// The collection is always fetched for uid 11, and the method returns true when any
		// entry's article id equals the code.
		CommentController.GetCollectionByUid(11, 5000, null, h, 1);
		for (UserArticleCollection c : JsonUtil.getUserCollectionList((String) h.next().obj)) {
			if (c.getArtId().equals(code)) {
				return true;
			}
		}
		return false;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps more than 500 ms apart, or Utils.isDoubleClick drops them. */
	private static void tap(Runnable click) {
		try {
			// 600 ms keeps each tap over the 500 ms gap, and the idle that follows runs all queued
			// main-looper work before the test checks results.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		click.run();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
