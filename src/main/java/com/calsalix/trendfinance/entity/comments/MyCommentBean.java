package com.calsalix.trendfinance.entity.comments;

/**
 * 我的评论 / 评论我的 列表的一行
 */
public class MyCommentBean {

	private String Id;
	private String UId;
	private String UNick;
	private String CreateTime;
	private String Type;
	private String Content;
	private String ReplyNick;
	private String ReplyContent;
	private String ArtId;
	private String ArtTitle;
	private String ArticleType;
	private String ParentUId;
	private String ParentNick;
	private String ParentCid;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getUId() {
		return UId;
	}

	public void setUId(String UId) {
		this.UId = UId;
	}

	public String getUNick() {
		return UNick;
	}

	public void setUNick(String UNick) {
		this.UNick = UNick;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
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
