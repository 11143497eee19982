package com.calsalix.trendfinance.view.comment;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.entity.comments.PraiseBean;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User 7's comment record in stubs/server/data/comments.json: comment 1002, 8's reply 1003 to it, 8's praise of it. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsRecordActivityTest {

	@Test
	public void theThreeListsShowTheUsersRecordAndARowOpensItsArticle() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 7, "小明", "13800000007");
		MyCommentsRecordActivity page = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_record);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(1, rows(list).getCount());
		assertEquals("月末常规操作，不必过度解读。", ((MyCommentBean) rows(list).getItem(0)).getContent());
		rows(list).getView(0, null, list).findViewById(R.id.comment_original_reference).performClick();
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("20240516100000001", article.getStringExtra("News_paperId"));

		page.findViewById(R.id.tv_comments_on_me).performClick();
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals("同意，资金面还算宽松。", ((MyCommentBean) rows(list).getItem(0)).getContent());
		assertEquals("老李看盘", ((MyCommentBean) rows(list).getItem(0)).getUNick());

		page.findViewById(R.id.tv_praise_on_me).performClick();
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(1, rows(list).getCount());
		assertEquals("8", ((PraiseBean) rows(list).getItem(0)).getUid());
	}

	private static Adapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
