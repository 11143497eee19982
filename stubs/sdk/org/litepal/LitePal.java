package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's LitePal class (not the real library): keeps the context that
 * Connector opens the database with.
 */
public class LitePal {

	private static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
