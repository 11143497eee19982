/*
 * Top level of the news or notice list reply; Data holds the entries under the JSON key of the
 * same name.
 */
package com.calsalix.trendfinance.view.marke.okhttp.entity.neslist;

import java.util.List;

/**
 * 个股新闻/公告列表应答：{"Data":[{"ArtCode":"…","Title":"…","Date":"yyyy-MM-dd HH:mm"}]}
 */
public class ListNewsModels {
	private List<ListNewsModelsValue> Data;

	public List<ListNewsModelsValue> getData() {
		return Data;
	}
}
