package com.calsalix.trendfinance.view.customerView.myDialog;

import android.content.Context;
import android.webkit.WebView;

import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.TextSizeDialog;

/**
 * The article screens' name for TextSizeDialog (same constructor, same font setting).
 */
public class FontSizeDialog extends TextSizeDialog {

	public FontSizeDialog(Context context, int theme, WebView webview) {
		super(context, theme, webview);
	}
}
