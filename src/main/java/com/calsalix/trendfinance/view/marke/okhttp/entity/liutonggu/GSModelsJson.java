/*
 * Top level of the share-capital reply; Data keeps the JSON key's name and has no setter.
 */
package com.calsalix.trendfinance.view.marke.okhttp.entity.liutonggu;

import java.util.List;

/**
 * 股本应答：{"Data":[{"Value":{"总股本":"…","流通总股本":"…","每股收益":"…"}}]}，按请求的代码顺序
 */
public class GSModelsJson {
	private List<GSModels> Data;

	public List<GSModels> getData() {
		return Data;
	}
}
