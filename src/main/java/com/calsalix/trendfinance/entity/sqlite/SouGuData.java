/*
 * Stores one stock entry as a LitePal row: name, code, the two pinyin spellings of the name,
 * previous close as text and a short type code, so both spellings are kept with the name and code
 * they belong to.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class SouGuData extends DataSupport{
	/**股票名*/
	private String Stock_name;
	/**股票代码*/
	private String Stock_code;
	/**股票首字母拼音*/
	private String stock_name_pinyin_shouzimu;
	/**股票名拼音*/
	private String Stock_namne_pinyin;
	/**昨收*/
	private String preclose;
	/**股票种类*/
	private short stock_codetype;
	
	public short getStock_codetype() {
		return stock_codetype;
	}
	public void setStock_codetype(short stock_codetype) {
		this.stock_codetype = stock_codetype;
	}
	/**
	 * Previous close is held as text, so callers parse it before doing any arithmetic with it.
	 */
	public String getPreclose() {
		return preclose;
	}
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
	/**
	 * The accessors keep the field's spelling Stock_namne_pinyin, so callers must use that exact
	 * name.
	 */
	public String getStock_namne_pinyin() {
		return Stock_namne_pinyin;
	}
	public void setStock_namne_pinyin(String stock_namne_pinyin) {
		Stock_namne_pinyin = stock_namne_pinyin;
	}
	public String getStock_name_pinyin_shouzimu() {
		return stock_name_pinyin_shouzimu;
	}
	public void setStock_name_pinyin_shouzimu(String stock_name_pinyin_shouzimu) {
		this.stock_name_pinyin_shouzimu = stock_name_pinyin_shouzimu;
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
	
}
