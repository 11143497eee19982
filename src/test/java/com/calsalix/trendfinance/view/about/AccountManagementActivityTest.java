package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.view.about.Screens.logIn;
import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static com.calsalix.trendfinance.view.about.Screens.toastAfter;
import static com.calsalix.trendfinance.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void nicknameAndAvatarAreStoredWhereTheMeTabReadsThem() throws Exception {
		logIn(app, 9, "趋势观察", "13800000009");
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		type(page, R.id.et_nickname, "长线持有");
		assertEquals("昵称修改成功！", tapForToast(page, R.id.btn_nickname));
		assertEquals("长线持有", UserController.getBDUserInfo(app).getUserNickName());
		assertEquals("true", SharedPreferencesUtils.getStringValue(app, "changeNickName", "changeNickName", "false"));

		File picture = new File(app.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		page.findViewById(R.id.iv_avatar).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("头像修改成功！", toastAfter(() -> shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)))));
		String avatar = UserController.getBDUserInfo(app).getUserAvatar();
		assertEquals("http://img.avatarhost.example/Cn/9/9.jpg", avatar);
		assertEquals(avatar, SharedPreferencesUtils.getStringValue(app, "user_avatar", "user_avatar", "hello"));
		assertEquals("true", SharedPreferencesUtils.getStringValue(app, "icon", "changeicon", "false"));
		HandlerReplies replies = new HandlerReplies();
		UserController.GetUserAvatar(9, replies, 1);
		assertEquals(replies.next().obj, SharedPreferencesUtils.getStringValue(app, "userimage", "headbitmap", "hello"));
	}

	@Test
	public void logOutClearsTheLogin() {
		logIn(app, 7, "小明", "13800000007");
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		page.findViewById(R.id.btn_logout).performClick();
		assertTrue(page.isFinishing());
		assertFalse(UserController.isUserLogin(app));
		assertEquals(0, UserController.getBDUserInfo(app).getUser_Id());
	}
}
