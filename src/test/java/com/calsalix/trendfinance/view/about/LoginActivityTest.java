/*
 * Runs the Me tab's account screens against the local server: registering a phone and logging back
 * in with it, login's three failure messages, and resetting a password and then logging in with
 * it. SMS codes are read back from the server through smsCode rather than from a real message.
 * Results are checked both in toasts and in what UserController stores.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static com.calsalix.trendfinance.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register, reset password and log in against the local server (stubs/server/data/users.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registerThenLogInStoresTheUserAsLoggedIn() throws Exception {
		// Registration needs a code: the first submit uses a wrong one to see it refused, then the
		// server's real code for this phone is typed.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_phone, "13900000123");
		assertEquals("验证码已发送", tapForToast(register, R.id.btn_get_code));
		type(register, R.id.et_code, "000000x");
		type(register, R.id.et_password, "pass1234");
		assertEquals("验证码错误！", tapForToast(register, R.id.btn_submit));
		type(register, R.id.et_code, smsCode("13900000123"));
		assertEquals("注册成功", tapForToast(register, R.id.btn_submit));
		assertTrue(register.isFinishing());
		// A successful registration also logs the user in locally and stores a nonzero server uid,
		// which is kept to compare with the later login.
		assertTrue(UserController.isUserLogin(app));
		int uid = UserController.getBDUserInfo(app).getUser_Id();
		assertNotEquals(0, uid);

		// Only the local login flag is cleared and the stored phone stays, which is why the login
		// page opens with the number already filled in.
		UserController.setUserLogin(app, false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000123", ((TextView) login.findViewById(R.id.phone_number)).getText().toString());
		type(login, R.id.phone_number_password, "pass1234");
		login.findViewById(R.id.login_btn).performClick();
		// A successful login is checked without a toast; the test waits for the page to finish
		// instead.
		waitFor(login::isFinishing);
		assertTrue(UserController.isUserLogin(app));
		// Logging in again must bring back the same uid and phone, and must also set the string
		// "true" in the login preferences file.
		assertEquals(uid, UserController.getBDUserInfo(app).getUser_Id());
		assertEquals("13900000123", UserController.getDBUserPhone(app).getMphone());
		assertEquals("true", SharedPreferencesUtils.getStringValue(app, "login", "login", "false"));
	}

	@Test
	public void wrongPasswordAndEmptyFieldShowTheirMessages() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run in field order: no account first, then no password, then a wrong
		// password, each reported before the next field matters.
		assertEquals("请输入您的账号！", tapForToast(login, R.id.login_btn));
		type(login, R.id.phone_number, "13800000007");
		assertEquals("请输入您的密码！", tapForToast(login, R.id.login_btn));
		type(login, R.id.phone_number_password, "wrong123");
		assertEquals("请输入正确的账号信息！", tapForToast(login, R.id.login_btn));
		assertFalse(UserController.isUserLogin(app));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		ResetPasswordActivity2 reset = Robolectric.buildActivity(ResetPasswordActivity2.class).setup().get();
		type(reset, R.id.et_phone, "13800000099");
		tapForToast(reset, R.id.btn_get_code);
		type(reset, R.id.et_code, smsCode("13800000099"));
		type(reset, R.id.et_password, "fresh789");
		// 13800000099 isn't a registered phone, so the reset is refused even with a valid code.
		assertEquals("该手机号未注册！", tapForToast(reset, R.id.btn_submit));
		// Changing the phone needs a new code, since the code typed before belongs to the first
		// phone.
		type(reset, R.id.et_phone, "13800000010");
		tapForToast(reset, R.id.btn_get_code);
		type(reset, R.id.et_code, smsCode("13800000010"));
		assertEquals("密码重置成功，请重新登录！", tapForToast(reset, R.id.btn_submit));

		// The new password is checked through UserController directly; the reply's obj string,
		// parsed by getUserInfo, must hold uid 10, the owner of this phone.
		HandlerReplies replies = new HandlerReplies();
		UserController.UserLogin("13800000010", "fresh789", "", replies, 1);
		assertEquals(10, UserController.getUserInfo((String) replies.next().obj).getUser_Id());
	}

	/** The code the server sent to the mobile: it keeps one code a mobile, so asking again tells it. */
	private static String smsCode(String mobile) throws Exception {
		// GetPhoneCode's reply arrives as a message whose obj is the code string.
		HandlerReplies replies = new HandlerReplies();
		UserController.GetPhoneCode(mobile, replies, 1);
		return (String) replies.next().obj;
	}
}
