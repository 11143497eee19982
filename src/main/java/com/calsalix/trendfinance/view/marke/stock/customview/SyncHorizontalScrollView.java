/*
 * Adapts the library scroll view's listener to one that receives this subclass, so callers need no
 * cast. setOnScrollViewListener wraps the given listener and passes both events through unchanged.
 */
package com.calsalix.trendfinance.view.marke.stock.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.libs.view.optional.widget.MySyncHorizontalScrollView;

/**
 * MySyncHorizontalScrollView，监听回调里传的是本类
 */
public class SyncHorizontalScrollView extends MySyncHorizontalScrollView {
	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ScrollViewListener {
		void onScrollChanged(SyncHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

		void onTouchEvent(boolean type);
	}

	/**
	 * The wrapper calls l without checking it, so a non-null listener is required.
	 */
	public void setOnScrollViewListener(final ScrollViewListener l) {
		super.setOnScrollViewListener(new MySyncHorizontalScrollView.ScrollViewListener() {
			public void onScrollChanged(MySyncHorizontalScrollView v, int x, int y, int oldx, int oldy) {
				l.onScrollChanged(SyncHorizontalScrollView.this, x, y, oldx, oldy);
			}

			public void onTouchEvent(boolean type) {
				l.onTouchEvent(type);
			}
		});
	}
}
