/*
 * Hosts LiveFragment in a bare FragmentActivity and checks its calendar page. The calendar button
 * swaps the flash tab for a pager with a seven-day strip, and the strip's labels and day numbers
 * must match WhatDayUtil at offsets −4 to +2 around today, with today's page at index 4. The
 * second test picks a day, then builds a fresh activity through open() and expects the same page
 * and radio button back, so the choice outlives the first activity. open and text serve both
 * tests.
 */
package com.calsalix.trendfinance.view.live;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.flash.FlashFragmentWhole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Live tab in a plain FragmentActivity, as MainActivity's tab host puts it on screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

	@Test
	public void calendarStripShowsTheWeekAroundTodayOnTodaysPage() throws Exception {
		FragmentActivity activity = open();
		// The tabs live in the child fragment manager of the one fragment added; before any click,
		// live_tabcontent holds FlashFragmentWhole.
		FragmentManager tabs = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
		assertTrue(tabs.findFragmentById(R.id.live_tabcontent) instanceof FlashFragmentWhole);
		activity.findViewById(R.id.calendar_btn).performClick();
		waitFor(() -> activity.findViewById(R.id.viewpager_flash) != null);
		assertEquals(1, tabs.getBackStackEntryCount()); // the flash tab it replaced is not kept
		int[] labels = {R.id.text_monday, R.id.text_tuesday, R.id.text_wednesday, R.id.text_thursday, R.id.text_friday,
				R.id.text_saturday, R.id.text_sunday};
		int[] numbers = {R.id.text_monday_number3, R.id.text_tuesday_number3, R.id.text_wednesday_number3,
				R.id.text_thursday_number3, R.id.text_friday_number3, R.id.text_saturday_number3, R.id.text_sunday_number3};
		// Index i maps to offset i − 4: i 0 reads four days back, i 4 reads today in the Friday
		// slot (page 4), and i 6 reads two days ahead.
		for (int i = 0; i < 7; i++) {
			assertEquals(WhatDayUtil.getmWeek(i - 4), text(activity, labels[i]));
			assertEquals(WhatDayUtil.getmDate("dd", i - 4), text(activity, numbers[i]));
		}
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager_flash)).getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.text_friday_number3)).isChecked());
	}

	@Test
	public void theChosenDayIsKeptAcrossARestart() throws Exception {
		FragmentActivity activity = open();
		activity.findViewById(R.id.calendar_btn).performClick();
		waitFor(() -> activity.findViewById(R.id.viewpager_flash) != null);
		// Two taps in turn: the pager ends on 2 (Wednesday), and Monday's button loses its
		// background, so only the last tap stays marked.
		activity.findViewById(R.id.text_monday_number3).performClick();
		activity.findViewById(R.id.text_wednesday_number3).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_flash)).getCurrentItem());
		assertNull(activity.findViewById(R.id.text_monday_number3).getBackground());

		// A new activity and a new LiveFragment must find page 2 again, so the choice is held
		// outside the first activity's views.
		FragmentActivity again = open();
		again.findViewById(R.id.calendar_btn).performClick();
		waitFor(() -> again.findViewById(R.id.viewpager_flash) != null);
		assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager_flash)).getCurrentItem());
		assertTrue(((RadioButton) again.findViewById(R.id.text_wednesday_number3)).isChecked());
	}

	/**
	 * Each call builds a separate activity, and none of them is destroyed here.
	 */
	private static FragmentActivity open() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveFragment()).commitNow();
		return activity;
	}

	private static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
