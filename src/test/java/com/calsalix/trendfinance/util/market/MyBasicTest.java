package com.calsalix.trendfinance.util.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyBasicTest {

	private static void add(String code, String name, String type) {
		SouGuData s = new SouGuData();
		s.setStock_code(code);
		s.setStock_name(name);
		s.setStock_codetype((short) 4353);
		s.setPreclose("10000");
		assertTrue(MyBasic.InsertZixuan_sougu(s, type));
	}

	/** Rows added from search are found, a reordered list replaces its type only, and a deleted row is gone. */
	@Test
	public void savesReadsReordersAndDeletesWatchlistRows() {
		add("600000", "浦发银行", "0");
		add("600036", "招商银行", "0");
		add("600000", "浦发银行", "1");
		assertTrue(MyBasic.isCunzai_Zixuan("浦发银行", "600000", "0"));
		assertFalse(MyBasic.isCunzai_Zixuan("平安银行", "000001", "0"));

		List<ZiXuanData> list = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
		Collections.reverse(list);
		MyBasic.SaveData(list, "0");
		List<ZiXuanData> saved = DataSupport.where("type = ?", "0").find(ZiXuanData.class);
		assertEquals("600000", saved.get(0).getStock_code());
		assertEquals("600036", saved.get(1).getStock_code());
		assertEquals(1, DataSupport.where("type = ?", "1").count(ZiXuanData.class));

		assertTrue(MyBasic.DeleteSousu("招商银行", "0"));
		assertFalse(MyBasic.isCunzai_Zixuan("招商银行", "600036", "0"));
		assertFalse(MyBasic.DeleteSousu("招商银行", "0"));
	}

	/** Search matches names by full pinyin and by initials. */
	@Test
	public void pinyinOfAName() {
		assertEquals("zhongguopingan", MyBasic.getPinyin("中国平安"));
		assertEquals("zgpa", FirstLetter.getSpells("中国平安"));
	}
}
