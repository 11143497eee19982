/*
 * Extends MyRealTime2Data with lot size and free-float share capital as text, and adds a
 * constructor that fills the high, low and latest prices in one call.
 */
package com.calsalix.trendfinance.entity.market;

import com.calsalix.trendfinance.entity.sqlite.MyRealTime2Data;

/**
 * 行情数据：MyRealTime2Data 加上每手股数、流通股本和 (最高, 最低, 最新) 构造
 */
public class MyRealTime2 extends MyRealTime2Data {
	private int m_nHand;			//每手股数
	private String m_liutongGuben;	//流通股本

	public MyRealTime2() {
		super();
	}

	/**
	 * Runs the parent no-arg constructor first, then sets the three prices through the inherited
	 * setters; all other fields keep their defaults.
	 */
	public MyRealTime2(Double m_lMaxPrice, Double m_lMinPrice, Double m_lNewPrice) {
		super();
		setM_lMaxPrice(m_lMaxPrice);
		setM_lMinPrice(m_lMinPrice);
		setM_lNewPrice(m_lNewPrice);
	}

	public int getM_nHand() {
		return m_nHand;
	}

	public void setM_nHand(int m_nHand) {
		this.m_nHand = m_nHand;
	}

	public String getM_liutongGuben() {
		return m_liutongGuben;
	}

	public void setM_liutongGuben(String m_liutongGuben) {
		this.m_liutongGuben = m_liutongGuben;
	}
}
