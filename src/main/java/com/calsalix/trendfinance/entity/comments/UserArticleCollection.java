package com.calsalix.trendfinance.entity.comments;

/**
 * 用户收藏的文章
 */
public class UserArticleCollection {

	private String ArtId;

	public String getArtId() {
		return ArtId;
	}

	public void setArtId(String ArtId) {
		this.ArtId = ArtId;
	}
}
