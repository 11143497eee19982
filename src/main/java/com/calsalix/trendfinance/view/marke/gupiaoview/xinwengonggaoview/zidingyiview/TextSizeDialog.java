/*
 * A bottom dialog that changes the text size of a given WebView and stores the choice. onCreate
 * inflates the layout, binds views, applies day or night colours, attaches the radio-group
 * listener, and then sizes the window and checks the saved option. The listener is attached before
 * initDialog checks the saved button. If that button was not already checked, the initial check
 * runs settingFontSize too, which re-applies and re-saves the stored size. Stored values 0 to 3
 * double as child indexes in rg_font.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.util.Utils;

/**
 * 文本设置界面
 */

public class TextSizeDialog extends Dialog {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Package-private view fields, bound in initView and read by the styling and selection
	 * methods.
	 */
	LinearLayout text_set_bg;
	TextView tv_font_size_text1;
	ImageView iv_font_size_icon;
	TextView tv_font_size_finish;
	RadioGroup rg_font_set;
	RadioButton rb_small, rb_middle, rb_big, rb_large;
	/**
	 * Only assigned by the three-argument constructor; settingFontSize changes its settings.
	 */
	WebView webview;

	/**
	 * Handles only the finish text; the radio buttons are handled through the group's
	 * checked-change listener instead.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_font_size_finish:
				dismiss();
				break;
			}
		}
	};

	/**
	 * Keeps context and the target WebView for later use in onCreate and the helper methods.
	 */
	public TextSizeDialog(Context context, int theme, WebView webview) {
		super(context, theme);
		this.context = context;
		this.webview = webview;
	}

	public TextSizeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_text_font_size);
		initView();
		dayOrNightSetting();
		click();
		initDialog();
	}

	private void initView() {
		text_set_bg = (LinearLayout) findViewById(R.id.text_set_bg);
		tv_font_size_text1 = (TextView) findViewById(R.id.tv_font_size_text1);
		iv_font_size_icon = (ImageView) findViewById(R.id.iv_font_size_icon);

		tv_font_size_finish = (TextView) findViewById(R.id.tv_font_size_finish);
		tv_font_size_finish.setOnClickListener(clickListener);

		rg_font_set = (RadioGroup) findViewById(R.id.rg_font);
		rb_small = (RadioButton) findViewById(R.id.rb_small);
		rb_middle = (RadioButton) findViewById(R.id.rb_middle);
		rb_big = (RadioButton) findViewById(R.id.rb_big);
		rb_large = (RadioButton) findViewById(R.id.rb_large);
	}

	private void click() {

		// Fires both for user taps and for the programmatic check in initDialog, because it is
		// attached first.
		rg_font_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				settingFontSize(checkedId);
			}
		});
	}

	/**
	 * 设置字体大小
	 */
	private void settingFontSize(int checkedId) {
		// Options map to stored types 0 to 3 in order. The first two use the preset TextSize
		// values, and the last two set text zoom directly to 110 and 120 percent; both calls
		// change the same zoom.
		switch (checkedId) {
		case R.id.rb_small:
			// Re-applies the day or night background to just the chosen button.
			setButtonMode(rb_small);
			webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			NewsController.setNewsListFontType(context, 0);
			break;
		case R.id.rb_middle:
			setButtonMode(rb_middle);
			webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			NewsController.setNewsListFontType(context, 1);
			break;
		case R.id.rb_big:
			setButtonMode(rb_big);
			webview.getSettings().setTextZoom(110);
			NewsController.setNewsListFontType(context, 2);
			break;
		case R.id.rb_large:
			setButtonMode(rb_large);
			webview.getSettings().setTextZoom(120);
			NewsController.setNewsListFontType(context, 3);
			break;
		}
	}

	private void setButtonMode(RadioButton r) {

		// The night flag is read again on each change, so the button style follows the current
		// mode.
		if (AboutController.getNightModle(context)) {
			r.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
		} else {
			r.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
		}
	}

	private void initDialog() {
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;

		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Multiplying by 1.0 gives the full screen width, e.g. 1080 px stays 1080.
		lp.width = (int) (d.widthPixels * 1.0);

		// Fixed height of 112 dp converted to pixels for the current screen.
		lp.height = Utils.dip2px(MyApplication.getInstance(), 112.0F);

		// Attributes are applied before the saved option is checked. The stored type 0 to 3 is
		// then used directly as the child index, e.g. 2 checks the third radio button.
		dialogWindow.setAttributes(lp);

		// 设置选中样式
		int font_type = NewsController.getNewListFontType(MyApplication.getInstance());
		((RadioButton) rg_font_set.getChildAt(font_type)).setChecked(true);

	}

	private void dayOrNightSetting() {
		// Both branches style every themed view, so a mode change fully overwrites the previous
		// look; in day mode the icon is fully opaque at alpha 255.
		if (AboutController.getNightModle(context)) {
			text_set_bg.setBackgroundColor(context.getResources().getColor(R.color.news_text_set_bg));
			tv_font_size_text1.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			iv_font_size_icon.setAlpha(178);// 约 70% 不透明

			rb_small.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_middle.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_big.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_large.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));

			tv_font_size_finish.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tv_font_size_finish.setBackground(context.getResources().getDrawable(R.drawable.font_size_style2_night));

		} else {
			text_set_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
			tv_font_size_text1.setTextColor(context.getResources().getColor(R.color.flash_titletext_down));
			iv_font_size_icon.setAlpha(255);

			rb_small.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
			rb_middle.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
			rb_big.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
			rb_large.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));

			tv_font_size_finish.setTextColor(context.getResources().getColor(R.color.flash_titletext_down));
			tv_font_size_finish.setBackground(context.getResources().getDrawable(R.drawable.font_size_style2));

		}
	}
}
