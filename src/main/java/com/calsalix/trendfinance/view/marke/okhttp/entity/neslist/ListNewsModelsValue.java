/*
 * One list entry whose fields mirror the JSON keys; Date stays as raw text and is not parsed.
 */
package com.calsalix.trendfinance.view.marke.okhttp.entity.neslist;

/**
 * 一条个股新闻或公告
 */
public class ListNewsModelsValue {
	private String ArtCode;
	private String Title;
	private String Date;

	public String getArtCode() {
		return ArtCode;
	}
	public String getTitle() {
		return Title;
	}
	public String getDate() {
		return Date;
	}
}
