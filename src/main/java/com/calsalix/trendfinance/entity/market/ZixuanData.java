/*
 * One watch-list entry from the server: code type and code, both kept as strings.
 */
package com.calsalix.trendfinance.entity.market;

/**
 * 服务器自选股的一条：{"codetype":"1101","code":"600000"}
 */
public class ZixuanData {
	private String codetype;
	private String code;

	public String getCodetype() {
		return codetype;
	}

	public String getCode() {
		return code;
	}
}
