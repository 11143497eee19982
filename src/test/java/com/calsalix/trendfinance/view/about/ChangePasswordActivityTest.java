/*
 * Walks one ChangePasswordActivity through every answer of the password change. The same page is
 * reused while the stored login is switched from a user the server lacks to user 8. Each step
 * fills the three password fields and returns the toast that the submit tap brings.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static com.calsalix.trendfinance.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calsalix.trendfinance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UpdatePassword's answers: -2 no such user, -3 wrong old password, 2 same, -1 refused, 1 changed. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void eachServerAnswerShowsItsMessage() throws Exception {
		// uid 999 is stored as logged in, but as the second assertion shows, the server has no
		// such user.
		logIn(app, 999, "无此人", "13800000999");
		ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// The empty-password message wins even for that unknown user, so this check comes before
		// the server's user lookup.
		assertEquals("密码不能为空！", change(page, "abc123", ""));
		assertEquals("用户不存在！", change(page, "abc123", "new12345"));
		// The page isn't rebuilt: the new stored login takes effect from the next tap.
		logIn(app, 8, "老李看盘", "13800000008");
		assertEquals("密码不正确！", change(page, "nope123", "new12345"));
		assertEquals("新老密码一样！", change(page, "abc123", "abc123"));
		assertEquals("密码修改失败！", change(page, "abc123", "12345"));
		// This step stays last because it changes user 8's password on the server, so abc123 stops
		// being the old password, and the page then finishes.
		assertEquals("密码修改成功！", change(page, "abc123", "new12345"));
		assertTrue(page.isFinishing());
	}

	/**
	 * The new and confirm fields always get the same text, so a mismatch between them is not tried
	 * here.
	 */
	private static String change(ChangePasswordActivity page, String old, String pwd) throws Exception {
		type(page, R.id.password_old, old);
		type(page, R.id.password_new, pwd);
		type(page, R.id.password_new2, pwd);
		return tapForToast(page, R.id.chanage_password_btn);
	}
}
