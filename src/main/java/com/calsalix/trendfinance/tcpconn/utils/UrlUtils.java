/*
 * Holds public static, non-final host names, service URLs, a packet header tag and login fields
 * for the quote connection.
 */
package com.calsalix.trendfinance.tcpconn.utils;

/**
 * 类说明：链接地址
 */

public class UrlUtils {


    public static String ISA = "dsapp.quotes.example";//股票码表与期货码表的路径
    public static String ISA1="dsapp.quotes.example";//外汇码表的路径
    /**
     * Built once when the class initializes, so reassigning ISA afterwards does not change this
     * URL.
     */
    public static String INIT_CODETYPE＿URL ="http://"+ISA+":8010/initinfo/stock/";//拼接路径串
    public static String INIT_CODETYPE＿URL1 = "http://"+ISA1+":8010/initinfo/stock/";


    public static String PACKAGE_HERAD = "ZJHR";//包头

    public static String LOGIN_NAME = "YOUR_LOGIN_NAME";//登录用户名
    public static String LOGIN_PWD = "YOUR_LOGIN_PASSWORD";//登录密码

    public static String IMAGE_URL = "http://image.quotes.example/images/country.json";//快讯里面相应国家的国旗地址


    public static String INIT_STOCK_URL ="http://stockapi.quotes.example/json/";//股票的地址

    // 固定地址的服务器，可用系统属性改指（测试指向 127.0.0.1）
    public static String APP_SERVER = System.getProperty("trendfinance.appServer", "203.0.113.10");//用户与启动页广告（1008、8059 端口）
    public static String DETAIL_SERVER = System.getProperty("trendfinance.detailServer", "192.168.1.14");//视频与图集详情（8004 端口）

}
