/*
 * Holds one instrument for the extra-quotes list: code, name, type, previous close, latest price
 * and an added flag, with plain getters and setters and no derived values.
 */
package com.calsalix.trendfinance.entity.market;

/**
 * 更多行情的品种：代码、名称、类型、昨收、最新价和是否已添加
 */
public class MoreTypeEntity {
	private String code;
	private String name;
	/**
	 * Short code type, the same width as the int16 code type written into request packets.
	 */
	private short m_code_type;
	private double preclose;
	private int isAdd;
	private double m_lNewPrice;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public short getM_code_type() {
		return m_code_type;
	}
	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}
	public double getPreclose() {
		return preclose;
	}
	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}
	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
	public double getM_lNewPrice() {
		return m_lNewPrice;
	}
	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}
}
