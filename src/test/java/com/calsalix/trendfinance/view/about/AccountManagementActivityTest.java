/*
 * Drives the account page's nickname, avatar and logout actions and checks where their results are
 * stored, using Screens helpers for login, typing and toasts. The avatar path feeds a picked image
 * file back as the pick result, then checks the stored URL, its preference copies and that the
 * server serves the uploaded bytes. The header test runs the same change from inside MainActivity,
 * stopping and restarting it around each page it opens, and checks that the failed load of the
 * empty avatar does not replace the new one.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.MainLooper.waitFor;
import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static com.calsalix.trendfinance.view.about.Screens.toastAfter;
import static com.calsalix.trendfinance.view.about.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.MainActivity;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void nicknameAndAvatarAreStoredWhereTheMeTabReadsThem() throws Exception {
		logIn(app, 9, "趋势观察", "13800000009");
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		type(page, R.id.et_nickname, "长线持有");
		assertEquals("昵称修改成功！", tapForToast(page, R.id.btn_nickname));
		assertEquals("长线持有", UserController.getBDUserInfo(app).getUserNickName());
		// A "true" under changeNickName marks that the name was changed.
		assertEquals("true", SharedPreferencesUtils.getStringValue(app, "changeNickName", "changeNickName", "false"));

		File picture = new File(app.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 200 × 200 blank PNG is written to the cache so the pick result can point at a real
			// file.
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		page.findViewById(R.id.iv_avatar).performClick();
		// The avatar tap starts a pick for result, whose intent is later handed back with the file
		// URI.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("头像修改成功！", toastAfter(() -> shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)))));
		String avatar = UserController.getBDUserInfo(app).getUserAvatar();
		// The stored URL contains user id 9 in both its path and file name.
		assertEquals("http://img.avatarhost.example/Cn/9/9.jpg", avatar);
		assertEquals(avatar, SharedPreferencesUtils.getStringValue(app, "user_avatar", "user_avatar", "hello"));
		assertEquals("true", SharedPreferencesUtils.getStringValue(app, "icon", "changeicon", "false"));
		HandlerReplies replies = new HandlerReplies();
		// GetUserAvatar reports through the replies handler; the message it sends must carry the
		// same base64 image text stored under headbitmap.
		UserController.GetUserAvatar(9, replies, 1);
		String uploaded = SharedPreferencesUtils.getStringValue(app, "userimage", "headbitmap", "hello");
		assertEquals(replies.next().obj, uploaded);
		try (InputStream in = new URL(avatar).openStream()) {
			// Decoding the stored base64 must give exactly the bytes the avatar URL serves, so the
			// upload reached the server unchanged.
			assertArrayEquals(Base64.decode(uploaded, Base64.DEFAULT), in.readAllBytes());
		}
	}

	/** A new user's header: the failed request for the empty avatar does not come back over a changed one. */
	@Test
	public void aChangedAvatarStaysInTheMeHeader() throws Exception {
		MainActivity main = (MainActivity) host.open(new Intent(app, MainActivity.class));
		main.ftabhost.setCurrentTab(4);
		host.tick();
		View me = main.getSupportFragmentManager().findFragmentByTag("about").getView();
		me.findViewById(R.id.ll_login).performClick();
		Activity login = host.next(1000);
		// Main is paused and stopped as it would be under the login page, so the later restart and
		// resume in back run its return path.
		host.activities.get(0).pause().stop();
		type(login, R.id.phone_number, "13800000012");
		type(login, R.id.phone_number_password, "abc123");
		login.findViewById(R.id.login_btn).performClick();
		// Logging in finishes the login page; waiting for that lets back return to main.
		waitFor(login::isFinishing);
		back(main, login);
		ImageView icon = (ImageView) me.findViewById(R.id.user_icon_about);
		// Glide's request kept in the icon's tag must fail first, since the new user has no
		// avatar; the drawable it leaves is the one that must not come back.
		waitFor(() -> ((Request) icon.getTag()).isFailed());
		Drawable failed = icon.getDrawable();

		me.findViewById(R.id.ll_login).performClick();
		Activity account = host.next(1000);
		host.activities.get(0).pause().stop();
		File picture = new File(app.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		account.findViewById(R.id.iv_avatar).performClick();
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("头像修改成功！", toastAfter(() -> shadowOf(account).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)))));
		back(main, account);
		// Twenty ticks give any late reply from the earlier failed request time to reach the icon.
		for (int i = 0; i < 20; i++) {
			host.tick();
		}
		// A different drawable means the changed avatar was not replaced by the failed one.
		assertNotSame(failed, icon.getDrawable());
	}

	/** Back on the main screen from a page it opened for a result. */
	private void back(Activity main, Activity from) throws Exception {
		// Restart, then result, then resume follow the order Android delivers a result to a
		// stopped activity, so the result is handled before the screen is shown again.
		host.activities.get(0).restart();
		shadowOf(main).receiveResult(from.getIntent(), Activity.RESULT_OK, null);
		host.activities.get(0).resume();
		host.tick();
	}

	@Test
	public void logOutClearsTheLogin() {
		logIn(app, 7, "小明", "13800000007");
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		page.findViewById(R.id.btn_logout).performClick();
		assertTrue(page.isFinishing());
		assertFalse(UserController.isUserLogin(app));
		// After logout the stored user reads back with id 0.
		assertEquals(0, UserController.getBDUserInfo(app).getUser_Id());
	}
}
