package com.calsalix.trendfinance.entity.comments;

/**
 * 评论的一条回复
 */
public class JsonNewsComment {

	private String Id;
	private String UId;
	private String UNick;
	private String ReplyId;
	private String ReplyNick;
	private String Content;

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

	public String getReplyId() {
		return ReplyId;
	}

	public void setReplyId(String ReplyId) {
		this.ReplyId = ReplyId;
	}

	public String getReplyNick() {
		return ReplyNick;
	}

	public void setReplyNick(String ReplyNick) {
		this.ReplyNick = ReplyNick;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	/** 同一条回复（Id 相同）只算一次，Utils.addList 靠它去重 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof JsonNewsComment && Id != null && Id.equals(((JsonNewsComment) o).Id);
	}

	@Override
	public int hashCode() {
		return Id == null ? 0 : Id.hashCode();
	}
}
