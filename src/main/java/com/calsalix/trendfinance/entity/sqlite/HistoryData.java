/*
 * Keeps the same four stock fields as AllData (name, code, short type code and previous close as
 * text) in its own LitePal table, so its rows stay apart from other tables of that shape; it has
 * no toString of its own.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class HistoryData extends DataSupport{
	/**股票名*/
	private String Stock_name;
	/**股票代码*/
	private String Stock_code;
	/**股票种类*/
	private short stock_codetype;
	/**昨收*/
	private String preclose;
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
