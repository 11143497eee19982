/*
 * One row of a praise list: who praised (id, nickname), when, the content, the article type and
 * the article id.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 赞我的 列表的一行
 */
public class PraiseBean {

	private String Uid;
	private String UNick;
	/**
	 * The time is kept as text and is not parsed here.
	 */
	private String PraiseTime;
	private String Content;
	/**
	 * A string like ArticleType elsewhere, so comparisons are on text.
	 */
	private String ArticleType;
	private String ArtId;

	public String getUid() {
		return Uid;
	}

	public void setUid(String Uid) {
		this.Uid = Uid;
	}

	public String getUNick() {
		return UNick;
	}

	public void setUNick(String UNick) {
		this.UNick = UNick;
	}

	public String getPraiseTime() {
		return PraiseTime;
	}

	public void setPraiseTime(String PraiseTime) {
		this.PraiseTime = PraiseTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getArticleType() {
		return ArticleType;
	}

	public void setArticleType(String ArticleType) {
		this.ArticleType = ArticleType;
	}

	public String getArtId() {
		return ArtId;
	}

	public void setArtId(String ArtId) {
		this.ArtId = ArtId;
	}
}
