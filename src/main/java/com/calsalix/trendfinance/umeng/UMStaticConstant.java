/*
 * Holds the string constants for sharing and login: two descriptor names, plus an app id and key
 * pair for each of three platforms.
 */
package com.calsalix.trendfinance.umeng;

/**
 * 项目名称：TrendFinance 友盟静态变量
 * 
 */
public class UMStaticConstant {
	
	//分享常量
	public static final String DESCRIPTOR = "com.umeng.share";
	public static final String DESCRIPTORLOGIN = "com.umeng.login";
	/**
	 * Ids and keys come in pairs, named by the target prefix.
	 */
	public static final String WXAPPID ="YOUR_WX_APP_ID";
	public static final String WXAPPKEY = "YOUR_WX_APP_KEY";
	
	
	public static final String QQAPPID ="YOUR_QQ_APP_ID";
	public static final String QQAPPKEY ="YOUR_QQ_APP_KEY";
	
	
	public static final String SINAAPPID = "YOUR_SINA_APP_ID";
	public static final String SINAAPPKEY = "YOUR_SINA_APP_KEY";

}
