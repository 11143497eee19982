package com.calsalix.trendfinance.entity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class News_ListTest {

	@Test
	public void parcelRoundTripKeepsTheWrittenFields() {
		News_List n = new News_List();
		n.setArt_Code("42");
		n.setArt_Title("标题");
		n.setArt_ShowTime("2026-12-16 08:00");
		n.setArt_Media_Name("媒体");
		Parcel p = Parcel.obtain();
		n.writeToParcel(p, 0);
		p.setDataPosition(0);
		News_List back = News_List.CREATOR.createFromParcel(p);
		p.recycle();
		assertEquals("42", back.getArt_Code());
		assertEquals("标题", back.getArt_Title());
		assertEquals("2026-12-16 08:00", back.getArt_ShowTime());
		assertNull(back.getArt_Media_Name());
	}
}
