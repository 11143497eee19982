/*
 * Shows a news list for one category in a pull-to-refresh list that also loads more when pulled
 * up, and keeps the last good JSON response in shared preferences so later starts can show it
 * before any network call. onCreateView builds the view once and then reuses it. initView wires
 * the widgets and listeners, and initData either replays the cached JSON or requests page 1. Each
 * request to NewsController.GetArticalList carries a code: 1 for the first load, 3 for refresh, 4
 * for load-more and 5 for the reload button. The handler switches on that code, so it decides
 * whether news_Lists and the adapter are replaced, appended to, or left alone.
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

public class NewsFragmentWorld extends Fragment implements View.OnClickListener {

	/**
	 * Static, so getNewsWorld returns the list view of whichever instance ran initView last;
	 * setNewsWorld also writes this shared field.
	 */
	private static XListView news_world;
	// 定义界面上的组
	private ImageView  mHeaderImageView,reload_image,iv_loading;		//设置刷新
	private TextView  xListViewHeaderTextView,reload_text1,reload_text2,mHintView;	
	private LinearLayout reload_linearlayout;
	private FrameLayout fl_fragmen,framelayout_bg;
	private Button reload_btn;
	private LayoutInflater inflater;
	public View item_newslist_textView,item_newslist_textView_parent;
	private AnimationDrawable animLoading,animRefreshing;	 

	// 定义传递的参数
	private int type = 10;
	/**
	 * Change count parsed from refresh responses (codes 3 and 5), turned into banner text by
	 * Utils.getTextContent after the header collapses.
	 */
	private String newsChangeCount = "0";
	/**
	 * Backs the adapter and stays null until a response parses to a non-empty list. Refresh
	 * replaces it, while load-more appends to it in place.
	 */
	private List<News_Bean> news_Lists;
	private MyNewsAdapter news_adapter;
	private String News_ReferUrl;
	/**
	 * Value of NewsController.getNewsIcon when the list was last built; onResume redraws the rows
	 * if the setting has changed since.
	 */
	private boolean flag_news_icon;
	/**
	 * Set when an item is opened so that onResume redraws the rows when the user comes back.
	 */
	private boolean isReaded = false;
	private  TextView tv_newslist_headview;
	/**
	 * Guards the delayed header collapse in case -3.
	 */
	protected boolean flag_refresh_delay = true;
	/**
	 * Time the change-count banner was last hidden; a new banner shows only if more than 800 ms
	 * have passed since then.
	 */
	private long showTime = 0;
	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}
	


	public NewsFragmentWorld() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Root view kept across onCreateView calls, so the list, adapter and handler state survive
	 * when the fragment's view is rebuilt.
	 */
	public View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and initializes. Later calls only detach the cached view from
		// its old container, because a View can have one parent only and adding it to the new
		// container would throw IllegalStateException.
		if (view == null){
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
			// initView must come first: initData and the handler use fl_fragmen,
			// reload_linearlayout and news_world, which initView binds.
			initView();
			initData();
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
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
		// Catches a change to the news-icon setting made while this fragment was paused.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting swaps these backgrounds for new drawables, so the animation is fetched
		// again and restarted here. The instanceof test avoids a ClassCastException if a
		// background is not an animation.
		if(iv_loading.getBackground() instanceof AnimationDrawable) {
	        animLoading = (AnimationDrawable)iv_loading.getBackground();
	        animLoading.start();
	    }
		if(mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable)mHeaderImageView.getBackground();
	        animRefreshing.start();
	    }
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the theme again on each activity creation, because initView, which also calls
		// it, runs only on the first inflate.
		dayOrNightSetting();
		
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions are swallowed, so a null animation field (for example, when no view was ever
        // built) does not stop destruction.
        try{
        	animLoading.stop();
            animRefreshing.stop();
        }catch(Exception e){
        	
        }
        
    }

	/**
	 * Runs only after view is inflated. The direct casts at the animation lines expect the layout
	 * to give both image views AnimationDrawable backgrounds.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView =  (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		
		// These animations come from the layout backgrounds. dayOrNightSetting below replaces
		// them, and onResume then starts the replacements.
		animLoading = (AnimationDrawable)iv_loading.getBackground();
        animLoading.start();
        
		animRefreshing = (AnimationDrawable)mHeaderImageView.getBackground();
        animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);
		// The header row is inflated from the application context, not the activity.
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		// The header is added here, before the handler calls setAdapter, which older ListView
		// versions require.
		news_world.addHeaderView(item_newslist_textView_parent);
		// The banner inside the header stays hidden until a refresh shows the change count.
		item_newslist_textView.setVisibility(View.GONE);
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}
	
	
	
	/**
	 * Pull-down asks for the newest page with code 3. Pull-up asks for the next page with code 4.
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {//下拉：刷新数据  上拉：加载更多
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// 以最新一条新闻的时间为准，没有数据时取当前时间
					String time;
					// The time sent is the newest shown item (index 0), converted from dashes to
					// slashes. If parsing fails, time keeps formatUTCTime's output unchanged.
					if (news_Lists != null && news_Lists.size() != 0) {
						time = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
						try {
							time = WhatDayUtil.stringToString(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						time = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
					}
					// Always page "1" of 20 items, so a successful refresh replaces the whole list
					// in case 3.
					NewsController
							.GetArticalList(
									new StringBuilder(String
											.valueOf(type)).toString(),
									time, "1", "20", handler,
									3);
				} else {
					// Offline: the message is shown, and the header collapses 2 s later without
					// any request.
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
				// With no list yet (first load not finished or failed), the pull-up is just
				// cancelled.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// Pages hold 20 items and loading stops after a short page or past 180
						// items. Example: size 40 asks for page 40/20+1 = 3; size 45 ends; size
						// 180 still asks for page 10, after which 200 > 180 ends.
						if (news_Lists.size() < 20
								|| news_Lists.size() > 20 * 9
								|| news_Lists.size() % 20 != 0) {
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
							Log.i("test", news_Lists.size() + "");
							// Uses the current time, not the oldest item's time; only the page
							// number sets the offset.
							String time = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
							NewsController
									.GetArticalList(
											new StringBuilder(String
													.valueOf(type))
													.toString(),
											time,
											new StringBuilder(
													String.valueOf(news_Lists
															.size()
															/ 20
															+ 1)).toString(),
											"20", handler,
											4);
						}
					} else {// 没有网络提示用户

						// Offline: shows the message and stops loading, and the footer is removed
						// again 2 s later.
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
	 * Opens the tapped article in NewsCommentPage and marks it as read.
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				{
					// The code uses the row id as the index into news_Lists. The wrapping header
					// adapter gives the header row id -1, so the lower bound excludes it, and
					// Utils.isDoubleClick filters repeated taps.
					if (id > -1 && id < news_Lists.size()
							&& !Utils.isDoubleClick()) {

						News_ReferUrl = news_Lists.get(
								Integer.parseInt(id + "")).getArt_Code();

						// The article code is passed for both arguments.
						NewsController.setNewsIsReadedType(MyApplication
								.getInstance(),
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code(),
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code());
						isReaded = true;
						Intent intent = new Intent();
						intent.putExtra("News_paperId", news_Lists.get(
								Integer.parseInt(id + "")).getArt_Code());
						intent.putExtra("News_PaperTitle",news_Lists.get(Integer.parseInt(id + "")).getArt_Title());
						intent.putExtra(
								"News_PaperDate",
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_ShowTime());
						intent.putExtra(
								"News_PaperSource",
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Media_Name());
						intent.putExtra(
								"News_PaperVisit",
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_VisitCount());
						// The cast needs News_Bean to implement Serializable at runtime, or it
						// throws ClassCastException.
						intent.putExtra("news_list",(Serializable) news_Lists.get(Integer.parseInt(id + "")));
						// getActivity is null once the fragment is detached; the item is still
						// marked read, but no page opens.
						if (getActivity() != null) {
							intent.setClass(getActivity(),NewsCommentPage.class);
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_fund","true");
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
		
		
		
	}
	/**
	 * Picks night or day colors and drawables from AboutController.getNightModle. Replacing the
	 * two animated backgrounds drops their running animations, which onResume restarts.
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(MyApplication.getInstance())) {// 夜间模式
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		} else {// 白天模式
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		}

	}
	
	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// 获取本地数据
		String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "", "hello");
		// 判断是否有数据
		if (result1.equals("hello")) {// 没有数据从网络下载
			// "hello" is the default returned when no cache exists for this category, so it marks
			// a cache miss. With a network, page 1 is requested with code 1; offline, the loading
			// overlay gives way to the reload panel.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {// 有网络
				String time = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
				NewsController.GetArticalList(type + "", time + "", "1","20", handler, 1);
			} else {// 隐藏等待按钮因为要显示超时
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {
			// A cached list goes through handler case 1 like a network reply, so parsing and
			// adapter setup live in one place. sendMessage queues it, so it runs after
			// onCreateView returns.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}
	
	// 处理网络请求的结果
	private  Handler handler = new Handler() {

		// Codes 1, 3 and 5 replace the list, 4 appends to it, -3 ends a failed refresh, and -1 and
		// -5 show the reload panel.
		public void handleMessage(Message msg) {
			String result1;
			switch (msg.what) {
			// On a non-empty parse the JSON is stored as the cache, even when it came from the
			// cache itself. An empty or unparseable reply shows the reload panel.
			case 1:// 查询新闻目录
				result1 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsBeanList(result1);
				if (news_Lists != null && news_Lists.size() > 0) {
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", type + "", result1);
					// With no activity, news_Lists is updated but no adapter is created.
					if (getActivity()!= null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
					news_world.setVisibility(View.VISIBLE);
					// 设置FooterViewText
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication
							.getInstance());
					hideLoading();
				} else {
					hideLoading();
					showreLoading();
				}
				break;
			// A good refresh replaces the list outright; an empty or failed parse keeps the old
			// list and shows a timeout in the header.
			case 3:
				result1 = msg.obj.toString();
				Log.i("test", "yao wen shuaxin"+result1);
				List<News_Bean> refreshedLists = JsonUtil.getNewsBeanList(result1);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(result1);
				if (refreshedLists != null && refreshedLists.size() > 0) {
					news_Lists = refreshedLists;
					
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),"newsListData", type + "", result1);
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),news_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					hideLoading();
					// At 500 ms the header collapses and the count banner appears; at 2000 ms it
					// hides and showTime is stamped. Example: hidden at 10,000 ms, a callback at
					// 10,600 sees 600 ≤ 800 and skips the banner.
					new Handler().postDelayed( new Runnable() {
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if (System.currentTimeMillis() - showTime > 800 ) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					new Handler().postDelayed( new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime =System.currentTimeMillis();
						}
					}, 2000);
				} else {
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				// 设置FooterViewText
				news_world.setPullLoadEnable(true);
				// The footer call gets 60 dp converted to pixels for the current screen density.
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				break;
			// Load-more result: a non-empty page is appended to the existing list. An empty list
			// reports a timeout, and a null parse reports the end of the news.
			case 4:
				result1 = msg.obj.toString();
				List<News_Bean> news_Lists2 = JsonUtil.getNewsBeanList(result1);
				if (news_Lists2 != null) {
			          if (news_Lists2.size() > 0){
						Utils.addList(news_Lists, news_Lists2);
						if (news_adapter != null) {
							// Passes the same list that was just appended to, then redraws.
							news_adapter.setNews_Lists(news_Lists);
							news_adapter.notifyDataSetChanged();
						}
					}else {
						news_world.setFooterViewText("请求网络超时，请稍后再试！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
			          }
					
				}else {
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				// Runs for every outcome, so the pull-up spinner always stops.
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;
			// Reply to the reload button: the same success path as refresh, but a failure shows
			// the reload panel instead of a header message.
			case 5:// 查询新闻目录
				result1 = msg.obj.toString();
				NewsFragmentWorld.this.news_Lists = JsonUtil.getNewsBeanList(result1);
				newsChangeCount = JsonUtil.getNewsChangeCountNew(result1);
				if (news_Lists != null && news_Lists.size() > 0) {

					hideLoading();

					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", type + "", result1);
					if (getActivity() != null) {
						news_adapter = new MyNewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					news_world.setVisibility(View.VISIBLE);

					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					new Handler().postDelayed( new Runnable() {
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if (System.currentTimeMillis() - showTime > 800 ) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					new Handler().postDelayed( new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime =System.currentTimeMillis();
						}
					}, 2000);
				} else {// 不管开始还是刷新都一样
					hideLoading();
					// 显示超时
					showreLoading();
				}
				// 设置FooterViewText
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				break;
			// Failed refresh: the message shows now and the header collapses 2 s later.
			case -3:
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				// The flag is set back to true right after posting, so every -3 posts its own
				// delayed collapse.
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
				break;
			// Both codes hide the loading overlay and show the reload panel.
			case -1:
				hideLoading();
				showreLoading();
				break;
			case -5:// 网络超时
				hideLoading();
				// 显示超时
				showreLoading();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 加载界面等待
	 */
	public void hideLoading() {
		// fl_fragmen is the full-screen loading overlay that holds the iv_loading animation.
		fl_fragmen.setVisibility(View.GONE);
	}

	/**
	 * 加载界面等待
	 */
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载界面等待隐藏点击刷新按钮
	 */
	public void hidereLoading() {

		// reload_linearlayout is the tap-to-reload panel shown after a failed load.
		reload_linearlayout.setVisibility(View.GONE);
	}

	/**
	 * 加载界面等待显示点击刷新按钮
	 */
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		// Tapping the reload panel hides it, requests page 1 with code 5 and shows the loading
		// overlay; offline, only a toast appears.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String time = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");	
						NewsController.GetArticalList(type + "", time + "", "1","20", handler, 5);
					showLoading();
				}
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),"网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}
}
