/*
 * Adds a visible back area to the base player; it is looked up right after super because the base
 * constructor has already inflated the layout.
 */
package com.calsalix.trendfinance.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calsalix.trendfinance.R;

/**
 * 详情页的播放视图：多一个返回区（id rl_back，点击由页面处理）。
 */
public class JCVideoPlayerDetail extends JCVideoPlayer {

	public View rl_backLayout;

	public JCVideoPlayerDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		rl_backLayout = findViewById(R.id.rl_back);
		rl_backLayout.setVisibility(View.VISIBLE);
	}
}
