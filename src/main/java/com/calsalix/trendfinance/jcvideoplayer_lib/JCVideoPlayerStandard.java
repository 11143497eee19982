/*
 * Base player plus a list position setter under two names; both store into listPosition, which
 * startPlay writes to start_video.
 */
package com.calsalix.trendfinance.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表行里的播放视图（也是全屏页的播放视图）。
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

	/**
	 * Context-only constructor, used by the full-screen page to build its player in code.
	 */
	public JCVideoPlayerStandard(Context context) {
		super(context);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始播放时记入 "paper"/"start_video" 的位置 */
	public void setListViewPosition(int position) {
		listPosition = position;
	}

	/** 同 setListViewPosition：列表的数据位置与行位置相同 */
	public void setListPosition(int position) {
		listPosition = position;
	}
}
