package com.calsalix.trendfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/** The app starts and the watchlist table is written and read the way the market code does. */
	@Test
	public void startsAndKeepsTheWatchlist() {
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		for (int i = 0; i < 3; i++) {
			ZiXuanData cata = new ZiXuanData();
			cata.setStock_code("60000" + i);
			cata.setStock_name("股票" + i);
			cata.setStock_codetype((short) 4353);
			cata.setDatatime(100 + i);
			cata.setType("1");
			cata.save();
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		List<ZiXuanData> list = DataSupport.where("type = ?", "1").limit(2).order("Datatime desc").offset(1).find(ZiXuanData.class);
		assertEquals(2, list.size());
		assertEquals("600000", list.get(1).getStock_code());
		assertEquals(4353, list.get(0).getStock_codetype());
		assertEquals(1, DataSupport.deleteAll(ZiXuanData.class, "Stock_name = ? and type = ?", "股票2", "1"));
		assertEquals(2, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
	}
}
