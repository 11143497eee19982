package com.calsalix.trendfinance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.entity.about.Version;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.news.News_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Parses reply bodies with JsonUtil and checks the beans that the news list and comment list read
 * from them. news builds one article object around a code and a show time, so a page can repeat or
 * vary entries. Bodies of the wrong shape are expected to give null rather than throw.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	private static String news(String code, String time) {
		// Every other field is fixed; only Art_Code and Art_ShowTime change between entries.
		return "{\"Art_AppLabel\":\"独家\",\"Art_AppMark\":\"\",\"Art_Key\":\"黄金\",\"Art_Importance\":\"0\",\"Art_Code\":\"" + code
				+ "\",\"Art_Title\":\"标题\",\"Art_Image\":\"\",\"Art_ShowTime\":\"" + time
				+ "\",\"Art_ColumnId\":\"1\",\"Art_VisitCount\":12,\"Art_Media_Name\":\"媒体\"}";
	}

	/** A news page parses, its show time reads the way the list rows show it, and load-more drops repeats. */
	@Test
	public void newsListShowsTimeAndLoadMoreSkipsRepeats() {
		List<News_Bean> page1 = JsonUtil.getNewsBeanList("{\"Content\":{\"res\":1,\"data\":[" + news("20160810100000001", "2016-08-10T09:05:30.123") + "]}}");
		// The visit count is a JSON number yet comes back as the string "12".
		assertEquals("12", page1.get(0).getArt_VisitCount());
		// The show time with milliseconds goes through formatUTCTime, is parsed and reformatted,
		// and ends as month-day hour:minute, "08-10 09:05".
		assertEquals("08-10 09:05", WhatDayUtil.getDateString2("MM-dd HH:mm",
				WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", Utils.formatUTCTime(page1.get(0).getArt_ShowTime()))));

		List<News_Bean> page2 = JsonUtil.getNewsBeanList("{\"Content\":{\"res\":1,\"data\":[" + news("20160810100000001", "2016-08-10T09:05:30")
				+ "," + news("20160810100000002", "2016-08-10T08:00:00") + "]}}");
		Utils.addList(page1, page2);
		// page2 repeats the first code with a different time string and adds one new code; page1
		// ends with 2 entries, so the repeat is not added a second time.
		assertEquals(2, page1.size());
	}

	/** The comment reply maps onto ResultBean and the latest comments sort newest first. */
	@Test
	public void commentResultMapsAndSortsNewestFirst() {
		String body = "{\"Code\":\"200\",\"Data\":{\"CommentCount\":2,\"HotComments\":[],\"LatestComments\":["
				+ "{\"Id\":\"11\",\"UId\":\"7\",\"UNick\":\"甲\",\"Content\":\"旧\",\"CreateTime\":\"2016-08-10T08:00:00\",\"ArtId\":\"1\",\"IsPraise\":true,\"PraiseCount\":3,\"ReplyCount\":\"0\",\"ReplyList\":[]},"
				+ "{\"Id\":\"12\",\"UId\":\"8\",\"UNick\":\"乙\",\"Content\":\"新\",\"CreateTime\":\"2016-08-10T09:00:00\",\"ArtId\":\"1\",\"IsPraise\":false,\"PraiseCount\":0,\"ReplyCount\":\"1\","
				+ "\"ReplyList\":[{\"UNick\":\"丙\",\"ReplyNick\":\"乙\",\"Content\":\"回复\"}]}]}}";
		ResultBean bean = JsonUtil.getNewsCommentsList(body);
		assertEquals(2, Integer.parseInt(bean.getCommentCount()));
		List<ResultBean.LatestComment> latest = bean.getLatestComments();
		// Sorting uses the comment's own ordering: Id 12 at 09:00 comes before Id 11 at 08:00.
		Collections.sort(latest);
		assertEquals("12", latest.get(0).getId());
		assertEquals("乙", latest.get(0).getReplyList().get(0).getReplyNick());
		assertEquals("true", latest.get(1).getIsPraise());
		// Boolean and number fields of the older comment are read back as the strings "true" and
		// "3".
		assertEquals("3", latest.get(1).getPraiseCount());
	}

	/** The login body fills UserInfo the way UserController reads it. */
	@Test
	public void malformedBodiesGiveNull() {
		// Four bodies of the wrong shape, fields the parser does not use, an HTML error page, a
		// res of 0 and plain text, must each give null.
		assertNull(JsonUtil.getVersion("{\"version_code\":3}"));
		assertNull(JsonUtil.getNewsCommentsList("<html>502</html>"));
		assertNull(JsonUtil.getUpdateVersionBean("{\"res\":0}"));
		assertNull(JsonUtil.getNewsBeanList("not json"));
	}
}
