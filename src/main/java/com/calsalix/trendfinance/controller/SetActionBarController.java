package com.calsalix.trendfinance.controller;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用自定义布局替换ActionBar的内容。
 */
public class SetActionBarController {

	/** The view fills the bar; the home icon and the title are hidden. */
	public void setActionbar(View view, ActionBar actionBar) {
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
