/*
 * Shows the detail screen for one quoted instrument. The screen has a header of latest price,
 * change, range and bid/ask, an intraday chart, a five-day chart, K-line charts for several
 * periods, a scrolling strip of calendar items, and buttons to add or remove the instrument from
 * the watchlist. Data arrive as EventBus messages handled on the main thread: quote pushes copy
 * fields into myRealTime2 and redraw the header, chart replies are drawn directly or passed
 * through handler, and message type 1 re-requests whichever chart MyViewBiaoshi marks as shown.
 * onClick switches charts by setting MyViewBiaoshi, sending the matching request and showing the
 * fl_fragmen loading overlay only when that view has no data yet. onCreate must load the intent
 * data and find the views before the first requests go out, and onDestroy removes the
 * registrations it made.
 */
package com.calsalix.trendfinance.view.marke.dazongview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.MarketCalendarAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CalendarController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.market.kxianentity.KCharEntity;
import com.calsalix.trendfinance.entity.news.Calendar_New;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.TrendaPackage;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.DetailsUtils;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.calendar.CalendarTextActivity;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;
import com.calsalix.trendfinance.view.marke.zidingyi.AutoScrollViewPager;
import com.calsalix.trendfinance.view.marke.zidingyi.WheelView;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.widget.SelectKlineTimePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

@SuppressLint("HandlerLeak")
public class DazongDetailsView extends BaseDetailsView implements View.OnClickListener {
	private RelativeLayout rl_back, main;
	private LinearLayout ll_shili, ll_zixuan_back, ll_dazong_top,
	ll_dazong_zhongbu;
	private View view_line_zixuan, ll_caijingrili_back, view_line;
	private AutoScrollViewPager mNewsViewPager;
	private ProgressBar progressbar;
	/**
	 * Header labels and values; SetTopValues fills the value fields from myRealTime2 and
	 * IsNightorHei recolours both labels and values.
	 */
	private TextView tv_code, tv_top_name, tv_newValues, tv_jinkai_wenzi,
	tv_zuoshou_wenzi, tv_zuigao_wenzi, tv_zuidi_wenzi, tv_maijia_wenzi,
	tv_mai_4_wenzi, tv_zhenfu_wenzi, tv_zhangdie, tv_zhangdiefu,
	tv_kaipan, tv_zuoshou, maxvalues, tv_minvalues, tv_mairujia,
	tv_maichujia, tv_zhenfu, no_calendar_data;
	private LinearLayout ll_fenshi_back;
	private ImageView iv_xiahuastock_bai, iv_zixuan, iv_shanzixuan,
	iv_fanhui_shezhi, iv_imager;
	private Button bt_caijingrili;
	private LinearLayout ll_fanhui, ll_serch;

	private int m_position;
	private List<TrendaPackage> trendaPackages;
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	private String p2 = "";
	/**
	 * Today's date in yyyy-MM-dd form, refreshed on each getCalendarData call and sent with the
	 * calendar request.
	 */
	private String time_nyr;
	/**
	 * Set once the first non-empty calendar reply has built the dots and adapter, so later replies
	 * do not add a second row of dots.
	 */
	private boolean first = false;
	/**
	 * isDataCome starts true and is cleared by the first intraday reply (type 769); the delayed
	 * retry in onCreate runs only while it is still true.
	 */
	private boolean popfirst = false, isDataCome = true;
	/**
	 * Replaced by each calendar reply; the pager's single-tap listener reads the current page's
	 * item from it.
	 */
	private List<Calendar_New> calendar_list;
	private MarketCalendarAdapter calendarAdapter;
	private LinearLayout ll_caijingrili, ll_caijingrili_backLayout;
	/**
	 * Holds one dot per calendar item with ids 0 to size-1, so a pager position maps straight to a
	 * child index.
	 */
	private RadioGroup dotGroupButton;
	private RadioButton dotButton;
	/**
	 * Created anew on every tap of huodong_fenzhong; itemsOnClick dismisses whichever instance is
	 * current.
	 */
	private SelectKlineTimePopupWindow selectPicPopupWindow;
	private KCharEntity kCharEntity;

	private View view_wheelview;
	/**
	 * Built lazily by initwheelview, together with pop_wheelview, tv_cancel and tv_sure, so none
	 * of them is set before the first showPopo call.
	 */
	private WheelView wv;
	@SuppressWarnings("deprecation")
	private PopupWindow pop_wheelview;
	private TextView tv_cancel, tv_sure;
	private int m_selectedIndex;
	/**
	 * Last indicator name chosen on the wheel; it stays null until the wheel's listener has fired,
	 * and tv_sure applies nothing while it is null or empty.
	 */
	private String name_stockString;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		// The switch is on the message's own type code; codes other than 1, 513 and 2561 are
		// ignored.
		short messageType = message.m_nType;
		switch(messageType) {
		// Re-requests the chart currently shown: MyViewBiaoshi 0 is the intraday view, 1 the
		// five-day view, 2 day, 3 week, 4 month, and 5 to 9 the 5, 15, 30, 60 and 120 minute
		// K-lines, as set in onClick and itemsOnClick.
		case 1:
			// Nothing is requested without a connection or before a quote is known, and the
			// overlay then stays as it was.
			if (NetworkUtil.isNetworkConnected(this) && myRealTime2 != null) {
				Log.i("Test","====-=-3456--------=-大宗网来了--");
				// Redraws the header from the stored quote before any chart request goes out.
				getVlaue(myRealTime2);
				if (MyViewBiaoshi == 0) {
					getFenShi(code_type, code);
					// Only the intraday view also refreshes the calendar strip, which onClick
					// shows for the intraday and five-day views.
					getCalendarData();
				} else if (MyViewBiaoshi == 1) {
					// 五日分时不在此处请求
				} else if (MyViewBiaoshi == 2) {
					// Each period sends its own argument set; the trailing letter is one of the
					// tags that onEventHistoryThread forwards to handler.
					getHistory((short) 16, (short)200, (short) 1, "b");
				}else if(MyViewBiaoshi == 3){
					getHistory((short) 16, (short)1400, (short) 7, "c");
				}else if(MyViewBiaoshi == 4){
					getHistory((short) 16, (short)6000, (short) 30, "d");
				}else if(MyViewBiaoshi == 5){
					getHistory((short) 48, (short)200, (short) 1, "e");
				}else if(MyViewBiaoshi == 6){
					getHistory((short) 48, (short)600, (short) 3, "f");
				}else if(MyViewBiaoshi == 7){
					getHistory((short) 48, (short)1200, (short) 6, "g");
				}else if(MyViewBiaoshi == 8){
					getHistory((short) 48, (short)2400, (short) 12, "h");
				}else if(MyViewBiaoshi == 9){
					getHistory((short) 48, (short)1200, (short) 24, "i");
				}
				// Hides the loading overlay once the re-requests have been sent.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// Quote push: the list under key time2s is turned into a map keyed by code, and only the
		// entry for this screen's code is used.
		case 513:
			Map<String, Object> map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())
					&& map != null && !"".equals(map)) {
				List<RealTime2> time2s = (List<RealTime2>) map.get("time2s");
				Map<String, MyRealTime2> mmap = StockBasic
						.GetMap_Dazong(time2s);
				// A push that has no entry for this code leaves the header unchanged.
				MyRealTime2 realTime2 = mmap.get(code);
				if (realTime2 != null && myRealTime2 != null) {
					// Scales the raw values by the price unit for code_type, so the copied fields
					// are in display units.
					realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2,MoreUtils.getPriceunit(
							this, code_type));//单位化
					// Only these eight quote fields are copied; name, code and previous close in
					// myRealTime2 are kept, so SetTopValues still computes the change against the
					// stored previous close.
					myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
					myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
					myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
					myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
					myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
					myRealTime2.setM_lOpen(realTime2.getM_lOpen());
					myRealTime2.setM_lTotal(realTime2.getM_lTotal());
					myRealTime2.setM_nSecond(realTime2.getM_nSecond());
					if (myRealTime2 != null
							&& myRealTime2.getM_lNewPrice() != null) {
						// The header is drawn first, then setRealTimeData, and both read the
						// updated myRealTime2.
						SetTopValues();
						setRealTimeData();
					}
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// Runs the same quote update as type 513, then checks whether the intraday chart has
		// fallen behind the quote time.
		case 2561:
			Map<String, Object> map2 = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map2 != null && !"".equals(map2)) {
					List<RealTime2> time2s = (List<RealTime2>) map2
							.get("time2s");
					Map<String, MyRealTime2> mmap3 = StockBasic
							.GetMap_Dazong(time2s);
					MyRealTime2 realTime2 = mmap3.get(code);
					if (realTime2 != null && myRealTime2 != null) {
						realTime2 =DetailsUtils.saveDateToMyRealTime22(realTime2, MoreUtils.getPriceunit(
								this, code_type));
						myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
						myRealTime2.setM_lSellPrice(realTime2
								.getM_lSellPrice());
						myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
						myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
						myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
						myRealTime2.setM_lOpen(realTime2.getM_lOpen());
						myRealTime2.setM_lTotal(realTime2.getM_lTotal());
						myRealTime2.setM_nSecond(realTime2.getM_nSecond());
						if (myRealTime2 != null
								&& myRealTime2.getM_lNewPrice() != null) {
							SetTopValues();
							setRealTimeData();
						}
					}
				}
				if(listtimeShares !=null && listtimeShares.size() > 0){  //如果分时图有数据  再理
					int number = Integer.parseInt(listtimeShares.size()+"");
					if(number == 0)return;
					// kaipanTimes is added to both times below, so it cancels out of the
					// comparison.
					int kaipanTimes = BasicUtils.getkaipanTimes_dazong(open_close_time);
					// time1 counts the points already loaded in listtimeShares; time2 below is
					// scaled by the same 60*1000.
					int time1 = (kaipanTimes + number)*60*1000;
					String ddString = myRealTime2.getM_nSecond();
					// The quote time must be non-null, non-empty and not the text null before
					// getZhuTuiTime parses it.
					if(myRealTime2.getM_nSecond() != null && !"".equals(myRealTime2.getM_nSecond()) && !"null".equals(myRealTime2.getM_nSecond().trim()) && myRealTime2.getM_nSecond().trim().length() > 0){
						int zhuiTuiTime = BasicUtils.getZhuTuiTime(ddString);
						int time2 = (kaipanTimes+zhuiTuiTime)*60*1000;
						Log.i("Test","======3456====-=---前面时间=="+time1 +"==后面的时间" + time2);
						// time2 - time1 >= 0 holds exactly when zhuiTuiTime >= number; for example
						// 241 against 240 loaded points gives 60000, and the intraday chart is
						// requested again.
						if(time2-time1 >= 0){
							getFenShi(code_type, code);
						}else if(time2-time1 >= 1000*60*5){
							getHistory((short) 48, (short)200, (short) 1, "e");
						}else if(time2-time1 >= 1000*60*25){
							getHistory((short) 48, (short)600, (short) 3, "f");
						}else if(time2-time1 >= 1000*60*50){
							getHistory((short) 48, (short)1200, (short) 6, "g");
						}else if(time2-time1 >= 1000*60*100){
							getHistory((short) 48, (short)2400, (short) 12, "h");
						}else if(time2-time1 >= 1000*60*200){
							getHistory((short) 192, (short)24000, (short) 120, "i");
						}else if(time2-time1 >= 1000*60*300){
							getHistory((short) 192, (short)-29536, (short) 180, "j");
						}else if(time2-time1 >= 1000*60*400){
							getHistory((short) 192, (short)-17536, (short) 240, "k");
						}else if(time2-time1 >= 1000*60*1200){
							getHistory((short) 16, (short)200, (short) 1, "b");
						}
					}
				}
				// The overlay is hidden whenever a connected quote push of this type arrives, even
				// if the code was not in it.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		short messageType = message.m_nType;
		switch(messageType) {
		case 769:
			// isDataCome is cleared before the connection check, so even a reply received offline
			// stops the delayed retry from onCreate.
			isDataCome = false;
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				// Draws the intraday chart from the reply and then hides the loading overlay.
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Each known period letter posts message 1 with the reply it carries, so each queued message
	 * draws its own reply.
	 * An unknown letter posts nothing but still hides the loading overlay.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		short actiontype = message.m_nType;
		switch (actiontype) {
		// Only replies of type 1026 are handled; for any other type the overlay stays as it was.
		case 1026:
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				// type must be non-null here; the letters checked are the ones passed as the last
				// getHistory argument in this class.
				String type = message.type;
				if(type.equals("b")){
					// Handing the whole message to handler defers drawing to a later turn of the
					// main loop, where case 1 calls getKChartValue with it.
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("e")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("f")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("g")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("h")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("i")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("j")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("k")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("c")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("d")){
					handler.obtainMessage(1, message).sendToTarget();
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		short messageType = message.m_nType;
		switch(messageType) {
		// Five-day chart reply; it is drawn only while connected, with mContext used for the
		// connection check.
		case 772:
			if (NetworkUtil.isNetworkConnected(mContext)) {

				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			// Only a download event of type 17 whose text equals DOWNLOAD_SUCCESSFUL_STOCK
			// triggers the previous-close reload in handler case 101.
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives calendar replies on the main thread; case 0 matches the what code that
	 * getCalendarData passes along with this handler.
	 */
	private Handler handler_calendar = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj must be non-null; its text is parsed by JsonUtil into a fresh
				// calendar_list.
				String result = msg.obj.toString();
				calendar_list = JsonUtil.getImportanceCalendarList(result);
				if (calendar_list != null && calendar_list.size() > 0) {
					no_calendar_data.setVisibility(View.GONE);
					fl_fragmen.setVisibility(View.GONE);
					// Dots and adapter are built only on the first non-empty reply; later
					// non-empty replies just hide the placeholder text and the overlay.
					if (!first) {
						initViewCalendar();
						first = true;
						calendarAdapter = new MarketCalendarAdapter(
								DazongDetailsView.this, calendar_list,
								mNewsViewPager);
						mNewsViewPager.setAdapter(calendarAdapter);
						// Auto scroll starts only after the adapter is set, using the interval set
						// in initViewCalendar.
						mNewsViewPager.startAutoScroll();
						// Marks the first dot as checked so the dots start in step with the first
						// page.
						if (dotGroupButton != null) {
							((RadioButton) dotGroupButton.getChildAt(0))
							.setChecked(true);
						}
					}
				} else {
					// An empty or unparsed reply shows the no-data text and leaves the overlay as
					// it was.
					no_calendar_data.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Requests today's calendar items; when offline it only shows a toast, and the strip keeps
	 * whatever it last showed.
	 */
	private void getCalendarData() {
		time_nyr = WhatDayUtil.getDate("yyyy-MM-dd");
		if (NetworkUtil.isNetworkConnected(this)) {
			CalendarController.getList(time_nyr, p2, handler_calendar, 0);
		} else {
			Utils.initToast(this, "请检查您的网络连接！");
		}
	}

	private void initViewCalendar() {
		// Called only from handler_calendar with a non-empty calendar_list, so getChildAt(0) below
		// exists; auto scroll is stopped while the dots and listeners are set up and restarted by
		// the caller.
		if (calendar_list.size() > 0 && mNewsViewPager != null)
			mNewsViewPager.stopAutoScroll();
		dotGroupButton = (RadioGroup) findViewById(R.id.dotGroupButton);
		// Adds one 15 dp dot per item, giving each dot an id equal to its index.
		for (int i = 0; i < calendar_list.size(); i++) {
			dotButton = new RadioButton(this);
			dotButton.setId(i);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					DensityUtil.dip2px(this, 15), DensityUtil
					.dip2px(this, 15));
			dotButton.setLayoutParams(layoutParams);
			dotButton.setPadding(1, 1, 1, 1);
			dotButton.setButtonDrawable(R.drawable.dot_bg);
			dotGroupButton.addView(dotButton);
		}
		((RadioButton) dotGroupButton.getChildAt(0)).setChecked(true);
		mNewsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checks the dot whose index equals the newly selected page.
				if (position == mNewsViewPager.getCurrentItem()) {
					((RadioButton) dotGroupButton.getChildAt(position))
					.setChecked(true);
				}
			}
		});
		// Auto scroll advances the pager every 3000 ms.
		mNewsViewPager
		.setInterval(3000L);
		mNewsViewPager
		.setCurrentItem(1073741823);
		mNewsViewPager
		.setSlideBorderMode(1);
		mNewsViewPager
		.setOnSingleTouchListener(new AutoScrollViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// A single tap opens CalendarTextActivity with the URL and title of the item at
				// the pager's current index.
				if (calendar_list != null && calendar_list.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("FinanceUrl",
							calendar_list
							.get(mNewsViewPager.getCurrentItem())
							.getFinanceUrl());
					intent.putExtra("tiltle",
							calendar_list
							.get(mNewsViewPager.getCurrentItem())
							.getFinance_Title());
					intent.setClass(DazongDetailsView.this,
							CalendarTextActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Registered for BORDCAS_DETAILS_ACTIVITY in initBoradCaset and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// localBroadcastManager must be set before initBoradCaset uses it and before onDestroy
		// unregisters through it.
		localBroadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		AppManager.getInstance().addActivity(this);
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newdazongdetails);
		// Registers the @Subscribe methods above; onDestroy unregisters them.
		EventBus.getDefault().register(this);
		initBoradCaset();
		// getMyIntent runs before any use of myRealTime2, code and code_type.
		getMyIntent();

		// 初始化
		initBaseView();
		// Views are looked up only after setContentView, and IsNightorHei recolours them, so it
		// has to follow initview.
		initview();
		IsNightorHei();
		// Without a quote from the intent, the header and intraday chart wait for later events or
		// the retry below.
		if (myRealTime2 != null) {
			getVlaue(myRealTime2);
			getFenShi(code_type, code);
		}
		getCalendarData();

		// One second later the header and intraday request are repeated, unless an intraday reply
		// has already cleared isDataCome.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDataCome) {
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
			}
		}, 1000);
		// The same empty message 257 is sent when the five-day tab is chosen while myindex is
		// below 2.
		mRequestHandler.sendEmptyMessage(257);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks watchlist membership on each return to this screen, so the add or remove icon
		// matches the stored rows.
		if (myRealTime2 != null) {
			initmy();
		}
		IsNightorHei();
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from AppManager's list before the base class tears it down.
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Message 101 follows a successful stock download and reloads the previous close. For example,
	 * a stored preclose of "3456000" with priceunt 1000 gives 3456.0. allDatas must hold at least
	 * one row. Message 1 draws the K-line from the history reply it carries.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				if (myRealTime2 != null) {
					List<AllData> allDatas = MyBasic.getZuoshou_gengxin(
							myRealTime2.getCode(), myRealTime2.getName());
					myRealTime2.setM_lPreClose1(Double
							.parseDouble(allDatas.get(0).getPreclose())
							/ priceunt);
					// With the new previous close in place, the header and intraday chart are
					// redrawn against it.
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
				break;
			case 1:
				// msg.obj is the MessageHistroy forwarded by onEventHistoryThread.
				getKChartValue((MessageHistroy) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	// 广播接受
	private void initBoradCaset() {
		// Registers broadcastReceiver with the local manager, so it only receives broadcasts sent
		// through LocalBroadcastManager inside this app.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Taps that BasicUtils treats as a fast double click are dropped whole.
		if (!BasicUtils.ShouYeisFastDoubleClick()) {
			switch (v.getId()) {// 分时
			case R.id.tv_fenshi:
				// MyViewBiaoshi records the chart on screen so that message type 1 in
				// onEventMainThread re-requests the same one.
				MyViewBiaoshi = 0;
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				// 五日分时主要控件隐藏
				dt_wuri_timesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				klinesview.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				if (mStockData.getMinLength() <= 0) { // 当前显示无数据则显示等待框,反之则隐藏

					fl_fragmen.setVisibility(View.VISIBLE);
				}
				// The calendar strip is shown with the intraday and five-day views and hidden for
				// every K-line view.
				ll_caijingrili.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_wuri:
				MyViewBiaoshi = 1;
				// The five-day request is sent only while myindex is below 2; myindex is reset to
				// 0 and the overlay shown until the reply arrives.
				if (myindex < 2) {
					myindex = 0;
					mRequestHandler.sendEmptyMessage(257);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				fenshi_view.setVisibility(View.GONE);
				dt_wuri_timesview.setVisibility(View.VISIBLE);
				klinesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				ll_caijingrili.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_rik:
				MyViewBiaoshi = 2;
				// The day view sends (16, 200, 1) tagged b; the week and month views below send
				// (16, 1400, 7) tagged c and (16, 6000, 30) tagged d.
				getHistory((short) 16, (short)200, (short) 1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				// setKLinePeriodValue selects which period's data klinesview draws; the overlay is
				// shown only if that period has no data yet.
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_DAY, true);
				if (mStockData.getKData(KLinePeriod.PERIOD_DAY) == null) { // 当前显示无数据则显示等待框,反之则隐藏
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");

				break;
			case R.id.tv_zhouk:
				MyViewBiaoshi = 3;
				Log.i("Test","========3456===----请求发送的开始时间---");
				getHistory((short) 16, (short)1400, (short) 7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_WEEK, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KLinePeriod.PERIOD_WEEK) == null) { // 当前显示无数据则显示等待框,反之则隐藏
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_yuek:
				MyViewBiaoshi = 4;
				getHistory((short) 16, (short)6000, (short) 30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MONTH, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KLinePeriod.PERIOD_MONTH) == null) { // 当前显示无数据则显示等待框,反之则隐藏
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.huodong_fenzhong:// 分钟
				fl_fragmen.setVisibility(View.GONE);
				// A new minute popup is created on each tap, and its items are handled by
				// itemsOnClick.
				selectPicPopupWindow = new SelectKlineTimePopupWindow(this,
						itemsOnClick);
				int[] location = new int[2];
				// The popup is placed at the top right, offset by the on-screen position of
				// fenshi_view.
				fenshi_view.getLocationOnScreen(location);
				selectPicPopupWindow.showAtLocation(v, Gravity.TOP
						| Gravity.RIGHT, location[0], location[1]);
				break;

			case R.id.ll_fanhui:// 点击返回
				fl_fragmen.setVisibility(View.GONE);
				// Back and ll_next_hangqing both close this activity through AppManager.
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_next_hangqing:
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_serch:// 搜索
				fl_fragmen.setVisibility(View.GONE);
				Intent intent5 = new Intent(this, SerachActivity.class);
				startActivity(intent5);
				break;
			case R.id.iv_zixuan:
				fl_fragmen.setVisibility(View.GONE);
				// Watchlist rows are stored with type 1 when logged in and type 0 otherwise, so
				// the two sets are kept apart.
				String typeString = "0";
				if (StockBasic.isLogin(this)) {
					typeString = "1";
				}

				// Checked by name, code and type; a row that already exists is not saved again,
				// but the added toast and icon switch still happen.
				boolean isadd = MyBasic.isCunzai_Zixuan(
						myRealTime2.getName(), myRealTime2.getCode(),
						typeString);
				if (!isadd) {
					// The row is saved inside a transaction on LitePal's database.
					SQLiteDatabase db = Connector.getDatabase();
					db.beginTransaction();
					ZiXuanData historyData = new ZiXuanData();
					historyData.setStock_code(myRealTime2.getCode());
					historyData.setStock_name(myRealTime2.getName());
					historyData
					.setStock_codetype(myRealTime2.getM_codeType());
					historyData.setDatatime(new Date().getTime());
					historyData.setType(typeString);
					historyData.save();
					db.setTransactionSuccessful();
					db.endTransaction();
					if (StockBasic
							.isLogin(getApplicationContext())) { // 登陆之后添加自选
						// Reads every logged-in watchlist row, newest first, after the save, so
						// the new row is counted.
						List<ZiXuanData> list = DataSupport
								.where("type = ?", "1")
								.order("Datatime desc")
								.find(ZiXuanData.class);
						// At 200 or more rows the row just saved is removed again, and break
						// leaves the switch before the toast and icon switch; with 199 rows
						// stored, the new one makes 200 and is removed.
						if (list.size() >= 200) {
							MyBasic.DeleteSousu(myRealTime2.getName(), typeString);
							Toast.makeText(getApplicationContext(),
									"添加失败，已超出自选可添加最大数量!",
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							// Below the limit, the whole list rather than only the new row is
							// uploaded with type 4096 for the logged-in user.
							postAsyncListNewsModelsRequest(UserController
									.getBDUserInfo(
											getApplicationContext())
									.getUser_Id()
									+ "", "4096", list);
						}
					}
				}
				BasicUtils.MyToast_View(getApplicationContext(),
						R.layout.jiazixuan_layout);
				iv_zixuan.setVisibility(View.GONE);
				iv_shanzixuan.setVisibility(View.VISIBLE);
				break;

			case R.id.iv_shanzixuan: // 点击删除自选
				fl_fragmen.setVisibility(View.GONE);
				String typeString2 = "0";
				if (StockBasic.isLogin(this)) {
					typeString2 = "1";
				}

				// Removes the row by name and type; when logged in the remaining rows are uploaded
				// in full, so removing the last one uploads an empty data array.
				MyBasic.DeleteSousu(myRealTime2.getName(), typeString2);
				if (StockBasic.isLogin(
						getApplicationContext())) { // 删除
					List<ZiXuanData> list = DataSupport
							.where("type = ?", "1")
							.order("Datatime desc")
							.find(ZiXuanData.class);
					postAsyncListNewsModelsRequest(UserController
							.getBDUserInfo(getApplicationContext())
							.getUser_Id()
							+ "", "4096", list);
				}
				BasicUtils.MyToast(getApplicationContext(),
						R.layout.shanzixuan_layout);
				iv_zixuan.setVisibility(View.VISIBLE);
				iv_shanzixuan.setVisibility(View.GONE);
				break;
			case R.id.tv_cancel:// 滚轮取消
				fl_fragmen.setVisibility(View.GONE);
				// tv_cancel toggles the wheel popup: it closes it when open and otherwise shows it
				// below the cancel button.
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
				} else {
					pop_wheelview.showAsDropDown(v);
				}
				break;
			case R.id.tv_sure:// 滚轮确定
				// If the wheel has not reported a selection yet, confirming applies nothing and
				// only closes the popup.
				if(name_stockString != null && !name_stockString.equals("") && !name_stockString.equals("null")){
					selectKlinePara(name_stockString);
				}
				fl_fragmen.setVisibility(View.GONE);
				pop_wheelview.dismiss();
				break;
			}
		}
	}

	public void SetTopValues() {
		// Name and code are written even when the price block below is skipped.
		tv_top_name.setText(myRealTime2.getName() + "");
		tv_code.setText(myRealTime2.getCode() + "");
		AboutController.getNightModle(this);
		// 21504、22272 以三位小数显示
		if (!"21504".equals(code_type + "")
				&& !"22272".equals(code_type + "")) {
			// The price block runs only when the latest price is non-zero; a zero price leaves the
			// previous texts and colours in place.
			if (myRealTime2 != null && myRealTime2.getM_lNewPrice().doubleValue() != 0
					&& myRealTime2.getM_lNewPrice() != null
					&& !"".equals(myRealTime2.getM_lNewPrice())) {
				// The previous close is read by turning it into text and parsing it back to a
				// double.
				double closevalue = Double.parseDouble(myRealTime2
						.getM_lPreClose1() + "");
				tv_zuoshou.setText(DoubleUtil.getDoubleToString(closevalue) + "");
				double newvalues = myRealTime2.getM_lNewPrice();
				tv_newValues.setText(DoubleUtil.getDoubleToString(newvalues) + "");

				// Change and percent change are measured against the previous close: a close of 10
				// and a latest price of 10.5 give 0.5 and 5 percent, shown with a plus sign in
				// text_background9; a fall uses text_background10, no change text_background8.
				double zhangdie = (newvalues - closevalue);
				// The percent is rounded by getDoubleToString, parsed back to a double and
				// formatted again for display.
				double zhangdiefu = Double.parseDouble(DoubleUtil
						.getDoubleToString(
								((newvalues - closevalue) / closevalue) * 100)
						+ "");
				if (zhangdie > 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background9));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background9));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background9));
					tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(zhangdie));
					tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");
				} else if (zhangdie < 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie) + "");
					tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "" + "%");
				} else if (zhangdie == 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie) + "");
					tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "" + "%");
				}
				tv_kaipan.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen()
						.doubleValue())
						+ "");
				maxvalues.setText(DoubleUtil.getDoubleToString(myRealTime2
						.getM_lMaxPrice().doubleValue())
						+ "");
				tv_minvalues.setText(DoubleUtil.getDoubleToString(myRealTime2
						.getM_lMinPrice().doubleValue())
						+ "");

				tv_mairujia.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lBuyPrice()) + "");
				tv_maichujia.setText(DoubleUtil.getDoubleToString(myRealTime2
						.getM_lSellPrice()) + "");

				// Range percent is (high - low) / previous close * 100; a high of 10.8, a low of
				// 9.9 and a close of 10 give about 9.
				double zhenfu = ((myRealTime2.getM_lMaxPrice().doubleValue() - myRealTime2
						.getM_lMinPrice().doubleValue())
						/ closevalue * 100);
				tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "" + "%");
			}
		} else {
			// Same calculations for the three-decimal code types, using getDoubleToStringThree for
			// prices while the percents still use getDoubleToString.
			if (myRealTime2 != null && myRealTime2.getM_lNewPrice().doubleValue() != 0
					&& myRealTime2.getM_lNewPrice() != null
					&& !"".equals(myRealTime2.getM_lNewPrice())) {
				double closevalue = Double.parseDouble(myRealTime2
						.getM_lPreClose1() + "");
				tv_zuoshou.setText(DoubleUtil
						.getDoubleToStringThree(closevalue)
						+ "");
				double newvalues = myRealTime2.getM_lNewPrice();
				tv_newValues.setText(DoubleUtil
						.getDoubleToStringThree(newvalues) + "");
				double zhangdie = newvalues - closevalue;
				tv_zhangdie.setText(DoubleUtil
						.getDoubleToStringThree(zhangdie) + "");
				double zhangdiefu = Double.parseDouble(DoubleUtil
						.getDoubleToString(((newvalues - closevalue)
								/ closevalue * 100)));
				if (zhangdie > 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background9));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background9));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background9));

					tv_zhangdie.setText("+"
							+ DoubleUtil.getDoubleToStringThree(zhangdie));
					tv_zhangdiefu.setText("+"
							+ DoubleUtil.getDoubleToString(zhangdiefu) + "%");
				} else if (zhangdie < 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background10));
					tv_zhangdie
					.setText(DoubleUtil.getDoubleToStringThree(zhangdie) + "");
					tv_zhangdiefu.setText(DoubleUtil
							.getDoubleToString(zhangdiefu)
							+ "" + "%");
				} else if (zhangdie == 0) {
					tv_newValues.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdie.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdiefu.setTextColor(getResources().getColor(
							R.color.text_background8));
					tv_zhangdie
					.setText(DoubleUtil.getDoubleToStringThree(zhangdie) + "");
					tv_zhangdiefu.setText(DoubleUtil
							.getDoubleToString(zhangdiefu)
							+ "" + "%");
				}
				tv_kaipan.setText(DoubleUtil
						.getDoubleToStringThree(myRealTime2.getM_lOpen()
								.doubleValue())
								+ "");
				maxvalues.setText(DoubleUtil
						.getDoubleToStringThree(myRealTime2.getM_lMaxPrice()
								.doubleValue())
								+ "");
				tv_minvalues.setText(DoubleUtil
						.getDoubleToStringThree(myRealTime2.getM_lMinPrice()
								.doubleValue())
								+ "");

				// A zero buy or sell price is not written here, so that field keeps its previous
				// text.
				if (myRealTime2.getM_lBuyPrice() != 0) {
					tv_mairujia
					.setText(DoubleUtil.getDoubleToStringThree(myRealTime2
							.getM_lBuyPrice())
							+ "");
				}
				if (myRealTime2.getM_lSellPrice() != 0) {
					tv_maichujia.setText(DoubleUtil
							.getDoubleToStringThree(myRealTime2
									.getM_lSellPrice())
									+ "");
				}

				double zhenfu = ((myRealTime2.getM_lMaxPrice().doubleValue() - myRealTime2
						.getM_lMinPrice().doubleValue())
						/ closevalue * 100);
				tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + ""
						+ "%");
			}
		}
	}

	// 初始化控件
	private void initview() {
		view_line_zixuan = (View) findViewById(R.id.view_line_zixuan);
		ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
		iv_imager = (ImageView) findViewById(R.id.iv_imager);

		ll_dazong_zhongbu = (LinearLayout) findViewById(R.id.ll_dazong_zhongbu);
		tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi);
		tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi);
		tv_zuigao_wenzi = (TextView) findViewById(R.id.tv_zuigao_wenzi);
		tv_zuidi_wenzi = (TextView) findViewById(R.id.tv_zuidi_wenzi);
		tv_maijia_wenzi = (TextView) findViewById(R.id.tv_maijia_wenzi);
		tv_mai_4_wenzi = (TextView) findViewById(R.id.tv_mai_4_wenzi);
		tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi);
		view_line = findViewById(R.id.view_line);

		ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		bt_caijingrili = (Button) findViewById(R.id.bt_caijingrili);
		ll_caijingrili_backLayout = (LinearLayout) findViewById(R.id.ll_caijingrili_back);

		ll_shili = (LinearLayout) findViewById(R.id.ll_shili);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		ll_caijingrili_back = (View) findViewById(R.id.ll_caijingrili_back_line);

		main = (RelativeLayout) findViewById(R.id.main);
		mNewsViewPager = (AutoScrollViewPager) findViewById(R.id.adViewPager);

		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);

		// The five chart tabs and the minute selector are all handled by onClick.
		tv_fenshi.setOnClickListener(this);
		tv_wuri.setOnClickListener(this);
		tv_rik.setOnClickListener(this);
		tv_zhouk.setOnClickListener(this);
		tv_yuek.setOnClickListener(this);
		huodong_fenzhong.setOnClickListener(this);

		fenshi_line = findViewById(R.id.fenshi_line);
		wuri_line = findViewById(R.id.wuri_line);   
		rik_line = findViewById(R.id.rik_line);
		zhouk_line = findViewById(R.id.zhouk_line);
		yuek_line = findViewById(R.id.yuek_line);
		fenzhong_line = findViewById(R.id.fenzhong_line);

		tv_top_name = (TextView) findViewById(R.id.tv_top_name);

		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		tv_code = (TextView) findViewById(R.id.tv_code);
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);

		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);
		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		no_calendar_data = (TextView) findViewById(R.id.no_calendar_data);
		ll_caijingrili = (LinearLayout) findViewById(R.id.ll_caijingrili);
		// findMyView finds the header value fields that SetTopValues and IsNightorHei write.
		findMyView();

	}

	private void findMyView() {
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
		maxvalues = (TextView) findViewById(R.id.maxvalues);
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);
		tv_mairujia = (TextView) findViewById(R.id.tv_mairujia);
		tv_maichujia = (TextView) findViewById(R.id.tv_maichujia);
		tv_zhenfu = (TextView) findViewById(R.id.tv_zhenfu);
	}

	/** 为弹出窗口实现监听类 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_quxian_photo:
				// The cancel item only hides the overlay and closes the popup.
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			case R.id.tv_5fen:// 5分钟
				// Each minute item sets MyViewBiaoshi to 5 through 9, requests its history,
				// switches klinesview to the matching period, labels the selector, closes the
				// popup and shows the overlay only if that period has no data yet.
				MyViewBiaoshi = 5;
				getHistory((short) 48, (short)200, (short) 1, "e");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KLinePeriod.PERIOD_MIN_5, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_5) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen:
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short)600, (short) 3, "f");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KLinePeriod.PERIOD_MIN_15, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_15) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short)1200, (short) 6, "g");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KLinePeriod.PERIOD_MIN_30, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_30) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short)2400, (short) 12, "h");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KLinePeriod.PERIOD_MIN_60, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_60) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_120fen:
				MyViewBiaoshi = 9;
				getHistory((short) 48, (short)4800, (short) 24, "i");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KLinePeriod.PERIOD_HOUR_2, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_HOUR_2) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	// 在拖动滚轮初始化
	private void initwheelview() {
		// Built only once; later calls reuse the same popup and wheel along with their listeners.
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(
					R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			// The wheel lists PLANETS with offset 1 and starts on index 0.
			wv.setOffset(1);
			wv.setItems(Arrays.asList(PLANETS));
			wv.setSeletion(0);
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// Records the chosen index and name; tv_sure later passes the name to
					// selectKlinePara.
					m_selectedIndex = selectedIndex;
					name_stockString = item;
				}
			});

			tv_cancel = (TextView) view_wheelview.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view_wheelview.findViewById(R.id.tv_sure);
			// Both popup buttons are handled by the activity's onClick, in the tv_cancel and
			// tv_sure cases.
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			pop_wheelview.setOutsideTouchable(true);
		}
	}

	// 显示滚轮
	@Override
	public void showPopo() {
		// Toggles the wheel popup, showing it at the bottom of the window and anchored on
		// huodong_fenzhong.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	// 滚轮数组
	private static final String[] PLANETS = new String[] { "MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI"};

	// 点击自选切换图标
	private void initmy() {
		// Shows the remove icon when this name and code are in the watchlist for the current login
		// type, and the add icon otherwise; myRealTime2 must be non-null, which onResume checks.
		String typeString = "0";
		if (StockBasic.isLogin(this)) {
			typeString = "1";
		}
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(),
				myRealTime2.getCode(), typeString);
		if (isadd) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}

	public void postAsyncListNewsModelsRequest(String uid, String type,
			List<ZiXuanData> list) {
		JSONObject jsonObject = new JSONObject();// 在最外层创建一个JSONObject对象
		try {
			// Body shape is uid, type and a data array holding one codetype and code object per
			// row, in list order.
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject object2 = new JSONObject();
				// The stored short code type is turned into its text form by M_codeTypeUtils.
				String codestring = M_codeTypeUtils.codeTypeShortToString(list.get(i)
						.getStock_codetype());
				object2.put("codetype", codestring);
				object2.put("code", list.get(i).getStock_code());
				jsonArray.put(object2);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put threw, the body holds only the fields added before the exception.
		String jsonString = jsonObject.toString();
		// Base64.DEFAULT wraps its output with line breaks; trim drops only the trailing one, and
		// the text then passes through removeAllSpace before being added as the request parameter.
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();

		TigerJsonRequest request = new TigerJsonRequest(
				"http://api.example:8081/early.dll?command=6");
		// 1 给示例添加请求参数
		request.addParam(Okhttouitl.removeAllSpace(enToStr))
		// 2 为示例设置请求回调
		.setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				// A successful reply is only logged, and nothing on screen changes.
				Log.i("Test","===33======---" + result);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				// A failure only shows a toast; the local watchlist change made before the upload
				// is kept.
				Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
		});
		// 3 请求执行
		TigerOkHttp.postJsonAsync(request);
	}

	private void IsNightorHei() {
		// Night mode picks the dark colours and icons, and the else branch applies the light set
		// to the header, labels, values, tabs and chart backgrounds.
		boolean night = AboutController.getNightModle(this);
		if (night) {

			ll_dazong_top.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(
					R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);

			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_2));
			view_line_zixuan.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_1));
			tv_jinkai_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_maijia_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_mai_4_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(
					R.color.dazong_bai_name));

			main.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));// background
			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou
			.setTextColor(getResources().getColor(R.color.zixuan_bai));
			maxvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalues.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_mairujia.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maichujia.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));

			view_line.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));

			ll_fenshi_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			// The loading animation of progressbar is swapped per theme as well.
			progressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading_frame_hangqingneiye));
			no_calendar_data.setTextColor(getResources().getColor(
					R.color.dazong_bai_caijing_text));

			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			wuri_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			rik_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			zhouk_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			yuek_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			fenzhong_line.setBackgroundColor(getResources().getColor(
					R.color.color_dazong));
			tv_wuri.setTextColor(getResources().getColor(
					R.color.dazong_bai_fenshi_back));
			tv_rik.setTextColor(getResources().getColor(
					R.color.dazong_bai_fenshi_back));
			tv_zhouk.setTextColor(getResources().getColor(
					R.color.dazong_bai_fenshi_back));
			tv_yuek.setTextColor(getResources().getColor(
					R.color.dazong_bai_fenshi_back));
			huodong_fenzhong.setTextColor(getResources().getColor(
					R.color.dazong_bai_fenshi_back));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));

			bt_caijingrili.setTextColor(getResources()
					.getColor(R.color.zixuan_bai));
			ll_caijingrili_backLayout.setBackgroundColor(getResources()
					.getColor(R.color.zixuan_hei));
			bt_caijingrili.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei
					));

			ll_shili.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			mNewsViewPager.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			rl_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei_bianji));

			dt_wuri_timesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));

			ll_caijingrili_back
			.setBackgroundColor(getResources()
					.getColor(R.color.color_dazong));

			// The watchlist add and remove icons also come in night and day versions, chosen here.
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);

		} else {
			view_line_zixuan
			.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
			ll_dazong_top.setBackgroundColor(getResources().getColor(
					R.color.market_rb_textcolor_day));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(
					R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources()
					.getColor(R.color.dazong_bai_code));
			iv_imager.setImageResource(R.drawable.sousu_bai);

			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai));
			main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			tv_jinkai_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_maijia_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_mai_4_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));

			tv_kaipan.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			tv_zuoshou.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			maxvalues.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			tv_minvalues.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			tv_mairujia.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			tv_maichujia.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));
			tv_zhenfu.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai));

			view_line.setBackgroundColor(getResources().getColor(
					R.color.tv_zixuan_mingcheng_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai_bianji));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			no_calendar_data.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));

			tv_fenshi.setTextColor(getResources().getColor(
					R.color.zixuan_back_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(
					R.color.zixuan_back_bai)); 
			wuri_line.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_back_bai)); 
			rik_line.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_back_bai)); 
			zhouk_line.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_back_bai)); 
			yuek_line.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_back_bai)); 
			fenzhong_line.setBackgroundColor(getResources().getColor(
					R.color.zixuan_back_bai)); 
			progressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading_frame_hangqingneiye_bai)); 
			tv_wuri.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_ming_bai)); 
			tv_rik.setTextColor(getResources().getColor( 
					R.color.tv_zixuan_zuo_ming_bai)); 
			tv_zhouk.setTextColor(getResources().getColor( 
					R.color.tv_zixuan_zuo_ming_bai)); 
			tv_yuek.setTextColor(getResources().getColor( 
					R.color.tv_zixuan_zuo_ming_bai)); 
			huodong_fenzhong.setTextColor(getResources().getColor( 
					R.color.tv_zixuan_zuo_ming_bai)); 
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai_bianji)); 

			fenshi_view.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 

			bt_caijingrili.setTextColor(getResources().getColor( 
					R.color.zixuan_back_bai)); 
			ll_caijingrili_backLayout.setBackgroundColor(getResources()
					.getColor(R.color.zixuan_bai)); 
			bt_caijingrili.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai
					));

			ll_shili.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 
			mNewsViewPager.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 
			rl_back.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 

			ll_zixuan_back.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 
			dt_wuri_timesview.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 
			klinesview.setBackgroundColor(getResources().getColor( 
					R.color.zixuan_bai)); 

			ll_caijingrili_back
			.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day)); 
		}
	}  
}
