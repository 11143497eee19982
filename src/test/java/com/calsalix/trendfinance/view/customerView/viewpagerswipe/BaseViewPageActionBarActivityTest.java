/*
 * Checks the title bar and swipe-to-close behaviour, as seen on FeedBackActivity and
 * AboutUsActivity. The bar shows the screen's title and its right-hand action, and its left icon
 * finishes the activity. A swipe from the left edge finishes the activity only when it travels far
 * enough.
 */
package com.calsalix.trendfinance.view.customerView.viewpagerswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.about.AboutUsActivity;
import com.calsalix.trendfinance.view.about.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseViewPageActionBarActivityTest {

	@Test
	public void titleBarShowsTheTitleAndBackFinishes() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.tv_actionbar_content_list)).getText().toString());
		assertEquals("发送", ((TextView) activity.findViewById(R.id.ab_right)).getText().toString());
		activity.findViewById(R.id.iv_actionbar_left_list).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void swipeFromTheLeftEdgeFinishesAndAShortOneDoesNot() {
		Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// A 15-pixel drag from x 5 to 20 leaves the activity open, while a 295-pixel drag to 300
		// finishes it.
		swipe(activity, 5, 20);
		assertFalse(activity.isFinishing());
		swipe(activity, 5, 300);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends one down, one move and one up, all at y 200 and 10 ms apart, through the activity's
	 * own touch dispatch.
	 */
	private static void swipe(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
