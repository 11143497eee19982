package com.calsalix.trendfinance.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.entity.news.Bannder;
import com.calsalix.trendfinance.entity.news.Banner;
import com.calsalix.trendfinance.entity.news.DataItem;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Through the local server (stubs/server/data/articles.json, headlines.json, banners.json). */
@RunWith(RobolectricTestRunner.class)
public class NewsControllerTest {

	private final HandlerReplies handler = new HandlerReplies();

	@Test
	public void articleListComesInPagesNewestFirst() throws Exception {
		NewsController.GetArticalList("1", "2024/05/17 00:00:00", "1", "20", handler, 1);
		Message first = handler.next();
		NewsController.GetArticalList("1", "2024/05/17 00:00:00", "2", "20", handler, 4);
		Message second = handler.next();
		assertEquals(1, first.what);
		assertEquals(4, second.what);
		List<News_Bean> all = new ArrayList<>(JsonUtil.getNewsBeanList((String) first.obj));
		assertEquals(20, all.size());
		all.addAll(JsonUtil.getNewsBeanList((String) second.obj));
		assertEquals(26, all.size());
		assertEquals("20240516100000001", all.get(0).getArt_Code());
		assertEquals("央行开展1500亿元逆回购操作 维护月末流动性平稳", all.get(0).getArt_Title());
		assertEquals("20240515100000026", all.get(25).getArt_Code());
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1).getArt_ShowTime().compareTo(all.get(i).getArt_ShowTime()) > 0);
		}
	}

	@Test
	public void refreshCountsTheArticlesNewerThanDt() throws Exception {
		NewsController.GetArticalList("1", "2024/05/16 12:00:00", "1", "20", handler, 1);
		assertEquals("8", JsonUtil.getNewsChangeCountNew((String) handler.next().obj));
	}

	@Test
	public void headlinesComeWithTheirLinkGroups() throws Exception {
		NewsController.GetHeadlineList("2024/05/17 00:00:00", "2", "20", handler, 4);
		String body = (String) handler.next().obj;
		assertEquals(2, JsonUtil.getNewsBeanList(body).size());
		List<Bannder> groups = JsonUtil.getNewsBannderList(body);
		assertEquals(2, groups.size());
		DataItem item = groups.get(1).getDataItemList().get(2);
		assertEquals("多家机构上调全年GDP增速预测", item.getTitle());
		assertEquals("http://m.newsapp.example/20240516d1710n100000004.html", item.getUrl());
	}

	@Test
	public void bannersFollowTheChannelColumn() throws Exception {
		NewsController.GetBannerList(2, handler, 6);
		List<Banner> banners = JsonUtil.getBannerNew((String) handler.next().obj);
		assertEquals(1, banners.size());
		assertEquals("http://imgs.newsapp.example/banner/173_1.jpg", banners.get(0).getSrc());
	}
}
