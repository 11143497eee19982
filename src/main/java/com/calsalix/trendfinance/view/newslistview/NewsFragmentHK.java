/*
 * Shows a pull-to-refresh, pageable list of news articles for category type 11, with a reload
 * panel when loading fails and day/night styling. On first view creation it builds the widgets
 * once, then either replays cached JSON from shared preferences or asks NewsController for page 1,
 * passing the fragment's handler and a request code. Results come back to that handler, which
 * dispatches on msg.what to parse the JSON, cache it, rebuild or refresh the adapter and settle
 * the XListView header and footer. news_Lists, news_adapter, newsChangeCount and showTime are
 * shared between the list listeners, the click handler and these result methods, all running on
 * the handler's thread.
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
 * 新闻资讯——香港AH(国际、身边新闻)
 */
public class NewsFragmentHK extends Fragment implements View.OnClickListener {
	/**
	 * Held statically so getNewsWorld can return it without an instance; each new view build
	 * overwrites it with the newest list.
	 */
	private static XListView news_world;
	private List<News_Bean> news_Lists;
	private MyNewsAdapter news_adapter;
	/**
	 * Sent as the category string in every request and used as the key under "newsListData" where
	 * the last good response is cached.
	 */
	private int type = 11;
	private LayoutInflater inflater;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private TextView tv_newslist_headview;
	private FrameLayout framelayout_bg;
	private FrameLayout fl_fragmen;

	private LinearLayout reload_linearlayout;
	private Button reload_btn;
	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView iv_loading;

	private ImageView reload_image;
	/**
	 * Parsed from refresh and reload responses and turned into the update banner text by
	 * Utils.getTextContent; the first-load path does not change it.
	 */
	private String newsChangeCount = "0";
	/**
	 * Set once an item is opened and not cleared here, so every later onResume redraws the adapter
	 * to pick up read markers.
	 */
	private boolean isReaded = false;
	private TextView xListViewHeaderTextView;
	private TextView mHintView;
	private ImageView mHeaderImageView;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	private String News_ReferUrl; // 首页点击后的url

	// 用于判断图标是否变为夜间(防止页面刷新)
	private boolean flag_news_icon;
	protected boolean flag_refresh_delay = true;
	/**
	 * Time the update banner was last hidden; the banner is shown again only if more than 800 ms
	 * have passed since then.
	 */
	private long showTime = 0L;
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView newsWorld) {
		NewsFragmentHK.news_world = newsWorld;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so the list and its data survive
		// view recreation; a reused view is detached from its old parent first, because a view can
		// have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			// initView must run before initData, since initData and the handler results it
			// triggers use fl_fragmen, reload_linearlayout and news_world.
			initView();
			initData();
		} else {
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

	@Override
	public void onResume() {
		// umeng数据统计
		MobclickAgent.onResume(getActivity());
		super.onResume();
		// Redraws only when the icon setting changed since the last bind, avoiding a needless
		// redraw on every resume.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}

		// Backgrounds are read again here because dayOrNightSetting replaces them with new
		// drawables, so the animations fetched in initView may no longer be the ones on screen.
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView
					.getBackground();
			animRefreshing.start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the day/night styling is applied again each time the
		// fragment is attached, even when the cached view skipped initView.
		super.onActivityCreated(savedInstanceState);
		// 是否是设置夜间模式 false--默认为日间模式页面
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The animation fields are set only in initView; if the view was never built they are null
		// and the empty catch absorbs the resulting exception.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {

		}
	}

	private void initView() {
		// 加载页面
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);// 数据加载布局
		// 最外面的布局
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		// 加载失败的布局
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		// headview
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
		// footer
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);

		reload_image = (ImageView) view.findViewById(R.id.reload_image);// 加载失败布局点击进行加载
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		// 加载圆形背景
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		// headView图标
		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		// 加载失败线性布局
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this); // 点击事件
		// The cast requires the layout's background to be an AnimationDrawable; once
		// dayOrNightSetting swaps backgrounds this reference points to the old drawable until
		// onResume fetches it again.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		// 香港新闻主要列表
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);

		inflater = LayoutInflater.from(MyApplication.getInstance());
		// 新闻更新
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);

		// The update banner is added as a list header before any adapter is set, which older
		// ListView versions require.
		news_world.addHeaderView(item_newslist_textView_parent);
		// 新闻更新的个数默认不显示
		item_newslist_textView.setVisibility(View.GONE);

		// 日夜间模式设置，默认为日间模式
		dayOrNightSetting();
		// 添加监听器
		listViewClick();
		//刷新或加载
		refreshOrOnload();
	}

	/**
	 *@Description 刷新或加载
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh asks for page 1 of 20 items, stamped with the current time when
				// nothing is loaded, otherwise with the newest item's show time.
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String time;
					if (news_Lists == null || news_Lists.size() == 0) {
						String format = "yyyy/MM/dd HH:mm:ss";
						time = WhatDayUtil.getDate(format);
					} else {
						// The first item's time is reformatted from dashes to slashes; if parsing
						// fails, time keeps whatever Utils.formatUTCTime returned and is sent as
						// is.
						time = Utils.formatUTCTime(news_Lists.get(0)
								.getArt_ShowTime());
						try {
							time = WhatDayUtil.stringToString(time,
									"yyyy-MM-dd HH:mm:ss",
									"yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					NewsController.GetArticalList(type + "", time, "1", "20",
							handler, 3);
				} else {
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// Offline, the message stays in the header for 2 seconds before the refresh
					// indicator is stopped, so the user can read it.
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
				// Before the first load completes there is nothing to page from, so the gesture is
				// just ended.
				if (news_Lists != null) {
					if (NetworkUtil
							.isNetworkConnected(MyApplication.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// Pages hold 20 items, so more is requested only while the list is made of
						// whole pages, from 20 up to 180 items; the next page is size / 20 + 1,
						// e.g. 40 items request page 3. A partial last page such as 37 items, or
						// 200 items, shows the end-of-list message instead.
						if (news_Lists.size() >= 20 && news_Lists.size() <= 180
								&& news_Lists.size() % 20 == 0) {
							Log.i("test", news_Lists.size() + "");
							String format = "yyyy/MM/dd HH:mm:ss";
							// Unlike refresh, paging always stamps the request with the current
							// time rather than the newest item's time.
							String dateStringNow = WhatDayUtil.getDate(format);
							NewsController.GetArticalList(type + "",
									dateStringNow,
									news_Lists.size() / 20 + 1 + "", "20",
									handler, 4);
						} else {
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

	/**
	 *@Description 点击新闻详情
	 */
	private void listViewClick() {
		news_world
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row id is used directly as the index into news_Lists, and only ids
						// in 0..size-1 are accepted, so header rows (reported with id -1 by the
						// header-wrapping adapter) are ignored.
						if (id > -1L && id < news_Lists.size()) {
							// Utils.isDoubleClick drops repeated taps so one item does not open
							// two detail pages.
							if (Utils.isDoubleClick()) {
								return;
							}
							// 设置该新闻已读
							News_ReferUrl = news_Lists.get(Integer.parseInt(id
									+ "")).getArt_Code();
							// The item is marked read by its article code before navigation, and
							// isReaded makes onResume redraw the list on return.
							NewsController.setNewsIsReadedType(MyApplication
									.getInstance(), news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code(),
									news_Lists.get(Integer.parseInt(id + ""))
											.getArt_Code());
							isReaded = true;
							// 页面跳转+传值
							Intent intent = new Intent();
							intent.putExtra("News_paperId", news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code());
							intent.putExtra("News_PaperTitle", news_Lists.get(
									Integer.parseInt(id + "")).getArt_Title());
							intent.putExtra("News_PaperDate", news_Lists.get(
									Integer.parseInt(id + "")).getArt_ShowTime());
							intent.putExtra("News_PaperSource", news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Media_Name());
							intent.putExtra("News_PaperVisit", news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_VisitCount());
							// The cast needs News_Bean to implement Serializable; otherwise it
							// throws ClassCastException here.
							intent.putExtra("news_list", (Serializable) news_Lists.get(Integer.parseInt(id + "")));

							// When the fragment is detached, getActivity is null; the item is
							// still marked read but no page opens.
							if (getActivity() != null) {
								intent.setClass(getActivity(),
										NewsCommentPage.class);
								// Writes "true" under "click_fund" in the "paper" preferences each
								// time a detail page is opened.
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
	 *@Description 日夜间模式
	 */
	private void dayOrNightSetting() {
		// 是否是设置夜间模式 false--默认为日间模式页面
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			// 暗模式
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
			// Replacing these two backgrounds leaves animLoading and animRefreshing pointing at
			// the drawables set before, which onResume corrects.
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources()
					.getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
		} else {
			// 日间模式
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
	 *@Description 加载数据(判断有无数据)
	 */
	private void initData() {
		// 有数据用缓存中的数据
		String result1 = SharedPreferencesUtils.getStringValue(MyApplication
				.getInstance(), "newsListData", type + "", "hello");
		// The default "hello" means nothing is cached for this type; a cached response is fed
		// through the handler as code 1, so cached and fresh data share one parsing path.
		if (result1.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";// 获得现在的时间
				String dateStringNow = WhatDayUtil.getDate(format);
				NewsController.GetArticalList(type + "", dateStringNow, "1",
						"20", handler, 1);
			} else {
				// With no cache and no network, the loading view is swapped for the reload panel;
				// tapping it retries through onClick.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {
			// The message is handled later on the handler's looper, after onCreateView has
			// returned and the view is in place.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * @Description 加载图标隐藏
	 */
	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}

	/**
	 * @Description 加载图标显示
	 */
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	/**
	 * @Description 加载失败图标隐藏
	 */
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	/**
	 * @Description 加载失败图标显示
	 */
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	/**
	 *@Description 加载失败点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// Retrying hides the reload panel and shows the loading view, and the response returns
			// as code 5 so handlerMethod5 can restore either state.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// 有网络
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";// 获得现在的时间
					String dateStringNow = WhatDayUtil.getDate(format);
					NewsController.GetArticalList(type + "", dateStringNow,
							"1", "20", handler, 5);
					showLoading();
				}
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 香港AH--新闻资讯的Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 3, 4 and 5 are successful first load or cache, pull refresh, load more and
			// reload; -1, -3 and -5 are their failures; any other code is ignored.
			switch (msg.what) {
			case 1:
				handlerMethod1(msg);
				break;
			// 数据加载没数据
			case -1:
				handlerMethodn1(msg);
				break;
			// 新闻刷新等下面拉刷新
			case 3:
				handlerMethod3(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			// 上滑
			case 4:
				handlerMethod4(msg);
				break;
			case -5:
				handlerMethodn5(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			default:
				break;
			}
		};

		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}

		private void handlerMethod5(Message msg) {
			// 修改布局
			String result5 = msg.obj.toString();
			// A reload replaces the whole list and caches the raw JSON, even when an earlier list
			// existed.
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
			if (news_Lists != null && news_Lists.size() > 0) {
				hideLoading();
				SharedPreferencesUtils.putStringValue(MyApplication
						.getInstance(), "newsListData", type + "", result5);
				// 获得的数据不为空
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
				// At 500 ms the refresh header is reset and the update banner shown; at 2000 ms it
				// is hidden and showTime recorded. For example, a banner hidden at t = 2000 ms is
				// not shown again by a result whose 500 ms step falls before t = 2800 ms.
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
				// 隐藏本身
				hideLoading();
				// 显示加载失败布局
				showreLoading();
			}
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication
					.getInstance(), 60));

		}

		// 上滑加载更多的结果
		private void handlerMethod4(Message msg) {
			// 成功对界面的操作
			String result4 = msg.obj.toString();
			// A null parse means no more pages, and an empty list is reported as a timeout; in
			// both cases the end text is shown and cleared after 2 seconds.
			List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
			if (news_Lists1 == null) {
				news_world.setFooterViewText("已经是全部新闻了！");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
			} else {
				if (news_Lists1.size() > 0) {
					// New items are merged into news_Lists through Utils.addList, and the adapter
					// is then given news_Lists again and redrawn instead of being replaced,
					// keeping the scroll position.
					Utils.addList(news_Lists, news_Lists1);
					if (news_adapter != null) {
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					}
				} else {
					// 失败
					news_world.setFooterViewText("请求网络超时，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
			}
			// Runs on every branch so the footer never stays in its loading state.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();
		}

		// 新闻刷新超时
		private void handlerMethodn3(Message msg) {
			// 超时
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication
					.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				// The header reset is delayed 2 seconds so the timeout message stays readable.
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

		private void handlerMethod3(Message msg) {
			String result3 = msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
			// Only a non-empty response replaces news_Lists; otherwise the old list stays and the
			// timeout message is shown with the header reset at once.
			if (news_Lists3 != null && news_Lists3.size() > 0) {
				news_Lists = news_Lists3;
				SharedPreferencesUtils.putStringValue(MyApplication
						.getInstance(), "newsListData", type + "", result3);
				// 获得的数据不为空
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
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
				// 超时
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication
					.getInstance(), 60));
		}

		private void handlerMethodn1(Message msg) {
			// 数据加载失败
			// 隐藏本身
			hideLoading();
			// 显示加载失败布局
			showreLoading();
		}

		// The first load does not update newsChangeCount or show the banner; it only binds data,
		// sets the footer hint and leaves the loading view.
		private void handlerMethod1(Message msg) {
			// 网络请求成功
			String result1 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				SharedPreferencesUtils.putStringValue(MyApplication
						.getInstance(), "newsListData", type + "", result1);
				// 获得的数据不为空
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				// Records the load time under "News_trade", while the refresh and reload paths
				// record it under "News_world".
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_trade");
				news_world.setVisibility(View.VISIBLE);
				news_world.setFooterViewText("上滑载入更多");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
				hideLoading();
			} else {
				// 隐藏本身
				hideLoading();
				// 显示加载失败布局
				showreLoading();
			}
		}
	};

}
