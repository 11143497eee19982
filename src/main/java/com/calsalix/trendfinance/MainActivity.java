/*
 * Main screen that hosts five fragment tabs in a FragmentTabHost and starts the app's first
 * network loads. onCreate records the screen size and news font size, resets the autorefresh
 * flags, and requests video, flash and article lists plus an update check. Each request carries a
 * message code, and its reply comes back to handler, which caches the JSON or shows an update
 * dialog. When the stored download flag is "wancheng", or an EventBus download event arrives, four
 * stock code maps are loaded from the LitePal database on background threads. Back exits only on a
 * second press within two seconds, and onDestroy unregisters from EventBus, stops the service and
 * cancels a pending update dialog.
 */
package com.calsalix.trendfinance;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CalendarController;
import com.calsalix.trendfinance.controller.FlashController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.controller.VideoController;
import com.calsalix.trendfinance.entity.about.UpdateVersionBean;
import com.calsalix.trendfinance.entity.about.Version;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.SystemBarTintManager;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.okhttp.OkHttpUtils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.about.AboutFragment;
import com.calsalix.trendfinance.view.customerView.myDialog.UpdateVersionDialog;
import com.calsalix.trendfinance.view.live.LiveFragment;
import com.calsalix.trendfinance.view.marke.PortfolioFragment;
import com.calsalix.trendfinance.view.news.NewsFragment;
import com.calsalix.trendfinance.view.video.VideoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

@SuppressLint("NewApi")
@SuppressWarnings({ "rawtypes", "deprecation" })
public class MainActivity extends FragmentActivity {

	// cla, tabtag, tabtext and tabtextTop are parallel arrays indexed by tab position. initView
	// loops to tabtext.length, so every array needs at least that many entries.
	public static  Class cla[]={NewsFragment.class,VideoFragment.class,LiveFragment.class,PortfolioFragment.class,AboutFragment.class};
	private String tabtag[]={ "market","video", "flash", "calendar","about"};
	private String tabtext[]={"资讯","视频","直播","行情","个人"};
	private String tabtextTop[]={"News","Video","Live","Markets","Me"};
	public FragmentTabHost ftabhost;
	// mView, mTextView and tv_text_top are reassigned by each getTabView call, so after initView
	// they refer to the last tab's views.
	private View mView;
	private TextView mTextView,tv_text_top;
	private LayoutInflater inflater;
	private View bottom_line;
	private int screenWidth, screenHeight;
	private Version app_version;
	// Guards message 5 so the stock maps load at most once by that path; onInitStock reloads
	// without checking it.
	protected boolean fristOponAPP = true;
	UpdateVersionDialog updateVersionDialog;
	// Holds the delayed Runnable that shows the update dialog; onDestroy clears it.
	private Handler updateDialogHandler = new Handler();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		// junit's Assert throws AssertionFailedError when the two lengths differ, which stops
		// onCreate here.
		Assert.assertEquals(tabtag.length, tabtext.length);
		// Registered before any request starts, so onInitStock can receive download events;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		initFlag();
	    dothing();
	    // The trailing 6 is the reply's message code, and case 6 only logs the result.
	    NewsController.GetArticalList("1", OkHttpUtils.local2UTC(), "1", "6", handler, 6);
	    // Posting message 5 only queues it, so the stock maps start loading after onCreate
	    // returns.
	    isFinishDownInitData();//判断是否初始化数据也都完成
	    getAPPVersionNo();
		String myinfo = AboutController.getAppinfo(this, "UMENG_APPKEY");
        Log.i("devtag", "2016.08.10--->"+myinfo.toString());
	}


	public void isFinishDownInitData() {
		if ("wancheng".equals(BasicUtils.getBiaoshi(this).trim())) {
			try {
				handler.sendEmptyMessage(5);
			} catch (Exception e) {
			}
		}
	}
	private void getAPPVersionNo() {
		// Without a connection no request is sent, so no message 4 arrives and no update dialog
		// appears.
		if (NetworkUtil.isNetworkConnected(this)) {
			AboutController.getUpdateVersionBean(handler, 4);
		}
	}
	
	/**
	 * 初始化flag
	 */
	private void initFlag() {
		// Resets all thirteen keys, "1button" through "13button", in the "autorefresh" file to 1
		// on every creation.
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "1button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "2button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "3button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "4button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "5button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "6button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "7button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "8button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "9button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "10button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "11button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "12button", 1);
		SharedPreferencesUtils.putValue(getApplicationContext(), "autorefresh", "13button", 1);
	}
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Night mode tints the status bar black, otherwise red. Below API 19 nothing is changed,
		// because the translucent status flag exists only from KitKat.
		if(AboutController.getNightModle(MainActivity.this)){
			if (Build.VERSION.SDK_INT < 19) {
			} else {// android KitKat (4.4.x)
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);// 通知栏所需颜色
				tintManager
						.setStatusBarTintResource(R.color.black_news_top_title_bg);
			}
		}else{
			if (Build.VERSION.SDK_INT < 19) {
			} else {// android KitKat (4.4.x)
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);// 通知栏所需颜色
				tintManager
						.setStatusBarTintResource(R.color.red_news_top_title_bg);
			}
		}
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit and keeps the other window flags;
		// setAttributes applies the change.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		// Order matters: the calendar flag and EventBus go first and super.onDestroy last.
		// Removing callbacks keeps the 60-second dialog Runnable from running on a destroyed
		// activity.
		CalendarController.setCalendarFlag(this, "friday");
		EventBus.getDefault().unregister(this);
		Intent intent = new Intent(ConstUtils.SERVICE);
		intent.setPackage(getPackageName());// 5.0 起服务的 Intent 须指明应用
		stopService(intent);
		// A null token removes every pending callback and message on this handler.
		updateDialogHandler.removeCallbacksAndMessages(null);
		if (updateVersionDialog != null) {
			updateVersionDialog.dismiss();// 销毁
		}
		super.onDestroy();
	}

	private void dothing() {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Both sizes are in pixels and are stored under "screen" for other screens to read.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "screen","screenWidth", screenWidth);
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "screen","screenHeight", screenHeight);
		// Both limits must hold: 480x854 or 480x800 gives 14, while 540x854 or 720x1280 gives 16.
		if(screenWidth<=480&&screenHeight<=854){
			NewsController.setNewsListFontSize(this,14);
		}else{
			NewsController.setNewsListFontSize(this,16);
		}
		String format="yyyy/MM/dd HH:mm:ss";
		String dateStringNow_yMdHms = WhatDayUtil.getDate(format);
		// Video list request with page 1, size 10 and the current time as both bounds; the
		// trailing 1 routes the reply to case 1.
		VideoController.getVideoList(1,10,dateStringNow_yMdHms,dateStringNow_yMdHms,8,handler,1);
		String date="yyyy-MM-dd HH:mm:ss";
		String time=WhatDayUtil.getDate(date);
		// Flash list request for 20 items, using a dash-separated date format unlike the video
		// call; the reply comes back as message 2.
		FlashController.getList(time, 20, "", handler,2);
	}
	// 初始化界面
	public void initView() {
		bottom_line = findViewById(R.id.bottom_line);
		// setline runs first so the bottom divider matches the current day or night mode.
		setline();
		inflater = LayoutInflater.from(this);
		ftabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		setBottomTab();
		// setup must come before addTab; fragments are placed in realtabcontent.
		ftabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		ftabhost.getTabWidget().setDividerDrawable(null);
		// Each tab gets tag tabtag[i], a custom indicator and fragment class cla[i] with no
		// arguments. FragmentTabHost creates the fragment when its tab is first selected.
		for (int i = 0; i < tabtext.length; i++) {
			View view = getTabView(i);
			ftabhost.addTab(ftabhost.newTabSpec(tabtag[i]).setIndicator(view),
					cla[i], null);
		}
	}

	private View getTabView(int id) {
		// Inflating with a null root gives a fresh detached view for each tab.
		mView = inflater.inflate(R.layout.activity_tabview, null);
		mTextView = (TextView) mView.findViewById(R.id.tvtext);
		tv_text_top = (TextView) mView.findViewById(R.id.tv_text_top);
		// The English label goes in tvtext at 10sp and the Chinese label in tv_text_top at 14sp.
		mTextView.setText(tabtextTop[id]);
		mTextView.setTextSize(10.0F);
		tv_text_top.setText(tabtext[id]); 
		tv_text_top.setTextSize(14.0F);
		return mView;
	}

	public void setline() {
		if(AboutController.getNightModle(MainActivity.this)){
			bottom_line.setBackgroundColor(this.getResources().getColor(R.color.news_text_line_night)); 
		}else{
			bottom_line.setBackgroundColor(this.getResources().getColor(R.color.white_news_bottom_line)); 
		}
	}

	// Static, so all instances share the same state; a timer thread resets it.
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to exitBy2Click. super.onKeyDown is never called, and false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private void exitBy2Click() {
		Timer tExit = null;
		// Example: a press at t=0 sets the flag, shows the toast and schedules a reset at 2000 ms.
		// A second press at 1500 ms finishes the activity, while one at 2500 ms shows the toast
		// again.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			finish();
		}
	}
	public void setBottomTab() {
		if (AboutController.getNightModle(MainActivity.this)) {
			ftabhost.setBackgroundColor(this.getResources().getColor(R.color.night_main_frag_title_bg)); 
		}else{
			ftabhost.setBackgroundColor(this.getResources().getColor(R.color.gray_news_more_bg_select)); 
		}
	}
	// Repeats the tint logic in onResume so the status bar colour can be reapplied without a
	// resume.
	public void setTopColor(){
		if (AboutController.getNightModle(MainActivity.this)) {
			if (Build.VERSION.SDK_INT < 19) {
			} else {// android KitKat (4.4.x)
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);// 通知栏所需颜色
				tintManager
						.setStatusBarTintResource(R.color.black_news_top_title_bg);
			}
		}else{
			if (Build.VERSION.SDK_INT < 19) {
			} else {// android KitKat (4.4.x)
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						MainActivity.this);
				tintManager.setStatusBarTintEnabled(true);// 通知栏所需颜色
				tintManager
						.setStatusBarTintResource(R.color.red_news_top_title_bg);
			}
		}
	}
	// Exposes the same handler, so messages posted with these codes go through the same switch.
	public Handler getHandler() {
		return handler;
	}
	// Message codes match the trailing number given to each request: 1 stores the reply under
	// "newsListData" key "57" (VideoFragment's), 2 stores the flash JSON where the flash list reads
	// it, 4 runs the update check, 5 loads the stock maps once, and 6 only logs.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = null;
			UpdateVersionBean version = null;
			switch (msg.what) {
			case 1:
				result = msg.obj.toString();
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", "57",
						result);
				break;
			// Integer.parseInt throws NumberFormatException if the server code is not numeric.
			case 4:
				result = msg.obj.toString();
				version = JsonUtil.getUpdateVersionBean(result);
				if (version != null) {
					if (version.getVersionCode() != null
							&& !"".equals(version.getVersionCode())) {
						int code = Integer.parseInt(version.getVersionCode());
						// If notices are on and the server code is above the installed one, the
						// dialog is built now and shown after 60000 ms. Otherwise the code is
						// compared with the stored "newVersionCode". Example: installed 5, server
						// 7, noMoreNotice "true", stored "6": since 7 > 6, notices are turned back
						// on and the dialog shows at once; with stored "7" nothing happens.
						if(SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "notice", "noMoreNotice", "false").equals("false")){
							if (code > AboutController
									.getAppVersionCode(MainActivity.this)) {
								String oldVersionName = AboutController
										.getAppVersionName(MainActivity.this);
								updateVersionDialog = new UpdateVersionDialog(
										MainActivity.this,
										R.style.song_option_dialog,
										version.getVersionName(), oldVersionName,
										version.getVersionContent(),
										version.getVersionCode());
						        updateDialogHandler.postDelayed(new Runnable(){
						            public void run() {
						             //execute the task
						    		try {
										// Showing can fail, so the exception is only printed.
										updateVersionDialog.show();

									} catch (Exception e) {
										e.printStackTrace();
									}
						            }
						         }, 60000L);
						}

						}else{
							String vname = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "notice", "newVersionCode", "0");
							int vcode = Integer.parseInt(vname );
							if (code > vcode) {
								SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "notice", "noMoreNotice", "false");
								String oldVersionName = AboutController
										.getAppVersionName(MainActivity.this);
								updateVersionDialog =new UpdateVersionDialog(
										MainActivity.this,
										R.style.song_option_dialog,
										version.getVersionName(),
										oldVersionName,
										version.getVersionContent(),
										version.getVersionCode());
								updateVersionDialog.show();
							}
						}
					}
				}
				break;
			case 5:
				// Cleared before loading, so a repeated message 5 does not start the four threads
				// again.
				if (MainActivity.this.fristOponAPP) {
					MainActivity.this.fristOponAPP = false;
					initStockData2Memory();
				}
				break;
			case 2:
				result = msg.obj.toString();
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "flash_json", "flash_json", result);
				break;
			case 6:
				result = msg.obj.toString();
				Log.i("test", "result="+result);
				break;
			default:
				break;
			}
		}
	};

	// Loads every AllData row whose stock_codetype contains codetype (SQL LIKE "%codetype%"). It
	// then clears the shared map and fills it keyed by stock code. When two rows share a code the
	// later one wins, and with no rows the map ends empty.
	class CodeMapThread extends Thread {
		Context context;
		Map<String, AllData> codeMap;
		String codetype;

		public CodeMapThread(Context context, Map<String, AllData> codeMap, String codetype) {
			this.context = context;
			this.codeMap = codeMap;
			this.codetype = codetype;
		}

		public void run() {

			List<AllData> findAll = DataSupport.where("stock_codetype  like ?", "%" + codetype + "%").find(AllData.class);
			codeMap.clear();
			for (int i = 0; i < findAll.size(); i++) {
				AllData allData = findAll.get(i);
				codeMap.put(allData.getStock_code(), allData);
			}
		}
	}

	// One map per codetype, filled in place by CodeMapThread, so references already handed out by
	// the getters see the new contents.
	private Map<String, AllData> codeMap4ZXP = new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4CYB = new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4SHA = new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4SZA = new HashMap<String, AllData>();

	// The setters replace the reference; threads already started keep filling the map they were
	// given.
	public void setCodeMap4ZXP(Map<String, AllData> codeMap) {
		this.codeMap4ZXP = codeMap;
	}

	public Map<String, AllData> getCodeMap4ZXP() {
		return codeMap4ZXP;
	}

	public void setCodeMap4CYB(Map<String, AllData> codeMap) {
		this.codeMap4CYB = codeMap;
	}

	public Map<String, AllData> getCodeMap4CYB() {
		return codeMap4CYB;
	}

	public Map<String, AllData> getCodeMap4SHA() {
		return codeMap4SHA;
	}

	public void setCodeMap4SHA(Map<String, AllData> codeMap4SHA) {
		this.codeMap4SHA = codeMap4SHA;
	}

	public Map<String, AllData> getCodeMap4SZA() {
		return codeMap4SZA;
	}

	public void setCodeMap4SZA(Map<String, AllData> codeMap4SZA) {
		this.codeMap4SZA = codeMap4SZA;
	}

	// Starts four threads in parallel and returns without waiting, so the maps fill in some time
	// after this call.
	public void initStockData2Memory() {
		CodeMapThread codeMap4ZXPThread = new CodeMapThread(this, codeMap4ZXP, "4614");
		CodeMapThread codeMap4CYBThread = new CodeMapThread(this, codeMap4CYB, "4619");
		CodeMapThread codeMap4SHAThread = new CodeMapThread(this, codeMap4SHA, "4353");
		CodeMapThread codeMap4SZAThread = new CodeMapThread(this, codeMap4SZA, "4609");
		codeMap4ZXPThread.start();
		codeMap4CYBThread.start();
		codeMap4SHAThread.start();
		codeMap4SZAThread.start();

	}

	// Runs on the main thread. Only type 0x0011 with message DOWNLOAD_SUCCESSFUL_STOCK reloads the
	// maps, regardless of fristOponAPP.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(final MessageDownload event) {
		switch (event.m_nType) {
		case 0x0011:
			Log.i("test", "303==:initStock!0x0011!");
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				Log.i("test", "303==2:initStock!");
				initStockData2Memory();
			}
			break;
		default:
			break;
		}

	}

}
