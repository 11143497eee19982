/*
 * Shows a news list in a pull-to-refresh XListView. On first view creation it either replays the
 * cached JSON reply for this type or requests page 1 from NewsController. Every reply then arrives
 * through handler, whose message code picks the branch: 1 for the initial load, 3 for pull-down
 * refresh, 4 for load more and 5 for a reload-panel retry, while -1, -3 and -5 show failure views.
 * Successful replies to codes 1, 3 and 5 rebuild news_Lists and the adapter and overwrite the
 * cached JSON, while load-more merges a page into the existing list. The loading overlay
 * fl_fragmen and the reload panel reload_linearlayout are toggled by the small helpers near the
 * end. dayOrNightSetting restyles every widget, after which onResume starts the replaced loading
 * animations.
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
 * Fragment that also handles taps on the reload panel through onClick; its view tree and widgets
 * are built once and kept in fields across view re-creation.
 */
public class NewsFragmentThird extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * Kept across onCreateView calls so the inflated tree and its loaded rows survive; later calls
	 * only detach it from its old parent.
	 */
	public View view;

	private TextView xListViewHeaderTextView;
	private TextView mHintView;
	private ImageView mHeaderImageView;
	private ImageView reload_image;
	private Button reload_btn;
	private TextView reload_text1;
	private TextView reload_text2;
	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private ImageView iv_loading;
	private LinearLayout reload_linearlayout;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;

	/**
	 * Articles currently shown; null until the first reply or cached data parses. Codes 1 and 5
	 * replace it outright, code 3 replaces it only with a non-empty list, and code 4 extends it.
	 */
	private List<News_Bean> news_Lists;
	private MyNewsAdapter news_adapter;
	/**
	 * Static, so getNewsWorld hands out the list created by the latest initView without needing an
	 * instance; every instance writes this same field.
	 */
	private static XListView news_world;

	/**
	 * Sent as the first argument of every GetArticalList call and used as the key under which the
	 * reply JSON is cached in the newsListData preferences.
	 */
	private int type = 8;
	
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentThird.news_world = news_world;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate, find widgets and start loading only on the first call; later calls reuse the
		// cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup viewgroup = (ViewGroup) view.getParent();
			if (viewgroup != null) {
				viewgroup.removeView(view);
			}
			initView();
			initData();
		} else {
			// A View can have only one parent, so the reused tree is removed from the container it
			// was attached to before it is returned for attaching again.
			ViewGroup viewgroup = (ViewGroup) view.getParent();
			if (viewgroup != null) {
				viewgroup.removeView(view);
			}
		}
		return view;
	}

	/********************** 友盟统计 begin ****************************/
	@Override
	public void onPause() {
		// Umeng analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		super.onResume();
		// flag_news_icon holds the getNewsIcon value recorded at the last successful load; if that
		// setting changed while the user was away, the rows are redrawn.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon && news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		// Set once an article has been opened, so the rows redraw on return.
		if (isReaded){
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting replaces these backgrounds with new drawables after initView started
		// the old ones, and it runs again in onActivityCreated, after onCreateView. The current
		// drawables are therefore fetched and started here; the instanceof checks skip any that
		// are not frame animations.
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}

	/********************** 友盟统计 end ****************************/

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restyling runs here as well as in initView; when the view is reused, initView does not
		// run again, so this call picks up a changed night mode.
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception thrown while stopping is ignored, so destruction continues.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);

		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);

		// These casts assume the layout gives both images frame-animation backgrounds; any other
		// drawable type would throw ClassCastException here.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();



		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);
		// The header row is inflated with the application context and added before any adapter is
		// set. Inside it, item_newslist_textView is the change-count banner, hidden until a
		// refresh or retry reply arrives.
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent .findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent .findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		
		// Must follow the lookups above, because it touches every widget found here, including
		// tv_newslist_headview from the header row.
		dayOrNightSetting();
		
		listViewClick();

		refreshOrOnload();
	}

	/**
	 * Snapshot of NewsController.getNewsIcon, taken on each successful load and compared in
	 * onResume.
	 */
	private boolean flag_news_icon;

	/**
	 * 上拉加载，下拉刷新
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			// 下拉刷新
			public void onRefresh() {
				// Pull-down refresh requests page 1 of 20 items with code 3. It is anchored at the
				// newest shown article's time when there is one, otherwise at the current time.
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String dateTime = "";
					if (news_Lists == null || news_Lists.size() == 0) {
						dateTime = "yyyy/MM/dd HH:mm:ss";
						dateTime = WhatDayUtil.getDate(dateTime);
					} else {
						// The first item's show time is formatted by Utils.formatUTCTime and then
						// rewritten from yyyy-MM-dd HH:mm:ss into the slash pattern the request
						// uses; if parsing fails, the formatUTCTime output is sent unchanged.
						dateTime = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
						try {
							dateTime = WhatDayUtil.stringToString(dateTime,
							"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					NewsController.GetArticalList(type + "", dateTime, "1", "20",
							handler, 3);
				} else {
					// Offline: the header shows a no-network message and the refresh stops after 2
					// s, so the message stays readable meanwhile.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			// 上拉加载更多
			public void onLoadMore() {
				// A null news_Lists means nothing has loaded yet, so load-more just stops.
				if (news_Lists != null) {
					if (NetworkUtil
							.isNetworkConnected(MyApplication.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// Pages hold 20 items, so more exist only while the count is a whole
						// number of pages, and the next page number is size/20 + 1. Example: 40
						// items requests page 3, while 37 items (a short last page) or 200 items
						// (past the 180 bound) ends with the all-news message. Load-more always
						// sends the current time, not the last item's time.
						if (news_Lists.size() >= 20 && news_Lists.size() <= 180 && news_Lists.size() % 20 == 0) {
							Log.i("test", news_Lists.size() + "");
							String dateTime = "yyyy/MM/dd HH:mm:ss";
							dateTime = WhatDayUtil.getDate(dateTime);
							NewsController.GetArticalList(type + "", dateTime,
									(news_Lists.size() / 20 + 1) + "", "20",
									handler, 4);
						} else {
							// removeFooterView(0) runs at once and removeFooterView(1) runs after
							// 2 s, so the footer text stays visible for that delay.
							news_world.setFooterViewText("已经是全部新闻了！");
							new Handler().postDelayed(new Runnable() {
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
	 * Change count parsed from refresh and retry replies and turned into the banner text by
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	protected boolean flag_refresh_delay = true;
	/**
	 * Time the banner was last hidden. A later reply shows the banner only if more than 800 ms
	 * have passed since then; it starts at 0, so the first reply always shows it.
	 */
	private long showTime = 0;
	private TextView tv_newslist_headview;
	public View item_newslist_textView;
	public View item_newslist_textView_parent;
	
	/**
	 * ListView点击事件
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into news_Lists, and the range check drops ids
				// outside the list, such as -1. The tap is also skipped whenever
				// Utils.isDoubleClick() reports true.
				if (id > -1 && id < (news_Lists.size()) && !Utils.isDoubleClick()) {
					News_ReferUrl = news_Lists.get(Integer.parseInt(id + "")).getArt_Code();
					// Marks the article read by its code, then sets isReaded so that onResume
					// redraws the rows.
					NewsController.setNewsIsReadedType(
							MyApplication.getInstance(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code(), news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code());
					isReaded = true;
					// The detail page receives the article's code, title, show time, media name
					// and visit count, plus the whole bean cast to Serializable.
					Intent intent = new Intent();
					intent.putExtra("News_paperId",
							news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
					intent.putExtra("News_PaperTitle",
							news_Lists.get(Integer.parseInt(id + "")).getArt_Title());
					intent.putExtra("News_PaperDate",
							news_Lists.get(Integer.parseInt(id + "")).getArt_ShowTime());
					intent.putExtra("News_PaperSource",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Media_Name());
					intent.putExtra(
							"News_PaperVisit",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_VisitCount());
					intent.putExtra("news_list",
							(Serializable) news_Lists.get(Integer.parseInt(id + "")));
					// getActivity() is null once the fragment is detached; then no page opens,
					// although the read mark above is already stored.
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
	 * Only ever set to true in this class, so after the first opened article every later onResume
	 * redraws the rows.
	 */
	private boolean isReaded = false;
	/**
	 * 根据不同模式设定背景
	 */
	private void dayOrNightSetting() {
		// Chooses night or day resources from AboutController.getNightModle. Both branches touch
		// the same widgets, so a widget added to one branch needs its counterpart in the other.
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
			// Replacing the backgrounds drops the running animations; onResume starts the new
			// ones.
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
			iv_loading.setBackground(getResources()
					.getDrawable(R.drawable.loading));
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
	 * 初始化数据
	 */
	private void initData() {
		// "hello" is the default returned when nothing is cached for this type, so it marks the
		// case where no reply has been stored yet.
		String result = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "", "hello");
		if (result.equals("hello")) {
			// With no cache, fetch page 1 of 20 with code 1 if online; otherwise hide the loading
			// overlay and show the reload panel.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String dateTime = "yyyy/MM/dd HH:mm:ss";
				dateTime = WhatDayUtil.getDate(dateTime);
				NewsController.GetArticalList(type + "", dateTime, "1", "20",
						handler, 1);
			} else {
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Cached JSON is replayed as a code-1 message so it goes through the same parsing and
			// adapter setup as a network reply. sendMessage queues it, so it is handled on a later
			// loop pass, after onCreateView returns.
			Message msMessage = new Message();
			msMessage.obj = result;
			msMessage.what = 1;
			handler.sendMessage(msMessage);
		}
	}

	/**
	 * Created on the thread that constructs the fragment, so messages are handled on that thread's
	 * looper. Each positive case matches the last argument of a GetArticalList call, or the replay
	 * in initData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case 1:
				handlerMethod1(paramMessage);
				break;
			case 3:
				handlerMethod3(paramMessage);
				break;
			case 4:
				handlerMethod4(paramMessage);
				break;
			case 5:
				handlerMethod5(paramMessage);
				break;
			case -1:
				handlerMethodn1(paramMessage);
				break;
			case -3:
				handlerMethodn3(paramMessage);
				break;
			case -5:
				handlerMethodn5(paramMessage);
				break;
			}
		}

		// A retry failed: drop the overlay and bring back the reload panel.
		private void handlerMethodn5(Message paramMessage) {
			hideLoading();
			showreLoading();
		}

		// A retry reply replaces news_Lists directly, so an empty or unparsable reply leaves it
		// null or empty and shows the reload panel again.
		private void handlerMethod5(Message paramMessage) {
			String result5 = paramMessage.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
			if (news_Lists != null && news_Lists.size() > 0) {
				hideLoading();
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result5);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication
						.getInstance());

				// Both timers start now. At 500 ms the refresh stops and the banner may show the
				// change count; at 2000 ms the banner hides and showTime is stamped, so it stays
				// visible for about 1.5 s. Example: if the 500 ms timer fires 600 ms after the
				// last hide, the banner is skipped.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						if (System.currentTimeMillis() - showTime > 800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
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
			// Load-more is re-enabled and the footer reset with 60 dp converted to pixels,
			// whatever the outcome.
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
		}

		// A load-more reply with a non-empty page is merged into news_Lists through Utils.addList,
		// and the adapter is handed the list and redrawn. An empty page shows the timeout text,
		// and a null parse shows the all-news text.
		private void handlerMethod4(Message paramMessage) {
			String result4 = paramMessage.obj.toString();
			List<News_Bean> News_Lists = JsonUtil.getNewsBeanList(result4);
			if (News_Lists != null) {
				if (News_Lists.size() > 0) {
					Utils.addList(news_Lists, News_Lists);
					if (news_adapter != null) {
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					}
				} else {
					// 加载数据错误
					news_world.setFooterViewText("请求网络超时，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
			} else {
				news_world.setFooterViewText("已经是全部新闻了！");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
			}
			// The footer's loading state ends in every branch.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();
		}

		// The refresh failed: the header shows the timeout text and the refresh is closed after 2
		// s, while news_Lists and the adapter are left as they are.
		private void handlerMethodn3(Message paramMessage) {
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

		private void handlerMethod3(Message paramMessage) {
			String result3 = paramMessage.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			// Pull-to-refresh replaces the list rather than merging. An empty or unparsable reply
			// keeps news_Lists, which still matches the rows on screen.
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
			// On success the raw reply becomes the new cache for this type, so the next first load
			// replays it.
			if (news_Lists3 != null && news_Lists3.size() > 0) {
				news_Lists = news_Lists3;
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result3);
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
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						if (System.currentTimeMillis() - showTime > 800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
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
				// This failure closes the refresh at once, rather than after the 2 s delay used by
				// code -3.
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

		private void handlerMethodn1(Message paramMessage) {
			hideLoading();
			showreLoading();
		}

		// Initial load or cache replay. Unlike codes 3 and 5, it sets the footer prompt text,
		// records the sleep time under News_trade instead of News_world, and leaves the
		// change-count banner hidden.
		private void handlerMethod1(Message paramMessage) {
			String result1 = paramMessage.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", type + "",
						result1);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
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
		}
	};

	/**
	 * 隐藏数据加载界面
	 */
	public void hideLoading() {
		// Loading overlay; hidden once any reply is handled, and shown again only by onClick while
		// a retry is in flight.
		fl_fragmen.setVisibility(View.GONE);
	}

	/**
	 * 显示数据加载界面
	 */
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏点击重新界面
	 */
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	/**
	 * 显示点击重新界面
	 */
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Tapping the reload panel hides it, shows the loading overlay and re-requests page 1 with
		// code 5; when offline it only shows a toast.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String dateTime = "yyyy/MM/dd HH:mm:ss";
					dateTime = WhatDayUtil.getDate(dateTime);
					NewsController.GetArticalList(type + "", dateTime, "1",
							"20", handler, 5);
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
	
	private String News_ReferUrl;
}
