/*
 * Static helpers built on SharedPreferences and PackageManager. They cover the day/night and push
 * switches, per-name first-start flags, refresh flags for the comment and praise lists, the app
 * version and manifest meta-data, and two version requests that reply through a Handler. Each
 * setter and getter pair shares one preference file and key, so a getter sees only what its
 * matching setter wrote. Until the first write the defaults decide: night false, push true, first
 * start true, refresh true. Every write uses commit, which stores synchronously on the calling
 * thread.
 */
package com.calsalix.trendfinance.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calsalix.trendfinance.util.nativehttp.HttpPostThread;
import com.calsalix.trendfinance.util.okhttp.OkHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AboutController {
	/**
	 * 切换日间夜间
	 * 
	 * @param context
	 * @param is_night
	 *            true为夜间，false为日间
	 */
	public static void setNightModle(Context context, boolean is_night) {
		SharedPreferences sp = context.getSharedPreferences("is_night",
				Context.MODE_PRIVATE);
		// The boolean that commit returns is not checked, so a failed write is silent.
		sp.edit().putBoolean("isNight", is_night).commit();
	}

	/**
	 * 获取是否是夜间,默认为false
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getNightModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("is_night",
				Context.MODE_PRIVATE);
		// False until setNightModle writes a value; VideoAdapter calls this for every row it
		// binds.
		return sp.getBoolean("isNight", false);
	}

	/**
	 * 是否有推送通知
	 * 
	 * news_icon:true 代表开启推送 ;false 代表关闭推送
	 * @param context
	 * @param news_icon
	 */
	public static void setPushIcon(Context context, boolean news_icon) {
		SharedPreferences preferences = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("push", news_icon).commit();
	}

	/**
	 * 是否有推送通知
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPushIcon(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		// Defaults to true, so push counts as on until a false is stored.
		return preferences.getBoolean("push", true);
	}

	/**
	 * 当前版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		// Returns "" if the package lookup fails, while getAppVersionName returns null in the same
		// case.
		String app_version = "";
		// 获取packagemanager的实例
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packageinfo = manager.getPackageInfo(context
					.getPackageName(), 0);
			app_version = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version;
	}
	
	/**
	 * 获得版本号
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) 
	{
		// Stays 0 if the package lookup fails.
		int app_version_code = 0;
		// 获取packagemanager的实例
		PackageManager manager = context.getPackageManager();
		try 
		{
			PackageInfo packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			app_version_code = packageinfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return app_version_code;
	}
	
	/**
	 * 获得版本名
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) 
	{
		String app_version_code = null;
		// 获取packagemanager的实例
		PackageManager manager = context.getPackageManager();
		try 
		{
			PackageInfo packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			app_version_code = packageinfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return app_version_code;
	}
	
	/**
	 * 获取AndroidManifest里配置的application的meta-data信息
	 * 
	 * @param context
	 * @param name
	 *            meta-data的name
	 * @return
	 */
	public static String getAppinfo(Context context, String name) {
		// Reads one string entry from the application's manifest meta-data; Bundle.getString
		// returns null for a name that is not there.
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Bundle bundle = appInfo.metaData;
		// 获取meta-data
		String dataName = bundle.getString(name);
		return dataName;
	}
	
	/**
	 * 是否第一次开启应用
	 * @param context
	 * @param name
	 * @return
	 */
	public static boolean getAppIsOneStart(Context context, String name) {
		SharedPreferences preferences = context.getSharedPreferences(
				"Is_One_Start", Context.MODE_PRIVATE);
		// Each name is its own flag, true until setAppIsOneStart stores false for it.
		return preferences.getBoolean(name, true);
	}
	
	/**
	 * 设置是否第一次开启应用
	 * @param context
	 * @param name
	 */
	public static void setAppIsOneStart(Context context, String name,
			boolean vaule) {
		SharedPreferences preferences = context.getSharedPreferences(
				"Is_One_Start", Context.MODE_PRIVATE);
		preferences.edit().putBoolean(name, vaule).commit();
	}
	
	/**
	 * 请求版本
	 * @param handler
	 * @param type
	 */
	public static void getVersion(Handler handler, int type)
	{
		// Posts one fixed typeName parameter through OkHttp. The handler and type are passed to
		// OkHttpPostMethod, which the caller relies on to get the reply.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
				parms.add(new BasicNameValuePair("typeName", "趋势财经"));
				Log.e("test", "qingqiu banben aboutcont");
				OkHttp okHttp = new OkHttp();
				okHttp.OkHttpPostMethod(parms, handler, type, "http://cms.newsportal.example/AppPreservation/getapp");
	}
	
	/**
	 * 获取版本更新bean的信息
	 * @param handler
	 * @param type
	 */
	public static void getUpdateVersionBean(Handler handler, int type){
		
		// Unlike getVersion, this sends type and apk_type through an HttpPostThread that is
		// started here, with the handler and type passed to the thread.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
				parms.add(new BasicNameValuePair("type", "1"));
				parms.add(new BasicNameValuePair("apk_type", "趋势财经"));
				HttpPostThread httpPostThread = new HttpPostThread(parms, handler, type, "http://newsapi.newsportal.example/AppPush.ashx");
				httpPostThread.start();
	}
	
	/**
	 * 是否刷新 评论我的 数据
	 * @param context
	 * @param is_fresh
	 *            true需要重新刷新评论数据，false不需要
	 */
	public static void setCommentOnMeModle(Context context,
			boolean is_fresh) {
		SharedPreferences sp = context.getSharedPreferences(
				"is_fresh_comment_on_me", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFresh", is_fresh).commit();
	}

	/**
	 * 获取是否刷新评论数据,默认为true,需要重新刷新
	 * @param context
	 * @return
	 */
	public static boolean getCommentOnMeModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"is_fresh_comment_on_me", Context.MODE_PRIVATE);
		// Defaults to true, so the list refreshes until a false is stored. The praise flag below
		// uses the same key in a separate file, so the two never interfere.
		return sp.getBoolean("isFresh", true);
	}
	
	/**
	 * 是否刷新 点赞我的 数据
	 * @param context
	 * @param is_fresh
	 *            true需要重新刷新点赞数据，false不需要
	 */
	public static void setPraiseOnMeModle(Context context,
			boolean is_fresh) {
		SharedPreferences sp = context.getSharedPreferences(
				"is_fresh_praise_on_me", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFresh", is_fresh).commit();
	}
	
	/**
	 * 获取是否刷新点赞数据,默认为true,需要重新刷新
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPraiseOnMeModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"is_fresh_praise_on_me", Context.MODE_PRIVATE);
		return sp.getBoolean("isFresh", true);
	}

	 /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
     // Scans every installed package for one fixed package name and returns true at the first
     // match; a null list gives false.
     final PackageManager packageManager = context.getPackageManager();
     List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }
	
}
