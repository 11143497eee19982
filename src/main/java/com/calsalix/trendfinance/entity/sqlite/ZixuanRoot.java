/*
 * Top-level watch-list sync reply, wrapping the list of entries under the data key.
 */
package com.calsalix.trendfinance.entity.sqlite;

import com.calsalix.trendfinance.entity.market.ZixuanData;

import java.util.List;

/**
 * 自选股同步的应答：{"data":[{"codetype":"…","code":"…"}]}
 */
public class ZixuanRoot {
	private List<ZixuanData> data;

	public List<ZixuanData> getData() {
		return data;
	}
}
