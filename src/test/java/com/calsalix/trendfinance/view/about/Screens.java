package com.calsalix.trendfinance.view.about;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the Me tab tests do on a screen: type, tap, and wait for the local server's answer. */
public class Screens {

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view and returns the text of the toast that follows. */
	public static String tapForToast(Activity a, int id) throws InterruptedException {
		return toastAfter(() -> a.findViewById(id).performClick());
	}

	public static String toastAfter(Runnable action) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		action.run();
		until(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void until(BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
