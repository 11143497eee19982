/*
 * Receives the bitmap requested from AsyncBitmapLoader along with its target view; the bitmap is
 * null when the download failed.
 */
package com.calsalix.trendfinance.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * AsyncBitmapLoader 下载完成的回调（在主线程上调用）
 */
public interface ImageCallBack {
	void imageLoader(ImageView imageView, Bitmap bitmap);
}
