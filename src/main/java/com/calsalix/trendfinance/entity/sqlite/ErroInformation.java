/*
 * Error reply of watch-list sync; only the message text is kept.
 */
package com.calsalix.trendfinance.entity.sqlite;

/**
 * 自选股同步的出错应答：{"message":"NULL Database records"}
 */
public class ErroInformation {
	private String message;

	public String getMessage() {
		return message;
	}
}
