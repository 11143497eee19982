/*
 * Reports a user's push registration (user id, channel id, token) as a form POST on a background
 * HttpPostThread. The result reaches handler with what equal to type, or 100 if the request
 * throws.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;

import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 把用户 ID 和推送 token 报给自己的服务器。
 * 代码里没有这个接口的地址，这里用账号服务的主机。
 */
public class HttpUtils {

	public void initPush(long userId, long channelId, String token, Handler handler, int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId + ""));
		params.add(new BasicNameValuePair("channel_id", channelId + ""));
		params.add(new BasicNameValuePair("token", token));
		// Returns at once; the request runs on the new thread.
		new HttpPostThread(params, handler, type, "http://" + UrlUtils.APP_SERVER + ":1008/AppUser/InitPush").start();
	}
}
