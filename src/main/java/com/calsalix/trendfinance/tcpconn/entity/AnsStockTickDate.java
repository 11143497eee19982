/*
 * One tick as raw integers from getStockTickEntity; nothing here scales the price.
 */
package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 一笔分笔：开盘后的分钟数、价格（×1000）、累计成交量（股）
 */
public class AnsStockTickDate {
	private int m_nTime;
	private int m_lNewPrice;
	private int m_lCurrent;

	/**
	 * Filled from an int16 in the tick record.
	 */
	public int getM_nTime() {
		return m_nTime;
	}
	public void setM_nTime(int m_nTime) {
		this.m_nTime = m_nTime;
	}
	/**
	 * Price ×1000, so 12340 means 12.34.
	 */
	public int getM_lNewPrice() {
		return m_lNewPrice;
	}
	public void setM_lNewPrice(int m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}
	public int getM_lCurrent() {
		return m_lCurrent;
	}
	public void setM_lCurrent(int m_lCurrent) {
		this.m_lCurrent = m_lCurrent;
	}
}
