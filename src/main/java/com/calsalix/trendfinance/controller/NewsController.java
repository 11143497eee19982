/*
 * Builds and sends requests for news content (headlines, articles, banners, videos, flash items,
 * channel news lists and update counts) and keeps news display settings in SharedPreferences.
 * Requests take one of three routes: the OkHttp wrapper with the shared parameter block from
 * addPublicParams, a started HttpPostThread or HttpGetThread, or OkHttpClientManager.getAsyn with
 * a callback that fills a Message for the caller's Handler. In every route the caller passes a
 * Handler and an integer type and gets the result later, not as a return value. The settings
 * helpers read and write the News_Json, About_Shared, Font_Size, Font_Type and IsReadedNewsId
 * preference files, and the font-size getters combine the stored font type with screen dimensions.
 */
package com.calsalix.trendfinance.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.util.nativehttp.HttpGetThread;
import com.calsalix.trendfinance.util.nativehttp.HttpPostThread;
import com.calsalix.trendfinance.util.okhttp.OkHttp;
import com.calsalix.trendfinance.util.okhttp.OkHttpClientManager;
import com.calsalix.trendfinance.util.okhttp.OkHttpUtils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no fields, and every method is static, so calls do not share state here beyond the
 * preference files they touch.
 */
public class NewsController {

	/**
	 * 描述：获取头条要闻列表
	 */
	public static void GetHeadlineList(String dateTime, String pageIndex, String pageSize, Handler handler, int handlerType){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiHeadlines"));//必要
		params.add(new BasicNameValuePair("dt", dateTime));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// Appends the common Format, Pattern, AccessKey, Random and Timestamp entries to this same
		// list after the endpoint's own keys, so each call gets a fresh Random and Timestamp.
		params = addPublicParams(params);//必要
		// Hands handler and handlerType to the OkHttp wrapper, which owns the request from this
		// point, so this method returns before any response exists.
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取文章列表
	 */
	public static void GetArticalList(String type, String dateTime, String pageIndex, String pageSize, Handler handler, int handlerType){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiArticleList"));//必要
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("dt", dateTime));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// Only the article list adds these fixed versionId and apptype entries; the other app-API
		// requests here send none.
		params.add(new BasicNameValuePair("versionId", "1.0"));
		params.add(new BasicNameValuePair("apptype", "1"));
		params = addPublicParams(params);//必要
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取文章详情
	 */
	public static void GetArticalDetails(String code, Handler handler, int handlerType){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiArticle"));//必要
		params.add(new BasicNameValuePair("code", code));
		params = addPublicParams(params);//必要
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取广告轮播图
	 */
	public static void GetBannerList(int type, Handler handler, int handlerType){
		Log.i("test", "lunbotu controller");
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiNoticeBoardInfo"));//必要
		// The column id is offset from 171 by the caller's type, so type 2 sends ColumsIds "[173]"
		// and type 0 sends "[171]".
		params.add(new BasicNameValuePair("ColumsIds", "[" + (171+type) + "]"));
		params = addPublicParams(params);//必要

		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取广告轮播图
	 */
	public static void GetHeadlineBannerList(int type, Handler handler, int handlerType){
		Log.i("test", "lunbotu controller");
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiNoticeBoardInfo"));//必要
		// The column is fixed at 176 and the type argument is ignored, so every call requests the
		// same banner column.
		params.add(new BasicNameValuePair("ColumsIds", "[" + 176 + "]"));
		params = addPublicParams(params);//必要

		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取视频列表
	 */
	public static void GetVideoList(String dateTime, String pageIndex, String pageSize, Handler handler, int handlerType){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiVideo"));//必要
		params.add(new BasicNameValuePair("dt", dateTime));//必要
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params = addPublicParams(params);//必要
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：获取快讯列表
	 */
	public static void GetFlashList(String dateTime, String pageIndex, String pageSize, Handler handler, int handlerType){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("Action", "GetQuShiExpress"));//必要
		params.add(new BasicNameValuePair("dt", dateTime));//必要
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params = addPublicParams(params);//必要
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://app-api.example/");
	}

	/**
	 * 描述：添加公共参数（必要）
	 */
	public static List<NameValuePair> addPublicParams(List<NameValuePair> params){
		// Mutates the caller's list in place and returns the same reference, so the list must be
		// mutable, and passing it twice adds each public key twice.
		params.add(new BasicNameValuePair("Format", "JSON"));//公共参数必要
		params.add(new BasicNameValuePair("Pattern", "implicit"));//公共参数必要
		params.add(new BasicNameValuePair("AccessKey", "YOUR_ACCESS_KEY"));//公共参数必要
		// Random and Timestamp come from OkHttpUtils on every call, so two requests built one
		// after the other carry different values.
		params.add(new BasicNameValuePair("Random", OkHttpUtils.getRandomString()));//公共参数必要
		params.add(new BasicNameValuePair("Timestamp", OkHttpUtils.local2UTC()));//公共参数必要
		return params;
	}

	/**
	 * 描述：添加测试公共参数（必要）
	 */
	public static List<NameValuePair> addPublicParams_test(List<NameValuePair> params){
		// Matches addPublicParams entry for entry except for the AccessKey value.
		params.add(new BasicNameValuePair("Format", "JSON"));//公共参数必要
		params.add(new BasicNameValuePair("Pattern", "implicit"));//公共参数必要
		params.add(new BasicNameValuePair("AccessKey", "dGVzdF9hbGw="));//公共参数必要
		params.add(new BasicNameValuePair("Random", OkHttpUtils.getRandomString()));//公共参数必要
		params.add(new BasicNameValuePair("Timestamp", OkHttpUtils.local2UTC()));//公共参数必要
		return params;
	}

	/**
	 * 获取要闻版广告
	 */
	public static void getBGLList(Handler handler, int type) {
		// Posts an empty parameter list; each call creates and starts its own thread, and results
		// go to handler under the given type.
		List<NameValuePair> params = new ArrayList<>();
		Thread thread = new HttpPostThread(params, handler, type, "http://news-api.example/bglhandler.ashx");
		thread.start();
	}
	/**
	 * 获取要闻列表
	 */
	public static void getNewsList(int news_type, int Page, int pageSize, Handler handler, int type) {

		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("type", news_type + ""));
		params.add(new BasicNameValuePair("Page", Page + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		// This older list endpoint sends "Page" with a capital P, while getNewsListByOk sends
		// "page".
		Thread thread = new HttpPostThread(params, handler, type, "http://news-api.example/NewListHandler.ashx");
		thread.start();
	}
	/**
	 * 获取要闻列表
	 * @param news_type 当前要闻的频道
	 * @param Page 当前要闻列表第几页数据
	 * @param pageSize 当前要闻列表每页多少数据
	 * @param dateTime 当前频道下 最新一天的新闻时间
	 * @param dateTimeNow 请求成功后存入该频道的刷新时间，为 null 时不存入，失败时也不发送消息
	 * @param handlerType 成功时的消息类型
	 */
	public static void getNewsListByOk(final int news_type, int Page, int pageSize, String dateTime, final String dateTimeNow, final Handler handler, final int handlerType){
		// The Message is created before the request so that whichever callback runs fills in this
		// captured instance.
		final Message msg = new Message();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("type", news_type + ""));
		params.add(new BasicNameValuePair("page", Page + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("dt", dateTime));
		// getAsyn takes the URL, then the callback, then the parameter list, and the callbacks run
		// only once the request completes.
		OkHttpClientManager.getAsyn("http://news-api.example/NewListExtendHandler1.ashx", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// Failure is reported only when a refresh time was given: handlerType 3 becomes
				// what -3 and any other type becomes what 13, with no obj attached.
				if (dateTimeNow != null) {
					if (handlerType == 3) {
						msg.what = -3;
						handler.sendMessage(msg);
					} else {
						msg.what = 13;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onResponse(String response) {
				//保存该频道本次刷新的时间
				if (dateTimeNow != null) {
					// On success only, the refresh time is stored in the getListTime store under
					// the channel number as key, for example "5" for news_type 5.
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "getListTime", news_type + "", dateTimeNow);
				}
				msg.what = handlerType;
				msg.obj = response;
				// A type 3 success reaches the handler 500 ms later and other types arrive at
				// once; the failure path has no such delay.
				if(handlerType == 3) {
					handler.sendMessageDelayed(msg,500);
				}else{
					handler.sendMessage(msg);
				}
			}
		},params);
	}
	/**
	 * 获取要闻列表 新接口
	 */
	public static void getNewsListByOkNew(final int news_type, int Page, int pageSize, String dateTime,  final Handler handler, final int handlerType){
		// Same request as getNewsListByOk, but without dateTimeNow nothing is saved, and failures
		// are always reported as -3 or 13.
		final Message msg = new Message();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("type", news_type + ""));
		params.add(new BasicNameValuePair("page", Page + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("dt", dateTime));
		OkHttpClientManager.getAsyn("http://news-api.example/NewListExtendHandler1.ashx", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				if (handlerType == 3) {
					msg.what = -3;
					handler.sendMessage(msg);
				} else {
					msg.what = 13;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(String response) {
				msg.what = handlerType;
				msg.obj = response;
				if(handlerType == 3) {
					handler.sendMessageDelayed(msg,500);
				}else{
					handler.sendMessage(msg);
				}
			}
		},params);
	}
	/**
	 * 获取要闻更新列表的个数
	 */

	public static void getNewsChangeCount(String dateTime, int news_type, Handler handler, int type) {

		List<NameValuePair> params = new ArrayList<>();
		// Appending "" turns a null dateTime into the text "null" rather than a missing value.
		params.add(new BasicNameValuePair("dt", dateTime + ""));
		String newsType = Integer.toString(news_type);
		params.add(new BasicNameValuePair("type", newsType + ""));
		// The plain-thread route takes a GET thread here, unlike the POST thread used by the other
		// two thread-based requests.
		Thread thread = new HttpGetThread(params, handler, type, "http://news-api.example/GetNum.ashx");
		thread.start();
	}

	public static void getNewsChangeCountByOk(String dateTime, int news_type, final Handler handler, final int type) {
		final Message msg = new Message();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("dt", dateTime ));
		params.add(new BasicNameValuePair("type", news_type+""));
		// onFailure is empty, so the handler receives a message only when a response arrives.
		OkHttpClientManager.getAsyn("http://news-api.example/GetNum.ashx", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {

			}

			@Override
			public void onResponse(String response) {
				msg.what = type;
				msg.obj = response;
				handler.sendMessage(msg);
			}
		},params);
	}

	/**
	 * 将每个频道的要闻list json数据存入本地
	 *
	 * @param typeName 频道名称标识
	 */
	public static void setNewsJson(Context context, String typeName, String json) {
		// Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, replacing any JSON
		// stored earlier for the same typeName.
		SharedPreferences sp = context.getSharedPreferences("News_Json", 0);
		sp.edit().putString(typeName, json).commit();
	}

	/**
	 * 获取当前页面要闻列表的 json 数据
	 */
	public static String getFNewsJson(Context context, String typeName) {
		SharedPreferences sp = context.getSharedPreferences("News_Json", 0);
		// Returns an empty string when nothing has been stored for that channel, so callers must
		// handle "" before parsing.
		String json = sp.getString(typeName, "");
		return json;
	}

	/**
	 * 存入要闻是否显示图标
	 */
	public static void setNewsIcon(Context context, boolean news_icon) {
		SharedPreferences sp = context.getSharedPreferences("About_Shared", 0);
		sp.edit().putBoolean("news_icon", news_icon).commit();
	}

	/**
	 * 获取要闻是否显示图标
	 */
	public static boolean getNewsIcon(Context context) {
		SharedPreferences sp = context.getSharedPreferences("About_Shared", 0);
		// Defaults to false when the flag has never been written.
		boolean news_icon = sp.getBoolean("news_icon", false);
		return news_icon;
	}

	/**
	 * 存入要闻列表字体大小
	 */
	public static void setNewsListFontSize(Context context, int list_type) {
		SharedPreferences sp = context.getSharedPreferences("Font_Size", 0);
		sp.edit().putInt("list_font_size", list_type).commit();
	}

	/**
	 * 存入要闻列表字体类型
	 */
	public static void setNewsListFontType(Context context, int list_type) {
		SharedPreferences sp = context.getSharedPreferences("Font_Type", 0);
		sp.edit().putInt("list_font_type", list_type).commit();
	}

	/**
	 * 获取要闻列表设置类型
	 */
	public static int getNewListFontType(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Font_Type", 0);
		// The stored value is a font type index, 0 to 3 in getNewListFontSize, and defaults to 1
		// when unset.
		int font_size = sp.getInt("list_font_type", 1);
		return font_size;
	}

	/**
	 * 根据字体类型和屏幕分辨率获取要闻列表字体大小
	 */
	public static int getNewListFontSize(Context context) {
		SharedPreferences sp1 = context.getSharedPreferences("Font_Type", 0);

		// Screen width and height come from the "screen" preference store rather than the display,
		// and default to 480 and 854, so an empty store always takes the small-screen branch.
		int screenWidth = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen", "screenWidth", 480);
		int screenHeight = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen", "screenHeight", 854);
		int font_size = 14;
		// Both sides must be within 480x854; a 480x1280 screen takes the larger branch. For
		// example, type 2 gives 16 on 480x854 and 18 on 720x1280.
		if (screenWidth <= 480 && screenHeight <= 854) {//分辨率小于480*854设置字体小些
			switch (sp1.getInt("list_font_type", 1)) {
				case 0:
					font_size = 12;
					break;
				case 1:
					font_size = 14;
					break;
				case 2:
					font_size = 16;
					break;
				case 3:
					font_size = 18;
					break;
				// An out-of-range type falls back to the same size as type 1 in its branch.
				default:
					font_size = 14;
					break;
			}
		} else {
			switch (sp1.getInt("list_font_type", 1)) {
				case 0:
					font_size = 14;
					break;
				case 1:
					font_size = 16;
					break;
				case 2:
					font_size = 18;
					break;
				case 3:
					font_size = 20;
					break;
				default:
					font_size = 16;
					break;
			}
		}
		return font_size;
	}

	/**
	 * 存入要闻是否阅读过的标志
	 */
	public static void setNewsIsReadedType(Context context, String name, String news_id) {
		// Stores one id string per name, so a later call with the same name overwrites the earlier
		// id.
		SharedPreferences sp = context.getSharedPreferences("IsReadedNewsId", 0);
		sp.edit().putString(name, news_id).commit();
	}

	/**
	 * 获取要闻列表是否读过类型
	 */
	public static String getNewsIsReadedType(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("IsReadedNewsId", 0);
		String s = sp.getString(name, "");
		return s;
	}

	/**
	 * 根据当前设备的屏幕尺寸获取字体大小
	 */
	public static int getTextFontSize(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();

		// Width and height are read from the default display in pixels.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Log.i("dev", "2016.07.27--->" + screenWidth + "---" + screenHeight);
		// Uses the same 480x854 rule as getNewListFontSize with type 1, so both give 14 on small
		// screens and 16 otherwise.
		return screenWidth <= 480 && screenHeight <= 854 ? 14 : 16;
	}
}
