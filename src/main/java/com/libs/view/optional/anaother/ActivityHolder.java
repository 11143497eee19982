package com.libs.view.optional.anaother;

/**
 * 持有图表数据的界面
 */
public interface ActivityHolder {
	StockData getDataModel();
}
