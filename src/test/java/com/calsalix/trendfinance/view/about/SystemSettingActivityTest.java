/*
 * Checks the settings screen's effects where other code reads them. The font-size popup and the
 * no-image switch write NewsController's values, and clearing the cache deletes the image cache
 * folder and resets the size label. The version check either opens UpdateVersionActivity with the
 * server's version, or shows a toast that the app is current when the installed version code
 * matches.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.about.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen; the version check asks the local server (stubs/server/data/versions.json: 2, "1.1"). */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void fontSizeAndNoImageModeAreStoredWhereTheListsReadThem() {
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		page.findViewById(R.id.tv_font_icon).performClick();
		// The font choice opens a popup window, and its buttons are reached through the popup's
		// content view, not through the activity.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.rb_big).performClick();
		popup.getContentView().findViewById(R.id.tv_font_size_finish).performClick();
		// The big option stores font type 2 and list font size 16, and the label reads it back;
		// tapping finish also closes the popup.
		assertEquals(2, NewsController.getNewListFontType(app));
		assertEquals(16, NewsController.getNewListFontSize(app));
		assertEquals("大", ((TextView) page.findViewById(R.id.tv_font_value)).getText().toString());
		assertFalse(popup.isShowing());

		// One tap turns no-image mode on, so the stored flag starts off.
		page.findViewById(R.id.cb_ishave_icon).performClick();
		assertTrue(NewsController.getNewsIcon(app));
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		// The folder name is the one the screen clears, spelled as it stands.
		File images = new File(app.getCacheDir(), "iamge");
		images.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
			// 300000 bytes make the cache nonzero, so the 0.0M label afterwards shows the size was
			// recomputed after deleting.
			out.write(new byte[300000]);
		}
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		assertEquals("缓存清理成功！", tapForToast(page, R.id.tv_cache_icon));
		// Clearing removes the folder itself, not just its files.
		assertFalse(images.exists());
		assertEquals("当前缓存：0.0M", ((TextView) page.findViewById(R.id.tv_cache_value)).getText().toString());
	}

	@Test
	public void aNewerServerVersionOpensUpdateVersionActivity() throws Exception {
		// The installed version code is left as the test environment sets it, which is below the
		// server's 2, so an update is offered.
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		page.findViewById(R.id.tv_check_version_icon).performClick();
		// The check answers asynchronously; peek leaves the intent in place for
		// getNextStartedActivity to take.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent update = shadowOf(app).getNextStartedActivity();
		assertNotNull(update);
		assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());
		// The captured intent is replayed to build the dialog. The dialog's title shows the
		// server's version name, and its Version extra carries the apk link.
		UpdateVersionActivity dialog = Robolectric.buildActivity(UpdateVersionActivity.class, update).setup().get();
		assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
		assertEquals("http://imgs.newsapp.example/apk/trendfinance-1.1.apk",
				((Version) update.getSerializableExtra("app_version")).getApk_url());
	}

	@Test
	public void theSameVersionShowsTheUpToDateToast() throws Exception {
		// Raising the installed version code to the server's 2 takes the up-to-date branch; the
		// next assertion confirms that AboutController reads this value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		assertEquals(2, AboutController.getAppVersionCode(app));
		assertEquals("您当前已经是最新版本了!", tapForToast(page, R.id.tv_check_version_icon));
	}
}
