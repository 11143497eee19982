/*
 * One comment's praise flag, praise count, reply count and a page of its replies.
 */
package com.calsalix.trendfinance.entity.comments;

import java.util.List;

/**
 * 一条评论的状态和一页回复
 */
public class ReplyResultBean {

	/**
	 * Typed as JsonNewsComment, so replies that share an Id are equal, which lets merged pages
	 * drop repeats.
	 */
	private List<JsonNewsComment> Replys;
	private String IsPraise;
	private String PraiseCount;
	/**
	 * The counts are strings and are not parsed here.
	 */
	private String ReplyCount;

	public List<JsonNewsComment> getReplys() {
		return Replys;
	}

	public void setReplys(List<JsonNewsComment> Replys) {
		this.Replys = Replys;
	}

	public String getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(String IsPraise) {
		this.IsPraise = IsPraise;
	}

	public String getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(String PraiseCount) {
		this.PraiseCount = PraiseCount;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String ReplyCount) {
		this.ReplyCount = ReplyCount;
	}
}
