package com.calsalix.trendfinance.entity.videoVersion;

/**
 * 图说财经（getFigureList 等，暂无调用者读取字段）
 */
public class CaptionModel {

}
