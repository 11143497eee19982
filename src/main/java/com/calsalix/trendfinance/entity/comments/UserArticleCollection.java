/*
 * Saved article: id, title and type, all strings with plain accessors.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 用户收藏的文章
 */
public class UserArticleCollection {

	/**
	 * Kept as a string, so lookups by article id compare text.
	 */
	private String ArtId;
	private String ArtTitle;
	/** 1 新闻，2 视频，3 组图 */
	private String ArticleType;

	public String getArtId() {
		return ArtId;
	}

	public void setArtId(String ArtId) {
		this.ArtId = ArtId;
	}

	public String getArtTitle() {
		return ArtTitle;
	}

	public void setArtTitle(String ArtTitle) {
		this.ArtTitle = ArtTitle;
	}

	public String getArticleType() {
		return ArticleType;
	}

	public void setArticleType(String ArticleType) {
		this.ArticleType = ArticleType;
	}
}
