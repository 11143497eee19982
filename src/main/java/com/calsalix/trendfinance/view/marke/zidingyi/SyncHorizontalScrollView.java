package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;

import com.libs.view.optional.widget.MySyncHorizontalScrollView;

/**
 * 自选列表的标题和内容同步横向滚动（MySyncHorizontalScrollView）
 */
public class SyncHorizontalScrollView extends MySyncHorizontalScrollView {
	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
