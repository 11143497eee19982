package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 只作 EntityToJson 的列表类型
 */
public class ZhuTuiTimeShareTrendaPackage {
}
