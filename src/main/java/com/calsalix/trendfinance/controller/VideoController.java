/*
 * Requests paged feed data and submits user feedback to fixed handler URLs, passing results to the
 * caller's Handler under a caller-chosen message code. Feed requests share one parameter set:
 * encode selects the feed, channelId is fixed at "8", and the rest are page index and size, a dt
 * time string and a type. The methods differ in encode value and in transport: HttpPostThread, the
 * OkHttp helper, or OkHttpClientManager.postAsyn with inline callbacks. The callback variants
 * store a non-null dateTimeNow through SharedPreferencesUtils, keyed by news type, once a response
 * arrives, and they report failure only when dateTimeNow is non-null.
 */
package com.calsalix.trendfinance.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.util.nativehttp.HttpPostThread;
import com.calsalix.trendfinance.util.okhttp.OkHttp;
import com.calsalix.trendfinance.util.okhttp.OkHttpClientManager;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoController {

	/**
	 * Older route for the video list: the same parameters as getVideoList, posted by
	 * HttpPostThread, with no timestamp stored.
	 */
	public static void  getVideoListOld(int pageindext,int pagesize,String dt,int news_type,Handler handler,int type){
		// 参数集合
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("encode", "shipin"));
		params.add(new BasicNameValuePair("channelId", "8"));
		params.add(new BasicNameValuePair("pageindex", pageindext + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize+""));
		params.add(new BasicNameValuePair("dt",dt));
		params.add(new BasicNameValuePair("type", news_type+""));
		Thread thread = new HttpPostThread(params, handler, type, "http://feedsvc.example/Tshandler.ashx");
		thread.start();
	}

	/**
	 * dateTime goes to the server as dt, while dateTimeNow is stored only after a successful
	 * response, with "getListTime" and the news type as text. A null dateTimeNow skips that store
	 * and also skips the failure message, so the Handler then hears nothing when the request
	 * fails.
	 */
	public static void getVideoList(final int pageindext, final int pagesize, String dateTime, final String dateTimeNow, final int news_type, final Handler handler, final int handlerType){
		//参数集合
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("encode", "shipin"));
		params.add(new BasicNameValuePair("channelId", "8"));
		params.add(new BasicNameValuePair("pageindex", pageindext + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize+""));
		params.add(new BasicNameValuePair("dt",dateTime));
		params.add(new BasicNameValuePair("type", news_type+""));

		Log.i("test", "video list param=" + params);

		// One Message is prepared here and filled by whichever callback runs; it is final so that
		// the anonymous callbacks can reach it.
		final Message msg=new Message();

		OkHttpClientManager.postAsyn("http://feedsvc.example/Tshandler.ashx", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
				if (dateTimeNow != null) {
					msg.what=-handlerType;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(String result) {
				if (dateTimeNow != null) {
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "getListTime", news_type+"",dateTimeNow);
				}
				msg.obj=result;
				msg.what=handlerType;
				// Code 3 is delivered 500 ms late through sendMessageDelayed, and other codes are
				// delivered at once; with handlerType 3 the Handler sees what 3 half a second
				// after the response.
				if(handlerType==3){
					handler.sendMessageDelayed(msg, 500);
				}else{
					handler.sendMessage(msg);
				}
			}
		}, params);
	}
	
	/**
	 * Same parameters as getFigureListByOk, but sent through OkHttpGetMethod with no callbacks
	 * here and no timestamp stored.
	 */
	public static void getFigureList(final int pageindext, final int pagesize, String dateTimeEX, final int news_type, final Handler handler, final int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("encode", "tscj"));
		params.add(new BasicNameValuePair("channelId", "8"));
		params.add(new BasicNameValuePair("pageindex", pageindext + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize+""));
		params.add(new BasicNameValuePair("dt", dateTimeEX));
		params.add(new BasicNameValuePair("type", news_type+""));
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "http://feedsvc.example/Tshandler.ashx");
	}
	
	/**
	 * news_type comes first in this signature, unlike getVideoList. On success, dateTimeNow is
	 * stored under "figureListTime" and every success message is sent at once. A null dateTimeNow
	 * skips the store and the failure message, as in getVideoList.
	 */
	public static void getFigureListByOk(final int news_type,final int pageindext, final int pagesize, String dateTime, final String dateTimeNow, final Handler handler, final int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("encode", "tscj"));
		params.add(new BasicNameValuePair("channelId", "8"));
		params.add(new BasicNameValuePair("pageindex", pageindext + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize+""));
		params.add(new BasicNameValuePair("dt", dateTime));
		params.add(new BasicNameValuePair("type", news_type+""));
		final Message msg=new Message();
		OkHttpClientManager.postAsyn("http://feedsvc.example/Tshandler.ashx", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				if(dateTimeNow!=null){
					msg.what=-handlerType;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(String result) {
				if(dateTimeNow!=null){
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "figureListTime", news_type+"", dateTimeNow);
				}
				msg.what=handlerType;
				msg.obj=result;
				handler.sendMessage(msg);
			}
		}, params);
	}
	
	/**
	 * Headlines use encode "toutiao" with the same paging fields, posted by HttpPostThread.
	 */
	public static void getHeadlinesList(int pageindext,int pagesize,String dt,int news_type,Handler handler,int type){
		//参数集合
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("encode", "toutiao"));
		params.add(new BasicNameValuePair("channelId", "8"));
		params.add(new BasicNameValuePair("pageindex", pageindext + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize+""));
		params.add(new BasicNameValuePair("dt",dt));
		params.add(new BasicNameValuePair("type", news_type+""));
		Thread thread = new HttpPostThread(params, handler, type, "http://feedsvc.example/Tshandler.ashx");
		thread.start();
	}

	/**
	 * Feedback goes to a separate host through OkHttpPostMethod; the four fields are sent as
	 * given, with no checks here.
	 */
	public static void UserFeedBackByOk(String content, String qq, String mailbox, String phonnum, Handler handler, int handlerType){
		//参数集合
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("qq", qq));
		params.add(new BasicNameValuePair("mailbox", mailbox));
		params.add(new BasicNameValuePair("phonnum", phonnum));
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, "http://opinions.example/Handlers/MobileFeed.ashx");
	}
}
