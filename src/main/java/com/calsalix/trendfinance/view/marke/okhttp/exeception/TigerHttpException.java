/*
 * Carries only a text message, such as an exception's text or "HTTP " plus the status code.
 */
package com.calsalix.trendfinance.view.marke.okhttp.exeception;

/**
 * 请求失败：连接出错或应答码不是 2xx
 */
public class TigerHttpException extends Exception {
	public TigerHttpException(String message) {
		super(message);
	}
}
