/*
 * Shows the user agreement, a text page whose body is the xieyi_text string, colored for day or
 * night mode.
 */
package com.calsalix.trendfinance.view.about;

import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

/**
 * 用户协议：标题栏加协议正文（资源 xieyi_text）
 */
public class XieYiActivity extends BaseViewPageActionBarActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_text_page);
		// Must run after setContentView above, because showText looks up views in that layout.
		showText(this, R.string.xieyi_text);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("用户协议");
	}

	/** 正文与日夜间颜色，关注微信页同用 */
	static void showText(BaseViewPageActionBarActivity page, int text) {
		// Any page passed here must have a tv_page_text and an ll_bottom_bg view in its current
		// layout.
		boolean night = AboutController.getNightModle(page);
		TextView tv = (TextView) page.findViewById(R.id.tv_page_text);
		tv.setText(text);
		tv.setTextColor(page.getResources().getColor(night ? R.color.information_listitem_text_night : R.color.text_main_watch));
		page.findViewById(R.id.ll_bottom_bg).setBackgroundColor(page.getResources().getColor(night
				? R.color.calendar_listitem_background_night : R.color.background));
	}
}
