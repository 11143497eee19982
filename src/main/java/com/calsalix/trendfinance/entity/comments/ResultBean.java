/*
 * Comments for one article: a latest list, a hot list and the total count. Each LatestComment
 * carries its author, text, time, article, praise data and a nested list of NewsComment replies.
 * MyCommentBean, MyLatestComments and JsonNewsComment in this package extend the nested types.
 */
package com.calsalix.trendfinance.entity.comments;

import java.util.List;

/**
 * 文章的评论（最新评论、热门评论、评论数）
 */
public class ResultBean {

	/**
	 * Both lists hold the same LatestComment type, so one adapter row type can show either.
	 */
	private List<LatestComment> LatestComments;
	private List<LatestComment> HotComments;
	/**
	 * The count is text and may differ from the sizes of the two lists.
	 */
	private String CommentCount;

	public List<LatestComment> getLatestComments() {
		return LatestComments;
	}

	public void setLatestComments(List<LatestComment> LatestComments) {
		this.LatestComments = LatestComments;
	}

	public List<LatestComment> getHotComments() {
		return HotComments;
	}

	public void setHotComments(List<LatestComment> HotComments) {
		this.HotComments = HotComments;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String CommentCount) {
		this.CommentCount = CommentCount;
	}

	/**
	 * 一条评论及其前几条回复；排序为新的在前
	 */
	public static class LatestComment implements Comparable<LatestComment> {

		private String Id;
		private String UId;
		private String UNick;
		private String Content;
		/**
		 * compareTo reads this field, so it must be non-null for any comment that is sorted.
		 */
		private String CreateTime;
		private String ArtId;
		private String ArtTitle;
		private String IsPraise;
		private String PraiseCount;
		private String ReplyCount;
		/**
		 * Replies declared as the base NewsComment type; a list of that type can also hold
		 * subclass objects.
		 */
		private List<NewsComment> ReplyList;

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

		public String getContent() {
			return Content;
		}

		public void setContent(String Content) {
			this.Content = Content;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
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

		public List<NewsComment> getReplyList() {
			return ReplyList;
		}

		public void setReplyList(List<NewsComment> ReplyList) {
			this.ReplyList = ReplyList;
		}

		@Override
		public int compareTo(LatestComment another) {
			// The arguments are reversed to get newest first, e.g. this "T09:00:00" against
			// another "T10:00:00" gives a positive result, so this sorts after. The comparison is
			// on text, so it matches time order only when all values share one fixed-width format,
			// and a null CreateTime throws.
			return another.CreateTime.compareTo(CreateTime);
		}

		/**
		 * 评论下的一条回复
		 */
		public static class NewsComment {

			private String UNick;
			private String ReplyNick;
			private String Content;

			public String getUNick() {
				return UNick;
			}

			public void setUNick(String UNick) {
				this.UNick = UNick;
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
		}
	}
}
