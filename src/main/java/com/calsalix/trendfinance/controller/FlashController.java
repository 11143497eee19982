/*
 * Static wrappers that turn flash-list and article requests into NewsController calls; results go
 * to the given Handler under the given message code.
 */
package com.calsalix.trendfinance.controller;

import android.os.Handler;

import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.main.MainController;

/**
 * 快讯请求：列表走 GetQuShiExpress，快讯正文走 GetQuShiArticle（同 JsonUtil.getFlashList/getFlasNews 的解析）；
 * setFlashJson/getFlashJson 继承自 MainController。
 */
public class FlashController extends MainController {

	/** 第一页快讯，time 为请求时间；p3 无用 */
	public static void getList(String time, int pageSize, String p3, Handler handler, int what) {
		// The page is always "1" and the int page size is sent as a string.
		NewsController.GetFlashList(time, "1", pageSize + "", handler, what);
	}

	/** 国内快讯，page 从 "0" 起（"0" 与 "1" 同为第一页） */
	public static void getDomesticList(String page, String pageSize, Handler handler, int what) {
		// The request time is the current moment, formatted on each call.
		NewsController.GetFlashList(WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), page, pageSize, handler, what);
	}

	/** 快讯正文，code 为文章编号 */
	public static void getFlashNewTextByOk(String code, Handler handler, int what) {
		NewsController.GetArticalDetails(code, handler, what);
	}
}
