/*
 * Adds VideoFragment to a bare FragmentActivity and waits until its list shows the first 10
 * videos, then drives the list as a user would: dragging to refresh and to load more, starting a
 * row's player, opening a row's detail page, going fullscreen and back, and tilting the phone. The
 * helpers share the host and list fields set before each test, and layout runs before each check
 * because rows exist only once the list is laid out. The media manager's shared player is released
 * after each test.
 */
package com.calsalix.trendfinance.view.video;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.video.VideoAdapter;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCFullScreenActivity;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayer;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayerDetail;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;


/** The video tab (hosted in a plain FragmentActivity) against the local server's 12 videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	/**
	 * The URL of the first row's video, registered with a 60 s duration so its player can prepare.
	 */
	private static final String FIRST = "http://imgs.newsapp.example/video/20240516200000001.mp4";

	private ActivityController<FragmentActivity> host;
	private XListView list;

	@Before
	public void showTab() throws Exception {
		// lastClickTime is a static field that survives between tests in one run; reflection sets
		// it to 0 so every test starts from the same value.
		java.lang.reflect.Field click = Utils.class.getDeclaredField("lastClickTime");
		click.setAccessible(true);
		click.set(null, 0L);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60000, 0));
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		VideoFragment fragment = new VideoFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		list = (XListView) fragment.view.findViewById(R.id.lv_news);
		waitFor(() -> layout() && videos() != null && videos().getCount() == 10);
	}

	@After
	public void release() {
		JCVideoPlayer.releaseAllVideos();
	}

	@Test
	public void listShowsTheServersVideosThenRefreshesAndLoadsMore() throws Exception {
		VideoAdapter first = videos();
		// Dragging down from the top (10 to 400) refreshes; a new adapter instance marks the
		// reload, which again holds one page of 10.
		drag(10, 400);
		waitFor(() -> layout() && videos() != first);
		assertEquals(10, videos().getCount());
		// Dragging up (400 to 100) reaches the end and loads more, bringing in the last 2 of the
		// 12 videos.
		drag(400, 100);
		waitFor(() -> layout() && videos().getCount() == 12);
	}

	@Test
	public void startingARowsPlayerReachesPlaying() throws Exception {
		JCVideoPlayer row = play(0);
		assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, row.mCurrentState);
		assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());
		// Starting playback is expected to leave 0 stored under start_video in the paper
		// preferences.
		assertEquals(0, SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_video", -1));
	}

	@Test
	public void openingTheVideoPageKeepsThatPlayerPlaying() throws Exception {
		play(0);
		MediaPlayer playing = JCMediaManager.instance().mediaPlayer;
		// Child 0 is the list's header, so child 1 is the row that play(0) started.
		list.getChildAt(1).findViewById(R.id.rl_video_bottom).performClick();
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, intent.getIntExtra("state", -1));

		VideoDetailPage page = Robolectric.buildActivity(VideoDetailPage.class, intent).setup().get();
		JCVideoPlayerDetail detail = (JCVideoPlayerDetail) page.findViewById(R.id.videoplayer);
		assertSame(detail, JCMediaManager.instance().listener);
		assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, detail.mCurrentState);
		// The same MediaPlayer, still playing, shows the detail page took over the running player
		// instead of getting a new one.
		assertSame(playing, JCMediaManager.instance().mediaPlayer);
		assertTrue(playing.isPlaying());
	}

	@Test
	public void backFromFullscreenReturnsToTheList() throws Exception {
		JCVideoPlayer row = play(0);
		row.fullscreenButton.performClick();
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		// The list's activity is paused before the fullscreen one starts, matching the order
		// Android uses when one activity covers another.
		host.pause();
		ActivityController<JCFullScreenActivity> full = Robolectric.buildActivity(JCFullScreenActivity.class, intent)
				.setup();
		assertNotSame(row, JCMediaManager.instance().listener);
		assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());

		full.get().onBackPressed();
		host.resume();
		assertTrue(full.get().isFinishing());
		assertSame(row, JCMediaManager.instance().listener);
		assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, row.mCurrentState);
		assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());
		assertEquals(-1, SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", 1));
	}

	@Test
	public void turningThePhoneSidewaysWhilePlayingGoesFullscreen() throws Exception {
		SensorManager sensors = (SensorManager) host.get().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added after setup, so the host is paused and resumed to let code
		// that registers on resume see it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		host.pause().resume();
		play(0);
		// Gravity of 9.8 on x and none on y means the phone lies on its side, a landscape reading.
		SensorEvent sideways = SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {9.8f, 0, 0})
				.build();
		shadowOf(sensors).sendSensorEventToListeners(sideways);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(JCFullScreenActivity.class.getName(), intent.getComponent().getClassName());
		JCFullScreenActivity full = Robolectric.buildActivity(JCFullScreenActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
	}

	private JCVideoPlayer play(int position) throws Exception {
		// position + 1 skips the header child; the row's ViewHolder, kept as the view's tag, holds
		// its player.
		JCVideoPlayer row = ((VideoAdapter.ViewHolder) list.getChildAt(position + 1).getTag()).jcVideoPlayer;
		row.startButton.performClick();
		waitFor(() -> layout() && row.mCurrentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
		return row;
	}

	private VideoAdapter videos() {
		ListAdapter a = list.getAdapter();
		// With headers or footers the list wraps its adapter in a HeaderViewListAdapter; until a
		// VideoAdapter is inside, this returns null.
		return a instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) a).getWrappedAdapter() instanceof VideoAdapter
				? (VideoAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter() : null;
	}

	/** Lays the list out, as the screen would, before a check. */
	private boolean layout() {
		// Measuring exactly at 480 by 800 and laying out makes the list create rows for what fits;
		// returning true lets it chain inside waitFor conditions.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return true;
	}

	private void drag(float fromY, float toY) {
		// All events share down time t; four moves cover the distance in quarters, so 10 to 400
		// passes y 107.5, 205, 302.5 and 400, with a layout after each.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// the list takes the touch from the row on the first move, and follows it from the next
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
			layout();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
		layout();
	}
}
