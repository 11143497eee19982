/*
 * XListView with pull-to-refresh turned off at construction, leaving only pull-up loading.
 */
package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评论列表：只上拉加载更多，不下拉刷新。
 */
public class LatestCommentXListView extends XListView {

	/**
	 * Adds nothing, but lets listeners be typed against this class's name.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public LatestCommentXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}

	/** 结束加载，底部按 removeFooterView(int) 的规则设置 */
	public void setmFooterView(int height) {
		// For example, height 1 ends loading and collapses the footer, while 0 ends loading and
		// hides only the spinner.
		stopLoadMore();
		removeFooterView(height);
	}
}
