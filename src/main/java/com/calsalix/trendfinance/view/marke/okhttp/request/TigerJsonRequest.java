/*
 * Describes one POST for TigerOkHttp. Its setters return this, so a request can be built in one
 * chain. The body defaults to the empty string.
 */
package com.calsalix.trendfinance.view.marke.okhttp.request;

import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;

/**
 * POST 请求：地址、请求体（调用者拼好的 Base64 串）和回调
 */
public class TigerJsonRequest {
	public final String url;
	public String body = "";
	public RequestCallback callback;

	public TigerJsonRequest(String url) {
		this.url = url;
	}

	/**
	 * Replaces the whole body, so a second call overwrites the first rather than appending.
	 */
	public TigerJsonRequest addParam(String body) {
		this.body = body;
		return this;
	}

	public TigerJsonRequest setRequestCallback(RequestCallback callback) {
		this.callback = callback;
		return this;
	}
}
