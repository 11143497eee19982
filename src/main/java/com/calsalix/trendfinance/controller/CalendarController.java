/*
 * Static helpers for the finance calendar. getList posts a request on an HttpPostThread whose
 * reply goes to the given Handler. The other methods store and read calendar state in
 * SharedPreferences (cached JSON per name, a type flag, the chosen date) or map a country code to
 * a flag drawable. Each setter and getter pair shares a file and key, and the defaults are "" for
 * JSON, "friday" for the flag and a WhatDayUtil date for the chosen date.
 */
package com.calsalix.trendfinance.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.nativehttp.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalendarController 
{

	public static void getList(String time, String p2, Handler handler, int type) 
	{
		// Sends op=getlist with time as p1 and p2 unchanged. The thread starts here and returns at
		// once, so the caller waits for the handler message tagged with type.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("op", "getlist"));
		parms.add(new BasicNameValuePair("p1", time));
		parms.add(new BasicNameValuePair("p2", p2));
		HttpPostThread httpPostThread = new HttpPostThread(parms, handler, type,
				"http://calendar.newsportal.example/FinanceCalendarHandler.ashx");
		httpPostThread.start();
	}

	/**
	 * 保存日历json
	 * @param context
	 * @param name
	 * @param json
	 */
	public static void setCalendarJson(Context context, String name,
			String json) 
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Json", Context.MODE_PRIVATE);
		// Each name is a separate key, so several calendar responses can be cached side by side.
		preferences.edit().putString(name, json).commit();
	}

	/**
	 * 获取日历json
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getCalendarJson(Context context, String name) 
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Json", Context.MODE_PRIVATE);
		// Returns an empty string when nothing is cached, so callers can check for "" before
		// parsing.
		return preferences.getString(name, "");
	}
	
	/**
	 * 设置日历类型
	 * @param context
	 * @param flag
	 */
	public static void setCalendarFlag(Context context, String flag)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Flag", Context.MODE_PRIVATE);
		preferences.edit().putString("flag", flag).commit();
	}
	
	/**
	 * 获取日历类型
	 * @param context
	 * @return
	 */
	public static String getCalendarFlag(Context context) 
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Flag", Context.MODE_PRIVATE);
		// Defaults to "friday" until a flag is stored.
		return preferences.getString("flag", "friday");
	}
	
	/**
	 * 设置选择的日期
	 * @param context
	 * @param time
	 */
	public static void setCalendarDate(Context context, String time)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Date", Context.MODE_PRIVATE);
		preferences.edit().putString("Calendar-date", time).commit();
	}
	
	/**
	 * 获取默认选择的日期
	 * @param context
	 * @return
	 */
	public static String getCalendarDate(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Calendar_Date", Context.MODE_PRIVATE);
		// The default is computed on each read by WhatDayUtil.getDate with the pattern yyyy-MM-dd,
		// so it is not fixed at the time of the first call.
		return preferences.getString("Calendar-date", WhatDayUtil.getDate("yyyy-MM-dd"));
	}
	
	/**
	 * 设置不同国家的旗帜
	 * @param countryname
	 * @param imageView
	 */
	public static void setCountry(String countryname, ImageView imageView)
	{
		// A String switch compares with equals and throws NullPointerException on a null code.
		// Unknown codes reach default and leave the ImageView unchanged, so a reused view keeps
		// its old image. CN and TW set the same drawable.
		switch (countryname) 
		{
		case "US":
			imageView.setImageResource(R.drawable.mei_guo106);
			break;
		case "EU":
			imageView.setImageResource(R.drawable.ou_yuan106);
			break;
		case "CN":
			imageView.setImageResource(R.drawable.zhong_guo106);
			break;
		case "GB":
			imageView.setImageResource(R.drawable.ying_guo106);
			break;
		case "DE":
			imageView.setImageResource(R.drawable.de_guo106);
			break;
		case "FR":
			imageView.setImageResource(R.drawable.fa_guo106);
			break;
		case "HK":
			imageView.setImageResource(R.drawable.xiang_gang106);
			break;
		case "IT":
			imageView.setImageResource(R.drawable.yi_dali106);
			break;
		case "JP":
			imageView.setImageResource(R.drawable.ri_ben106);
			break;
		case "CA":
			imageView.setImageResource(R.drawable.jia_nada106);
			break;
		case "CH":
			imageView.setImageResource(R.drawable.rui_shi106);
			break;
		case "KR":
			imageView.setImageResource(R.drawable.han_guo106);
			break;
		case "TW":
			imageView.setImageResource(R.drawable.zhong_guo106);
			break;
		case "AU":
			imageView.setImageResource(R.drawable.ao_daliya106);
			break;
		case "NZ":
			imageView.setImageResource(R.drawable.xin_xilan106);
			break;
		case "SG":
			imageView.setImageResource(R.drawable.xin_jiapo106);
			break;
		case "OECD":
			imageView.setImageResource(R.drawable.oecd106);
			break;

		default:
			break;
		}
	}
}
