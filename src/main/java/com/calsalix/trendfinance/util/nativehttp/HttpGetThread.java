/*
 * Variant of HttpPostThread that sends the parameters as a UTF-8 query string on a GET, and
 * reports failures under the caller's own message code.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

/**
 * 同 HttpPostThread，但参数放在查询串里发 GET
 */
public class HttpGetThread extends HttpPostThread {

	public HttpGetThread(List<NameValuePair> params, Handler handler, int type, String url) {
		super(params, handler, type, url);
		// When the request throws, the message keeps what equal to type instead of 100.
		errorWhat = type;
	}

	@Override
	protected HttpUriRequest getRequest() {
		// "?" is appended even when params is empty.
		return new HttpGet(url + "?" + URLEncodedUtils.format(params, HTTP.UTF_8));
	}
}
