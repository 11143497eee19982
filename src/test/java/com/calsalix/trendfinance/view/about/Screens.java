package com.calsalix.trendfinance.view.about;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.calsalix.trendfinance.MainLooper;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;

import org.robolectric.shadows.ShadowToast;

/** What the Me tab tests do on a screen: type, tap, and wait for the local server's answer. */
public class Screens {

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view and returns the text of the toast that follows. */
	public static String tapForToast(Activity a, int id) throws Exception {
		return toastAfter(() -> a.findViewById(id).performClick());
	}

	public static String toastAfter(Runnable action) throws Exception {
		int shown = ShadowToast.shownToastCount();
		action.run();
		MainLooper.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The login state LoginActivity leaves for a stored user (stubs/server/data/users.json). */
	public static void logIn(Context c, int uid, String nickname, String phone) {
		UserInfo info = new UserInfo();
		info.setUser_Id(uid);
		info.setUserNickName(nickname);
		info.setPhone_number(phone);
		UserController.setUserLogin(c, true);
		UserController.setBDUserInfo(c, info);
		UserController.setDBUserPhone(c, phone);
	}
}
