/*
 * Launches the splash through Host against the local server and checks which screen follows it,
 * judging each flow only by what host.next returns within a time limit. Each test gets a fresh
 * Host, which close shuts down afterwards. Tests that must bypass the guide first mark the current
 * version code as already started through AboutController. Once the wanted screen has arrived, a
 * null from a further next call is how a test checks that no second screen opens later.
 */
package com.calsalix.trendfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The start: splash with the local server's ad, guide on a first run, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	private final Host host = new Host();
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void firstRunGoesThroughTheGuideAndTheNextRunSkipsIt() throws Exception {
		host.launch();
		Activity guide = host.next(5000);
		assertTrue(guide instanceof GuideActivity);
		assertTrue(host.services.get(0).get() instanceof MarketTCPConnServiceTF);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(2, false);
		host.tick();
		// The tap goes to iv_goods in every child the pager holds, so the child showing the
		// current page gets it whatever order the pager keeps its children in.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.iv_goods).performClick();
		}
		assertTrue(host.next(1000) instanceof MainActivity);

		host.launch();
		// The second launch in the same test sees the start flag stored by the first run, so
		// MainActivity follows with no guide.
		assertTrue(host.next(5000) instanceof MainActivity);
	}

	@Test
	public void skipOpensTheMainTabsOnce() throws Exception {
		// Storing false for the current version code makes this launch a repeat start, so the
		// splash is expected to lead to MainActivity rather than the guide.
		AboutController.setAppIsOneStart(app, AboutController.getAppVersionCode(app) + "", false);
		Activity splash = host.launch();
		splash.findViewById(R.id.icon_jump).performClick();
		assertTrue(host.next(100) instanceof MainActivity);
		// Four more seconds with no screen shows that the splash did not open MainActivity a
		// second time after the skip.
		assertNull(host.next(4000));
	}

	@Test
	public void backWithinTheThreeSecondsOpensNothingAfterwards() throws Exception {
		Activity splash = host.launch();
		splash.onBackPressed();
		// Destroying the first activity controller after back makes the check below cover a splash
		// that is fully closed.
		host.activities.get(0).pause().stop().destroy();
		assertNull(host.next(4000));
	}

	@Test
	public void skipJustAfterTheTimerLeftOpensNothingMore() throws Exception {
		AboutController.setAppIsOneStart(app, AboutController.getAppVersionCode(app) + "", false);
		Activity splash = host.launch();
		assertTrue(host.next(5000) instanceof MainActivity);
		splash.findViewById(R.id.icon_jump).performClick();
		assertNull(host.next(100));
	}

	@Test
	public void theAdOpensItsPageAndNothingCoversIt() throws Exception {
		Activity splash = host.launch();
		// Up to 20 ticks give the ad request time to store its link, so the click below has a link
		// to open.
		for (int i = 0; i < 20 && CommentController.getLink(app).isEmpty(); i++) {
			host.tick();
		}
		splash.findViewById(R.id.startpage).performClick();
		Activity push = host.next(100);
		assertTrue(push instanceof PushActivity);
		WebView page = (WebView) push.findViewById(R.id.webview_push);
		assertEquals("http://web.example/ad/83.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		// The page is fetched from the same URL, checking that the local server serves the ad
		// content the WebView was pointed at.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>趋势财经 行情资讯一手掌握</h3>"));
		}
		assertNull(host.next(4000));
	}

	@Test
	public void thePushSwitchTakesEffectAtTheNextStart() throws Exception {
		AboutController.setPushIcon(app, false);
		host.launch();
		// The switch is only read at launch, so each launch after a change is what makes JPush
		// stop or resume.
		assertTrue(JPushInterface.isPushStopped(app));
		AboutController.setPushIcon(app, true);
		host.launch();
		assertFalse(JPushInterface.isPushStopped(app));
	}
}
