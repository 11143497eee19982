/*
 * Plain holder of one five-day point; both values are doubles.
 */
package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 五日分时的一个点，价格已除以priceunit，成交量为该点的量
 */
public class TimeShare {
	private double m_lNewPrice;
	private double m_lTotal;

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}
	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}
	public double getM_lTotal() {
		return m_lTotal;
	}
	public void setM_lTotal(double m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
}
