/*
 * Abstract Activity base that fixes the setup order: onCreate calls setContentView and then
 * initWidget, so views set up in the first are ready in the second.
 */
package com.calsalix.trendfinance.view.about;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：先 setContentView()，再 initWidget()。
 */
public abstract class MyBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initWidget();
	}

	/**
	 * No-argument hook, separate from Activity.setContentView(int), which subclasses call inside
	 * it.
	 */
	public abstract void setContentView();

	public abstract void initWidget();
}
