package com.calsalix.trendfinance.view.customerView.myDialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionDialogTest {

	@Test
	public void noMoreNoticeStoresTheKeysMainActivityReads() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateVersionDialog dialog = new UpdateVersionDialog(activity, R.style.song_option_dialog,
				"1.2", "1.0", "修复问题", "12");
		dialog.show();
		find(dialog.getWindow().getDecorView(), "不再提醒").performClick();
		assertEquals("true", SharedPreferencesUtils.getStringValue(activity, "notice", "noMoreNotice", "false"));
		assertEquals("12", SharedPreferencesUtils.getStringValue(activity, "notice", "newVersionCode", "0"));
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
