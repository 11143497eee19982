/*
 * Shows a web page in a WebView. Its URL and title come from the launching Intent's "uri" and
 * "name" extras, and a loading overlay covers it while each page loads. onCreate must call
 * GetInitValue before init, because init sets the title text and calls loadUrl with the values
 * GetInitValue stores. The second WebViewClient set in init replaces the first. It keeps link
 * navigation inside this WebView and shows fl_fragmen on page start and hides it on finish.
 * onResume re-applies the day or night colours after init has bound the views.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.tool.AppManager;

/**
 * 自定义跳转页面
 */
public class MyWeTiaozhunActivity extends FragmentActivity implements View.OnClickListener {
	
// webview
	private WebView webView;
	/**
	 * Null when the "uri" extra is absent.
	 */
	private String urlString;
//	绑定
	private ImageView iv_return_shangceng;
	private TextView tv_stock_name;
	private String nameString;
//	loading条
	private FrameLayout fl_fragmen;
//	最上面的
	private LinearLayout ll_top;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mywetiaozhuan);
		// Order matters: init reads urlString and nameString, which this call fills.
		GetInitValue();
		init();
	}
//	白天黑夜
	@Override
	protected void onResume() {
		super.onResume();
		IsDayorNight();
	}
	
	/**
	 * Called from onResume, which runs after onCreate, so fl_fragmen, ll_top and
	 * iv_return_shangceng are already bound here.
	 */
	private void IsDayorNight() {
		if (AboutController.getNightModle(this)) {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			iv_return_shangceng.setImageResource(R.drawable.fanhui_my);
		} else {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_top.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			iv_return_shangceng.setImageResource(R.drawable.fanhui_my_bai);
		}
	}
//	获取地址
	private void GetInitValue() {
		Intent intent=getIntent();
		urlString=intent.getStringExtra("uri");
		nameString=intent.getStringExtra("name");
	}

	private void init() {
		ll_top=(LinearLayout) findViewById(R.id.ll_top);
		
		fl_fragmen=(FrameLayout) findViewById(R.id.fl_fragmen);
		
		// Shown before the first load so the page area is covered until onPageFinished hides it.
		fl_fragmen.setVisibility(View.VISIBLE);
		iv_return_shangceng=(ImageView) findViewById(R.id.iv_return_shangceng);
		iv_return_shangceng.setOnClickListener(this);
		
		tv_stock_name=(TextView) findViewById(R.id.tv_stock_name);
		tv_stock_name.setText(nameString);

		webView = (WebView) findViewById(R.id.webView);
		// webviewclient 帮助WebView去处理一些页面控制和请求通知
		webView.setWebViewClient(new WebViewClient() {
			// 该方法在Webview完成加载页面时调用
			@Override
			public void onPageFinished(WebView view, String url) {
				Toast.makeText(getApplicationContext(), view.getTitle(), Toast.LENGTH_SHORT).show();
			};
		});
		// WebSettings复杂配置类
		WebSettings settings = webView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK: 只要本地有，无论是否过期，都加载
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(urlString);
		// LOAD_NO_CACHE: 不从缓存加载
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 设置加载过程回调对象，替换上面的 WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 重定向时继续在当前WebView中加载新的URL
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the URL here and returning true keeps redirects and link taps in this
				// WebView instead of handing them to another app.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the overlay when a page finishes; paired with onPageStarted, so every
				// navigation shows and then hides it.
				fl_fragmen.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			
		});

		WebSettings settings2 = webView.getSettings();
		// -----------------设置 JavaScript 请求-----------------------
		/**
		 * 设置 JavaScript 执行 ，WebView默认情况下是是不执行JavaScript 所以如果需要JavaScript来实现页面中的效果
		 * 我们一定要让WebView支持JavaScript
		 */
		settings2.setJavaScriptEnabled(true);

	}
//	摧毁
		protected void onDestroy() {
			AppManager.getInstance().killActivity(this);
			super.onDestroy();
		}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.iv_return_shangceng:
			// Closes through AppManager, the same call onDestroy makes.
			AppManager.getInstance().killActivity(this);
			break;
		 default:
			 break;
		 }
		
	}
}
