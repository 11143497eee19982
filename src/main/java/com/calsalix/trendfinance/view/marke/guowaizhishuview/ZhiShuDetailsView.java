/*
 * Shows the detail screen for one index: a header with latest price, change, change percent, open,
 * previous close, high, low and range, above a chart area that switches between intraday,
 * five-day, day, week and month K-lines and minute K-lines. onCreate registers a local broadcast
 * receiver and this activity on EventBus, reads the intent, binds and themes the views, then
 * requests intraday data and repeats that request once after one second if no intraday reply has
 * come. Replies arrive through the EventBus subscribers on the main thread; they copy fresh quote
 * fields into myRealTime2, redraw the header and pass chart data to base-class setters, while
 * history replies go through the Handler as message 1. MyViewBiaoshi records which chart is
 * showing (0 intraday up to 9 for 120 minutes), and the periodic refresh uses it to choose what to
 * request again. The add and remove buttons write ZiXuanData rows through LitePal and, when logged
 * in, post the whole logged-in watchlist to a server.
 */
package com.calsalix.trendfinance.view.marke.guowaizhishuview;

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
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.market.kxianentity.KCharEntity;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.DetailsUtils;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;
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

/**
 * @描述：指数详情页面
 */
public class ZhiShuDetailsView extends BaseDetailsView implements OnClickListener{
	private LinearLayout ll_dazong_top;//头部
	private LinearLayout ll_xiabu_lay;//底部
	private ImageView iv_fanhui_shezhi;//返回
	private ImageView iv_imager;//搜索
	private LinearLayout ll_dazong_zhongbu;//中部
	private TextView tv_jinkai_wenzi;
	private TextView tv_zuoshou_wenzi;
	private TextView tv_zhenfu_wenzi;
	private TextView tv_zuigao_wenzi;
	private TextView tv_zuidi_wenzi;
	private View view_line;//第一根线
	private View view_line_zixuan;//第一根线
	private LinearLayout ll_fenshi_back;//btm
	private ImageView iv_xiahuastock_bai;//下拉三角
	private LinearLayout ll_zixuan_back;//k线btm下面的
	private RelativeLayout main;
	private KCharEntity kCharEntity;
	private TextView tv_top_name;
	private TextView tv_code;
	private TextView zhenfu;
	private TextView tv_maxvalue;
	private TextView tv_minvalues;
	private ProgressBar progressbar;
	private LinearLayout ll_fanhui;
	private LinearLayout ll_serch;
	private Intent myIntent;
	/**
	 * Period letter of the latest history reply, overwritten in onEventHistoryThread before that
	 * reply is queued to the handler.
	 */
	private String type;
	private int m_position;
	/**
	 * Indicator name last reported by the wheel's onSelected; it stays null until the wheel
	 * reports a selection, and the sure button only switches the indicator when it holds a real
	 * name.
	 */
	private String name_stockString;
	private int m_selectedIndex;//选中的
    /**
     * Built once by initwheelview and then reused; its cancel and sure buttons send their clicks
     * to this activity's onClick.
     */
    private PopupWindow pop_wheelview;
    private WheelView wv;
    private View view_wheelview;
    private TextView tv_cancel;
    private TextView tv_sure;
    /**
     * A new instance is made each time the minute button is pressed, so itemsOnClick always
     * dismisses the most recently shown one.
     */
    private SelectKlineTimePopupWindow selectPicPopupWindow;
    private ImageView iv_zixuan;
    private ImageView iv_shanzixuan;
	/**
	 * Indicator names listed in the wheel; the chosen string is passed unchanged to
	 * selectKlinePara.
	 */
	private static final String[] PLANETS = new String[] { "MACD", "BOLL", "KDJ",
		"RSI", "BIAS", "CCI"};
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	private boolean isMore=false;
	public int m_lBeginPosition=0;
	/**
	 * Watchlist rows are tagged "0" when logged out and "1" when logged in. initmy sets it back to
	 * "0" when logged out.
	 */
	private String type_index="0";
	/**
	 * True until the first intraday reply (type 0x0301) arrives; the one-second check in onCreate
	 * reads it to decide whether to ask again.
	 */
	private boolean isDataCome=true;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The manager has to exist before initBoradCaset registers the receiver, and onDestroy
		// unregisters through this same instance.
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		//初始化广播接收者
		initBoradCaset();
		AppManager.getInstance().addActivity(this);
		// Android only accepts window features before content is set, so this has to stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newzhishudetails);
		// Registration comes before any request is sent below, so the replies to those first
		// requests reach the subscribers.
		EventBus.getDefault().register(ZhiShuDetailsView.this);
		getMyIntent();
		initBaseView();
		// initview fills the fields that IsNightorHei colors, so the theme can only be applied
		// after it.
		initview();
		IsNightorHei();
		// Without a quote object nothing is requested here, and the header stays empty until a
		// push supplies data.
		if(myRealTime2!=null){
			getVlaue(myRealTime2);
			//分时刷新
			getFenShi(code_type,code);
		}
		
		//一秒后仍未收到分时数据则再请求一次
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The check runs once, one second after creation; if an intraday reply has already
				// cleared the flag, no second request is made.
				if(isDataCome){
					getVlaue(myRealTime2);
					//分时刷新
					getFenShi(code_type,code);
				}
				
			}
		}, 1000);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initmy reads the quote's name and code, so the watchlist buttons are only updated when a
		// quote was passed in.
		if(myRealTime2!=null){
			initmy();
		}
		//检测网络
		if(!NetworkUtil.isNetworkConnected(this)){
			Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
			fl_fragmen.setVisibility(View.GONE);
		}
		// The theme is read again on every resume, so a night-mode change made on another screen
		// shows on return.
		IsNightorHei();
	}
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		//解注册
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		// Pairs with the register call in onCreate; without it EventBus would keep delivering
		// replies to this destroyed activity.
		EventBus.getDefault().unregister(ZhiShuDetailsView.this);
	}
	
	/**
	 * 
	 * @描述 初始化控件
	 */
	private void initview(){
		// Binds each view by id; tv_fenshi, the period lines, fl_fragmen and several others are
		// not declared in this file and are inherited, and every click listener set here is this
		// activity's onClick.
		ll_xiabu_lay=(LinearLayout) findViewById(R.id.ll_xiabu_lay);
		ll_dazong_top=(LinearLayout) findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi=(ImageView) findViewById(R.id.iv_fanhui_shezhi);
		iv_imager=(ImageView) findViewById(R.id.iv_imager);
		ll_dazong_zhongbu=(LinearLayout) findViewById(R.id.ll_dazong_zhongbu);
		view_line_zixuan=(View) findViewById(R.id.view_line_zixuan);
		tv_jinkai_wenzi=(TextView) findViewById(R.id.tv_jinkai_wenzi);
		tv_zuoshou_wenzi=(TextView) findViewById(R.id.tv_zuoshou_wenzi);
		tv_zuigao_wenzi=(TextView) findViewById(R.id.tv_zuigao_wenzi);
		tv_zuidi_wenzi=(TextView) findViewById(R.id.tv_zuidi_wenzi);
		tv_zhenfu_wenzi=(TextView) findViewById(R.id.tv_zhenfu_wenzi);
		view_line=(View) findViewById(R.id.view_line);
		ll_fenshi_back=(LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai=(ImageView) findViewById(R.id.iv_xiahuastock_bai);
		ll_zixuan_back=(LinearLayout) findViewById(R.id.ll_zixuan_back);
		progressbar=(ProgressBar) findViewById(R.id.progressbar);
		main = (RelativeLayout) findViewById(R.id.zhishu);
		tv_fenshi=(TextView) findViewById(R.id.tv_fenshi);
		tv_wuri=(TextView) findViewById(R.id.tv_wuri);
		tv_rik=(TextView) findViewById(R.id.tv_rik);
		tv_zhouk=(TextView) findViewById(R.id.tv_zhouk);
		tv_yuek=(TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong=(TextView) findViewById(R.id.huodong_fenzhong);
		tv_fenshi.setOnClickListener(this);
		tv_wuri.setOnClickListener(this);
		tv_rik.setOnClickListener(this);
		tv_zhouk.setOnClickListener(this);
		tv_yuek.setOnClickListener(this);
		huodong_fenzhong.setOnClickListener(this);
		fenshi_line=(View) findViewById(R.id.fenshi_line);
		wuri_line=(View) findViewById(R.id.wuri_line);
		rik_line=(View) findViewById(R.id.rik_line);
		zhouk_line=(View) findViewById(R.id.zhouk_line);
		yuek_line=(View) findViewById(R.id.yuek_line);
		fenzhong_line=(View) findViewById(R.id.fenzhong_line);
		//返回和搜索
		ll_fanhui=(LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch=(LinearLayout) findViewById(R.id.ll_serch);
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		//标题部分
		tv_top_name=(TextView) findViewById(R.id.tv_top_name);
		tv_code=(TextView) findViewById(R.id.tv_code);
		tv_newValues=(TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie=(TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu=(TextView) findViewById(R.id.tv_zhangdiefu);
		tv_kaipan=(TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou=(TextView) findViewById(R.id.tv_zuoshou);
		zhenfu=(TextView) findViewById(R.id.zhenfu);
		tv_maxvalue=(TextView) findViewById(R.id.tv_maxvalue);
		tv_minvalues=(TextView) findViewById(R.id.tv_minvalues);
		ll_fenshi_wuri=(LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		//自选添加和删除
		iv_zixuan=(ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan=(ImageView) findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);
		fl_fragmen=(FrameLayout) findViewById(R.id.fl_fragmen);
	}
	
	/**
	 * 
	 * @描述  重写控件点击事件处理方法
	 */
	@Override
	public void onClick(View view) {
		// A tap that BasicUtils reports as a fast double click is dropped before the switch, so
		// rapid taps do not send repeated requests.
		if(!BasicUtils.ShouYeisFastDoubleClick()){
				switch (view.getId()) {
					case R.id.tv_fenshi:
						//分时
						MyViewBiaoshi=0;//myVaule,myVaule=0,代表分时。
						// Intraday data is requested on every press of this tab, even if a series
						// is already held.
						getFenShi(code_type, code);
						//设置分时图的显示
						fenshi_view.setVisibility(View.VISIBLE);
						dt_wuri_timesview.setVisibility(View.GONE);
						huodong_fenzhong.setText("分钟");
						setSelectMenu(); 
						dt_wuri_timesview.setVisibility(View.GONE);
						klinesview.setVisibility(View.GONE);
						ll_fenshi_wuri.setVisibility(View.VISIBLE);
						// A non-empty minute series means earlier data can be drawn at once, so
						// the loading overlay is only shown when there are no minute points yet.
						if(mStockData.getMinLength()<=0){
							//显示进度条
							fl_fragmen.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.tv_wuri:
						//五日
						MyViewBiaoshi=1;//myVaule,myVaule=1,代表5日
						// When myindex is below 2 it is reset to 0 and message 257 goes to
						// mRequestHandler to fetch five-day data with the overlay shown; at 2 or
						// more the tab only switches views without a new request.
						if(myindex < 2){
							//把数据初始化
							myindex=0;
							mRequestHandler.sendEmptyMessage(257);
							//显示进度条
							fl_fragmen.setVisibility(View.VISIBLE);
						}
						
						//设置五日图的显示
						fenshi_view.setVisibility(View.GONE);
						dt_wuri_timesview.setVisibility(View.VISIBLE);
						klinesview.setVisibility(View.GONE);
						huodong_fenzhong.setText("分钟");
						setSelectMenu();
						ll_fenshi_wuri.setVisibility(View.VISIBLE);
						break;
					case R.id.tv_rik:
						//日K
						MyViewBiaoshi=2;//myVaule,myVaule=2,代表日K
						// The last argument is a period letter that comes back in the reply's type
						// field; onEventHistoryThread matches on it, with b for day, c for week, d
						// for month and e to k for the minute periods.
						getHistory((short)0x0010,(short)200,(short)1,"b");
						//隐藏分时布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						//设置K线图的显示
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_DAY, true);
						setSelectMenu();
						huodong_fenzhong.setText("分钟");
						// The overlay appears only when no day K data is held yet; otherwise the
						// cached bars show while the new request runs.
						if(mStockData.getKData(KLinePeriod.PERIOD_DAY)==null){
							//显示进度条
							fl_fragmen.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.tv_zhouk:
						//周K
						MyViewBiaoshi=3;//myVaule,myVaule=3,代表周K
						Log.i("Test", "========3456===----请求发送的开始时间---");
						getHistory((short)0x0010,(short)1400,(short)7,"c");
						//隐藏分时布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						//设置K线图的显示
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_WEEK, true);
						setSelectMenu();
						huodong_fenzhong.setText("分钟");
						if(mStockData.getKData(KLinePeriod.PERIOD_WEEK)==null){
							//显示进度条
							fl_fragmen.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.tv_yuek:
						//月K
						MyViewBiaoshi=4;//myVaule,myVaule=4,代表月K
						getHistory((short)0x0010,(short)6000,(short)30,"d");
						//隐藏分时布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						//设置K线图的显示
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MONTH, true);
						setSelectMenu();
						huodong_fenzhong.setText("分钟");
						if(mStockData.getKData(KLinePeriod.PERIOD_MONTH)==null){
							//显示进度条
							fl_fragmen.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.huodong_fenzhong:
						fl_fragmen.setVisibility(View.GONE);
						//分钟周期选择弹框
						selectPicPopupWindow = new SelectKlineTimePopupWindow(ZhiShuDetailsView.this, itemsOnClick);
						int[] location = new int[2]; 
						// The popup is placed from the intraday chart's on-screen position, using
						// right and top gravity.
						fenshi_view.getLocationOnScreen(location);
						selectPicPopupWindow.showAtLocation(view, Gravity.RIGHT|Gravity.TOP, location[0], location[1]);
						break;
					case R.id.ll_fanhui:
						fl_fragmen.setVisibility(View.GONE);
						AppManager.getInstance().killActivity(ZhiShuDetailsView.this);
						break;
					case R.id.ll_serch:
						fl_fragmen.setVisibility(View.GONE);
						Intent intent5 = new Intent(ZhiShuDetailsView.this, SerachActivity.class);
						startActivity(intent5); 
						break;
					case R.id.iv_zixuan:
						//添加自选
						fl_fragmen.setVisibility(View.GONE);
						//如果已登录。
						if(StockBasic.isLogin(getApplicationContext())){
							type_index="1";
						}
						//先从这里判断是否存在自选了，如存在就不再添加
						boolean isadd=MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type_index);
						if(!isadd){
							//获取数据库实例
							SQLiteDatabase db = Connector.getDatabase();
							db.beginTransaction();
							ZiXuanData historyData = new ZiXuanData();
							historyData.setStock_code(myRealTime2.getCode());
							historyData.setStock_name(myRealTime2.getName());
							historyData.setStock_codetype(myRealTime2.getM_codeType());
							// The save time in milliseconds is what the logged-in list below is
							// sorted on, newest first.
							historyData.setDatatime(new Date().getTime());
							historyData.setType(type_index);
						    historyData.save();
						    db.setTransactionSuccessful();
							db.endTransaction();
							
							// The count is taken after the local save, so it already includes the
							// row just added. At 200 or more the row is removed again, the server sync
							// is skipped, and break leaves the switch, so the toast and icon swap below
							// do not run either.
							if(StockBasic.isLogin(getApplicationContext())){
								//登录状态
								List<ZiXuanData> list1=(List<ZiXuanData>)DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
								//如果自选个数达到200,就不能添加了
								if(list1.size()>=200){
									MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
									Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
									break;
								}
								// The whole logged-in watchlist is sent, not only the new row,
								// with "4096" passed as the request type.
								postAsyncListNewsModelsRequest(UserController.getBDUserInfo(getApplicationContext())
										.getUser_Id()+"","4096",list1);
							}
						}
						BasicUtils.MyToast_View(getApplicationContext(),R.layout.jiazixuan_layout);
						iv_zixuan.setVisibility(View.GONE);
						iv_shanzixuan.setVisibility(View.VISIBLE);
						break;
					case R.id.iv_shanzixuan:
						//删除自选
						fl_fragmen.setVisibility(View.GONE);
						//如果已登录。
						if(StockBasic.isLogin(getApplicationContext())){
							type_index="1";
						}
						// Rows are removed by name and type tag only; the code is not used to pick
						// them.
						MyBasic.DeleteSousu(myRealTime2.getName(),type_index);
						//已登录时同步到服务器
						if(StockBasic.isLogin(getApplicationContext())){
							// The list is read after the delete, so the server receives the rows
							// that remain.
							List<ZiXuanData> list1=(List<ZiXuanData>)DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
							postAsyncListNewsModelsRequest(UserController.getBDUserInfo(getApplicationContext())
									.getUser_Id()+"","4096",list1);
						}
						BasicUtils.MyToast(getApplicationContext(),R.layout.shanzixuan_layout);
						iv_zixuan.setVisibility(View.VISIBLE);
						iv_shanzixuan.setVisibility(View.GONE);
						break;
						case R.id.tv_cancel:
							//取消
							fl_fragmen.setVisibility(View.GONE);
							// Cancel closes the wheel popup when it is showing; otherwise it shows
							// the popup anchored below the tapped view.
							if(pop_wheelview.isShowing()){
								pop_wheelview.dismiss();
							}else{
								pop_wheelview.showAsDropDown(view);
							}
						break;
						case R.id.tv_sure:
							//选中了指标就切换K线指标
							if(name_stockString!=null&&!name_stockString.equals("")&&!name_stockString.equals("null")){
								selectKlinePara(name_stockString);
							}
							fl_fragmen.setVisibility(View.GONE);
							pop_wheelview.dismiss();
							
						break;
				default:
				break;
						}
		}
		
	}
	
	/**
	 * 
	 * @描述 初始化自选
	 */
	private void initmy(){
		if(StockBasic.isLogin(getApplicationContext())){
			type_index="1";
		}else{
			type_index="0";
		}
		//判断是否已在自选中
		boolean isadd=MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type_index);
		if(isadd){
			//自选
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		}else{
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}
	
/**************************************显示顶部的Value值*****************************************************************/	
	//最新
	private TextView tv_newValues;
	//涨跌
	private TextView tv_zhangdie;
	//涨跌幅
	private TextView tv_zhangdiefu;
	//开盘
	private TextView tv_kaipan;
	//昨收
	private TextView tv_zuoshou;
	/**
	 * Name and code are written first with no null check, so myRealTime2 must be set when this
	 * runs; the price fields are only filled while a latest price other than 0 is present.
	 */
	private void SetTopValues(){
		tv_top_name.setText(myRealTime2.getName()+"");
		tv_code.setText(myRealTime2.getCode()+"");
		if(myRealTime2!=null&&myRealTime2.getM_lNewPrice()!=0&&myRealTime2.getM_lNewPrice()!=null
				&&!"".equals(myRealTime2.getM_lNewPrice())){
			//昨收
			double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(myRealTime2.getM_lPreClose1()+"")));
			tv_zuoshou.setText(DoubleUtil.getDoubleToString(zuoshou)+"");
			//现价
			double zuixin = myRealTime2.getM_lNewPrice();
			tv_newValues.setText(DoubleUtil.getDoubleToString(zuixin)+"");
			//涨跌
			double zhangdie=zuixin-zuoshou;
			tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie)+"");
			//涨跌幅
			double zhangdiefu = Double.parseDouble(DoubleUtil.getDoubleToString(((zuixin-zuoshou)/zuoshou)*100)+"");
			// The sign of the change picks one of three colors; only a rise gets an explicit plus,
			// since a fall already carries the minus from the number.
			if(zhangdie>0){
				//判断颜色状态
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setText("+"+DoubleUtil.getDoubleToString(zhangdie));
				tv_zhangdiefu.setText("+"+DoubleUtil.getDoubleToString(zhangdiefu)+"%");
			}else if(zhangdie<0){
				//颜色状态
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie)+"");
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu)+"%");
			}else if(zhangdie==0){
				//颜色状态
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie)+"");
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu)+"%");
			}
			tv_kaipan.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen())+"");//开盘
			//振幅(最高-最低)/昨
			double zhenfu1 = ((myRealTime2.getM_lMaxPrice()-myRealTime2.getM_lMinPrice())/zuoshou)*100;
			zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu1)+"%");//振幅
			tv_maxvalue.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice())+"");//最高
			tv_minvalues.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice())+"");//最低
		}
		
	}
	
/*****************************************接收广播的**************************************************************************/	
	//刷新广播，收到后不做处理
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override 
		public void onReceive(Context arg0, Intent arg1) {
		}
	};
	
	/**
	 * Listens for ConstUtils.BORDCAS_DETAILS_ACTIVITY on the local manager only, so it must run
	 * after localBroadcastManager is assigned in onCreate.
	 */
	private void initBoradCaset(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}

/**************************************接收到消息后处理**********************************************************************/	
	private Handler handler = new Handler(){
		// Built during activity construction, so it handles messages on the main thread: what 1
		// draws a history reply passed in obj, and what 101 reloads the previous close after a
		// stock data download.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//历史数据处理
				getKChartValue((MessageHistroy) msg.obj);
				break;
			case 101:
				if(myRealTime2!=null){
					//详情页自选股到这里刷新详情页
					List<AllData> list=MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());
					myRealTime2.setM_lPreClose1(Double.parseDouble(list.get(0).getPreclose())/priceunt);//昨收
					getVlaue(myRealTime2);
					//分时刷新
					getFenShi(code_type,code);
				}
				break;
			default:
				break;
			}
		};
	};
	
	//天数日线，月线分时刷新
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		//发送接收到的数据。
		switch (message.m_nType) {
		// Periodic refresh: the header is re-read, then only the chart named by MyViewBiaoshi is
		// requested again, and the five-day view (1) is skipped; these refreshes ask for smaller
		// counts than a tab press, for example 100 for day K where the tab asks 200.
		case 1:
			//全局刷新
			if(NetworkUtil.isNetworkConnected(ZhiShuDetailsView.this)&&myRealTime2!=null){
				//更新数据，股票号
				getVlaue(myRealTime2);
				//刷新数据,刷新分钟
				if(MyViewBiaoshi ==0){
					//分时刷新
					getFenShi(code_type,code);
				}else if(MyViewBiaoshi ==1){
					//五日不刷新
				}else if(MyViewBiaoshi ==2){
					//日线
					getHistory((short)0x0010,(short)100,(short)1,"b");
				}else if(MyViewBiaoshi ==3){
					//周线
					getHistory((short)0x0010,(short)700,(short)7,"c");
				}else if(MyViewBiaoshi ==4){
					//月线
					getHistory((short)0x0010,(short)3000,(short)30,"d");
				}else if(MyViewBiaoshi ==5){
					//5分刷新
					getHistory((short)0x0030,(short)100,(short)1,"e");
				}else if(MyViewBiaoshi ==6){
					//15分刷新
					getHistory((short)0x0030,(short)300,(short)3,"f");
				}else if(MyViewBiaoshi ==7){
					//30分刷新
					getHistory((short)0x0030,(short)600,(short)6,"g");
				}else if(MyViewBiaoshi ==8){
					//60分刷新
					getHistory((short)0x0030,(short)1200,(short)12,"h");
				}else if(MyViewBiaoshi ==9){
					//120分刷新
					getHistory((short)0x0030,(short)1200,(short)24,"i");
				}
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// A whole-market push is searched by this screen's code; when it holds this index, the
		// eight quote fields below are copied into myRealTime2 and other fields keep their earlier
		// values.
		case 0x0201://全市场刷新
			Map<String, Object> map=message.map;
			//发起请求
			if(NetworkUtil.isNetworkConnected(getApplicationContext())&&map!=null&&!"".equals(map)){
				List<IndicatorsEntity> timeShares=(List<IndicatorsEntity>) map.get("indicatorsEntity");
				//所有请求回来的状态指数数据
				Map<String, ?> mapchage=StockBasic.GetMap_Zhishu(timeShares);
				//需要详情页刷新的数据
				MyRealTime2 myRealTime22=(MyRealTime2) mapchage.get(code);
				//如果跟详情页指数相等
				if(myRealTime22!=null&&myRealTime2!=null){
					// The pushed record is passed through saveDateToMyRealTime22 with the price
					// unit for this code type before any of its fields are copied.
					myRealTime22=DetailsUtils.saveDateToMyRealTime22(myRealTime22,MoreUtils.getPriceunit(ZhiShuDetailsView.this,code_type));
					myRealTime2.setM_lBuyPrice(myRealTime22.getM_lBuyPrice());//买入价
					myRealTime2.setM_lSellPrice(myRealTime22.getM_lSellPrice());//卖出价
					myRealTime2.setM_lMaxPrice(myRealTime22.getM_lMaxPrice());//最高价
					myRealTime2.setM_lMinPrice(myRealTime22.getM_lMinPrice());//最低价
					myRealTime2.setM_lNewPrice(myRealTime22.getM_lNewPrice());//最新价	
					myRealTime2.setM_lOpen(myRealTime22.getM_lOpen());//开盘价
					myRealTime2.setM_lTotal(myRealTime22.getM_lTotal());//总金额0
					myRealTime2.setM_nSecond(myRealTime22.getM_nSecond());//时间戳
					// The header and real-time chart are only redrawn while a latest price is
					// present.
					if(myRealTime2!=null&&myRealTime2.getM_lNewPrice()!=null){
						//更新顶部价格栏
						SetTopValues();
						setRealTimeData();
					}
				}
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// Same quote copy as the market push, followed by a check of whether the intraday series
		// has fallen behind the pushed time.
		case 0x0A01:
			//分时数据处理
			Map<String, Object> map3=message.map;
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				if(map3!=null&&!"".equals(map3)){
					List<IndicatorsEntity> timeShares=(List<IndicatorsEntity>) map3.get("indicatorsEntity");
					Map<String, ?> mapchage=StockBasic.GetMap_Zhishu(timeShares);
					MyRealTime2 myRealTime22=(MyRealTime2) mapchage.get(code);
					if(myRealTime22!=null&&myRealTime2!=null){
							myRealTime22=DetailsUtils.saveDateToMyRealTime22(myRealTime22,MoreUtils.getPriceunit(ZhiShuDetailsView.this,code_type));
							myRealTime2.setM_lBuyPrice(myRealTime22.getM_lBuyPrice());//买入价
							myRealTime2.setM_lSellPrice(myRealTime22.getM_lSellPrice());//卖出价
							myRealTime2.setM_lMaxPrice(myRealTime22.getM_lMaxPrice());//最高价
							myRealTime2.setM_lMinPrice(myRealTime22.getM_lMinPrice());//最低价
							myRealTime2.setM_lNewPrice(myRealTime22.getM_lNewPrice());//最新价	
							myRealTime2.setM_lOpen(myRealTime22.getM_lOpen());//开盘价
							myRealTime2.setM_lTotal(myRealTime22.getM_lTotal());//总金额0
							myRealTime2.setM_nSecond(myRealTime22.getM_nSecond());//时间戳
						if(myRealTime2!=null&&myRealTime2.getM_lNewPrice()!=null){
							//更新顶部价格栏
							SetTopValues();
							setRealTimeData();
						}
					}
				}
				//按时间差决定刷新分时还是K线
				if(listtimeShares!=null&&listtimeShares.size()>0){
					//获取长度
					String dangqianshijian=listtimeShares.size()+"";
					  // The count goes through a string and back to an int; it cannot be 0 here
					  // because the list was already checked to be non-empty.
					  int shijian = Integer.parseInt(dangqianshijian);
					  if(shijian==0){
						  break;
					  }else{
						  int qishishijian=BasicUtils.getkaipanTimes(open_close_time);
						  //分时最后一条的时间(毫秒)
						  int length=(shijian+qishishijian)*60*1000;
						  // The push time must be non-null, non-empty, not the text "null" and not
						  // blank before it is converted into minutes.
						  if(myRealTime2.getM_nSecond()!=null&&!"".equals(myRealTime2.getM_nSecond())&&!"null".equals(myRealTime2.getM_nSecond().trim())&&myRealTime2.getM_nSecond().trim().length()>0){
							  //推送时间(毫秒)
							  String shijiachus=myRealTime2.getM_nSecond();
							  int shijian2 =BasicUtils.getZhuTuiTime(shijiachus);
							  int length2=(shijian2+qishishijian)*60*1000;
							  // jieguo is the pushed time minus the last intraday point's time,
							  // both in milliseconds.
							  int jieguo=length2-length;
							  // When jieguo is zero or more the push is at or past the last point,
							  // so intraday data is requested again.
							  if(0<=jieguo){
								   //分时请求
								   getFenShi(code_type,code);
							  }else if(jieguo>=300000){
									//5分
									getHistory((short)0x0030,(short)200,(short)1,"e");
							  }else{
								  if(jieguo>=1500000){
									  //15分
									  getHistory((short)0x0030,(short)600,(short)3,"f");
								  }else{
									  if(jieguo>=3000000){
										  //30分
										  getHistory((short)0x0030,(short)1200,(short)6,"g");
									  }else{
											  if(jieguo>=6000000){
												  //60分
												  getHistory((short)0x0030,(short)2400,(short)12,"h");
											  }else{
												  if(jieguo>=12000000){
													  //120分
													 getHistory((short)0x00c0,(short)24000,(short)120,"i");
												  }else{
													  if(jieguo>=18000000){
														  //180分
														 getHistory((short)0x00c0,(short)-29536,(short)180,"j");
													  }else{
														  if(jieguo>=24000000){
															  //240分
															 getHistory((short)0x00c0,(short)-17536,(short)240,"k");
														  }else{
															  //日线
															  if(jieguo>=72000000){
																   getHistory((short)0x0010,(short)200,(short)1,"b");
															  }
															  
														  }
													  }
												  }
												  
											  }
									  }
								  }
							  }
						  }
						  
					  }
				}
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			break;
			}
		}
	}

	//分时刷新
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		//发送接收到的数据。
		switch (message.m_nType) {
		case 0x0301:
			//分时数据处理
			isDataCome=false;
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				// The data is only drawn while a network is available; offline the reply is
				// dropped and the overlay is left as it was.
				setFenshiData(message);
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			break;
			}
		}
	}

	//历史K线数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		// Handler message 1 carries the reply it was queued with, so each queued message renders
		// its own reply.
		//发送接收到的数据。
		switch (message.m_nType) {
		case 0x0402://历史K线
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				//返回来的类型,里面都会带有相对应的点击周期数据
				type =message.type;
				//b:日K
				if(type.equals("b")){
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("e")){
					//e:5分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("f")){
					//f:15分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("g")){
					//g:30分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("h")){
					//h:60分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("i")){
					//i:120分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("j")){
					//j:180分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("k")){
					//k:240分
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("c")){
					//c:周K
					handler.obtainMessage(1, message).sendToTarget();
				}else if(type.equals("d")){
					//d:月K
					handler.obtainMessage(1, message).sendToTarget();
				}
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			break;
			}
		}
	}
	
	//多日分时数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		//发送接收到的数据。
		switch (message.m_nType) {
		// Five-day replies go straight to setDuoriFenshiData without the handler; this network
		// check uses mContext rather than the application context.
		case 0x0304:
			//多日分时
			if(NetworkUtil.isNetworkConnected(mContext)){
				setDuoriFenshiData(message);
				//关闭进度条
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	 //分钟周期弹框的点击事件处理
		private OnClickListener itemsOnClick = new OnClickListener(){
			// Each minute item sets MyViewBiaoshi from 5 to 9, requests history with the matching
			// letter e to i, puts klinesview on that period and hides the intraday layout; the
			// overlay is shown only when no data for that period is held.
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					// The close button of the popup only dismisses it and hides the overlay,
					// leaving the chart as it was.
					case R.id.btn_quxian_photo:
						fl_fragmen.setVisibility(View.GONE);
						selectPicPopupWindow.dismiss();
					break;
					case R.id.tv_5fen:
						MyViewBiaoshi=5;//5分K
						getHistory((short)0x0030,(short)200,(short)1,"e");
						//设置布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_5, true);
						setSelectMenu();
						huodong_fenzhong.setText("5分");
						selectPicPopupWindow.dismiss();
						if(mStockData.getKData(KLinePeriod.PERIOD_MIN_5)==null){
							fl_fragmen.setVisibility(View.VISIBLE);
						}
					break;
					case R.id.tv_15fen:
						MyViewBiaoshi=6;//15分K
						getHistory((short)0x0030,(short)600,(short)3,"f");
						//设置布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_15, true);
						setSelectMenu();
						huodong_fenzhong.setText("15分");
						selectPicPopupWindow.dismiss();
						if(mStockData.getKData(KLinePeriod.PERIOD_MIN_15)==null){
							fl_fragmen.setVisibility(View.VISIBLE);
						}
					break;
					case R.id.tv_30fen:
						MyViewBiaoshi=7;//30分K
						getHistory((short)0x0030,(short)1200,(short)6,"g");
						//设置布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_30, true);
						setSelectMenu();
						huodong_fenzhong.setText("30分");
						selectPicPopupWindow.dismiss();
						if(mStockData.getKData(KLinePeriod.PERIOD_MIN_30)==null){
							fl_fragmen.setVisibility(View.VISIBLE);
						}
					break;
					case R.id.tv_60fen:
						MyViewBiaoshi=8;//60分K
						getHistory((short)0x0030,(short)2400,(short)12,"h");
						//设置布局
						ll_fenshi_wuri.setVisibility(View.GONE);
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_60, true);
						setSelectMenu();
						// Only the 60-minute item also sets tv_yuek to a fixed grey, after
						// setSelectMenu has run.
						tv_yuek.setTextColor(Color.parseColor("#858c93"));
						huodong_fenzhong.setText("60分");
						selectPicPopupWindow.dismiss();
						if(mStockData.getKData(KLinePeriod.PERIOD_MIN_60)==null){
							fl_fragmen.setVisibility(View.VISIBLE);
						}
					break;
					case R.id.tv_120fen:
						MyViewBiaoshi=9;//120分K
						// The 120-minute item maps to the PERIOD_HOUR_2 period of the chart view.
						getHistory((short)0x0030,(short)4800,(short)24,"i");
						ll_fenshi_wuri.setVisibility(View.GONE);
						klinesview.setVisibility(View.VISIBLE);
						klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_HOUR_2, true);
						setSelectMenu();
						huodong_fenzhong.setText("120分");
						selectPicPopupWindow.dismiss();
						if(mStockData.getKData(KLinePeriod.PERIOD_HOUR_2)==null){
							fl_fragmen.setVisibility(View.VISIBLE);
						}
					break;
				}
			}
		}; 
		
		/**
		 * Night mode is read on each call; both branches recolor the header, middle strip, charts,
		 * period tabs and watchlist icons, and the progress animation drawable also changes with
		 * the theme.
		 */
		private void IsNightorHei() {
			//true是夜间
			if(AboutController.getNightModle(this)){
				//底部
				ll_xiabu_lay.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
				view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
				//头部
				ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
				iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
				tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				iv_imager.setImageResource(R.drawable.sousu);
				//中间
				ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
				tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
				main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
				tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
				tv_minvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
				zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
				tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
				//K线图
				dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				//底部。K线指标
				view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
				// The loading animation has a night variant here and a light variant in the other
				// branch, so the overlay matches the background.
				progressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_frame_hangqingneiye));
				//周期选项
				tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_bai));
				fenshi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				fenzhong_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				//下面的
				tv_wuri.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				tv_rik.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				tv_zhouk.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				tv_yuek.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				huodong_fenzhong.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
				iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
				dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				iv_zixuan.setImageResource(R.drawable.add_zixuan);
				iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);
			}else{
				view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
				iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
				iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
				//头部
				ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day));
				iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
				tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
				iv_imager.setImageResource(R.drawable.sousu_bai);
				//底部和中部
				ll_xiabu_lay.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				//颜色
				tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_minvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				//K线下面的背景
				dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				view_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
				iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
				tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
				fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				progressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_frame_hangqingneiye_bai));
				//下面的文字和颜色
				tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
				iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
				ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			}
		}
	
	/**
	 * 
	 * @描述 设置返回值接收刷新数据
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			// Only type 17 with the successful-download message is handled; messag must be
			// non-null for the comparison, and the refresh is posted as message 101 so it runs on
			// the handler.
			if(event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)){
				handler.sendEmptyMessage(101);
			}
			break;
		}
	}
	
	/**
	 * pop
	 */
	@Override
	public void showPopo(){
		// Overrides the base hook: the wheel popup is built on first use, and each call then
		// toggles it, so a second call closes it.
		initwheelview();
		if(pop_wheelview.isShowing()){
			pop_wheelview.dismiss();
		}else{
			// Shown docked to the bottom of the window, using huodong_fenzhong only to reach the
			// window.
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}
	private void initwheelview() {
			// Everything below runs only once; later calls keep the same popup, wheel and last
			// selection.
			if(pop_wheelview==null){
				view_wheelview= getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);
				pop_wheelview = new PopupWindow(view_wheelview,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				
				wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
				wv.setOffset(1);
				wv.setItems(Arrays.asList(PLANETS));
				wv.setSeletion(0);
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// This listener is the only place that sets the chosen name and index.
						m_selectedIndex=selectedIndex;
						name_stockString=item;
					}
				});
				tv_cancel=(TextView) view_wheelview.findViewById(R.id.tv_cancel);
				tv_sure=(TextView) view_wheelview.findViewById(R.id.tv_sure);
				// Cancel and sure reach the activity's onClick, which handles them in its
				// tv_cancel and tv_sure cases.
				tv_cancel.setOnClickListener(this);
				tv_sure.setOnClickListener(this);
				//点击弹出框外其他任何地方，令弹出框消失
				pop_wheelview.setOutsideTouchable(true);
			}
	}
	
	/**
	 * Builds {uid, type, data:[{codetype, code}, …]} with one data entry per row in list order,
	 * codetype going through codeTypeShortToString; an empty list yields an empty data array.
	 */
	public void postAsyncListNewsModelsRequest(String uid, String type,List<ZiXuanData> list) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray=new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));
				jsonObject2.put("code", list.get(i).getStock_code());
				jsonArray.put(jsonObject2);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String back1 = jsonObject.toString();
		// The JSON text is Base64-encoded from the platform-default-charset bytes; DEFAULT wraps
		// long output onto several lines, and the result is trimmed and passed through
		// removeAllSpace before it is added as the parameter.
		String backString = Base64.encodeToString(back1.getBytes(),Base64.DEFAULT).trim();
		final TigerJsonRequest request = new TigerJsonRequest("http://service.example:8081/early.dll?command=6");
		// Success only logs the reply and failure shows a network toast; the local watchlist is
		// not changed in either case.
		request.addParam(Okhttouitl.removeAllSpace(backString)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				Log.i("Test", "===33======---"+result);
			}
			@Override
			public void onFailure(TigerHttpException e) {
				Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
		// The post is asynchronous, so the callbacks above run after the click handler has
		// finished.
		TigerOkHttp.postJsonAsync(request);
	}
	
}
