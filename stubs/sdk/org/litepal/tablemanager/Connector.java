package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's Connector (not the real library): the one database all entity tables
 * live in, opened on first use.
 */
public class Connector {

	private static final String NAME = "trendfinance.db";
	private static SQLiteDatabase db;
	private static Context openedWith;

	public static synchronized SQLiteDatabase getDatabase() {
		Context c = LitePal.getContext();
		if (db == null || c != openedWith) {
			openedWith = c;
			db = c.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
		}
		return db;
	}
}
