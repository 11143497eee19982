/*
 * Opens MainActivity through Host with a user logged in, switches to the fifth tab and checks what
 * the about fragment's view shows and opens. Direct row taps read the intent the shadow records
 * without starting it, while settings rows go through host.next to reach the real pages. The
 * version check test closes the screen first and then drives the fragment's handler, checking that
 * the late replies end in a toast.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.MainLooper.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.MainActivity;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.comment.MyCollectionActivity;
import com.calsalix.trendfinance.view.comment.MyCommentsRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Me tab inside MainActivity, logged in as the seed user 7 (小明). */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	private final Host host = new Host();
	private MainActivity main;
	private View me;

	@Before
	public void open() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Screens.logIn(app, 7, "小明", "13800000007");
		// The login is stored before MainActivity is created, so its header is set up with that
		// user.
		main = (MainActivity) host.open(new Intent(app, MainActivity.class));
		// Index 4 is the fifth tab; the tick lets the fragment attach so its view can be found
		// under the tag "about".
		main.ftabhost.setCurrentTab(4);
		host.tick();
		me = main.getSupportFragmentManager().findFragmentByTag("about").getView();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void headerShowsTheUserAndOpensTheAccountPage() {
		assertEquals("小明", ((TextView) me.findViewById(R.id.tv_unlogin_tips)).getText().toString());
		me.findViewById(R.id.ll_login).performClick();
		// next reads the shadow's recorded intent, so the account page is not actually created
		// here.
		assertEquals(AccountManagementActivity.class.getName(), next());
	}

	@Test
	public void rowsOpenMyCollectionAndMyComments() {
		me.findViewById(R.id.tv_myCollection).performClick();
		assertEquals(MyCollectionActivity.class.getName(), next());
		me.findViewById(R.id.tv_reviewRecord).performClick();
		assertEquals(MyCommentsRecordActivity.class.getName(), next());
	}

	@Test
	public void nightModeRecoloursTheTabBar() {
		me.findViewById(R.id.cb_isnight).performClick();
		// The tab bar's background is expected to be a plain ColorDrawable holding the night title
		// colour right after the tap.
		assertEquals(main.getResources().getColor(R.color.night_main_frag_title_bg),
				((ColorDrawable) main.ftabhost.getBackground()).getColor());
	}

	@Test
	public void settingsOpenTheAgreement() throws Exception {
		Activity page = fromSettings(R.id.tv_xieyi);
		assertTrue(page instanceof XieYiActivity);
		assertNotNull(withText(page.getWindow().getDecorView(), "用户协议"));
		assertTrue(((TextView) page.findViewById(R.id.tv_page_text)).getText().toString().startsWith("趋势财经用户协议"));
	}

	@Test
	public void settingsOpenTheWeChatPage() throws Exception {
		Activity page = fromSettings(R.id.tv_weixin);
		assertTrue(page instanceof AuthorityWeiXinActivity);
		assertNotNull(withText(page.getWindow().getDecorView(), "关注微信"));
		assertTrue(((TextView) page.findViewById(R.id.tv_page_text)).getText().toString().startsWith("关注趋势财经微信公众号"));
	}

	/** The update check's replies come after the app was closed: its answer, then (as the server can't time out here) a timeout. */
	@Test
	public void versionCheckRepliesAfterClosingAreHarmless() throws Exception {
		Fragment about = main.getSupportFragmentManager().findFragmentByTag("about");
		me.findViewById(R.id.tv_check_version_icon).performClick();
		// Destroying the activity before any reply arrives is the case under test; the fragment
		// object was kept from before.
		host.activities.get(0).pause().stop().destroy();
		// A non-null app_version shows the check's answer reached the fragment after its screen
		// was gone.
		waitFor(() -> ReflectionHelpers.getField(about, "app_version") != null);
		((Handler) ReflectionHelpers.getField(about, "handler")).sendEmptyMessage(-1);
		// Runs the handler's -1 message so the toast below has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请求网络超时，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** The page a row of the settings screen opens, reached from the Me tab. */
	private Activity fromSettings(int row) throws Exception {
		me.findViewById(R.id.tv_setting).performClick();
		// host.next returns the started settings screen, on which the row is then tapped.
		Activity settings = host.next(1000);
		assertTrue(settings instanceof SystemSettingActivity);
		settings.findViewById(row).performClick();
		return host.next(1000);
	}

	private String next() {
		// Each call consumes one recorded intent, so consecutive calls report starts in the order
		// they happened.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
