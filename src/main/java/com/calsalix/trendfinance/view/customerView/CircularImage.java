package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as util.CircularImage, under the name some layouts and adapters use.
 */
public class CircularImage extends com.calsalix.trendfinance.util.CircularImage {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
