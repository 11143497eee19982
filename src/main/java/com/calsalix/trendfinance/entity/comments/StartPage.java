/*
 * Start-page ad with image URL, link, title, resolution and sort key. Only ImgUrl and Link have
 * getters; Title, ResolutionRatio and Sort can be set but not read through this class.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 启动页广告
 */
public class StartPage {

	private String ImgUrl;
	private String Link;
	private String Title;
	private String ResolutionRatio;
	/**
	 * An int, so it stays 0 when not provided.
	 */
	private int Sort;

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String Link) {
		this.Link = Link;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setResolutionRatio(String ResolutionRatio) {
		this.ResolutionRatio = ResolutionRatio;
	}

	public void setSort(int Sort) {
		this.Sort = Sort;
	}
}
