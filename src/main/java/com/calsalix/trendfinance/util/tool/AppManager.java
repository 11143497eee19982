/*
 * Process-wide singleton that holds a stack of activities, which register themselves; killActivity
 * takes one off and finishes it.
 */
package com.calsalix.trendfinance.util.tool;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class AppManager {

	private static AppManager instance;
	/**
	 * Holds strong references, so registered activities stay reachable until killActivity removes
	 * them.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束 activity（不在栈里的也结束） */
	public void killActivity(Activity activity) {
		// Removes the first matching reference if there is one, then finishes the activity either
		// way.
		activityStack.remove(activity);
		activity.finish();
	}
}
