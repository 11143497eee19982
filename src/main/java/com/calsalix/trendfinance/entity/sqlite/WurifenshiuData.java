/*
 * Stores, as a LitePal row, one stock code with its latest price and total volume, both as text,
 * so they must be parsed before arithmetic; compared as text, "10.5" sorts before "9.8".
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class WurifenshiuData extends DataSupport{
	/**股票代码*/
	private String Stock_code;
	
	/**最新价*/
	private String m_lNewPrice;
	
	/**总手*/
	private String m_lTotal;

	public String getStock_code() {
		return Stock_code;
	}

	public void setStock_code(String stock_code) {
		Stock_code = stock_code;
	}

	public String getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(String m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public String getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
}
