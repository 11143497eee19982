/*
 * HttpPostThread with a fixed login-name check endpoint on the APP_SERVER host, so callers give
 * only the params, the handler and the message type.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;

import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 校验登录名（参数 method、content）的 POST；调用方不给地址，地址固定在这里。
 * 代码里没有这个接口的地址，这里用账号服务的主机。
 */
public class MyHttpPostThread extends HttpPostThread {

	public MyHttpPostThread(List<NameValuePair> params, Handler handler, int type) {
		super(params, handler, type, "http://" + UrlUtils.APP_SERVER + ":1008/AppUser/CheckLoginName");
	}
}
