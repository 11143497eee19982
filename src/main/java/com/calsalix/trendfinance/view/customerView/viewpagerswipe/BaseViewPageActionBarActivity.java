/*
 * A base page with a custom title bar and swipe-back. onCreate installs the bar into the action
 * bar and colors its views for day or night mode. Only then does it call the setContentView() and
 * initWidget() hooks, so setActionBarTitle and setRightText already work inside them. Clicks on
 * both the back arrow and the right text go to onClick. onDestroy runs the setondestroy hook
 * before the framework teardown.
 */
package com.calsalix.trendfinance.view.customerView.viewpagerswipe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.SetActionBarController;

/**
 * 带标题栏的页面基类。
 * The bar (base_actionbar_list) goes into the action bar before the subclass's setContentView(),
 * which may look up its views; initWidget() follows. Subclasses call super.onClick(v), which
 * handles the back button.
 */
public class BaseViewPageActionBarActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout rl_actionbar;
	private TextView tv_actionbar_content;// 标题
	private ImageView iv_actionbar_left;// 返回按钮
	private TextView ab_right;

	/** 返回时交给上一页的结果，由 transferValue 设置 */
	private Intent resultIntent;
	private int resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SetActionBarController().setActionbar(getLayoutInflater().inflate(
				R.layout.base_actionbar_list, null), getActionBar());
		// The bar views must be reachable by findViewById once setActionbar has placed the
		// inflated layout, or the lookups below come back null.
		initActionBar();
		setContentView();
		initWidget();
	}

	public void setContentView() {
	}

	public void initWidget() {
	}

	private void initActionBar() {
		rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar_list);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content_list);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left_list);
		ab_right = (TextView) findViewById(R.id.ab_right);
		iv_actionbar_left.setOnClickListener(this);

		if (AboutController.getNightModle(this)) {
			rl_actionbar.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.dingbu_text_night));
			ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));
			// 178 of 255 dims the back arrow at night to about 70% opacity.
			iv_actionbar_left.setAlpha(178);
		} else {
			rl_actionbar.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
			ab_right.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left_list: // 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/** 返回(按键、返回按钮、滑动)时带上 transferValue 给的结果 */
	@Override
	public void onBackPressed() {
		// When transferValue was never called, no result is set and the caller gets the framework
		// default, RESULT_CANCELED.
		if (resultIntent != null) {
			setResult(resultCode, resultIntent);
		}
		super.onBackPressed();
	}

	public void setActionBarTitle(CharSequence title) {
		tv_actionbar_content.setText(title);
	}

	/** 标题栏右边的文字按钮，点击交给 onClick(R.id.ab_right) */
	public void setRightText(String text) {
		ab_right.setText(text);
		ab_right.setVisibility(View.VISIBLE);
		// The base switch ignores R.id.ab_right, so a subclass using this button must handle that
		// id in its own onClick.
		ab_right.setOnClickListener(this);
	}

	/**
	 * Each call adds one int extra and replaces the stored intent and code, e.g. two calls on the
	 * same intent keep both extras but only the last code.
	 */
	public void transferValue(Intent intent, int resultCode, String key, int value) {
		intent.putExtra(key, value);
		this.resultIntent = intent;
		this.resultCode = resultCode;
	}

	@Override
	protected void onDestroy() {
		// The hook runs while the activity is still intact, before super tears it down.
		setondestroy();
		super.onDestroy();
	}

	/** 页面销毁时的清理，子类覆盖 */
	public void setondestroy() {
	}
}
