/*
 * Shows a pull-to-refresh news list for article category 4. The list is filled from a locally
 * cached JSON response or a first network page. The user can then pull down to replace it with the
 * newest page, scroll up to append older pages of 20, or tap the reload panel after a failure.
 * Every request is sent through NewsController with a handler and a result code. The handler's
 * sub-methods parse the JSON into news_Lists, cache successful responses, rebuild or refresh the
 * adapter, and drive the loading frame, reload panel, header and footer of the shared XListView.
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

public class NewsFragmentComment extends Fragment implements View.OnClickListener{
	public View view;
	private MyNewsAdapter news_adapter;
	/**
	 * Static, so every instance of this fragment shares one list view; it holds whichever instance
	 * last ran initView, and getNewsWorld hands that view to other code.
	 */
	private static XListView news_world;
	/**
	 * Current rows shown by the adapter. It stays null until a response parses, and is replaced by
	 * full loads and appended to by load-more pages.
	 */
	private List<News_Bean> news_Lists;
	private String News_ReferUrl;
	public View item_newslist_textView_parent;
	/**
	 * Article category sent as the first request argument; it is also the key under which the raw
	 * response is cached in the "newsListData" preferences.
	 */
	private int type = 4;
	private ImageView iv_loading;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	private TextView tv_newslist_headview;
	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	/**
	 * Count text parsed from the latest refresh or reload response and shown in the header banner
	 * through Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	public View item_newslist_textView;
	/**
	 * Set once any item is opened; onResume then re-notifies the adapter so rows can redraw after
	 * returning from the detail page.
	 */
	private boolean isReaded = false;
	protected boolean flag_refresh_delay=true;
	private ImageView mHeaderImageView;
	private TextView mHintView;
	private TextView xListViewHeaderTextView;
	/**
	 * Time the count banner was last hidden. Starting at 0 means the first successful refresh
	 * always passes the 800 ms gap check.
	 */
	private long showTime=0;
	private LayoutInflater inflater;
	/**
	 * Value of NewsController.getNewsIcon captured when a list last loaded; onResume compares
	 * against it to notice a changed setting.
	 */
	private boolean flag_news_icon;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private Button reload_btn;

	public static XListView getNewsWorld() {
		return news_world;
	}

	public void setNewsWorld(XListView news_world) {
		NewsFragmentComment.news_world = news_world;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once per fragment instance. When the fragment's view
		// is recreated, the cached view is detached from its old parent first, because Android
		// throws if a view that already has a parent is added again.
		if (null == view) {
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
		// Redraws rows when the news-icon setting differs from the one in force when the list was
		// loaded, or when an item has been opened since.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter!=null) {
				news_adapter.notifyDataSetChanged();				
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		//动态设置loading的背景
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			// dayOrNightSetting replaces these backgrounds with new drawables, which start
			// stopped. The current drawables are therefore re-read and started here rather than
			// relying on the ones started in initView.
			animLoading=(AnimationDrawable)iv_loading.getBackground();
			animLoading.start();
		}
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing=(AnimationDrawable)mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after initView has already applied the mode once, so the day or night colours also
		// reflect the setting at attach time.
		dayOrNightSetting();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If onCreateView never ran, both animations are null; that exception, like any other from
		// stop, is swallowed.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {}
	}
	/**
	 * Binds the widgets and adds the count banner as a list header. It then applies the day or
	 * night theme and installs the click and refresh listeners, so the list is fully wired before
	 * initData posts any result.
	 */
	private void initView() {
		fl_fragmen=(FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg=(FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1=(TextView) view.findViewById(R.id.reload_text1);
		reload_text2=(TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView=(TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView=(TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image=(ImageView) view.findViewById(R.id.reload_image);
		reload_btn=(Button) view.findViewById(R.id.reload_btn);
		iv_loading=(ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout=(LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		//动态设置loading的背景
		animLoading=(AnimationDrawable)iv_loading.getBackground();
		// These drawables are replaced by dayOrNightSetting right below; onResume restarts the
		// replacements.
		animLoading.start();
		animRefreshing=(AnimationDrawable)mHeaderImageView.getBackground();
		animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news);
		news_world.setPullLoadEnable(true);
		//实例化显示自定义数量的头view
		inflater=LayoutInflater.from(MyApplication.getInstance());
		// The header is inflated from the application context. Only its inner mHeader_tv part is
		// toggled to show the count banner after a refresh.
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
		tv_newslist_headview=(TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		//夜间模式设置
		dayOrNightSetting();
		// 对listview绑定点击事件
		listViewClick();
		refreshOrOnload();
	}

	/**
	 * 设置刷新和加载监听事件
	 */
	private void refreshOrOnload() {
		// Pull-down sends code 3 and scroll-up sends code 4 to the shared handler. Both stop the
		// header or footer animation themselves only when no request is made.
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String beforeTime = "";
					// With no rows yet, the current time is used; otherwise the newest row's show
					// time is used, since index 0 holds the top of the list.
					if (null == news_Lists || news_Lists.size() == 0) {
						String format = "yyyy/MM/dd HH:mm:ss";
						beforeTime = WhatDayUtil.getDate(format);
					} else {
						beforeTime = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
						try {
							// Converts the dash format produced by Utils.formatUTCTime to the
							// slash format the request uses. On a parse failure, beforeTime keeps
							// the unconverted value.
							beforeTime = WhatDayUtil.stringToString(beforeTime,"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// Always asks for page 1 with 20 items; handlerMethod3 replaces the whole list
					// with the result.
					NewsController.GetArticalList(type + "", beforeTime, "1", "20", handler,3);
				} else {
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// Leaves the offline text visible in the header for 2 s before the header
					// springs back.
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
				if (null != news_Lists) {
					if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
						Log.i("test", news_Lists.size() + "kaishi");
						// A next page is requested only when the list holds whole pages of 20,
						// with between 20 and 180 rows. Example: 40 rows gives page 40/20+1 = 3.
						// 45 rows or 200 rows take the end-of-list branch instead.
						if (news_Lists.size()>=20&news_Lists.size()<=180&news_Lists.size()%20==0) {
							//取整除
							Log.i("test", news_Lists.size()+"");
							String format = "yyyy/MM/dd HH:mm:ss";
							String beforeTime = WhatDayUtil.getDate(format);
							// The timestamp here is the current time, not the oldest row's time;
							// paging relies only on the page number.
							NewsController.GetArticalList(type + "",beforeTime, news_Lists.size() / 20 + 1 + "", "20",handler, 4);
						}else {
							// Shows the "all news loaded" text and springs the footer back at
							// once; the delayed call runs 2 s later.
							news_world.setFooterViewText("已经是全部新闻了！");
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									news_world.removeFooterView(1);
								}
							}, 2000);
							news_world.removeFooterView(0);
							// 设置footerview回弹回去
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
					// Before any list has loaded there is nothing to page, so the footer is simply
					// released.
					news_world.stopLoadMore();
				}

			}
		});
	}

	
	//listview点击事件方法
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are indexed by id, not position. The range check drops any row whose id
				// falls outside news_Lists, such as the -1 id a list adapter gives header rows.
				if (id >-1 && id < news_Lists.size()) { 
					// Rapid repeat taps are ignored according to Utils.isDoubleClick, so one tap
					// opens at most one detail page.
					if (!Utils.isDoubleClick()) {
						News_ReferUrl = news_Lists.get(
								Integer.parseInt(id + "")).getArt_Code();
						// Marks the article as read keyed by its code, which is passed for both
						// code arguments.
						NewsController.setNewsIsReadedType(
								MyApplication.getInstance(), news_Lists
										.get(Integer.parseInt(id + ""))
										.getArt_Code(), news_Lists.get(
										Integer.parseInt(id + "")).getArt_Code());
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
						// The cast requires the News_Bean instance to be Serializable at runtime,
						// or a ClassCastException is thrown here.
						intent.putExtra("news_list",
								(Serializable) news_Lists.get(Integer
										.parseInt(id + "")));
						// A detached fragment skips both the navigation and the "click_fund" flag
						// write.
						if (getActivity()!=null) {
							intent.setClass(getActivity(),
									NewsCommentPage.class);
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper","click_fund", "true");
							getActivity().startActivity(intent);
						}

					}
				}
			}
		});
	}

	/**
	 * Swaps colours and drawables for the loading frame, reload panel, list header and footer
	 * between the night and day resources. The choice depends on AboutController.getNightModle,
	 * and the method can run more than once.
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			//第一个页面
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
		} else {
			//第一个页面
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
	 * A cached response skips the network entirely and is fed to the handler as a code-1 message.
	 * The same parse and adapter path therefore serves both cache and first download.
	 */
	private void initData() {
		// 先读取本地缓存，如果为空判断网络状况再进行请求，如果有数据，直接显示
		String news_local =SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"", "hello");
		// "hello" is the default passed to the preference read, so getting it back is treated as
		// having no cached list.
		if (news_local.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String beforeTime = WhatDayUtil.getDate(format);
				NewsController.GetArticalList(type + "", beforeTime, "1", "20", handler,1);
			} else {
				// Offline with no cache, the loading frame gives way to the reload panel, whose
				// click sends a code-5 request.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}else {
			Message msgMessage = new Message();
			msgMessage.obj=news_local;
			msgMessage.what=1;
			handler.sendMessage(msgMessage);
		}
		
	}
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
	 * and every result below runs there. Codes 1, 3, 4 and 5 carry a response string in msg.obj;
	 * the negative codes use no payload.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				handlerMethodNeg3(msg);
				break;
			case -1:
				handlerMethodNeg1(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case -5:
				handlerMethodNeg5(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
				
			default:
				break;
			}
		}
		// Same as handlerMethodNeg1: the loading frame is hidden and the reload panel shown.
		private void handlerMethodNeg5(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles the reload button's result like a refresh. It replaces the list, caches the
		// response and shows the count banner. An empty or unparseable result brings the reload
		// panel back.
		private void handlerMethod5(Message msg) {
			String result5=msg.obj.toString();
			news_Lists=JsonUtil.getNewsBeanList(result5);
			newsChangeCount=JsonUtil.getNewsChangeCountNew(result5);
			if (null!=news_Lists&&news_Lists.size()>0) {
				hideLoading();
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result5);
				if (null != getActivity()) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
				flag_news_icon=NewsController.getNewsIcon(MyApplication.getInstance());
				// 设置0.5s后停止刷新
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						news_world.stopRefresh();
						// 隐藏文字，重置headerview高度
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						// Shows the count banner only when more than 800 ms have passed since the
						// last banner was hidden. Example: hidden at t=10000 and reached at
						// t=10500 gives a gap of 500, so no banner.
						if((System.currentTimeMillis()-showTime)>800){
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
						}
					}
				}, 500);
				// 设置2s后隐藏数字下拉框
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						item_newslist_textView.setVisibility(View.GONE);
						// Stamps when the banner hid, giving the 800 ms check its reference point
						// for the next refresh.
						showTime=System.currentTimeMillis();
					}
				}, 2000);
			} else {
				hideLoading();
				showreLoading();
			}
			// Re-enables loading more whether the reload succeeded or failed.
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
		}

		// Appends a load-more page. A non-empty list is added to news_Lists and pushed to the
		// adapter. An empty list shows the timeout text, and a null parse result shows the
		// end-of-list text.
		private void handlerMethod4(Message msg) {
			String result4=msg.obj.toString();
			List<News_Bean> list = JsonUtil.getNewsBeanList(result4);
			if (null !=list) {
				if (null !=list&&list.size()>0) {
					// Appends in place, so news_Lists must already exist; onLoadMore only requests
					// a page when it does.
					Utils.addList(news_Lists, list);
					if (null != news_adapter) {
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
			// 设置footerview回弹回去
			news_world.stopLoadMore();
			// The footer is released after every outcome, so the load-more gesture can be used
			// again.
			news_world.resetFooterHeight();
		}

		// Shows a timeout message in the header and keeps it visible for 2 s before the refresh
		// stops and the header collapses.
		private void handlerMethodNeg3(Message msg) {
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay=false;
				// 设置2s后停止刷新
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						news_world.stopRefresh();
						// 隐藏文字，重置headerview高度
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
				}, 2000);
				flag_refresh_delay=true;
			}
		}

		// Handles a pull-down refresh. A non-empty result replaces the list, caches the response
		// and builds a new adapter. An empty or unparseable result shows the timeout text and
		// collapses the header at once.
		private void handlerMethod3(Message msg) {
			String result3=msg.obj.toString();
			Log.i("test", "yao wen shuaxin" + result3);
			List<News_Bean> list3 = JsonUtil.getNewsBeanList(result3);
			newsChangeCount=JsonUtil.getNewsChangeCountNew(result3);
			if(null!=list3&&list3.size()>0){
				// Replaces rather than merges the list, so the rows already loaded from earlier
				// pages are dropped.
				news_Lists = list3;
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result3);
				if (null != getActivity()) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				news_world.setVisibility(View.VISIBLE);
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
				flag_news_icon=NewsController.getNewsIcon(MyApplication.getInstance());
				hideLoading();
				// 设置0.5s后停止刷新
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						news_world.stopRefresh();
						// 隐藏文字，重置headerview高度
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
						// Same 800 ms gap rule as in handlerMethod5, using the shared showTime.
						if((System.currentTimeMillis()-showTime)>800){
							item_newslist_textView.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
						}
					}
				}, 500);
					
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						item_newslist_textView.setVisibility(View.GONE);
						showTime=System.currentTimeMillis();
					}
				}, 2000);
			}
			else          
			{
				// Unlike the success path, there is no delay, so the timeout text is reset right
				// away along with the header.
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			}

		private void handlerMethodNeg1(Message msg) {
			hideLoading();
			showreLoading();
		}

		// Handles the first load, from cache or network. It caches the response, attaches the
		// adapter and sets the footer hint. An empty result swaps the loading frame for the reload
		// panel.
		private void handlerMethod1(Message msg) {
			String result1=msg.obj.toString();
			news_Lists=JsonUtil.getNewsBeanList(result1);
			if (null != news_Lists&&news_Lists.size()>0) {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result1);
				if (null != getActivity()) {
					news_adapter = new MyNewsAdapter(getActivity(),
							news_Lists);
					news_world.setAdapter(news_adapter);
				}
				// Records its time under "News_trade", while the refresh and reload paths use
				// "News_world".
				WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
				news_world.setVisibility(View.VISIBLE);
				news_world.setFooterViewText("上滑载入更多");
				flag_news_icon=NewsController.getNewsIcon(MyApplication.getInstance());
				hideLoading();
			}else {
				hideLoading();
				showreLoading();
			}
		}
	};
	/**
	 * fl_fragmen is the loading frame; hiding it uncovers the list.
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
	 * Only the reload panel is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// The network check is repeated inside, so the inner test always matches the outer
			// one.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					hidereLoading();
					String format = "yyyy/MM/dd HH:mm:ss";
					String beforeTime = WhatDayUtil.getDate(format);
					// The reload panel is hidden and the loading frame shown while the code-5
					// request is in flight; handlerMethod5 or handlerMethodNeg5 settles them.
					NewsController.GetArticalList(type + "", beforeTime, "1", "20", handler,5);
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
