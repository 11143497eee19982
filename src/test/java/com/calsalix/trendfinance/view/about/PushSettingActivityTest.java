package com.calsalix.trendfinance.view.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

	/** StartPageActivity reads the switch at the next start (its part of the job is tested with it). */
	@Test
	public void theSwitchIsStoredForTheNextStart() {
		PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		CheckBox push = (CheckBox) page.findViewById(R.id.cb_push);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(AboutController.getPushIcon(page));
	}
}
