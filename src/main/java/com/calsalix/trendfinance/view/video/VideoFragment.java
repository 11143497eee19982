/*
 * Shows a pull-to-refresh, paged list of videos and routes every fetch result through one message
 * Handler, where the message's what code picks the action: 1 for the first or cached load, 2 for a
 * retry, 3 for a pull-down refresh, 4 for appending a page, 5 for a replace that shows the count
 * in the header, 6 for tilt-driven fullscreen, and negative codes for error handling. Each
 * non-empty response's JSON is cached in the "newsListData" preferences under the type key, and at
 * startup that cache is replayed as a what=1 message before any network request is made. An
 * accelerometer listener is registered in onResume and unregistered in onPause, and it turns tilt
 * into what=6 messages. Those messages find the playing row through the "start_video" preference
 * and click that row's fullscreen button. onPause pauses the playing video unless the fullscreen
 * or detail-page flags show that playback goes on elsewhere.
 */
package com.calsalix.trendfinance.view.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.calsalix.trendfinance.adapter.video.VideoAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayer;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view kept across onCreateView calls, so the list, adapter and bound fields survive when
	 * the fragment's view is rebuilt; it is detached from any old parent before it is returned.
	 */
	public View view;

	private XListView news_world;

	/**
	 * Backing data for the adapter: cases 1, 2, 3 and 5 replace it and case 4 appends to it;
	 * onLoadMore derives the next page number from its size, and that size is only a whole number
	 * of pages when every page came back with 10 items.
	 */
	private List<Video> video_list = new ArrayList<Video>();

	private TextView xListViewHeaderTextView;
	private TextView tv_newslist_headview;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	public View item_adding;

	private TextView mHintView;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;

	private FrameLayout fl_fragmen;
	private TextView tv_title;
	private LinearLayout ll_title;
	private FrameLayout framelayout_bg;

	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private Button reload_btn;

	private VideoAdapter video_adapter;

	private LinearLayout reload_linearlayout;
	private ImageView iv_loading;
	private ImageView mHeaderImageView;

	//重力传感器
	SensorManager sensorManager;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so tilt is only
	 * read while the fragment is resumed.
	 */
	JCAutoFullscreenListener sensorEventListener;
	/**
	 * Recomputed on every sensor event; it decides whether that event may send a what=6 fullscreen
	 * message.
	 */
	private boolean flag_sendMsg;
	private boolean flag_news_icon;
	
	private LayoutInflater inflater;

	public VideoFragment() {
	};

	/**
	 * Used as a string key in the "newsListData" preferences store, so every read and write of the
	 * cached JSON goes through this value.
	 */
	private int type = 57;
	/**
	 * Count text parsed from the JSON in cases 2, 3 and 5; cases 2 and 3 show it through
	 * Utils.getVideoContent in the banner, and case 5 writes it straight into the list header.
	 */
	private String newsChangeCount = "0";
	private boolean isReaded = false;
	
	/**
	 * Cleared and then set again in the same synchronous step around postDelayed, so it is true
	 * again by the time the next message arrives and each -3 or 5 message posts its own delayed
	 * header close.
	 */
	protected boolean flag_refresh_delay=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched here because onResume and onPause both use sensorManager, and onCreate runs
		// before either of them.
		sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		sensorEventListener = new JCAutoFullscreenListener();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates (with a null root) and runs initView and initData; later
		// calls reuse the cached view and do not load again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_video_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
			// A View can have only one parent, so the reused view must leave its old container
			// before the framework attaches it to the new one; otherwise adding it fails with
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		/* umeng自定义事件 */
		MobclickAgent.onEvent(getActivity(), "VideoFragment");
		return view;
	}

	
	@Override
	public void onPause() {
		MobclickAgent.onPause(getActivity());
		// Unregistering first keeps tilt from firing what=6 while the page is hidden;
		// updateVideoListView then pauses any video that is playing inline.
		sensorManager.unregisterListener(sensorEventListener);
		updateVideoListView(news_world);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		super.onResume();
		
		//重力传感器
		Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		
		
		// The drawables are read again because dayOrNightSetting, which also runs from
		// onActivityCreated, may have swapped in new backgrounds after initView started the old
		// ones; the instanceof check skips the header if its background is not an animation.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView
					.getBackground();
			animRefreshing.start();
		}
	}

	// 拿到ACTIVITY
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the theme each time the activity is created, which replaces the loading and
		// header drawables; onResume then restarts the new ones.
		dayOrNightSetting();
	}

	// FRAGMENT销毁时停止动画
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception raised while stopping either animation is printed and ignored, so
		// destruction always goes on.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must run before dayOrNightSetting, listViewClick and refreshOrOnload, because all three
	 * dereference the fields bound here.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		tv_newslist_headview = (TextView) view.findViewById(R.id.tv_video_headview);
		tv_newslist_headview.setVisibility(View.GONE);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);

		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);

		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		news_world = (XListView) view.findViewById(R.id.lv_news);
		// Pull-up loading starts enabled; the handler's refresh cases enable it again after each
		// response.
		news_world.setPullLoadEnable(true);

		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();

	}

	/**
	 * OnLoad和refresh的事件监听
	 */
	private void refreshOrOnload() {
		// 头部刷新时的监听事件
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				
				// Playback is released first because a successful refresh replaces the adapter and
				// all of its rows.
				JCVideoPlayer.releaseAllVideos();
				if (NetworkUtil.isNetworkConnected(getActivity())) {
						// With no data yet, refresh asks for page 1 stamped with the current time;
						// the what=3 reply then fills the list.
						if (video_list == null || video_list.isEmpty()) {
							NewsController.GetVideoList(WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"),"1","10",
									handler, 3);
							return;
						}

						// The newest item, at index 0, anchors the request, so the server is asked
						// relative to that item's publish time.
						String stime = video_list.get(0).getDateTime();// 获取当前数据集合中第一条新闻的新闻发布时间
						Log.i("test", "video time"+stime);
						if (stime != null) {
							try {
								// Rewrites a "date T time" value, with digits in yyyy-MM-dd and
								// HH:mm:ss shape, into the same date and time joined by a space;
								// if nothing matches, group throws IllegalStateException, which is
								// caught, and stime keeps its raw value.
								Pattern pattern01 = Pattern
										.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
								Matcher matcher01 = pattern01.matcher(stime);
								matcher01.find();
								stime = matcher01.group(1) + " "
										+ matcher01.group(2);
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
						// The publish time becomes a timestamp and is formatted back into the
						// yyyy/MM/dd HH:mm:ss form that GetVideoList takes.
						int newsId = WhatDayUtil.StringToTimestamp(stime);// 将新闻发布的时间转化为时间戳
							String format = "yyyy/MM/dd HH:mm:ss";
							String time = WhatDayUtil.getDateString(format,
									newsId);
							NewsController.GetVideoList(time,"1","10",
									handler, 3);// 获取最新新闻
				} else {
					// Without a network the header shows a message and the refresh spinner is
					// stopped two seconds later; no request is sent.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			// 底部刷新时的监听事件
			@Override
			public void onLoadMore() {
				// Paging only starts when the list exists, and nothing happens for a null list.
				if(null != video_list)
				{
					// 当网络可用时
					
					if (NetworkUtil.isNetworkConnected(getActivity())) {
								
								// A page is requested only when the list holds whole pages of 10
								// and no more than 180 items, with page number size/10+1; for
								// example, 30 items ask for page 4 and 180 items ask for page 19,
								// while 35 or 190 items show the end-of-list footer.
								if( (video_list.size() >=10)
										&&(video_list.size() <=180)
										&&(video_list.size() % 10 == 0))
								{

									// 以当前时间和下一页页码请求数据
									String time01 = "";
									String format = "yyyy/MM/dd HH:mm:ss";
									// The next-page request is stamped with the current time,
									// unlike refresh, which uses the newest item's time.
									time01 = WhatDayUtil.getDate(format);
									NewsController
											.GetVideoList(
													time01,
													(video_list.size() / 10 + 1)
															+ "",
													"10", handler, 4);
								} else {
									// End of list: the footer shows the message, part of the
									// footer is removed now and the rest two seconds later, and
									// the load-more state is reset.
									news_world.setFooterViewText("已经是全部视频了！");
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
						// Without a network the load-more state is stopped at once, and the footer
						// removal follows the same immediate-then-delayed pattern.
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
			}
		});
	}

	/**
	 * ListView的点击事件
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * 设置日夜间模式
	 */
	private void dayOrNightSetting() {
		// The night-mode flag from AboutController chooses one of two full colour and drawable
		// sets; both branches set the same views, so switching modes leaves no view half-themed.
		if (AboutController.getNightModle(getActivity())) {// 夜间模式
			ll_title.setBackgroundColor(getResources().getColor(
					R.color.dingbu_night));
			tv_title.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));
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

			// 设置页面加载动画--夜间模式
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView
					.setBackground(getResources().getDrawable(
							R.drawable.xlistview_refreshing_frame_night));

			xListViewHeaderTextView
					.setTextColor(getResources()
							.getColor(
									R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView
					.setBackgroundColor(getResources().getColor(
							R.color.information_xListHeaderContent_night));

			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

		} else {// 日间模式
			ll_title.setBackgroundColor(getResources().getColor(
					R.color.red_news_top_title_bg));
			tv_title.setTextColor(getResources().getColor(
					R.color.dingbu_text_bai));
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

			// 设置页面加载动画--日间模式
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));

			xListViewHeaderTextView
					.setTextColor(getResources().getColor(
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
	 * FRAGMENT加载时的初始化数据
	 */
	private void initData() {
		// The "hello" default means nothing is cached: cached JSON is replayed as a what=1 message
		// so it parses like a fresh response, otherwise page 1 is fetched with what=1, and with no
		// network the retry panel is shown.
		showLoading();
		String result=SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"", "hello");
		if (!result.equals("hello")) {//缓存中有数据
			Message msg = new Message();
			msg.obj = result;
			msg.what = 1;
			handler.sendMessage(msg);
		}else{//缓存中没有数据
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				String time = "";
				String format = "yyyy/MM/dd HH:mm:ss";
				time = WhatDayUtil.getDate(format);
				NewsController.GetVideoList(time,"1","10", handler, 1);
			} else {
				hideLoading();
				showreLoading();
			}
		}
	}

	/**
	 * Hides the loading overlay (fl_fragmen); showLoading below makes it visible again.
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
		// A tap on the retry panel refetches page 1 with what=2 when online, or shows a toast and
		// leaves the panel up when offline.
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				hidereLoading();
				showLoading();
				String time="";
				String format = "yyyy/MM/dd HH:mm:ss";
				time = WhatDayUtil.getDate(format);
				NewsController.GetVideoList(time,"1","10",handler, 2);
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		}

	}
	
	// handler
	private Handler handler =new Handler(){

		// The handler belongs to the looper of the thread that built the fragment, so every view
		// update from a network reply or a sensor event runs there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Falls back to the cached JSON as a what=1 message, or to the retry panel when the
			// cache holds only the "hello" default; the loading overlay is hidden right away
			// either way.
			case -5:
			{
				showLoading();
				String resultCache=SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"", "hello");
				if (resultCache.equals("hello")) {
					showreLoading();
				}else{
					Message cacheMsg = new Message();
					cacheMsg.obj = resultCache;
					cacheMsg.what = 1;
					handler.sendMessage(cacheMsg);
				}
				hideLoading();
				break;
			}
			// Shows an error in the header and keeps pull-up loading enabled; the refresh header
			// closes two seconds later.
			case -3:
				news_world.setHeaderViewTextContent("网络或服务器异常，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				/** 延迟两秒关闭刷新状态 */
				if (flag_refresh_delay) {
					flag_refresh_delay=false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay=true;
				}
				break;
			case -1:
			{
				showLoading();
				String resultCache=SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"", "hello");
				if (resultCache.equals("hello")) {
					showreLoading();
				}else{
					Message cacheMsg = new Message();
					cacheMsg.obj = resultCache;
					cacheMsg.what = 1;
					handler.sendMessage(cacheMsg);
				}
				hideLoading();
				break;
			}
			// The raw JSON is cached only when it parses into a non-empty list, and a new adapter
			// is attached only while the fragment still has an activity; an empty result shows the
			// retry panel.
			case 1:		
				String resultStr=msg.obj.toString();
				Log.i("test","shiping list"+resultStr);
				video_list=JsonUtil.getVideoList(resultStr);
				if(video_list!=null&&video_list.size()>0)
				{
					/** 存入缓存 类别id-json */
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", resultStr);
					if (getActivity()!=null) {
						video_adapter=new VideoAdapter(getActivity(), video_list);
						news_world.setAdapter(video_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon=NewsController.getNewsIcon(MyApplication.getInstance());
					
					hideLoading();
				}else{
					hideLoading();
					showreLoading();
				}
				break;
			// Same as case 1, plus it reads the change count for the banner; a failure shows the
			// timeout header and the retry panel.
			case 2:
				String resultStr2=msg.obj.toString();
				video_list=JsonUtil.getVideoList(resultStr2);
				newsChangeCount=JsonUtil.getNewsChangeCountNew(resultStr2);
				if(video_list!=null&&video_list.size()>0)
				{
					/** 存入缓存 类别id-json */
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", resultStr2);
					if (getActivity()!=null) {
						video_adapter=new VideoAdapter(getActivity(), video_list);
						news_world.setAdapter(video_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					/** 延迟关闭刷新状态 */
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// The banner appears 500 ms after the reply, and only when more than
							// 800 ms have passed since the last banner was hidden (showTime starts
							// at 0, so the first one always shows); for example, a refresh at t
							// shows it at t+500 and hides it at t+2000, recording showTime.
							if(System.currentTimeMillis()-showTime>800)
							{
								tv_newslist_headview.setVisibility(View.VISIBLE);
								if (newsChangeCount!=null) {
									
									tv_newslist_headview.setText(Utils.getVideoContent(newsChangeCount));
								}
							}
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							tv_newslist_headview.setVisibility(View.GONE);
							showTime=System.currentTimeMillis();
						}
					}, 2000);
					
				}else{
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
					hideLoading();
					showreLoading();
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				break;
			// The reply is parsed into a separate list, so a failed refresh keeps the current
			// items and adapter and only shows the timeout header.
			case 3:
				String resultStr3=msg.obj.toString();
				List<Video> video_list3=JsonUtil.getVideoList(resultStr3);
				newsChangeCount=JsonUtil.getNewsChangeCountNew(resultStr3);
				if(video_list3!=null&&video_list3.size()>0)
				{
					video_list=video_list3;
					/** 存入缓存 类别id-json */
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", resultStr3);
					if (getActivity()!=null) {
						video_adapter=new VideoAdapter(getActivity(), video_list);
						news_world.setAdapter(video_adapter);
					}
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					/** 延迟关闭刷新状态 */
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if(System.currentTimeMillis()-showTime>800)
							{
								tv_newslist_headview.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getVideoContent(newsChangeCount));
							}
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							tv_newslist_headview.setVisibility(View.GONE);
							showTime=System.currentTimeMillis();
						}
					}, 2000);
				}else{
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				break;
			// The new page is appended to the existing list and the current adapter is notified
			// instead of being replaced, which keeps the scroll position; an empty current list or
			// an empty page shows a footer message.
			case 4:
				List<Video> firstvideo_list=JsonUtil.getVideoList(msg.obj.toString());
				if (firstvideo_list!=null&&firstvideo_list.size()!=0) {
					if (video_list.size()>0) {
						Utils.addList(video_list, firstvideo_list);
						video_adapter.setVideo_list(video_list);
						video_adapter.notifyDataSetChanged();
						
					}else{
						news_world.setFooterViewText("请求网络超时，请稍后再试！");
						new Handler().postDelayed(new Runnable() {
							@Override
						public void run() {
								news_world.removeFooterView(1);
							}
					}, 2000);
						news_world.removeFooterView(0);
					}
				}else{
					news_world.setFooterViewText("已经是全部视频了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				
				}
				// Runs on every path, so the footer never stays in its loading state.
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;

			// Replaces the whole list and writes the change count straight into the header text,
			// which closes two seconds later; the loading overlay is hidden last.
			case 5:
				String resultStr5=msg.obj.toString();
				video_list=JsonUtil.getVideoList(resultStr5);
				//更新的视频的条目数
				newsChangeCount=JsonUtil.getNewsChangeCountNew(resultStr5);
				if(video_list!=null&&video_list.size()>0)
				{
					/** 存入缓存 类别id-json */
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", resultStr5);
					if (getActivity()!=null) {
						video_adapter=new VideoAdapter(getActivity(), video_list);
						news_world.setAdapter(video_adapter);
					}
					
					news_world.setVisibility(View.VISIBLE);
					news_world.setHeaderViewTextContent(newsChangeCount);
				}else{
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				/** 延迟两秒关闭刷新状态 */
				if (flag_refresh_delay) {
					flag_refresh_delay=false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay=true;
				}
				hideLoading();
				break;
			// Finds the row that holds the playing video: the saved "start_video" position minus
			// the first visible position, plus one, gives the child index; for example, position 5
			// with first visible 3 gives child 3. The method returns if that row is off-screen or
			// has no tag.
			case 6:
				//视频由横屏―>竖屏   或视频由竖屏->横屏
				int firstPosition = news_world.getFirstVisiblePosition();
				int lastPosition =news_world.getLastVisiblePosition();
				int initPlayPosition = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_video", -1);
				
				VideoAdapter.ViewHolder holder=null;
				//若position!=-1,说明此时正处于移动或点击了播放状态
				if (initPlayPosition != -1) {
					View start_view = news_world.getChildAt(initPlayPosition-firstPosition+1);

					if(start_view==null){
						return;
					}
					
					if(start_view.getTag()==null){
						return;
					}
					
		            if ( start_view.getTag() instanceof VideoAdapter.ViewHolder) {
		                holder = (VideoAdapter.ViewHolder) start_view.getTag();
		            }					
				}
				
				//进入全屏
				if(null != holder){
					// arg1 is 90 or 270 from the sensor listener; 90 chooses landscape and
					// anything else chooses reverse landscape, and the click then goes through the
					// player's own fullscreen button.
					if (msg.arg1==90) {
						//手机横放
						holder.jcVideoPlayer.orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
						holder.jcVideoPlayer.fullscreenButton.performClick();
					}else {
						holder.jcVideoPlayer.orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
						holder.jcVideoPlayer.fullscreenButton.performClick();
					}
				}
				break;
			// Shows the retry panel without changing the list.
			case 100:
				reload_linearlayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
		}
		
	};

	/**
	 * Reads three flags from the "paper" store: fullscreen leaves playback alone, the detail page
	 * only clears its own flag, and otherwise a saved play position is cleared and the row found
	 * the same way as in case 6 is paused.
	 */
	public void updateVideoListView(XListView news_world){
		// 离开页面时暂停正在播放的视频
		int firstPosition = news_world.getFirstVisiblePosition();
		int lastPosition =news_world.getLastVisiblePosition();
		int initPlayPosition = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_video", -1);
		int flag_fullscreen=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
		int flag_detailscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_videodetail", -1);

		//进入全屏状态，不用关闭
		if (flag_fullscreen==1) {
			Log.i("test", "进入全屏状态，不需要暂停");
		}else if (flag_detailscreen==1) {
			Log.i("test", "进入详情页，不需要暂停");
			SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", -1);
		}else{
			//若position!=-1,说明此时正处于移动或点击了播放状态
			if (initPlayPosition != -1) {
				Log.i("test", "position!=-1需要暂停");
				// The position is cleared before the row lookup, so it is reset even when the row
				// is off-screen and nothing gets paused.
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_video", -1);
				View start_view = news_world.getChildAt(initPlayPosition-firstPosition+1);
				//若当前播放状态不为空且holder不为空，暂停 正在播放的视频
				if(start_view!=null&&start_view.getTag()!=null){
					if (start_view.getTag() instanceof VideoAdapter.ViewHolder) {
						if(start_view!=null){
							VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) start_view.getTag();
							try {
								if (JCMediaManager.instance().mediaPlayer!=null) {
									// The shared media player is paused directly; an
									// IllegalStateException from a player in the wrong state is
									// printed and ignored.
									JCMediaManager.instance().mediaPlayer.pause();
								}
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
							// 5: 暂停状态
							holder.jcVideoPlayer.setStateAndUi(5);
						}
					}
				}
			}else{
				Log.i("test", "position==-1不需要暂停");
			}
		}
	
	}
	
	/**
	 * Time at which the change-count banner was last hidden; the 800 ms check in cases 2 and 3
	 * reads it.
	 */
	private long showTime=0;

	/**
	 * Turns raw accelerometer readings into a rotation angle and sends what=6 messages for
	 * sideways positions, subject to the fullscreen-button flags stored in preferences.
	 */
	public class JCAutoFullscreenListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {  
            // The angle is computed only when x²+y² is at least a quarter of z², meaning gravity
            // has enough in-plane pull; otherwise it stays 0. Here angle = atan2(-y,x) in degrees,
            // and orientation = 90 - angle, wrapped into 0..359. For example, x≈9.8, y≈0 gives 90;
            // x≈-9.8 gives 270; upright portrait (y≈9.8) gives 180.
            int orientation = 0;  
            float x = event.values[0];  
            float y = event.values[1];  
            float z = event.values[2];  
            float magnitude = x * x + y * y;  
            if (magnitude * 4 >= z * z) {  
                float oneEightyOverPi = 57.29577957855f;  
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;  
                orientation = 90 - (int) Math.round(angle);  
                while (orientation >= 360) {  
                    orientation -= 360;  
                }  
                while (orientation < 0) {  
                    orientation += 360;  
                }  
            }
            Log.i("MyOrientationDetector ", "重力角度 onOrientationChanged:" + orientation);  
            
            if(orientation==-1) return;
            
            /*重力状态下x轴y轴的范围值为 -10 ~ 10 z轴的范围值为 0 ~ 8  
             * （手机越水平，Z值越大  
             * 手机越垂直，X或Y的值越大，即绝对值大，正负由具体方向决定)*/  
            
            int  flag_fullscreen=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
            // 单击按钮后，如果手机放置不稳定，视频出现横竖屏很多次，所以要限制下
            int  flag_buttonClick=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "flag_exitFullButtonClick", -1);
            
            Log.i("MyOrientationDetector ", "重力角度 x="+x);  
            
            Log.i("MyOrientationDetector ", "flag_buttonClick x="+flag_buttonClick);   
            // After a fullscreen-button press, a message is allowed only while not fullscreen,
            // with x beyond ±15 or within ±5, and with |y| above 1.5; when allowed, the button
            // flag is cleared so that later events take the normal path.
            if (flag_buttonClick ==1) { //点击全屏按钮
            Log.i("MyOrientationDetector ", "重力角度 flag_fullscreen="+flag_fullscreen); 
	            if(flag_fullscreen == -1 &&   //只有第一次关闭全屏的时候才起效
	                    ((x<-15||x>15) || 
	            		(x>-5&&x<5))
	            		&&
	            		Math.abs(y)>1.5 //避免斜放时频繁触发全屏按钮
	                    ){ 
	            	flag_sendMsg=true;
	            	SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "flag_exitFullButtonClick", -1); //标志位清零 否则影响后面的判断
	            }else{
	            	flag_sendMsg=false;
	            	Log.i("MyOrientationDetector ", "重力角度不发送"); 
	            }
            }else{
            	// With no recent button press, every event may send a message, and the angle
            	// filter below decides.
            	flag_sendMsg=true;
            } 
            
            // Messages are only sent for angles 46..134, sent as 90, and 226..314, sent as 270;
            // angles 0..44, 136..224, 316..359 and the exact values 45, 135, 225 and 315 send
            // nothing, so a phone lying flat (orientation 0) or upright never triggers fullscreen.
            if( flag_sendMsg &&
            		!(orientation >0 &&orientation<45) &&  
                    !(orientation>315 && orientation<360) &&    
                    !(orientation>135 && orientation<225)){  
	            if(orientation >45 &&orientation<135){
	            	orientation=90;
	            	
	            	Message msg=new Message();
	            	msg.what=6;
	            	msg.arg1=orientation;//方向
	            	// One message goes out for each qualifying event at the normal sensor rate, so
	            	// a phone held sideways keeps sending what=6 messages while the fragment stays
	            	// resumed.
	            	handler.sendMessage(msg);
	            }
	            else if(orientation >225 &&orientation<315){
	            	orientation=270;
	            	
	            	Message msg=new Message();
	            	msg.what=6;
	            	msg.arg1=orientation;//方向
	            	handler.sendMessage(msg);
	            }  
            }  
		}   
	}
	
}
