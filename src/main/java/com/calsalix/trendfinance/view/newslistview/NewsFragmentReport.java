/*
 * Shows a pull-to-refresh list of news articles for category 6, backed by a cached JSON string in
 * shared preferences. On first view creation, initView wires the widgets and initData either
 * replays the cached JSON or requests page 1. Every network reply, and the cached replay, arrives
 * on the shared handler, whose message code selects the path: initial load, pull-down refresh,
 * load more, or retry from the reload panel. news_Lists, news_adapter and the cached JSON are
 * replaced or extended only by those handler methods. The item click listener reads news_Lists and
 * marks articles read before opening the detail page.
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

public class NewsFragmentReport extends Fragment implements View.OnClickListener{

	/**
	 * Category code sent as the first argument of every GetArticalList call and used as the key of
	 * the cached list JSON.
	 */
	private int type = 6;
	private List<News_Bean> news_Lists;
	private MyNewsAdapter news_adapter;
	/**
	 * Static, so it is shared by every instance of this fragment; getNewsWorld returns the list of
	 * whichever instance last assigned it.
	 */
	private static XListView news_world;
	private  FrameLayout fl_fragmen,framelayout_bg;
	private String News_ReferUrl;
	private   LayoutInflater inflater;
	/**
	 * Change-count text parsed from refresh replies and shown in the header banner; refreshes keep
	 * the last value until a new reply is parsed.
	 */
	private String newsChangeCount = "0";
	public View view;
	/**
	 * Set after an article is opened so that onResume repaints the list with its read state;
	 * nothing here clears it again.
	 */
	private boolean isReaded = false;
	/**
	 * Snapshot of the news-icon setting taken when an adapter is built, compared in onResume to
	 * detect a changed setting.
	 */
	private boolean flag_news_icon;
	//夜间模式加载
	private LinearLayout reload_linearlayout;
	private ImageView reload_image,iv_loading,mHeaderImageView;
	private TextView reload_text1,reload_text2,xListViewHeaderTextView,mHintView;
	private Button reload_btn;
	private AnimationDrawable animLoading,animRefreshing;
	public View item_newslist_textView,item_newslist_textView_parent;
	private TextView tv_newslist_headview;
	/**
	 * Cleared and set again within the same call in handlerMethodn3, so that block runs on every
	 * refresh failure.
	 */
	protected boolean flag_refresh_delay = true;
	/**
	 * Time the change-count banner was last hidden; starting at 0 means the first successful
	 * refresh always shows the banner.
	 */
	private  long showTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) { 
		// The inflated view is kept in a field and reused, so initView and initData run only once
		// per fragment instance, not on each onCreateView.
		if (view==null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
			// A reused view may still be attached to the container of a previous onCreateView; it
			// must be detached before being returned, or adding it again fails.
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
		//新闻图标设置变化后刷新列表
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			// If the news-icon setting changed while away, the adapter repaints its rows; this is
			// skipped when no data has been loaded yet.
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		// Repaints after returning from an opened article so its read state shows.
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting replaces these backgrounds with new drawables, so the current ones are
		// fetched again and started here; the ones started in initView belong to the replaced
		// backgrounds.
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
		// Runs on each activity creation, including when the cached view is reused and initView is
		// skipped.
		dayOrNightSetting();
	}
	
	private void initView() {
		//夜间模式加载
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
		// These casts need the layout's backgrounds to be AnimationDrawables; any other drawable
		// throws a ClassCastException here.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		//数据内容
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);
		inflater = LayoutInflater.from(MyApplication.getInstance());
		// Banner header added above the articles; its text row starts hidden and is shown only
		// briefly after a successful refresh or retry.
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
		
	}
	
	/**
	 * Pull-down refresh asks for page 1 with reply code 3; pull-up load more asks for the next
	 * page with reply code 4.
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    String format = null;
					String dateStringNow = null;
					// With data present, the refresh is anchored at the first item's show time,
					// converted from dash form to the slash form; if parsing fails, the
					// formatUTCTime result is sent as is.
					if (news_Lists!=null&&news_Lists.size()!=0) {
                    	dateStringNow = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
                        try {
							 format = "yyyy-MM-dd HH:mm:ss";
							 dateStringNow = WhatDayUtil.stringToString(dateStringNow, format ,"yyyy/MM/dd HH:mm:ss");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else {
						 // With no data, the current time in slash form is used instead.
						 format = "yyyy/MM/dd HH:mm:ss";
						 dateStringNow = WhatDayUtil.getDate(format);
					}
                	NewsController.GetArticalList(type + "", dateStringNow, "1", 
                			20 + "", handler, 3);
                }else {
                	// Without a network, the header shows a no-connection message and the refresh
                	// spinner is stopped two seconds later.
                	news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
    				new Handler().postDelayed(new Runnable() {
    					public void run() {
    						news_world.stopRefresh();
    					}
    				}, 2000);
                }                
            }

            @Override
            public void onLoadMore() {
            	// With no list loaded yet, there is nothing to page from, so the footer is simply
            	// stopped.
            	if (news_Lists != null) {
            		if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
            			Log.i("test", news_Lists.size()+"kaishi");
            			// Paging continues only while the list holds 20 to 180 items in whole
            			// pages of 20; a short last page or 200 items means there are no more
            			// pages.
            			if (news_Lists.size()>=20&&news_Lists.size()<=180&&news_Lists.size()%20==0) {
            				Log.i("test",news_Lists.size()+"");
            				String format = "yyyy/MM/dd HH:mm:ss";
            				String dateStringNow = WhatDayUtil.getDate(format);
            				// The next page number is size / 20 + 1, so 40 items request page 3
            				// and 180 items request page 10; the anchor is the current time, not
            				// an item's.
            				NewsController.GetArticalList(type + "", dateStringNow, (news_Lists.size() / 20 + 1) + "", 20 + "", handler, 4);
						}else {
							// Shows the end-of-news message, then removeFooterView is called with
							// 0 at once and with 1 after two seconds; the network failure and
							// load-more handler use the same pair.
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
					}else {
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
            		// Stops the footer so it does not spin forever when there is nothing to page
            		// from.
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
				// The row id is used as the index into news_Lists; ids outside 0..size-1 are
				// ignored, which includes header rows, since ListView's header wrapper gives them
				// id -1.
				if (id > -1 && id < news_Lists.size()) {
					// Utils.isDoubleClick guards against a quick second tap opening the detail
					// page twice.
					if (!Utils.isDoubleClick()) {
						News_ReferUrl = news_Lists.get(Integer.parseInt(id + ""))
								.getArt_Code();
						// Records the article code as read before the list is repainted in
						// onResume.
						NewsController.setNewsIsReadedType(
								MyApplication.getInstance(),
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code(),
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code());
						isReaded = true;
						Intent intent = new Intent();
						intent.putExtra("News_paperId",
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code());
						intent.putExtra(
								"News_PaperTitle",
								news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Title());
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
						// The whole News_Bean is also passed, cast to Serializable, so this needs
						// News_Bean to implement Serializable.
						intent.putExtra("news_list", (Serializable)news_Lists.get(Integer.parseInt(id+"")));
						// When detached from its activity, the read mark is still stored, but no
						// page is opened.
						if (getActivity()!=null) {
							intent.setClass(getActivity(), NewsCommentPage.class);
							//点击过从基金跳转过来的新闻传的值
							SharedPreferencesUtils.putStringValue(
									MyApplication.getInstance(), "paper",
									"click_fund", "true");
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
		
	}
	
	//设置是日间还是夜间模式
	private void dayOrNightSetting(){
		// Each branch swaps every themed color and drawable, including the two animated
		// backgrounds, so onResume must restart animations after this runs.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			//夜间模式
			//加载状态
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			//背景色
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			//加载中
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		} else {
			//日间模式
			//加载状态
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			//背景色
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			//加载中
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
	
	private void initData() {	
		// The string "hello" is the default returned when no JSON is cached for this category, and
		// is checked for on the next line.
		String result = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"", "hello");
		if (result.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				// Code 1 routes the reply to handlerMethod1, the same path the cached replay below
				// takes.
				NewsController.GetArticalList(type + "", dateStringNow, "1", 20 + "", handler, 1);
			} else {
				// With no cache and no network, the loading overlay is hidden and the reload panel
				// shown; tapping it starts a retry with code 5.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		
		}else {
			// Replaying the cache through the handler reuses handlerMethod1's parsing and adapter
			// setup. Because the message is queued, it runs after initView and onCreateView
			// return.
			Message msgMessage = new Message();
			msgMessage.obj = result;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
		
	}
	
	/**
	 * Runs on the main thread because it is created during view creation, so each handler method
	 * may touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Codes 1, 3, 4 and 5 are the success paths for the initial load, refresh, load more
			// and retry passed to GetArticalList; -1, -3 and -5 are the matching failure paths,
			// and any other code is ignored.
			switch (msg.what) {
			case 1:
				handlerMethod1(msg);
				break;
				
			case -1:
				handlerMethodn1(msg);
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
				
			case 5:
				handlerMethod5(msg);
				break;
				
			case -5:
				handlerMethodn5(msg);
				break;
			default:
				break;
			}

		};

		// A failed retry hides the loading overlay and brings back the reload panel so the user
		// can tap again.
		private void handlerMethodn5(Message msg) {
			hideLoading();
			showreLoading();
		}

		private void handlerMethod5(Message msg) {
			String result5 = msg.obj.toString();
			// A retry replaces the whole list, like a refresh, and resets the change count from
			// the reply.
			news_Lists = JsonUtil.getNewsBeanList(result5);
			newsChangeCount =JsonUtil.getNewsChangeCountNew(result5);
			// Only a non-empty parsed list is cached and displayed; null or empty falls through to
			// the reload panel.
			if (news_Lists != null && news_Lists.size() > 0) {
				hideLoading();
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result5);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				
				// After 500 ms the refresh header is collapsed, and the change-count banner is
				// shown unless it was hidden within the last 800 ms. For example, a banner hidden
				// at t=10000 and a new refresh at t=10500 gives 500, which is 800 or less, so it
				// is skipped.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//如果当期时间-上次显示时间大于>800就在显示，否则不显示
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						if (System.currentTimeMillis()-showTime>800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
						}
					}
				}, 500);
				//二秒隐藏
				new Handler().postDelayed(new Runnable() {
					// Two seconds after the reply, the banner is hidden and the hide time is
					// recorded for the 800 ms check.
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
			// Runs on both outcomes. The footer is re-enabled and removeFooterView gets 60 dp
			// converted to pixels.
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(),60));
			
		}

		// Load-more replies extend news_Lists in place through Utils.addList and keep the existing
		// adapter, so scroll position is kept.
		private void handlerMethod4(Message msg) {
			String result4 = msg.obj.toString();
			List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
			if (news_Lists1 != null) {
				if (news_Lists1.size() > 0) {
					// Assumes news_Lists is already set; onLoadMore only requests a page when it
					// is non-null.
					Utils.addList(news_Lists, news_Lists1);
					if (news_adapter != null) {
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} 
				}else {
						// An empty page is reported with the timeout message, while a null parse
						// below is reported as the end of the news.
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
			// Runs on every branch, so the footer spinner always stops.
			news_world.stopLoadMore();
			news_world.resetFooterHeight();
		}

		// A failed refresh shows the timeout message and collapses the header after two seconds,
		// leaving the current list unchanged.
		private void handlerMethodn3(Message msg) {
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(),60));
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

		// A successful refresh replaces news_Lists and the cache, then builds a new adapter.
		// Because a new adapter is set, the list's scroll position is not kept.
		private void handlerMethod3(Message msg) {
			String result3 = msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
			newsChangeCount =JsonUtil.getNewsChangeCountNew(result3);
			// The change count is parsed before this check, so a failed reply still overwrites
			// newsChangeCount.
			if (news_Lists3 != null&&news_Lists3.size()>0) {
				news_Lists = news_Lists3;
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result3);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
				flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				hideLoading();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						//由于刷新快，需要，距离上次显示的时间相减 > 800毫秒，取消隐藏和刷新逻辑
						if (System.currentTimeMillis()-showTime>800) {
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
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
				
				// A null or empty refresh reply keeps the old list and collapses the header at
				// once, unlike the delayed collapse on success.
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(),60));
			
		}

		// Initial-load failure hides the loading overlay and shows the reload panel.
		private void handlerMethodn1(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles both the first network reply and the cached JSON replay. Unlike refresh, it
		// parses no change count and shows no banner.
		private void handlerMethod1(Message msg) {
			String result1 = msg.obj.toString();
			news_Lists = JsonUtil.getNewsBeanList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result1);
				if (getActivity() != null) {
					news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
				}
				// Uses "News_trade" as the setSleepTime key, while handlerMethod3 and
				// handlerMethod5 use "News_world".
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
				news_world.setVisibility(View.VISIBLE);
				// Shows the pull-up prompt in the footer now that there is a list to extend.
				news_world.setFooterViewText("上滑载入更多");
				flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				hideLoading();
			} else {
				hideLoading();
				showreLoading();
			}
		}
	};
	
	//获取XListView
	public static XListView getNewsWorld() {
		// Returns whichever list was last assigned, possibly from another instance, or null before
		// any view was built.
		return news_world;
	}

	/**
	 * Though an instance method, it writes the static field, so it affects every instance.
	 */
	public void setNewsWorld(XListView news_world) {
		NewsFragmentReport.news_world = news_world;
	}
	
	/**
	 * fl_fragmen is the loading overlay; these four methods only toggle visibility and assume
	 * initView has already run.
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
	public void onDestroy() {
		super.onDestroy();
		// Any exception from stopping the animations is ignored, so destroy always completes.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the reload panel is registered with this listener, in initView.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";
					String dateStringNow = WhatDayUtil.getDate(format);
					// Code 5 routes the reply to handlerMethod5 or handlerMethodn5. The reload
					// panel is hidden before the request and the loading overlay shown while it
					// runs.
					NewsController.GetArticalList(type + "", dateStringNow, "1", 20 + "", handler, 5);	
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
	
}
