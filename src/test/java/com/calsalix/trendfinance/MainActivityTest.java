/*
 * Robolectric tests that open MainActivity through Host and run it against the local server,
 * ticking real and looper time until replies arrive. They check tab switching, prefetching into
 * shared preferences, pressing back twice to exit, the update dialog with its "不再提醒" choice, and
 * the code table download. The loops poll with a bounded number of ticks, so a reply that never
 * comes makes the following assertions fail.
 */
package com.calsalix.trendfinance;

import static com.calsalix.trendfinance.MainLooper.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.myDialog.UpdateVersionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main tabs against the local server (manifest versionCode 1, server version 2). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Host host = new Host();

	@After
	public void close() {
		// Runs after each test so that services and activities from one test do not answer in the
		// next.
		host.close();
	}

	private MainActivity open() throws Exception {
		return (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void eachTabOpensItsFragment() throws Exception {
		MainActivity main = open();
		String[] tags = { "market", "video", "flash", "calendar", "about" };
		for (int i = 0; i < tags.length; i++) {
			main.ftabhost.setCurrentTab(i);
			// A tick runs the looper so the tab change's fragment work is done before the lookups.
			host.tick();
			// MainActivity.cla holds the fragment classes in tab order, matched to tags by index.
			assertSame(MainActivity.cla[i], main.getSupportFragmentManager().findFragmentByTag(tags[i]).getClass());
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
		}
	}

	@Test
	public void prefetchesWhatTheVideoAndFlashListsRead() throws Exception {
		open();
		// Polls for up to 50 ticks, about five seconds, while either key still reads the default
		// "hello", which means it has not been written yet.
		for (int i = 0; i < 50 && (cached("newsListData", "57") || cached("flash_json", "flash_json")); i++) {
			host.tick();
		}
		assertTrue(SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", "57", "hello").contains("VedioUrl"));
		assertTrue(SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "flash_json", "flash_json", "hello").contains("UpdateTime"));
	}

	private static boolean cached(String file, String key) {
		return "hello".equals(SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), file, key, "hello"));
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() throws Exception {
		MainActivity main = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After 2.2 seconds the first press's two-second window has lapsed, so the second press
		// only shows the prompt again and the third, within the window, finishes.
		Thread.sleep(2200);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewerVersionShowsTheDialogUntilDontRemindMe() throws Exception {
		MainActivity main = open();
		for (int i = 0; i < 50 && main.updateVersionDialog == null; i++) {
			host.tick();
		}
		// The dialog object exists but is not shown yet; 60 seconds of looper time then pass to
		// reach its delayed show.
		assertFalse(main.updateVersionDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateVersionDialog && dialog.isShowing());
		withText(dialog.getWindow().getDecorView(), "不再提醒").performClick();
		assertFalse(dialog.isShowing());

		// A second MainActivity opened after "不再提醒" must not build a dialog, so the latest dialog
		// is still the first one.
		MainActivity again = open();
		for (int i = 0; i < 20; i++) {
			host.tick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNull(again.updateVersionDialog);
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void closedBeforeTheMinuteShowsNoUpdateDialog() throws Exception {
		MainActivity main = open();
		for (int i = 0; i < 50 && main.updateVersionDialog == null; i++) {
			host.tick();
		}
		// The activity is destroyed before the 60 seconds pass, and the dialog it already built
		// must stay hidden.
		host.activities.get(0).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(main.updateVersionDialog.isShowing());
	}

	@Test
	public void theCodeTableDownloadFillsTheCodeMaps() throws Exception {
		MainActivity main = open();
		// The market service is built by hand here, and the loop waits up to 150 ticks until the
		// four maps hold 120 codes between them.
		host.services.add(Robolectric.buildService(MarketTCPConnServiceTF.class).create());
		for (int i = 0; i < 150 && main.getCodeMap4ZXP().size() + main.getCodeMap4CYB().size()
				+ main.getCodeMap4SHA().size() + main.getCodeMap4SZA().size() < 120; i++) {
			host.tick();
		}
		// Each of the four maps must end with exactly 30 codes from the local server.
		assertEquals(30, main.getCodeMap4ZXP().size());
		assertEquals(30, main.getCodeMap4CYB().size());
		assertEquals(30, main.getCodeMap4SHA().size());
		assertEquals(30, main.getCodeMap4SZA().size());
	}
}
