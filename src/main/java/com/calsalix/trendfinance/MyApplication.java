/*
 * Application subclass that saves itself in a static field on start, then sets up the LitePal
 * database and the JPush client, in that order.
 */
package com.calsalix.trendfinance;

import org.litepal.LitePal;

import android.app.Application;
import android.content.Context;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the library calls so getInstance and getContext return this object from then
		// on; before onCreate runs, both return null.
		instance = this;
		LitePal.initialize(this);
		JPushInterface.init(this);
	}
}
