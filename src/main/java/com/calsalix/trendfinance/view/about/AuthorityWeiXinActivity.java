/*
 * Static text page: loads the shared text layout, fills it through XieYiActivity.showText with the
 * weixin_text string, and sets the action bar title.
 */
package com.calsalix.trendfinance.view.about;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

/**
 * 关注微信：公众号说明页（资源 weixin_text）
 */
public class AuthorityWeiXinActivity extends BaseViewPageActionBarActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_text_page);
		XieYiActivity.showText(this, R.string.weixin_text);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("关注微信");
	}
}
