/*
 * Shows one stock's detail screen: a live quote panel, a five-level order book, time-share and
 * K-line charts, and news, notice, profile and finance tabs. Quotes and chart data arrive as
 * EventBus events on the main thread. Quote events are merged into the shared myRealTime2 and
 * redrawn by setDateToView. News, notices, valuation figures and watchlist sync go out as
 * Base64-encoded JSON posts through TigerOkHttp. The profile and finance tabs load pages into
 * WebViews, and add or remove watchlist rows through LitePal. onCreate must register the receiver
 * and EventBus, read the intent, bind views and apply the theme, in that order, before any request
 * is sent. MyViewBiaoshi (chart mode) and indexBiaoshi (bottom tab) record what is on screen, so a
 * type-1 event can request the same content again.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.StockNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.market.kxianentity.KCharEntity;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.tcpconn.utils.TCPResultUtils;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.DetailsUtils;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.GongGaoListActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.NewsAndGongGaoDetalisActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.NewsListActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.MyScrowView;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.MyWeTiaozhunActivity;
import com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.XListViewScrollIsGroup;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.entity.liutonggu.GSModels;
import com.calsalix.trendfinance.view.marke.okhttp.entity.liutonggu.GSModelsJson;
import com.calsalix.trendfinance.view.marke.okhttp.entity.neslist.ListNewsModels;
import com.calsalix.trendfinance.view.marke.okhttp.entity.neslist.ListNewsModelsValue;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;
import com.calsalix.trendfinance.view.marke.zidingyi.WheelView;
import com.libs.view.optional.adapter.FenbiAdapter;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.controller.FontController;
import com.libs.view.optional.widget.SelectKlineTimePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 股票详情页
 */


public class GuPiaoDetailsView extends BaseDetailsView implements View.OnClickListener {


	/**
	 * Quote panel value labels. setDateToView fills most of them. tv_huanshoulv, tv_zongshizhi,
	 * tv_liutongzhi and tv_shiyinlv are filled only by the valuation callback in
	 * postAsyncGPModelsRequest, so they stay blank until a 513 snapshot has triggered that request
	 * and it has succeeded.
	 */
	private TextView tv_top_name, tv_code, tv_newValues, tv_zhangdie, tv_zhangdiefu, tv_kaipan, tv_zuoshou;
	private TextView tv_chengjiaoliang, tv_huanshoulv, tv_maxvalue, tv_minvalue, tv_junjia, tv_zhangting;
	private TextView tv_dieting, tv_zhenfu, tv_neipan, tv_waipan, tv_chengjiaoe, tv_zongshizhi, tv_liutongzhi;
	private TextView tv_shiyinlv, tv_wudang, tv_mingxi;
	/**
	 * OK and cancel buttons of the indicator picker. They stay null until initwheelview inflates
	 * the popup, so the tv_cancel and tv_sure cases in onClick can only fire after showPopo has
	 * run at least once.
	 */
	private TextView tv_cancel, tv_sure;

	/**
	 * Underlines under the five-level and detail tab labels. onClick shows one and hides the other
	 * each time the pane switches; IsNightorHei only recolours them.
	 */
	private View wudang_line, mingxi_line;

	private LinearLayout ll_zixuan_back, ll_fenshi_detils, ll_gonggao_layout;
	private LinearLayout ll_layout1, ll_layout2;
	private LinearLayout ll_gupiao_wudang, ll_gupiao_mingxi, ll_fanhui, ll_serch;
	/**
	 * news_layout, announcement_layout, jiankuang_layout and caiwu_layout are the four panes
	 * behind rg_more. onClick for the news and notice buttons, and handler messages 1 and 2, each
	 * leave exactly one of them visible.
	 */
	private LinearLayout ll_dazong_top, announcement_layout, news_layout, jiankuang_layout, caiwu_layout,
			fenshi_layout_back;
	/**
	 * The first four children are cast to RadioButton by index in onEventMainThread and
	 * IsNightorHei. The layout must keep those four buttons as children 0 to 3, in the same order
	 * as rb_more_bourse1 to 4.
	 */
	private RadioGroup rg_more;
	private RadioButton rb_more_bourse1, rb_more_bourse2, rb_more_bourse3, rb_more_bourse4;
	private LinearLayout layout_top_detalis;
	public int m_lBeginPosition = 0;
	/******************** 卖五............ 开始 ********************/
	private TextView tv_mai_si_jia_1, tv_mai_si_jia_2, tv_mai_si_jia_3, tv_mai_si_jia_4, tv_mai_si_jia_5,
			tv_mai_si_liang_1, tv_mai_si_liang_2, tv_mai_si_liang_3, tv_mai_si_liang_4, tv_mai_si_liang_5;
	private TextView tv_10_wenzi, tv_9_wenzi, tv_8_wenzi, tv_7_wenzi, tv_6_wenzi;
	/******************** 买五 ********************/
	private TextView tv_mai_san_jia_1, tv_mai_san_jia_2, tv_mai_san_jia_3, tv_mai_san_jia_4, tv_mai_san_jia_5;
	/**
	 * Together with the sell-side (mai_si) fields above, these buy-side (mai_san) cells are bound
	 * only in InitWudang. setDateToView writes prices divided by priceunt and quantities divided
	 * by 100 into them. setColor colours the price cells against the previous close.
	 */
	private TextView tv_mai_san_liang_1, tv_mai_san_liang_2, tv_mai_san_liang_3, tv_mai_san_liang_4, tv_mai_san_liang_5;

	/******************** 底部............ 开始 ********************/
	private TextView zongshou_wenzi, cheng_1, liang_1, shi_1, tv_1_wenzi, tv_2_wenzi, tv_3_wenzi, tv_4_wenzi, tv_5_wenzi,
			dieting_wenzi, zhenfu_wenzi, neipang_wenzi, waipan_wenzi, chengjiaoe_wenzi, zongshizhi_wenzi,
			liutongzhi_wenzi, shiyinglv_wenzi;

	/**
	 * IsNightorHei gives this progress bar a different indeterminate animation for night and day.
	 */
	private ProgressBar progressbar;

	/**
	 * The last parsed news and notice replies. The item click listeners in initview index their
	 * data by the tapped position, so each must match the adapter currently set on its list.
	 */
	private ListNewsModels models_news, models_gonggao;
	/**
	 * The add and remove watchlist buttons. initmy shows exactly one of them, based on whether a
	 * matching row exists, and onClick swaps them after each add or remove.
	 */
	private ImageView iv_shanzixuan, iv_zixuan;
	private View back_9;
	private View line_back, view_back_1;
	private View view_line, view_line_zixuan;

	private ImageView iv_fanhui_shezhi, iv_imager;// iv_imager搜索按钮
	private MyScrowView sc_details;

	private LinearLayout ll_gupiao_top, back_xin_layout;
	private View view_heng;
	private LinearLayout ll_xia_1;
	private ImageView iv_xiahuastock_bai;
	private LinearLayout ll_dingbu_layout;

	private ListView lv_newslist;
	private TextView tv_news_list;
	private TextView tv_gonggao_list;
	private ListView lv_gonggao_list;

	private TextView tv_jinkai_wenzi, tv_zuoshou_wenzi, huanshoulv_wenzi, zuigao_wenzi;

	private TextView zuidi_wenzi, junjia_wenzi, zhangting_wenzi;

	// WebView
	private WebView webView_jiankuang;
	private WebView webView_caiwu;
	/**
	 * InitWebview stores its zero UNSPECIFIED measure specs in these two fields. InitWebviewTwo
	 * declares locals with the same names and leaves the fields alone.
	 */
	private int w;

	private int h;

	/**
	 * A new popup is built on every tap of huodong_fenzhong. itemsOnClick dismisses whatever
	 * instance this field holds, so the field must be assigned before that popup is shown.
	 */
	private SelectKlineTimePopupWindow selectPicPopupWindow;

	/**
	 * Runs task on the Timer's own thread, first after 1500 ms and then every 1500 ms. The task
	 * only posts a Message to handler, so nothing touches views off the main thread. onDestroy
	 * cancels the timer so no further runs are scheduled.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	private boolean falg_my = false;

	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();

	/**
	 * The period tag of the last history reply, such as "b" or "e", copied from the event in
	 * onEventHistoryThread before the chart redraw is posted.
	 */
	private String type;
	/**
	 * Total volume from the last 513 snapshot, parsed from its text. The valuation callback
	 * divides it by 100 to get turnover, so a 2561 push alone does not change this value.
	 */
	private double value;
	/**
	 * The latest price used for market value and P/E. When the feed reports 0, the 513 and 2561
	 * handlers replace it with the previous close divided by priceunt.
	 */
	private double newValue;
	/**
	 * zongguben and liutongguben hold share counts taken from the valuation reply and multiplied
	 * by 10000. meiguShouyi holds the earnings per share parsed from the same reply.
	 */
	private double zongguben;
	private double liutongguben;
	private float meiguShouyi;
	private int m_position;
	/**
	 * The indicator name last reported by the wheel. It stays null until WheelView calls
	 * onSelected, and while it is null, empty or "null", tv_sure closes the picker without
	 * applying anything.
	 */
	private String name_stockString;
	/**
	 * The watchlist row type: "1" when logged in, "0" otherwise. initmy sets it both ways. The
	 * onClick add and remove cases only ever set it to "1", so when logged out they use whatever
	 * initmy last chose.
	 */
	private String type_index = "0";
	/**
	 * Starts true. The first time-share reply (769) clears it, and the 500 ms fallback in onCreate
	 * sends the quote and time-share requests again only while it is still true.
	 */
	private boolean isDataCome = true;

	/**
	 * Main-thread handler for deferred UI work: switching to the two web tabs (1, 2), drawing a
	 * K-line reply (3), sending the news request (4), and refreshing the previous close once stock
	 * data has downloaded (1992).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Loads the profile page and leaves only its pane visible. InitWebview looks up the
			// view and starts a new load on every such message, so each tab visit reloads the
			// page.
			case 1:// 简况
				InitWebview();
				news_layout.setVisibility(View.GONE);
				announcement_layout.setVisibility(View.GONE);
				jiankuang_layout.setVisibility(View.VISIBLE);
				caiwu_layout.setVisibility(View.GONE);
				break;
			// Same as case 1, but for the finance page and caiwu_layout.
			case 2:// 财务
				InitWebviewTwo();
				news_layout.setVisibility(View.GONE);
				announcement_layout.setVisibility(View.GONE);
				jiankuang_layout.setVisibility(View.GONE);
				caiwu_layout.setVisibility(View.VISIBLE);
				break;
			// msg.obj is the MessageHistroy that onEventHistoryThread attached with obtainMessage,
			// so each redraw uses the reply it was posted for.
			case 3:// K线
				getKChartValue((MessageHistroy) msg.obj);
				break;
			// Sent once from onCreate and again on a reconnect replay when the news tab is
			// selected. The request always uses codeString.
			case 4:// 新闻
				postAsyncListNewsModelsRequest(codeString);
				break;
			// Re-reads the stored previous close for this stock by code and name, scales it by
			// priceunt, then requests the quote and time-share again so the change, percent and
			// limit prices use the new base. Only the first matching row is used, and at least one
			// must exist.
			case 1992:// 股票数据下载完成，更新昨收
				if (myRealTime2 != null) {
					List<AllData> allDatas = MyBasic.getZuoshou_gengxin(myRealTime2.getCode(),
							myRealTime2.getName());
					// Example: a stored preclose of "1050" with priceunt 100 gives 10.5 as the
					// previous close.
					myRealTime2.setM_lPreClose1(Double.parseDouble(allDatas.get(0).getPreclose()) / priceunt);
					getVlaue(realTime2s);
					getFenShi(code_type, code);
				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Handles quote events. Type 1 re-requests the screen's current state. Type 513 is a full
	 * snapshot: it is merged into myRealTime2 and also starts the valuation request. Type 2561 is
	 * the same merge without the valuation request, followed by a check on whether the time-share
	 * series needs fetching again. Every branch does nothing while NetworkUtil reports no
	 * connection.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short id = message.m_nType;
		switch (id) {
			// Requests the current state again: the quote, then the bottom tab remembered in
			// indexBiaoshi, then the chart named by MyViewBiaoshi. setChecked only changes which
			// radio button looks selected; the matching content is loaded by the call next to it.
			case 1:
				if (NetworkUtil.isNetworkConnected(GuPiaoDetailsView.this)) {
					getVlaue(realTime2s);
					// indexBiaoshi values follow the radio buttons in onClick: 0 news, 1 notices,
					// 2 profile (handler 1), 3 finance (handler 2).
					if (indexBiaoshi == 0) {
						((RadioButton) rg_more.getChildAt(0)).setChecked(true);
						handler.sendEmptyMessage(4);
					} else if (indexBiaoshi == 1) {
						((RadioButton) rg_more.getChildAt(1)).setChecked(true);
						postAsyncListNoticeModelsRequest(codeString);
					} else if (indexBiaoshi == 2) {
						((RadioButton) rg_more.getChildAt(2)).setChecked(true);
						handler.sendEmptyMessage(1);
					} else if (indexBiaoshi == 3) {
						((RadioButton) rg_more.getChildAt(3)).setChecked(true);
						handler.sendEmptyMessage(2);
					}
					// MyViewBiaoshi values follow the taps in onClick and itemsOnClick: 0
					// time-share plus ticks, 1 five-day (mRequestHandler 257), 2 to 4 day, week
					// and month K-lines, 5 to 9 the 5, 15, 30, 60 and 120 minute K-lines. The
					// counts asked for here are 150 times the third argument in all but the last
					// case, while the taps use 200 times.
					if (MyViewBiaoshi == 0) {
						getFenShi(code_type, code);
						getFenbi(realTime2s);
					} else if (MyViewBiaoshi == 1) {
						mRequestHandler.sendEmptyMessage(257);
					} else if (MyViewBiaoshi == 2) {
						// The last argument is the tag that onEventHistoryThread expects back in
						// message.type. It must be one of the letters that handler checks, or the
						// reply is not drawn.
						getHistory((short) 16, (short) 150, (short) 1, "b");
					} else if (MyViewBiaoshi == 3) {
						getHistory((short) 16, (short) 1050, (short) 7, "c");
					} else if (MyViewBiaoshi == 4) {
						getHistory((short) 16, (short) 4500, (short) 30, "d");
					} else if (MyViewBiaoshi == 5) {
						getHistory((short) 48, (short) 150, (short) 1, "e");
					} else if (MyViewBiaoshi == 6) {
						getHistory((short) 48, (short) 450, (short) 3, "f");
					} else if (MyViewBiaoshi == 7) {
						getHistory((short) 48, (short) 900, (short) 6, "g");
					} else if (MyViewBiaoshi == 8) {
						getHistory((short) 48, (short) 1800, (short) 12, "h");
					} else if (MyViewBiaoshi == 9) {
						getHistory((short) 48, (short) 1200, (short) 24, "i");
					}
				}
				break;
			// Converts the list to a map keyed by code, picks this stock, scales it with the price
			// unit for code_type, and copies the fields one by one into the shared myRealTime2.
			// Fields not copied here, such as name and previous close, keep the values myRealTime2
			// already had.
			case 513: {
				Map<String, Object> map = message.map;
				if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
					if (map != null && !"".equals(map)) {
						List<StockEntity> staticList = (List<StockEntity>) map.get("stockentities");
						Map myRealTimeMap = StockBasic.GetMap_Gupiao(staticList);
						MyRealTime2 realTime2 = (MyRealTime2) myRealTimeMap.get(code);
						if (realTime2 != null) {
							realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(realTime2,
									MoreUtils.getPriceunit(GuPiaoDetailsView.this, code_type));
							// The merge needs a non-null new price on the scaled snapshot and an
							// existing myRealTime2. If either is missing, the snapshot is dropped
							// and no label changes.
							if (realTime2 != null && myRealTime2 != null && realTime2.getM_lNewPrice() != null) {
								myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(realTime2.getM_lOpen());
								myRealTime2.setM_lTotal(realTime2.getM_lTotal());
								myRealTime2.setM_nSecond(realTime2.getM_nSecond());
								myRealTime2.setM_fAvgPrice(realTime2.getM_fAvgPrice());
								myRealTime2.setM_lOutside(realTime2.getM_lOutside());
								myRealTime2.setM_lInside(realTime2.getM_lInside());
								myRealTime2.setM_nHand(realTime2.getM_nHand());
								myRealTime2.setM_lBuyCount1(realTime2.getM_lBuyCount1());
								myRealTime2.setM_lBuyCount2(realTime2.getM_lBuyCount2());
								myRealTime2.setM_lBuyCount3(realTime2.getM_lBuyCount3());
								myRealTime2.setM_lBuyCount4(realTime2.getM_lBuyCount4());
								myRealTime2.setM_lBuyCount5(realTime2.getM_lBuyCount5());
								myRealTime2.setM_lBuyPrice1(realTime2.getM_lBuyPrice1());
								myRealTime2.setM_lBuyPrice2(realTime2.getM_lBuyPrice2());
								myRealTime2.setM_lBuyPrice3(realTime2.getM_lBuyPrice3());
								myRealTime2.setM_lBuyPrice4(realTime2.getM_lBuyPrice4());
								myRealTime2.setM_lBuyPrice5(realTime2.getM_lBuyPrice5());

								myRealTime2.setM_lSellCount1(realTime2.getM_lSellCount1());
								myRealTime2.setM_lSellCount2(realTime2.getM_lSellCount2());
								myRealTime2.setM_lSellCount3(realTime2.getM_lSellCount3());
								myRealTime2.setM_lSellCount4(realTime2.getM_lSellCount4());
								myRealTime2.setM_lSellCount5(realTime2.getM_lSellCount5());

								myRealTime2.setM_lSellPrice1(realTime2.getM_lSellPrice1());
								myRealTime2.setM_lSellPrice2(realTime2.getM_lSellPrice2());
								myRealTime2.setM_lSellPrice3(realTime2.getM_lSellPrice3());
								myRealTime2.setM_lSellPrice4(realTime2.getM_lSellPrice4());
								myRealTime2.setM_lSellPrice5(realTime2.getM_lSellPrice5());

								// If the new price is 0, the previous close divided by priceunt is
								// used instead, so market value and P/E are not computed from
								// zero. For example, m_lPreClose1 "1050" with priceunt 100 gives
								// 10.5.
								value = Double.parseDouble(realTime2.getM_lTotal());
								newValue = Double.parseDouble("" + realTime2.getM_lNewPrice());
								if (newValue == 0) {
									newValue = Double.parseDouble(m_lPreClose1) / priceunt;
								}
								// Sent after value and newValue are set, because the valuation
								// callback reads both fields when the reply arrives. A later
								// snapshot can change them before an earlier reply is handled.
								postAsyncGPModelsRequest(codeString);
								if (myRealTime2 != null) {
									setDateToView(myRealTime2);
									setRealTimeData();
								}
							}
						}
					}
				}
				break;
			}

			// Incremental push. It repeats the 513 field merge and newValue fallback, but does not
			// parse total volume into value and does not send a valuation request. After that it
			// may request the time-share series again.
			case 2561: {
				Map<String, Object> map = message.map;
				if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
					if (map != null && !"".equals(map)) {
						List<StockEntity> staticList = (List<StockEntity>) map.get("stockentities");
						Map myRealTimeMap = StockBasic.GetMap_Gupiao(staticList);
						MyRealTime2 realTime2 = (MyRealTime2) myRealTimeMap.get(code);
						if (realTime2 != null) {
							realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(realTime2,
									MoreUtils.getPriceunit(GuPiaoDetailsView.this, code_type));
							if (realTime2 != null && myRealTime2 != null && realTime2.getM_lNewPrice() != null) {
								myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(realTime2.getM_lOpen());
								myRealTime2.setM_lTotal(realTime2.getM_lTotal());
								myRealTime2.setM_nSecond(realTime2.getM_nSecond());
								myRealTime2.setM_fAvgPrice(realTime2.getM_fAvgPrice());
								myRealTime2.setM_lOutside(realTime2.getM_lOutside());
								myRealTime2.setM_lInside(realTime2.getM_lInside());
								myRealTime2.setM_lBuyCount1(realTime2.getM_lBuyCount1());
								myRealTime2.setM_lBuyCount2(realTime2.getM_lBuyCount2());
								myRealTime2.setM_lBuyCount3(realTime2.getM_lBuyCount3());
								myRealTime2.setM_lBuyCount4(realTime2.getM_lBuyCount4());
								myRealTime2.setM_lBuyCount5(realTime2.getM_lBuyCount5());

								myRealTime2.setM_lBuyPrice1(realTime2.getM_lBuyPrice1());
								myRealTime2.setM_lBuyPrice2(realTime2.getM_lBuyPrice2());
								myRealTime2.setM_lBuyPrice3(realTime2.getM_lBuyPrice3());
								myRealTime2.setM_lBuyPrice4(realTime2.getM_lBuyPrice4());
								myRealTime2.setM_lBuyPrice5(realTime2.getM_lBuyPrice5());

								myRealTime2.setM_lSellCount1(realTime2.getM_lSellCount1());
								myRealTime2.setM_lSellCount2(realTime2.getM_lSellCount2());
								myRealTime2.setM_lSellCount3(realTime2.getM_lSellCount3());
								myRealTime2.setM_lSellCount4(realTime2.getM_lSellCount4());
								myRealTime2.setM_lSellCount5(realTime2.getM_lSellCount5());

								myRealTime2.setM_lSellPrice1(realTime2.getM_lSellPrice1());
								myRealTime2.setM_lSellPrice2(realTime2.getM_lSellPrice2());
								myRealTime2.setM_lSellPrice3(realTime2.getM_lSellPrice3());
								myRealTime2.setM_lSellPrice4(realTime2.getM_lSellPrice4());
								myRealTime2.setM_lSellPrice5(realTime2.getM_lSellPrice5());

								myRealTime2.setM_nHand(realTime2.getM_nHand());
								newValue = Double.parseDouble("" + realTime2.getM_lNewPrice());
								if (newValue == 0) {
									newValue = Double.parseDouble(m_lPreClose1) / priceunt;
								}
								if (myRealTime2 != null) {
									setDateToView(myRealTime2);
									setRealTimeData();
								}
							}
						}
						// Compares the quote's time with the end of the loaded time-share points
						// to decide whether to fetch again. With no points loaded, the check is
						// skipped entirely.
						if (listtimeShares != null && listtimeShares.size() > 0) {
							String size_5_a = listtimeShares.size() + "";
							int size_5 = Integer.parseInt(size_5_a);
							if (size_5 == 0) {
								break;
							}
							// Both sides are counted in minutes and converted to milliseconds.
							// firsttime is the opening offset plus one minute per loaded point.
							// For example, times2 570 and 30 points give (570 + 30) × 60000 =
							// 36,000,000.
							int times2 = BasicUtils.getkaipanTimes(open_close_time);
							int firsttime = (times2 + size_5) * 60 * 1000;
							// The quote's time text must be non-null, non-empty and not the
							// literal "null" before getZhuTuiTime parses it. Otherwise no refetch
							// is considered.
							if (myRealTime2.getM_nSecond() != null && !("".equals(myRealTime2.getM_nSecond())) &&
									!("null".equals(myRealTime2.getM_nSecond().trim())) &&
									myRealTime2.getM_nSecond().trim().length() > 0) {
								String ddString = myRealTime2.getM_nSecond();
								String secondText = ddString;
								// secondtime adds the same opening offset to the minute count
								// parsed from the quote time, so both values share a base. For
								// example, times 31 with times2 570 gives 36,060,000.
								int times = BasicUtils.getZhuTuiTime(secondText);
								int secondtime = (times + times2) * 60 * 1000;
								Log.i("Test", "=====-345=------=-" + secondtime + "开始时间==" + firsttime);
								// When the quote time has reached or passed the last loaded
								// minute, the time-share series is requested again. In the example
								// above, 36,060,000 − 36,000,000 ≥ 0, so getFenShi runs.
								if ((secondtime - firsttime) >= 0) {
									getFenShi(code_type, code);
								} else if ((secondtime - firsttime) >= 5 * 60 * 1000) {
									getHistory((short) 48, (short) 200, (short) 1, "e");
								} else if ((secondtime - firsttime) >= 25 * 60 * 1000) {
									getHistory((short) 48, (short) 600, (short) 3, "f");
								} else if ((secondtime - firsttime) >= 50 * 60 * 1000) {
									getHistory((short) 48, (short) 1200, (short) 6, "g");
								} else if ((secondtime - firsttime) >= 100 * 60 * 1000) {
									getHistory((short) 48, (short) 2400, (short) 12, "h");
								} else if ((secondtime - firsttime) >= 200 * 60 * 1000) {
									getHistory((short) 192, (short) (24000), (short) 120, "i");
								} else if ((secondtime - firsttime) >= 300 * 60 * 1000) {
									getHistory((short) 192, (short) (36000), (short) 180, "j");
								} else if ((secondtime - firsttime) >= 400 * 60 * 1000) {
									getHistory((short) 192, (short) (48000), (short) 240, "k");
								} else if ((secondtime - firsttime) >= 1200 * 60 * 1000) {// 1200
									getHistory((short) 16, (short) 200, (short) 1, "b");
								}
							}
						}
					}
					// Hides the loading overlay whenever the network is up, even if this event
					// carried no entry for this stock.
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Handles time-share replies (769) and tick-by-tick replies (1537). Both hide the loading
	 * overlay after use.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		short id = message.m_nType;
		switch (id) {
			/******************** 分时数据开始 ********************/
			case 769: {
				// Cleared even when the network check fails, so the 500 ms fallback in onCreate
				// does not request again once any time-share reply has arrived.
				isDataCome = false;
				if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
					setFenshiData(message);
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
			/******************** 分笔数据 ********************/
			case 1537: {
				// Each tick reply sets up message 259 on mRequestHandler 1500 ms later, whatever
				// view is showing. The cycle started in onCreate therefore continues as long as
				// replies keep coming.
				mRequestHandler.sendEmptyMessageDelayed(259, 1500);
				if (MyViewBiaoshi == 0) {
					Log.i("Test", "0000000=========我来了----");
					// The reply is parsed only in time-share mode. An empty parse leaves the
					// current adapter and its rows unchanged.
					List<AnsStockTickDate> fenbilist = TCPResultUtils.getStockTickEntity(message.date, 4 + 37);
					if (fenbilist.size() > 0) {
						// The adapter is built once, using the previous close over priceunt as its
						// reference price. Later replies only replace its data through
						// updateListData, so that reference stays as it was at creation.
						if (fenbidapter == null) {
							fenbidapter = new FenbiAdapter(getApplicationContext(), fenbilist, code_type,
									Double.parseDouble(m_lPreClose1) / priceunt, mTypeFace, open_close_time);
							ll_fenshilist.setAdapter(fenbidapter);
						} else {
							fenbidapter.updateListData(fenbilist);
						}
					}
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/******************** K线开始 ********************/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		// Handler case 3 carries the reply it was posted with, so each post draws its own reply.
		short id = message.m_nType;
		switch (id) {
			// Every listed tag posts the same handler message 3. A tag outside b to k posts
			// nothing, but the loading overlay is still hidden.
			case 1026:
				if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
					// Stored in the field before the handler runs. Since case 3 gets the message
					// object itself, the redraw does not depend on this field.
					type = message.type;
					if (type.equals("b")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("e")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("f")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("g")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("h")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("i")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("j")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("k")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("c")) {
						handler.obtainMessage(3, message).sendToTarget();
					} else if (type.equals("d")) {
						handler.obtainMessage(3, message).sendToTarget();
					}
					// 请求完成关闭
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	/******************** K线 ********************/
	/******************** 多日分时开始 ********************/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		short id = message.m_nType;
		switch (id) {
			// Five-day time-share reply. It is drawn through setDuoriFenshiData, then the overlay
			// is hidden, only while the network is up.
			case 772: {
				if (NetworkUtil.isNetworkConnected(mContext)) {
					setDuoriFenshiData(message);
					// 请求完成关闭
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * When event 17 reports ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK, the previous close refresh is
	 * posted to handler (1992), so it runs after this callback returns.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
			case 17:
				if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
					handler.sendEmptyMessage(1992);
				}
				break;
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Setup order matters. The receiver registration needs localBroadcastManager. EventBus is
	 * registered before the first requests so their replies are delivered. getMyIntent must set
	 * myRealTime2 before initview writes its name and code. IsNightorHei needs every view that
	 * initview and InitWudang bind.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		initBoradCaset(); // 数据注册
		AppManager.getInstance().addActivity(this);
		// 设置无标头
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView. After the content view is set, the
		// window feature can no longer be requested.
		setContentView(R.layout.gupiaodetails);
		// Registering here, before any request below is sent, makes sure the first quote,
		// time-share and news replies reach the @Subscribe handlers.
		EventBus.getDefault().register(this);
		getMyIntent();// 获取传递的参数
		initBaseView();
		initview();
		IsNightorHei();
		// The first quote and time-share requests go out immediately only when getMyIntent
		// produced a quote object.
		if (myRealTime2 != null) {
			getVlaue(realTime2s);
			getFenShi(code_type, code);
		}
		// The news tab is checked by default in initview, so its list is requested at startup
		// through handler message 4.
		handler.sendEmptyMessage(4);
		// A fallback after 500 ms. If no time-share reply has cleared isDataCome by then, the
		// quote and time-share requests are sent once more.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isDataCome) {
					getVlaue(realTime2s);
					getFenShi(code_type, code);
				}
			}
		}, 500);
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 100;
				handler.sendMessage(message);
			}
		};
		// First run after 1500 ms, then every 1500 ms. The Timer thread only posts message 100, so
		// handling it happens on the main thread.
		timer.schedule(task, 1500, 1500);
		// Starts the delayed 259 cycle on mRequestHandler. Each 1537 reply, and the time-share tab
		// tap, sets it up again.
		mRequestHandler.sendEmptyMessageDelayed(259, 1500);
	}

	/**
	 * Runs after onCreate and each time the screen returns to the front. It reapplies the
	 * watchlist buttons from the database, so a change made on another screen appears here. It
	 * also requests ticks and reapplies the night or day colours.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (myRealTime2 != null) {
			initmy();
		}
		getFenbi(realTime2s);
		IsNightorHei();// 白天，黑夜
	}

	// 新闻请求
	public void postAsyncListNewsModelsRequest(String code) {
		// 1.构建JSON数据
		JSONObject jsonObject = new JSONObject();
		// Builds {code, pageindex "1", pagesize "20"}, Base64-encodes the JSON text and posts it.
		// A JSONException is only printed, and the request still goes out with the fields put so
		// far.
		try {
			jsonObject.put("code", code);
			jsonObject.put("pageindex", "1");
			jsonObject.put("pagesize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Base64.DEFAULT wraps its output with newlines and trim removes only those at the ends.
		// The encoded text then goes through Okhttouitl.removeAllSpace before it becomes the
		// request parameter.
		String jsonString = jsonObject.toString();
		// 2.Base64编码
		String enToStr= Base64.encodeToString(jsonString.getBytes(),Base64.DEFAULT).trim();
		// 3.发送Post请求
		TigerJsonRequest request = new TigerJsonRequest("http://api.example/VipService/ListNewsModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr))
				.setRequestCallback(new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						// A new StockNewsAdapter in mode 1 replaces the list's adapter on every
						// reply, and models_news is replaced with it, so the click listener and
						// the list stay in step.
						Gson gson = new Gson();
						models_news = gson.fromJson(result, ListNewsModels.class);
						StockNewsAdapter adapter = new StockNewsAdapter(getApplicationContext(),
								models_news .getData(),1);
						lv_newslist.setAdapter(adapter);
						tv_news_list .setVisibility(View.VISIBLE);
						// The header is shown for every successful reply. With zero items, its
						// text changes to the no-news message.
						if(models_news.getData().size()==0){
							tv_news_list .setText("该品种暂无新闻");
						}
					}

					@Override
					public void onFailure(TigerHttpException e) {
						// A failed news request only shows a toast. The previous list and
						// models_news stay as they were.
						Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
		TigerOkHttp.postJsonAsync(request);
	}


	// 估值请求
	public void postAsyncGPModelsRequest(String codeString) {
		// 1.构建JSON数据
		JSONArray jsonArray = new JSONArray();
		// Asks for valuation data for one code, sent as a one-element array under "code". The
		// callback reads only the first element of the reply's data. It combines that with value
		// and newValue from the latest 513 snapshot to fill turnover, market value, float value
		// and P/E.
		jsonArray.put(codeString);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		// 2.Base64编码
		String enToStr= Base64.encodeToString(jsonString.getBytes(),Base64.DEFAULT).trim();
		// 3.发送Post请求
		TigerJsonRequest request = new TigerJsonRequest("http://api.example/VipService/GPModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr))
				.setRequestCallback(new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						Gson gson = new Gson();
						GSModelsJson gsModels = gson.fromJson(result,
								GSModelsJson.class);

						// Example: value 2,000,000 becomes value2 20,000, which getDoubleToString
						// turns into the text total that the turnover figure below parses back.
						double value2 = Double.parseDouble(value + "") / 100;
						String total = DoubleUtil
								.getDoubleToString(value2);
						String liutong = ((GSModels) gsModels
								.getData().get(0)).getValue()
								.get流通总股本();
						String meigushouyiString = ((GSModels) gsModels
								.getData().get(0)).getValue()
								.get每股收益();
						String zonggubenString = ((GSModels) gsModels
								.getData().get(0)).getValue()
								.get总股本();
						// 市值
						if (zonggubenString.trim() != null&&!zonggubenString.trim().equals("")&&!zonggubenString.trim().equals("--")) {
							zongguben = Double.parseDouble(((GSModels) gsModels
									.getData().get(0)).getValue()
									.get总股本()) * 10000;
							tv_zongshizhi
									.setText(StockBasic.GetMatchValues(DoubleUtil
											.getDoubleToString(newValue
													* zongguben)));
						}
						// P/E is newValue divided by earnings per share. For example, 12.0 / 0.5 =
						// 24. A blank or "--" value leaves the label unchanged.
						if(meigushouyiString.trim() != null&&!meigushouyiString.trim().equals("")&&!meigushouyiString.trim().equals("--")){
							meiguShouyi = Float.parseFloat(((GSModels) gsModels.getData()
									.get(0)).getValue().get每股收益());
							tv_shiyinlv.setText(StockBasic
									.GetMatchValues
											(
													DoubleUtil
															.getDoubleToString(newValue
																	/ meiguShouyi)
											)
							);
						}

						// Turnover divides value/100 by the raw float count. Since the float count
						// is in units of 10000, as the scaling below shows, this equals volume
						// over float shares as a percent. For example, 2,000,000 / 100 / 500 = 40,
						// shown as "40%".
						if (liutong.trim() != null&&!liutong.trim().equals("")&&!liutong.trim().equals("--") ) {
							double values = Double
									.parseDouble(total)
									/ Double.parseDouble(liutong);
							tv_huanshoulv
									.setText(DoubleUtil
											.getDoubleToString(values)
											+ "%");
							// The same float count multiplied by 10000 gives float shares. For
							// example, 500 becomes 5,000,000, and at price 12.0 the float value is
							// 60,000,000.
							liutongguben = Double
									.parseDouble(((GSModels) gsModels.getData()
											.get(0)).getValue()
											.get流通总股本()) * 10000;
							// mStockData receives the float share count divided by 100. With the
							// example above, that is 50,000.
							mStockData.setLiuTong(liutongguben / 100);
							tv_liutongzhi
									.setText(StockBasic
											.GetMatchValues
													(
															DoubleUtil
																	.getDoubleToString
																			(
																					newValue
																							* liutongguben
																			)
													)
									);
						}
					}

					@Override public void onFailure(TigerHttpException e) {
						Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！",
								Toast.LENGTH_SHORT).show(); }
				});
		TigerOkHttp.postJsonAsync(request);
	}

	// 公告请求
	public void postAsyncListNoticeModelsRequest(String code) {
		// 1.构建JSON数据
		JSONObject jsonObject = new JSONObject();
		// Same payload and encoding as the news request. On success it binds a mode-2
		// StockNewsAdapter to the notice list, keeps the reply in models_gonggao and hides the
		// overlay that the notice tab tap showed.
		try {
			jsonObject.put("code", code);
			jsonObject.put("pageindex", "1");
			jsonObject.put("pagesize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		// 2.Base64编码
		String enToStr= Base64.encodeToString(jsonString.getBytes(),Base64.DEFAULT).trim();
		Log.i("zzyy", "jsonString   "+jsonString.toString());
		Log.i("zzyy", "enToStr   "+enToStr.toString());
		// 3.发送Post请求
		TigerJsonRequest request = new TigerJsonRequest("http://api.example/VipService/ListNoticeModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr))
				.setRequestCallback(new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						Gson gson = new Gson();
						models_gonggao = gson.fromJson(result, ListNewsModels.class);
						StockNewsAdapter adapter = new StockNewsAdapter(getApplicationContext(),
								models_gonggao.getData(),2);
						lv_gonggao_list.setAdapter(adapter);
						// The overlay is hidden before the empty check, so it also closes when the
						// reply has no notices.
						fl_fragmen.setVisibility(View.GONE);
						if(models_gonggao.getData().size()==0){
							tv_gonggao_list .setText("该品种暂无公告");
						}
					}
					@Override
					public void onFailure(TigerHttpException e) { }
				});
		TigerOkHttp.postJsonAsync(request);
	}

	/**
	 * 初始化View
	 */
	private void initview() {
		// TOP布局的布局
		layout_top_detalis = (LinearLayout) findViewById(R.id.layout_top_detalis);
		// 底部按钮的区域，添加自选与删除自选按钮的空间
		ll_layout1 = (LinearLayout) findViewById(R.id.ll_layout1);
		// initview binds every view this screen updates and wires its listeners. It must run after
		// setContentView and getMyIntent, because it ends by writing myRealTime2's name and code
		// into the header and then binding the order book cells through InitWudang.
		ll_layout2 = (LinearLayout) findViewById(R.id.ll_layout2);
		//按钮上面的横线
		view_line_zixuan = findViewById(R.id.view_line_zixuan);
		// 底部一项中横线
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		// 主布局LinearLayout
		ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
		// 返回按钮
		iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
		// 搜索按钮
		iv_imager = (ImageView) findViewById(R.id.iv_imager);
		// 今开文字
		tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi);
		// 昨收文字
		tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi);
		// 总手文字
		zongshou_wenzi = (TextView) findViewById(R.id.zongshou_wenzi);
		// 分时布局的根布局
		fenshi_layout_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		// 成交价
		cheng_1 = (TextView) findViewById(R.id.cheng_1);
		// 成交量
		liang_1 = (TextView) findViewById(R.id.liang_1);
		// 成交时
		shi_1 = (TextView) findViewById(R.id.shi_1);
		// 第一行
		tv_1_wenzi = (TextView) findViewById(R.id.tv_1_wenzi);
		// 第二行
		tv_2_wenzi = (TextView) findViewById(R.id.tv_2_wenzi);
		// 第三行
		tv_3_wenzi = (TextView) findViewById(R.id.tv_3_wenzi);
		// 第四行
		tv_4_wenzi = (TextView) findViewById(R.id.tv_4_wenzi);
		// 第五行内容
		tv_5_wenzi = (TextView) findViewById(R.id.tv_5_wenzi);
		// 第六行内容
		tv_6_wenzi = (TextView) findViewById(R.id.tv_6_wenzi);
		// 第七行内容
		tv_7_wenzi = (TextView) findViewById(R.id.tv_7_wenzi);
		// 第八行
		tv_8_wenzi = (TextView) findViewById(R.id.tv_8_wenzi);
		// 第九行
		tv_9_wenzi = (TextView) findViewById(R.id.tv_9_wenzi);
		// 第十行
		tv_10_wenzi = (TextView) findViewById(R.id.tv_10_wenzi);
		// 分时 底部一项
		ll_xia_1 = (LinearLayout) findViewById(R.id.ll_xia_1);
		// 分时布局 与 五档布局 之间的横线
		view_heng = findViewById(R.id.view_heng);
		// 最底部
		back_9 = findViewById(R.id.back_9);
		back_xin_layout = (LinearLayout) findViewById(R.id.back_xin_layout);
		view_back_1 = findViewById(R.id.view_back_1);
		// 等待进度条
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// 最大最小上面的那根横线
		line_back = findViewById(R.id.line_back);
		// 换手文字控件
		huanshoulv_wenzi = (TextView) findViewById(R.id.huanshoulv_wenzi);
		// 最高文字控件
		zuigao_wenzi = (TextView) findViewById(R.id.zuigao_wenzi);
		// 最低文字控件
		zuidi_wenzi = (TextView) findViewById(R.id.zuidi_wenzi);
		// 均价文字控件
		junjia_wenzi = (TextView) findViewById(R.id.junjia_wenzi);
		// 涨停文字控件
		zhangting_wenzi = (TextView) findViewById(R.id.zhangting_wenzi);
		// 顶部内容布局
		ll_dingbu_layout = (LinearLayout) findViewById(R.id.ll_dingbu_layout);
		// 跌停文字控件
		dieting_wenzi = (TextView) findViewById(R.id.dieting_wenzi);
		// 振幅文字控件
		zhenfu_wenzi = (TextView) findViewById(R.id.zhenfu_wenzi);
		neipang_wenzi = (TextView) findViewById(R.id.neipang_wenzi);
		waipan_wenzi = (TextView) findViewById(R.id.waipan_wenzi);
		chengjiaoe_wenzi = (TextView) findViewById(R.id.chengjiaoe_wenzi);
		zongshizhi_wenzi = (TextView) findViewById(R.id.zongshizhi_wenzi);
		liutongzhi_wenzi = (TextView) findViewById(R.id.liutongzhi_wenzi);
		shiyinglv_wenzi = (TextView) findViewById(R.id.shiyinglv_wenzi);
		// TOP布局
		ll_gupiao_top = (LinearLayout) findViewById(R.id.ll_gupiao_top);
		// TOP布局 - 底部
		view_line = findViewById(R.id.view_line);
		// - - 公告布局
		ll_gonggao_layout = (LinearLayout) findViewById(R.id.ll_gonggao_layout);
		// - - 自选布局
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
		// 选择框布局
		rg_more = (RadioGroup) findViewById(R.id.rg_more);
		rb_more_bourse1 = (RadioButton) findViewById(R.id.rb_more_bourse1);
		rb_more_bourse2 = (RadioButton) findViewById(R.id.rb_more_bourse2);
		rb_more_bourse3 = (RadioButton) findViewById(R.id.rb_more_bourse3);
		rb_more_bourse4 = (RadioButton) findViewById(R.id.rb_more_bourse4);
		// 相应选择框的布局
		news_layout = (LinearLayout) findViewById(R.id.news_layout);
		sc_details = (MyScrowView) findViewById(R.id.sc_details);
		announcement_layout = (LinearLayout) findViewById(R.id.announcement_layout);
		jiankuang_layout = (LinearLayout) findViewById(R.id.jiankuang_layout);
		caiwu_layout = (LinearLayout) findViewById(R.id.caiwu_layout);
		// 选择框监听
		rb_more_bourse1.setOnClickListener(this);
		rb_more_bourse2.setOnClickListener(this);
		rb_more_bourse3.setOnClickListener(this);
		rb_more_bourse4.setOnClickListener(this);
		// 默认选择第一个选择框
		rb_more_bourse1.setChecked(true);
		// 顶部 -- 返回
		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		// 顶部 -- 搜索
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		// 添加监听
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		// 股票名称
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		// 股票代码
		tv_code = (TextView) findViewById(R.id.tv_code);
		// 最新价
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);
		// 涨跌
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		// 涨跌幅
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
		// 开盘
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		// 昨收
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);

		// 总手(成交量)
		tv_chengjiaoliang = (TextView) findViewById(R.id.tv_chengjiaoliang);
		// 换手
		tv_huanshoulv = (TextView) findViewById(R.id.tv_huanshoulv);
		// 最高
		tv_maxvalue = (TextView) findViewById(R.id.tv_maxvalue);
		// 最低
		tv_minvalue = (TextView) findViewById(R.id.tv_minvalue);
		// 均价
		tv_junjia = (TextView) findViewById(R.id.tv_junjia);
		// 涨停
		tv_zhangting = (TextView) findViewById(R.id.tv_zhangting);
		// 跌停
		tv_dieting = (TextView) findViewById(R.id.tv_dieting);
		// 振幅
		tv_zhenfu = (TextView) findViewById(R.id.tv_zhenfu);
		// 内盘
		tv_neipan = (TextView) findViewById(R.id.tv_neipan);
		// 外盘
		tv_waipan = (TextView) findViewById(R.id.tv_waipan);
		// 成交额
		tv_chengjiaoe = (TextView) findViewById(R.id.tv_chengjiaoe);
		// 总市值
		tv_zongshizhi = (TextView) findViewById(R.id.tv_zongshizhi);
		// 流通值
		tv_liutongzhi = (TextView) findViewById(R.id.tv_liutongzhi);
		// 市盈率
		tv_shiyinlv = (TextView) findViewById(R.id.tv_shiyinlv);
		// 五档 - - -控件
		ll_gupiao_wudang = (LinearLayout) findViewById(R.id.ll_gupiao_wudang);
		// Tapping the visible five-level pane switches to the detail pane, and the reverse.
		// onClick groups ll_gupiao_wudang with tv_mingxi, and ll_gupiao_mingxi with tv_wudang.
		ll_gupiao_wudang.setOnClickListener(this);
		// 明细
		ll_gupiao_mingxi = (LinearLayout) findViewById(R.id.ll_gupiao_mingxi);
		ll_gupiao_mingxi.setOnClickListener(this);
		// 五档 - - - 文字
		ll_gupiao_wudang.setVisibility(View.VISIBLE);
		tv_wudang = (TextView) findViewById(R.id.tv_wudang);
		tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
		// 添加点击事件
		tv_wudang.setOnClickListener(this);
		tv_mingxi.setOnClickListener(this);
		// 五档 - - 横线
		wudang_line = findViewById(R.id.wudang_line);
		// 明细 - - 横线
		mingxi_line = findViewById(R.id.mingxi_line);
		// 分时
		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		// 五日
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		// 日线
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		// 周线
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		// 月线
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);

		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);

		// 添加点击事件
		tv_fenshi.setOnClickListener(this);
		tv_wuri.setOnClickListener(this);
		tv_rik.setOnClickListener(this);
		tv_zhouk.setOnClickListener(this);
		tv_yuek.setOnClickListener(this);
		huodong_fenzhong.setOnClickListener(this);
		// 分时列表
		ll_fenshilist = (XListViewScrollIsGroup) findViewById(R.id.ll_fenshilist);// 分时列表
		// 添加设置分时点击事件
		ll_fenshilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on any tick row goes back to the five-level pane. Because the tap goes
				// through onClick, the fast-double-click check there can drop it.
				onClick(tv_wudang);
			}

		});
		// 分时 - - 横线
		fenshi_line = findViewById(R.id.fenshi_line);
		// 五日 - - 横线
		wuri_line = findViewById(R.id.wuri_line);
		// 日线 - - 横线
		rik_line = findViewById(R.id.rik_line);
		// 周线 - - 横线
		zhouk_line = findViewById(R.id.zhouk_line);
		// 月线 - - 横线
		yuek_line = findViewById(R.id.yuek_line);
		// 分钟 - - 横线
		fenzhong_line = findViewById(R.id.fenzhong_line);

		// The loading overlay. Taps that start a request show it; reply handlers, web page finish
		// callbacks and the popup cases hide it.
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// 分时 - - 内容切换区域背景
		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		ll_fenshi_detils = (LinearLayout) findViewById(R.id.ll_fenshi_detils);
		// The screen starts in time-share mode. This matches MyViewBiaoshi 0 and the time-share
		// request that onCreate sends.
		fenshi_view.setVisibility(View.VISIBLE);
		ll_fenshi_detils.setVisibility(View.VISIBLE);
		ll_fenshi_wuri.setVisibility(View.GONE);
		// 自选
		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		// 删除自选
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);
		// 添加点击事件
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);

		// Tapping either list header opens the full list screen, passing code and the stock name
		// with a suffix as the title.
		tv_news_list = (TextView) findViewById(R.id.tv_news_list);
		tv_gonggao_list = (TextView) findViewById(R.id.tv_gonggao_list);
		tv_news_list.setOnClickListener(this);
		tv_gonggao_list.setOnClickListener(this);
		//listview
		lv_newslist = (ListView) findViewById(R.id.lv_newslist);
		//点击事件
		lv_newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the tapped item from models_news by position. isshow is "1" here and "2"
				// for notices, matching the adapter modes each list is built with.
				Intent intent = new Intent(getApplicationContext(),NewsAndGongGaoDetalisActivity.class);
				intent.putExtra("ArtCode", ((ListNewsModelsValue) models_news.getData().get(position)).getArtCode());
				intent.putExtra("News_PaperTitle", ((ListNewsModelsValue) models_news.getData().get(position)).getTitle());
				intent.putExtra("isshow", "1");
				intent.putExtra("News_PaperDescription", "            ");
				startActivity(intent);
			}
		});
		//listview
		lv_gonggao_list = (ListView) findViewById(R.id.lv_gonggao_list);
		//点击事件
		lv_gonggao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(),NewsAndGongGaoDetalisActivity.class);
				intent.putExtra("ArtCode", ((ListNewsModelsValue) models_gonggao.getData().get(position)).getArtCode());
				intent.putExtra("News_PaperTitle", ((ListNewsModelsValue) models_gonggao.getData().get(position)).getTitle());
				intent.putExtra("isshow", "2");
				intent.putExtra("News_PaperDescription", "            ");
				startActivity(intent);
			}
		});
		// myRealTime2 must already be set by getMyIntent when initview runs. This line
		// dereferences it without a check.
		tv_top_name.setText(myRealTime2.getName() + "");
		tv_code.setText(myRealTime2.getCode() + "");
		// Binds the order book cells last, after the header is filled. setDateToView and
		// IsNightorHei both need these cells.
		InitWudang();
	}

	// 初始化五档数据
	private void InitWudang() {
		// 卖价
		tv_mai_si_jia_1 = (TextView) findViewById(R.id.tv_mai_si_jia_1);
		// Binds the five sell prices, sell quantities, buy prices and buy quantities in that
		// order. mTypeFace is applied to each group only when FontController.isNewFont() is true.
		tv_mai_si_jia_2 = (TextView) findViewById(R.id.tv_mai_si_jia_2);
		tv_mai_si_jia_3 = (TextView) findViewById(R.id.tv_mai_si_jia_3);
		tv_mai_si_jia_4 = (TextView) findViewById(R.id.tv_mai_si_jia_4);
		tv_mai_si_jia_5 = (TextView) findViewById(R.id.tv_mai_si_jia_5);
		if (FontController.isNewFont()) {
			tv_mai_si_jia_1.setTypeface(mTypeFace);
			tv_mai_si_jia_2.setTypeface(mTypeFace);
			tv_mai_si_jia_3.setTypeface(mTypeFace);
			tv_mai_si_jia_4.setTypeface(mTypeFace);
			tv_mai_si_jia_5.setTypeface(mTypeFace);
		}
		// 卖量
		tv_mai_si_liang_1 = (TextView) findViewById(R.id.tv_mai_si_liang_1);
		tv_mai_si_liang_2 = (TextView) findViewById(R.id.tv_mai_si_liang_2);
		tv_mai_si_liang_3 = (TextView) findViewById(R.id.tv_mai_si_liang_3);
		tv_mai_si_liang_4 = (TextView) findViewById(R.id.tv_mai_si_liang_4);
		tv_mai_si_liang_5 = (TextView) findViewById(R.id.tv_mai_si_liang_5);
		if (FontController.isNewFont()) {
			tv_mai_si_liang_1.setTypeface(mTypeFace);
			tv_mai_si_liang_2.setTypeface(mTypeFace);
			tv_mai_si_liang_3.setTypeface(mTypeFace);
			tv_mai_si_liang_4.setTypeface(mTypeFace);
			tv_mai_si_liang_5.setTypeface(mTypeFace);
		}
		// 买价
		tv_mai_san_jia_1 = (TextView) findViewById(R.id.tv_mai_san_jia_1);
		tv_mai_san_jia_2 = (TextView) findViewById(R.id.tv_mai_san_jia_2);
		tv_mai_san_jia_3 = (TextView) findViewById(R.id.tv_mai_san_jia_3);
		tv_mai_san_jia_4 = (TextView) findViewById(R.id.tv_mai_san_jia_4);
		tv_mai_san_jia_5 = (TextView) findViewById(R.id.tv_mai_san_jia_5);
		if (FontController.isNewFont()) {
			tv_mai_san_jia_1.setTypeface(mTypeFace);
			tv_mai_san_jia_2.setTypeface(mTypeFace);
			tv_mai_san_jia_3.setTypeface(mTypeFace);
			tv_mai_san_jia_4.setTypeface(mTypeFace);
			tv_mai_san_jia_5.setTypeface(mTypeFace);
		}
		// 买量
		tv_mai_san_liang_1 = (TextView) findViewById(R.id.tv_mai_san_liang_1);
		tv_mai_san_liang_2 = (TextView) findViewById(R.id.tv_mai_san_liang_2);
		tv_mai_san_liang_3 = (TextView) findViewById(R.id.tv_mai_san_liang_3);
		tv_mai_san_liang_4 = (TextView) findViewById(R.id.tv_mai_san_liang_4);
		tv_mai_san_liang_5 = (TextView) findViewById(R.id.tv_mai_san_liang_5);
		if (FontController.isNewFont()) {
			tv_mai_san_liang_1.setTypeface(mTypeFace);
			tv_mai_san_liang_2.setTypeface(mTypeFace);
			tv_mai_san_liang_3.setTypeface(mTypeFace);
			tv_mai_san_liang_4.setTypeface(mTypeFace);
			tv_mai_san_liang_5.setTypeface(mTypeFace);
		}
	}

	// 设置行情数据与五档数据
	private void setDateToView(MyRealTime2 myRealTime2) {
		// Redraws the quote panel and both order book sides from one quote. A zero new price makes
		// it return before any label changes. Every call in this class passes the myRealTime2
		// field itself.
		if (myRealTime2 == null || myRealTime2.getM_lNewPrice() == 0
				|| myRealTime2.getM_lNewPrice() == null
				|| "".equals(myRealTime2.getM_lNewPrice())) {
			return;
		}
		// The previous close is formatted and parsed back, so the change, percent and amplitude
		// below are computed against the same rounded value that tv_zuoshou shows.
		double price = Double.parseDouble(DoubleUtil
				.getDoubleToString(Double.parseDouble(myRealTime2
						.getM_lPreClose1()
						+ "")));
		tv_zuoshou.setText(DoubleUtil.getDoubleToString(price) + "");
		// The new price is shown as reported; priceunt is not applied here. The scaling is done by
		// saveDateToMyRealTime22waihui in the event handlers before the merge.
		double price1 = myRealTime2.getM_lNewPrice();
		tv_newValues.setText(DoubleUtil.getDoubleToString(price1) + "");
		// 涨跌
		double ZD = price1 - price;
		// Change is the new price minus the rounded previous close, and percent is that change
		// over the previous close × 100. For example, 10.80 − 10.50 = 0.30, and 0.30 / 10.50 × 100
		// ≈ 2.857 before formatting.
		tv_zhangdie.setText(DoubleUtil.getDoubleToString(ZD) + "");
		// 涨跌幅
		double ZDF = Double.parseDouble((DoubleUtil
				.getDoubleToString((price1 - price) / (double) price * 100))
				+ "");// (最新价-昨收)/昨收*100

		// Rise, fall and no change are all tested on ZD, so a move too small to survive rounding
		// in ZDF still gets its own colour and sign.
		if (ZD > 0) {
			tv_newValues.setTextColor(getResources().getColor(
					R.color.text_background9));
			tv_zhangdie.setTextColor(getResources().getColor(
					R.color.text_background9));
			tv_zhangdiefu.setTextColor(getResources().getColor(
					R.color.text_background9));
			// A rise gets an explicit plus sign on both the change and the percent. A fall already
			// carries its minus sign through formatting.
			tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(ZD));
			tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(ZDF)
					+ "%");
		} else if (ZD < 0) {
			tv_newValues.setTextColor(getResources().getColor(
					R.color.text_background10));
			tv_zhangdie.setTextColor(getResources().getColor(
					R.color.text_background10));
			tv_zhangdiefu.setTextColor(getResources().getColor(
					R.color.text_background10));
			tv_zhangdie.setText(DoubleUtil.getDoubleToString(ZD) + "");
			tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(ZDF) + "%");
		} else if (ZD == 0.0) {
			tv_newValues.setTextColor(getResources().getColor(
					R.color.text_background8));
			tv_zhangdie.setTextColor(getResources().getColor(
					R.color.text_background8));
			tv_zhangdiefu.setTextColor(getResources().getColor(
					R.color.text_background8));
			tv_zhangdie.setText(DoubleUtil.getDoubleToString(ZD) + "");
			tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(ZDF) + "%");
		}

		double open = myRealTime2.getM_lOpen();
		tv_kaipan.setText(DoubleUtil.getDoubleToString(open));

		// Shown volume is total volume divided by lot size using integer division. For example,
		// total "123456" with hand 100 gives 1234. getM_nHand must be non-zero and getM_lTotal
		// must parse as an int.
		int Hand = myRealTime2.getM_nHand();
		int deal = (int) (Integer.parseInt(myRealTime2.getM_lTotal()) / Hand);
		tv_chengjiaoliang.setText(StockBasic.GetMatchValues(deal + ""));

		double max = myRealTime2.getM_lMaxPrice();
		tv_maxvalue.setText(DoubleUtil.getDoubleToString(max) + "");

		double min = myRealTime2.getM_lMinPrice();
		tv_minvalue.setText(DoubleUtil.getDoubleToString(min) + "");

		// 均价
		float junjia = myRealTime2.getM_fAvgPrice()
				/ Float.parseFloat(myRealTime2.getM_lTotal());
		// Average price is turnover (getM_fAvgPrice) over total volume, kept within the day's
		// range. For example, 1,050,000 / 100,000 = 10.5 is formatted when it lies between low and
		// high. Otherwise the nearer bound is shown as its raw text.
		if (junjia > Float.parseFloat(myRealTime2.getM_lMaxPrice() + "")) {
			tv_junjia.setText(myRealTime2.getM_lMaxPrice() + "");
		} else if (junjia < Float.parseFloat(myRealTime2.getM_lMinPrice()
				+ "")) {
			tv_junjia.setText(myRealTime2.getM_lMinPrice() + "");
		} else {
			tv_junjia.setText(DoubleUtil.getDoubleToString(myRealTime2
					.getM_fAvgPrice()
					/ Float.parseFloat(myRealTime2.getM_lTotal())));
		}
		// 涨停、跌停
		if (myRealTime2.getName().contains("N")) {
			// Limit prices depend on the name. A name containing "N" gets ×1.44 and ×0.64. A name
			// containing "ST" gets ±5%. All others get ±10%; for example, a previous close of
			// 10.00 gives 11.00 and 9.00. The "N" test runs first, so a name with both "N" and
			// "ST" gets the first rule.
			tv_zhangting.setText(DoubleUtil
					.getDoubleToString((myRealTime2.getM_lPreClose1() * 1.44))
					+ "");
			tv_dieting
					.setText(DoubleUtil
							.getDoubleToString((myRealTime2.getM_lPreClose1() * 0.64))
							+ "");
		} else if (myRealTime2.getName().contains("*ST")
				|| myRealTime2.getName().contains("ST")) {
			tv_zhangting
					.setText(DoubleUtil
							.getDoubleToString((myRealTime2.getM_lPreClose1() * 1.05))
							+ "");
			tv_dieting
					.setText(DoubleUtil
							.getDoubleToString(myRealTime2.getM_lPreClose1() * 0.95)
							+ "");
		} else {
			tv_zhangting
					.setText(DoubleUtil
							.getDoubleToString((myRealTime2.getM_lPreClose1() * 1.1))
							+ "");
			tv_dieting
					.setText(DoubleUtil
							.getDoubleToString((myRealTime2.getM_lPreClose1() * 0.9))
							+ "");
		}
		// Amplitude is the day's range over the rounded previous close × 100. For example, (10.90
		// − 10.30) / 10.50 × 100 ≈ 5.71, shown with "%".
		double zhenfu = (myRealTime2.getM_lMaxPrice() - myRealTime2
				.getM_lMinPrice()) / (double) price * 100;
		tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "%");

		tv_neipan.setText(StockBasic.GetMatchValues(myRealTime2.getM_lInside() + ""));

		tv_waipan.setText(StockBasic.GetMatchValues(myRealTime2.getM_lOutside() + ""));

		// Shows the same getM_fAvgPrice value that the average price divides by total volume,
		// unscaled and through GetMatchValues.
		tv_chengjiaoe.setText(StockBasic
				.GetMatchValues(DoubleUtil.getDoubleToString(myRealTime2
						.getM_fAvgPrice())));

		// setColor reads the myRealTime2 field rather than this parameter. Every call in this
		// class passes that field, so both hold the same quote.
		setColor();

		// The sell side is rewritten only when all five prices are non-zero. If any level is
		// empty, all ten sell cells keep their previous text.
		if (myRealTime2.getM_lSellPrice1() != 0.0
				&& myRealTime2.getM_lSellPrice2() != 0.0
				&& myRealTime2.getM_lSellPrice3() != 0.0
				&& myRealTime2.getM_lSellPrice4() != 0.0
				&& myRealTime2.getM_lSellPrice5() != 0.0) {

			// Prices are divided by priceunt and quantities by 100.0 before GetWudang formats
			// them. For example, 1050 with priceunt 100 shows 10.5, and a count of 12300 is passed
			// as 123.0.
			double sellprice1 = myRealTime2.getM_lSellPrice1()
					/ (double) priceunt;
			// 卖价
			tv_mai_si_jia_1.setText(DoubleUtil
					.getDoubleToString(sellprice1)
					+ "");

			double sellprice2 = myRealTime2.getM_lSellPrice2()
					/ (double) priceunt;
			tv_mai_si_jia_2.setText(DoubleUtil
					.getDoubleToString(sellprice2)
					+ "");

			double sellprice3 = myRealTime2.getM_lSellPrice3()
					/ (double) priceunt;
			tv_mai_si_jia_3.setText(DoubleUtil
					.getDoubleToString(sellprice3)
					+ "");

			double sellprice4 = myRealTime2.getM_lSellPrice4()
					/ (double) priceunt;
			tv_mai_si_jia_4.setText(DoubleUtil
					.getDoubleToString(sellprice4)
					+ "");

			double sellprice5 = myRealTime2.getM_lSellPrice5()
					/ (double) priceunt;
			tv_mai_si_jia_5.setText(DoubleUtil
					.getDoubleToString(sellprice5)
					+ "");
			// 卖量
			tv_mai_si_liang_1.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lSellCount1() / 100.0)
					+ "");
			tv_mai_si_liang_2.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lSellCount2() / 100.0)
					+ "");
			tv_mai_si_liang_3.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lSellCount3() / 100.0)
					+ "");
			tv_mai_si_liang_4.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lSellCount4() / 100.0)
					+ "");
			tv_mai_si_liang_5.setText(BasicUtils
					.GetWudang(myRealTime2.getM_lSellCount5() / 100.0)
					+ "");
		}
		// The buy side follows the same all-five-non-zero rule and the same price and quantity
		// scaling as the sell side above.
		if (myRealTime2.getM_lBuyPrice1() != 0.0
				&& myRealTime2.getM_lBuyPrice2() != 0.0
				&& myRealTime2.getM_lBuyPrice3() != 0.0
				&& myRealTime2.getM_lBuyPrice4() != 0.0
				&& myRealTime2.getM_lBuyPrice5() != 0.0) {

			double buypirce1 = myRealTime2.getM_lBuyPrice1()
					/ (double) priceunt;
			// 买价
			tv_mai_san_jia_1.setText(DoubleUtil
					.getDoubleToString(buypirce1)
					+ "");

			double buypirce2 = myRealTime2.getM_lBuyPrice2()
					/ (double) priceunt;
			tv_mai_san_jia_2.setText(DoubleUtil
					.getDoubleToString(buypirce2)
					+ "");

			double buypirce3 = myRealTime2.getM_lBuyPrice3()
					/ (double) priceunt;
			tv_mai_san_jia_3.setText(DoubleUtil
					.getDoubleToString(buypirce3)
					+ "");

			double buypirce4 = myRealTime2.getM_lBuyPrice4()
					/ (double) priceunt;
			tv_mai_san_jia_4.setText(DoubleUtil
					.getDoubleToString(buypirce4)
					+ "");

			double buypirce5 = myRealTime2.getM_lBuyPrice5()
					/ (double) priceunt;
			tv_mai_san_jia_5.setText(DoubleUtil
					.getDoubleToString(buypirce5)
					+ "");
			// 买量
			tv_mai_san_liang_1.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lBuyCount1() / 100.0)
					+ "");
			tv_mai_san_liang_2.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lBuyCount2() / 100.0)
					+ "");
			tv_mai_san_liang_3.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lBuyCount3() / 100.0)
					+ "");
			tv_mai_san_liang_4.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lBuyCount4() / 100.0)
					+ "");
			tv_mai_san_liang_5.setText(BasicUtils.GetWudang(myRealTime2
					.getM_lBuyCount5() / 100.0)
					+ "");
		}
	}

	// 设置五档价格颜色
	private void setColor() {
		// 买五
		if (myRealTime2.getM_lBuyPrice1() / priceunt == myRealTime2.getM_lPreClose1()) {
			// Each level's price over priceunt is compared with the previous close. Equal gets
			// text_background8, higher text_background9, lower text_background10. These are the
			// same flat, rise and fall colours setDateToView uses, and a level with price 0 falls
			// in the lower case.
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (myRealTime2.getM_lBuyPrice1() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background10));
		}
		if (myRealTime2.getM_lBuyPrice2() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (myRealTime2.getM_lBuyPrice2() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background10));
		}
		if (myRealTime2.getM_lBuyPrice3() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (myRealTime2.getM_lBuyPrice3() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background10));
		}
		if (myRealTime2.getM_lBuyPrice4() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (myRealTime2.getM_lBuyPrice4() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background10));
		}
		if (myRealTime2.getM_lBuyPrice5() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (myRealTime2.getM_lBuyPrice5() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background10));
		}
		// 卖五
		if (myRealTime2.getM_lSellPrice1() / priceunt == myRealTime2.getM_lPreClose1()) {
			// The sell side applies the same three-way comparison against the previous close to
			// the five sell price cells.
			tv_mai_si_jia_1.setTextColor(getResources().getColor(
					R.color.text_background8));
		} else if (myRealTime2.getM_lSellPrice1() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_si_jia_1.setTextColor(getResources().getColor(
					R.color.text_background9));
		} else {
			tv_mai_si_jia_1.setTextColor(getResources().getColor(
					R.color.text_background10));
		}
		if (myRealTime2.getM_lSellPrice2() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_si_jia_2.setTextColor(getResources().getColor(
					R.color.text_background8));
		} else if (myRealTime2.getM_lSellPrice2() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_si_jia_2.setTextColor(getResources().getColor(
					R.color.text_background9));
		} else {
			tv_mai_si_jia_2.setTextColor(getResources().getColor(
					R.color.text_background10));
		}
		if (myRealTime2.getM_lSellPrice3() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_si_jia_3.setTextColor(getResources().getColor(
					R.color.text_background8));
		} else if (myRealTime2.getM_lSellPrice3() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_si_jia_3.setTextColor(getResources().getColor(
					R.color.text_background9));
		} else {
			tv_mai_si_jia_3.setTextColor(getResources().getColor(
					R.color.text_background10));
		}
		if (myRealTime2.getM_lSellPrice4() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_si_jia_4.setTextColor(getResources().getColor(
					R.color.text_background8));
		} else if (myRealTime2.getM_lSellPrice4() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_si_jia_4.setTextColor(getResources().getColor(
					R.color.text_background9));
		} else {
			tv_mai_si_jia_4.setTextColor(getResources().getColor(
					R.color.text_background10));
		}
		if (myRealTime2.getM_lSellPrice5() / priceunt == myRealTime2.getM_lPreClose1()) {
			tv_mai_si_jia_5.setTextColor(getResources().getColor(
					R.color.text_background8));
		} else if (myRealTime2.getM_lSellPrice5() / priceunt > myRealTime2
				.getM_lPreClose1()) {
			tv_mai_si_jia_5.setTextColor(getResources().getColor(
					R.color.text_background9));
		} else {
			tv_mai_si_jia_5.setTextColor(getResources().getColor(
					R.color.text_background10));
		}

	}

	// 简况
	private void InitWebview() {
		// Looks up the profile web view on each call and loads the night or day page according to
		// AboutController.getNightModle, with codeString and name appended as query text. The
		// background is set to match the theme.
		webView_jiankuang = (WebView) findViewById(R.id.webView_jiankuang);
		if (AboutController.getNightModle(this)) {
			webView_jiankuang
					.loadUrl("http://web.example/AppAPiQTWeb/Home/jiankuang.html?code="
							+ codeString + "&name=" + name);
			webView_jiankuang.setBackgroundColor(Color.parseColor("#1d2228"));
		} else {
			webView_jiankuang
					.loadUrl("http://web.example/AppAPiQTWeb/Homeday/jiankuang.html?code="
							+ codeString + "&name=" + name);
			webView_jiankuang.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// Measures the web view with zero UNSPECIFIED specs, letting it take whatever size it asks
		// for before layout.
		w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		webView_jiankuang.measure(w, h);
		// A new WebViewClient is installed after loadUrl on every call, replacing the one set by
		// the previous profile tab visit.
		webView_jiankuang.setWebViewClient(new WebViewClient() {

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true in each branch, so the web view itself never follows a link that
				// reaches this callback. Links containing "gd_gg" or "xiangqing" open
				// MyWeTiaozhunActivity with a title. Any other link is dropped.
				if (url.contains("gd_gg")) {
					String myurlString = url;
					Intent intent = new Intent(getApplicationContext(),MyWeTiaozhunActivity.class);
					intent.putExtra("uri", myurlString);
					intent.putExtra("name", "公司高管");
					startActivity(intent);
				} else if (url.contains("xiangqing")) {
					String myurlString = url;
					Intent intent = new Intent(getApplicationContext(),MyWeTiaozhunActivity.class);
					intent.putExtra("uri", myurlString);
					intent.putExtra("name", "股东股本");
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling the SslErrorHandler stops the load, so a page with a certificate
				// error is not shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loading overlay that the profile or finance tab tap showed, once the
				// page finishes loading.
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		// 允许使用Javascript
		webView_jiankuang.getSettings().setJavaScriptEnabled(true);

	}
	// 财务
	private void InitWebviewTwo() {
		// The finance tab counterpart of InitWebview. It reloads the page on every call and sets
		// its background before the load in day mode. Links are routed by "lrb", "zcfzb" and
		// "xjllb" to three titled pages.
		webView_caiwu = (WebView) findViewById(R.id.webView_caiwu);

		if (AboutController.getNightModle(this)) {
			webView_caiwu
					.loadUrl("http://web.example/AppAPiQTWeb/Home/caiwu.html?code="
							+ codeString + "&name=" + name);
			webView_caiwu.setBackgroundColor(Color.parseColor("#1d2228"));
		} else {
			webView_caiwu.setBackgroundColor(Color.parseColor("#ffffff"));
			webView_caiwu
					.loadUrl("http://web.example/AppAPiQTWeb/Homeday/caiwu.html?code="
							+ codeString + "&name=" + name);
		}

		// These locals have the same names as the fields w and h, so this method leaves the fields
		// unchanged.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		webView_caiwu.measure(w, h);
		webView_caiwu.setWebViewClient(new WebViewClient() {

			@SuppressLint("NewApi")

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// As in the profile client, each branch returns true. Links matching none of the
				// three keywords are dropped without navigation.
				if (url.contains("lrb")) {
					String myurlString = url;
					Intent intent = new Intent(getApplicationContext(),
							MyWeTiaozhunActivity.class);
					intent.putExtra("uri", myurlString);
					intent.putExtra("name", "利润表");
					startActivity(intent);
				} else if (url.contains("zcfzb")) {
					String myurlString = url;
					Intent intent = new Intent(getApplicationContext(),
							MyWeTiaozhunActivity.class);
					intent.putExtra("uri", myurlString);
					intent.putExtra("name", "资产负债表");
					startActivity(intent);

				} else if (url.contains("xjllb")) {
					String myurlString = url;
					Intent intent = new Intent(getApplicationContext(),
							MyWeTiaozhunActivity.class);
					intent.putExtra("uri", myurlString);
					intent.putExtra("name", "现金流量表");
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				super.onReceivedSslError(view, handler, error);
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		// 允许使用Javascript
		webView_caiwu.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 销毁方法
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further message-100 posts before the activity goes away.
		if (timer != null) {
			timer.cancel();
		}
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		// Both unregister calls pair with the registrations in onCreate. Once EventBus is
		// unregistered, it stops delivering quote and chart events to this destroyed activity.
		localBroadcastManager.unregisterReceiver(broadcastReceiver);// 移除注册的广播
		EventBus.getDefault().unregister(this); // 移除事件总线
	}

	@Override
	public void onClick(View v) {
		// When BasicUtils.ShouYeisFastDoubleClick() returns true, the tap is dropped before any
		// case runs. This includes taps forwarded from the tick list.
		if (BasicUtils.ShouYeisFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_fenshi:
			// Time-share mode. MyViewBiaoshi 0 is recorded for the replay in onEventMainThread,
			// and the 259 cycle is set up again. The overlay appears only if mStockData holds no
			// time-share points yet.
			MyViewBiaoshi = 0;
			mRequestHandler.sendEmptyMessageDelayed(259, 1500);
			getFenShi(code_type, code);
			fenshi_view.setVisibility(View.VISIBLE);
			ll_fenshi_wuri.setVisibility(View.GONE);
			dt_wuri_timesview.setVisibility(View.GONE);
			klinesview.setVisibility(View.GONE);
			ll_fenshi_detils.setVisibility(View.VISIBLE);
			if (mStockData.getMinLength() <= 0) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			huodong_fenzhong.setText("分钟");
			setSelectMenu();
			break;
		case R.id.tv_wuri:
			MyViewBiaoshi = 1;
			// The five-day request (mRequestHandler 257) and the overlay are used only while
			// myindex is below 1. Later taps just show the five-day views.
			if (myindex < 1) {
				myindex = 0;
				mRequestHandler.sendEmptyMessage(257);
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			fenshi_view.setVisibility(View.GONE);
			ll_fenshi_wuri.setVisibility(View.VISIBLE);
			dt_wuri_timesview.setVisibility(View.VISIBLE);
			klinesview.setVisibility(View.GONE);
			ll_fenshi_detils.setVisibility(View.GONE);
			huodong_fenzhong.setText("分钟");
			setSelectMenu();
			ll_fenshi_wuri.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_rik:
			MyViewBiaoshi = 2;
			// Day K-line: 200 bars, step 1, tag "b". A new request goes out on every tap, but the
			// overlay appears only when mStockData has no day data yet.
			getHistory((short) 16, (short) 200, (short) 1, "b");
			ll_fenshi_wuri.setVisibility(View.GONE);
			fenshi_view.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_DAY, true);
			setSelectMenu();
			huodong_fenzhong.setText("分钟");
			if (mStockData.getKData(KLinePeriod.PERIOD_DAY) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_zhouk:
			MyViewBiaoshi = 3;
			Log.i("Test", "========3456===----请求发送的开始时间---");
			// Week and month follow the day pattern, with the second argument 200 times the third:
			// 1400 with 7 and tag "c", and 6000 with 30 and tag "d".
			getHistory((short) 16, (short) 1400, (short) 7, "c");
			ll_fenshi_wuri.setVisibility(View.GONE);
			fenshi_view.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_WEEK, true);
			setSelectMenu();
			huodong_fenzhong.setText("分钟");
			if (mStockData.getKData(KLinePeriod.PERIOD_WEEK) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_yuek:
			MyViewBiaoshi = 4;
			getHistory((short) 16, (short) 6000, (short) 30, "d");
			ll_fenshi_wuri.setVisibility(View.GONE);
			fenshi_view.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MONTH, true);
			setSelectMenu();
			huodong_fenzhong.setText("分钟");
			if (mStockData.getKData(KLinePeriod.PERIOD_MONTH) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.huodong_fenzhong:
			fl_fragmen.setVisibility(View.GONE);
			// Builds a new minute-period popup on each tap, with itemsOnClick as its listener, and
			// hides the overlay first.
			selectPicPopupWindow = new SelectKlineTimePopupWindow(GuPiaoDetailsView.this,
					itemsOnClick);
			int[] location = new int[2];
			fenshi_view.getLocationOnScreen(location);
			// Anchored at fenshi_view's screen position with Gravity.RIGHT | Gravity.TOP. The x
			// and y from getLocationOnScreen are used as offsets from those edges.
			selectPicPopupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
					location[0], location[1]);
			break;
		case R.id.ll_fanhui:

			try {
				// Sleeps 100 ms on the main thread before AppManager closes this activity.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppManager.getInstance().killActivity(this);
			break;

		case R.id.ll_serch://搜索
			Intent intent=new Intent(getApplicationContext(), SerachActivity.class);
			startActivity(intent);
			break;
		case R.id.rb_more_bourse1:
			// The news tab only switches panes. Its list comes from the request sent at startup or
			// on replay.
			indexBiaoshi = 0;
			news_layout.setVisibility(View.VISIBLE);
			announcement_layout.setVisibility(View.GONE);
			jiankuang_layout.setVisibility(View.GONE);
			caiwu_layout.setVisibility(View.GONE);
			break;
		case R.id.rb_more_bourse2:
			indexBiaoshi = 1;
			// The notice tab shows the overlay and requests notices again on every tap. The
			// success callback hides the overlay.
			fl_fragmen.setVisibility(View.VISIBLE);
			news_layout.setVisibility(View.GONE);
			announcement_layout.setVisibility(View.VISIBLE);
			jiankuang_layout.setVisibility(View.GONE);
			caiwu_layout.setVisibility(View.GONE);
			postAsyncListNoticeModelsRequest(codeString);
			break;
		case R.id.rb_more_bourse3:
			indexBiaoshi = 2;
			fl_fragmen.setVisibility(View.VISIBLE);
			// The profile and finance tabs go through handler messages 1 and 2, which load the
			// page and set pane visibility. The overlay stays until onPageFinished.
			handler.sendEmptyMessage(1);
			break;
		case R.id.rb_more_bourse4:
			indexBiaoshi = 3;
			fl_fragmen.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(2);
			break;
		case R.id.tv_news_list://新闻列表
			//界面跳转
			Intent   intent2=new Intent(getApplicationContext(), NewsListActivity.class);
			intent2.putExtra("name", name+"-新闻");
			intent2.putExtra("code", code);
			startActivity(intent2);
			break;
		case R.id.tv_gonggao_list://公告
			//界面跳转
			Intent   intent3=new Intent(getApplicationContext(), GongGaoListActivity.class);
			intent3.putExtra("name", name+"-公告");
			intent3.putExtra("code", code);
			startActivity(intent3);
			break;
		//自选
		case R.id.iv_zixuan:
			//判断是否登陆用户
			if (StockBasic.isLogin(getApplicationContext())) {
				// Logged-in users store rows with type "1". When logged out, type_index keeps the
				// value initmy last set.
				type_index = "1";
			}
			// 从数据库中去查找自选是否添加过
			boolean isadd = MyBasic.isCunzai_Zixuan(
					myRealTime2.getName(), myRealTime2.getCode(),
					type_index);
			//没有添加
			if (!isadd) {
					// A row is inserted only if none exists with this name, code and type. The
					// save runs inside an explicit transaction on LitePal's database, which is
					// marked successful and then ended.
					SQLiteDatabase db = Connector.getDatabase();
					db.beginTransaction();// 手动设置开始事务
					// The new row stores code, name, code type, the current time in milliseconds
					// and type_index. The sync query below orders rows by that time, newest first.
					ZiXuanData historyData = new ZiXuanData();
					historyData.setStock_code(myRealTime2.getCode());
					historyData.setStock_name(myRealTime2.getName());
					historyData.setStock_codetype(myRealTime2.getM_codeType());
					historyData.setDatatime(new Date().getTime());
					historyData.setType(type_index);
					historyData.save();
					db.setTransactionSuccessful();
					db.endTransaction();// 处理完成
				if (StockBasic.isLogin(getApplicationContext())) {
					// The count runs after the save, so it includes the new row. At 200 or more,
					// the new row is deleted again and the sync, the toast and the button swap
					// below are all skipped.
					List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
					if (list.size() >= 200) {
						MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
						Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
						break;
					}
					// Sends the whole type-1 list with the user id and "4096", so the request
					// carries the complete watchlist rather than only the added row.
					postAsyncListNewsModelsRequest(UserController.getBDUserInfo(MyApplication.getContext()).getUser_Id() + "", "4096", list);
				}
			}
			// Also reached when the stock was already in the watchlist, so the confirmation toast
			// and the button swap happen either way.
			BasicUtils.MyToast_View(getApplicationContext(),
					R.layout.jiazixuan_layout);
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
			break;
			//删除自选
		case R.id.iv_shanzixuan:
			//判断用户是否登陆
		if (StockBasic.isLogin(getApplicationContext())) {
				// As for adding, a logged-in user's rows are type "1". When logged out, the type
				// initmy last set is used for the delete.
				type_index = "1";
			}
			// 从数据库中删除该自选
		  MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
		// The list is read after the delete, so the sync carries the remaining rows. An empty list
		// sends an empty data array.
		if (StockBasic.isLogin(getApplicationContext())) {
				List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
				postAsyncListNewsModelsRequest(UserController.getBDUserInfo(MyApplication.getContext()).getUser_Id() + "", "4096", list);
			}
		// The toast and the button swap happen whether or not a row was actually deleted.
		BasicUtils.MyToast(getApplicationContext(),R.layout.shanzixuan_layout);
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
			break;
			//五档
		case R.id.tv_wudang:
		case R.id.ll_gupiao_mingxi:
			// Shows the five-level pane. The detail pane is set to INVISIBLE, which keeps its
			// layout space, and the two tab labels and underlines are recoloured for the current
			// theme.
			fl_fragmen.setVisibility(View.GONE);
			// 夜间模式
			if (AboutController.getNightModle(this)) {
				tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_bai));
				tv_mingxi.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				mingxi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			} else {
				tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
				tv_mingxi.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
				wudang_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			}
			ll_gupiao_wudang.setVisibility(View.VISIBLE);
			ll_gupiao_mingxi.setVisibility(View.INVISIBLE);

			wudang_line.setVisibility(View.VISIBLE);
			mingxi_line.setVisibility(View.GONE);
			break;
			//明细
		case R.id.tv_mingxi:
		case R.id.ll_gupiao_wudang:
			// Shows the detail pane, mirroring the case above with the two panes' visibility and
			// colours swapped.
			fl_fragmen.setVisibility(View.GONE);
			// 夜间模式
			if (AboutController.getNightModle(this)) {
				tv_wudang.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
				tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_bai));
				wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				mingxi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			} else {
				tv_wudang.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
				tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
				wudang_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
				mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			}
			ll_gupiao_wudang.setVisibility(View.INVISIBLE);
			ll_gupiao_mingxi.setVisibility(View.VISIBLE);

			wudang_line.setVisibility(View.GONE);
			mingxi_line.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_cancel:
			fl_fragmen.setVisibility(View.GONE);
			// pop_wheelview exists here, because tv_cancel is only bound inside initwheelview. If
			// the picker is not showing, it is shown below the tapped view.
			if (pop_wheelview.isShowing()) {
				pop_wheelview.dismiss();
			} else {
				pop_wheelview.showAsDropDown(v);
			}
			break;
		case R.id.tv_sure:
			// selectKlinePara receives the indicator's name, not its index. Without a chosen name,
			// the picker only closes.
			if (name_stockString != null && !(name_stockString .equals(""))
					&& !(name_stockString .equals("null"))) {
				selectKlinePara(name_stockString);
			}
			pop_wheelview.dismiss();
			fl_fragmen.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Minute-period popup items. Each one sets MyViewBiaoshi 5 to 9, asks for 200 times the
		// step in bars, switches to the K-line view, labels huodong_fenzhong and dismisses the
		// popup. The overlay appears only when that period has no cached data.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_5fen:
				MyViewBiaoshi = 5;
				// Tags "e" to "i" map to 5, 15, 30, 60 and 120 minutes. For example, 30 minutes
				// asks for 1200 bars with step 6, and the reply comes back through
				// onEventHistoryThread.
				getHistory((short) 48, (short) 200, (short) 1, "e");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_5, true);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_5) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen:
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short) 600, (short) 3, "f");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_15, true);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_15) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short) 1200, (short) 6, "g");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_30, true);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_30) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short) 2400, (short) 12, "h");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_60, true);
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
				getHistory((short) 48, (short) 4800, (short) 24, "i");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_HOUR_2, true);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_HOUR_2) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_quxian_photo:
				// 取消
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showPopo() {
		// Builds the indicator picker on first use, then toggles it: dismiss if showing, otherwise
		// show it at the bottom of the window, anchored on huodong_fenzhong.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	// 指标选择框
	private PopupWindow pop_wheelview;
	private View view_wheelview;
	private WheelView wv;
	/**
	 * Indicator names shown in the wheel, in this order. The selected string is what tv_sure
	 * passes to selectKlinePara.
	 */
	private static final String[] PLANETS = { "成交量", "MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI" };
	private int m_selectedIndex;

	/**
	 * 初始化指标选择框
	 */
	@SuppressLint("InflateParams")
	private void initwheelview() {
		// Inflates the picker only once. Later calls reuse pop_wheelview along with its wheel,
		// listener and buttons.
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview,	LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);

			// The wheel starts at item 0, but name_stockString stays null until WheelView calls
			// onSelected.
			wv.setOffset(1);

			wv.setItems(Arrays.asList(PLANETS));
			wv.setSeletion(0);

			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// Stores the index and the name. Only the name is read later, by the tv_sure
					// case in onClick.
					m_selectedIndex = selectedIndex;
					name_stockString = item;
				}
			});

			tv_cancel = (TextView) view_wheelview.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view_wheelview.findViewById(R.id.tv_sure);
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			// The popup is focusable, and this lets a touch outside it dismiss it.
			pop_wheelview.setOutsideTouchable(true);
		}
	}

	private void initBoradCaset() {
		// Registers broadcastReceiver for ConstUtils.BORDCAS_DETAILS_ACTIVITY.
		// localBroadcastManager must already be set, which onCreate does just before calling this.
		IntentFilter filter = new IntentFilter();// 注册数据
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);// 事件广播
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);// 注册广播
	}

	private void IsNightorHei() {
		// Applies night or day colours to every bound view based on AboutController.getNightModle.
		// It must run after initview and InitWudang. It runs in onCreate and onResume, so a theme
		// change made elsewhere appears when the screen returns.
		if (AboutController.getNightModle(this)) {
			// TOP布局的布局
			layout_top_detalis.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor( getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);
			tv_jinkai_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			zongshou_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			huanshoulv_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));
			zuigao_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			// 五档 - - -控件
			ll_gupiao_wudang
					.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// 明细
			ll_gupiao_mingxi
					.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			zuidi_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			junjia_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			zhangting_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			// 跌停
			dieting_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			// 振幅
			zhenfu_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			neipang_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));
			waipan_wenzi.setTextColor(getResources().getColor( R.color.dazong_bai_name));
			chengjiaoe_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));
			zongshizhi_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));
			liutongzhi_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));
			shiyinglv_wenzi.setTextColor(
					getResources().getColor( R.color.dazong_bai_name));

			// 等待进度条
			progressbar.setIndeterminateDrawable(
					getResources().getDrawable(R.anim.loading_frame_hangqingneiye));
			// 最大最小上面的那根横线
			line_back.setBackgroundColor(
					getResources().getColor(R.color.zixuan_hei));

			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjiaoliang.setTextColor(
					getResources().getColor(R.color.zixuan_bai));
			tv_huanshoulv.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_junjia.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zhangting.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_dieting.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_neipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_waipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjiaoe.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zongshizhi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_liutongzhi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_shiyinlv.setTextColor(getResources().getColor(R.color.zixuan_bai));
			// TOP布局
			ll_gupiao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// TOP布局 - 底部
			view_line.setBackgroundColor(
					getResources().getColor(R.color.zixuan_hei));
			fenshi_layout_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// 分时
			setSelectMenu();
			fenshi_line.setBackgroundColor(
					getResources().getColor(R.color.color_dazong));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			fenzhong_line.setBackgroundColor(
					getResources().getColor(R.color.color_dazong));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_1_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_2_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_3_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_4_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_5_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_6_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_7_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_8_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_9_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_10_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			// 卖量
			tv_mai_si_liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_2.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_3.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_4.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_5.setTextColor(getResources().getColor(R.color.zixuan_bai));
			// 买量
			tv_mai_san_liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_2.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_3.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_4.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_5.setTextColor(getResources().getColor(R.color.zixuan_bai));
			// 底部成交时
			cheng_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			shi_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			// 分时 底部一项
			ll_xia_1.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// 分时布局 与 五档布局 之间的横线
			view_heng.setBackgroundColor(getResources().getColor(R.color.dazong_view));

			tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_bai_bianji));
			wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			back_9.setBackgroundColor(
					getResources().getColor(R.color.dazong_view_3));
			dt_wuri_timesview.setBackgroundColor(
					getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			back_xin_layout.setBackgroundColor(
					getResources().getColor(R.color.zixuan_hei));

			// The four tab buttons are fetched by child index and given theme selectors for both
			// text and background, so the checked button keeps its own look.
			RadioButton rb0 = (RadioButton) rg_more.getChildAt(0);
			RadioButton rb1 = (RadioButton) rg_more.getChildAt(1);
			RadioButton rb2 = (RadioButton) rg_more.getChildAt(2);
			RadioButton rb3 = (RadioButton) rg_more.getChildAt(3);
			rb0.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_night));
			rb0.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb1.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb2.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb3.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);

			rb1.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_night));
			rb2.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_night));
			rb3.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_night));

			view_back_1.setBackgroundColor(getResources().getColor(R.color.dazong_view_3));
			ll_dingbu_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_news_list.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			news_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_gonggao_list.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
			// In night mode the watchlist buttons get the night images; the day branch below sets
			// the other set.
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);
			// 底部布局的布局
			ll_layout1.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_layout2.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));


			} else {
				// Day mode sets the same views to day resources. It also recolours the chart tab
				// labels before setSelectMenu, which then marks the active one.
				ll_layout2.setBackgroundColor(getResources().getColor(R.color.white_text_select));
				ll_layout1.setBackgroundColor(getResources().getColor(R.color.white_text_select));
				view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));//横线
				//底部按钮
				iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
				iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
				RadioButton rb0 = (RadioButton) rg_more.getChildAt(0);
				RadioButton rb1 = (RadioButton) rg_more.getChildAt(1);
				RadioButton rb2 = (RadioButton) rg_more.getChildAt(2);
				RadioButton rb3 = (RadioButton) rg_more.getChildAt(3);
				rb0.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_day));
				rb0.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
				rb1.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
				rb2.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
				rb3.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
				rb1.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_day));
				rb2.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_day));
				rb3.setTextColor(getResources().getColorStateList(R.drawable.selector_stock_rb_tc_day));
				// TOP布局的布局
				layout_top_detalis.setBackgroundColor(getResources().getColor(R.color.global_item_click_off));
				ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day));
				iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
				tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_code.setTextColor(getResources().getColor( R.color.dazong_bai_code));
				iv_imager.setImageResource(R.drawable.sousu_bai);

				// 五档 - - -控件
				ll_gupiao_wudang
						.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				// 明细
				ll_gupiao_mingxi
						.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				tv_zuoshou_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				zongshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				huanshoulv_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

				// 最大最小上面的那根横线
				line_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

				junjia_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				zhangting_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				// 跌停
				dieting_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

				// 振幅
				zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				neipang_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				waipan_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				chengjiaoe_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				zongshizhi_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				liutongzhi_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				shiyinglv_wenzi.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

				// 等待进度条
				progressbar.setIndeterminateDrawable(
						getResources().getDrawable(R.anim.loading_frame_hangqingneiye_bai));

				// 下面的文字内容
				tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_chengjiaoliang.setTextColor(
						getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_huanshoulv.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_minvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_junjia.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zhangting.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_dieting.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_neipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_waipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_chengjiaoe.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zongshizhi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_liutongzhi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_shiyinlv.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

				// TOP布局
				ll_gupiao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				// TOP布局 - 底部
				view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

				fenshi_layout_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));

				// 分时
				tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
				tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

				huodong_fenzhong
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

				fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				setSelectMenu();
				iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
				iv_xiahuastock_bai.setBackgroundColor(
						getResources().getColor(R.color.zixuan_bai_bianji));

				fenshi_view.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				dt_wuri_timesview.setBackgroundColor(
						getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_1_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_2_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_3_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_4_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_5_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_6_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_7_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_8_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_9_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_10_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				// 卖量
				tv_mai_si_liang_1
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_si_liang_2
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_si_liang_3
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_si_liang_4
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_si_liang_5
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				// 买量
				tv_mai_san_liang_1
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_san_liang_2
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_san_liang_3
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_san_liang_4
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				tv_mai_san_liang_5
						.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
				// 底部成交时
				cheng_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				liang_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				shi_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
				// 分时 底部一项
				ll_xia_1.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
				// 分时布局 与 五档布局 之间的横线
				view_heng.setBackgroundColor(getResources().getColor(R.color.dazong_view_2));

				tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
				tv_mingxi.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
				wudang_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));

				back_9.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				back_xin_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				view_back_1.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
				ll_dingbu_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_news_list.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				news_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				tv_gonggao_list.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
				ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			}
		}

	// 自选同步请求
	public void postAsyncListNewsModelsRequest(String uid,String type,List<ZiXuanData> list) {
		// 1.构建JSON数据
		JSONObject jsonObject = new JSONObject();
		// Builds {uid, type, data:[{codetype, code}, …]} from the rows in the given order, with
		// each code type turned into text by M_codeTypeUtils. A JSONException is only printed.
		// This overload shares its name with the news request but is chosen by its three
		// arguments.
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray=new JSONArray();
			// 逐条组装自选数据
			for(int i=0;i<list.size();i++){
				JSONObject object2 = new JSONObject();
				// One entry per stored row. Rows with the same code are not merged, so duplicates
				// in the table are sent as duplicates.
				object2.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));
				object2.put("code", list.get(i).getStock_code());
				jsonArray.put(object2);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Encoded the same way as the other requests: Base64.DEFAULT, trimmed, then passed through
		// Okhttouitl.removeAllSpace.
		String jsonString = jsonObject.toString();
		// 2.Base64编码
		String enToStr= Base64.encodeToString(jsonString.getBytes(),Base64.DEFAULT).trim();
		// 3.发送Post请求
		TigerJsonRequest request  = new TigerJsonRequest("http://sync.example:8081/early.dll?command=6");
		request.addParam(Okhttouitl.removeAllSpace(enToStr))
				.setRequestCallback(new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						// A successful sync is only logged; the local table is not changed by the
						// reply.
						Log.i("Test", "===33======---"+result);
					}

					@Override
					public void onFailure(TigerHttpException e) {
						Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
		TigerOkHttp.postJsonAsync(request);
	}


	/**
	 * Called from onResume when a quote exists. It sets type_index from the login state, then
	 * shows exactly one watchlist button according to whether a row with this name, code and type
	 * exists.
	 */
	private void initmy() {
		//判断是否登陆用户
		if (StockBasic.isLogin(getApplicationContext())) {
			type_index = "1";
		} else {
			type_index = "0";
		}
		// 控制自选按钮
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(),
				myRealTime2.getCode(),
				type_index);
		// An existing row shows only the remove button, and a missing row shows only the add
		// button. This is the same pair that onClick swaps after each change.
		if (isadd) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}
}
