/*
 * Row of a comment list that extends LatestComment with a type, the replied-to nickname and
 * content, the article type and three parent fields. All added fields are strings with plain
 * accessors, so every check on Type or ArticleType is a string comparison.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 我的评论 / 评论我的 列表的一行：ResultBean.LatestComment 的字段（Id、UId、UNick、Content、CreateTime、
 * ArtId、ArtTitle）加上类型、被回复的内容和上级评论
 */
public class MyCommentBean extends ResultBean.LatestComment {

	/**
	 * Stored as received; this class does not check its values.
	 */
	private String Type;
	private String ReplyNick;
	private String ReplyContent;
	private String ArticleType;
	private String ParentUId;
	private String ParentNick;
	/**
	 * Kept as a string like the other ids, so an empty or null value is passed through unchanged.
	 */
	private String ParentCid;

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getReplyNick() {
		return ReplyNick;
	}

	public void setReplyNick(String ReplyNick) {
		this.ReplyNick = ReplyNick;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String ReplyContent) {
		this.ReplyContent = ReplyContent;
	}

	public String getArticleType() {
		return ArticleType;
	}

	public void setArticleType(String ArticleType) {
		this.ArticleType = ArticleType;
	}

	public String getParentUId() {
		return ParentUId;
	}

	public void setParentUId(String ParentUId) {
		this.ParentUId = ParentUId;
	}

	public String getParentNick() {
		return ParentNick;
	}

	public void setParentNick(String ParentNick) {
		this.ParentNick = ParentNick;
	}

	public String getParentCid() {
		return ParentCid;
	}

	public void setParentCid(String ParentCid) {
		this.ParentCid = ParentCid;
	}
}
