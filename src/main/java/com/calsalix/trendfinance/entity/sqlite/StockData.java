/*
 * Stores the same seven values as StockCodeEntity as a LitePal row, but with the type code as a
 * short instead of a String. Moving a value from StockCodeEntity therefore needs a conversion such
 * as Short.parseShort, which throws NumberFormatException on non-numeric text.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class StockData extends DataSupport{
	/**股票种类*/
	private short codetype;
	/**股票代码*/
	private String Code;
	/**股票名字*/
	private String name;
	/**昨日收盘*/
	private String preclose;
	private String 总股本;
	private String 流通总股本;
	private String 每股收益;
	
	
	
	
	
	
	public String get总股本() {
		return 总股本;
	}
	public void set总股本(String 总股本) {
		this.总股本 = 总股本;
	}
	public String get流通总股本() {
		return 流通总股本;
	}
	public void set流通总股本(String 流通总股本) {
		this.流通总股本 = 流通总股本;
	}
	public String get每股收益() {
		return 每股收益;
	}
	public void set每股收益(String 每股收益) {
		this.每股收益 = 每股收益;
	}
	public short getCodetype() {
		return codetype;
	}
	public void setCodetype(short codetype) {
		this.codetype = codetype;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPreclose() {
		return preclose;
	}
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
	/**
	 * Prints the three Chinese-named fields first, then type code, code, name and previous close;
	 * unset strings print as null and an unset type code as 0.
	 */
	@Override
	public String toString() {
		return "StockData [总股本=" + 总股本 + ", 流通总股本=" + 流通总股本 + ", 每股收益="
				+ 每股收益 + ", codetype=" + codetype + ", Code=" + Code
				+ ", name=" + name + ", preclose=" + preclose + "]";
	}
	
	
}
