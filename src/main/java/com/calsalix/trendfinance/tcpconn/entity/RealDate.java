package com.calsalix.trendfinance.tcpconn.entity;

import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;

/**
 * 外汇的行情（与股票同一144字节记录）
 */
public class RealDate extends StockEntity {
}
