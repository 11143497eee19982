/*
 * Index quote record; reads the total stock count from the inside slot.
 */
package com.calsalix.trendfinance.tcpconn.entity.stockentity;

/**
 * 指数的行情（与股票同一144字节记录，内盘位置放总家数）
 */
public class IndicatorsEntity extends StockEntity {
	public int getM_nTotalStock1() { return getM_lInside(); }
}
