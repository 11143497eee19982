/*
 * Logs in as user 7, opens the collection screen and waits for its list to fill from the local
 * server. It then checks the single collected title, and that tapping it opens NewsCommentActivity
 * with that article's paper id.
 */
package com.calsalix.trendfinance.view.comment;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User 7 collected one article in stubs/server/data/comments.json. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

	@Test
	public void listsWhatTheUserCollectedAndARowOpensIt() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 7, "小明", "13800000007");
		MyCollectionActivity page = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_collection);
		waitFor(() -> list.getCount() > 0);
		// The list's items are plain title strings and the count includes no header, so position 0
		// is the collected article.
		assertEquals(1, list.getCount());
		assertEquals("4月CPI同比上涨0.3% 核心CPI保持稳定", list.getItemAtPosition(0));
		// performItemClick with a null view still calls the list's item listener for position 0.
		list.performItemClick(null, 0, 0);
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("20240516100000002", article.getStringExtra("News_paperId"));
	}
}
