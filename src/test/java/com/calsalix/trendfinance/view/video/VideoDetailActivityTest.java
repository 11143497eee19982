/*
 * Posts a comment on a video through CommentController, then clicks the original-reference link of
 * a my-comments row for that same video and follows the started intent into VideoDetailActivity.
 * The main looper is polled twice: first for the started activity, then until the comment list
 * shows the posted text. Finally the page's player must be the media manager's listener and be
 * playing, which needs the media info registered at the start so the player can prepare the
 * video's URL.
 */
package com.calsalix.trendfinance.view.video;

import static com.calsalix.trendfinance.MainLooper.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.MyCommentAdapter;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

	/**
	 * One code serves as the video file name, the posted comment's article and the row's article,
	 * tying the three together.
	 */
	private static final String CODE = "20240516200000003";

	/**
	 * JCMediaManager is reached through a shared instance, so players are released after each test
	 * to leave none behind for the next.
	 */
	@After
	public void release() {
		JCVideoPlayer.releaseAllVideos();
	}

	/** A my-comments row on a video (article type 2) opens the video, playing, with its comments. */
	@Test
	public void myCommentRowOpensTheVideoWithItsComments() throws Exception {
		// Duration 60000 ms and no preparation delay, so the player can prepare this URL at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://imgs.newsapp.example/video/" + CODE + ".mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		HandlerReplies posted = new HandlerReplies();
		CommentController.InsertUserComment(CODE, "一分钟看懂美联储议息", null, 31, "视频迷", "讲得很清楚", 1, "-1", null, "-1",
				null, null, null, "2", posted, 1);
		// Taking the reply before going on means the comment is posted before the detail page
		// loads its comments.
		posted.next();

		MyCommentBean row = new MyCommentBean();
		row.setArtId(CODE);
		row.setArticleType("2");
		row.setType("1");
		row.setUNick("视频迷");
		row.setContent("讲得很清楚");
		row.setCreateTime("2024-05-16T12:00:00");
		View rowView = new MyCommentAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(row))
				.getView(0, null, null);
		rowView.findViewById(R.id.comment_original_reference).performClick();
		Intent intent = null;
		for (int i = 0; i < 150 && intent == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());

		VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.lv_user_latestcomment);
		for (int i = 0; i < 150 && !shows(comments, "讲得很清楚"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shows(comments, "讲得很清楚"));
		JCVideoPlayer player = (JCVideoPlayer) activity.findViewById(R.id.videoplayer);
		assertSame(player, JCMediaManager.instance().listener);
		assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.mCurrentState);
	}

	/**
	 * A ListView creates row views only when laid out, so it is measured exactly at 480 by 4000
	 * and laid out before withText searches its rows.
	 */
	private static boolean shows(ListView list, String text) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return withText(list, text) != null;
	}
}
