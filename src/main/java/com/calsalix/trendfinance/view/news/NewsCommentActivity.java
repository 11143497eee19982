/*
 * Shows one news article as a scrollable list: a title header, a WebView with the article body
 * plus share and related-news sections, hot comments, and a paged list of latest comments with a
 * comment box at the bottom. getIntents works out the article id from the launching intent and
 * loads the day or night detail page. It then takes the article JSON either from preferences or
 * from the network, and when the page finishes the WebView client requests the comments. Every
 * network result and the page-load timeout arrive as Messages on the single handler, keyed by
 * msg.what, which updates the shared lists, flags and adapters on the UI thread. Two JavaScript
 * bridges let the page report its height, image taps and tapped instrument names back to the
 * activity.
 */
package com.calsalix.trendfinance.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.NewsCommentsAdapterOLD;
import com.calsalix.trendfinance.adapter.comment.NewsTextAdapterNEW;
import com.calsalix.trendfinance.adapter.news.MyReferenceNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.FlashController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.JsonNewsComment;
import com.calsalix.trendfinance.entity.comments.ReplyResultBean;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.comments.UserArticleCollection;
import com.calsalix.trendfinance.entity.flash.Flash_News;
import com.calsalix.trendfinance.entity.news.News_List;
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
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.comment.UserCommentDetailActivity;
import com.calsalix.trendfinance.view.customerView.LatestCommentXListView;
import com.calsalix.trendfinance.view.customerView.MTextView;
import com.calsalix.trendfinance.view.customerView.MyListView;
import com.calsalix.trendfinance.view.customerView.MyXListView;
import com.calsalix.trendfinance.view.customerView.myDialog.FontSizeDialog;
import com.calsalix.trendfinance.view.customerView.myDialog.InputDialog;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.SwipeBackActivity;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;
import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself; onClick dispatches on the view id for the action bar, the
 * bottom bar, the share row and the no-network header.
 */
public class NewsCommentActivity extends SwipeBackActivity implements  View.OnClickListener{

	private TextView ab_right,tv_class_a,tv_class_b;
	
	/**
	 * Latest reply result parsed in messages 9 and 10, kept so setList can copy it into the
	 * comment that was opened.
	 */
	private ReplyResultBean bean;
	private String News_PaperTitle;
	/**
	 * Article id. It starts as the News_paperId extra, which may be a full page URL; getIntents
	 * reduces it to digits, and it then keys the cached article JSON, the id-plus-loaded mode
	 * marker, comment requests and collection checks.
	 */
	private String News_ReferUrl;
	private String News_PaperDate;
	private String News_PaperSource;
	private String News_PaperVisit;
	private AsyncBitmapLoader asyn;
	private LinearLayout ll_head, ll_share, ll_wxcircle, ll_weixin, ll_qq,
			ll_qzone;

	private RelativeLayout rl_actionbar, rl_exit, rl_keyword,rl_news_title;
	private RelativeLayout hot_comment_layout;
	/**
	 * Measured height in pixels of the hot-comment list, captured by runToSettingPlace to compute
	 * the scroll offset.
	 */
	private int ss;
	private News_List news_List;
	private ImageView comment_share, comment_remark, iv_comment_collect,
			iv_comment_count, iv_actionbar_left, iv_actionbar_right;
	private ImageView reload_image;
	private ImageView im_wxcircle, im_weixin, im_qq, im_qzone;
	private ImageView news_text_icon,im_class_c;
	private ImageView im_keyword;
	private LinearLayout news_comment_headview;
	private LinearLayout ll_no_net;
	private LinearLayout ll_news_buttom;
	private TextView tv_reference_news;
	private TextView tv_share, tv_wxcircle_head, tv_weixin_head, tv_qq_head,
			tv_qzone_head;
	private TextView reload_text1, reload_text2;
	private TextView tv_datailed_date, tv_datailed_yuedu, tv_news_source,
			tv_keyword1, tv_keyword2, tv_keyword3;
	private TextView tv_actionbar_content;
	private MTextView tv_title;
	private Button reload_btn;
	private WebView webview;
	private View view_line_left, view_line_right, view_no_net, view_viewpager,
			view_title;
	private FrameLayout fl_fragmen;
	/**
	 * Reply count of the comment last opened in the detail screen, written to preferences under
	 * 回复数 before that screen is launched.
	 */
	private int old_reply_count = 0;
	/**
	 * Loading state shared with the adapter: 0 while the article loads, 2 after a network failure,
	 * 3 once the page has finished, 4 after comments arrive. Comment taps and the comment button
	 * are refused while it is 0.
	 */
	private int flag_loading;
	/**
	 * Backing list of latest comments. Messages 2 and 12 replace it wholesale, message 6 appends
	 * to it, and item clicks and onActivityResult index it by row id.
	 */
	private List<ResultBean.LatestComment> latestComments_List = new ArrayList<ResultBean.LatestComment>();

	private LatestCommentXListView lv_user_latestcomment;
	private MyListView news_reference;
	private MyReferenceNewsAdapter my_news_adapter;
	private NewsTextAdapterNEW news_adapter;
	private NewsCommentsAdapterOLD news_hot_comments_adapter;
	private List<ResultBean.LatestComment> hotComments_List;
	private MyXListView lv_hot_revision;
	/**
	 * Index of the comment whose detail screen just returned, taken from the result intent and
	 * used by messages 9 and 10.
	 */
	private int commentIdInNewsText;
	private List<News_List> reference_news_Lists;
	private ResultBean resultBean;
	/**
	 * flag_collect_article mirrors whether the user has collected this article and picks collect
	 * or cancel on the bookmark button; flag_on_load_more turns false once a page shorter than 20
	 * shows there are no more comments.
	 */
	private boolean flag_collect_article = false, flag_on_load_more = true;
	private LinearLayout secondVersion_layout_head;
	/**
	 * Font choice from 0 to 3, read from NewsController in webviewSetting and applied by
	 * settingFontSize after each page load.
	 */
	private int font_type = 1;
	private LinearLayout my_linearLayout;
	/**
	 * Article id in the form the detail page query expects, built in getIntents; it stays null
	 * when the id has fewer than two digits.
	 */
	private String link=null;
	/**
	 * Compiled sensitive-word pattern checked against each new comment; compiled from format in
	 * initView and recompiled when message 7 delivers a fresh word list.
	 */
	private Pattern pattern;
	private BadgeView badgeView; // 评论数角标
	/**
	 * Regular-expression source for the sensitive-word check, kept in preferences under
	 * IlleagalVocabulary/format.
	 */
	private String format;
	/**
	 * Milliseconds the WebView may take before message 16 treats the page as failed.
	 */
	private long timeout = 15000;
	/**
	 * Article details parsed from the JSON in message 100. Until then it is null, so sharing and
	 * the image gallery do nothing and collecting sends no image list.
	 */
	private Flash_News flash_News;
	/**
	 * Timeout timer for the current page load; replaced on each onPageStarted and cancelled on
	 * finish and in onDestroy.
	 */
	private Timer timer;
	
	final Handler voc_handler = new Handler();
	/**
	 * Fetches the illegal-vocabulary list (handled as message 7) and reposts itself every
	 * 1000*60*60*5*24 = 432,000,000 ms, which is five days; the product stays below the int limit
	 * of about 2.1 billion.
	 */
	Runnable voc_runnable = new Runnable() {
		@Override
		public void run() {
			CommentController.GetAllIllegalVocabulary(handler, 7);
			voc_handler.postDelayed(this, 1000 * 60 * 60 * 5 * 24);
		}
	};
	
	final Handler blanklist_handler = new Handler();
	/**
	 * Asks the server for the current user's blacklist status (message 8) and repeats every
	 * 3,600,000 ms, one hour, only while the value stored for that uid under 黑名单 is still 暂时. A
	 * run that finds no or 永久 stored there does not reschedule.
	 */
	Runnable blanklist_runnable = new Runnable() {
		@Override
		public void run() {
			int uid = UserController.getBDUserInfo(getApplicationContext())
					.getUser_Id();
			CommentController.CheckUser(uid, handler, 8);
			if (SharedPreferencesUtils
					.getStringValue(getApplicationContext(), "黑名单",
							uid + "", "暂时").equals("暂时")) {
				blanklist_handler.postDelayed(this, 1000 * 60 * 60);
			}
		}
	};
	
	/**
	 * Only the first back-key event finishes the activity with the slide animation; auto-repeated
	 * back events and all other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnvalue = false;
		int repeatcount = event.getRepeatCount();
		if ((keyCode == KeyEvent.KEYCODE_BACK) && repeatcount == 0) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			returnvalue = true;
		} else {
			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}

	/**
	 * The analytics page start here pairs with the page end in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsCommentActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsCommentActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Order matters: initView must inflate the headers and find every view before getIntents loads
	 * the page and fills the title header. setViewData then starts the collection check that can
	 * mark the bookmark icon, and setTitleData uses the News_List read by getIntents.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment_new);
		MobclickAgent.onEvent(this, "NewsCommentActivity");
		initView();
		getIntents();
		setViewData();
		setTitleData();
		initActionBar();
	}

	/**
	 * Shows only the right icon, which opens the font-size dialog, and tints the bar for night or
	 * day mode; at night alpha 178 of 255 dims both icons.
	 */
	private void initActionBar() {
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content_list);
		ab_right=(TextView) findViewById(R.id.ab_right);
		ab_right.setVisibility(View.GONE);
		rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar_list);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left_list);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		iv_actionbar_left.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
		iv_actionbar_right = (ImageView) findViewById(R.id.iv_actionbar_right_list);
		iv_actionbar_right = (ImageView) findViewById(R.id.iv_actionbar_right_list);
		iv_actionbar_right.setVisibility(View.VISIBLE);
		iv_actionbar_right.setImageResource(R.drawable.a1b);
		iv_actionbar_right.setOnClickListener(this);
		if (AboutController.getNightModle(this)) {
			rl_actionbar.setBackgroundColor(getResources().getColor(
					R.color.top_actionbar_night));
			iv_actionbar_left.setAlpha(178);
			iv_actionbar_right.setAlpha(178);
			ab_right.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));
		} else {
			rl_actionbar.setBackgroundColor(getResources().getColor(
					R.color.top_actionbar_day));
			iv_actionbar_left.setAlpha(255);
			iv_actionbar_right.setAlpha(255);
			ab_right.setTextColor(getResources().getColor(R.color.white));
		}

	}

	/**
	 * Builds the list and its headers. The title header is added at once, while the page header
	 * view_viewpager is only inflated here and is added after the page finishes; view_no_net is
	 * added only on failure. It also wires the click listeners, the sensitive-word pattern and the
	 * load-more listener.
	 */
	private void initView() {

		comment_share = (ImageView) findViewById(R.id.iv_comment_share);
		comment_remark = (ImageView) findViewById(R.id.iv_comment_remark);
		iv_comment_collect = (ImageView) findViewById(R.id.iv_comment_collect);
		iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count);

		ll_news_buttom = (LinearLayout) findViewById(R.id.ll_news_buttom_list);

		lv_user_latestcomment = (LatestCommentXListView) findViewById(R.id.lv_user_latestcomment);
		lv_user_latestcomment.setPullLoadEnable(true);
		view_no_net = getLayoutInflater().inflate(
				R.layout.item_news_no_net,
				lv_user_latestcomment, false);
		ll_no_net = (LinearLayout) view_no_net.findViewById(R.id.ll_no_net);
		reload_text1 = (TextView) view_no_net.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view_no_net.findViewById(R.id.reload_text2);
		reload_image = (ImageView) view_no_net
				.findViewById(R.id.reload_image);
		reload_btn = (Button) view_no_net.findViewById(R.id.reload_btn);

		view_title = getLayoutInflater().inflate(
				R.layout.item_news_title,
				lv_user_latestcomment, false);

		tv_datailed_yuedu = (TextView) view_title
				.findViewById(R.id.tv_datailed_yuedu_head);

		tv_title = (MTextView) view_title
				.findViewById(R.id.tv_datailed_title_head);

		tv_datailed_date = (TextView) view_title
				.findViewById(R.id.tv_datailed_date_head);
		tv_news_source = (TextView) view_title
				.findViewById(R.id.tv_news_source_head);

		news_text_icon = (ImageView) view_title
				.findViewById(R.id.news_text_icon_head);
		
		rl_news_title=(RelativeLayout) view_title.findViewById(R.id.rl_news_title);
		
		tv_class_a = (TextView) view_title.findViewById(R.id.tv_class_a);
		tv_class_b = (TextView) view_title.findViewById(R.id.tv_class_b);
		im_class_c = (ImageView) view_title.findViewById(R.id.im_class_c);
		
		// Passing false makes the title header unselectable, so it never reaches the comment click
		// handler as a comment row.
		lv_user_latestcomment.addHeaderView(view_title, null, false);
		
		view_viewpager = getLayoutInflater().inflate(
				R.layout.item_news_headview,
				lv_user_latestcomment, false);
		secondVersion_layout_head = (LinearLayout) view_viewpager
				.findViewById(R.id.secondVersion_layout_head);
		news_comment_headview = (LinearLayout) view_viewpager
				.findViewById(R.id.news_comment_headview);
		fl_fragmen = (FrameLayout) view_viewpager
				.findViewById(R.id.fl_fragmen_my);
		tv_share = (TextView) view_viewpager.findViewById(R.id.tv_share);
		view_line_left = view_viewpager.findViewById(R.id.view_line_left);
		view_line_right = view_viewpager.findViewById(R.id.view_line_right);
		im_wxcircle = (ImageView) view_viewpager
				.findViewById(R.id.im_wxcircle_head);
		im_weixin = (ImageView) view_viewpager
				.findViewById(R.id.im_weixin_head);
		im_qq = (ImageView) view_viewpager.findViewById(R.id.im_qq_head);
		im_qzone = (ImageView) view_viewpager
				.findViewById(R.id.im_qzone_head);
		tv_wxcircle_head = (TextView) view_viewpager
				.findViewById(R.id.tv_wxcircle_head);
		tv_weixin_head = (TextView) view_viewpager
				.findViewById(R.id.tv_weixin_head);
		tv_qq_head = (TextView) view_viewpager
				.findViewById(R.id.tv_qq_head);
		tv_qzone_head = (TextView) view_viewpager
				.findViewById(R.id.tv_qzone_head);

		tv_keyword1 = (TextView) view_viewpager
				.findViewById(R.id.tv_keyword1);
		tv_keyword2 = (TextView) view_viewpager
				.findViewById(R.id.tv_keyword2);
		tv_keyword3 = (TextView) view_viewpager
				.findViewById(R.id.tv_keyword3);
		im_keyword = (ImageView) view_viewpager
				.findViewById(R.id.im_keyword);
		rl_keyword = (RelativeLayout) view_viewpager
				.findViewById(R.id.rl_keyword);

		asyn = new AsyncBitmapLoader(this);
		tv_reference_news = (TextView) view_viewpager
				.findViewById(R.id.tv_reference_news_head);

		webview = (WebView) view_viewpager.findViewById(R.id.webview_head);
		news_reference = (MyListView) view_viewpager
				.findViewById(R.id.mylv_news_head);
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		my_linearLayout = (LinearLayout) view_viewpager
				.findViewById(R.id.secondVersion_layout_head);

		ll_head = (LinearLayout) view_viewpager
				.findViewById(R.id.news_text_bg1_head);
		ll_share = (LinearLayout) view_viewpager
				.findViewById(R.id.ll_share_head);
		ll_wxcircle = (LinearLayout) view_viewpager
				.findViewById(R.id.ll_wxcircle_head);
		ll_weixin = (LinearLayout) view_viewpager
				.findViewById(R.id.ll_weixin_head);
		ll_qq = (LinearLayout) view_viewpager.findViewById(R.id.ll_qq_head);
		ll_qzone = (LinearLayout) view_viewpager
				.findViewById(R.id.ll_qzone_head);

		hot_comment_layout = (RelativeLayout) view_viewpager
				.findViewById(R.id.hot_comment_layout_head);
		lv_hot_revision = (MyXListView) view_viewpager
				.findViewById(R.id.lv_hot_revision_head);

		// The article sections stay invisible and the hot comments hidden until onPageFinished and
		// message 2 reveal them.
		my_linearLayout.setVisibility(View.INVISIBLE);
		hot_comment_layout.setVisibility(View.GONE);

		comment_share.setOnClickListener(this);
		iv_comment_count.setOnClickListener(this);
		ll_no_net.setOnClickListener(this);
		comment_remark.setOnClickListener(this);
		iv_comment_collect.setOnClickListener(this);

		ll_wxcircle.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_qzone.setOnClickListener(this);

		// Falls back to a single default word when no vocabulary has been stored yet; message 7
		// later overwrites the stored format.
		format = SharedPreferencesUtils.getStringValue(this,
				"IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);
		listViewItemClick();

		dayOrNightSetting();

		onloadmore();
		
		// The vocabulary refresh starts only while the persisted counter timertask/timerCount is
		// 0. The counter is then set to 1, so later openings that find 1 reuse the stored format
		// without starting it.
		int timerCount = SharedPreferencesUtils.checkFlagValue(this, "timertask", "timerCount", 0);
		if(timerCount==0){
			voc_handler.postDelayed(voc_runnable, 10);
			timerCount++;
			SharedPreferencesUtils.putValue(this, "timertask", "timerCount", timerCount);
		}
	}

	/**
	 * Pull-up load-more is routed through message 11, so the network check and the paging decision
	 * run on the handler.
	 */
	private void onloadmore() {
		// 设置上拉加载更多监听
		lv_user_latestcomment.setXListViewListener(new LatestCommentXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 不需要下拉刷新
			}

			@Override
			public void onLoadMore() {
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Must run after getIntents has reduced News_ReferUrl, because the cache mode depends on that
	 * id's loaded marker. An article never loaded uses LOAD_DEFAULT, and one loaded before uses
	 * LOAD_CACHE_ELSE_NETWORK, which prefers cached resources. It registers imagelistner for image
	 * and link taps and this activity as MyApp for the resize callback.
	 */
	private void webviewSetting() {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webview.addJavascriptInterface(new MyJavascriptInterface(this),
				"imagelistner");
		webview.addJavascriptInterface(this, "MyApp");
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.setVerticalScrollBarEnabled(false);
		webview.setVerticalScrollbarOverlay(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setHorizontalScrollbarOverlay(false);
		String paperLoaded = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "news",
				News_ReferUrl + "loaded", "hello");
		if(paperLoaded.equals("hello")){
			webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} 
		webview.setWebViewClient(new MyWebViewClient());
		font_type = NewsController.getNewListFontType(this);

	}

	/**
	 * Maps the stored font choice: 0 and 1 use the TextSize presets, and 2 and 3 set text zoom to
	 * 110% and 120%; any other value leaves the size unchanged. Each case reruns the resize script
	 * because the body height changes with the text size.
	 */
	private void settingFontSize(int type) {
		switch (type) {
		case 0:
			webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);// 设置字体为小
			addTextSizeListener();
			break;
		case 1:
			webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			addTextSizeListener();
			break;
		case 2:
			webview.getSettings().setTextZoom(110);// 设置字体为中
			addTextSizeListener();
			break;
		case 3:
			webview.getSettings().setTextZoom(120);// 设置字体为大
			addTextSizeListener();
			break;
		}

	}

	/**
	 * Colors the no-network header, the WebView, the article header sections, the keywords and the
	 * bottom bar for the current mode. At night the share icons use alpha 125 of 255 and the
	 * keyword icon 77; day mode restores 255.
	 */
	@SuppressLint("JavascriptInterface")
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(this)) {// 夜晚
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			ll_no_net.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			webview.setBackgroundColor(getResources().getColor(
					R.color.webview_news_back_night));
			news_comment_headview.setBackgroundColor(getResources().getColor(
					R.color.webview_news_back_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.webview_news_back_night));
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(
					R.color.webview_news_back_night));
			rl_news_title.setBackgroundColor(getResources().getColor(
					R.color.webview_news_back_night));
			
			tv_title.setTextColor(getResources().getColor(
					R.color.hq_text_night));
			tv_news_source.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));
			tv_datailed_date.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));
			tv_datailed_yuedu.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));
			tv_share.setTextColor(getResources()
					.getColor(R.color.tv_share_night));
			view_line_left.setBackgroundColor(getResources().getColor(
					R.color.line_share_night));
			view_line_right.setBackgroundColor(getResources().getColor(
					R.color.line_share_night));

			im_wxcircle.setAlpha(125);
			im_weixin.setAlpha(125);
			im_qq.setAlpha(125);
			im_qzone.setAlpha(125);
			tv_wxcircle_head.setTextColor(getResources().getColor(
					R.color.share_text_night));
			tv_weixin_head.setTextColor(getResources().getColor(
					R.color.share_text_night));
			tv_qq_head
					.setTextColor(getResources().getColor(R.color.share_text_night));
			tv_qzone_head.setTextColor(getResources().getColor(
					R.color.share_text_night));
			comment_remark.setImageResource(R.drawable.image_comment_remark_night);
			iv_comment_count.setImageResource(R.drawable.image_comment_count_night);
			iv_comment_collect
					.setImageResource(R.drawable.image_comment_uncollect_night);
			comment_share.setImageResource(R.drawable.image_comment_share_night);

			ll_news_buttom.setBackgroundColor(getResources().getColor(
					R.color.input_comment_night));

			tv_keyword1.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_night));
			tv_keyword1.setTextColor(getResources().getColor(
					R.color.keyword_text_night));
			tv_keyword2.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_night));
			tv_keyword2.setTextColor(getResources().getColor(
					R.color.keyword_text_night));
			tv_keyword3.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_night));
			tv_keyword3.setTextColor(getResources().getColor(
					R.color.keyword_text_night));

			im_keyword.setAlpha(77);// 0.3
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			tv_share.setTextColor(getResources()
					.getColor(R.color.tv_share_day));
			view_line_left.setBackgroundColor(getResources().getColor(
					R.color.line_share_day));
			view_line_right.setBackgroundColor(getResources().getColor(
					R.color.line_share_day));
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			ll_no_net.setBackgroundColor(getResources().getColor(R.color.white));
			webview.setBackgroundColor(getResources().getColor(R.color.white));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.white));
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(
					R.color.white));
			rl_news_title.setBackgroundColor(getResources().getColor(
					R.color.white));
			
			tv_title.setTextColor(getResources().getColor(
					R.color.lable_text_background4));
			tv_news_source.setTextColor(getResources().getColor(
					R.color.market_text_bai));
			tv_datailed_date.setTextColor(getResources().getColor(
					R.color.market_text_bai));
			tv_datailed_yuedu.setTextColor(getResources().getColor(
					R.color.market_text_bai));

			im_wxcircle.setAlpha(255);
			im_weixin.setAlpha(255);
			im_qq.setAlpha(255);
			im_qzone.setAlpha(255);
			tv_wxcircle_head.setTextColor(getResources().getColor(
					R.color.share_text_bai));
			tv_weixin_head.setTextColor(getResources().getColor(
					R.color.share_text_bai));
			tv_qq_head.setTextColor(getResources().getColor(
					R.color.share_text_bai));
			tv_qzone_head.setTextColor(getResources().getColor(
					R.color.share_text_bai));
			comment_remark.setImageResource(R.drawable.image_comment_remark);
			iv_comment_count.setImageResource(R.drawable.image_comment_count);

			iv_comment_collect
					.setImageResource(R.drawable.image_comment_uncollect);
			comment_share.setImageResource(R.drawable.image_comment_share);

			ll_news_buttom.setBackgroundColor(getResources().getColor(
					R.color.input_comment_day));

			tv_keyword1.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_day));
			tv_keyword1.setTextColor(getResources().getColor(
					R.color.keyword_text_day));
			tv_keyword2.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_day));
			tv_keyword2.setTextColor(getResources().getColor(
					R.color.keyword_text_day));
			tv_keyword3.setBackgroundColor(getResources().getColor(
					R.color.keyword_back_day));
			tv_keyword3.setTextColor(getResources().getColor(
					R.color.keyword_text_day));
			im_keyword.setAlpha(255);// 1
		}
	}

	/**
	 * Wires three click handlers. Latest and hot comments open UserCommentDetailActivity for a
	 * result with request codes 0 and 1, which onActivityResult reads back. A related-news row
	 * opens another instance of this activity.
	 */
	private void listViewItemClick() {
		lv_user_latestcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while the article is still loading (state 0). The row id, not
				// the position, indexes the list, and the bounds check drops ids outside it, such
				// as -1.
				if (latestComments_List != null && flag_loading != 0) {
					int listId = Integer.parseInt(id + "");
					if (!Utils.isDoubleClick()) {
						if (listId >= 0 && listId < latestComments_List.size()) {
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									UserCommentDetailActivity.class);
							intent.putExtra("commentIdInNewsText", Integer
									.parseInt(id + ""));
							intent.putExtra("latestCommentsId",
									latestComments_List.get(listId).getId());
							intent.putExtra("uid_comment",
									latestComments_List.get(listId).getUId());
							intent.putExtra("unick_comment",
									latestComments_List.get(listId).getUNick());
							intent.putExtra("content",
									latestComments_List.get(listId)
											.getContent());
							intent.putExtra("creatTime",
									latestComments_List.get(listId)
											.getCreateTime());
							intent.putExtra("artId",
									latestComments_List.get(listId).getArtId());
							intent.putExtra("artTitle",
									latestComments_List.get(listId)
											.getArtTitle());
							intent.putExtra("artType", "1");
							// The current reply count is saved under 回复数 before the detail screen
							// opens; for example a comment with 3 replies stores 3, and one with
							// no reply list stores 0.
							if (latestComments_List.get(
									Integer.parseInt(id + "")).getReplyList() == null) {
								old_reply_count = 0;
							} else {
								old_reply_count = latestComments_List.get(
										Integer.parseInt(id + ""))
										.getReplyList().size();
							}
							SharedPreferencesUtils.putValue(
									getApplicationContext(), "回复数",
									"old_reply_count", old_reply_count);
							startActivityForResult(intent, 0);
						}
					}
				}
			}
		});

		// Sends the same extras as the latest list, but with request code 1, so onActivityResult
		// refreshes the hot list instead.
		lv_hot_revision.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (hotComments_List != null && !Utils.isDoubleClick()) {
					int listId = Integer.parseInt(id + "");
					Intent intent = new Intent();
					intent.putExtra("commentIdInNewsText", Integer.parseInt(id
							+ ""));
					intent.putExtra("latestCommentsId",
							hotComments_List.get(listId).getId());
					intent.putExtra("uid_comment",
							hotComments_List.get(listId).getUId());
					intent.putExtra("unick_comment",
							hotComments_List.get(listId).getUNick());
					intent.putExtra("content",
							hotComments_List.get(listId).getContent());
					intent.putExtra("creatTime",
							hotComments_List.get(listId).getCreateTime());
					intent.putExtra("artId",
							hotComments_List.get(listId).getArtId());
					intent.putExtra("artTitle",
							hotComments_List.get(listId).getArtTitle());
					intent.putExtra("artType", "1");
					if (hotComments_List.get(Integer.parseInt(id + ""))
							.getReplyList() == null) {
						old_reply_count = 0;
					} else {
						old_reply_count = hotComments_List.get(
								Integer.parseInt(id + "")).getReplyList()
								.size();
					}
					SharedPreferencesUtils.putValue(getApplicationContext(),
							"回复数", "old_reply_count", old_reply_count);
					intent.setClass(getApplicationContext(),
							UserCommentDetailActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		// Marks the row as read by its art code and passes the full News_List entry, from which
		// setTitleData picks the new screen's tag. FLAG_ACTIVITY_NEW_TASK is needed because the
		// activity is started from the application context rather than from this activity.
		news_reference.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!Utils.isDoubleClick()) {
					NewsController.setNewsIsReadedType(getApplicationContext(),
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code(), reference_news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Code());
					Intent intent = new Intent();
					intent.putExtra(
							"News_paperId",
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code());
					reference_news_Lists.get(Integer.parseInt(id + ""))
							.getArt_Code();
					// 把文章的标题放到Intent上带过去详情界面展示
					intent.putExtra(
							"News_PaperTitle",
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Title());

					// 把文章发表的时间放到Intent上带过去详情界面展示
					intent.putExtra(
							"News_PaperDate",
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_ShowTime());
					reference_news_Lists.get(Integer.parseInt(id + ""))
							.getArt_ShowTime();

					// 把文章发表的来源放到Intent上带过去详情界面展示
					intent.putExtra(
							"News_PaperSource",
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Media_Name());
					reference_news_Lists.get(Integer.parseInt(id + ""))
							.getArt_Media_Name();

					// 把文章的阅读次数放到Intent上带过去详情界面展示
					intent.putExtra(
							"News_PaperVisit",
							reference_news_Lists.get(Integer.parseInt(id + ""))
									.getArt_VisitCount());
					reference_news_Lists.get(Integer.parseInt(id + ""))
							.getArt_VisitCount();

					intent.putExtra("news_list", (Parcelable) reference_news_Lists
							.get(Integer.parseInt(id + "")));
					my_news_adapter.notifyDataSetChanged();
					// 标记从相关新闻进入，详情页据此选择日期解析格式
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newstext",
							"refereceNews", "true");
					intent.setClass(getApplicationContext(),
							NewsCommentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			}
		});
	}

	/**
	 * Reads the article fields from the intent and derives the numeric id and the page link. It
	 * then decides whether the body JSON comes from preferences or from the network, and finally
	 * fills the title header. The News_paperId extra must be present.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		News_ReferUrl = intent.getStringExtra("News_paperId");
		News_PaperTitle = intent.getStringExtra("News_PaperTitle");
		News_PaperDate = intent.getStringExtra("News_PaperDate");
		News_PaperSource = intent.getStringExtra("News_PaperSource");
		News_PaperVisit = intent.getStringExtra("News_PaperVisit");
		news_List = intent.getParcelableExtra("news_list");

		// A full URL is reduced to digits by joining the first and third number groups; for
		// example a path ending 123d45n678.html gives 123678.
		if (News_ReferUrl.contains("http")) {
			Pattern pattern = Pattern
					.compile("([0-9]+)d([0-9]+)n([0-9]+)\\.html");
			Matcher matcher = pattern.matcher(News_ReferUrl);
			matcher.find();
			News_ReferUrl = matcher.group(1) + matcher.group(3);
		}
		Log.i("test", "News_ReferUrl "+News_ReferUrl);
		// Splits the id into a first part of up to 8 digits and a rest of up to 9, joined by
		// d1710n. For 1234567890123 greedy matching gives 12345678 and 90123, so link is
		// 12345678d1710n90123; for 123678 the second group still needs a digit, giving 12367 and
		// 8. With fewer than two digits find fails, group throws IllegalStateException, and link
		// stays null.
		try {   
			Pattern pattern1 = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");   
			Matcher matcher1 = pattern1.matcher(News_ReferUrl);  
			matcher1.find();   
			link = matcher1.group(1)+"d1710n"+matcher1.group(2);  
		} 
		catch(IllegalStateException e){   
			e.printStackTrace();   
		}
		
		// Called only now because its cache mode reads the marker keyed by the reduced id.
		webviewSetting();
			// Seeds the list with one entry from Utils.getMyLatestComment and loading state 0, so
			// the adapter has a row while the page loads; messages 2, 6 and 12 later replace or
			// extend this list.
			ResultBean.LatestComment latestComment = Utils
					.getMyLatestComment();
			latestComments_List.add(latestComment);
			news_adapter = new NewsTextAdapterNEW(getApplicationContext(),
					latestComments_List, "1");
			flag_loading = 0;
			
			news_adapter.setFlag_loading_state(flag_loading);
			lv_user_latestcomment.setVisibility(View.VISIBLE);
			lv_user_latestcomment.setAdapter(news_adapter);
			lv_user_latestcomment.setPullLoadEnable(true);
			
			// The marker stored under the id plus loaded records whether the article was last
			// fetched in day or night mode, and the default hello means never. Message 100 stores
			// the JSON itself under the bare id.
			String paperLoaded = SharedPreferencesUtils.getStringValue(
					MyApplication.getInstance(), "news",
					News_ReferUrl + "loaded", "hello");

			final String paperString = SharedPreferencesUtils
					.getStringValue(MyApplication.getInstance(), "news",
							News_ReferUrl, "hello");
			// If the marker matches the current mode, the page is loaded and the stored JSON is
			// passed straight to message 100 without a request. Otherwise a connection is
			// required: the page is loaded, the marker is set to the current mode and the JSON is
			// fetched into message 100, and without a connection noNet shows the retry header. For
			// example an article last read in day mode and opened at night takes the network path.
			if (!paperLoaded.equals("hello")) {
				if (AboutController.getNightModle(getApplicationContext())) {
					if (paperLoaded.equals("night")) {
						webview.loadUrl("http://newsapi.example/Web/AppDetailblack.aspx?Art_Id="+link);
						Message msgMessage = new Message();
						msgMessage.what = 100;
						msgMessage.obj = paperString;
						handler.sendMessage(msgMessage);
					}else{
						if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
							webview.loadUrl("http://newsapi.example/Web/AppDetailblack.aspx?Art_Id="+link);
							SharedPreferencesUtils.putStringValue(
									MyApplication.getInstance(), "news", News_ReferUrl
											+ "loaded", "night");
							FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
						}else{
							Log.i("test", "webview未加载过夜晚模式 wuwang");
							noNet();
						}
					}
				} else {
					if (paperLoaded.equals("day")) {
						webview.loadUrl("http://newsapi.example/Web/AppDetail.aspx?Art_Id="+link);
						Message msgMessage = new Message();
						msgMessage.what = 100;
						msgMessage.obj = paperString;
						handler.sendMessage(msgMessage);
					} else {
						if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
							webview.loadUrl("http://newsapi.example/Web/AppDetail.aspx?Art_Id="+link);
							SharedPreferencesUtils.putStringValue(
									MyApplication.getInstance(), "news", News_ReferUrl
											+ "loaded", "day");
							FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
						}else{
							noNet();
						}
					}
				}
		
			}else{
				// Never loaded before: the same network-only path as a mode mismatch above.
				if (AboutController.getNightModle(getApplicationContext())) {
					if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
						webview.loadUrl("http://newsapi.example/Web/AppDetailblack.aspx?Art_Id="+link);
						SharedPreferencesUtils.putStringValue(
								MyApplication.getInstance(), "news", News_ReferUrl
										+ "loaded", "night");
						FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
					}else{
						Log.i("test", "webview未加载过夜晚模式 wuwang");
						noNet();
					}
				} else {
					if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
						webview.loadUrl("http://newsapi.example/Web/AppDetail.aspx?Art_Id="+link);
						SharedPreferencesUtils.putStringValue(
								MyApplication.getInstance(), "news", News_ReferUrl
										+ "loaded", "day");
						FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
					}else{
						noNet();
					}
				}
				
			
			} 
		 
		if (News_PaperTitle != null) {
			tv_title.setMText(News_PaperTitle);
			// Sizes the source icon as a square that tracks the title's height minus 8dp; for
			// example a 120 px title where 8dp is 16 px gives a 104 x 104 icon. The listener stays
			// attached, so the icon follows every relayout of the title.
			tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			    @Override
			    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			        int height=bottom-top;
			        ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
					int delta=Utils.dip2px(getApplicationContext(), 8);
				    para.height = height-delta;
					para.width = height-delta;
					news_text_icon.setLayoutParams(para);
			    }
			});
		}
		String referClickString = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newstext", "refereceNews",
				"false");

		if (News_PaperDate != null) {
			// The flag is read and cleared here, so only the launch that follows a related-news
			// tap parses the date as yyyy/MM/dd HH:mm:ss; every other launch passes the date
			// through Utils.formatUTCTime first.
			if (referClickString.equals("true")) {

				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newstext",
						"refereceNews", "false");
				tv_datailed_date.setText(WhatDayUtil.getDateString2(
						"yyyy-MM-dd HH:mm", WhatDayUtil.getDate2(
								"yyyy/MM/dd HH:mm:ss", News_PaperDate)));
			} else {
				try {
					tv_datailed_date.setText(WhatDayUtil.stringToString(Utils
							.formatUTCTime(News_PaperDate),
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}

		// An empty or literal null source falls back to a fixed default name, while an absent
		// extra leaves the field for message 100 to fill.
		if (News_PaperSource != null) {
			if (!"".equals(News_PaperSource)
					&& !"null".equals(News_PaperSource)) {
				tv_news_source.setText(News_PaperSource);
			} else {
				tv_news_source.setText("示例财讯");
			}
		}

		// When the visit count is absent, message 100 fills it from the article JSON.
		if (News_PaperVisit != null) {
			tv_datailed_yuedu.setText("阅读  " + News_PaperVisit);
		}
	}
	/**
	 * Switches the list to the failure state. It adds the retry header, replaces the comments with
	 * the entry from Utils.getMyLatestComment01, sets state 2 and blocks list scrolling until the
	 * retry tap in onClick removes the touch listener. Message -100 repeats these steps.
	 */
	private void noNet() {
		lv_user_latestcomment.addHeaderView(view_no_net);
		ll_no_net.setVisibility(View.VISIBLE);
		ResultBean.LatestComment latestComment1 = Utils.getMyLatestComment01();
		latestComments_List.clear();
		latestComments_List.add(latestComment1);
		news_adapter.setNews_Lists(latestComments_List);
		flag_loading = 2;
		news_adapter.setFlag_loading_state(2);
		lv_user_latestcomment.setVisibility(View.VISIBLE);
		lv_user_latestcomment.setAdapter(news_adapter);
		stopScroll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_right_list:
			showFontSizeDialog();
			break;
		case R.id.iv_actionbar_left_list:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.rl_exit:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		// Commenting is blocked while the state is 0, that is before the page has finished or
		// failed.
		case R.id.iv_comment_remark:
			if (flag_loading == 0) {
				ToastUtil.showToast(getApplicationContext(), "正在加载，不能输入评论！");
			} else {
				showCommentDialog();
			}
			break;
		case R.id.iv_comment_count:
			runToSettingPlace();
			break;
		// Toggles on flag_collect_article. When not collected it sends a collect request (message
		// 3) with the image list changed from comma to pipe separators, for example a.jpg,b.jpg
		// becomes a.jpg|b.jpg, or an empty string when there are no images. When collected it
		// sends a cancel request (message 4). Both paths require a logged-in user, and the
		// response handlers set the final flag.
		case R.id.iv_comment_collect:
			String newString = null;
			if (!flag_collect_article) {
				if (!UserController.isUserLogin(this)) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!Utils.isDoubleClick()) {
						if (flash_News!=null&&flash_News.getArt_Image()!=null) {
							String imageUrls = flash_News.getArt_Image();
							newString = imageUrls.replace(",", "|");
							Log.i("test", "imageUrls"+imageUrls);
							Log.i("test", "imageUrls string new"+newString);
						}
						int uid_user = UserController.getBDUserInfo(this)
								.getUser_Id();
						flag_collect_article = false;
						if (newString == null ) {
							CommentController.CollectArticleNew(News_ReferUrl, uid_user,
									News_PaperTitle, "", "1", handler, 3);
						} else { 
							CommentController.CollectArticleNew(News_ReferUrl, uid_user,
									News_PaperTitle, newString, "1", handler, 3);
						}
						
					}
				}
			} else {
				if (!UserController.isUserLogin(this)) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!Utils.isDoubleClick()) {
						flag_collect_article = true;
						int uid_user = UserController.getBDUserInfo(this)
								.getUser_Id();
						CommentController.CancelCollect(News_ReferUrl, uid_user,
								handler, 4);
					}
				}
			}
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
		// QQ and Qzone sharing first check for the QQ client, and any exception from the check or
		// the share shows a generic failure toast.
		case R.id.ll_qq_head:
			try {
				if (AboutController.isQQClientAvailable(getApplicationContext())) {
					shareMethod(3);
				} else {
					Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_qzone_head:
			try {
				if (AboutController.isQQClientAvailable(getApplicationContext())) {
					shareMethod(4);
				} else {
					Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Retry from the no-network header. With a connection it removes the header and the scroll
		// block, returns to state 0 and repeats the network path of getIntents for the current
		// mode, fetching the JSON again in both modes.
		case R.id.ll_no_net:
			if (NetworkUtil.isNetworkConnected(this) && !Utils.isDoubleClick()) {
					lv_user_latestcomment.removeHeaderView(view_no_net);
					lv_user_latestcomment.setOnTouchListener(null);
					flag_loading = 0;
					news_adapter.setFlag_loading_state(flag_loading);
					lv_user_latestcomment.setVisibility(View.VISIBLE);
					lv_user_latestcomment.setAdapter(news_adapter);
					if (AboutController.getNightModle(getApplicationContext())) {
							webview.loadUrl("http://newsapi.example/Web/AppDetailblack.aspx?Art_Id="+link);
							SharedPreferencesUtils.putStringValue(
									MyApplication.getInstance(), "news", News_ReferUrl
											+ "loaded", "night");
							FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
						}else{
							webview.loadUrl("http://newsapi.example/Web/AppDetail.aspx?Art_Id="+link);
							SharedPreferencesUtils.putStringValue(
									MyApplication.getInstance(), "news", News_ReferUrl
											+ "loaded", "day");
							FlashController.getFlashNewTextByOk(News_ReferUrl, handler,100);
						}
			} else {
				ToastUtil.showToast(this, "网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The share image is the first URL of the article's comma-separated image list, for example
	 * a.jpg from a.jpg,b.jpg; with no image list the app logo bitmap is used instead. Types 1 to 4
	 * come from the four share rows and 5 from the bottom bar. Nothing is shared until message 100
	 * has set flash_News, and every share URL gets &type=1 appended.
	 */
	private void shareMethod(int shareType) {
		String image_url = null;
		Bitmap bitmap =null;
		if (flash_News!=null&&flash_News.getArt_Image()!=null&&!"".equals(flash_News.getArt_Image())) {
			if (flash_News.getArt_Image().indexOf(",") > -1) {
				image_url = flash_News
						.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
			} else {
				image_url = flash_News.getArt_Image();
			}
		}else{
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logosss);
		}
		
		if (flash_News != null) {
			switch (shareType) {
			case 1:
				UMShareManager.UMSendShareByClick_wxcircle(
						this,
						"我正在看：" + flash_News.getArt_Title(),
						flash_News.getShareUrl()+"&type=1",
						bitmap,
						flash_News.getArt_Docu_Reader(), image_url);
				break;
			case 2:
				UMShareManager.UMSendShareByClick_weixin(
						this,
						"我正在看：" + flash_News.getArt_Title(),
						flash_News.getShareUrl()+"&type=1",
						bitmap,
						flash_News.getArt_Docu_Reader(), image_url);
				break;
			case 3:
				UMShareManager.UMSendShareByClick_qq(
						this,
						"我正在看：" + flash_News.getArt_Title(),
						flash_News.getShareUrl()+"&type=1",
						bitmap,
						flash_News.getArt_Docu_Reader(), image_url);
				break;
			case 4:
				UMShareManager.UMSendShareByClick_qqzone(
						this,
						"我正在看：" + flash_News.getArt_Title(),
						flash_News.getShareUrl()+"&type=1",
						bitmap,
						flash_News.getArt_Docu_Reader(), image_url);
				break;
			case 5:
				UMShareManager.UMSendShare(this, "我正在看："+flash_News.getArt_Title(),
						flash_News.getShareUrl()+"&type=1", bitmap,
						flash_News.getArt_Docu_Reader(), image_url);
				break;
			}
		}
	}

	/**
	 * 设置数据
	 */
	private void setViewData() {
		// For a logged-in user with a non-zero uid, requests the user's collection list (message
		// 5) so the bookmark icon starts in the right state.
		if (UserController.isUserLogin(this)) {
			int loginUserUid = UserController.getBDUserInfo(this).getUser_Id();
			if (loginUserUid != 0) {
				CommentController.GetCollectionByUid(loginUserUid, 5000, null,
						handler, 5);
			}
		}
	}

	/**
	 * Kept as a field so the IME back-key listener can dismiss the same dialog it is attached to.
	 */
	private InputDialog commentDialog = null;
	private FontSizeDialog fontDialog = null;

	/**
	 * 显示输入框
	 */
	private void showCommentDialog() {
		// Logged-out users are sent to login instead. A submitted comment must be non-empty and
		// must contain no match of pattern; accepted text is posted with result message 1.
		if (!UserController.isUserLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			commentDialog = new InputDialog(this,
					R.style.song_option_dialog, new InputDialog.OnCustomDialogListener() {
						@Override
						public void back(final String name) {
							int uid = UserController.getBDUserInfo(
									NewsCommentActivity.this).getUser_Id();
							String unick = UserController.getBDUserInfo(
									NewsCommentActivity.this).getUserNickName();
							if (name != null && !name.equals("")) {
								if (name != null && !name.equals("")) {
									Matcher m = pattern.matcher(name);
									if (!m.find()) {
										CommentController.InsertUserComment(
												News_ReferUrl, News_PaperTitle, null,
												uid, unick, name, 1, "-1", null, "-1",
												null, null, null, "1", handler, 1);
									} else {
										Toast.makeText(NewsCommentActivity.this,
												"此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT)
												.show();
									}
								}

							} else {
								Toast.makeText(NewsCommentActivity.this,
										"请输入您要发表的内容", Toast.LENGTH_SHORT).show();
							}
						}
					});
			// A back press while the keyboard is up reaches this listener, which closes the
			// dialog.
			commentDialog
					.setKeyImeChangeListener(new InputDialog.KeyImeChange() {

						@Override
						public void onKeyIme(int keyCode, KeyEvent event) {
							if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
								Log.i("test", "返回键在外面");
								commentDialog.dismiss();
							}
						}
					});
			commentDialog.show();
		}
	}

	private void showFontSizeDialog() {
		fontDialog = new FontSizeDialog(this,
				R.style.song_option_dialog, webview);
		fontDialog.show();

	}

	/**
	 * Forwards the result to the share SDK first. When the detail screen returned data, it then
	 * refreshes the replies of the comment that screen was opened for: request 0 indexes the
	 * latest list and asks for message 9, and request 1 the hot list and message 10. An absent
	 * commentIdInNewsText defaults to index 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			commentIdInNewsText = data.getIntExtra("commentIdInNewsText", 0);
			int uid = UserController.getBDUserInfo(getApplicationContext())
					.getUser_Id();
			switch (requestCode) {
			case 0:
				CommentController.GetReplyByCid(latestComments_List.get(
						commentIdInNewsText).getId(), 3, null, uid, handler, 9);
				break;
			case 1:
				CommentController.GetReplyByCid(hotComments_List.get(
						commentIdInNewsText).getId(), 3, null, uid, handler, 10);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 把ReplyResultBean中的种子数据重置给List(即新闻评论列表中的某项)
	 */
	private void setList(int type, ReplyResultBean bean, int id) {
		List<JsonNewsComment> thisComment_list;
		ResultBean.LatestComment myLatestComment;
		switch (type) {
		case 0:
			if (bean != null) {
				myLatestComment = latestComments_List.get(id);
				thisComment_list = bean.getReplys();
				List<ResultBean.LatestComment.NewsComment> this_list = Utils
						.copyJsonNewsToNews(thisComment_list);
				myLatestComment.setReplyList(this_list);
				myLatestComment.setIsPraise(bean.getIsPraise());
				myLatestComment.setPraiseCount(bean.getPraiseCount());
				myLatestComment.setReplyCount(bean.getReplyCount());
			}
			break;
		case 1:
			if (bean != null) {
				myLatestComment = hotComments_List.get(id);
				thisComment_list = bean.getReplys();
				List<ResultBean.LatestComment.NewsComment> this_list = Utils
						.copyJsonNewsToNews(thisComment_list);
				myLatestComment.setReplyList(this_list);
				myLatestComment.setIsPraise(bean.getIsPraise());
				myLatestComment.setPraiseCount(bean.getPraiseCount());
				myLatestComment.setReplyCount(bean.getReplyCount());
			}
			break;
		}
	}

	/**
	 * Scrolls list position 2 to an offset below the top: the hot list's measured height plus
	 * 99dp, or 45dp when that height is 0. For example a 300 px hot list on a screen where 99dp is
	 * 198 px gives an offset of 498.
	 */
	private void runToSettingPlace() {
		ss = lv_hot_revision.getMeasuredHeight();
		int px1;
		if (ss == 0) {
			px1 = Utils.dip2px(MyApplication.getInstance(), 45);
		} else {
			px1 = Utils.dip2px(MyApplication.getInstance(), 99);
		}
		lv_user_latestcomment.setSelectionFromTop(2, ss + px1);
	}

	/**
	 * The same scroll with the fixed 45dp offset, used by message 12 after a new comment is
	 * posted.
	 */
	private void runToLateatPlace() {
		int px1 = Utils.dip2px(MyApplication.getInstance(), 45);
		lv_user_latestcomment.setSelectionFromTop(2, px1);
	}

	/**
	 * Consumes every touch on the comment list, so it can neither scroll nor take taps until the
	 * retry in onClick clears the listener.
	 */
	private void stopScroll() {
		lv_user_latestcomment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
				default:
					return true;
				}
			}
		});
	}
	/**
	 * WebViewClient主要帮助WebView处理各种通知、请求事件的
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在WebView中而不是默认浏览器中显示页面
			view.loadUrl(url);
			return true;
		}

		/**
		 * Cancels the timeout and injects the image and link handlers. It applies the font size,
		 * which also triggers a resize, and hides the loading frame after 700 ms. It then puts the
		 * page header into the list and requests the comments with result message 2.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完成
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			if(timer!=null){
				timer.cancel();
				timer.purge();
			}
			addImageClickListner();
			addTagClickListner();
			addTextSizeListener();
			settingFontSize(font_type);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					fl_fragmen.setVisibility(View.GONE);
				}
			}, 700);
			 
			// Removing before adding keeps a single copy of the page header when onPageFinished
			// runs more than once, for example after an in-page navigation.
			lv_user_latestcomment.removeHeaderView(view_viewpager);
			lv_user_latestcomment.addHeaderView(view_viewpager, null, false);
			flag_loading = 3;
			news_adapter.setFlag_loading_state(flag_loading);
			lv_user_latestcomment.setAdapter(news_adapter);
			lv_user_latestcomment.setPullLoadEnable(true);
			news_adapter.notifyDataSetChanged();
			
			my_linearLayout.setVisibility(View.VISIBLE);
			secondVersion_layout_head.setVisibility(View.VISIBLE);
			rl_keyword.setVisibility(View.GONE);
			
			// The comment request starts only here, after the body is visible; message 2 treats 20
			// comments as a full page.
			int uid_user = UserController.getBDUserInfo(NewsCommentActivity.this)
					.getUser_Id();
			CommentController.GetNewsComment(Long.parseLong(News_ReferUrl), "3",
					"20", "50", "3", null, "true", "true", uid_user, handler, 2);
			
			
		}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			if(timer!=null){
				timer.cancel();
			}
			timer = new Timer();  
			final Timer current = timer;
            TimerTask tt = new TimerTask() {  
                public void run() {  
                    Message msg = new Message();  
                    msg.what = 16;  
                    handler.sendMessage(msg);
                    current.cancel();
                    current.purge();
                }  
            };  
            timer.schedule(tt, timeout);  
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			ToastUtil.showToast(NewsCommentActivity.this, "加载失败！");
		}

	}

	// 让页面按内容高度重新调整WebView大小
	private void addTextSizeListener() {
		webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
	}

	// 注入js函数监听
	private void addImageClickListner() {
		// 这段js函数的功能就是：遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		Log.i("test", "js注入");
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()" + "      {"
				+ "         window.imagelistner.openImage(this.src);" + "      }  " + "}" + "})()");
	}

	// 注入js函数监听
	private void addTagClickListner() {
		// 这段js函数的功能就是：遍历所有的a几点，并添加onclick函数，函数的功能是在链接点击的时候调用本地java接口并传递包含个股的文字
		Log.i("test", "js注入");
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()" + "      {"
				+ "         window.imagelistner.openKey(this.name);" + "      }  " + "}" + "})()");
	}

	/**
	 * Bridge exposed to the page as imagelistner; the injected click handlers call its methods.
	 * The constructor ignores its context.
	 */
	public class MyJavascriptInterface {

		public MyJavascriptInterface(Context context) {

		}

		/**
		 * Hands the tapped image URL to message 15 through the handler, which moves the work onto
		 * the UI thread, since WebView calls bridge methods on another thread.
		 */
		@JavascriptInterface
		public void openImage(String img) {
			Log.i("test", "js注入  img"+img);
			Message msg = new Message();
			msg.what = 15;
			msg.obj = img;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void openKey(String key) {
			Log.i("test", "js注入  key="+key);
			if(key!=null&&!Utils.isDoubleClick()){
				List<AllData> allDatas = MyBasic.GetAllXinxi(key);
				if(allDatas.size()==0){
					Toast.makeText(getApplicationContext(), "该品种暂无行情数据",
							0).show();
				}else{
					switch (allDatas.get(0).getStock_codetype()) {
					case 0x5210:
					case 0x5400:
					case 0x5500:
					case 0x5700:
					case 0x5900:
					case 0x5A00:
					case 0x5A01:
					case 0x5A02:
					case 0x5A05:
					case 0x5A07:
					case 0x5A08:
					case 0x5A09:
					case 0x5A0A:
					case 0x5A0B:
					case 0x5A0C:
					case 0x5A0D:
					case 0x5B00:
						Intent intent = new Intent(
								getApplicationContext(),
								DazongDetailsView.class);
						intent.putExtra("code",allDatas.get(0).getStock_code());
						intent.putExtra("code_type",allDatas.get(0).getStock_codetype());
						intent.putExtra("name",allDatas.get(0).getStock_name());
						intent.putExtra("m_lPreClose1",allDatas.get(0).getPreclose());
						startActivity(intent);
						break;
					case 0x1101:
					case 0x1102:
					case 0x1103:
					case 0x1104:
					case 0x1109:
					case 0x110C:
					case 0x1201:
					case 0x1202:
					case 0x1203:
					case 0x1204:
					case 0x1206:
					case 0x120A:
					case 0x120B:
					case 0x120C:
						Intent intent3 = new Intent(
								getApplicationContext(),
								GuPiaoDetailsView.class);
						intent3.putExtra("code",allDatas.get(0).getStock_code());
						intent3.putExtra("code_type",allDatas.get(0).getStock_codetype());
						intent3.putExtra("name",allDatas.get(0).getStock_name());
						intent3.putExtra("m_lPreClose1",allDatas.get(0).getPreclose());
						startActivity(intent3);
						break;
					case 0x5110:
					case 0x5120:
					case 0x5130:
					case 0x5140:
					case 0x5160:
					case 0x5170:
					case 0x5190:
					case 0x51A0:
						Intent intent2 = new Intent(
								getApplicationContext(),
								ZhiShuDetailsView.class);
						intent2.putExtra("code",allDatas.get(0).getStock_code());
						intent2.putExtra("code_type",allDatas.get(0).getStock_codetype());
						intent2.putExtra("name",allDatas.get(0).getStock_name());
						intent2.putExtra("m_lPreClose1",allDatas.get(0).getPreclose());
						startActivity(intent2);
						break;
					case 0x1100:
					case 0x1200:
						Intent intent4 = new Intent(
								getApplicationContext(),
								GuoneiZhiShuDetailsView.class);
						intent4.putExtra("code",allDatas.get(0).getStock_code());
						intent4.putExtra("code_type",allDatas.get(0).getStock_codetype());
						intent4.putExtra("name",allDatas.get(0).getStock_name());
						intent4.putExtra("m_lPreClose1",allDatas.get(0).getPreclose());
						startActivity(intent4);
						break;
					case -0x7F00:
					case -0x7E00:
						Intent intent5 = new Intent(
								getApplicationContext(),
								WaihuiDetailsView.class);
						intent5.putExtra("code",allDatas.get(0).getStock_code());
						intent5.putExtra("code_type",allDatas.get(0).getStock_codetype());
						intent5.putExtra("name",allDatas.get(0).getStock_name());
						intent5.putExtra("m_lPreClose1",allDatas.get(0).getPreclose());
						startActivity(intent5);
						break;
					}
				}
			}
		}
	}

	/**
	 * 在主线程处理网络请求结果并更新UI
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread's looper, so network
		// callbacks, the timeout timer and the JavaScript bridge all update views through it.
		// msg.what names the request: for example 2 and 12 load comments, 3 to 5 handle
		// collections, 6 and 11 page the latest comments, and 100 parses the article.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -100:
				lv_user_latestcomment.addHeaderView(view_no_net);
				ll_no_net.setVisibility(View.VISIBLE);
				ResultBean.LatestComment latestComment1 = Utils
						.getMyLatestComment01();
				latestComments_List.clear();
				latestComments_List.add(latestComment1);
				news_adapter.setNews_Lists(latestComments_List);
				flag_loading = 2;
				news_adapter.setFlag_loading_state(flag_loading);
				lv_user_latestcomment.setVisibility(View.VISIBLE);
				lv_user_latestcomment.setAdapter(news_adapter);
				news_adapter.notifyDataSetChanged();
				// 停止Lv再滚动
				stopScroll();
				break;
			// Stores the article JSON under the bare id, so the next opening in the same mode can
			// skip the request, then parses it into flash_News. Only a result with a non-empty art
			// code is used: header fields the intent left null are filled from it, and the
			// related-news list is shown or hidden.
			case 100: 
					String result = msg.obj.toString();
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "news", News_ReferUrl,
							result);
					Log.i("test", "xinwen result"+result);
					flash_News = JsonUtil.getFlasNews(result);
					
					if(flash_News!=null&&flash_News.getArt_Code()!=null&&!"".equals(flash_News.getArt_Code())){
						if(News_PaperTitle ==null){
							News_PaperTitle = flash_News.getArt_Title();
							tv_title.setMText(News_PaperTitle);
							tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
							    @Override
							    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
							        int height=bottom-top;
							        ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
									int delta=Utils.dip2px(getApplicationContext(), 8);
								    para.height = height-delta;
									para.width = height-delta;
									news_text_icon.setLayoutParams(para);
							    }
							});
						}if (News_PaperVisit == null) {
							tv_datailed_yuedu.setText("阅读  "+flash_News.getArt_VisitCount());
						}if(News_PaperSource ==null&&flash_News!=null){
							if("".equals(flash_News.getArt_Media_Name())||"null".equals(flash_News.getArt_Media_Name())){
								tv_news_source.setText("示例财讯");
							}else{
								tv_news_source.setText(flash_News.getArt_Media_Name());
							}
						}if (News_PaperDate == null) {
							// The JSON time goes through Utils.formatUTCTime, is reparsed as
							// yyyy-MM-dd HH:mm:ss and is shown without seconds.
							tv_datailed_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd HH:mm", WhatDayUtil
									.getDate2("yyyy-MM-dd HH:mm:ss", Utils.formatUTCTime(flash_News.getArt_ShowTime()))));
						}if(!"".equals(flash_News.getArt_OriginalTitle())){
							news_text_icon.setVisibility(View.VISIBLE);
							Bitmap bitmap = asyn.loaderBitmap(news_text_icon,
									flash_News.getArt_OriginalTitle(), new ImageCallBack() {
										public void imageLoader(ImageView iView,
												Bitmap bitmap) {
											if (bitmap != null) {
												iView.setImageBitmap(bitmap);
												iView.setAlpha(179);// 0.7
											}
										}
									}, 0);
							
							if(bitmap!=null){
								news_text_icon.setImageBitmap(bitmap);
							}
						}
						
						//手机端添加相关新闻阅读列表
						
						String result4 = flash_News.getArt_ArtRelationJson();
						reference_news_Lists = JsonUtil
								.getReferenceNewsList(result4);
							if (reference_news_Lists != null && reference_news_Lists.size() > 0) {
								my_news_adapter = new MyReferenceNewsAdapter(getApplicationContext(),reference_news_Lists);
								news_reference.setAdapter(my_news_adapter);
							}else{
								news_reference.setVisibility(View.GONE);
								tv_reference_news.setVisibility(View.GONE);
							}	
						}
					break;
				// Post-comment result: arg1 carries the transport status and the body's Code the
				// server status. Code 200 reloads the comments through message 12, and 406 marks
				// the user 暂时 under 黑名单 and starts the hourly blacklist check; any other code asks
				// for a retry. An arg1 other than 200 is reported as illegal characters.
				case 1:
					// 发表评论的结果
					if (msg.arg1 == 200) {
						String str = null;
						try {
							JSONObject jj = new JSONObject(msg.obj.toString());
							str = jj.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("200".equals(str)) {
							Toast.makeText(NewsCommentActivity.this, "评论提交成功！",
									Toast.LENGTH_SHORT).show();
							int uid_user = UserController.getBDUserInfo(
									NewsCommentActivity.this).getUser_Id();
							CommentController.GetNewsCommentByOk(News_ReferUrl, "3","20",
									"50", "3",null, "true","true", uid_user, handler, 12);
						} else if ("406".equals(str)) {
							Toast.makeText(NewsCommentActivity.this,
									"此用户在黑名单中，无法发表评论", Toast.LENGTH_SHORT)
									.show();
							int uid = UserController.getBDUserInfo(
									getApplicationContext()).getUser_Id();
							SharedPreferencesUtils.putStringValue(
									getApplicationContext(),
									"黑名单",uid+ "","暂时");
							blanklist_handler.postDelayed(blanklist_runnable, 10);
						} else {
							Toast.makeText(NewsCommentActivity.this, "发表评论失败，请重新输入",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(NewsCommentActivity.this, "提交失败，您输入的内容含有非法字符",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Replaces both comment lists from the response and sorts the latest list. Fewer
				// than 20 entries means the last page, so load-more is turned off and footer 1
				// removed, while exactly 20 keeps pull loading enabled. Both paths update the
				// badge with the total comment count, and the hot section shows only when hot
				// comments exist.
				case 2:// 按条件得到最新评论和热门评论列表
					if (msg.arg1 == 200) {
						String result_comments = (String) msg.obj.toString();
						JSONObject jsonObject;
						String code = null;
						try {
							jsonObject = new JSONObject(result_comments);
							code = jsonObject.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code != null && code.equals("200")) {
							resultBean = JsonUtil
									.getNewsCommentsList(result_comments);
							if (resultBean != null) {
								latestComments_List = resultBean
										.getLatestComments();
								hotComments_List = resultBean.getHotComments();
								// 最近评论列表
								if (!"".equals(latestComments_List)
										&& latestComments_List.size() != 0) {
									if(latestComments_List.size()<20){
										Collections.sort(latestComments_List);
										flag_loading = 4;
										news_adapter
												.setFlag_loading_state(flag_loading);
										news_adapter
												.setNews_Lists(latestComments_List);
										news_adapter.notifyDataSetChanged();
										flag_on_load_more=false;
										lv_user_latestcomment.removeFooterView(1);
										setBadgeView(resultBean.getCommentCount());
									}else if(latestComments_List.size()==20){
										lv_user_latestcomment.setPullLoadEnable(true);
										Collections.sort(latestComments_List);
										flag_loading = 4;
										news_adapter
												.setFlag_loading_state(flag_loading);
										news_adapter
												.setNews_Lists(latestComments_List);
										news_adapter.notifyDataSetChanged();
										setBadgeView(resultBean.getCommentCount());
									}									
								}
								// 热门评论列表
								if (!"".equals(hotComments_List)
										&& hotComments_List.size() != 0) {
									hot_comment_layout.setVisibility(View.VISIBLE);
									news_hot_comments_adapter = new NewsCommentsAdapterOLD(
											getApplicationContext(),
											hotComments_List);
									lv_hot_revision
											.setAdapter(news_hot_comments_adapter);
								} else {
									hot_comment_layout.setVisibility(View.GONE);
								}
							} else {
								hot_comment_layout.setVisibility(View.GONE);
							}
						}
					}
					break;
				// When arg1 is 200 the flag is set and the icon switches to the collected image
				// for the current mode.
				case 3:// 收藏文章 有收藏后 图标则是变化
					if (msg.arg1 == 200) {
						flag_collect_article = true;
						Toast.makeText(NewsCommentActivity.this, "文章收藏成功！",
								100).show();
						if (AboutController
								.getNightModle(getApplicationContext())) {
							iv_comment_collect
									.setImageResource(R.drawable.image_comment_collected_night);
						} else {
							iv_comment_collect
									.setImageResource(R.drawable.image_comment_collected);
						}
					} else {
						Toast.makeText(NewsCommentActivity.this, "请求数据失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Cancel succeeds only when both arg1 and the body's Code are 200; the icon then
				// reverts and the flag clears.
				case 4:// 取消收藏
					if (msg.arg1 == 200) {
						String result_cancle = (String) msg.obj.toString();
						String collection_result = null;
						try {
							JSONObject jsonObject = new JSONObject(
									result_cancle);
							collection_result = jsonObject.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("200".equals(collection_result)) {
							Toast.makeText(NewsCommentActivity.this, "取消收藏成功！",
									100).show();
							if (AboutController
									.getNightModle(getApplicationContext())) {
								iv_comment_collect
										.setImageResource(R.drawable.image_comment_uncollect_night);
							} else {
								iv_comment_collect
										.setImageResource(R.drawable.image_comment_uncollect);
							}
							flag_collect_article = false;
						} else {
							Toast.makeText(NewsCommentActivity.this, "取消收藏失败！",
									100).show();
						}
					}
					break;
				// Marks the article as collected if any entry in the user's collection list has
				// this article's id.
				case 5:// 返回收藏列表
					if (msg.arg1 == 200) {
						String result5 = (String) msg.obj.toString();
						String result_collection = null;
						try {
							JSONObject jsonObject = new JSONObject(result5);
							result_collection = jsonObject.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("200".equals(result_collection)) {
							List<UserArticleCollection> list = JsonUtil
									.getUserCollectionList(result5);
							if (list != null && list.size() != 0) {
								for (UserArticleCollection u : list) {
									if (u.getArtId().equals(News_ReferUrl)) {
										if (AboutController
												.getNightModle(getApplicationContext())) {
											iv_comment_collect
													.setImageResource(R.drawable.image_comment_collected_night);
										} else {
											iv_comment_collect
													.setImageResource(R.drawable.image_comment_collected);
										}
										flag_collect_article = true;
									}
								}
							}
						}
					}
					break;
				
				// Appends the next page of latest comments, and the running total tells whether
				// more may exist. A first 20 plus a full 20 gives 40, and 40 % 20 == 0 keeps the
				// footer, while 20 plus 7 gives 27 and ends paging. An empty page also ends paging
				// and sets the adapter's second-equal-20 flag.
				case 6:
					if(msg.arg1==200){
						String result_comment6 = (String) msg.obj.toString();
						resultBean = JsonUtil
								.getNewsCommentsList(result_comment6);
						if (resultBean != null) {
							List<ResultBean.LatestComment> jsonLatestComments = new ArrayList<ResultBean.LatestComment>();
							jsonLatestComments = resultBean.getLatestComments();
							// 最近评论列表
							if (!"".equals(jsonLatestComments)
									&& jsonLatestComments.size() != 0) {
								latestComments_List.addAll(jsonLatestComments);
								if(news_adapter==null){
									news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
									flag_loading = 4;
									news_adapter.setFlag_loading_state(flag_loading);
									lv_user_latestcomment.setAdapter(news_adapter);
								}else{
									news_adapter.setNews_Lists(latestComments_List);
									flag_loading = 4;
									news_adapter.setFlag_loading_state(flag_loading);
									news_adapter.notifyDataSetChanged();
								}
								
								setBadgeView(resultBean.getCommentCount());
								if(latestComments_List.size()%20==0){
									lv_user_latestcomment.setFooterViewText("下拉加载更多");
								}else{
									flag_on_load_more=false;
									lv_user_latestcomment.removeFooterView(1);
								}
							} else {
								if(news_adapter==null){
									news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
									flag_loading = 4;
									news_adapter.setFlag_loading_state(flag_loading);
									news_adapter.setFlag_second_equal_20times(true);
									lv_user_latestcomment.setAdapter(news_adapter);
								}else{
									news_adapter.setNews_Lists(latestComments_List);
									flag_loading = 4;
									news_adapter.setFlag_loading_state(flag_loading);
									news_adapter.setFlag_second_equal_20times(true);
									news_adapter.notifyDataSetChanged();
								}
								
								flag_on_load_more=false;
								lv_user_latestcomment.removeFooterView(1);
							}
						}
					}
					break;
				
				// Replaces the stored sensitive-word format and recompiles pattern, so later
				// comments in this screen are checked against the new list.
				case 7:
					String result_comment7 = (String) msg.obj.toString();
					format = JsonUtil.getAllIllegalVocabulary(result_comment7);
					SharedPreferencesUtils.putStringValue(NewsCommentActivity.this,
							"IlleagalVocabulary", "format", format);
					pattern = Pattern.compile(format);
					break;
				
				// Records the blacklist status for the uid the server returns: state 1 stores no,
				// level 1 stores 暂时, and any other level stores 永久. The blacklist runnable reads
				// this value to decide whether to keep polling. If the Data object cannot be read,
				// the defaults of uid 0, state 2 and level 1 store 暂时 under 0.
				case 8: {
					String result_comment8 = (String) msg.obj.toString();
					JSONObject jsonObject = null;
					String code = "0";
					try {
						jsonObject = new JSONObject(result_comment8);
						code = jsonObject.getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (code.equals("200")) {
						String uid_str = "0";
						String state = "2";
						String level = "1";
						try {
							JSONObject object = jsonObject
									.getJSONObject("Data");
							uid_str = object.getString("uid");
							state = object.getString("state");
							level = object.getString("level");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (state.equals("1")) {
							SharedPreferencesUtils.putStringValue(
									getApplicationContext(), "黑名单", uid_str, "no");
						} else {
							if (level.equals("1")) {
								SharedPreferencesUtils.putStringValue(
										getApplicationContext(), "黑名单", uid_str,
										"暂时");
							} else {
								SharedPreferencesUtils.putStringValue(
										getApplicationContext(), "黑名单", uid_str,
										"永久");
							}
						}
					}
					break;
				}
				
				// Refreshes the latest comment that was opened in the detail screen: setList
				// updates the stored entry, and Utils.updateLatestListViewNew updates its row on
				// screen.
				case 9:
					Log.i("test", "fanhui  handler 9");
					// 最新评论的回复结果
					if (msg.arg1 == 200) {
						JSONObject jj;
						String str = null;
						try {
							jj = new JSONObject(msg.obj.toString());
							str = jj.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("200".equals(str)) {
							Log.i("test", "fanhui  handler gx");
							String result_reply = (String) msg.obj.toString();
							bean = JsonUtil.getReplyResultBean(result_reply);
							List<ResultBean.LatestComment.NewsComment> list = Utils
									.copyJsonNewsToNews(bean.getReplys());
							setList(0, bean, commentIdInNewsText);
							Utils.updateLatestListViewNew(
									commentIdInNewsText, bean.getIsPraise(),
									bean.getPraiseCount(), bean.getReplyCount(),
									list, lv_user_latestcomment);
						} else {
							Toast.makeText(getApplicationContext(), "请求格式错误！",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Same as message 9, for the hot-comment list.
				case 10:
					JSONObject jj;
					String str;
					if (msg.arg1 == 200) {
						jj = null;
						str = null;
						try {
							jj = new JSONObject(msg.obj.toString());
							str = jj.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("200".equals(str)) {
							String result_reply = (String) msg.obj.toString();
							bean = JsonUtil.getReplyResultBean(result_reply);
							List<ResultBean.LatestComment.NewsComment> list = Utils
									.copyJsonNewsToNews(bean.getReplys());
							setList(1, bean, commentIdInNewsText);
							Utils.updateHotListViewNew(
									commentIdInNewsText, bean.getIsPraise(),
									bean.getPraiseCount(), bean.getReplyCount(),
									list, lv_hot_revision);
						} else {
							Toast.makeText(getApplicationContext(), "请求格式错误！",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Load-more trigger. With a connection, a next page is requested only when at
				// least 20 comments are shown and paging has not ended; the last comment's id is
				// the cursor and the result goes to message 6. Without a connection the footer
				// shows an error, loading stops, and footer 1 is removed 2 seconds later.
				case 11: 
				if (NetworkUtil.isNetworkConnected(NewsCommentActivity.this)) 
				{
					 if(latestComments_List!=null&&latestComments_List.size()>=20&&flag_on_load_more){
					 lv_user_latestcomment.setFooterViewText("正在加载...");
                     String last_comment_id=latestComments_List.get(latestComments_List.size()-1).getId();
					 int uid_user = UserController.getBDUserInfo(
								NewsCommentActivity.this).getUser_Id();
					 CommentController.GetNewsCommentByOk(News_ReferUrl, "3",
								"20", "50", "3", last_comment_id, "true",
								"true", uid_user, handler, 6);
					 }
				} else {
					lv_user_latestcomment.setFooterViewText("没有网络连接，请稍后再试！");
					lv_user_latestcomment.stopLoadMore();
					new Handler().postDelayed(new Runnable() {
						public void run() {
								lv_user_latestcomment.removeFooterView(1);
							}
						}, 2000);
					lv_user_latestcomment.removeFooterView(0);
					}
					break;
				// Reload after posting a comment: it works like message 2 but builds a new
				// adapter, then scrolls to the latest-comment position.
				case 12: 
					if (msg.arg1 == 200) {
						String result_comments = (String) msg.obj.toString();
						JSONObject jsonObject;
						String code = null;
						try {
							jsonObject = new JSONObject(result_comments);
							code = jsonObject.getString("Code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code != null && code.equals("200")) {
							resultBean = JsonUtil
									.getNewsCommentsList(result_comments);
							if (resultBean != null) {
								latestComments_List = resultBean
										.getLatestComments();
								hotComments_List = resultBean.getHotComments();
								// 最近评论列表
								if (!"".equals(latestComments_List)
										&& latestComments_List.size() != 0) {
									if(latestComments_List.size()<20){
										Collections.sort(latestComments_List);
										news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
										flag_loading = 4;
										news_adapter.setFlag_loading_state(flag_loading);
										lv_user_latestcomment.setAdapter(news_adapter);
										lv_user_latestcomment.removeFooterView(1);
										flag_on_load_more=false;//到头了
										setBadgeView(resultBean.getCommentCount());
									}else if(latestComments_List.size()==20){
				                        lv_user_latestcomment.setPullLoadEnable(true);
										Collections.sort(latestComments_List);
										news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
										flag_loading = 4;
										news_adapter.setFlag_loading_state(flag_loading);
										lv_user_latestcomment.setAdapter(news_adapter);
										setBadgeView(resultBean.getCommentCount());
									}
								}
								// 热门评论列表
								if (!"".equals(hotComments_List)
										&& hotComments_List.size() != 0) {
									hot_comment_layout.setVisibility(View.VISIBLE);
									news_hot_comments_adapter = new NewsCommentsAdapterOLD(
											getApplicationContext(),
											hotComments_List);
									lv_hot_revision
											.setAdapter(news_hot_comments_adapter);
								} else {
									hot_comment_layout.setVisibility(View.GONE);
								}
							} else {
								hot_comment_layout.setVisibility(View.GONE);
							}
							runToLateatPlace();
						}
					}
					break;
				// Opens the image viewer with the article's whole image list and the index of the
				// tapped image from Utils.getNewsImageLocation; it needs a connection and the
				// parsed article.
				case 15:
					if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
						Intent intent2 = new Intent();
						String img = msg.obj.toString();
						if (flash_News != null) {
							String img1 = flash_News.getArt_Image();
							intent2.putExtra("image", img1);

							int location = Utils.getNewsImageLocation(img1, img);
							intent2.putExtra("location", location);
							intent2.setClass(NewsCommentActivity.this,
									NewsImageViewPagerActivity.class);
							startActivity(intent2);
						}
					}
					break;
				// Timeout from onPageStarted: a page still under 100% progress switches to the
				// no-network state, and a finished page is left alone.
				case 16: 
					if(webview!=null&&webview.getProgress()<100){
						noNet();
					}
					break;
				default:
					break;
			}
		}

		// Creates the badge on the comment-count icon once, then shrinks the text as the count
		// grows. Counts under 999 use size 8, 1000 to 9998 size 6, 10000 to 99998 size 4, and
		// above 99999 size 2; for example 1500 comments give size 6. The count string must parse
		// as an int.
		private void setBadgeView(String latestCommentsCount) {
			if (badgeView == null) {
				badgeView = new BadgeView(
						NewsCommentActivity.this);
				badgeView.setTargetView(iv_comment_count);// 要添加到的控件
			}
			int num=Integer.parseInt(latestCommentsCount);
			if(num<999){
				badgeView.setTextSize(8);
			}else if(num>999&&num<9999){
				badgeView.setTextSize(6);
			}else if(num>9999&&num<99999){
				badgeView.setTextSize(4);
			}else if(num>99999){
				badgeView.setTextSize(2);
			}
			badgeView.setBadgeCount(num);
		}

	};

	/**
	 * Shows at most one tag from the News_List passed in the intent, in priority order: app label,
	 * then app mark, then an importance image when importance is 1. Empty strings and the literal
	 * null count as absent, and without a News_List all three stay hidden.
	 */
	private void setTitleData() {
		tv_class_a.setVisibility(View.GONE);
		tv_class_b.setVisibility(View.GONE);
		im_class_c.setVisibility(View.GONE);
		if (news_List != null) {
			if (news_List.getArt_AppLabel() != null&&!news_List.getArt_AppLabel().equals("")&&!news_List.getArt_AppLabel().equals("null")) {

				tv_class_a.setVisibility(View.VISIBLE);
				tv_class_a.setText(news_List.getArt_AppLabel());
				if (AboutController
						.getNightModle(getApplicationContext())) {
					tv_class_a.setTextColor(getResources().getColor(
							R.color.text_class_a_night));
					tv_class_a
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.textview_class_a_style_night));
				} else {
					tv_class_a
							.setTextColor(getResources().getColor(
									R.color.text_class_a));
					tv_class_a
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.textview_class_a_style));
				}

			} else if (news_List.getArt_AppMark() != null&&!news_List.getArt_AppMark().equals("")&&!news_List.getArt_AppMark().equals("null")) {
				tv_class_b.setText(news_List.getArt_AppMark());
				tv_class_b.setVisibility(View.VISIBLE);
				if (AboutController.getNightModle(getApplicationContext())) {
					tv_class_b.setTextColor(getResources().getColor(
							R.color.text_class_a_night));
					tv_class_b
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.textview_class_a_style_night));
				} else {
					tv_class_b
							.setTextColor(getResources().getColor(
									R.color.text_class_a));
					tv_class_b
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.textview_class_a_style));
				}
			} else if (news_List.getArt_Importance()!=null&&news_List.getArt_Importance().equals("1")) {
				im_class_c.setVisibility(View.VISIBLE);
				if(AboutController.getNightModle(getApplicationContext())){
					im_class_c.setAlpha(170);
				}else{
					im_class_c.setAlpha(255);
				}
			}
		}
	}

	// 供网页回调，按内容高度调整WebView
	@JavascriptInterface
	public void resize(final float height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webview.setLayoutParams(new LinearLayout.LayoutParams(
						getResources().getDisplayMetrics().widthPixels,
						(int) (height * getResources().getDisplayMetrics().density)));
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Stops the repeating vocabulary and blacklist runnables and the page timeout, so none of them
	 * fires after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		voc_handler.removeCallbacks(voc_runnable);
		blanklist_handler.removeCallbacks(blanklist_runnable);
		if (timer!=null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
