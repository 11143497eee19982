/*
 * Stores one stock entry as a LitePal row: name, code, short type code, previous close as text, a
 * long timestamp and a free-text type string, so each entry carries its own time value and
 * category text.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class ZiXuanData extends DataSupport{
	/**股票名*/
	private String Stock_name;
	/**股票代码*/
	private String Stock_code;
	/**股票种类*/
	private short stock_codetype;
	/**昨收*/
	private String preclose;
	/**时间戳*/
	private long Datatime;
	private String type;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Datatime is a primitive long, so a row whose time was never set holds 0 rather than null.
	 */
	public long getDatatime() {
		return Datatime;
	}
	public void setDatatime(long datatime) {
		Datatime = datatime;
	}
	public String getStock_name() {
		return Stock_name;
	}
	public void setStock_name(String stock_name) {
		Stock_name = stock_name;
	}
	public String getStock_code() {
		return Stock_code;
	}
	public void setStock_code(String stock_code) {
		Stock_code = stock_code;
	}
	public short getStock_codetype() {
		return stock_codetype;
	}
	public void setStock_codetype(short stock_codetype) {
		this.stock_codetype = stock_codetype;
	}
	public String getPreclose() {
		return preclose;
	}
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
	

	
}
