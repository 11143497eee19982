/*
 * Shows one category of news (type 12) in a pull-to-refresh XListView. It loads first from a raw
 * JSON response cached in shared preferences and otherwise from the network. Each request goes
 * through NewsController.GetArticalList with this fragment's handler and a message code: 1 for the
 * initial load, 3 for pull-down refresh, 4 for load-more and 5 for the reload button. The handler
 * parses the result, caches it, then builds or extends the adapter and toggles the loading
 * overlay, the reload panel and the header or footer texts. initView must run before initData and
 * dayOrNightSetting, because both use the views it looks up. Tapping an item marks it read and
 * opens NewsCommentPage.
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

public class NewsFragmentUS extends Fragment implements View.OnClickListener {
	/**
	 * Static, so every instance of this fragment shares one list view; the latest initView or
	 * setNewsWorld call decides which view it is.
	 */
	private static XListView news_world;
	/**
	 * Sent as the category parameter of every request, and also used as the shared-preferences key
	 * for the cached response.
	 */
	private int type = 12;
	private MyNewsAdapter news_adapter;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	/**
	 * Replaced on codes 1, 3 and 5 and extended on code 4; its size drives the paging rule in
	 * onLoadMore and the bounds check on item clicks.
	 */
	private List<News_Bean> news_Lists;
	private ImageView iv_loading;
	private ImageView mHeaderImageView;
	private TextView mHintView;
	private TextView xListViewHeaderTextView;
	/**
	 * Parsed from refresh and reload responses and shown in the header label through
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	private String News_ReferUrl;
	/**
	 * Set once an item is opened, so every later onResume redraws the list and the read state
	 * appears.
	 */
	private boolean isReaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a re-created fragment view returns the same
		// hierarchy; initView and initData run only on the first pass.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			// Detach the cached view from any previous parent before reuse
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
			// Detach the cached view from any previous parent before reuse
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
		// flag_news_icon holds the icon setting captured when the list was last built. A different
		// current value means the rows must be redrawn.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			// Icon setting changed, redraw the list
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting replaces these backgrounds after initView has started the earlier
		// drawables, so the current backgrounds are fetched and started here. The instanceof check
		// avoids a failed cast.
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
		// Reapplies the day or night theme each time the activity is created, including when the
		// cached view is reused.
		dayOrNightSetting();
	}

	private FrameLayout framelayout_bg;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception thrown while stopping the two animations is swallowed.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	private boolean flag_news_icon;
	private FrameLayout fl_fragmen;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private Button reload_btn;
	public View view;
	private LayoutInflater inflater;
	public View item_newslist_textView;
	public View item_newslist_textView_parent;
	private TextView tv_newslist_headview;

	/**
	 * Looks up every view the handlers and theme code use. It adds the change-count header before
	 * any adapter is set, since adapters are only set later in the handler. It then wires the
	 * click and pull listeners.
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
		// The casts assume the layout gives both image views animation backgrounds.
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
		news_world.addHeaderView(item_newslist_textView_parent);
		// The change-count label stays hidden until a refresh or reload result shows it for a
		// moment.
		item_newslist_textView.setVisibility(View.GONE);
		// Must follow every lookup above, because it touches each of these fields.
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}

	/**
	 * Created on the thread that builds the fragment, so results posted by NewsController are
	 * handled there. Codes with no case are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handlerMethod1(msg);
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
			case -1:
				handlerMethodn1(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case -5:
				handlerMethodn5(msg);
				break;
			}

		}

		// Initial load (from cache or network)
		private void handlerMethod1(Message msg) {
			// For code 1, the string is either the cached response sent by initData or a fresh
			// network response; both follow the same path.
			String result1 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);
			// A null or empty parse hides the loading overlay and shows the reload panel instead.
			if (news_Lists != null && news_Lists.size() > 0) {
				// Cache the raw response
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", ""
								+ type, result1);
				// The adapter is only built while the fragment is attached. When it is detached,
				// news_Lists is still replaced but the list keeps its old adapter.
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_trade");
				news_world.setFooterViewText("\u4e0a\u6ed1\u8f7d\u5165\u66f4\u591a");
				// Captured so that onResume can detect a later change of the icon setting.
				flag_news_icon = NewsController
						.getNewsIcon(MyApplication.getInstance());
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

		// Pull-to-refresh result
		private void handlerMethod3(Message msg) {
			String result3 = msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			// The change count is read even when the list part of the response is empty.
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
			if (news_Lists3 != null && news_Lists3.size() > 0) {
				news_Lists = news_Lists3;
				// Cache the raw response
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", ""
								+ type, result3);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController
						.getNewsIcon(MyApplication.getInstance());
				hideLoading();
				// Close the refresh header, then briefly show the change count
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Runs 500 ms after the result. The label appears only if more than 800 ms
						// have passed since it was last hidden. showTime starts at 0, so the first
						// refresh always shows it. If the label was hidden at 10,000 ms and the
						// next result arrives at 10,200, the check at 10,700 gives 700 and the
						// label stays hidden.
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
						// Hides the label 2000 ms after the result and stamps showTime, which sets
						// the time for the 800 ms check above.
						item_newslist_textView.setVisibility(View.GONE);
						showTime = System.currentTimeMillis();
					}
				}, 2000);

			} else {
				// On an empty or null parse, a fixed message goes into the header, which is closed
				// at once with no delay.
				news_world.setHeaderViewTextContent("\u8bf7\u6c42\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
			// Both outcomes re-enable pull-up loading and pass 60 dp, converted to pixels, to
			// removeFooterView.
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

		}

		private void handlerMethodn3(Message msg) {
			news_world.setHeaderViewTextContent("\u8bf7\u6c42\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));
			// Shows the fixed header message and closes the header only after 2000 ms, so the
			// message stays visible for a while.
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

		// Load-more result
		private void handlerMethod4(Message msg) {
			String result4 = msg.obj.toString();
			List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
			// A null parse and an empty parse each set a different fixed footer message. Each then
			// calls removeFooterView(0) at once and removeFooterView(1) after 2000 ms.
			if (news_Lists1 != null) {
				if (news_Lists1.size() > 0) {
					// Passes the current list and the new page to Utils.addList, then gives
					// news_Lists back to the adapter and redraws. The adapter is not rebuilt here.
					Utils.addList(news_Lists, news_Lists1);
					if (news_adapter != null) {

						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					}
				} else {
					news_world.setFooterViewText("\u8bf7\u6c42\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
			} else {
				news_world.setFooterViewText("\u5df2\u7ecf\u662f\u5168\u90e8\u65b0\u95fb\u4e86\uff01");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
			}
			// Every branch ends the load-more state and resets the footer.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();

		}

		// Result of the reload button
		private void handlerMethod5(Message msg) {
			// Works like the refresh result, except that it hides the loading overlay first and
			// falls back to the reload panel rather than a header message.
			String result5 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
			if (news_Lists != null && news_Lists.size() > 0) {
				hideLoading();
				// Cache the raw response
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", ""
								+ type, result5);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				flag_news_icon = NewsController
						.getNewsIcon(MyApplication.getInstance());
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
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

		}

		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}
	};
	private long showTime = 0;

	/**
	 * fl_fragmen is the loading overlay and reload_linearlayout is the retry panel; these four
	 * helpers only toggle their visibility.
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
	 * "hello" is the default returned when nothing is cached under this type. A cached response is
	 * sent to the handler as code 1, the same path a network result takes. With no cache and no
	 * network, the overlay is hidden and the reload panel is shown.
	 */
	private void initData() {
		// Use the cached list if there is one
		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", "" + type, "hello");
		if (result1.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String pageNo = "1";
				String pageSize = "20";
					// This local shadows the showTime field; it is the current time in slash
					// format, sent as the request time for page 1 with 20 items.
					String showTime = WhatDayUtil
							.getDate(format);
				NewsController.GetArticalList(type + "", showTime, pageNo,
						pageSize, handler, 1);
			} else {
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);

		}

	}

	/* Day / night theme */
	private void dayOrNightSetting() {
		// Night mode is read from AboutController. Each branch gives every themed view a matching
		// set of resources, including new animation backgrounds for the two image views.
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

	@Override
	public void onClick(View v) {
		// Only the reload panel is registered with this listener.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// When connected, it hides the panel, requests page 1 with code 5 and shows the
			// loading overlay until handlerMethod5 or handlerMethodn5 hides it. Without a
			// connection, only a toast appears.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";
					String pageNo = "1";
					String pageSize = "20";
					String showTime = WhatDayUtil
							.getDate(format);
					NewsController.GetArticalList(type + "", showTime, pageNo,
							pageSize, handler, 5);
					showLoading();
				}
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
			}
			break;
		}
	}

	/**
	 * Starts true and is restored to true inside the same call in handlerMethodn3, so each failure
	 * result posts its own delayed header close.
	 */
	protected boolean flag_refresh_delay = true;

	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			// Pull down: fetch items newer than the first one shown
			@Override
			public void onRefresh() {
				// The start time is the newest shown item's Art_ShowTime, converted by
				// Utils.formatUTCTime and then re-patterned from dashes to slashes. On a parse
				// failure, the formatUTCTime output is sent as it is. An empty or missing list
				// falls back to the current time.
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String startTime = "";
					if (news_Lists != null && news_Lists.size() != 0) {
						startTime = Utils.formatUTCTime(news_Lists.get(0)
								.getArt_ShowTime());
						try {
							startTime = WhatDayUtil.stringToString(startTime,
									"yyyy-MM-dd HH:mm:ss",
									"yyyy/MM/dd HH:mm:ss");

						} catch (ParseException e) {
							e.printStackTrace();
						}

					} else {
						String format = "yyyy/MM/dd HH:mm:ss";
						startTime = WhatDayUtil.getDate(format);
					}
					// Refresh always asks for page 1 with 20 items, and the result comes back as
					// code 3.
					NewsController.GetArticalList(type + "", startTime, "1",
							"20", handler, 3);
				} else {
					// Without a connection, a fixed header message shows and the header closes
					// after 2000 ms.
					news_world.setHeaderViewTextContent("\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);

				}

			}

			// Pull up: fetch the next page
			@Override
			public void onLoadMore() {
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {

						String pageSize = "20";
						String showTime;
						String format = "yyyy/MM/dd HH:mm:ss";
						Log.i("test", news_Lists.size() + "kaishi");
						// The next page is requested only when the list holds a whole number of
						// 20-item pages from 20 through 180. The next page number is size/20 + 1,
						// so 40 items request page 3 and 180 request page 10. Counts of 35 or 200
						// go to the end-of-list footer instead.
						if (news_Lists.size() >= 20 && news_Lists.size() <= 180
								&& news_Lists.size() % 20 == 0) {
							Log.i("test", news_Lists.size() + "");
							showTime = WhatDayUtil
									.getDate(format);
							// Load-more sends the current time, not the oldest item's time,
							// together with the computed page number.
							NewsController.GetArticalList(type + "", showTime,
									news_Lists.size() / 20 + 1 + "", pageSize,
									handler, 4);
						} else {
							news_world.setFooterViewText("\u5df2\u7ecf\u662f\u5168\u90e8\u65b0\u95fb\u4e86\uff01");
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
						// Without a connection, a fixed footer message shows and the footer is
						// cleared in two steps, at once and after 2000 ms.
						news_world.setFooterViewText("\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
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
					// Before any list exists, pull-up only ends the loading state.
					news_world.stopLoadMore();
				}

			}

		});
	}

	/**
	 * Opens the detail page of the clicked news item.
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The row id is used directly as the index into news_Lists. The header row gets id
				// -1 from the platform's header wrapper and is rejected by the lower bound.
				// Utils.isDoubleClick filters rapid repeat taps.
				if (id > -1 && id < news_Lists.size()
						&& !Utils.isDoubleClick()) {
						News_ReferUrl = news_Lists.get(Integer.parseInt(id
								+ "")).getArt_Code();
				
					// Mark the item as read
					NewsController.setNewsIsReadedType(
							MyApplication.getInstance(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code(), news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code());
					// The read mark is stored through NewsController with the article code, and
					// this flag makes the next onResume redraw the rows.
					isReaded = true;

					// Passes the item's code, title, show time, media name and visit count, plus
					// the whole bean. The Serializable cast throws at runtime if News_Bean does
					// not implement it.
					Intent intent = new Intent();
					intent.putExtra(
							"News_paperId",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code()
							);
					intent.putExtra(
							"News_PaperTitle",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Title()
							);
					intent.putExtra(
							"News_PaperDate",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_ShowTime()
							);
					intent.putExtra(
							"News_PaperSource",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Media_Name()
							);
					intent.putExtra(
							"News_PaperVisit",
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_VisitCount()
							);
					intent.putExtra("news_list",
							(Serializable) news_Lists.get(Integer
									.parseInt(id + ""))
							);

					// Only while attached does it set the "paper"/"click_fund" preference to
					// "true" and start NewsCommentPage.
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

	public NewsFragmentUS() {
		super();

	}

	/**
	 * Returns the shared static list view, which is null until some instance has run initView or
	 * the setter.
	 */
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentUS.news_world = news_world;
	}

}
