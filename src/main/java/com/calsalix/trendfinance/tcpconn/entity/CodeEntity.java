/*
 * Plain code-table row: code, name, raw previous close as text, and code type as a short.
 */
package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 码表中的一个代码
 */
public class CodeEntity {
	private String code;
	private String name;
	/**昨收，未除以priceunit*/
	private String preclose;
	private short m_code_type;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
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
	/**
	 * Kept as text; parse it, then divide by the table's priceunit, so "12340" with a unit of 1000
	 * gives 12.34.
	 */
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
	public short getM_code_type() {
		return m_code_type;
	}
	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}
}
