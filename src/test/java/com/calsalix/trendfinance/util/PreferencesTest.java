package com.calsalix.trendfinance.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.util.information.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/** A screen size written through the information package is what NewsController reads through the other one. */
	@Test
	public void bothPackagesShareOneStorage() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(14, NewsController.getNewListFontSize(context));
		SharedPreferencesUtils.putValue(context, "screen", "screenWidth", 1080);
		SharedPreferencesUtils.putValue(context, "screen", "screenHeight", 1920);
		assertEquals(16, NewsController.getNewListFontSize(context));
	}
}
