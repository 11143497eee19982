package com.calsalix.trendfinance.entity.comments;

/**
 * 某人某条新闻的评论（与 ResultBean.LatestComment 同一结构）
 */
public class MyLatestComments extends ResultBean.LatestComment {
}
