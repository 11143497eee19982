/*
 * Shows a headline news list with a banner carousel above it, loading cached data first, then
 * supporting pull-to-refresh and paged load-more, with colors that follow a night-mode setting.
 * onCreateView builds the view once, then initView wires the list headers and listeners and
 * initData either posts the cached JSON to the handler or requests page 1 and the banners over the
 * network. Every cache and network result arrives as a Message on the single handler, and its what
 * code picks the step: 1 first load, 2 cached data, 3 refresh, 4 load more, 5 reload button, 6
 * banner; the negative codes -1, -3, -4 and -5 take the error paths. The handlers keep news_Lists,
 * the news beans, and object_Lists, the adapter's rows: banner data items first, then news beans.
 * They also save the latest page-1 JSON so the next start can show it.
 */
package com.calsalix.trendfinance.view.newslistview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.news.HeadlineNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.Bannder;
import com.calsalix.trendfinance.entity.news.Banner;
import com.calsalix.trendfinance.entity.news.DataItem;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.customerView.bannerview.BannerLayout;
import com.calsalix.trendfinance.view.news.NewsCommentPage;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is silenced because the handler field is an anonymous Handler subclass that
 * keeps a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class NewsFragmentHeadline extends Fragment implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so initView and initData run only the first time
		// for this instance; later calls reuse the view with its list and data intact.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
			// A reused view can still be attached to the container from an earlier pass; detaching
			// it lets the framework add it again instead of failing because the child already has
			// a parent.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	
	@Override
	public void onPause() {
		// Umeng session tracking here pairs with the call in onResume, and the banner stops paging
		// while the fragment is paused.
		MobclickAgent.onPause(getActivity());
		bannerLayout.stopAutoScroll();
		super.onPause();
	}
	
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		bannerLayout.startAutoScroll();
		super.onResume();
		// flag_news_icon holds the news icon setting read when the rows were last filled; if the
		// stored setting has changed since then, the rows are redrawn to pick it up.
		if(NewsController.getNewsIcon(MyApplication.getInstance())!=flag_news_icon&&news_adapter!=null){
			news_adapter.notifyDataSetChanged();
		}
		// isReaded is set by the item click handler after an article is marked read, so coming
		// back from the article page redraws rows to show that state.
		if(isReaded){
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting may have swapped in new background drawables, so both frame animations
		// are fetched again and restarted rather than reusing the earlier references.
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the theme again once the activity exists; initView already applied it once while
		// building the view.
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception thrown while stopping either animation is caught and ignored, so
		// destruction completes.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {

		}
	}

	/**
	 * Static, so the list built last by any instance is reachable through getNewsWorld without a
	 * fragment reference; each initView call overwrites it.
	 */
	private static XListView news_world;
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentHeadline.news_world = news_world;
	}

	public View view;
	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	private TextView reload_text1;
	private TextView reload_text2;
	private TextView xListViewHeaderTextView;
	private TextView mHintView;
	private Button reload_btn;
	private ImageView reload_image;
	private ImageView mHeaderImageView;
	private LinearLayout reload_linearlayout;
	private LayoutInflater inflater;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private TextView tv_newslist_headview;
	private HeadlineNewsAdapter news_adapter;
	private BannerLayout bannerLayout;
	private View view_banner;
	private List<News_Bean> news_Lists;
	/**
	 * Rows handed to the adapter: banner DataItems first, then News_Bean items. Item clicks use
	 * the row id as an index into this list.
	 */
	private List<Object> object_Lists = new ArrayList<Object>();
	/**
	 * News icon setting captured whenever rows are filled; onResume compares it with the current
	 * setting.
	 */
	private boolean flag_news_icon;
	/**
	 * Suffix for the preference keys of the cached list and banner JSON, and the argument of the
	 * banner request.
	 */
	private int type = 100;
	private ImageView iv_loading;
	private String News_ReferUrl;
	/**
	 * Count text parsed from the last list response and shown in the header strip through
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	private boolean isReaded = false;
	protected boolean flag_refresh_delay = true;
	/**
	 * Time the count strip was last hidden; a new strip is shown only when more than 800 ms have
	 * passed since then.
	 */
	private long showTime = 0;
	
	/**
	 * Must run after the layout is inflated, since every lookup reads from view; the two casts
	 * throw if those layout backgrounds are not AnimationDrawables.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);// 夜间模式
																		// 重新加载提示
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);// 夜间模式
																		// 下一步操作提示
		xListViewHeaderTextView  =(TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);// 查看更多字体颜色设置
		reload_image = (ImageView) view.findViewById(R.id.reload_image);// 夜间模式
																		// 重新加载图片
		reload_btn = (Button) view.findViewById(R.id.reload_btn);// 夜间模式
																	// 重新加载btn
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);// 夜间模式 加载图片

		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		// HeadlineHeadView
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		// The count strip stays hidden until a list result arrives; the what 3 and 5 handlers show
		// it briefly.
		item_newslist_textView.setVisibility(View.GONE);

		// bannerView
		view_banner = inflater.inflate(R.layout.activity_news_banner, null);
		bannerLayout = (BannerLayout) view_banner
				.findViewById(R.id.auto_play_viewpager);
		news_world.addHeaderView(view_banner);
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}

	private void refreshOrOnload() {
		// Refresh asks for page 1 of 20 items stamped with the newest item's show time, or with
		// the current time when nothing is loaded. It also fetches banners again, so replies
		// arrive as what 3 and what 6.
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String time;
					if (news_Lists == null || news_Lists.size() == 0) {
						String format = "yyyy/MM/dd HH:mm:ss";
						time = WhatDayUtil.getDate(format);
					} else {
						// Art_ShowTime passes through Utils.formatUTCTime and is then rewritten
						// from dash to slash format. If parsing fails, time keeps the
						// formatUTCTime result.
						String formatTime = news_Lists.get(0)
								.getArt_ShowTime();
						time = Utils.formatUTCTime(formatTime);
						try {
							time = WhatDayUtil.stringToString(time,
									"yyyy-MM-dd HH:mm:ss",
									"yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					NewsController.GetHeadlineList(time, "1", "20", handler, 3);
					NewsController.GetHeadlineBannerList(type, handler, 6);
				} else {
					// Without a network, the header shows a no-connection message and the refresh
					// indicator is held for 2 seconds before it stops.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			@Override
			public void onLoadMore() {
				// There is nothing to page from until a first list exists, so the footer just
				// stops loading.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// Fewer than 20 loaded items means the first page was short, and above
						// 680, which is 34 pages of 20, paging stops. Either way the footer shows
						// the all-loaded message and is removed by two calls: one now and one
						// after 2 seconds.
						if (news_Lists.size() < 20 || news_Lists.size() > 680) {
							news_world.setFooterViewText("已经是全部新闻了！");

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									news_world.removeFooterView(1);
								}
							}, 2000);

							news_world.removeFooterView(0);
							news_world.stopLoadMore();
							news_world.resetFooterHeight();
						} else {
							// flag_on_load keeps just one load-more request in flight; it is
							// cleared here and set back by the what 4 or -4 handler.
							if (flag_on_load) {
								flag_on_load = false;
								Log.i("test", news_Lists.size() + "");
								String time;
								String format = "yyyy/MM/dd HH:mm:ss";
								time = WhatDayUtil.getDate(format);
								// The page number comes from integer division: 40 items give
								// 40/20+1 = 3, and 45 items also give 3, so a partial last page is
								// requested again. The time passed is the current time, not the
								// last item's time.
								NewsController.GetHeadlineList(time,
										news_Lists.size() / 20 + 1 + "", "20",
										handler, 4);
							}
						}
					} else {
						news_world.setFooterViewText("没有网络连接，请稍后再试！");
						news_world.stopLoadMore();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
				} else {
					news_world.stopLoadMore();
				}
			}
		});
	}

	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into object_Lists, so ids outside 0 to size-1
				// are dropped before any get or cast.
				if (id <= -1 || id >= object_Lists.size()) {
					return;
				}
				// Utils.isDoubleClick filters rapid repeat taps, so one tap opens one page.
				if (!Utils.isDoubleClick()) {
					// A banner data item opens the comment page with its url as the page id and
					// its title; its url is also the key that marks it read.
					if (object_Lists.get(Integer.parseInt(id + "")) instanceof DataItem) {
						DataItem data = (DataItem) object_Lists.get(Integer
								.parseInt(id + ""));
						// Marks the item read and sets isReaded so that onResume redraws the rows.
						NewsController.setNewsIsReadedType(MyApplication.getInstance(), data
								.getUrl(), data.getUrl());
						isReaded = true;
						Intent intent = new Intent();
						intent.putExtra("News_paperId", data.getUrl());
						intent.putExtra("News_PaperTitle", data.getTitle());
						// getActivity is null once the fragment is detached; the item is then
						// still marked read, but no page opens.
						if (getActivity() != null) {
							intent.setClass(getActivity(),
									NewsCommentPage.class);
							getActivity().startActivity(intent);
						}
					}
					// A news item passes its code as the page id, plus title, show time, media
					// name, visit count and the bean itself.
					if (object_Lists.get(Integer.parseInt(id + "")) instanceof News_Bean) {
						News_Bean news = (News_Bean) object_Lists.get(Integer
								.parseInt(id + ""));

						News_ReferUrl = news.getArt_Code();
						NewsController.setNewsIsReadedType(MyApplication.getInstance(), 
								News_ReferUrl, News_ReferUrl);
						isReaded = true;
						Intent intent = new Intent();
						intent.putExtra("News_paperId", News_ReferUrl);
						intent.putExtra("News_PaperTitle",
								news.getArt_Title());
						intent.putExtra("News_PaperDate",
								news.getArt_ShowTime());
						intent.putExtra("News_PaperSource",
								news.getArt_Media_Name());
						intent.putExtra("News_PaperVisit",
								news.getArt_VisitCount());
						intent.putExtra("news_list", news);
						if (getActivity() != null) {
							intent.setClass(getActivity(),
									NewsCommentPage.class);
							getActivity().startActivity(intent);
						}
					}
				}

			}
		});
	}

	/**
	 * Both branches set the same views, so any view added here needs a color in each branch. The
	 * night flag is read from AboutController on every call, so calling this again applies a
	 * changed setting.
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			reload_image
					.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));

			reload_btn
					.setBackground(getResources()
							.getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			// Replacing these backgrounds drops the running frame animations; onResume fetches the
			// new drawables and starts them.
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));

			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			iv_loading
					.setBackground(getResources().getDrawable(R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		}
	}

	/**
	 * The string hello is the default for a missing key, so it means no cached list is stored for
	 * this type.
	 */
	private void initData() {
		String newsListData = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),
				"newsListData",type+"","hello");
		if(newsListData.equals("hello")){//没有缓存数据时从网络获取
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String time = WhatDayUtil.getDate(format);
				// The first network load uses what 1 for page 1 of 20 items and what 6 for the
				// banners.
				NewsController.GetHeadlineList(time, "1", "20", handler, 1);//获取新闻列表
				NewsController.GetHeadlineBannerList(type, handler, 6);//获取新闻滚动广告
			} else {
				// Offline with no cache, the loading frame is hidden and the reload panel shown;
				// tapping the panel retries through onClick.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}else{
			/**
			 * 加载缓存中的数据
			 */			
			Message msgMessage = new Message();
			msgMessage.obj = newsListData;
			msgMessage.what =2;
			handler.sendMessage(msgMessage);
		}

	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment. Every handlerMethod runs on that thread and touches the views and the
	 * shared lists there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handlerMethod1(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			case 2:
				handlerMethod2(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case -4:
				handlerMethodn4(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			case -5:
				handlerMethodn5(msg);
				break;
			case 6:
				handlerMethod6(msg);
				break;
			default:
				break;
			}
		}

		// Saves the raw banner JSON for the next start and rebuilds the carousel only when it
		// parses to at least one banner. An empty reply leaves the current banner untouched.
		private void handlerMethod6(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {	
				String lunbotu = msg.obj.toString();
				Log.i("test","lunbotu="+lunbotu);
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsBannerData", type
						+ "", lunbotu);
				List<Banner> banner_list  = JsonUtil.getBannerNew(lunbotu);
				if(banner_list != null&&banner_list.size()>0){
					bannerLayout.initialize(banner_list).build();
				
				}	
				
			}
		}

		// A failed reload attempt hides the loading frame and shows the reload panel again, so the
		// user can retry.
		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Result of the reload button: parses the list, saves the JSON, and appends only the news
		// beans to object_Lists before making a new adapter; banner data items are not added on
		// this path.
		private void handlerMethod5(Message msg) {
			if (msg.obj.toString() != null
					&& !msg.obj.toString().equals("")) {
				String str5 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsBeanList(str5);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(str5);
				if (news_Lists != null && news_Lists.size() > 0) {
					hideLoading();
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type
							+ "", str5);
					if (getActivity() != null) {
						for (int i = 0; i < news_Lists.size(); i++) {
							object_Lists.add(news_Lists.get(i));
						}
						news_adapter = new HeadlineNewsAdapter(getActivity(),
								object_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					// Two delayed tasks show the count strip 500 ms after success and hide it at
					// 2000 ms, stamping showTime. If the last hide was under 800 ms earlier, the
					// strip is skipped: a hide at t and a new result at t+200 give a check at
					// t+700, so no strip.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils
										.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);
				} else {
					hideLoading();
					showreLoading();
				}
				
				// Load-more is enabled again after any non-empty reply, whether or not it held
				// news.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
			}
		}

		// A load-more failure only allows the next load-more; the footer text is left as it is.
		private void handlerMethodn4(Message msg) {
			flag_on_load = true;
		}

		// flag_on_load is reset first, so another load-more is allowed whatever this reply holds.
		private void handlerMethod4(Message msg) {
			flag_on_load = true;
			if (msg.obj.toString() != null
					&& !msg.obj.toString().equals("")) {
				String str4 = msg.obj.toString();
				List<News_Bean> _news_Lists = JsonUtil
						.getNewsBeanList(str4);
				if (_news_Lists != null) {
					if (_news_Lists.size() > 0) {
						// totalItem records the size before Utils.addList; if the size has not
						// changed afterward, the page is taken as adding nothing and the
						// all-loaded footer is shown.
						int totalItem = news_Lists.size();
						Utils.addList(news_Lists, _news_Lists);
						if (news_Lists.size() == totalItem) {
							news_world.setFooterViewText("已经是全部新闻了！");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									news_world.removeFooterView(1);
								}
							}, 2000);
							news_world.removeFooterView(0);
						} else {
							if (news_adapter != null) {
								for (int i = 0; i < _news_Lists.size(); i++) {
									// contains uses equals, so beans already in the rows are
									// skipped. The adapter is handed the same list object again
									// and then notified.
									if(!object_Lists.contains(_news_Lists.get(i))){
										object_Lists
											.add(_news_Lists.get(i));
									}
								}
								news_adapter.setNews_Lists(object_Lists);
								news_adapter.notifyDataSetChanged();
							}
						}
					} else {
						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
				} else {
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				// Every non-empty reply ends the footer's loading state and resets its height,
				// whichever branch ran above.
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
			}
		}

		// A refresh failure shows a timeout message in the header and collapses the header after 2
		// seconds.
		private void handlerMethodn3(Message msg) {
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
			if(flag_refresh_delay){
				flag_refresh_delay = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
				}, 2000);
				flag_refresh_delay = true;
			}
		}

		// The refresh result builds a new row list, banner data items first, and swaps it in only
		// when the news part is non-empty. Otherwise the old rows and news_Lists stay, and a
		// timeout message is shown.
		private void handlerMethod3(Message msg) {
			if (msg.obj.toString() != null
					&& !msg.obj.toString().equals("")) {
				String str3 = msg.obj.toString();
				Log.i("test", "yao wen shuaxin"+str3);
				List<Object> object_Lists3 = new ArrayList<Object>();
				List<Bannder> bannderList = JsonUtil
						.getNewsBannderList(str3);
				List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(str3);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(str3);
				List<DataItem> dataList = new ArrayList<DataItem>();
				if (bannderList != null && bannderList.size() > 0) {
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					hideLoading();
					for (int i = 0; i < bannderList.size(); i++) {
						dataList = bannderList.get(i).getDataItemList();
						if (dataList != null && dataList.size() != 0) {
							for (int j = 0; j < dataList.size(); j++) {
								object_Lists3.add(dataList.get(j));
							}
						}
					}
				}
				// Replacing object_Lists instead of appending keeps a refresh from duplicating
				// rows left by the cached load or the first load.
				if (news_Lists3 != null && news_Lists3.size() > 0) {
					news_Lists = news_Lists3;
					object_Lists = object_Lists3;
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type
							+ "", str3);
					
					if (getActivity() != null) {
						for (int j = 0; j < news_Lists.size(); j++) {
							object_Lists.add(news_Lists.get(j));
						}
						news_adapter = new HeadlineNewsAdapter(getActivity(),
								object_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					hideLoading();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils
										.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);
				} else {
					// No news in the reply: the header shows a timeout message and collapses at
					// once, without the 2-second delay used in the what -3 path.
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
			}
		}

		private void handlerMethodn2(Message msg) {
			hideLoading();
			showreLoading();
		}
		// Cached-data path: rows are appended to object_Lists, banners come from the saved banner
		// JSON, and the list is shown at once.
		private void handlerMethod2(Message msg) {
			if (msg.obj.toString() != null
					&& !msg.obj.toString().equals("")) {
				String str2 = msg.obj.toString();
				Log.i("test", "headline data2"+str2);
				List<Bannder> bannderList = JsonUtil
						.getNewsBannderList(str2);
				news_Lists = JsonUtil.getNewsBeanList(str2);
				
				String str4 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), 
						"newsBannerData", type+"", "hello");
				if(!str4.equals("hello")){		
					List<Banner> banner_list  = JsonUtil.getBannerNew(str4);
					if(banner_list != null&&banner_list.size()>0){
						bannerLayout.initialize(banner_list).build();
					
					}	
				}
				
				List<DataItem> dataList = new ArrayList<DataItem>();
				if (bannderList != null && bannderList.size() > 0) {
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());

					hideLoading();
					for (int i = 0; i < bannderList.size(); i++) {
						dataList = bannderList.get(i).getDataItemList();
						if (dataList != null && dataList.size() != 0) {
							for (int j = 0; j < dataList.size(); j++) {
								object_Lists.add(dataList.get(j));
							}
						}
					}
				}
				if (news_Lists != null && news_Lists.size() > 0) {
					for (int j = 0; j < news_Lists.size(); j++) {
						object_Lists.add(news_Lists.get(j));
					}
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type
							+ "", str2);
					if (getActivity() != null) {
						news_adapter = new HeadlineNewsAdapter(getActivity(),
								object_Lists);
						news_world.setAdapter(news_adapter);
					}
					 WhatDayUtil.setSleepTime(MyApplication.getInstance(),"News_trade");
					 news_world.setVisibility(View.VISIBLE);
					 news_world.setFooterViewText("上滑载入更多");
					 flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					hideLoading();
					// Once the cached rows are shown, an automatic refresh starts after 1 second;
					// its onRefresh call fetches what 3, which replaces these rows.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.autoRefresh();	
						}
					}, 1000);

				} else {
					// Cached JSON with no news items falls back to the reload panel.
					hideLoading();
					showreLoading();
				}
			}
		}	
		private void handlerMethodn1(Message msg) {
			hideLoading();
			showreLoading();
		}

		// First network load: parsed like the cached path, but no automatic refresh follows.
		private void handlerMethod1(Message msg) {
			if (msg.obj.toString() != null
					&& !msg.obj.toString().equals("")) {
				String headline = msg.obj.toString();
				Log.i("test", "headline data"+headline);
				List<Bannder> bannderList = JsonUtil
						.getNewsBannderList(headline);
				// Banners are drawn first from any saved banner JSON; the what 6 reply requested
				// alongside rebuilds them when it holds banners.
				String str4 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), 
						"newsBannerData", type+"", "hello");				
				if(!str4.equals("hello")){		
					List<Banner> banner_list  = JsonUtil.getBannerNew(str4);
					if(banner_list != null&&banner_list.size()>0){
						bannerLayout.initialize(banner_list).build();
					
					}	
				}
				
				List<DataItem> dataList = new ArrayList<DataItem>();
				if (bannderList != null && bannderList.size() > 0) {
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());

					hideLoading();
					for (int i = 0; i < bannderList.size(); i++) {
						dataList = bannderList.get(i).getDataItemList();
						if (dataList != null && dataList.size() != 0) {
							for (int j = 0; j < dataList.size(); j++) {
								object_Lists.add(dataList.get(j));
							}
						}
					}
				}
				news_Lists = JsonUtil.getNewsBeanList(headline);
				if (news_Lists != null && news_Lists.size() > 0) {
					for (int j = 0; j < news_Lists.size(); j++) {
						object_Lists.add(news_Lists.get(j));
					}
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type
							+ "", headline);
					if (getActivity() != null) {
						news_adapter = new HeadlineNewsAdapter(getActivity(),
								object_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());

					hideLoading();
				} else {
					hideLoading();
					showreLoading();
				}
			}
		}
	};
	/**
	 * True while no load-more request is waiting; see onLoadMore and the what 4 and -4 handlers.
	 */
	private boolean flag_on_load = true;

	/**
	 * These only change visibility, so callers pair them as needed, as onClick does with
	 * hidereLoading and showLoading.
	 */
	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}

	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The reload panel retries with what 5 for the news list and 6 for the banners, hiding the
		// panel and showing the loading frame. Offline, only a toast is shown.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String time;
					String format = "yyyy/MM/dd HH:mm:ss";
					time = WhatDayUtil.getDate(format);
					NewsController.GetHeadlineList(time, "1", "20", handler, 5);
					NewsController.GetHeadlineBannerList(type, handler, 6);
					showLoading();
				}
			}else{
				ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
			}		
			break;
		default:
			break;
		}
	}
}
