/*
 * Holds one stock's type code, code, name, previous close and three Chinese-named figures, all as
 * plain strings. Unlike the other classes here it does not extend DataSupport, so it has no
 * LitePal save or query methods of its own.
 */
package com.calsalix.trendfinance.entity.sqlite;

public class StockCodeEntity {
	/**股票种类*/
	private String codetype;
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
	/**
	 * The accessors for codetype are named getM_code_type and setM_code_type, and toString labels
	 * the field m_code_type.
	 */
	public String getM_code_type() {
		return codetype;
	}
	public void setM_code_type(String m_code_type) {
		codetype = m_code_type;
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
	@Override
	public String toString() {
		return "StockCodeEntity [总股本=" + 总股本 + ", 流通总股本=" + 流通总股本 + ", 每股收益="
				+ 每股收益 + ", m_code_type=" + codetype + ", code=" + Code
				+ ", name=" + name + ", preclose=" + preclose + "]";
	}
	
	
}
