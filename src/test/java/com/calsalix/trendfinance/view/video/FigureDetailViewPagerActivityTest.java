/*
 * Clicks the original-reference link of a single my-comments row built for a picture-set article,
 * waits for the activity that click starts, and opens FigureDetailViewPagerActivity with that
 * intent. It then checks the set's title, that the pager holds three pictures and sits on the
 * first, and the counter and caption shown for that picture.
 */
package com.calsalix.trendfinance.view.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.MyCommentAdapter;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FigureDetailViewPagerActivityTest {

	/** A my-comments row on a picture set (article type 3) opens the set at its first picture. */
	@Test
	public void pictureSetRowOpensTheSetAtItsFirstPicture() throws Exception {
		MyCommentBean row = new MyCommentBean();
		row.setArtId("20240516300000001");
		row.setArticleType("3");
		row.setType("1");
		row.setContent("一目了然");
		row.setCreateTime("2024-05-16T12:00:00");
		new MyCommentAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(row)).getView(0, null, null)
				.findViewById(R.id.comment_original_reference).performClick();
		Intent intent = null;
		// Up to 150 rounds of a 100 ms real sleep give the network thread about 15 s in all; each
		// round then moves the main looper's clock 600 ms, past the 500 ms delay, before looking
		// for a started activity.
		for (int i = 0; i < 150 && intent == null; i++) {
			Thread.sleep(100);
			// what=3 reaches the row's handler 500 ms late (OkHttp's GET)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}

		FigureDetailViewPagerActivity activity = Robolectric.buildActivity(FigureDetailViewPagerActivity.class, intent)
				.setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.figure_viewpager);
		assertEquals("图说：五月经济数据一览", text(activity, R.id.tv_figure_title));
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The counter is the current position plus one over the page count: position 0 of 3 shows
		// 1/3.
		assertEquals("1/3", text(activity, R.id.tv_figure_number));
		assertEquals("工业增加值同比增长，制造业继续回升。", text(activity, R.id.tv_figure_text));
	}

	private static String text(FigureDetailViewPagerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
