package com.calsalix.trendfinance.entity.market.kxianentity;

/**
 * K线的一根（详情页只声明，不读写）
 */
public class KCharEntity {
}
