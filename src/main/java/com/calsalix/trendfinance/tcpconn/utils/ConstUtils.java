/*
 * Holds public static strings, none of them final, that name a background service action, several
 * broadcast channels, a key for an update entry and two download-success flags; any class can
 * reassign them at runtime, so readers see whatever value was last set.
 */
package com.calsalix.trendfinance.tcpconn.utils;

/**
 * 类说明：常量类
 */
public class ConstUtils {

    public static String SERVICE = "com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF";//行情后台的aciton

    public static String BORDCAST_SERVICE_ACTION = "com.calsalix.hrwealthrough.service.sendmessagevip_tf";//与HRWealthrough广播的专线
    public static String BORDCAS_MARKET_FRAGMENT = "com.calsalix.hrwealthrough.bodrcast.marketfragmentvip_tf";
    public static String BORDCAS_MORE_ACTIVITY = "com.calsalix.hrwealthrough.bodrcast.more_activityvip_tf";//与HRWealthrough中的more的专线
    public static String BORDCAS_DETAILS_ACTIVITY = "com.calsalix.hrwealthrough.bodrcast.details_activityvip_tf";//与HRWealthrough中的details的专线

    public static String UPDATA_NAME = "updata";//data下更新的data

    public static String DOWNLOAD_SUCCESSFUL_STOCK = "initStock";//股票下载成功
    public static String DOWNLOAD_SUCCESSFUL_LTG = "LIUTONGGUBEN";//流通股本下载成功

    public static String TEMPORAL_PLANNING ="http://www.baidu.com";

}
