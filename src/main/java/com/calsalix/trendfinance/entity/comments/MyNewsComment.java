package com.calsalix.trendfinance.entity.comments;

/**
 * 评论下的回复（与 ResultBean.LatestComment.NewsComment 同一结构）
 */
public class MyNewsComment extends ResultBean.LatestComment.NewsComment {
}
