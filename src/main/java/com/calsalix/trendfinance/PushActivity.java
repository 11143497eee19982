/*
 * Shows one web page, whose URL arrives as the "link" Intent extra, in a WebView that keeps all
 * navigation in-app. setContentView runs getIntents, initView, dayOrNightSetting and initData in
 * that order, because each later step reads the link field or the views that an earlier step
 * fills. MyWebViewClient swaps the loading frame and the WebView at each page start and finish. It
 * also arms a 15-second Timer whose task posts message 1 to mHandler, which shows the reload panel
 * if the page is still under 100 percent progress. Tapping the reload panel retries the load when
 * the network is up.
 */
package com.calsalix.trendfinance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class PushActivity extends BaseViewPageActionBarActivity {

	private WebView webview_push;
	private String link;

	/**
	 * A fresh client is made at setup and again on each reload tap, and its callbacks all write
	 * the shared timer field.
	 */
	private MyWebViewClient webViewClient;

	/** 进度条 */
	private ProgressBar mprogressbar;

	/** reload */
	private LinearLayout reload_linearlayout;
	private ImageView reload_image;

	/** 边框 */
	private FrameLayout fl_fragmen;

	/** 定时器 */
	private Timer timer;
	/**
	 * Delay in milliseconds before the timeout check runs, counted from each page start (15
	 * seconds).
	 */
	private long timeout = 15000;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_push);

		// 获取Intent
		getIntents();

		// 控件初始化
		initView();

		// 白天黑夜模式设置
		dayOrNightSetting();

		// View填充数据
		initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// 设置标题
		setActionBarTitle("推荐");
	}

	/** View填充数据 */
	private void initData() {
		// 判断当前网络
		if (NetworkUtil.isNetworkConnected(PushActivity.this)) {
			// 判断Intent是否带有数据
			if (link != null && !link.isEmpty()) {
				Log.i("test", "link adver" + link);
				// The WebView stays hidden until onPageFinished shows it, so the loading frame
				// made visible in initView covers the wait.
				webview_push.loadUrl(link);
			} else {
				// With a network but a missing or empty link, nothing loads, no page callback
				// fires, and the loading frame stays on screen.
				Toast.makeText(PushActivity.this, "获取链接失败！", Toast.LENGTH_LONG).show();
			}
		} else {
			// 没有网络，显示刷新界面，加载失败
			fl_fragmen.setVisibility(View.GONE);
			// When offline at start, the loading frame is swapped for the reload panel, whose tap
			// handler in onClick retries the load.
			reload_linearlayout.setVisibility(View.VISIBLE);
		}

	}

	/** 控件初始化 */
	private void initView() {

		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.VISIBLE);
		// reload
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		// reload_image
		reload_image = (ImageView) findViewById(R.id.reload_image);
		// 进度条
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		// 实例化WebView
		webview_push = (WebView) findViewById(R.id.webview_push);
		// Hidden until the first onPageFinished, so a half-drawn page never shows under the
		// loading frame.
		webview_push.setVisibility(View.GONE);

		// Web设置
		webViewSetting();

	}

	/** Web设置 */
	private void webViewSetting() {
		// 设置WebView可以直接调用JavaScript代码
		webview_push.getSettings().setJavaScriptEnabled(true);

		// 重写WebViewClient，避免使用浏览器打开
		webViewClient = new MyWebViewClient();
		webview_push.setWebViewClient(webViewClient);

	}

	/** 白天黑夜模式设置 */
	private void dayOrNightSetting() {
		// The night setting is read only here, during setContentView, and picks the dark
		// backgrounds and the night loading animation.
		if (AboutController.getNightModle(getApplicationContext())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			webview_push.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

			// 设置进度条样式
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			webview_push.setBackgroundColor(getResources().getColor(
					R.color.white));

			// 设置进度条样式
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame));
		}
	}

	/** 获取Intent */
	private void getIntents() {
		Intent intent = getIntent();
		// Null when the extra is absent, and initData checks for that before loading.
		link = intent.getStringExtra("link");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PushActivity");
		MobclickAgent.onResume(PushActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PushActivity");
		MobclickAgent.onPause(PushActivity.this);
	}

	@Override
	protected void onDestroy() {
		// The timer is still null if no page ever started.
		if (timer != null) {
			timer.cancel();
		}
		// Removes a timeout message that is still queued, so handleMessage does not change views
		// after destruction.
		mHandler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reload_linearlayout:

			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
				// Each retry uses a new client, and its onPageStarted replaces any earlier Timer.
				webViewClient = new MyWebViewClient();
				webview_push.setWebViewClient(webViewClient);

				webview_push.loadUrl(link);
			} else {
				Toast.makeText(PushActivity.this, "请求数据失败！", Toast.LENGTH_SHORT)
						.show();
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	// Handler定时任务
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求超时-显示刷新
			case 1:
				// 当前页面webview还未加载完成，不在刷新
				if (webview_push != null && webview_push.getProgress() < 100) {
					fl_fragmen.setVisibility(View.GONE);
					reload_linearlayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 所有链接跳转都在webview里面打开
			view.loadUrl(url);
			// Returning true tells the WebView that the app handled the URL, and the explicit
			// loadUrl opens it in this same view.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start, including links re-routed by shouldOverrideUrlLoading, cancels the
			// previous Timer, creates a new one and stores it in the same field for onPageFinished.
			webview_push.setVisibility(View.GONE);
			fl_fragmen.setVisibility(View.VISIBLE);

			super.onPageStarted(view, url, favicon);

			// 初始化时间控制器
			if (timer != null) {
				timer.cancel();
			}
			// The local reference lets the task cancel its own Timer even after the field points
			// to a newer one.
			final Timer pageTimer = new Timer();
			timer = pageTimer;
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// 启动handler事务
					Message msg = new Message();
					msg.what = 1;
					// A TimerTask runs on the Timer's background thread, so the view changes are
					// handed to mHandler on the main thread.
					mHandler.sendMessage(msg);

					// 关闭定时器
					pageTimer.cancel();
					// 提高内存清理效率
					pageTimer.purge();
				}
			};
			pageTimer.schedule(tt, timeout);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webview_push.setVisibility(View.VISIBLE);
			fl_fragmen.setVisibility(View.GONE);

			// Cancelling here drops the pending task, so a page that finishes within 15 s never
			// brings up the reload panel.
			if (timer != null) {
				// 关闭定时器
				timer.cancel();
				// 提高内存清理效率
				timer.purge();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error shows the reload panel at once, without waiting for the timeout.
			fl_fragmen.setVisibility(View.GONE);
			reload_linearlayout.setVisibility(View.VISIBLE);
		}

	}

}
