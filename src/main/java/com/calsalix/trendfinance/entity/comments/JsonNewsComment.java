/*
 * Reply that adds its own id, author id and replied-to id to the base reply fields. equals and
 * hashCode both depend only on Id, which makes replies usable in sets and in duplicate checks.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 评论的一条回复：ResultBean.LatestComment.NewsComment 的字段加上 Id、UId、ReplyId
 */
public class JsonNewsComment extends ResultBean.LatestComment.NewsComment {

	private String Id;
	private String UId;
	private String ReplyId;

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

	/**
	 * ReplyId can only be set; this class has no getter for it.
	 */
	public void setReplyId(String ReplyId) {
		this.ReplyId = ReplyId;
	}

	/** 同一条回复（Id 相同）只算一次，Utils.addList 靠它去重 */
	@Override
	public boolean equals(Object o) {
		// A reply with a null Id equals only itself, so two replies that both lack an Id are both
		// kept.
		return this == o || o instanceof JsonNewsComment && Id != null && Id.equals(((JsonNewsComment) o).Id);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null Id, so it stays consistent with equals.
		return Id == null ? 0 : Id.hashCode();
	}
}
