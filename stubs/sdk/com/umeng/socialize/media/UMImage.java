package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's UMImage (not the real SDK): a share thumbnail from a bitmap, a URL
 * or a drawable resource.
 */
public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
