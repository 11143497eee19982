/*
 * Shows one category of news (type 5) as a pull-to-refresh, load-more list in an XListView, with a
 * loading spinner and a tap-to-reload panel. On first creation, initData either replays the JSON
 * cached in SharedPreferences or requests page 1 from NewsController. Every result comes back to
 * the fragment's Handler, which dispatches on msg.what: initial load, pull refresh and reload
 * replace the list and rebuild the adapter, while load-more appends a page. Successful replacing
 * loads also re-cache the raw JSON. Tapping a row marks it read and opens NewsCommentPage.
 * dayOrNightSetting switches colours and drawables between day and night themes.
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

public class NewsFragmentRead extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * Category id. It is sent as the string "5" with every GetArticalList request and is also the
	 * key under "newsListData" where the raw list JSON is cached.
	 */
	private int type = 5;// 标识五个listview新闻备用标示

	/**
	 * List behind the adapter and the click handler. It is null until the first parse. Codes 1 and
	 * 5 replace it, code 3 replaces it only on a non-empty result, and code 4 appends to it.
	 * onLoadMore computes the next page from its size.
	 */
	private List<News_Bean> news_Lists;
	/**
	 * Static, so it is shared by every instance of this fragment and can be read through
	 * getNewsWorld without an instance.
	 */
	private static XListView news_world;
	private MyNewsAdapter news_adapter;// 其他周一周五的新闻列表adapter

	/**
	 * Change-count string parsed from refresh and reload responses. Utils.getTextContent turns it
	 * into the banner text.
	 */
	private String newsChangeCount = "0";
	private String News_ReferUrl;// 保存点击item的新闻id
	/**
	 * Set once any row has been opened. onResume then redraws the adapter so read items can be
	 * shown differently.
	 */
	private boolean isReaded = false;// 是否点击过新闻
	/**
	 * Value of NewsController.getNewsIcon taken at the last successful load. onResume compares it
	 * with the current value and redraws the list if they differ.
	 */
	private boolean flag_news_icon;// 新闻标签位的状态值
	protected boolean flag_refresh_delay = true;// 用于解决顶部刷新内容的延时

	/**
	 * Header row inflated in initView and added to the list. The inner item_newslist_textView is
	 * the banner that briefly shows the change count after a refresh.
	 */
	public View item_newslist_textView_parent;
	public View item_newslist_textView;

	private TextView tv_newslist_headview;

	/**
	 * Time, in milliseconds, when the banner was last hidden. The banner is shown again only if
	 * more than 800 ms have passed since then.
	 */
	private long showTime = 0;

	/**
	 * Frame animations for the spinner and the refresh header. They are started in initView and
	 * onResume and stopped in onDestroy.
	 */
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;

	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1;
	private TextView reload_text2;
	private TextView mHintView;
	private ImageView reload_image;
	private Button reload_btn;
	private ImageView iv_loading;
	private TextView xListViewHeaderTextView;
	private ImageView mHeaderImageView;
	// 处理新闻列表请求结果的Handler

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 is the initial load, whether from the network or the cache replay; 3 is
			// pull-to-refresh; 4 is the next page; 5 is a reload from the reload panel. -1, -3 and
			// -5 are handled as failures of 1, 3 and 5. Any other code has no effect.
			switch (msg.what) {

			case 1:
				handlerMethod1(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			case -5:
				handlerMethodn5(msg);
				break;
			}

		}

		// A reload failed, so the spinner goes away and the reload panel comes back for another
		// tap.
		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles the result of a reload-panel request. The success path matches a pull refresh:
		// it caches the JSON, rebuilds the adapter and runs the delayed header and banner timing.
		private void handlerMethod5(Message msg) {
			String result5 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
			if (news_Lists != null) {
				if (news_Lists.size() > 0) {
					hideLoading();
					// The raw response is cached so the next initData can fill the list without a
					// network request.
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result5);
					// The adapter needs an Activity context. If the fragment is detached when the
					// result arrives, the adapter is not rebuilt.
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());
					// After 500 ms the refresh header collapses. Example: if showTime is 10000 and
					// this runs at 10500, only 500 ms have passed, so the banner stays hidden. At
					// 11000, 1000 > 800, so it is shown with the change count.
					new Handler().postDelayed(new Runnable() {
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

					// This runs independently of the 500 ms runnable, so a shown banner stays up
					// for about 1500 ms. It is then hidden and showTime is stamped for the 800 ms
					// check above.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);

				} else {
					hideLoading();
					showreLoading();
				}
			} else {
				hideLoading();
				showreLoading();
			}

			// Pull-load is re-enabled after every reload result, success or failure.
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

		}

		// Appends the next page. A non-empty page is merged into news_Lists and the adapter is
		// given the merged list. An empty page shows a timeout message and a null parse shows an
		// "all news loaded" message. In both failure cases the message stays in the footer for
		// 2000 ms before the delayed removeFooterView(1).
		private void handlerMethod4(Message msg) {
			String result4 = msg.obj.toString();
			List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);

			if (news_Lists1 != null) {
				if (news_Lists1.size() > 0) {
					Utils.addList(news_Lists, news_Lists1);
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

			// Runs in every branch, so the footer always leaves its loading state once a page
			// result arrives.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();

		}

		// A refresh failed. The timeout text stays in the header for 2000 ms before the header
		// collapses.
		private void handlerMethodn3(Message msg) {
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
		}

		// Handles a pull-to-refresh result. Only a non-empty result replaces news_Lists, rebuilds
		// the adapter and caches the JSON. An empty or null result keeps the current list and
		// shows a timeout message in the header, which is collapsed at once.
		private void handlerMethod3(Message msg) {
			String result3 = msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			// Parsed before the list is checked, but only the success branch's banner reads it.
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
			if (news_Lists3 != null) {
				if (news_Lists3.size() > 0) {
					news_Lists = news_Lists3;
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result3);
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());

					hideLoading();
					new Handler().postDelayed(new Runnable() {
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
			} else {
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

		private void handlerMethodn1(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles the initial load. It also receives the cached JSON replayed by initData, in
		// which case it writes the same value back to the cache. Unlike codes 3 and 5 it does not
		// touch the refresh header or the banner; it sets the footer hint.
		private void handlerMethod1(Message msg) {
			String result1 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);
			if (news_Lists != null) {
				if (news_Lists.size() > 0) {
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "newsListData", type
									+ "", result1);
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_trade");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());

					hideLoading();

				} else {
					hideLoading();
					showreLoading();
				}
			} else {
				hideLoading();
				showreLoading();

			}
		}
	};

	// getter and setter
	public static XListView getNewsWorld() {
		return news_world;
	}

	/**
	 * Writes the static field, so the change is seen by every instance.
	 */
	public void setNewsWorld(XListView news_world) {
		NewsFragmentRead.news_world = news_world;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime, so initView and initData run only
		// once. On later calls the view is detached from its old parent so the caller can attach
		// it again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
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
		MobclickAgent.onResume(getActivity());
		super.onResume();

		// Redraws the list if the news-icon setting changed while this fragment was in the
		// background.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}

		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}

		// dayOrNightSetting can replace both backgrounds with new drawables, so the animations are
		// read again here rather than reused from the fields.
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
		super.onActivityCreated(savedInstanceState);
		// Reapplies the theme once the fragment is attached to its Activity. It needs getResources
		// and the views bound by initView.
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds all views, so it must run before dayOrNightSetting and before any Handler result. The
	 * casts assume the layout gives iv_loading and the header image AnimationDrawable backgrounds.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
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
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);

		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		// The banner header is added before any adapter is set. Header clicks report id -1, which
		// the item click listener filters out.
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		dayOrNightSetting();

		// listView动态和点击监听
		listViewClick();
		// 刷新和加载
		refreshOrOnload();

	}

	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String time;
					// The refresh request is anchored to the newest item's show time. That time is
					// converted from UTC and reformatted from dashes to slashes. With no list, the
					// current time is used. If parsing fails, time keeps the dash-format value
					// from formatUTCTime.
					if (news_Lists == null || news_Lists.size() == 0) {
						String format = "yyyy/MM/dd HH:mm:ss";
						time = WhatDayUtil.getDate(format);
					} else {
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
							handler,
							3);
				} else {
					// Offline: the message stays in the header for 2000 ms before the refresh
					// stops.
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
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");

						// A page is requested only while the size is a full multiple of 20 from 20
						// to 180, with page = size / 20 + 1. Example: 40 items requests page 3. 35
						// items (a short last page) or 200 items (ten pages) shows "all news
						// loaded" instead.
						if (news_Lists.size() >= 20 && news_Lists.size() <= 180
								&& news_Lists.size() % 20 == 0) {
							Log.i("test", news_Lists.size() + "");
							String format = "yyyy/MM/dd HH:mm:ss";
							// Load-more is anchored to the current time, not to any item's time.
							String dateStringNow = WhatDayUtil.getDate(format);
							NewsController.GetArticalList(type + "",
									dateStringNow, news_Lists.size() / 20 + 1
											+ "", "20", handler,
									4);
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
					// Nothing has loaded yet, so the footer only leaves its loading state.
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
				// Uses the row id rather than the position as the index, because the header rows
				// shift positions. This relies on the adapter's ids matching news_Lists indexes.
				if (id > -1 && id < news_Lists.size()) {
					// Rapid repeat taps are dropped, so the page opens only once.
					if (Utils.isDoubleClick()) {
						return;
					}
					News_ReferUrl = news_Lists.get(Integer.parseInt(id + ""))
							.getArt_Code();
					// Records the article code as read, passing the same code for both arguments.
					NewsController.setNewsIsReadedType(MyApplication
							.getInstance(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code());
					isReaded = true;

					Intent intent = new Intent();

					intent.putExtra("News_paperId",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code());
					intent.putExtra("News_PaperTitle",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Title());
					intent.putExtra("News_PaperDate",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_ShowTime());
					intent.putExtra("News_PaperSource",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Media_Name());
					intent.putExtra("News_PaperVisit",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_VisitCount());
					// 传递该新闻的完整内容
					intent.putExtra("news_list",
							(Serializable) news_Lists.get(Integer.parseInt(id
									+ "")));
					if (getActivity() != null) {
						intent.setClass(NewsFragmentRead.this.getActivity(),
								NewsCommentPage.class);
						// Sets the "click_fund" flag to "true" under "paper" just before the
						// comment page starts.
						SharedPreferencesUtils.putStringValue(
								MyApplication.getInstance(), "paper",
								"click_fund", "true");
						NewsFragmentRead.this.getActivity().startActivity(
								intent);
					}

				}
			}
		});
	}

	/**
	 * Applies the night palette when AboutController reports night mode, otherwise the day
	 * palette. It needs every view bound and the fragment attached, because it calls getResources.
	 */
	private void dayOrNightSetting() {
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
	 * 第一次加载
	 */
	private void initData() {
		// "hello" is the default returned when nothing is cached for this type, and it selects the
		// network path.
		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData",
				type + "", "hello");
		if (result1.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				NewsController.GetArticalList(type + "",
						dateStringNow, "1", "20", handler,
						1);
			} else {
				// Offline with no cache: the spinner is hidden and the reload panel is shown
				// instead.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);

			}

		} else {
			// The cached JSON is replayed through the Handler as code 1. It is handled on a later
			// loop pass, after initView and onCreateView have finished.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * fl_fragmen holds the loading spinner. reload_linearlayout, toggled below, is the
	 * tap-to-reload panel.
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
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// Offline shows a toast and leaves the panel in place. Online, it hides the panel,
			// requests page 1 as code 5 and shows the spinner until handlerMethod5 or
			// handlerMethodn5 runs.
			if (!NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			} else {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";
					String dateStringNow = WhatDayUtil.getDate(format);
					NewsController.GetArticalList(type + "",
							dateStringNow, "1", "20", handler,
							5);
					showLoading();

				}
			}

			break;

		default:
			break;
		}

	}

}
