package com.calsalix.trendfinance.controller;

import android.os.Handler;

/**
 * 快讯的请求。
 */
public class FlashController {

	/** 文章详情：同 NewsController.GetArticalDetails（成功 what，失败 -what） */
	public static void getFlashNewTextByOk(String code, Handler handler, int what) {
		NewsController.GetArticalDetails(code, handler, what);
	}
}
