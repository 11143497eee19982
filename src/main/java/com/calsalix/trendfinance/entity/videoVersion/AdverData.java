package com.calsalix.trendfinance.entity.videoVersion;

/**
 * 广告数据（getAdverData，暂无调用者读取字段）
 */
public class AdverData {

}
