/*
 * Shows a pull-to-refresh list of category 7 news articles, with a loading overlay and a
 * tap-to-retry panel for failures. Each request goes through NewsController.GetArticalList with
 * this fragment's handler and a message code, and handleMessage switches on that code: 1 for the
 * first load, 3 for pull-down refresh, 4 for paging and 5 for a manual retry, with -1, -3 and -5
 * handled as their error cases. A first-page reply that parses to a non-empty list is cached as
 * raw JSON in shared preferences under the category number. A later first load then replays the
 * cached JSON through the same code-1 path without a request.
 */
package com.calsalix.trendfinance.view.newslistview;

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
import com.calsalix.trendfinance.adapter.news.MyNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.news.NewsCommentPage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

/**
 * Also serves as the click listener for the retry panel; the root view is inflated once and kept
 * in view, so data already loaded survives view teardown while the instance lives.
 */
public class NewsFragmentIndustry extends Fragment implements View.OnClickListener {

	public View view;
	/**
	 * Static, so every instance and getNewsWorld share the one list view most recently found by
	 * initView.
	 */
	private static XListView news_world;
	private MyNewsAdapter news_adapter;
	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private LinearLayout reload_linearlayout;
	private ImageView iv_loading;
	private AnimationDrawable animLoading;

	private ImageView mHeaderImageView;
	private AnimationDrawable animRefreshing;

	/**
	 * Articles in display order; element 0 supplies the refresh timestamp and the size drives
	 * paging. Null until a reply has been parsed.
	 */
	private List<News_Bean> news_Lists;
	private String News_ReferUrl;
	private TextView reload_text1, reload_text2;
	private TextView tv_newslist_headview;
	private ImageView reload_image;
	private Button reload_btn;

	/**
	 * Category number sent with every request and also used as the cache key, so both read as "7".
	 */
	private int type = 7; // 信息界面新闻等类型

	/**
	 * Change count from the latest refresh or retry reply, shown in the header banner through
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0"; // 增加新闻数量

	/**
	 * Set once an article is opened, after which each onResume asks the adapter to redraw.
	 */
	private boolean isReaded = false;

	private TextView xListViewHeaderTextView;
	private TextView mHintView;

	/**
	 * NewsController.getNewsIcon as it was when a list was last loaded; onResume redraws the list
	 * when the current value differs.
	 */
	private boolean flag_news_icon;

	/** 标记延迟刷新 */
	protected boolean flag_refresh_delay = true;
	public View item_newslist_textView;
	public View item_newslist_textView_parent;
	private LayoutInflater inflater;
	/**
	 * Moment of the last banner hide in milliseconds; a new banner appears only if more than 800
	 * ms have passed since then, so the first one is never held back.
	 */
	private long showTime = 0;

	/**
	 * Returns null until some instance has run initView.
	 */
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentIndustry.news_world = news_world;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, listeners and the first data load are set up only on the first call; later calls
		// hand back the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);

			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			initView();
			initData();
		} else {

			// The kept view may still belong to the previous container, and a view that has a
			// parent cannot be added again, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) view.getParent();

			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	/**
	 * Redraws the list when the icon setting changed or an article was opened, then starts the
	 * animations held by the views' current backgrounds, because dayOrNightSetting replaces the
	 * drawables that initView started.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		super.onResume();

		// 更新显示的Listview 列表
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}

		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}

		if (iv_loading.getBackground() instanceof AnimationDrawable) {// 载入动画
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}

		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {// 刷新动画
			animRefreshing = (AnimationDrawable) mHeaderImageView
					.getBackground();
			animRefreshing.start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the last animation drawables fetched; any exception is discarded so destruction
		// goes on.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = ((TextView) view
				.findViewById(R.id.tv_newsChangeCount));
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);

		// These casts throw if the layout supplies a non-animation background, unlike the
		// instanceof checks in onResume.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		// Paging is on from the start, and the refresh and retry handlers switch it on again.
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);

		// 1. 实例化 布局填充器服务
		inflater = LayoutInflater.from(MyApplication.getInstance());
		// 2. 利用填充器，加载xml中的View
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		// 3. 获取自己定义部分View，并赋值
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		// The header row is added before any adapter is set, as older ListView versions require;
		// its banner child starts hidden and is shown only briefly after a refresh or retry.
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		// 4. 添加到pullListView的HeaderView
		news_world.addHeaderView(item_newslist_textView_parent);
		// 4. 默认是不显示的
		item_newslist_textView.setVisibility(View.GONE);

		// Every view styled by dayOrNightSetting must be found first; it runs again from
		// onActivityCreated.
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();

	}

	// 上拉加载 下拉刷新
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

					String format = "yyyy/MM/dd HH:mm:ss"; // 需要提交的时间格式
					String time;

					// Refresh asks for page 1 of 20 items from a time: now when nothing is loaded,
					// otherwise the first article's show time, run through Utils.formatUTCTime and
					// reformatted from yyyy-MM-dd HH:mm:ss into the slash format the request
					// needs.
					if (news_Lists == null || news_Lists.size() == 0) {
						time = WhatDayUtil.getDate(format);
					} else {
						time = Utils.formatUTCTime(news_Lists.get(0)
								.getArt_ShowTime());
						// If reformatting fails, the formatUTCTime output is sent unchanged.
						try {
							time = WhatDayUtil.stringToString(time,
									"yyyy-MM-dd HH:mm:ss", format);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					// The reply comes back as code 3, which replaces the whole list.
					NewsController.GetArticalList(type + "", time, "1", "20",
							handler, 3);
				} else {
					// Offline, the header shows the message and the spinner stops after 2 seconds
					// so the text stays readable.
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

				// Before the first load there is nothing to page from, so the gesture is just
				// ended.
				if (news_Lists == null) {
					news_world.stopLoadMore();
					return;
				}
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					Log.i("test", news_Lists.size() + "kaishi");

					// Paging goes on only while the list holds whole pages of 20, from 1 to 9 of
					// them. For example, 45 items (a short last page) or 200 items stop here,
					// while 180 still requests page 10.
					if (news_Lists.size() < 20 || news_Lists.size() > 180
							|| news_Lists.size() % 20 != 0) {

						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								news_world.removeFooterView(1);
							}
						}, 2000);
						// The footer text stays for 2 seconds before removeFooterView(1) runs,
						// while the calls below end the gesture at once.
						news_world.removeFooterView(0);
						news_world.stopLoadMore();
						news_world.resetFooterHeight();
						return;
					}
					Log.i("test", news_Lists.size() + "");
					String format = "yyyy/MM/dd HH:mm:ss"; // 需要提交的时间格式
					String time = WhatDayUtil.getDate(format);
					// Page number is full pages plus one, e.g. 60 items ask for page 4; unlike
					// refresh, the time sent is now. The reply comes back as code 4.
					NewsController.GetArticalList(type + "", time, (news_Lists
							.size() / 20 + 1)
							+ "", "20", handler, 4);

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

			}
		});
	}

	/**
	 * 点击条目显示新闻详细内容
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header row reports id -1 through ListView's header wrapper, so the range
				// check skips it and any id past the list; the id is then used as the index into
				// news_Lists.
				if (id > -1 && id < news_Lists.size()) {
					// Repeat taps inside Utils.isDoubleClick's window are dropped so the detail
					// page opens once.
					if (Utils.isDoubleClick()) {
						return;
					}
					News_ReferUrl = news_Lists.get(
							Integer.parseInt(id + "")).getArt_Code();
					// The article code is passed as both arguments when marking it read; isReaded
					// then makes the next onResume redraw the list.
					NewsController.setNewsIsReadedType(
							MyApplication.getInstance(), news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code());
					isReaded = true;
					Intent intent = new Intent();
					intent.putExtra("News_paperId", news_Lists.get(
							Integer.parseInt(id + "")).getArt_Code());
					intent.putExtra("News_PaperTitle", news_Lists.get(
							Integer.parseInt(id + "")).getArt_Title());
					intent.putExtra("News_PaperDate", news_Lists.get(
							Integer.parseInt(id + "")).getArt_ShowTime());
					intent.putExtra("News_PaperSource", news_Lists.get(
							Integer.parseInt(id + "")).getArt_Media_Name());
					intent.putExtra("News_PaperVisit", news_Lists.get(
							Integer.parseInt(id + "")).getArt_VisitCount());

					// The whole bean goes along too, cast to Serializable, besides its separate
					// fields.
					intent.putExtra("news_list", (Serializable) news_Lists
							.get(Integer.parseInt(id + "")));

					// A detached fragment has no activity to start from, so the tap does nothing
					// then; the "click_fund" flag in "paper" is written only when the page really
					// opens.
					if (getActivity() != null) {
						intent.setClass(getActivity(), NewsCommentPage.class);
						SharedPreferencesUtils.putStringValue(
								MyApplication.getInstance(), "paper",
								"click_fund", "true");
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 设置白天和夜间模式的界面显示设置
	 */
	private void dayOrNightSetting() {
		// Both branches style the same views, the reload panel, backgrounds, both animations and
		// the three header and footer texts, so a newly added view must be styled in both.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));

			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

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
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));

			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));

			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));

			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
		}
	}

	/**
	 * 初始化获取新闻列表数据
	 */
	private void initData() {

		// The default "hello" marks that no cache entry exists for this category.
		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", type
						+ "", "hello");
		if (result1.equals("hello")) {// 说明本地没有新闻的缓存数据
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss"; // 需要提交的时间格式
				String time = WhatDayUtil.getDate(format);
				NewsController.GetArticalList(type + "", time, "1", "20",
						handler, 1);
			} else {
				// Offline with no cache, the loading overlay gives way to the retry panel.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {// 有本地就直接显示本地的
			// Cached JSON goes through the handler as code 1, the path a network reply takes; it
			// is handled after onCreateView returns, once the looper gets to it.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * 隐藏正在加载的view
	 */
	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}

	/**
	 * 显示正在加载的view
	 */
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏二次加载的view
	 */
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	/**
	 * 显示二次加载的view
	 */
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	/** --------------------------------------获取新闻列表数据---------------------------------------- **/

	private Handler handler = new Handler() {
		// The handler was created with the fragment, so messages run on that thread's looper; each
		// case matches a code passed to GetArticalList or posted by initData.
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:// 信息板块 第一次进入初始化的时候加载新闻
				String result1 = msg.obj.toString();
				// Code 1 carries cached or fresh JSON; it is cached again only when it parses to a
				// non-empty list, and a new adapter is built only while the fragment is attached.
				news_Lists = JsonUtil.getNewsBeanList(result1);
				if (news_Lists != null && news_Lists.size() > 0) {
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result1);
					// 存放数据源
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter); // Listview加载adapter
					}

					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_trade");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication
							.getInstance());

					hideLoading();
				} else {
					hideLoading();
					showreLoading();
				}
				break;
			case 3:// 信息板块 下拉刷新播放数据
				String result3 = msg.obj.toString();
				Log.i("test", "yao wen shuaxin" + result3);

				// A refresh reply replaces the list only when it holds items; otherwise the old
				// list stays and the header shows the timeout text.
				List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);

				if (news_Lists3 != null && news_Lists3.size() > 0) {
					news_Lists = news_Lists3;
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result3);

					// 存放数据源
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter); // Listview加载adapter
					}
					news_world.setVisibility(View.VISIBLE);

					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication
							.getInstance());

					hideLoading();

					// Banner timing: at 500 ms the header closes and the count banner appears if
					// more than 800 ms passed since the last hide; at 2000 ms it hides and
					// showTime is stamped. E.g. a refresh hides at 2000, and a second refresh at
					// 2200 checks at 2700, which is only 700 ms, so no banner.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// 距上次显示超过800毫秒时再显示
							if ((System.currentTimeMillis() - showTime) > 800) {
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
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				// Both outcomes switch paging back on and pass removeFooterView a length of 60dp
				// converted to pixels.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				break;
			case 4:// 信息板块 上拉刷新加载更多
				String result4 = msg.obj.toString();
				List<News_Bean> news_Lists1 = JsonUtil
						.getNewsBeanList(result4);
				// A null parse result is taken as the end of the list and an empty one as a
				// timeout; only a non-empty page is merged into news_Lists by Utils.addList and
				// handed to the existing adapter.
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {
						Utils.addList(news_Lists, news_Lists1);
						// 存放数据源
						if (news_adapter != null) {
							news_adapter.setNews_Lists(news_Lists);
							news_adapter.notifyDataSetChanged();
						}
					} else {
						news_world.setFooterViewText("请求网络超时，请稍后再试！");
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
				// The load-more gesture is ended whatever the outcome.
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;
			// The first load failed: the overlay gives way to the retry panel.
			case -1:// 信息板块 第一次进入初始化的时候加载新闻 错误处理
				hideLoading();
				showreLoading();
				break;
			case -3:// 信息板块 下拉刷新播放数据 错误处理
				// A refresh failure keeps the current list; the header keeps the timeout text for
				// 2 seconds before closing.
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				if (flag_refresh_delay) {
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
				break;
			case 5:// 点击重新加载按钮 获取数据
				String result5 = msg.obj.toString();
				// A retry reply is handled like a refresh that replaces the list, but on failure
				// it goes back to the retry panel instead of keeping old content.
				news_Lists = JsonUtil.getNewsBeanList(result5);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
				if (news_Lists != null && news_Lists.size() > 0) {
					hideLoading();
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result5);

					// 存放数据源
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter); // Listview加载adapter
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication
							.getInstance());

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if ((System.currentTimeMillis() - showTime) > 800) {
								item_newslist_textView
										.setVisibility(View.VISIBLE);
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
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				break;
			case -5:// 点击重新加载按钮 错误处理
				hideLoading();
				showreLoading();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Only the retry panel is registered here; a tap while online requests page 1 as code 5
		// and shows the loading overlay until the handler hides it, and offline it only shows a
		// toast.
		switch (v.getId()) {
		case R.id.reload_linearlayout:// 无网络时 点击重新加载
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss"; // 需要提交的时间格式
					String time = WhatDayUtil.getDate(format);
					NewsController.GetArticalList(type + "", time, "1", "20",
							handler, 5);
					showLoading();
				}
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}
}
