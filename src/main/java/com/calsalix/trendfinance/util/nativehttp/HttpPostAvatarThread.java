/*
 * Subclass that adds nothing to HttpPostAvatarThreadOLD and passes its four arguments straight
 * through.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 与 HttpPostAvatarThreadOLD 相同（构造参数、消息约定）
 */
public class HttpPostAvatarThread extends HttpPostAvatarThreadOLD {

	public HttpPostAvatarThread(List<NameValuePair> params, Handler handler, int type, String url) {
		super(params, handler, type, url);
	}
}
