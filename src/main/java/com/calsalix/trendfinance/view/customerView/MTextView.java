/*
 * Plain TextView whose setMText only forwards to setText.
 */
package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字控件。
 */
public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMText(String text) {
		setText(text);
	}
}
