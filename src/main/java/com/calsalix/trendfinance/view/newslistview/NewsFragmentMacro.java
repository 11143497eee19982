/*
 * A news list screen for one article category: on first display it shows the cached list or
 * fetches page one and the banners, then lets the user pull to refresh, pull up for more pages, or
 * tap the reload panel after a failure. Each request is given the shared handler and a what code,
 * and the handler's switch routes every reply to a matching handlerMethod. That method parses the
 * JSON, replaces or extends news_Lists, rebuilds the adapter, and caches the raw JSON in shared
 * preferences under the category number. Tapping a row marks it read and opens the detail page.
 * onResume then refreshes the rows so their read state shows.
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

/**
 * Implements OnClickListener only so the reload panel can trigger a fresh request when the user
 * taps it.
 */
public class NewsFragmentMacro extends Fragment implements View.OnClickListener {

	    /**
	     * fl_fragmen is the loading overlay shown and hidden by showLoading and hideLoading;
	     * framelayout_bg only has its background themed.
	     */
	    private FrameLayout framelayout_bg, fl_fragmen;
		private ImageView iv_loading;// 加载框
		private ImageView mHeaderImageView;
		private TextView xListViewHeaderTextView;
		private TextView mHintView;
		private AnimationDrawable animLoading;
		private AnimationDrawable animRefreshing;
		private LinearLayout reload_linearlayout;
		private ImageView reload_image;
		private TextView reload_text1;
		private TextView reload_text2;
		private Button reload_btn;

		
	    private BannerLayout bannerLayout;
		/**
		 * The category number is sent with every article and banner request and is also the key
		 * suffix for both cached JSON strings, so all cache reads and writes in this class stay
		 * per category.
		 */
		private int type=2;
		private LayoutInflater inflater;
		public View view;
		/**
		 * Static, so getNewsWorld returns the list of whichever instance most recently ran
		 * initView, even from code that holds no reference to this fragment.
		 */
		private static XListView news_world;
		/**
		 * Holds the rows the adapter shows. It is replaced on a first load, a cache load, a reload
		 * or a successful refresh, and appended to on load-more. onLoadMore derives the next page
		 * number from its size.
		 */
		private List<News_Bean> news_Lists;
		private MyNewsAdapter news_adapter;
		private String News_ReferUrl;
		/**
		 * Count of new articles parsed from the latest reply; Utils.getTextContent turns it into
		 * the text of the header banner shown after a load.
		 */
		private String newsChangeCount = "0";
		/**
		 * Set once any row is opened. From then on, every onResume redraws the rows so the read
		 * marker updates.
		 */
		private boolean isReaded = false;
		/**
		 * Value of NewsController.getNewsIcon recorded when the list was last built. onResume
		 * compares it with the current value to decide whether rows must be redrawn.
		 */
		private boolean flag_news_icon;
		private View view_banner;
		//新闻更新包含的条数
		public View item_newslist_textView;
		private TextView tv_newslist_headview;
		/**
		 * Header row inflated in initView that holds the new-article count text. Its inner
		 * mHeader_tv view is hidden except for a short time after each load.
		 */
		public View item_newslist_textView_parent;
		
				/**
				 * Returns the static list, which is null until some instance has run initView.
				 */
				public static XListView getNewsWorld() {
					return news_world;
				}

				/**
				 * Although an instance method, it overwrites the static field, so it changes the
				 * list returned to every caller of getNewsWorld.
				 */
				public void setNewsWorld(XListView news_world) {
					this.news_world = news_world;
				}
		
				@Override
				public void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
				}

				@Override
				public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
					// The inflated view is kept in the field, so initView and initData run only on
					// the first call. Later calls, such as after the fragment is detached and
					// reattached, reuse the same view and its loaded data.
					if(view==null){
					view = inflater.inflate(R.layout.activity_news_content, null);
					ViewGroup p = (ViewGroup) view.getParent();
		        	if (p != null) {
		        		p.removeView(view);
		        	}
		        	initView();
		        	initData();
					}else{
		        		// A reused view may still be attached to its previous container. Removing
		        		// it first is needed because a view cannot be added to a second parent.
		        		ViewGroup p = (ViewGroup) view.getParent();
		            	if (p != null) {
		            		p.removeView(view);
		            	}
		        	}
		        	return view;
				}

					@Override
					public void onPause() {
						// Pairs with MobclickAgent.onResume in onResume for the analytics session;
						// the banner stops scrolling while the page is hidden.
						MobclickAgent.onPause(getActivity());
						bannerLayout.stopAutoScroll();
				     	super.onPause();
					}

				@Override
					public void onResume() {
				    	MobclickAgent.onResume(getActivity());
				    	bannerLayout.startAutoScroll();
				    	super.onResume();
						// Redraws the rows only if the news icon setting changed since the list
						// was built, or if an article was opened.
						if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {//判断是否阅读过新闻
							if (news_adapter != null) {
								news_adapter.notifyDataSetChanged();
							}
						}
						if (isReaded) {
							news_adapter.notifyDataSetChanged();
						}
						// dayOrNightSetting replaces both backgrounds after initView started the
						// old animations. The current drawables are fetched again and started here
						// so the visible animation actually runs.
						if(iv_loading.getBackground() instanceof AnimationDrawable){  
				             animLoading =(AnimationDrawable) iv_loading.getBackground();  
				             animLoading.start(); 
				    	} 
					    if(mHeaderImageView.getBackground() instanceof AnimationDrawable){  
				             animRefreshing =(AnimationDrawable) mHeaderImageView.getBackground();  
				             animRefreshing.start(); 
				    	} 
					}

				@Override
				public void onActivityCreated(Bundle savedInstanceState) {
					super.onActivityCreated(savedInstanceState);
					// Reapplies the theme once the activity exists. It also runs inside initView,
					// and getResources needs the fragment to be attached.
					dayOrNightSetting();
				}
				@Override
				public void onDestroy() {
					super.onDestroy();
					
					// Exceptions are swallowed so that a missing or unfinished animation never
					// interrupts teardown.
					try {
						animLoading.stop();
						animRefreshing.stop();
					} catch (Exception e) {
					}
				}
				
				/**
				 * Cleared and set again around the delayed stopRefresh in handlerMethodn3.
				 */
				protected boolean flag_refresh_delay = true;
				/**
				 * Time when the new-article header was last hidden. A new load shows the header
				 * again only if more than 800 ms have passed since then.
				 */
				private long showTime = 0;
				//初始化控件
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
					mHeaderImageView=(ImageView) view.findViewById(R.id.xlistview_header_imageview001);
					reload_linearlayout=(LinearLayout) view.findViewById(R.id.reload_linearlayout);
					// The whole reload panel is the click target; onClick handles its id.
					reload_linearlayout.setOnClickListener(this);
					
					 // The casts need the layout to give both image views AnimationDrawable
					 // backgrounds; otherwise a ClassCastException is thrown here.
					 animLoading =(AnimationDrawable) iv_loading.getBackground();  
		             animLoading.start(); 
		    	     animRefreshing =(AnimationDrawable) mHeaderImageView.getBackground();  
		             animRefreshing.start(); 
					news_world=(XListView) view.findViewById(R.id.lv_news);
					// Pull-up loading is enabled at once. onLoadMore does nothing useful until
					// news_Lists has been set.
					news_world.setPullLoadEnable(true);
					
					inflater = LayoutInflater.from(MyApplication.getInstance());
					// The header is inflated with the application context and no parent.
					// news_world then owns it as its first header row.
					item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview,null);
					item_newslist_textView =item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
					tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
					news_world.addHeaderView(item_newslist_textView_parent);
					item_newslist_textView.setVisibility(View.GONE);
					//添加轮播页
					view_banner=inflater.inflate(R.layout.activity_news_banner, null);
					bannerLayout=(BannerLayout) view_banner.findViewById(R.id.auto_play_viewpager);
					// The banner pager becomes a second header, so both headers scroll with the
					// list above the articles.
					news_world.addHeaderView(view_banner);
					
					dayOrNightSetting();
					//添加列表点击时间
					listViewClick();
					//刷新，加载更多
					refreshOrOnload();
					
				}
				
				//下拉刷新，加载更多
				private void refreshOrOnload(){
					// 下拉刷新，以及上啦加载
					news_world.setXListViewListener(new XListView.IXListViewListener() {
						@Override
						public void onRefresh() {
							// Refresh asks for page one of 20 items. The newest article's show
							// time is the date argument, or the current time if nothing is loaded
							// yet. The reply comes back with what 3, and banners with what 6.
							if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
								String curDate = "";
								if (news_Lists != null && news_Lists.size() != 0) {
									curDate = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
									try {
										curDate = WhatDayUtil.stringToString(curDate,"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
									} catch (ParseException e) {
										e.printStackTrace();
									}
								} else {
									curDate = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
								}
								NewsController.GetArticalList(type + "",curDate, "1", "20", handler, 3);
								NewsController.GetBannerList(type,handler,6);
							} else {
								// With no network, the header message stays for 2 seconds before
								// the refresh indicator is closed.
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
							if(news_Lists!=null){
								if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
									Log.i("test", news_Lists.size() + "kaishi");
									// A next page is requested only when the list holds a whole
									// number of 20-item pages, from 20 to 180 rows. For example,
									// 40 rows requests page 40/20+1 = 3. At 200 rows, or any size
									// that is not a multiple of 20 such as 57, the end-of-list
									// footer is shown instead.
									if(news_Lists.size()>=20 && news_Lists.size()<=180 && (news_Lists.size())%20==0){
										Log.i("test", news_Lists.size() + "");
									String curDate = WhatDayUtil
											.getDate("yyyy/MM/dd HH:mm:ss");
									NewsController.GetArticalList(type + "",
											curDate, (news_Lists.size() / 20 + 1) + "", "20",
											handler, 4);
									}else{
									    // The end message is shown for 2 seconds before
									    // removeFooterView(1); loading stops at once.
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
										public void run() {
											news_world.removeFooterView(1);
										}
									}, 2000);
									news_world.removeFooterView(0);
								}
							} else {
								// Nothing is loaded yet, so the load-more indicator is just
								// closed.
								news_world.stopLoadMore();
							}
						}
					});
				}
				//listview的item点击事件
				private void listViewClick(){
					news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// The id must be a valid index into news_Lists, so any row whose id is
							// outside that range, such as a header, is ignored, as is a rapid
							// second tap rejected by Utils.isDoubleClick.
							if ((id > -1) && (id < news_Lists.size())
									&& !Utils.isDoubleClick()) {
								// Integer.parseInt(id + "") turns the long id into the int index
								// used for every get below.
								News_ReferUrl = news_Lists.get(Integer.parseInt(id + ""))
										.getArt_Code();
								NewsController.setNewsIsReadedType(
										MyApplication.getInstance(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
								// Makes the next onResume redraw the rows so this article shows as
								// read.
								isReaded = true;//新闻进行已读/未读切换
								Intent intent = new Intent();
								intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt(id + "")).getArt_Code());//新闻Id
								intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt(id + "")).getArt_Title());//新闻标题
								intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt(id + "")).getArt_ShowTime());//新闻时间
								intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt(id + "")).getArt_Media_Name());//新闻来源
								intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt(id + "")).getArt_VisitCount());//新闻阅读
								// The cast requires News_Bean to be Serializable; the whole bean
								// goes along with the separate fields above.
								intent.putExtra("news_list", (Serializable)news_Lists.get(Integer.parseInt(id + "")));
								if (NewsFragmentMacro.this.getActivity() != null) {
									intent.setClass(NewsFragmentMacro.this.getActivity(), NewsCommentPage.class);
									// The detail page is started only while the fragment is
									// attached. The preference flag is written just before it
									// starts.
									SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper",
												"click_fund", "true");
								    NewsFragmentMacro.this.getActivity().startActivity(intent);
								}
								
							}
						}
					});
				}
				
				/**
		         * 日夜间模式设置
		         */
		        private void dayOrNightSetting() {
		        	// The night mode flag picks one of two sets of resources for the reload panel,
		        	// the loading overlay, the refresh header and the count header. Both branches
		        	// set exactly the same views.
		        	if (AboutController.getNightModle(MyApplication.getInstance())) {// 夜间模式
						reload_image.setImageResource(R.drawable.reload_icon_night);
						reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
						reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
						reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
						reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
						framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
						fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
						// Setting these backgrounds replaces any animation already running on
						// them; onResume starts the new ones.
						iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
						mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night)); 
				        xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
				        xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
				        mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
				        mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
				        tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
				        tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
					} else {// 日间模式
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
				 * 初始化数据
				 */
				private void initData() {
					
					// When the value equals the default passed in, it is treated as no cached list
					// for this category.
					String newsListData = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsListData", type+"", "hello");
					if(newsListData.equals("hello")){
						//无缓存
						if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
							String curDate = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");//获取当前时间
							//获取新闻和轮播图
							NewsController.GetArticalList(type + "",curDate, "1", "20", handler, 1);
							NewsController.GetBannerList(type,handler,6);
						} else {
							fl_fragmen.setVisibility(View.GONE);
							reload_linearlayout.setVisibility(View.VISIBLE);
						}
					} else {
						// A cached list is posted through the handler as what 2, so it goes
						// through the same parse and display path as a network reply.
						Message msgMessage=new Message();
						msgMessage.obj=newsListData;
						msgMessage.what=2;
						handler.sendMessage(msgMessage);
					}
				}
				
				
				/**
				 * 加载进度与重新加载的显示/隐藏
				 */
				public void hideLoading() {
					fl_fragmen.setVisibility(View.GONE);
				}

				/**
				 * These four helpers only toggle visibility. Callers pair them, for example
				 * hideLoading with showreLoading on failure.
				 */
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
						if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
							if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
								hidereLoading();
								String curDate = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
								// A reload asks for page one with what 5 and reloads the banners,
								// while the loading overlay covers the list.
								NewsController.GetArticalList(type + "", curDate, "1","20", handler, 5);
								NewsController.GetBannerList(type,handler,6);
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
			//handler类
				private Handler handler = new Handler() {
					// Routes each reply by the what code its request was given: 1 first load, 2
					// cached list, 3 refresh, 4 next page, 5 reload, 6 banners. The -1, -3 and -5
					// cases are failure messages.
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							handlerMethod1(msg);
							break;
						case 2:
							handlerMethod2(msg);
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
						case 6:
							handlerMethod6(msg);
							break;
						case -3:
							handlerMethodn3(msg);
							break;
						case -5:
							handlerMethodn5(msg);
							break;
						case -1:
							handlerMethodn1(msg); 
							break;
						default:
							break;
						}
					};
					//控制handler6
					private void handlerMethod6(Message msg) {
						// Banner JSON is cached before parsing, so handlerMethod1 and
						// handlerMethod2 can show these banners on a later start.
						String result6 = msg.obj.toString();
						Log.i("test", "lunbotu="+result6);
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsBannerData",type+ "", result6);
						List<Banner> banner_list=JsonUtil.getBannerNew(result6);
						// An empty or unparsable banner list leaves any banners already shown in
						// place.
						if(banner_list!=null && banner_list.size()>0){
							bannerLayout.initialize(banner_list).build();
							
						}
					}
					
					//控制handlern5
					private void handlerMethodn5(Message msg) {
						// A failed reload hides the overlay and brings the reload panel back.
						hideLoading();
						showreLoading();
					}
					
					//控制handler5
					private void handlerMethod5(Message msg) {
						String result5 = msg.obj.toString();
						// news_Lists is replaced before the check, so on failure it holds whatever
						// the parser returned, possibly null.
						news_Lists = JsonUtil.getNewsBeanList(result5);
						newsChangeCount =  JsonUtil.getNewsChangeCountNew(result5);//判断是否有新新闻
						if(news_Lists!=null && news_Lists.size() > 0){
							hideLoading();
							//数据存数
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",type+ "", result5);
							if (NewsFragmentMacro.this.getActivity() != null) {
								news_adapter = new MyNewsAdapter(NewsFragmentMacro.this.getActivity(), news_Lists);
								news_world.setAdapter(news_adapter);
							}
							news_world.setVisibility(View.VISIBLE);
					        // The sleep time is stored under News_world here and in
					        // handlerMethod3, but under News_trade in handlerMethod1 and
					        // handlerMethod2.
					        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
							flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
						
							// After 500 ms the refresh header closes, and the count header appears
							// if more than 800 ms have passed since it last hid. For example, if
							// it hid at time 10000 and this runs at 10600, the difference is 600,
							// so it stays hidden.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									news_world.stopRefresh();
									news_world.setTextInvisible();
									news_world.resetHeaderHeight();
									//添加更新xxx条文字
									if(System.currentTimeMillis()-showTime > 800){
										item_newslist_textView.setVisibility(View.VISIBLE);
										tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
									
									}
									
								}
							}, 500);
							//2秒之后消失
							new Handler().postDelayed(new Runnable() {
								// Hides the count header 2 seconds after the load and records that
								// time in showTime for the 800 ms check.
								public void run() {
								item_newslist_textView.setVisibility(View.GONE);
								showTime = System.currentTimeMillis();
								}
							}, 2000);
						
						}else{
							hideLoading();
							showreLoading();
						}
						// Pull-up loading is enabled again whether or not the reload succeeded.
						news_world.setPullLoadEnable(true);
						news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
					}
					//control handler4
					private void handlerMethod4(Message msg) {
						String result4 = msg.obj.toString();
						// The new page is parsed into a separate list so news_Lists is changed
						// only when rows arrived.
						List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
						if (news_Lists1 != null) {
							if (news_Lists1.size() > 0) {
								// Utils.addList merges the new page into news_Lists. The adapter
								// is then handed the list again and redrawn.
								Utils.addList(news_Lists,news_Lists1);
								if (news_adapter != null) {
									news_adapter.setNews_Lists(news_Lists);
									news_adapter.notifyDataSetChanged();
								}
							} else {
								// A parsed but empty page is reported as a timeout, while a null
								// parse result is reported as the end of the list.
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
						// Runs for every outcome, so the load-more indicator never stays open
						// after a reply.
						news_world.stopLoadMore();
						news_world.resetFooterHeight();
					}
					//控制handler_n3
					private void handlerMethodn3(Message msg) {
						// A failed refresh shows the timeout text in the header for 2 seconds
						// before the header is closed.
						news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
						news_world.setPullLoadEnable(true);
						news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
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
					//控制handler3
					private void handlerMethod3(Message msg) {
						String result3 = msg.obj.toString();
						Log.i("test", "yao wen shuaxin"+result3);
						// news_Lists is replaced only after the emptiness check, so it keeps
						// matching the rows the adapter shows.
						List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
						// The count is overwritten even when the refreshed list turns out to be
						// empty.
						newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);//判断是否更新，显示xxx条新闻
						if(news_Lists3!=null && news_Lists3.size()>0){
							news_Lists = news_Lists3;
							
							//缓存数据
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",type+ "", result3);
							if (NewsFragmentMacro.this.getActivity() != null) {
								news_adapter = new MyNewsAdapter(NewsFragmentMacro.this.getActivity(), news_Lists);
								news_world.setAdapter(news_adapter);
							}
							news_world.setVisibility(View.VISIBLE);
					        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
							flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
							
							// The overlay is hidden before the delayed header animations, so the
							// new rows are visible during the 500 ms wait.
							hideLoading();
							new Handler().postDelayed(new Runnable() {
								public void run() {
									news_world.stopRefresh();
									news_world.setTextInvisible();
									news_world.resetHeaderHeight();
									// Same 800 ms check as in handlerMethod5: the count header is
									// skipped if it hid less than 800 ms ago.
									if(System.currentTimeMillis()-showTime > 800){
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
						}else{
							// On an empty or unparsable refresh, the old rows and adapter stay.
							// The header shows the timeout text and is closed right away.
							news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
							news_world.setVisibility(View.VISIBLE);
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
						// Pull-up loading is enabled again after every refresh reply.
						news_world.setPullLoadEnable(true);
						news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
					}
					//控制handlern2
					private void handlerMethodn2(Message msg) {
						hideLoading();
						showreLoading();
					}
					//控制handler2
					private void handlerMethod2(Message msg) {
						String result2 = msg.obj.toString();
						// Parses the cached JSON that initData posted. If it is empty, the reload
						// panel is shown instead of a list.
						news_Lists = JsonUtil.getNewsBeanList(result2);
					
				
						// Banners from the cache are shown at once. They are not fetched on this
						// path, so they change only after a refresh or reload.
						String newsBannerData= SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsBannerData", type+ "", "hello");
						if(!newsBannerData.equals("hello")){
							List<Banner> banner_list=JsonUtil.getBannerNew(newsBannerData);
							if(banner_list!=null && banner_list.size()>0){
								bannerLayout.initialize(banner_list).build();
							}
						}
						if(news_Lists!=null && news_Lists.size() > 0){
							// Writes the same cached string back under the same key.
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",type+ "", result2);
							if (NewsFragmentMacro.this.getActivity() != null) {
								news_adapter = new MyNewsAdapter(NewsFragmentMacro.this.getActivity(), news_Lists);
								news_world.setAdapter(news_adapter);
							}
							WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
							news_world.setVisibility(View.VISIBLE);
							// The footer prompt is set only on the cache and first-load paths.
							news_world.setFooterViewText("上滑载入更多");
							flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
							hideLoading();
						}else{
							hideLoading();
							showreLoading();
						}
					}
					//控制handlern1
					private void handlerMethodn1(Message msg) {
						hideLoading();
						showreLoading();
					}
					//控制handler1
					private void handlerMethod1(Message msg) {
						// Reply to the first network load from initData. It builds the list the
						// same way as the cached path in handlerMethod2.
						String result1 = msg.obj.toString();
						news_Lists = JsonUtil.getNewsBeanList(result1);
						// Banners requested alongside this load arrive separately as what 6.
						// Meanwhile any cached banners are shown.
						String newsBannerData= SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsBannerData",type+ "", "hello");
						if(!newsBannerData.equals("hello")){
							List<Banner> banner_list=JsonUtil.getBannerNew(newsBannerData);
							if(banner_list!=null && banner_list.size()>0){
								bannerLayout.initialize(banner_list).build();
							}
						}
						if(news_Lists!=null && news_Lists.size() > 0){
							SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",type+ "", result1);
							if (NewsFragmentMacro.this.getActivity() != null) {
								news_adapter = new MyNewsAdapter(NewsFragmentMacro.this.getActivity(), news_Lists);
								news_world.setAdapter(news_adapter);
							}
							WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
							news_world.setVisibility(View.VISIBLE);
							news_world.setFooterViewText("上滑载入更多");
							flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
							hideLoading();
						}else{
							hideLoading();
							showreLoading();
						}
					}
				};
			}
