package com.calsalix.trendfinance.controller;

import static org.junit.Assert.assertEquals;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {

	@Test
	public void videoFeedGivesTheNewestPage() throws Exception {
		HandlerReplies handler = new HandlerReplies();
		VideoController.getVideoList(1, 10, "2024-05-17 00:00:00", "2024-05-17 00:00:00", 8, handler, 1);
		List<Video> videos = JsonUtil.getVideoList((String) handler.next().obj);
		assertEquals(10, videos.size());
		assertEquals("20240516200000001", videos.get(0).getCode());
		assertEquals("http://imgs.newsapp.example/video/20240516200000001.mp4", videos.get(0).getVedioUrl());
	}
}
