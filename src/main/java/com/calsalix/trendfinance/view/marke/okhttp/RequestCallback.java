/*
 * Receives either the response body text or the failure, once for each request sent through
 * TigerOkHttp.
 */
package com.calsalix.trendfinance.view.marke.okhttp;

import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;

/**
 * 请求结果回调，在主线程执行
 */
public interface RequestCallback {
	void onSuccess(String result);

	void onFailure(TigerHttpException e);
}
