/*
 * Horizontal scroll view that shows or hides two arrow images by scroll position, rechecked after
 * every layout and every scroll change.
 */
package com.calsalix.trendfinance.view.customerView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 新闻频道标签栏：左右还有未显示的标签时显示对应的箭头。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private ImageView leftImage;
	private ImageView rightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the two arrows are kept, and until this is called the arrow check does nothing.
	 */
	public void setSomeParam(RelativeLayout rl_nav, ImageView leftImage, ImageView rightImage,
			Activity activity) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow(l);
	}

	private void showAndHideArrow(int scrollX) {
		if (leftImage == null || getChildCount() == 0) {
			return;
		}
		// For example, content 800 wide in a 480 view gives 320: scrollX 0 hides the left arrow,
		// and 320 hides the right. Content narrower than the view gives a negative value and hides
		// both.
		int maxScroll = getChildAt(0).getWidth() - getWidth();
		leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(scrollX < maxScroll ? View.VISIBLE : View.GONE);
	}
}
