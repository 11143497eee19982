/*
 * Shows one news article: the body is a WebView page built from the article id, and a header above
 * it is filled from intent extras and then from the article JSON fetched through NewsController.
 * Raw JSON and a per-mode "page finished" flag are cached in SharedPreferences under the article
 * id, so a later visit can replay the JSON into the handler without a network call. WebView
 * callbacks, a load timeout Timer and the JavaScript bridge all post numbered messages to one
 * Handler, which does the UI work on the main thread. Injected scripts route taps on page images
 * and links back to an image gallery or a market detail screen. Share rows build a mobile article
 * URL from the same id.
 */
package com.calsalix.trendfinance.view.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.flash.Flash_News;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.umeng.UMShareManager;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.customerView.MTextView;
import com.calsalix.trendfinance.view.customerView.myDialog.FontSizeDialog;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.SwipeBackActivity;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**资讯内容添加分享功能
 */
public class NewsCommentPage extends SwipeBackActivity implements View.OnClickListener {
	private TextView tv_actionbar_content;
	private MTextView tv_title;
	private TextView tv_datailed_date;
	private TextView tv_datailed_yuedu;
	private ImageView news_text_icon;
	private TextView tv_news_source;
	private TextView ab_right;
	private RelativeLayout rl_exit;
	private ImageView iv_actionbar_right;
	private ImageView iv_actionbar_left;
	/**
	 * Optional list item passed as the "news_list" extra; setTitleData reads it only to choose
	 * which single label or badge to show.
	 */
	private News_Bean news_List;
	private AnimationDrawable animLoading;
	private LinearLayout ll_no_net;
	private TextView tv_class_a;
	private TextView tv_class_b;
	private ImageView im_class_c;
	private RelativeLayout rl_news_title;
	private RelativeLayout rl_actionbar;
	/**
	 * Null when the caller passed no title; handlerMethod1 then takes the title from the fetched
	 * article.
	 */
	private String News_PaperTitle;
	private String News_PaperDate;
	private String News_PaperSource;
	private String News_PaperVisit;
	/**
	 * Holds the raw "News_paperId" extra, and after getIntents only the joined digits of the
	 * article id; this value is also the SharedPreferences key for the cached JSON and the loaded
	 * flags.
	 */
	private String News_ReferUrl;
	private RelativeLayout activity_news_page;
	private WebView webview;
	private RelativeLayout rl_below_webview;
	private RelativeLayout fl_fragmen;
	private ImageView iv_loading;
	private TextView tv_fenxiang;
	private View view_line;
	private RelativeLayout news_comment_headview;
	private ImageView im_wxcircle;
	private ImageView im_weixin;
	private ImageView im_qq;
	private ImageView im_qzone;
	private TextView tv_share;
	private View view_line_left;
	private View view_line_right;
	private TextView tv_wxcircle;
	private TextView tv_weixin;
	private TextView tv_qq;
	private TextView tv_qzone;
	/**
	 * Article id digits used in the page URL; stays null when no digit run is found in
	 * News_ReferUrl.
	 */
	private String link=null;
	/**
	 * Full page URL for the current day/night mode; MyWebViewClient also compares link hosts
	 * against it.
	 */
	private String linkString=null;
	/**
	 * Parsed article from the latest message 1; stays null until data arrives, and image taps and
	 * sharing do nothing while it is null.
	 */
	private Flash_News flash_News;
	/**
	 * Font choice read in webviewSetting and applied after each page finishes; 1 is the normal
	 * size.
	 */
	private int font_type=1;
	//加载url超时时间
	private long timeout = 15000;
	/**
	 * Timer of the current page load; each onPageStarted replaces it and onPageFinished cancels
	 * it, so at most one timeout is pending.
	 */
	private Timer timer;
	private AsyncBitmapLoader asyn;
    /**
     * Handler on the main thread; its codes are -1 for a network error toast, 1 for article JSON,
     * 15 for a tapped image URL and 16 for the load timeout.
     */
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				handlerMethodn1(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case 15:
				handlerMethod15(msg);
				break;
			case 16:
				handlerMethod16(msg);
				break;
			default:
				break;
			}
		};
		// Fires 15 s after a load started; if the WebView has not reached 100% progress, the
		// no-network layer replaces the page.
		private void handlerMethod16(Message msg) {
			if (webview!=null &&webview.getProgress() < 100) {
				noNet();
			}
		}
		// Opens the image gallery only when online and the article is loaded; it passes the whole
		// image string and the position Utils derives from it and the tapped URL.
		private void handlerMethod15(Message msg) {
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				Intent intent=new Intent();
				String img=msg.obj.toString();
				if (flash_News!=null) {					
					String img1 = flash_News.getArt_Image();
					intent.putExtra("image", img1);
					int location=Utils.getNewsImageLocation(img1,img);
					intent.putExtra("location", location);
					intent.setClass(NewsCommentPage.this, NewsImageViewPagerActivity.class);
					startActivity(intent);
				}
			}
		}
		// Shows the network error toast.
		private void handlerMethodn1(Message msg) {
			ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
		}
		private void handlerMethod1(Message msg) {
				// Handles JSON coming from either the network or the cache replay in getIntents;
				// storing it first makes the next visit able to skip the fetch.
				String result=msg.obj.toString();
				//存储数据
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news", News_ReferUrl, result);
				Log.i("test", "xinwen result"+result);
				flash_News = JsonUtil.getFlasNews(result);
				Log.e("test",  "xinwen flash_News"+String.valueOf(flash_News));
				// An article without a non-empty code leaves the header as set from the intent
				// extras.
				if (flash_News!=null && flash_News.getArt_Code()!=null && !"".equals(flash_News.getArt_Code())) {
					// Only fills the title when no title came with the intent, so a passed title
					// is never overwritten.
					if (News_PaperTitle==null) {
						News_PaperTitle =flash_News.getArt_Title();
						tv_title.setMText(News_PaperTitle);
						// Keeps the icon square and matched to the title: for a 60 px tall title
						// at density 2, delta is 16 px and the icon becomes 44 by 44.
						tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
							
							@Override
							public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) {
								int height = bottom - top;

								ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
								int delta = Utils.dip2px(getApplicationContext(), 8);
								para.height = height - delta;
								para.width = height - delta;
								news_text_icon.setLayoutParams(para);
									
							}
						});
					}
					// Empty text or the literal string "null" from the server both fall back to
					// the fixed source name.
					if (News_PaperSource==null && flash_News!=null) {
						if("".equals(flash_News.getArt_Media_Name())||"null".equals(flash_News.getArt_Media_Name())){
							tv_news_source.setText("中金网");
						}else{
							tv_news_source.setText(flash_News.getArt_Media_Name());
						}
					}
					// The date is always replaced by the article's show time, converted from UTC
					// and cut to minutes; a parse failure only logs and keeps the date shown
					// before.
					try {
						/**
						 * 设置时间
						 */
						tv_datailed_date.setText(WhatDayUtil.stringToString(Utils.formatUTCTime(flash_News.getArt_ShowTime()),
								 "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Log.i("test", "biaoti tupian="+flash_News.getArt_OriginalTitle());
					// The original title field is used as an image URL for the header icon.
					if (!"".equals(flash_News.getArt_OriginalTitle())) {
						news_text_icon.setVisibility(View.VISIBLE);
						// loaderBitmap may hand back a ready bitmap at once; otherwise the
						// callback sets the image later and dims it to alpha 179.
						Bitmap bitmap=asyn.loaderBitmap(news_text_icon, flash_News.getArt_OriginalTitle(), 
								new ImageCallBack() {
									@Override
									public void imageLoader(ImageView imageView, Bitmap bitmap) {
										if (bitmap != null) {
											imageView.setImageBitmap(bitmap);
											imageView.setAlpha(179);
										}
									}
								}
								, 0);
						if (bitmap!=null) {
							news_text_icon.setImageBitmap(bitmap);
						}
					}
				}
		}
	};
	/**
	 * Recreated on each tap of the right action bar icon.
	 */
	private FontSizeDialog fontDialog=null;
	/**
	 * initView must run first because every later step reads the views it looks up; getIntents
	 * then starts loading and fills the header from the extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_page);
		//友盟统计
		MobclickAgent.onEvent(this, "NewsCommentActivity");
		initView();
		getIntents();
		webviewSetting();
		setViewData();
		setTitleData();
		initActionBar();
	}
	/**
	 * Reads the background again here because dayOrNightSetting swaps iv_loading's drawable after
	 * initView took the first one, so the new animation is the one started.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loading animation and any pending timeout so the timer thread cannot post
		// message 16 after the screen is gone.
		if (animLoading!=null) {
			animLoading.stop();
		}
		if (timer!=null) {
			timer.cancel();
		}
	}
	/**
	 * Looks up all views and registers this activity as click listener for the retry layer, share
	 * button and four share rows; the keyword row starts hidden.
	 */
	private void initView() {
		asyn=new AsyncBitmapLoader(this);
		activity_news_page=(RelativeLayout) findViewById(R.id.activity_news_page);
		tv_datailed_yuedu=(TextView)findViewById(R.id.tv_datailed_yuedu_head);
		tv_title=(MTextView)findViewById(R.id.tv_datailed_title_head);
		tv_datailed_date=(TextView)findViewById(R.id.tv_datailed_date_head);
		tv_news_source=(TextView)findViewById(R.id.tv_news_source_head);
		news_text_icon=(ImageView)findViewById(R.id.news_text_icon_head);
		rl_news_title=(RelativeLayout)findViewById(R.id.rl_title);
		tv_class_a=(TextView)findViewById(R.id.tv_class_a);
		tv_class_b=(TextView)findViewById(R.id.tv_class_b);
		im_class_c=(ImageView)findViewById(R.id.im_class_c);
		webview=(WebView)findViewById(R.id.webview);
		rl_below_webview=(RelativeLayout)findViewById(R.id.rl_below_webview);
		fl_fragmen=(RelativeLayout)findViewById(R.id.fl_fragmen);
		iv_loading=(ImageView)findViewById(R.id.iv_loading);
		// Assumes the layout gives iv_loading an AnimationDrawable background; the cast fails
		// otherwise.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		ll_no_net.setOnClickListener(this);
		reload_text2=(TextView) findViewById(R.id.reload_text2);
		reload_image=(ImageView) findViewById(R.id.reload_image);
		tv_fenxiang=(TextView)findViewById(R.id.tv_fenxiang);
		view_line = (View) findViewById(R.id.view_line);
		tv_fenxiang.setOnClickListener(this);
		news_comment_headview=(RelativeLayout)findViewById(R.id.rl_comment_headview);
		tv_share=(TextView)findViewById(R.id.tv_share);
		view_line_left = (View) findViewById(R.id.view_line_left);
		view_line_right = (View) findViewById(R.id.view_line_right);
		im_wxcircle=(ImageView)findViewById(R.id.im_wxcircle_head);
		im_weixin=(ImageView)findViewById(R.id.im_weixin_head);
		im_qq=(ImageView)findViewById(R.id.im_qq_head);
		im_qzone=(ImageView)findViewById(R.id.im_qzone_head);
		tv_wxcircle=(TextView)findViewById(R.id.tv_wxcircle_head);
		tv_weixin=(TextView)findViewById(R.id.tv_weixin_head);
		tv_qq=(TextView)findViewById(R.id.tv_qq_head);
		tv_qzone=(TextView)findViewById(R.id.tv_qzone_head);
		findViewById(R.id.ll_wxcircle_head).setOnClickListener(this);
		findViewById(R.id.ll_weixin_head).setOnClickListener(this);
		findViewById(R.id.ll_qq_head).setOnClickListener(this);
		findViewById(R.id.ll_qzone_head).setOnClickListener(this);
		tv_keyword1=(TextView)findViewById(R.id.tv_keyword1);
		tv_keyword2=(TextView)findViewById(R.id.tv_keyword2);
		tv_keyword3=(TextView)findViewById(R.id.tv_keyword3);
		im_keyword = (ImageView)findViewById(R.id.im_keyword);
		rl_keyword =  (RelativeLayout)findViewById(R.id.rl_keyword);
		rl_keyword.setVisibility(View.GONE);
		// Called last because it colors views that are looked up just above.
		dayOrNightSetting();
	}
	private TextView reload_text2;
	private ImageView reload_image;
	private RelativeLayout rl_keyword;
	private TextView tv_keyword1;
	private TextView tv_keyword2;
	private TextView tv_keyword3;
	private ImageView im_keyword;
	/**
	 * Applies one of two fixed color sets to the page, header, share rows and keyword views; night
	 * mode also dims the share and keyword icons by alpha.
	 */
	private void dayOrNightSetting(){
		/**
		 * 根据白天黑夜来设置
		 */
		if (AboutController.getNightModle(this)) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			ll_no_net.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			activity_news_page.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
			webview.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
			news_comment_headview.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			rl_news_title.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
			tv_title.setTextColor(getResources().getColor(R.color.hq_text_night));
			tv_news_source.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
			tv_datailed_date.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
			tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
			tv_share.setTextColor(getResources().getColor(R.color.tv_share_night));
			view_line_left.setBackgroundColor(getResources().getColor(R.color.line_share_night));
			view_line_right.setBackgroundColor(getResources().getColor(R.color.line_share_night));
			im_wxcircle.setAlpha(125);
			im_weixin.setAlpha(125);
			im_qq.setAlpha(125);
			im_qzone.setAlpha(125);
			tv_wxcircle.setTextColor(getResources().getColor(R.color.share_text_night));
			tv_weixin.setTextColor(getResources().getColor(R.color.share_text_night));
			tv_qq.setTextColor(getResources().getColor(R.color.share_text_night));
			tv_qzone.setTextColor(getResources().getColor(R.color.share_text_night));
			tv_keyword1.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
			tv_keyword1.setTextColor(getResources().getColor(R.color.keyword_text_night));
			tv_keyword2.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
			tv_keyword2.setTextColor(getResources().getColor(R.color.keyword_text_night));
			tv_keyword3.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
			tv_keyword3.setTextColor(getResources().getColor(R.color.keyword_text_night));
			im_keyword.setAlpha(77);
			tv_fenxiang.setBackgroundColor(getResources().getColor(R.color.share_tv_night));
			tv_fenxiang.setTextColor(getResources().getColor(R.color.share_tv_wenzi_night));
			view_line.setBackgroundColor(getResources().getColor(R.color.share_xian_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			tv_share.setTextColor(getResources().getColor(R.color.tv_share_day));
			view_line_left.setBackgroundColor(getResources().getColor(R.color.line_share_day));
			view_line_right.setBackgroundColor(getResources().getColor(R.color.line_share_day));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			activity_news_page.setBackgroundColor(getResources().getColor(R.color.white));
			ll_no_net.setBackgroundColor(getResources().getColor(R.color.white));
			webview.setBackgroundColor(getResources().getColor(R.color.white));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.white));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
			news_comment_headview.setBackgroundColor(getResources().getColor(R.color.white));
			rl_news_title.setBackgroundColor(getResources().getColor(R.color.white));
			tv_title.setTextColor(getResources().getColor(R.color.lable_text_background4));
			tv_news_source.setTextColor(getResources().getColor(R.color.market_text_bai));
			tv_datailed_date.setTextColor(getResources().getColor(R.color.market_text_bai));
			tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.market_text_bai));
			im_wxcircle.setAlpha(255);
			im_weixin.setAlpha(255);
			im_qq.setAlpha(255);
			im_qzone.setAlpha(255);
			tv_wxcircle.setTextColor(getResources().getColor(R.color.share_text_bai));
			tv_weixin.setTextColor(getResources().getColor(R.color.share_text_bai));
			tv_qq.setTextColor(getResources().getColor(R.color.share_text_bai));
			tv_qzone.setTextColor(getResources().getColor(R.color.share_text_bai));
			tv_keyword1.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
			tv_keyword1.setTextColor(getResources().getColor(R.color.keyword_text_day));
			tv_keyword2.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
			tv_keyword2.setTextColor(getResources().getColor(R.color.keyword_text_day));
			tv_keyword3.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
			tv_keyword3.setTextColor(getResources().getColor(R.color.keyword_text_day));
			im_keyword.setAlpha(255);
			tv_fenxiang.setBackgroundColor(getResources().getColor(R.color.share_tv_day));
			tv_fenxiang.setTextColor(getResources().getColor(R.color.share_tv_wenzi_day));
			view_line.setBackgroundColor(getResources().getColor(R.color.share_xian_day));
		}
	}
	/**获取意图
	 * 
	 */
	private void getIntents() {
		// Requires the "News_paperId" extra; a null value fails at the contains call below.
		Intent intent = getIntent();
		News_ReferUrl=intent.getStringExtra("News_paperId");
		News_PaperTitle = intent.getStringExtra("News_PaperTitle");
		News_PaperDate = intent.getStringExtra("News_PaperDate");
		News_PaperSource = intent.getStringExtra("News_PaperSource");
		News_PaperVisit = intent.getStringExtra("News_PaperVisit");
		Log.e("test", "wen zhang id="+News_ReferUrl);
		news_List = (News_Bean) intent.getSerializableExtra("news_list");
		if (News_ReferUrl.contains("http")) {
			Pattern pattern = Pattern.compile("([0-9]+)d([0-9]+)n([0-9]+).html");
			Matcher matcher = pattern.matcher(News_ReferUrl);
			if (matcher.find()) {
				News_ReferUrl=matcher.group(1)+matcher.group(3);
			}
		}
		//裁剪出来的链接
		try {
			// Both groups are greedy, so group 1 takes as many leading digits as leaves one for
			// group 2; "123789" splits into "12378" and "9" and joins back to "123789".
			Pattern pattern = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
			Matcher matcher = pattern.matcher(News_ReferUrl);
			// When no digit is found, group() throws IllegalStateException, which is caught here
			// and leaves link null.
			matcher.find();
			link = matcher.group(1)+matcher.group(2);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Log.e("test", "wen zhang link="+link);
		// Night mode loads a separate page variant, chosen once per screen.
		if (AboutController.getNightModle(getApplicationContext())) {
			linkString="http://app-web.newsapp.example/Web/AppDetailblack.aspx?artCode="+link;
		}else {
			linkString="http://app-web.newsapp.example/Web/AppDetail.aspx?artCode="+link;
		}
		//页面加载完成过会存有标记，否则取到默认值hello
		String paperLoaded ;
		// A flag for the current mode means this page has finished loading before, so the cached
		// JSON is replayed through message 1 instead of fetched again.
		if (AboutController.getNightModle(getApplicationContext())) {
			paperLoaded = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news", News_ReferUrl+"nightloaded", "hello");
		}else {
			paperLoaded = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news", News_ReferUrl+"dayloaded", "hello");
		}
		String paperString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news", News_ReferUrl, "hello");
		if (!paperLoaded.equals("hello")) {
			webview.loadUrl(linkString);
			Message msgMessage = new Message();
			msgMessage.what = 1;
			msgMessage.obj = paperString;
			handler.sendMessage(msgMessage);
			
			
		}else{
			// First visit: loads the page and fetches the JSON, whose reply reaches handlerMethod1
			// as message 1; offline, the no-network layer shows at once.
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				webview.loadUrl(linkString);
				NewsController.GetArticalDetails( News_ReferUrl, handler,1);
			}else {
				noNet();
			}
		}
		// Same square icon sizing as in handlerMethod1, used when the title comes from the intent.
		if (News_PaperTitle!=null) {
			tv_title.setMText(News_PaperTitle);
			tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					int height = bottom - top;

					ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
					int delta = Utils.dip2px(getApplicationContext(), 8);
					para.height = height - delta;
					para.width = height - delta;
					news_text_icon.setLayoutParams(para);
				}
			});
		}
		SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newstext", "refereceNews", "false");
		// A date from the extras is shown first; handlerMethod1 overwrites it once the article
		// arrives.
		if (News_PaperDate!=null) {
			try {
				/**
				 * 设置时间
				 */
				tv_datailed_date.setText(WhatDayUtil.stringToString(Utils.formatUTCTime(News_PaperDate),
						 "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Applies the same empty or "null" fallback as handlerMethod1.
		if (News_PaperSource!=null) {
			if("".equals(News_PaperSource)||"null".equals(News_PaperSource)){
				tv_news_source.setText("中金网");
			}else{
				tv_news_source.setText(News_PaperSource);
			}
		}
		// The read count is only shown when the caller passed it.
		if (News_PaperVisit!=null) {
			tv_datailed_yuedu.setText("阅读  "+News_PaperVisit);
		}
	}
	/**
	 * Hides the loading layer and shows the retry layer; a tap on it goes to the ll_no_net case in
	 * onClick.
	 */
	private void noNet() {
		fl_fragmen.setVisibility(View.GONE);
		ll_no_net.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows at most one marker, in priority order: the app label text, then the app mark text,
	 * then the importance icon when importance is "1".
	 */
	private void setTitleData() {
		tv_class_a.setVisibility(View.GONE);
		tv_class_b.setVisibility(View.GONE);
		im_class_c.setVisibility(View.GONE);
		if(news_List!=null){
			if (news_List.getArt_AppLabel()!=null &&  !news_List.getArt_AppLabel().equals("")
					&& !news_List.getArt_AppLabel().equals("null")) {
				tv_class_a.setVisibility(View.VISIBLE);
				tv_class_a.setText(news_List.getArt_AppLabel());
				if (AboutController.getNightModle(getApplicationContext())) {
					tv_class_a.setTextColor(getResources().getColor(R.color.text_class_a_night));
					tv_class_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style_night));
				}else {
					tv_class_a.setTextColor(getResources().getColor(R.color.text_class_a));
					tv_class_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style));
				}
			}else if (news_List.getArt_AppMark()!=null && !news_List.getArt_AppMark().equals("")
					&& !news_List.getArt_AppMark().equals("null")) {
				tv_class_b.setText(news_List.getArt_AppMark());
				tv_class_b.setVisibility(View.VISIBLE);
				if (AboutController.getNightModle(getApplicationContext())) {
					tv_class_b.setTextColor(getResources().getColor(R.color.text_class_a_night));
					tv_class_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style_night));
				}else {
					tv_class_b.setTextColor(getResources().getColor(R.color.text_class_a));
					tv_class_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style));
				}
			}else if (news_List.getArt_Importance()!=null && news_List.getArt_Importance().equals("1")) {
				im_class_c.setVisibility(View.VISIBLE);
				if (AboutController.getNightModle(getApplicationContext())) {
					im_class_c.setAlpha(170);
				}else {
					im_class_c.setAlpha(255);
				}
			}
		}
	}
	/**
	 * Both the left icon and the exit area close the screen; the right icon opens the font size
	 * dialog.
	 */
	private void initActionBar() {
		tv_actionbar_content=(TextView)findViewById(R.id.tv_actionbar_content_list);
		ab_right = (TextView) findViewById(R.id.ab_right);
		ab_right.setVisibility(View.GONE);
		rl_actionbar=(RelativeLayout) findViewById(R.id.rl_actionbar_list);
		iv_actionbar_left=(ImageView)findViewById(R.id.iv_actionbar_left_list);
		rl_exit=(RelativeLayout)findViewById(R.id.rl_exit);
		iv_actionbar_left.setOnClickListener(NewsCommentPage.this);
		rl_exit.setOnClickListener(NewsCommentPage.this);
		iv_actionbar_right=(ImageView)findViewById(R.id.iv_actionbar_right_list);
		iv_actionbar_right=(ImageView)findViewById(R.id.iv_actionbar_right_list);
		iv_actionbar_right.setVisibility(View.VISIBLE);
		iv_actionbar_right.setImageResource(R.drawable.a1b);
		iv_actionbar_right.setOnClickListener(this);
		if (AboutController.getNightModle(this)) {
			
			rl_actionbar.setBackgroundColor(getResources().getColor(R.color.top_actionbar_night));
			iv_actionbar_left.setAlpha(178);
			iv_actionbar_right.setAlpha(178);
			ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));
		}else{
			rl_actionbar.setBackgroundColor(getResources().getColor(R.color.top_actionbar_day));
			iv_actionbar_left.setAlpha(255);
			iv_actionbar_right.setAlpha(255);
			ab_right.setTextColor(getResources().getColor(R.color.white));
		}
	}
	private void setViewData() {
	}

	/**
	 * Enables JavaScript and DOM storage for the injected listeners and prefers cached content
	 * before the network.
	 */
	private void webviewSetting(){
		//webview配置
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Exposes MyJavascriptInterface to page scripts as window.imagelistner, the name the
		// injected scripts call.
		webview.addJavascriptInterface(new MyJavascriptInterface(this), "imagelistner");
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
 		webview.setVerticalScrollBarEnabled(false);
 		webview.setVerticalScrollbarOverlay(false);
 		webview.setHorizontalScrollBarEnabled(false);
 		webview.setHorizontalScrollbarOverlay(false);
 		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

 		webview.setWebViewClient(new MyWebViewClient());
 		// Stored for onPageFinished, which applies it after every load.
 		font_type = NewsController.getNewListFontType(this);
	}
	/**
	 * Keeps links on the article host inside this WebView, hands all others to the system, and
	 * drives the timeout and loaded flags.
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true in every case means the WebView never navigates on its own; a link with
		 * no app to open it is logged and ignored.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isArticleHost(url)) {
				view.loadUrl(url);
			} else if (url != null) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		/**
		 * True only for http or https URLs whose host equals the host of linkString, ignoring
		 * case; a null URL or null linkString gives false.
		 */
		private boolean isArticleHost(String url) {
			if (url == null || linkString == null) {
				return false;
			}
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& host != null && host.equalsIgnoreCase(Uri.parse(linkString).getHost());
		}

		/**
		 * Cancels the timeout, records that this article loaded in the current mode, injects the
		 * tap listeners and applies the font; the 300 ms delay then swaps the loading layer for
		 * the content below.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Cancel and purge stop the pending timeout so a page that finished is never replaced
			// by the no-network layer.
			if (timer!=null) {
				timer.cancel();
				timer.purge();
			}
			//更新标记
			if (AboutController.getNightModle(getApplicationContext())) {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news",
						News_ReferUrl+"nightloaded", "night");
			}else {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news",
						News_ReferUrl+"dayloaded", "day");
			}
			addImageClickListner();
			addTagClickListner();
			settingFontSize(font_type);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					fl_fragmen.setVisibility(View.GONE);
					rl_below_webview.setVisibility(View.VISIBLE);
				}
			}, 300);
			
		}
		/**
		 * Starts a new 15 s timeout for every page load, cancelling the previous one first.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			if (timer!=null) {
				timer.cancel();
			}
			timer = new Timer();
			// Captured so the task cancels the timer it was scheduled on, even if a newer load has
			// already replaced the field.
			final Timer current = timer;
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so it only posts message 16 and
					// leaves the UI change to the handler.
					Message msg = new Message();
					msg.what = 16;
					handler.sendMessage(msg);
					current.cancel();
					current.purge();
				}
			};
			timer.schedule(tt, timeout);
		}

		/**
		 * Reports the failure with a toast only; the timeout may still switch to the retry layer
		 * later.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			ToastUtil.showToast(NewsCommentPage.this, "加载失败！");
		}
	}
	//根据设置字体大小来设置
	private void settingFontSize(int type){
		// Values 0 and 1 pick a text size, 2 and 3 set a text zoom of 110% and 120%; any other
		// value leaves the current setting.
		switch (type) {
		case 0:
			webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 1:
			webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 2:
			webview.getSettings().setTextZoom(110);
			break;
		case 3:
			webview.getSettings().setTextZoom(120);
			break;
		default:
			break;
		}
	}
	/**
	 * Bridge methods are called from page scripts on a WebView thread, not the main thread, so
	 * both only post or start activities.
	 */
	public class MyJavascriptInterface {
		public MyJavascriptInterface(Context context) {
		}
		@JavascriptInterface
		public void openImage(String img) {
			Log.i("test", "open img"+img);
			// Only URLs containing the fixed image host string are forwarded, as message 15.
			if (img != null && img.contains("http://imgs.newsapp.example")) {
				Message msg = new Message();
				msg.what = 15;
				msg.obj = img;
				handler.sendMessage(msg);
			}
		}
		@JavascriptInterface
		public void openKey(String key) {
			Log.i("test", "js注入  key="+key);
			// A null key or a tap counted as a double click is ignored.
			if (key!=null&&!Utils.isDoubleClick() ) {
				//检索该品种
				List<AllData> allDatas=MyBasic.GetAllXinxi(key);
				if (allDatas.size()==0) {
					Toast.makeText(getApplicationContext(), "该品种暂无行情数据", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent1 = null;
					//按品种代码类型打开对应的行情详情页
					switch (allDatas.get(0).getStock_codetype()) {
					// Each group of code type values opens a different detail activity with the
					// same four extras: code, code type, name and previous close; an unlisted type
					// opens nothing.
					case 4353:
					case 4354:
					case 4355:
					case 4356:
					case 4361:
					case 4364:
					case 4609:
					case 4610:
					case 4611:
					case 4612:
					case 4614:
					case 4618:
					case 4619:
					case 4620:
						intent1 = new Intent(getApplicationContext(), GuPiaoDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type", allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0).getPreclose());
						startActivity(intent1);
						break;
					case 20752:
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
						intent1 = new Intent(getApplicationContext(), ZhiShuDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type", allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0).getPreclose());
						startActivity(intent1);
						break;
					case 21008:
					case 21504:
					case 21760:
					case 22272:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23048:
					case 23049:
					case 23050:
					case 23051:
					case 23052:
					case 23053:
					case 23296:
						intent1 = new Intent(getApplicationContext(), DazongDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type", allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0).getPreclose());
						startActivity(intent1);
						break;
					case -32512:
					case -32256:
						intent1 = new Intent(getApplicationContext(), WaihuiDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type", allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0).getPreclose());
						startActivity(intent1);
						break;
					case 4352:
					case 4608:
						intent1 = new Intent(getApplicationContext(), GuoneiZhiShuDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type", allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0).getPreclose());
						startActivity(intent1);
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 添加图片点击，浏览图片的JS回调接口
	 */
	private void addImageClickListner() {
		// Adds an onclick to every img on the page that sends its src to openImage; it must run
		// after the page finishes, when the img nodes exist.
		Log.i("test", "js注入");
		// 遍历所有的img节点并添加onclick函数，点击时调用本地接口把图片url传过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    " + "{" 
				+ "         window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
	}
	private void addTagClickListner() {
		// Adds an onclick to every a element that sends its name attribute to openKey.
		Log.i("test", "js注入");
		// 遍历所有的a节点并添加onclick函数，点击时调用本地接口把节点name传过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    " + "{" 
				+ "         window.imagelistner.openKey(this.name);  " + "    }  " + "}" + "})()");
	}
	private void addTagHiddenListner() {
		Log.i("test", "js注入 hidden");
		// 隐藏页面中第一个class为top的节点
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByClassName(\"top\")[0].hidden = true; "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    " + "{" 
				+ "         window.imagelistner.openKey(this.name);  " + "    }  " + "}" + "})()");
	}
	
	
	/**
	 * Share ids 1 to 4 match the four share rows and 5 is the general share; QQ and QZone share
	 * only when the QQ client is found, and any exception shows a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_right_list:
			showFontSizeDialog();		
			break;
		case R.id.iv_actionbar_left_list:
			// Closes with a left-slide transition; the exit area below does the same.
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.rl_exit:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.iv_comment_share:
			shareMethod(5);
			break;
		case R.id.ll_wxcircle_head:
			shareMethod(1);
			break;
		case R.id.ll_weixin_head:
			shareMethod(2);
			break;
		case R.id.ll_qq_head:
			try {
				if(AboutController.isQQClientAvailable(getApplicationContext())){
					shareMethod(3);
				}else{
					Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_qzone_head:
			try {
				if(AboutController.isQQClientAvailable(getApplicationContext())){
					shareMethod(4);
				}else{
					Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_fenxiang:
			Log.i("test", "fenxiang dianjile");
			shareMethod(5);
			break;
		case R.id.ll_no_net:
			// Retry needs a connection and ignores double clicks; it reloads the page for the
			// current mode, refetches the JSON and shows the loading layer again.
			if (NetworkUtil.isNetworkConnected(this) && !Utils.isDoubleClick()) {
				if (AboutController.getNightModle(getApplicationContext())) {
					webview.loadUrl("http://app-web.newsapp.example/Web/AppDetailblack.aspx?artCode="+link);
				}else {
					webview.loadUrl("http://app-web.newsapp.example/Web/AppDetail.aspx?artCode="+link);
				}
				NewsController.GetArticalDetails( News_ReferUrl, handler,1);
				fl_fragmen.setVisibility(View.VISIBLE);
				ll_no_net.setVisibility(View.GONE);
			} else {
				ToastUtil.showToast(this, "网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 显示字体
	 */
	private void showFontSizeDialog() {
		// The dialog gets the WebView so a size chosen there can apply to the page.
		fontDialog = new FontSizeDialog(this, R.style.song_option_dialog, webview);
		fontDialog.show();
	}
	/**
	 * 分享
	 * @param i
	 */
	private void shareMethod(int i){
		// The id digits are split as in getIntents and rejoined around a fixed number: "123789"
		// gives "12378d11076n9", and the shared link is the mobile site page with that name.
		Bitmap bitmap=null;
		String image_url =null;
		String share_url=null;
		Log.i("test", "fenxiang dianjile0");
		try {
			Pattern pattern = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
			Matcher matcher = pattern.matcher(News_ReferUrl);
			matcher.find();
			share_url = matcher.group(1)+"d"+11076+"n"+matcher.group(2);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Log.i("test", "fenxiang dianjile1");
		// Uses the first entry of the comma-separated image list, so "a.jpg,b.jpg" gives "a.jpg";
		// with no image, the bundled share logo bitmap is passed instead.
		if (flash_News!=null && flash_News.getArt_Image()!=null && !"".equals(flash_News.getArt_Image())) {
			Log.i("test", "fenxiang dianjile2");
			//暂时取第一张
			if ( flash_News.getArt_Image().indexOf(",")>-1) {
				image_url= flash_News.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
			}else {
				image_url= flash_News.getArt_Image();
			}
		}else {
			Log.i("test", "fenxiang dianjile3");
			bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
		}
		// Nothing is shared until the article JSON has loaded, since the title and summary come
		// from it.
		if (flash_News!=null) {
			switch (i) {
			case 1:
				UMShareManager.UMSendShareByClick_wxcircle(this,"我正在看："+flash_News.getArt_Title(),
						"http://m.newsapp.example/"+share_url+".html?type=1",bitmap,flash_News.getArt_Docu_Reader(),image_url);
				break;
			case 2:
				UMShareManager.UMSendShareByClick_weixin(this,"我正在看："+flash_News.getArt_Title(),
						"http://m.newsapp.example/"+share_url+".html?type=1",bitmap,flash_News.getArt_Docu_Reader(),image_url);
				break;
			case 3:
				UMShareManager.UMSendShareByClick_qq(this,"我正在看："+flash_News.getArt_Title(),
						"http://m.newsapp.example/"+share_url+".html?type=1",bitmap,flash_News.getArt_Docu_Reader(),image_url);
				break;
			case 4:
				UMShareManager.UMSendShareByClick_qqzone(this,"我正在看："+flash_News.getArt_Title(),
						"http://m.newsapp.example/"+share_url+".html?type=1",bitmap,flash_News.getArt_Docu_Reader(),image_url);
				break;
			case 5:
				Log.e("test", "dianj title"+flash_News.getArt_Title());
				Log.e("test", "dianj bitmap"+bitmap);
				Log.e("test", "dianj doc"+flash_News.getArt_Docu_Reader());
				Log.e("test", "dianj image_url"+image_url);
				UMShareManager.UMSendShare(this,"我正在看："+flash_News.getArt_Title(),
						"http://m.newsapp.example/"+share_url+".html?type=1",bitmap,flash_News.getArt_Docu_Reader(),image_url);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Passes results to the share API so that share callbacks can complete after the other app
	 * returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** attention to this below ,must add this**/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
