/*
 * Shows a forex quote detail screen with a header of latest price, change, open, high, low, bid,
 * ask and range, and a chart area that switches between the intraday line, the five-day line, and
 * day, week, month and minute-interval K charts. Quote, intraday, five-day and history replies
 * arrive as EventBus events on the main thread. Each handler either copies fields into the shared
 * myRealTime2 and redraws the header, or passes the reply to inherited chart methods, and then
 * hides the fl_fragmen overlay. MyViewBiaoshi is set by the tab clicks, and a type-1 event
 * re-requests whichever chart it names. The add and remove buttons write ZiXuanData rows through
 * LitePal and, for a logged-in user, upload the whole type "1" list as Base64-encoded JSON.
 */
package com.calsalix.trendfinance.view.marke.waihuiview;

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

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.market.kxianentity.KCharEntity;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.TimeShareTrendaPackage;
import com.calsalix.trendfinance.tcpconn.entity.TrendaPackage;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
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
import com.libs.view.optional.anaother.KChartMiddleLayout;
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
 * 外汇详情页
 */
public class WaihuiDetailsView extends BaseDetailsView implements
		View.OnClickListener {
	/**
	 * The *_wenzi label views are only recoloured in IsNightorHei. tv_top_name and the value views
	 * are filled by SetTopValues, and IsNightorHei also recolours the value views.
	 */
	private TextView tv_zuoshou_wenzi, tv_maijia_wenzi, tv_mai_4_wenzi,
			tv_zuigao_wenzi, tv_zuidi_wenzi, tv_zhenfu_wenzi,
			tv_jinkai_wenzi, tv_newValues, tv_kaipan, tv_zhangdie,
			tv_zhangdiefu, tv_zuoshou, maxvalues, tv_minvalues, tv_mairujia,
			tv_maichujia, tv_zhenfu, tv_top_name;
	private LinearLayout ll_dazong_top, ll_dazong_zhongbu, ll_fanhui,
			ll_fenshi_back, ll_zixuan_back, ll_serch;
	private TextView tv_code;
	private ImageView iv_fanhui_shezhi, iv_imager, iv_xiahuastock_bai,
			iv_zixuan, iv_shanzixuan;
	private View view_line, view_line_zixuan;
	private RelativeLayout main;
	private ProgressBar progressbar;
	private List<TrendaPackage> trendaPackages;
	private List<TimeShareTrendaPackage> timeShareTrendaPackages;
	private Intent myIntent;
	private String name_stockString;
	/**
	 * Indicator names offered by the wheel popup, in wheel order. The item picked there is stored
	 * in name_stockString and applied through selectKlinePara when tv_sure is pressed.
	 */
	private static final String[] PLANETS = new String[] { "MACD", "BOLL", "KDJ", "RSI",
			"BIAS", "CCI" };
	private PopupWindow pop_wheelview;
	private WheelView wv;
	private TextView tv_cancel, tv_sure;
	private View view_wheelview;
	/**
	 * Written by the wheel listener together with name_stockString, so it holds the index of the
	 * same item.
	 */
	private int m_selectedIndex;


	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	/**
	 * Read only by the history handler: while false, each history reply resets m_lBeginPosition to
	 * 0 before it is charted.
	 */
	private boolean isMore = false;
	public int m_lBeginPosition = 0;
	private String type;// 判断类型 b 日k， c 周k ，d 月K ，e5分k，f15分k，g30分k，h60分k，i120分k
	private SelectKlineTimePopupWindow selectPicPopupWindow;
	private KCharEntity kCharEntity;
	private String type_index="0";
	/**
	 * Starts true and is cleared by the first intraday reply (event 769). The one-second retry
	 * posted in onCreate reads it to decide whether to request again.
	 */
	private boolean isDataCome=true;

	/**
	 * Order matters here. localBroadcastManager must exist before initBoradCaset registers with
	 * it. EventBus is registered before any request goes out, so early replies reach the handlers.
	 * setContentView precedes initBaseView and initview, because both look views up by id.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		initBoradCaset();
		AppManager.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		EventBus.getDefault().register(this);

		setContentView(R.layout.newwaihuidetails);
		getMyIntent();
		initBaseView();
		initview();
		IsNightorHei();
		// The first header and intraday requests run only when a quote object is present. They
		// rely on code and code_type matching that quote.
		if(myRealTime2!=null){
			getVlaue(myRealTime2);
			getFenShi(code_type, code);
		}
		
		// The Runnable is posted to the same handler whose handleMessage serves messages 1 and
		// 101. A posted Runnable runs directly, so it never reaches that switch. After 1000 ms it
		// repeats both requests unless an intraday reply has already cleared isDataCome.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isDataCome){//分时数据尚未到达时重新请求
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
			}
		}, 1000);
		
		// Message 257 goes to the inherited mRequestHandler. The five-day tab sends the same
		// message after resetting myindex to 0.
		mRequestHandler.sendEmptyMessage(257);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// initmy reads the quote's name and code, so it runs only when a quote exists. Because it
		// runs on every resume, a watchlist or login change made on another screen is reflected in
		// the add and remove icons when the user returns.
		if (myRealTime2!=null&&!"".equals(myRealTime2)) {
			initmy();
		}
		IsNightorHei();
	}

	@Override
	protected void onDestroy() {
		// Unregistering both the local receiver and EventBus stops broadcasts and events from
		// reaching this activity after it is destroyed.
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

		}
	};

	private void initBoradCaset() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Name and code are written before the guard, so they show even when the price block below is
	 * skipped. The caller must ensure myRealTime2 is non-null, because these two lines dereference
	 * it first.
	 */
	public void SetTopValues() {
		tv_top_name.setText(myRealTime2.getName() + "");
		tv_code.setText(myRealTime2.getCode() + "");

		// The price block runs only when the latest price is non-zero. When it is zero, every
		// value view keeps its previous text and colour.
		if (myRealTime2 != null
				&& myRealTime2 != null
				&& myRealTime2.getM_lNewPrice() != 0
				&& myRealTime2.getM_lNewPrice() != null
				&& !"".equals(myRealTime2.getM_lNewPrice())) {
			// 昨收
			double preClose1 = Double
					.parseDouble(DoubleUtil.getDoubleToStringFour(Double
							.parseDouble(myRealTime2.getM_lPreClose1() + "")));
			tv_zuoshou.setText(DoubleUtil.getDoubleToStringFour(preClose1) + "");
			// 最新
			double newprice = myRealTime2.getM_lNewPrice();
			tv_newValues.setText(DoubleUtil.getDoubleToStringFour(newprice)
					+ "");
			// 涨跌
			double zhangdie = newprice - preClose1;
			Log.i("Test", "=========22----" + newprice + "===-=-=-昨收=="+preClose1);
			// Percent change relative to yesterday's close. For example, close 1.1000 and latest
			// 1.1055 give a change of 0.0055 and 0.0055 / 1.1 * 100 = 0.5.
			double zhangdiefu = Double
					.parseDouble(DoubleUtil
							.getDoubleToString(((newprice - preClose1)
									/ preClose1 * 100))
							+ "");
			tv_zhangdie.setText(DoubleUtil.getDoubleToStringFour(zhangdie) + "");
			// A rise uses text_background9 and an explicit "+" prefix. A fall uses
			// text_background10 and relies on the number's own minus sign. An unchanged price uses
			// text_background8. All three views get the same colour.
			if (zhangdie > 0) {
				tv_newValues.setTextColor(getResources().getColor(
						R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(
						R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(
						R.color.text_background9));
				tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");

			} else if (zhangdie < 0) {
				tv_newValues.setTextColor(getResources().getColor(
						R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(
						R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(
						R.color.text_background10));
				tv_zhangdiefu.setText(DoubleUtil
						.getDoubleToString(zhangdiefu) + "%");

			} else if (zhangdie == 0) {
				tv_newValues.setTextColor(getResources().getColor(
						R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(
						R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(
						R.color.text_background8));
				tv_zhangdiefu.setText(DoubleUtil
						.getDoubleToString(zhangdiefu) + "%");
			}

			tv_kaipan
					.setText(DoubleUtil.getDoubleToStringFour(myRealTime2
							.getM_lOpen()) + "");
			maxvalues.setText(DoubleUtil
					.getDoubleToStringFour(myRealTime2.getM_lMaxPrice()) + "");
			tv_minvalues.setText(DoubleUtil
					.getDoubleToStringFour(myRealTime2.getM_lMinPrice()) + "");
			// A zero bid or ask is shown as "---" instead of a formatted zero. The same rule
			// applies to the ask below.
			if (myRealTime2.getM_lBuyPrice() == 0) {
				tv_mairujia.setText("---");
			} else {
				tv_mairujia.setText(DoubleUtil
						.getDoubleToStringFour(myRealTime2.getM_lBuyPrice())
						+ "");
			}

			if (myRealTime2.getM_lSellPrice() == 0) {
				tv_maichujia.setText("---");
			} else {
				tv_maichujia.setText(DoubleUtil
						.getDoubleToStringFour(myRealTime2.getM_lSellPrice())
						+ "");
			}
			// 振幅
			double zhenfu = (((myRealTime2.getM_lMaxPrice() - myRealTime2
					.getM_lMinPrice()) / preClose1) * 100);
			tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "%");
		}

	}

	/**
	 * Must run after setContentView. tv_fenshi, the *_line views, huodong_fenzhong, ll_fenshi_wuri
	 * and fl_fragmen are not declared in this class, so they are fields of BaseDetailsView that
	 * are assigned here.
	 */
	private void initview() {
		view_line_zixuan = findViewById(R.id.view_line_zixuan);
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
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		main = (RelativeLayout) findViewById(R.id.main);
		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);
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
		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// fl_fragmen starts hidden. The tab clicks show it when the chosen chart has no data yet,
		// and every reply handler hides it again.
		fl_fragmen.setVisibility(View.GONE);
		iv_zixuan=(ImageView)findViewById(R.id.iv_zixuan);
		iv_shanzixuan=(ImageView)findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);
		// The header value views are bound here. IsNightorHei and SetTopValues both touch them, so
		// this must run before either of those.
		findMyView();
	}

	private void findMyView() {
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);// 最新
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);// 涨跌
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);// 涨跌幅
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);// 开盘
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);// 昨收
		maxvalues = (TextView) findViewById(R.id.maxvalues);// 最高
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);// 最低
		tv_mairujia = (TextView) findViewById(R.id.tv_mairujia);// 买入
		tv_maichujia = (TextView) findViewById(R.id.tv_maichujia);// 卖出
		tv_zhenfu = (TextView) findViewById(R.id.tv_zhenfu);

	}

	@Override
	public void onClick(View v) {
		// Every click is ignored while BasicUtils.ShouYeisFastDoubleClick reports a fast repeat,
		// and that includes the watchlist and popup buttons.
		if (!BasicUtils.ShouYeisFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.tv_fenshi:
				// MyViewBiaoshi codes: 0 intraday, 1 five-day, 2 day, 3 week, 4 month, and 5 to 9
				// for the 5, 15, 30, 60 and 120-minute charts. The type-1 refresh reads this value
				// to decide what to request again.
				MyViewBiaoshi = 0;
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				dt_wuri_timesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				dt_wuri_timesview.setVisibility(View.GONE);
				klinesview.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				// For the intraday tab, the overlay is shown only when mStockData holds no minute
				// points (getMinLength() <= 0).
				if (mStockData.getMinLength()<=0) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_wuri:
				MyViewBiaoshi = 1;
				// The five-day data is requested only while myindex is below 2, after resetting it
				// to 0. In other cases the tab only switches the visible view.
				if (myindex<2) {
					myindex=0;
					mRequestHandler.sendEmptyMessage(257);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				fenshi_view.setVisibility(View.GONE);
				dt_wuri_timesview.setVisibility(View.VISIBLE);
				klinesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_rik://设置日k
				MyViewBiaoshi = 2;
				// In the tab clicks, the second getHistory argument is always 200 times the third:
				// 200 and 1 here, 1400 and 7 for week, 6000 and 30 for month. The letter matches
				// the type codes listed at the type field.
				getHistory((short) 16, (short) 200, (short) 1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				// setKLinePeriodValue selects the period shown by klinesview. Afterwards, the
				// overlay is shown only if mStockData has no K data for that same period.
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY,true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_zhouk:
				MyViewBiaoshi = 3;
				Log.i("Test", "========3456===----请求发送的开始时间---");
				getHistory((short) 16, (short) 1400, (short) 7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK,true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_yuek:
				MyViewBiaoshi = 4;
				getHistory((short) 16, (short) 6000, (short) 30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH,true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.huodong_fenzhong:
				fl_fragmen.setVisibility(View.GONE);
				// A new popup is built on every press, wired to itemsOnClick. It is anchored
				// top-right at the on-screen x and y of fenshi_view, which getLocationOnScreen
				// writes into location[0] and location[1].
				selectPicPopupWindow = new SelectKlineTimePopupWindow(this,
						itemsOnClick);
				int[] location = new int[2];
				fenshi_view.getLocationOnScreen(location);
				selectPicPopupWindow.showAtLocation(v, Gravity.TOP
						| Gravity.RIGHT, location[0], location[1]);
				break;

			case R.id.ll_fanhui:
				fl_fragmen.setVisibility(View.GONE);
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_serch:
				fl_fragmen.setVisibility(View.GONE);
				Intent serachIntent = new Intent(this, SerachActivity.class);
				startActivity(serachIntent);
				break;
			case R.id.iv_zixuan:
				fl_fragmen.setVisibility(View.GONE);
				// This local type shadows the type field inside this case: "1" marks rows for a
				// logged-in user and "0" marks guest rows. The same value is used for the lookup,
				// the stored row and the delete on overflow.
				String type="0";
				if (StockBasic.isLogin(this)) {
					type="1";
				}
				// When the row already exists, the insert and upload are skipped, but the added
				// toast and icon swap below still run.
				boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type);
				if (!isadd) {
					// The single LitePal save is wrapped in a transaction on LitePal's database.
					// setTransactionSuccessful before endTransaction is what commits it.
					SQLiteDatabase db = Connector.getDatabase();
					db.beginTransaction();
					ZiXuanData historyData = new ZiXuanData();
					historyData.setStock_code(myRealTime2.getCode());
					historyData.setStock_name(myRealTime2.getName());
					historyData.setStock_codetype(myRealTime2.getM_codeType());
					// Milliseconds since the epoch. The upload query sorts on this column
					// descending, so the newest entry comes first in the list.
					historyData.setDatatime(new Date().getTime());
					historyData.setType(type);
					historyData.save();
					db.setTransactionSuccessful();
					db.endTransaction();
					
					if (StockBasic.isLogin(getApplicationContext())) {
						// For a logged-in user, the whole "1" list is uploaded, newest first,
						// after the local insert. At 200 or more rows, the toast is shown and
						// break skips the upload, the added toast and the icon swap. The row saved
						// above is deleted again.
						List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
						if (list.size()>=200) {
							MyBasic.DeleteSousu(myRealTime2.getName(), type);
							Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
							break;
						}
						postAsyncListNewsModelsRequest(UserController.getBDUserInfo(MyApplication.getContext()).getUser_Id()+"", "4096", list);
					}
				}
				// Reached both after a new insert and when the entry already existed. The overflow
				// path in the logged-in branch leaves the switch before this point.
				BasicUtils.MyToast_View(getApplicationContext(),
				R.layout.jiazixuan_layout);
				iv_zixuan.setVisibility(View.GONE);
				iv_shanzixuan.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_shanzixuan:
				fl_fragmen.setVisibility(View.GONE);
				String type1="0";
				if (StockBasic.isLogin(this)) {
					type1="1";
				}
				// Removal uses the name and the login type only. For a logged-in user, the
				// remaining list is then uploaded again, even when it is now empty.
				MyBasic.DeleteSousu(myRealTime2.getName(),type1);
				if (StockBasic.isLogin(getApplicationContext())) {
					List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
					postAsyncListNewsModelsRequest(UserController.getBDUserInfo(MyApplication.getContext()).getUser_Id()+"", "4096", list);
				}
				BasicUtils.MyToast(getApplicationContext(),
						R.layout.shanzixuan_layout);

				iv_zixuan.setVisibility(View.VISIBLE);
				iv_shanzixuan.setVisibility(View.GONE);
				break;
			case R.id.tv_cancel:
				fl_fragmen.setVisibility(View.GONE);
				// tv_cancel belongs to the wheel popup. It toggles that popup, dismissing it when
				// showing and otherwise dropping it below the pressed view.
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
				} else {
					pop_wheelview.showAsDropDown(v);
				}
				break;
			case R.id.tv_sure:
				// name_stockString stays null until the wheel listener reports a pick. In that
				// case, confirming only closes the popup and no indicator is applied.
				if (name_stockString!=null&&!name_stockString.equals("")&&!name_stockString.equals("null")) {
					selectKlinePara(name_stockString);
					fl_fragmen.setVisibility(View.GONE);
				}
				pop_wheelview.dismiss();
				break;
			default:
				break;

			}
		}

	}
	/**
	 * The popup, wheel and buttons are built once. Later calls reuse them, so the wheel keeps its
	 * last position between openings. The wheel gets offset 1, the PLANETS items and initial
	 * selection 0. The popup is focusable and closes on outside touches.
	 */
	private void initwheelview() {
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(
					R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			wv.setOffset(1);
			wv.setItems(Arrays.asList(PLANETS));
			wv.setSeletion(0);
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

				public void onSelected(int selectedIndex, String item) {
					m_selectedIndex = selectedIndex;
					name_stockString = item;
				}
			});
			tv_cancel = (TextView) view_wheelview.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view_wheelview.findViewById(R.id.tv_sure);
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			pop_wheelview.setOutsideTouchable(true);
		}

	}

	@Override
	public void showPopo() {
		// pop_wheelview is null until initwheelview runs, so it must be called first. Repeated
		// calls toggle the popup at the bottom of the window, anchored on huodong_fenzhong.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	private void initmy() {
		// type_index is "1" while logged in and "0" otherwise, rechecked on every call.
		if (StockBasic.isLogin(getApplicationContext())) {
			type_index="1";
		} else {
			type_index="0";
		}
		// A stored entry shows the remove icon and hides the add icon; a missing entry does the
		// opposite.
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type_index);
		if (isadd) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否是夜间模式
	 */
	private void IsNightorHei() {
		// When AboutController reports night mode off, the day (*_bai) resources are applied;
		// otherwise the dark set is used. fenshi_view, dt_wuri_timesview and klinesview come from
		// the base class and must already be set by initBaseView, which onCreate calls earlier.
		if (!AboutController.getNightModle(this)) {
			view_line_zixuan.setBackgroundColor(getResources().getColor(
					R.color.white_news_bottom_line));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
			
			ll_dazong_top.setBackgroundColor(getResources().getColor(
					R.color.market_rb_textcolor_day));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(
					R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(
					R.color.dazong_bai_code));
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
			ll_zixuan_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai));
			klinesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai));
		} else {
			view_line_zixuan.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_1));
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);
			
			ll_dazong_top.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);
			
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(
					R.color.text_background_deven_2));
			
			main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			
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
			
			tv_kaipan.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			maxvalues.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_minvalues.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_mairujia.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_maichujia.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			tv_zhenfu.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			
			view_line.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);

			progressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading_frame_hangqingneiye));
			tv_fenshi.setTextColor(getResources().getColor(
					R.color.zixuan_bai));
			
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
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			
			fenshi_view.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei_bianji));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When offline, this only shows a toast. The switch below still runs and still issues
			// the chosen request.
			if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.wangluotishi,
						Toast.LENGTH_SHORT).show();
			}
			switch (v.getId()) {
			case R.id.tv_5fen:// 设置5分钟 滑动效果
				MyViewBiaoshi = 5;
				// The minute periods use 48 as the first argument, while day, week and month use
				// 16. As with the tabs, the second argument is 200 times the third, here 200 and
				// 1.
				getHistory((short) 48, (short) 200, (short) 1, "e");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5,true);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen://设置15分钟 滑动效果
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short) 600, (short) 3, "f");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15,true);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:// 设置30分钟 滑动效果
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short) 1200, (short) 6, "g");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30,true);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:// 设置60分钟 滑动效果
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short) 2400, (short) 12, "h");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60,true);
				setSelectMenu();
				// Only the 60-minute choice recolours tv_yuek after setSelectMenu, using a fixed
				// colour that does not depend on night mode.
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_120fen://设置120分钟 滑动效果
				MyViewBiaoshi = 9;
				getHistory((short) 48, (short) 4800, (short) 24, "i");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2,true);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			// This button only hides the overlay and closes the period popup, without requesting
			// anything.
			case R.id.btn_quxian_photo:
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	//实时行情数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		Map<String, Object> map;
		List<RealDate> realDates;
		MyRealTime2 realTime2;
		switch (message.m_nType) {
		case 1:// 按当前选中的图形重新请求
			// Re-requests the header and the chart named by MyViewBiaoshi, but only when online
			// and a quote exists. These refreshes ask for 100 times the period argument (100, 700,
			// 3000, 100, 300, 600, 1200), except code 9, which repeats 4800. Code 1 (five-day) is
			// not re-requested here.
			if (NetworkUtil.isNetworkConnected(this) && myRealTime2 != null) {
				getVlaue(myRealTime2);
				if (MyViewBiaoshi == 0) {
					getFenShi(code_type, code);
				} else if (MyViewBiaoshi == 2) {
					getHistory((short) 16, (short) 100, (short) 1, "b");
				} else if (MyViewBiaoshi == 3) {
					getHistory((short) 16, (short) 700, (short) 7, "c");
				} else if (MyViewBiaoshi == 4) {
					getHistory((short) 16, (short) 3000, (short) 30, "d");
				} else if (MyViewBiaoshi == 5) {
					getHistory((short) 48, (short) 100, (short) 1, "e");
				} else if (MyViewBiaoshi == 6) {
					getHistory((short) 48, (short) 300, (short) 3, "f");
				} else if (MyViewBiaoshi == 7) {
					getHistory((short) 48, (short) 600, (short) 6, "g");
				} else if (MyViewBiaoshi == 8) {
					getHistory((short) 48, (short) 1200, (short) 12, "h");
				} else if (MyViewBiaoshi == 9) {
					getHistory((short) 48, (short) 4800, (short) 24, "i");
				}
			}
			break;
		case 513:// 如果有更改则通知更新最新值
			map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map != null && !"".equals(map)) {
					realDates = (List<RealDate>) map.get("dates");
					// GetMap_Waihui builds a map keyed by code from the received list. Only this
					// screen's instrument is picked out, and a batch without it leaves the header
					// unchanged.
					realTime2 = (MyRealTime2) StockBasic.GetMap_Waihui(realDates).get(code);
					if (realTime2 != null) {
						if (myRealTime2 != null) {
							// The incoming quote is scaled with the price unit for code_type. Only
							// the listed fields are then copied into myRealTime2, so the name,
							// code and yesterday's close keep their earlier values.
							realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(realTime2, MoreUtils.getPriceunit(this, code_type));
							// 最小动态报价信息
							myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());// 买价
							myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());// 卖价
							myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());// 最高
							myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());// 最低
							myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());// 最新价-收盘
							myRealTime2.setM_lOpen(realTime2.getM_lOpen());// 开盘
							myRealTime2.setM_lTotal(realTime2.getM_lTotal());// 成交额
							myRealTime2.setM_nSecond(realTime2.getM_nSecond());
							if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
								SetTopValues();
								setRealTimeData();
							}
						}
					}
				}
				// Hidden whenever the device is online, even when the batch did not contain this
				// instrument.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		case 2561:// 结束请求
			// Event 2561 updates the header the same way as 513. It then compares how many minutes
			// the intraday line already holds with the quote's time to decide whether to fetch the
			// intraday line again.
			map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map != null && !"".equals(map)) {
					realDates = (List<RealDate>) map.get("dates");
					realTime2 = (MyRealTime2) StockBasic.GetMap_Waihui(realDates).get(code);
					if (realTime2 != null) {
						if (myRealTime2 != null) {
							realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(realTime2, MoreUtils.getPriceunit(this, code_type));
							// 最小动态报价信息
							myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());// 买价
							myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());// 卖价
							myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());// 最高
							myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());// 最低
							myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());// 最新价-收盘
							myRealTime2.setM_lOpen(realTime2.getM_lOpen());// 开盘
							myRealTime2.setM_lTotal(realTime2.getM_lTotal());// 成交额
							myRealTime2.setM_nSecond(realTime2.getM_nSecond());
							if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
								SetTopValues();
								setRealTimeData();
							}
						}
					}

				}

				// 获取图形数据
				if (listtimeShares != null && listtimeShares.size() > 0) {
					int length = Integer.parseInt(listtimeShares.size() + "");
					if (length == 0) {// 如果当前收到的分时线为0条时退出
						break;
					}
					// 完整分时线的时间差（毫秒）
					
					int time1 = BasicUtils.getkaipanTimes(open_close_time);
					// Expected span in milliseconds for the points received. For example, 120
					// points and time1 = 60 give (120 + 60) * 60 * 1000 = 10,800,000.
					int minValues=(length+time1)*60*1000;
					// m_nSecond must be non-null, not the text "null" and non-blank before it is
					// parsed. The "".equals call is null-tolerant, so it can come first.
					if (!"".equals(myRealTime2.getM_nSecond()) && myRealTime2.getM_nSecond()!=null && !"null".equals(myRealTime2.getM_nSecond().trim()) && myRealTime2.getM_nSecond().trim().length()>0) {
						String string=myRealTime2.getM_nSecond();
						int cha=(BasicUtils.getZhuTuiTime(string)+time1)*60*1000;
						// When the quote time, converted the same way, reaches or passes that
						// span, the intraday line is requested again.
						if ((cha-minValues)>=0) {// 当前分时线
							getFenShi(code_type,code);
						} else {
							int ff = cha -minValues;

							if (ff >= 300000) {// 5分钟k线图
								getHistory((short) 48, (short) 200, (short) 1, "e");

							} else if (ff >= 1500000) {// 15分钟k线图
								getHistory((short) 48, (short) 600, (short) 3, "f");

							} else if (ff >= 3000000) {// 30分钟k线图
								getHistory((short) 48, (short) 1200, (short) 6, "g");

							} else if (ff >= 6000000) {// 60分钟k线图
								getHistory((short) 48, (short) 2400, (short) 12, "h");

							} else if (ff >= 12000000) {// 120分钟k线图
								getHistory((short) 192, (short) 24000, (short) 120, "i");

							} else if (ff >= 18000000) {// 180分钟k线图
								getHistory((short) 192, (short) -29536, (short) 180, "j");

							} else if (ff >= 24000000) {// 240分钟k线图
								getHistory((short) 192, (short) -17536, (short) 240, "k");

							} else if (ff >= 72000000) {// 日K
								getHistory((short) 16, (short) 200, (short) 1, "b");
							}
						}
					}
				}
				fl_fragmen.setVisibility(View.GONE);
			}

			break;
		}

	};
	//分时数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		switch (message.m_nType) {

		case 769:// 请求到的分时数据
			// Cleared even when offline, which stops the onCreate retry as soon as any intraday
			// reply arrives.
			isDataCome=false;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}

	};
	//历史数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		switch (message.m_nType) {
		case 1026:// 请求到的历史数据
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (!isMore) {
					m_lBeginPosition = 0;
				}
				// The field type is overwritten with the reply's letter. Each letter from b to k
				// forwards the reply to handler message 1, and any other letter is dropped,
				// although the overlay is still hidden.
				type = message.type;
				if (type.equals("b")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("e")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("f")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("g")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("h")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("i")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("j")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("k")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("c")) {
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("d")) {
					handler.obtainMessage(1, message).sendToTarget();
				}
				fl_fragmen.setVisibility(View.GONE);
			}

			break;
		}
	};
	/**
	 * Message 1 redraws the K chart from the history reply it carries. Message 101 reloads
	 * yesterday's close, the quote and the minute line once basic data has downloaded.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The reply travels with the message, so each queued message charts its own reply.
				getKChartValue((MessageHistroy) msg.obj);

				break;
			case 101:// 初始化数据
				if (myRealTime2!=null) {
					// Yesterday's close comes from the first AllData row for this code and name,
					// divided by priceunt. For example, "110000" with a priceunt of 100000 gives
					// 1.1. The lookup must return at least one row, because get(0) on an empty
					// list throws IndexOutOfBoundsException.
					List<AllData> allDatas =MyBasic.getZuoshou_gengxin(myRealTime2.getCode(),myRealTime2.getName());
            		myRealTime2.setM_lPreClose1(Double.parseDouble(allDatas.get(0).getPreclose())/priceunt);
					getVlaue(myRealTime2);
					// After the close is reset, the header and intraday line are requested again;
					// history and five-day data are not.
					getFenShi(code_type,code);//只请求分时走势，不初始化历史和五日走势
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	//五日分时
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		switch (message.m_nType) {
		case 772:// 请求到的五日数据
			if (NetworkUtil.isNetworkConnected(mContext)) {
				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	};
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:// 下载成功
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);// 基础数据下载完毕后刷新昨收与分时
			}
			break;
		}
	}
	/**
	 * 上传自选数据
	 * @param uid
	 * @param type
	 * @param list
	 */
	public void postAsyncListNewsModelsRequest(String uid, String type, List<ZiXuanData> list) {
		// 上传数据编码
		JSONObject jsonObject = new JSONObject();
		// The body has the shape {"uid":..., "type":..., "data":[{"codetype":..., "code":...},
		// ...]}. codetype is converted from its short form by M_codeTypeUtils. On a JSONException,
		// the trace is printed and the partly filled object is still sent.
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject itemObject = new JSONObject();
				itemObject.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));
				itemObject.put("code", list.get(i).getStock_code());
				jsonArray.put(itemObject);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		// Base64.DEFAULT wraps its output with newlines. The encoded text is trimmed here and
		// passed through Okhttouitl.removeAllSpace before it becomes the request parameter.
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();
		TigerJsonRequest request = new TigerJsonRequest("http://api.example:8081/early.dll?command=6");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
		@Override
		public void onSuccess(String result) {
			Log.i("Test","===33======---"+result);
		}

		@Override
		public void onFailure(TigerHttpException e) {
			// A failed upload only shows a toast. Rows already saved or deleted locally stay as
			// they are.
			Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
	});
		TigerOkHttp.postJsonAsync(request);
	}

}
