/*
 * Shows one news item or announcement in a WebView and adds share, font-size and reload controls.
 * onCreate reads the raw display size, binds views, loads the stored screen size, reads the Intent
 * extras, then configures and loads the WebView. This order matters: InitWebview uses ComeInType,
 * artCode and isshow from getData, and screenWidth/screenHeight from initWindow. Type 1 loads a
 * page keyed by the "webUrl" extra. Other types load a night or day page keyed by ArtCode and
 * isshow. Page start and finish toggle a loading overlay, and each finished page gets the chosen
 * font size. A load error shows a reload panel that reruns the setup sequence.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.umeng.UMShareManager;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.UtilTools;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.SwipeBackActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.TextSizeDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * 新闻、公告详情
 *
 */
public class NewsAndGongGaoDetalisActivity extends SwipeBackActivity
		implements View.OnClickListener {

	/**
	 * Set in InitWebview and used by settingFontSize from onPageFinished. It is assigned right
	 * after the client is attached, before any page can finish.
	 */
	private WebSettings settings;
	private String artCode;
	/**
	 * Stays -1 until getData, which sets it to exactly 1 or 0.
	 */
	private int ComeInType = -1;
	private WebView webView_Detail;
	private FrameLayout fl_fragmen;
	private LinearLayout ll_shangbu, ll_reload;
	private Button reload_btn;
	private ImageView iv_bianhua, iv_fanhui;
	private TextView iv_fenxiang;
	private LinearLayout ll_fanhui, ll_fenxiang, ll_zitishezhi,
			reload_linearlayout;
	/**
	 * Raw display size, read in onCreate and used only to pick the progress bar width in Initview.
	 */
	private int width, height;
	private String isshow;
	// 分享部分
	private String title;
	private String description;
	// 分享地址
	private String ShareUrl;
	private String image;
	private ProgressBar progressbar;
	private String textString;

	// 设置字体
	private int font_size = -1;
	/**
	 * Rebuilt on each tap of the font button and given the WebView so it can adjust the page.
	 */
	private TextSizeDialog fontDialog = null;// 字体设置对话框
	/**
	 * Set to 0–3 by settingFontSize, one value per size step it recognises.
	 */
	private int fontType = 1;// 字体类型(默认为1)

	// 获取屏幕尺寸
	private int screenWidth, screenHeight;

	/**
	 * Initview runs before getData and InitWebview because both need the bound views. initWindow
	 * runs before InitWebview because the default font size depends on the screen size.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.guanggaolayout);
		WindowManager wm = this.getWindowManager();

		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		Initview();
		initWindow();
		getData();
		InitWebview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IsDayorNight();
	}

	/**
	 * Called from onResume, and again after a reload, so a theme change is picked up. The WebView
	 * background itself is set in InitWebview.
	 */
	private void IsDayorNight() {
		if (AboutController.getNightModle(this)) {
			ll_shangbu.setBackgroundColor(getResources().getColor(
							R.color.text_background_deven_2));
			iv_fanhui
					.setImageResource(R.drawable.fanhui_my);
			iv_bianhua
					.setImageResource(R.drawable.zitishezhi);
			iv_fenxiang
					.setTextColor(getResources().getColor(
							R.color.video_list_tvsource_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_1));
			ll_fenxiang.setBackgroundColor(getResources().getColor(
					R.color.share_tv_night));

		} else {
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.tv_zixuan_mingcheng_hei));
			ll_fenxiang.setBackgroundColor(getResources().getColor(
					R.color.share_tv_day));
			ll_shangbu.setBackgroundColor(getResources().getColor(
					R.color.market_rb_textcolor_day));
			iv_fanhui
					.setImageResource(R.drawable.fanhui_my_bai);
			iv_bianhua
					.setImageResource(R.drawable.zitishezhi_bai);
			iv_fenxiang
					.setTextColor(getResources().getColor(
							R.color.zixuan_back_bai));

		}
	}

	/**
	 * Type 1 takes its code from "webUrl" and does not read isshow, so isshow keeps its earlier
	 * value. Any other value, including a missing extra (-1), is treated as type 0.
	 */
	private void getData() {
		Intent intent = getIntent();
		ComeInType = intent.getIntExtra("ComeInType", -1);
		if (ComeInType == 1) {
			artCode = intent.getStringExtra("webUrl");
			title = intent.getStringExtra("News_PaperTitle");
			description = intent.getStringExtra("News_PaperDescription");
			ComeInType = 1;
		} else {
			artCode = intent.getStringExtra("ArtCode");
			isshow = intent.getStringExtra("isshow");
			title = intent.getStringExtra("News_PaperTitle");
			description = intent.getStringExtra("News_PaperDescription");
			ComeInType = 0;
		}
	}

	/**
	 * Also called on reload. It rebinds the same views and reattaches the listeners, and it hides
	 * the reload panel again.
	 */
	private void Initview() {
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		ll_shangbu = (LinearLayout) findViewById(R.id.ll_shangbu);
		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_bianhua = (ImageView) findViewById(R.id.iv_bianhua);
		iv_fenxiang = (TextView) findViewById(R.id.iv_fenxiang);
		webView_Detail = (WebView) findViewById(R.id.webView_Detail);
		ll_zitishezhi = (LinearLayout) findViewById(R.id.ll_zitishezhi);
		ll_fenxiang = (LinearLayout) findViewById(R.id.ll_fenxiang);
		reload_btn = (Button) findViewById(R.id.reload_btn);
		ll_reload = (LinearLayout) findViewById(R.id.reload_linearlayout);
		ll_reload.setVisibility(View.GONE);
		ll_fenxiang.setOnClickListener(this);
		ll_zitishezhi.setOnClickListener(this);
		reload_btn.setOnClickListener(this);
		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		ll_fanhui.setOnClickListener(this);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressbar
				.getLayoutParams();
		// 按屏幕分辨率设置进度条宽度
		if (width == 1080 && height == 1920) {
			lp.width = 550;
		} else if (width == 720 && height == 1280) {
			lp.width = 300;
		} else if (width == 540 && height == 960) {
			lp.width = 200;
		} else if (width == 1152 && height == 1920) {
			lp.width = 480;
		} else {
			lp.width = 500;
		}
		progressbar.setLayoutParams(lp);

	}

	private void initFontSizePopupWindow() {
	}

	/**
	 * 初始化Webveiw
	 */

	private void InitWebview() {
		// Looks the WebView up again, so a reload works on the current view.
		webView_Detail = (WebView) findViewById(R.id.webView_Detail);
		// Type 1 loads the aspx page. Other types pick the night or day page and append isshow
		// ("1" news, "2" notices).
		if (ComeInType == 1) {
			// 拼接详情地址&Code
			webView_Detail
					.loadUrl("http://appapi.example/Web/NewsDetail.aspx?Code="
							+ artCode);
		} else {
			if (AboutController.getNightModle(this)) {
				// 拼接详情地址&Code
				webView_Detail
						.loadUrl("http://newsapi.example/AppAPiQTWeb/Stock/NewsBlackDetail.html?Code="+ artCode + "&isshow=" + isshow);
				// 夜间模式下的背景色
				webView_Detail.setBackgroundColor(Color.parseColor("#1d2228"));
			}else{
				// 拼接详情地址&Code
				webView_Detail
						.loadUrl("http://newsapi.example/AppAPiQTWeb/Stock/NewsDetail.html?Code="+ artCode + "&isshow=" + isshow);
				// 日间模式下的背景色
				webView_Detail.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
				
	 
		
		// Both specs are size 0 with mode UNSPECIFIED, letting the WebView measure at its natural
		// size.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED); 
		webView_Detail.measure(w,h); 
		



		new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				textString = title;
				// 不需要设置标题

			}
		};
		
		// shouldOverrideUrlLoading loads every link in this same WebView and returns true, so no
		// external browser is opened.
		webView_Detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// cancel() refuses the certificate, so a page with an SSL error fails to load
				// instead of continuing.
				handler.cancel(); 
				
			}
			
			
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// By this point InitWebview has filled font_size with the stored size or the 14/16
				// default. A size that settingFontSize does not list leaves the text unchanged.
				settingFontSize(font_size);
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the overlay for every page load, including links followed in the WebView.
				fl_fragmen.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Shows the reload panel. The overlay is hidden only by onPageFinished.
				ll_reload.setVisibility(View.VISIBLE);
			}
		});
		settings = webView_Detail.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// Stored steps 1–4 map to SMALLER, NORMAL, zoom 110 and zoom 120. Any other value keeps
		// the WebView default, and settingFontSize can override this later.
		int biaoshi = UtilTools.getNewListFontSize(getApplicationContext());
		if (biaoshi == 1) {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (biaoshi == 2) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (biaoshi == 3) {
			settings.setTextZoom(110);
		} else if (biaoshi == 4) {
			settings.setTextZoom(120);
		}

		font_size = NewsController.getNewListFontSize(NewsAndGongGaoDetalisActivity.this);
		// 0 means no stored size. With initWindow's defaults of 480 and 854 the screen counts as
		// small and gets 14; a larger stored size such as 1080x1920 gets 16.
		if (font_size == 0) {
			if (screenWidth <= 480 && screenHeight <= 854) {
				font_size = 14;
			} else {
				font_size = 16;
			}

		}
	}

	/**
	 * 初始化窗口
	 */
	private void initWindow() {
		// Uses defaults of 480 and 854 when the "screen" preferences hold no value, so a missing
		// entry falls into the small-screen class.
		screenWidth = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getContext(), "screen", "screenWidth", 480);
		screenHeight = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getContext(), "screen", "screenHeight", 854);
	}

	/**
	 * 设置字号
	 */
	public void settingFontSize(int size) {
		// Small screens map 10/12/14/16 and other screens map 14/16/18/20 onto SMALLER, NORMAL,
		// zoom 110 and zoom 120, with fontType 0–3. Example: a 1080x1920 screen with size 18 gives
		// zoom 110 and fontType 2.
		if (screenWidth <= 480 && screenHeight <= 854) {
			switch (size) {
			case 10:
				settings.setTextSize(WebSettings.TextSize.SMALLER);
				fontType = 0;
				break;
			case 12:
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				fontType = 1;
				break;
			case 14:
				settings.setTextZoom(110);
				fontType = 2;
				break;
			case 16:
				settings.setTextZoom(120);
				fontType = 3;
				break;

			default:
				break;
			}
		} else {
			switch (size) {
			case 14:
				settings.setTextSize(WebSettings.TextSize.SMALLER);
				fontType = 0;
				break;
			case 16:
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				fontType = 1;
				break;
			case 18:
				settings.setTextZoom(110);
				fontType = 2;
				break;
			case 20:
				settings.setTextZoom(120);
				fontType = 3;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// bitmap starts null and is set only in the share branch.
		Bitmap bitmap = null;
		switch (v.getId()) {
		// 分享
		case R.id.ll_fenxiang:
			// 分享地址
			ShareUrl = "http://m.news.example/app_" + artCode
					+ ".html?type=5";
			// When image is null or empty, the local logo is decoded. A non-empty image leaves
			// bitmap null, which then skips the share call below.
			if (image != null && !"".equals(image)) {
				bitmap = null;// 有网络图片时不加载本地图片
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo); // 返回本地图片
			}

			// 分享标题由固定文本和新闻标题组成

			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(ShareUrl)
					&& bitmap != null) {
				if (TextUtils.isEmpty(description)) {
					description = "";
				}
				UMShareManager
						.UMSendShare(this, "我正在看："
								+ title, ShareUrl,
								bitmap, description, null);
			}

			break;
		case R.id.ll_fanhui:
			AppManager.getInstance().killActivity(this);
			break;
		// 字体大小
		case R.id.ll_zitishezhi:
			showFontSizeDialog();
			break;
		case R.id.reload_btn:
		case R.id.reload_linearlayout:
			// With a connection, reruns the onCreate setup in the same order, then calls onResume
			// to reapply the theme colours. Without one, only a toast is shown.
			boolean connected = NetworkUtil
					.isNetworkConnected(NewsAndGongGaoDetalisActivity.this);
			if (connected) {
				Initview();
				initWindow();
				getData();
				InitWebview();
				onResume();
			} else {
				Toast.makeText(getApplicationContext(), R.string.wangluotishi,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void showFontSizeDialog() {
		// Passes the WebView so the dialog can change the page's text size directly.
		fontDialog = new TextSizeDialog(NewsAndGongGaoDetalisActivity.this,R.style.song_option_dialog,webView_Detail);
		fontDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to UMShareAPI so share screens can report back. super is not called.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

 
}
