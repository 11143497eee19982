package com.calsalix.trendfinance.tcpconn.entity;

import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;

/**
 * 期货、贵金属的行情（与股票同一144字节记录）
 */
public class RealTime2 extends StockEntity {
}
