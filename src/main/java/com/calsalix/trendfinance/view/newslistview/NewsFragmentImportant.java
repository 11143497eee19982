/*
 * Shows a pull-to-refresh news list with a banner carousel and a change-count strip as list
 * headers. On start it builds the list from JSON cached in shared preferences, or, if no cache
 * exists, it requests page 1 and the banners from the network. Pull-down, pull-up and the retry
 * panel each send a request tagged with a what code. The one Handler routes each code to a method
 * that parses JSON, replaces or appends news_Lists, rebuilds MyNewsAdapter and caches non-empty
 * responses. onCreateView must run initView before initData, because initData and every handler
 * method use the views bound there.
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
import com.calsalix.trendfinance.entity.news.Banner;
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

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

public class NewsFragmentImportant extends Fragment implements View.OnClickListener {
	/**
	 * Category sent with every article and banner request, and used as the key for both cached
	 * JSON strings, so both caches are stored under "1".
	 */
	private int type = 1;

	/**
	 * news_world is static, so this returns the list view bound by whichever instance of this
	 * class last ran initView.
	 */
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentImportant.news_world = news_world;
	}

	/**
	 * Each initView call overwrites this field, and every handler method and listener in this
	 * class reads it.
	 */
	private static XListView news_world;

	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;

	private ImageView iv_loading;
	private Button reload_btn;
	private ImageView reload_image, mHeaderImageView;
	private LinearLayout reload_linearlayout;
	private TextView xListViewHeaderTextView, reload_text1, reload_text2,
			mHintView, tv_newslist_headview;

	private MyNewsAdapter news_adapter;
	/**
	 * Parsed from the latest refresh or reload response and shown in the header strip through
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	private String News_ReferUrl;

	// 记录是否已读
	private boolean isReaded = false;
	private FrameLayout framelayout_bg, fl_fragmen;
	protected boolean flag_refresh_delay = true;

	/**
	 * Records NewsController.getNewsIcon whenever a list loads; onResume compares the live value
	 * against it to decide whether to redraw the rows.
	 */
	private boolean flag_news_icon;
	/**
	 * Backs the adapter: a load replaces it, load-more appends to it in place, and item clicks
	 * index into it by row id.
	 */
	private List<News_Bean> news_Lists;
	private BannerLayout bannerLayout;
	private LayoutInflater inflater;
	private View view_banner;
	public View view;
	public View item_newslist_textView;
	public View item_newslist_textView_parent;
	/**
	 * Time in milliseconds when the change-count strip was last hidden; the strip is shown again
	 * only after more than 800 ms have passed since then.
	 */
	private long showTime = 0;
	private boolean flag_on_load = true;

	/**
	 * Bound to the thread that constructs the fragment. initData and the NewsController calls pass
	 * this handler together with a what code, and the switch routes each code to one method. For
	 * example, a pull-down refresh passes 3, so its response goes to handlerMethod3.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://初始化
				handlerMethod1(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			case 2://首页从本地获取数据
				handlerMethod2(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case -5:
				handlerMethodn5(msg);
				break;
			case 3://下拉刷新
				handlerMethod3(msg);
				break;
			case 4://上拉加载
				handlerMethod4(msg);
				break;
			case 5://重新加载
				handlerMethod5(msg);
				break;
			case 6: //请求轮播数据

				handlerMethod6(msg);

				break;
			}
		}

		// Caches the raw banner JSON so that the cold-start paths (codes 1 and 2) can build the
		// carousel from it. The carousel is built only when at least one banner parses; an empty
		// result leaves the current banners in place.
		private void handlerMethod6(Message msg) {
			String result6 = msg.obj.toString();
			Log.i("test", "lunbotu=" + result6);
			SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
					"newsBannerData", type + "", result6);
			List<Banner> banner_list = JsonUtil.getBannerNew(result6);
			if (banner_list != null && banner_list.size() > 0)
				bannerLayout.initialize(banner_list).build();

		}

		// A failed reload swaps the loading frame for the retry panel, whose click handler is
		// onClick.
		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles a reload started from the retry panel. On success it works like a refresh: it
		// caches the response, rebuilds the adapter and flashes the change-count strip. Here
		// news_Lists takes the parsed value whatever it is, so after an empty result onLoadMore
		// sees null or an empty list.
		private void handlerMethod5(Message msg) {
			String result5 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
			if (news_Lists != null && news_Lists.size() > 0) {
				hideLoading();
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result5);
				// The adapter needs an Activity context. Without one, news_Lists and the cache
				// still change, but the adapter already on screen stays.
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);// 显示listview
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
				// After 500 ms the header collapses, and the strip appears unless it was hidden
				// less than 800 ms ago. The 2000 ms post hides it again, so it shows for about 1.5
				// s. Example: a refresh that ends 300 ms after the previous strip hid skips the
				// strip.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						if (System.currentTimeMillis() - showTime > 800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview
									.setText(Utils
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
				hideLoading();
				showreLoading();
			}
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
		}

		// Appends a page to news_Lists in place and notifies the existing adapter, which is given
		// the same list object. A non-null empty page shows the timeout text, and a null parse
		// shows the end-of-list text; in both cases the delayed footer call runs two seconds
		// later.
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

			// Runs on every outcome, success included, so the footer spinner always stops.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();
		}

		// Handles a failed refresh. It shows the timeout text in the header and collapses the
		// header after two seconds, leaving news_Lists and the adapter untouched.
		private void handlerMethodn3(Message msg) {
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
				}, 2000);
				flag_refresh_delay = true;
			}
		}

		// Handles a pull-down refresh; unlike load-more, it swaps in a new list and a new adapter
		// instead of appending.
		private void handlerMethod3(Message msg) {
			String result3 = msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			// news_Lists is replaced only when the parsed list is non-empty.
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
			if (news_Lists3 != null && news_Lists3.size() > 0) {
				news_Lists = news_Lists3;

				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result3);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}

				news_world.setVisibility(View.VISIBLE);// 显示listview
				// 记录= 当前时间
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());

				hideLoading();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						if (System.currentTimeMillis() - showTime > 800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview
									.setText(Utils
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
				// On an empty or failed parse the header collapses at once, with no delay, and the
				// old rows stay on screen.
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);// 显示listview
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
			// Load-more is re-enabled after every refresh, whether or not it succeeded.
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
		}

		private void handlerMethodn2(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles a cold start from the cached list that initData posts. This path makes no
		// network request for banners, so it restores them from the banner cache.
		private void handlerMethod2(Message msg) {
			String result2 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result2);

			//从本地获取保存的轮播数据
			String banner2 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsBannerData", type + "", "hello");
			// "hello" is the default returned when nothing is stored, so the banner is built only
			// if an earlier banner response was saved.
			if (!banner2.equals("hello")) {
				List<Banner> banner_list = JsonUtil.getBannerNew(banner2);
				if (banner_list != null && banner_list.size() > 0)
					bannerLayout.initialize(banner_list).build();
			}

			if (news_Lists != null && news_Lists.size() > 0) {
				// When the message comes from initData, this writes back the same string that was
				// just read.
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result2);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				// 记录系统休眠的时间 新闻
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_trade");
				news_world.setVisibility(View.VISIBLE);// 显示listview
				// The footer hint is set only on the cold-start paths (codes 1 and 2), not after a
				// refresh or a reload.
				news_world.setFooterViewText("上滑载入更多");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
				hideLoading();

			} else {

				hideLoading();
				showreLoading();

			}
		}

		private void handlerMethodn1(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles the first network load when no cached list exists. It follows the same steps as
		// handlerMethod2 and reads banners from the cache, because the banner request started
		// alongside it is handled separately as code 6.
		private void handlerMethod1(Message msg) {// 初始化
			String result1 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);

			//从本地获取保存的轮播数据
			String result2 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsBannerData", type + "", "hello");
			if (!result2.equals("hello")) {
				List<Banner> banner_list = JsonUtil.getBannerNew(result2);
				if (banner_list != null && banner_list.size() > 0)
					bannerLayout.initialize(banner_list).build();
			}

			if (news_Lists != null && news_Lists.size() > 0) {
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result1);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				// 记录系统休眠的时间 新闻
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_trade");
				news_world.setVisibility(View.VISIBLE);// 显示listview
				news_world.setFooterViewText("上滑载入更多");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());
				hideLoading();

			} else {

				hideLoading();
				showreLoading();

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field and reused, so initView and initData run once per
		// instance, not each time the view is requested.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			// The view is inflated with a null root, so on first inflation it has no parent and
			// this removal does nothing.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			initView();
			initData();
		} else {

			// A View can have only one parent, so the cached view is detached from its old
			// container before the framework attaches it again.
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
		// The carousel scrolls only while the fragment is resumed, and onResume restarts it. Both
		// calls rely on initView having set bannerLayout.
		bannerLayout.stopAutoScroll();
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		bannerLayout.startAutoScroll();
		super.onResume();

		// Redraws the rows if the news-icon setting changed while the fragment was paused;
		// flag_news_icon itself is not updated here.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null)
				news_adapter.notifyDataSetChanged();
		}

		// isReaded is set by an item click and stays true for the life of the instance, so every
		// later resume redraws the rows.
		if (isReaded) {// 已读变色
			news_adapter.notifyDataSetChanged();
		}

		// initView started the old animations, but dayOrNightSetting later installs new drawables.
		// So both animations are fetched again and started here, and the instanceof checks skip
		// backgrounds that are not frame animations.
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
		// Applies the theme again once the activity exists; initView already applied it once
		// inside onCreateView.
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception thrown while stopping is swallowed, so onDestroy always completes.
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the views from the cached root and starts both animations. It then adds the strip and
	 * the banner as list headers, applies the theme, and wires the item-click and pull listeners.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view
				.findViewById(R.id.framelayout_bg);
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

		// These casts expect frame-animation backgrounds from the layout; onResume checks with
		// instanceof because the theme may have replaced them by then.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		// 滚动视图
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);// 控制上拉列表加载

		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		// The strip header is added before the banner header, so it sits at the very top; it
		// starts hidden and is flashed after each successful refresh or reload.
		news_world.addHeaderView(item_newslist_textView_parent);

		item_newslist_textView.setVisibility(View.GONE);
		// 轮播
		view_banner = inflater.inflate(R.layout.activity_news_banner, null);
		bannerLayout = (BannerLayout) view_banner
				.findViewById(R.id.auto_play_viewpager);
		news_world.addHeaderView(view_banner);

		// 日夜间模式设置
		dayOrNightSetting();
		// item点击事件
		listViewClick();
		// 刷新和加载
		refreshOrOnload();

	}

	/**
	 * Installs the pull listeners: a refresh answers back to the handler as code 3 plus banner
	 * code 6, and a load-more as code 4.
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {// 下拉刷新

				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// The refresh anchor is the current time when there are no rows. Otherwise it
					// is the first row's show time, converted by Utils.formatUTCTime and
					// reformatted from dashes to slashes. If that reparse fails, the converted
					// string is sent as it is.
					String datestart = null;
					if (news_Lists == null || news_Lists.size() == 0) {
						String format = "yyyy/MM/dd HH:mm:ss";
						datestart = WhatDayUtil.getDate(format);
					} else {
						datestart = news_Lists.get(0).getArt_ShowTime();
					
						datestart = Utils.formatUTCTime(datestart);
						try {
							datestart = WhatDayUtil
									.stringToString(
											datestart,
											"yyyy-MM-dd HH:mm:ss",
											"yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// The 20 here is the same block size that onLoadMore divides the list size by.
					NewsController.GetArticalList(type + "", datestart, "1",
							20 + "", handler, 3);
					//刷新轮播图
			        NewsController.GetBannerList(type, handler, 6);
				} else {
					// Without a connection no request is sent; the header shows a no-network
					// message and closes after two seconds.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			@Override
			public void onLoadMore() {// 上拉加载

				// A null list means no load has finished yet, so the footer is simply stopped.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// 大于或等于20，小于或等于180，且是20的倍数
						if (news_Lists.size() >= 20 && news_Lists.size() <= 180
								&& news_Lists.size() % 20 == 0) {

							Log.i("test", news_Lists.size() + "");

							// 向分页加载新数据
							String format = "yyyy/MM/dd HH:mm:ss";

							// Load-more anchors on the current time, while refresh anchors on the
							// first row's time.
							String dateString = WhatDayUtil.getDate(format);
							NewsController.GetArticalList(
									type + "",
									dateString,
									(int) (news_Lists.size() / 20 + 1) + "",
									20 + "", handler, 4);
						}

						// 其他情况 停止加载
						else {
							// Outside that range no request is made: the footer shows the
							// end-of-list text and loading stops at once.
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
	 * Opens NewsCommentPage for a tapped row. It passes the row's code, title, date, source, visit
	 * count and the whole bean as extras, and records the row as read first.
	 */
	private void listViewClick() {
		news_world
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

						// -1是最顶端 第一个条目
						if (id <= -1 || id >= news_Lists.size()) {

							return;
						}
						// A tap that Utils.isDoubleClick flags is dropped before anything is
						// recorded.
						if (Utils.isDoubleClick())
							return;

						// Integer.parseInt(id + "") narrows the long id to an int index; the range
						// check above keeps that index inside news_Lists.
						News_ReferUrl = news_Lists
								.get(Integer.parseInt(id + "")).getArt_Code();
						// 根据新闻下的位置 获取Id 然后设置News_ReferUrl
						NewsController.setNewsIsReadedType(
								MyApplication.getInstance(),
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code(), news_Lists.get(
										Integer.parseInt(id + "")).getArt_Code());
						isReaded = true;
						// 跳转新闻 传递新闻 petid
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

						// The cast selects the Serializable overload of putExtra; it throws at
						// runtime if the bean does not implement Serializable.
						intent.putExtra("news_list",
								(Serializable) news_Lists.get(Integer
										.parseInt(id + "")));
						// Without an attached activity the read mark is still kept, but no page
						// opens and the click flag is not written.
						if(getActivity() !=null)
						{
							intent.setClass(getActivity(),
									NewsCommentPage.class);
							
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper",
									"click_fund", "true");
							getActivity().startActivity(intent);
						}
						
					}
				});
	}

	/**
	 * 夜间模式切换
	 */
	private void dayOrNightSetting() {

		// Picks night or day resources for the retry panel, both animated images and three text
		// views. It touches only views bound in initView, so it can run before any list data
		// exists.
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

			// These setBackground calls install new drawables, which is why onResume reads the
			// backgrounds again before starting the animations.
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
	 * Uses the cached list JSON if there is one, and otherwise requests page 1 and the banners.
	 * With neither a cache nor a connection, it hides the loading frame and shows the retry panel.
	 * A cache hit is posted as a code 2 message instead of being handled directly, so it runs
	 * after onCreateView returns.
	 */
	private void initData() {

		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", type + "", "hello");

		// 本地数据为空，请求网络
		if (result1.equals("hello")) {

			// 没有网络提示
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

				String format = "yyyy/MM/dd HH:mm:ss";
				String dateString = WhatDayUtil.getDate(format);
				NewsController.GetArticalList(type + "", dateString, "1", 20
						+ "", handler, 1);
				//获取轮播图
				NewsController.GetBannerList(type, handler, 6);

			} else {
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {
			// 本地数据不为空
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 2;
			handler.sendMessage(msgMessage);
		}

	}

	/**
	 * These four methods toggle the loading frame and the retry panel; handler failures call
	 * hideLoading before showreLoading, so only the retry panel remains.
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

	/**
	 * The retry panel is the only view in this class given this listener. With a connection it
	 * hides the panel, requests page 1 as code 5 and the banners as code 6, and shows the loading
	 * frame until handlerMethod5 hides it. Without one it shows a network-error toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";
					String dateString = WhatDayUtil.getDate(format);
					NewsController.GetArticalList(type + "", dateString, "1",
							20 + "", handler, 5);
					NewsController.GetBannerList(type, handler, 6);
					showLoading();
				}

			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		}
	}

}
