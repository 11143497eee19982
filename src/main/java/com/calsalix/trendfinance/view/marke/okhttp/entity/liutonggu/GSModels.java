/*
 * Holds the Value object of one Data element as a StockCodeEntity, with the field named exactly as
 * the JSON key.
 */
package com.calsalix.trendfinance.view.marke.okhttp.entity.liutonggu;

import com.calsalix.trendfinance.entity.sqlite.StockCodeEntity;

/**
 * 一只股票的股本数据
 */
public class GSModels {
	private StockCodeEntity Value;

	public StockCodeEntity getValue() {
		return Value;
	}
}
