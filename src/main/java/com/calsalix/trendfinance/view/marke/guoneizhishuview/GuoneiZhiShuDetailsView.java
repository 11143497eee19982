/*
 * Drives a detail screen for one quoted instrument: a header of price, change, open, previous
 * close, high, low, amplitude and volume figures, plus switchable intraday, five-day and K-line
 * charts. Quote and chart replies arrive as EventBus events on the main thread. Each handler
 * checks connectivity, then either merges the pushed fields into the shared myRealTime2 quote or
 * hands chart data to drawing methods, and then hides the fl_fragmen loading overlay.
 * MyViewBiaoshi records which chart is showing, so a reconnect event can re-request that same
 * chart. The user can also add the instrument to or remove it from a local watchlist table, which
 * is synced to a server when logged in.
 */
package com.calsalix.trendfinance.view.marke.guoneizhishuview;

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
import android.view.Window;
import android.view.WindowManager;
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
 * Acts as its own click listener for the chart tabs, the back and search buttons, the watchlist
 * icons and the indicator wheel's cancel and confirm buttons; the minute-period popup uses
 * itemsOnClick instead.
 */
public class GuoneiZhiShuDetailsView extends BaseDetailsView  implements View.OnClickListener{

	private RelativeLayout main;
	private TextView tv_code; // 简拼
	private TextView tv_top_name; // 名称
	private TextView tv_newValues, tv_zhangdie, tv_zhangdiefu;//现价，涨跌，涨跌幅
	private TextView tv_kaipan, tv_zuoshou, tv_minvalues, chengjiaoe, zhenfu, tv_maxvalue, tv_chengjialiang;//开盘，昨收，最低，成交额，振幅，最高，成交量
	private ImageView iv_zixuan, iv_shanzixuan;
	private View view_line_zixuan;
	private LinearLayout ll_dazong_top; 
	private ImageView iv_fanhui_shezhi; 
	private ImageView iv_imager; 
	private LinearLayout ll_dazong_zhongbu; 
	private TextView tv_jinkai_wenzi;  
	private TextView tv_zuoshou_wenzi; 
	private TextView tv_zuigao_wenzi; 
	private TextView tv_zuidi_wenzi;  
	private TextView zongshouwenzi; 
	private TextView chengjiaoe_wenzi; 
	private TextView tv_zhenfu_wenzi;
	private View view_line;
	private LinearLayout ll_fanhui,ll_serch;
	private LinearLayout ll_fenshi_back;
	private ImageView iv_xiahuastock_bai;
	private LinearLayout ll_zixuan_back; 
	private ProgressBar progressbar;
	/**
	 * Latest history reply, overwritten by every 1026 event; the Handler draws from the reply
	 * attached to each message rather than from this field.
	 */
	private MessageHistroy mymessage;
	private KCharEntity kCharEntity;
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	private SelectKlineTimePopupWindow selectPicPopupWindow;
	private boolean isMore = false;
	public int m_lBeginPosition = 0;
	private PopupWindow pop_wheelview;
	private WheelView wv;
	private Intent myIntent;
	private View view_wheelview;
	private int m_position;
	private TextView tv_cancel, tv_sure;
	/**
	 * Index last reported by the wheel listener in initwheelview; nothing else writes it.
	 */
	private int m_selectedIndex;
	/**
	 * Item text last chosen on the indicator wheel. It stays null until the wheel listener fires,
	 * which is why tv_sure checks it before calling selectKlinePara.
	 */
	private String name_stockString;
	/**
	 * Indicator names listed on the wheel, in display order; tv_sure passes the chosen text
	 * itself, not its index, to selectKlinePara.
	 */
	private static final String[] PLANETS = new String[]{
			"成交量",
			"MACD",
			"BOLL",
			"KDJ",
			"RSI",
			"BIAS",
			"CCI",};
	/**
	 * Period letter taken from the latest 1026 reply; only the letters b to k lead to a redraw.
	 */
	private String type;
	/**
	 * Value stored in the type column of new watchlist rows and used to look rows up and delete
	 * them, so adding, checking and removing must all use the same value.
	 */
	private String type_index = "0";//自选的分类
	//判断分时数据是否还没来，没来时延迟后再请求
	private boolean isDataCome  = true;
	
	/**
	 * Handles connectivity and index quote pushes. Type 1 re-requests the chart that MyViewBiaoshi
	 * marks as showing. Types 2561 and 513 both merge a pushed quote into myRealTime2, and 2561
	 * also checks whether the intraday chart has fallen behind the push time.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {//
		case 1:
			// Needs both a connection and a quote; getVlaue refreshes the header from myRealTime2
			// before the chart request. MyViewBiaoshi 1 (five-day) sends nothing here. Each other
			// value repeats the period letter its tab uses: 0 is intraday, 2 to 4 are letters b to
			// d, and 5 to 9 are letters e to i.
			if (NetworkUtil.isNetworkConnected(this) && myRealTime2!=null) {
				getVlaue(myRealTime2);
				if (MyViewBiaoshi ==0) {
					Log.i("Test", "====-=-3456--------=-国内指数网来了--");
					getFenShi(code_type, code);
				} else if (MyViewBiaoshi ==1) {

				} else if (MyViewBiaoshi ==2) {
					getHistory((short) 16, (short) 100, (short) 1, "b");
				} else if (MyViewBiaoshi ==3) {
					getHistory((short) 16, (short) 700, (short) 7, "c");
				} else if (MyViewBiaoshi ==4) {
					getHistory((short) 16, (short) 3000, (short) 30, "d");
				} else if (MyViewBiaoshi ==5) {
					getHistory((short) 48, (short) 100, (short) 1, "e");
				} else if (MyViewBiaoshi ==6) {
					getHistory((short) 48, (short) 300, (short) 3, "f");
				} else if (MyViewBiaoshi ==7) {
					getHistory((short) 48, (short) 600, (short) 6, "g");
				} else if (MyViewBiaoshi ==8) {
					getHistory((short) 48, (short) 1200, (short) 12, "h");
				} else if (MyViewBiaoshi ==9) {
					getHistory((short) 48, (short) 1200, (short) 24, "i");
				}
			}
			
			break;
		case 2561:
			
			// The map carries the pushed list under "indicatorsEntity"; StockBasic.GetMap_Zhishu
			// turns it into a map keyed by code, and only this screen's code is taken from it.
			Map<String, Object> map2 = message.map;
			Log.i("Test", "==========3456===-----"+map2);
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map2!=null) {
					Log.i("Test", "==========3456===-----2222222222222");
					List<IndicatorsEntity>  timeSharesBusiness23  = (List<IndicatorsEntity>) map2.get("indicatorsEntity");
					
					MyRealTime2 myRealTime22=(MyRealTime2) StockBasic.GetMap_Zhishu(timeSharesBusiness23).get(code);
					
					Log.i("Test", "==========3456===-----"+myRealTime22+"=====5555="+myRealTime2);
					// Both quotes must exist, so a push that holds no entry for this code changes
					// nothing. The pushed quote is first converted with the price unit for
					// code_type, then twelve fields are copied onto myRealTime2. Name, code and
					// previous close are left as they were, so the header keeps its reference
					// close.
					if (myRealTime22!=null && myRealTime2!=null) {
						Log.i("Test", "==========3456===-----333333333333333333333");
						myRealTime22=DetailsUtils.saveDateToMyRealTime22(myRealTime22, MoreUtils.getPriceunit(GuoneiZhiShuDetailsView.this, code_type));
						myRealTime2.setM_lBuyPrice( myRealTime22.getM_lBuyPrice());
						myRealTime2.setM_lSellPrice(myRealTime22.getM_lSellPrice());
						myRealTime2.setM_lMaxPrice(myRealTime22.getM_lMaxPrice());
						myRealTime2.setM_lMinPrice(myRealTime22.getM_lMinPrice());
						myRealTime2.setM_lNewPrice(myRealTime22.getM_lNewPrice());
						myRealTime2.setM_lOpen( myRealTime22.getM_lOpen());
						myRealTime2.setM_lTotal(myRealTime22.getM_lTotal());
						myRealTime2.setM_nSecond(myRealTime22.getM_nSecond());
						myRealTime2.setM_fAvgPrice(myRealTime22.getM_fAvgPrice());
						myRealTime2.setM_nRiseCount(myRealTime22.getM_nRiseCount());
						myRealTime2.setM_nFallCount( myRealTime22.getM_nFallCount());
						myRealTime2.setM_nTotalStock1( myRealTime22.getM_nTotalStock1());
						Log.i("Test", "==========3456===-----1111111111111");
						// The header is redrawn only once a new price is present, since
						// SetTopValues reads it unboxed.
						if (null!=myRealTime2 && myRealTime2.getM_lNewPrice()!=null) {
							SetTopValues();
							setRealTimeData();
						}						
					}
					
				}
				// Catch-up check for the intraday chart: listtimeShares holds the points already
				// drawn, and the expected time of the next point is the open time plus that count,
				// in minutes, turned into milliseconds.
				if (null!=listtimeShares && listtimeShares.size()>0) {
					int size =Integer.parseInt(new StringBuilder().append(listtimeShares.size()).toString());
					if (size==0) {
						return;
					}
					int times = BasicUtils.getkaipanTimes(open_close_time);//开盘时间
					// Example: if getkaipanTimes gives 570 and 30 points are drawn, firsttime is
					// (570+30)*60*1000 = 36,000,000.
					int firsttime = (times+size)*60*1000;
					// The push time must be a non-blank string that is not the text "null" before
					// BasicUtils.getZhuTuiTime parses it.
					if (myRealTime2!=null && myRealTime2.getM_nSecond()!=null && !"".equals(myRealTime2.getM_nSecond()) && !"null".equals(myRealTime2.getM_nSecond().trim()) && myRealTime2.getM_nSecond().trim().length()>0  ) {
						String ddString = myRealTime2.getM_nSecond();
						// Same scale as firsttime. If getZhuTuiTime returns 31 in the example
						// above, secondtime is (31+570)*60*1000 = 36,060,000, so the difference is
						// 60,000.
						int secondtime =(BasicUtils.getZhuTuiTime(ddString)+times)*60*1000;//主推的时间转时间戳
						
						// A difference of zero or more, as in the example, reloads the intraday
						// series. A negative difference, such as getZhuTuiTime returning 29, fails
						// every branch because all thresholds are positive, and nothing is
						// requested.
						if (secondtime-firsttime>=0) {
							// 历史分时
							getFenShi(code_type, code);
						} else if (secondtime - firsttime >= 5 * 60 * 1000) {
							getHistory((short) 48, (short) 200, (short) 1, "e");
						} else if (secondtime - firsttime >= 25 * 60 * 1000) {
							getHistory((short) 48, (short) 600, (short) 3, "f");
						} else if (secondtime - firsttime >= 50 * 60 * 1000) {
							getHistory((short) 48, (short) 1200, (short) 6, "g");
						} else if (secondtime - firsttime >= 100 * 60 * 1000) {
							getHistory((short) 48, (short) 2400, (short) 12, "h");
						} else if (secondtime - firsttime >= 200 * 60 * 1000) {
							getHistory((short) 192, (short) 24000, (short) 120,
									"i");
						} else if (secondtime - firsttime >= 300 * 60 * 1000) {
							getHistory((short) 192, (short) -29536, (short) 180,
									"j");
						} else if (secondtime - firsttime >= 400 * 60 * 1000) {
							getHistory((short) 192, (short) -17536, (short) 240,
									"k");
						} else if (secondtime - firsttime >= 1200 * 60 * 1000) {
							getHistory((short) 16, (short) 200, (short) 1, "b");
						}
					}
				}
				
				// Hidden after any connected 2561 event, whether or not the push held this code.
				fl_fragmen.setVisibility(View.GONE);
			}
			
			
			break;
		case 513:
			
			Map<String, Object> map3= message.map;
			// Same merge as 2561 but without the intraday catch-up check; offline, the overlay
			// keeps its last state.
			if (NetworkUtil.isNetworkConnected(getApplicationContext()) && map3!=null && !"".equals(map3)) {
				List<IndicatorsEntity>  timeSharesBusiness23  = (List<IndicatorsEntity>) map3.get("indicatorsEntity");
			
				MyRealTime2 myRealTime22=(MyRealTime2) StockBasic.GetMap_Zhishu(timeSharesBusiness23).get(code);
				if (myRealTime22!=null && myRealTime2!=null) {
					myRealTime22=DetailsUtils.saveDateToMyRealTime22(myRealTime22, MoreUtils.getPriceunit(GuoneiZhiShuDetailsView.this, code_type));
					myRealTime2.setM_lBuyPrice( myRealTime22.getM_lBuyPrice());
					myRealTime2.setM_lSellPrice(myRealTime22.getM_lSellPrice());
					myRealTime2.setM_lMaxPrice(myRealTime22.getM_lMaxPrice());
					myRealTime2.setM_lMinPrice(myRealTime22.getM_lMinPrice());
					myRealTime2.setM_lNewPrice(myRealTime22.getM_lNewPrice());
					myRealTime2.setM_lOpen( myRealTime22.getM_lOpen());
					myRealTime2.setM_lTotal(myRealTime22.getM_lTotal());
					myRealTime2.setM_nSecond(myRealTime22.getM_nSecond());
					myRealTime2.setM_fAvgPrice(myRealTime22.getM_fAvgPrice());
					myRealTime2.setM_nRiseCount( myRealTime22.getM_nRiseCount());
					myRealTime2.setM_nFallCount( myRealTime22.getM_nFallCount());
					myRealTime2.setM_nTotalStock1( myRealTime22.getM_nTotalStock1());
					if (null!=myRealTime2 && myRealTime2.getM_lNewPrice()!=null) {
						SetTopValues();
						setRealTimeData();
					}
					
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}	
	}
	/** 分时数据应答 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		short action = message.m_nType;
		switch (action) {
		case 769:
			// Cleared before the connectivity check, so even an offline reply stops the one-second
			// retry scheduled in onCreate.
			isDataCome = false;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/** 历史数据应答 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		// Handler message 1 carries the reply it was queued with, so each queued message draws
		// its own reply.
		mymessage = message;
		// Only type 1026 is handled. Within it, letters b to k queue Handler message 1, while any
		// other letter queues nothing though the overlay is still hidden.
		int action = mymessage.m_nType;
		switch (action) {
		case 1026:
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				type = mymessage.type;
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
				} else if (type.equals("c")) {// 周k
					handler.obtainMessage(1, message).sendToTarget();
				} else if (type.equals("d")) {// 月k
					handler.obtainMessage(1, message).sendToTarget();
				}
				fl_fragmen.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}
	
	/** 多日分时 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		short action = message.m_nType;
		switch (action) {
		case 772:
			// Five-day replies (772) use mContext for the connectivity check; setDuoriFenshiData
			// takes the whole event message.
			if (NetworkUtil.isNetworkConnected(mContext)) {
				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);

			}
			break;
		default:
			break;
		}
	}
	
	/**服务器主推   下载样本数据及标识数据 **/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		// Type 17 with the download-success text posts message 101, which reloads the previous
		// close from the local table and redraws; other download messages are ignored.
		switch (event.m_nType) {
		case 17:
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分钟K线周期选择点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Each minute period sets MyViewBiaoshi to the value that onEventMainThread maps back to
		// the same letter, requests that history, hides the intraday panel, switches the chart to
		// the period and relabels the tab. The overlay appears only when mStockData has no K data
		// for that period yet, so a period loaded earlier opens without it.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_5fen:
				MyViewBiaoshi = 5;
				getHistory((short) 48, (short) 200, (short) 1, "e");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5, true);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen:
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short) 600, (short) 3, "f");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15, true);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short) 1200, (short) 6, "g");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30, true);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short) 2400, (short) 12, "h");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60, true);
				setSelectMenu();
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_120fen:
				MyViewBiaoshi = 9;
				getHistory((short) 48, (short) 4800, (short) 24, "i");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2, true);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;

			// Cancel button of the period popup: hides the overlay and closes the popup without
			// changing the chart or MyViewBiaoshi.
			case R.id.btn_quxian_photo:
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registered by initBoradCaset for BORDCAS_DETAILS_ACTIVITY and unregistered in onDestroy,
	 * both through localBroadcastManager.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};
	/**
	 * Created with the no-argument constructor during activity construction, so messages run on
	 * the main thread. Message 1 draws the K chart from the reply it carries; message 101
	 * refreshes the previous close.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//历史数据
				getKChartValue((MessageHistroy) msg.obj);
				break;
			case 101:
				// Message 101 needs a quote. getZuoshou_gengxin looks up stored rows by code and
				// name, and only the first row's preclose is used; for example, a stored "300000"
				// with priceunt 100 gives 3000.0. An empty result leaves the quote and the charts
				// untouched.
				if (myRealTime2 != null) {
					List<AllData> allDatas = MyBasic.getZuoshou_gengxin(
							myRealTime2.getCode(), myRealTime2.getName());
					if (allDatas.size() > 0) {
						myRealTime2.setM_lPreClose1(Double.parseDouble(allDatas
								.get(0).getPreclose()) / priceunt);
						getVlaue(myRealTime2); // 取得从列表传递过来的值
						// Intraday data is requested again only after the new close has been
						// written into myRealTime2 and the header refreshed.
						getFenShi(code_type, code);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters here. localBroadcastManager must be set before initBoradCaset registers the
	 * receiver, and requestWindowFeature must come before setContentView as Android requires.
	 * initBaseView and initview must find the views before IsNightorHei colours them, and EventBus
	 * is registered before the first requests are sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		initBoradCaset();
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newguoneizhishu);
		EventBus.getDefault().register(this);
		getMyIntent();
		initBaseView();
		initview();
		IsNightorHei();
		// Without a quote no initial request is sent here, which leaves the delayed retry below as
		// the only request.
		if (myRealTime2 != null) {
			getVlaue(myRealTime2); // 取得从列表传递过来的值
			getFenShi(code_type, code);
		}
		//分时数据一秒后仍未到达时重新请求
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isDataCome) {
					getVlaue(myRealTime2); // 取得从列表传递过来的值
					getFenShi(code_type, code);
				}
			};
		}, 1000);
	}
	
	/**
	 * Runs on every return to the screen. It refreshes the watchlist icons when a quote exists
	 * and, when offline, shows a short toast (duration 0 is Toast.LENGTH_SHORT) and hides the
	 * overlay. It also reapplies the theme, so a night-mode change made elsewhere shows up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (myRealTime2!=null) {
			initmy();
		}
		if (!NetworkUtil.isNetworkConnected(this)) {
			Toast.makeText(getApplicationContext(), R.string.wangluotishi, 0)
					.show();
			fl_fragmen.setVisibility(View.GONE);
		}
		IsNightorHei();
	}

	/**
	 * Removes the activity from AppManager and undoes the receiver and EventBus registrations made
	 * in onCreate, so no further events reach this instance.
	 */
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills the header from myRealTime2. Name and code are set first, but the figures only when
	 * the new price is non-zero, so a quote without a price leaves the earlier figures in place.
	 * The previous close is formatted and parsed back, so change, percent and amplitude all use
	 * the same rounded close that is shown.
	 */
	private void SetTopValues() {
		tv_top_name.setText(new StringBuilder().append(myRealTime2.getName()).toString());
		tv_code.setText(new StringBuilder().append(myRealTime2.getCode()).toString());
		if (myRealTime2 != null && myRealTime2.getM_lNewPrice().doubleValue() != 0 && myRealTime2.getM_lNewPrice()!=null && !"".equals(myRealTime2.getM_lNewPrice())) {
			
			Log.i("Test", "==========3456===-----头部数据===========");
			double zuoshou = myRealTime2.getM_lPreClose1();
			double  myzuoshou =  Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(""+zuoshou)));
			tv_zuoshou.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(myzuoshou)).toString());
			double newprice = myRealTime2.getM_lNewPrice();
			tv_newValues.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(newprice)).toString());
			// Example: a new price of 3050 and a close of 3000 give a change of 50 and a percent
			// of 50/3000*100, about 1.67 before DoubleUtil formats it.
			double zhangdie = newprice - myzuoshou;
			tv_zhangdie.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(zhangdie)).toString());
			double zhangdiefu = (newprice-myzuoshou)/myzuoshou*100;
			double mynewzhangdiefu =  Double.parseDouble((new StringBuilder().append(DoubleUtil.getDoubleToString(zhangdiefu)).toString())); 
			// Rise, fall and no change are all tested on the raw change, so a rise small enough
			// to format as zero percent still gets the rise colour and a "+" sign.
			if (zhangdie>0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setText("+"+DoubleUtil.getDoubleToString(zhangdie));
				tv_zhangdiefu.setText("+"+DoubleUtil.getDoubleToString(mynewzhangdiefu)+"%");
			} else if (zhangdie<0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(zhangdie)).toString());
				tv_zhangdiefu.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(mynewzhangdiefu)).append("%").toString());
			} else if (zhangdie ==0.0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(zhangdie)).toString());
				tv_zhangdiefu.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(mynewzhangdiefu)).append("%").toString());
			}
			tv_kaipan.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen().doubleValue())).toString());
			
			// Amplitude is the day's range over the close: a high of 3060 and a low of 2990
			// against 3000 give 70/3000*100, about 2.33 percent.
			double zhenfu1 = ((myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / myzuoshou) * 100;
			
			zhenfu.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(zhenfu1)).append("%").toString());
			tv_maxvalue.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice().doubleValue())).toString());
			tv_minvalues.setText(new StringBuilder().append(DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice().doubleValue())).toString());
			// A zero m_fAvgPrice shows "---"; otherwise the value times 100 is formatted and
			// passed through StockBasic.GetMatchValues.
			if (myRealTime2.getM_fAvgPrice()==0.0) {
				chengjiaoe.setText("---");
			} else {
				chengjiaoe.setText(StockBasic.GetMatchValues(new StringBuilder().append(DoubleUtil.getDoubleToString(myRealTime2.getM_fAvgPrice()*100)).toString()));
			}
			// m_lTotal is a string. The zero test uses Integer.parseInt, which throws on text that
			// is not a whole number, while the display path parses it as a double.
			if (Integer.parseInt(myRealTime2.getM_lTotal())==0) {
				tv_chengjialiang.setText("---");
			} else {
				tv_chengjialiang.setText(StockBasic.GetMatchValues(new StringBuilder().append(DoubleUtil.getDoubleToString(Double.parseDouble(myRealTime2.getM_lTotal()))).toString()));
			}
		}
	}

	/**
	 * Binds the header, label, value, tab, underline, navigation, watchlist and overlay views from
	 * the newguoneizhishu layout, so it must run after setContentView. The tab, navigation and
	 * watchlist views get this class as their click listener.
	 */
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
		zongshouwenzi = (TextView) findViewById(R.id.zongshouwenzi); 
		chengjiaoe_wenzi = (TextView) findViewById(R.id.chengjiaoe_wenzi); 
		tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi);
		view_line = (View) findViewById(R.id.view_line);
		ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back); 
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		main = (RelativeLayout) findViewById(R.id.guoneizhishu);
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

		fenshi_line = (View) findViewById(R.id.fenshi_line);
		wuri_line = (View) findViewById(R.id.wuri_line);
		rik_line = (View) findViewById(R.id.rik_line);
		zhouk_line = (View) findViewById(R.id.zhouk_line);
		yuek_line = (View) findViewById(R.id.yuek_line);
		fenzhong_line = (View) findViewById(R.id.fenzhong_line);

		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);

		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_code = (TextView) findViewById(R.id.tv_code);

		tv_newValues = (TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);

		zhenfu = (TextView) findViewById(R.id.zhenfu);
		tv_maxvalue = (TextView) findViewById(R.id.tv_maxvalue);
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);
		chengjiaoe = (TextView) findViewById(R.id.chengjiaoe);
		tv_chengjialiang = (TextView) findViewById(R.id.tv_chengjialiang);
		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		
		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);
		
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);

	}
	
	/**
	 * Clicks that BasicUtils.ShouYeisFastDoubleClick reports as too quick are dropped. Each tab
	 * case sets MyViewBiaoshi, requests data and switches between the intraday panel and the
	 * K-line view. The overlay is shown only when mStockData has nothing yet for that view.
	 */
	@Override
	public void onClick(View v) {
		if (BasicUtils.ShouYeisFastDoubleClick()) {
			
		} else {
			switch (v.getId()) {
			case R.id.tv_fenshi:
				// Intraday tab: the overlay shows only while mStockData holds no minute points,
				// that is, while getMinLength is at most 0.
				MyViewBiaoshi = 0;
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				dt_wuri_timesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				dt_wuri_timesview.setVisibility(View.GONE);
				klinesview.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				if (mStockData.getMinLength() <= 0) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			// Five-day tab: request 257 goes to mRequestHandler only while myindex is below 2,
			// after resetting it to 0. Otherwise only the visible views switch.
			case R.id.tv_wuri:
				fl_fragmen.setVisibility(View.GONE);
				MyViewBiaoshi = 1;
				if (myindex < 2) {// 防止重复请求 五日分时的接口
					myindex = 0;
					mRequestHandler
							.sendEmptyMessage(257);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				fenshi_view.setVisibility(View.GONE);
				dt_wuri_timesview.setVisibility(View.VISIBLE);
				klinesview.setVisibility(View.GONE);

				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				break;
			// Day, week and month tabs request letters b, c and d, with 200, 1400 and 6000 as the
			// second argument and 1, 7 and 30 as the third. onEventMainThread re-requests the same
			// letters after a reconnect.
			case R.id.tv_rik:
				MyViewBiaoshi = 2;
				getHistory((short) 16, (short) 200, (short) 1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_DAY, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData
						.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_zhouk:
				MyViewBiaoshi = 3;
				Log.i("Test", "========3456===----请求发送的开始时间---");

				getHistory((short) 16, (short) 1400, (short) 7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, true);
				setSelectMenu();
				if (mStockData
						.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				huodong_fenzhong.setText("分钟");
				break;
			case R.id.tv_yuek:
				MyViewBiaoshi = 4;
				getHistory((short) 16, (short) 6000, (short) 30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(
						KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, true);
				setSelectMenu();
				
				huodong_fenzhong.setText("分钟");
				if (mStockData
						.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;

			// Builds a new period popup on each click and places it, with right-top gravity, at
			// the intraday view's screen position, which getLocationOnScreen reads into x.
			case R.id.huodong_fenzhong:

				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow = new SelectKlineTimePopupWindow(this,
						itemsOnClick);
				int x[] = new int[2];
				fenshi_view.getLocationOnScreen(x);
				selectPicPopupWindow.showAtLocation(v, Gravity.RIGHT
						| Gravity.TOP, x[0], x[1]);
				break;
			case R.id.ll_fanhui:
				fl_fragmen.setVisibility(View.GONE);
				AppManager.getInstance().killActivity(this);
				break;
				
			case R.id.ll_serch:
				fl_fragmen.setVisibility(View.GONE);
				Intent intent5 = new Intent(this, SerachActivity.class);
				startActivity(intent5);
				break;
			// Adding: the login state decides type_index, and a row is saved only if none exists
			// yet for this name, code and type. The save runs inside a transaction on LitePal's
			// database. When the entry already exists nothing is written, but the toast and the
			// icon swap still happen.
			case R.id.iv_zixuan:
				fl_fragmen.setVisibility(View.GONE);
				// type_index is "1" when logged in; initmy sets it back to "0" when logged out.
				if (StockBasic.isLogin(getApplicationContext())) {
					type_index = "1";
				}
				boolean isadd=MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type_index);
				if (!isadd) {
					SQLiteDatabase db = Connector.getDatabase(); // 开启事务
					db.beginTransaction();
					ZiXuanData historyData = new ZiXuanData();
					historyData.setStock_code(myRealTime2.getCode());
					historyData.setStock_name(myRealTime2.getName());
					historyData.setStock_codetype(myRealTime2.getM_codeType());
					historyData.setDatatime((new Date()).getTime());
					historyData.setType(type_index);
					historyData.save();
					db.setTransactionSuccessful();// 交易成功
					db.endTransaction();// 交易结束
					
					//调用自选接口
					if (StockBasic.isLogin(getApplicationContext())) {
						// When logged in, the full list of type "1" rows, newest first, is sent,
						// so the request carries the whole watchlist rather than only the new
						// entry.
						List<ZiXuanData> list_data = DataSupport.where(
								"type = ?", "1")
								.order("Datatime desc")
								.find(ZiXuanData.class);
						// Checked after the save above, so the count includes the new row. At 200
						// or more, the new local row is deleted again and returning here skips the
						// server sync, the toast and the icon swap below.
						if (list_data.size()>=200) {//最多加200
							MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
							Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", 0).show();
							return;
						}
						postAsyncListNewsModelsRequest(UserController.getBDUserInfo(getApplicationContext()).getUser_Id()+"","4096", list_data);//调用自选接口
					}
					
				}
				BasicUtils.MyToast_View(
						getApplicationContext(), R.layout.jiazixuan_layout);
				iv_zixuan.setVisibility(View.GONE);
				iv_shanzixuan.setVisibility(View.VISIBLE);
				break;
			// Removing deletes by name and type_index. When logged in, it then sends the remaining
			// type "1" list, newest first, in the same way as adding.
			case R.id.iv_shanzixuan:
				fl_fragmen.setVisibility(View.GONE);
				if (StockBasic.isLogin(getApplicationContext())) {
					type_index = "1";
				}
				MyBasic.DeleteSousu(myRealTime2.getName(), type_index);

				//自选接口
				if (StockBasic.isLogin(getApplicationContext())) {
					List<ZiXuanData> list_data2 = DataSupport
							.where("type = ?", "1")
							.order("Datatime desc")
							.find(ZiXuanData.class);
					postAsyncListNewsModelsRequest(UserController
							.getBDUserInfo(getApplicationContext()).getUser_Id()
							+ "", "4096",
							list_data2);// 调用自选接口
				}
				
				BasicUtils.MyToast(getApplicationContext(),
						R.layout.shanzixuan_layout);
				iv_zixuan.setVisibility(View.VISIBLE);
				iv_shanzixuan.setVisibility(View.GONE);
				break;
				
			// Toggles the indicator popup: an open popup is closed, and otherwise it drops below
			// the button. pop_wheelview exists at this point because these buttons are wired up
			// only in initwheelview.
			case R.id.tv_cancel:
				fl_fragmen.setVisibility(View.GONE);
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
				} else {
					pop_wheelview.showAsDropDown(v);
				}

				break;
			// Applies the chosen indicator only when a real name has been picked, then closes the
			// popup either way.
			case R.id.tv_sure:
				
				if (name_stockString!=null && !name_stockString.equals("") && !name_stockString.equals("null")) {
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
	 * Sets type_index from the current login state, then shows the remove icon when this name and
	 * code are listed under that type, and the add icon otherwise. Callers must make sure
	 * myRealTime2 is not null.
	 */
	private void initmy(){
		if (StockBasic.isLogin(getApplicationContext())) {
			type_index = "1";
		} else {
			type_index = "0";
		}
		boolean isadd=MyBasic.isCunzai_Zixuan(myRealTime2.getName(),myRealTime2.getCode(),type_index);
		if (isadd) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Listens only for BORDCAS_DETAILS_ACTIVITY, and only on the local broadcast manager.
	 */
	private void initBoradCaset() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}
	/**
	 * 显示设置的窗口
	 */
	@Override
	public void showPopo() {
		// Builds the popup on first use, then toggles it: an open popup is closed, and a closed
		// one is shown along the bottom of the window that holds huodong_fenzhong.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
			
		} else {
			
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
		
	}
	/**
	 * Creates the indicator popup only once, and later calls reuse it, so the wheel keeps its last
	 * selection. The popup is focusable, which is the last constructor argument, and it closes on
	 * outside touches.
	 */
	private void initwheelview() {
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(
					R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);

			// wheelview设置
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			// The wheel starts on the first item, and its listener records both the index and the
			// text for tv_sure.
			wv.setOffset(1);
			wv.setItems(Arrays.asList(PLANETS));
			wv.setSeletion(0);
			// checlview监听器
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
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

	/**
	 * Reads the night-mode setting on every call and colours the header, labels, values, chart
	 * backgrounds, tab underlines, loading animation and watchlist icons to match.
	 */
	private void IsNightorHei() {
		if (AboutController.getNightModle(this)) {// 夜间模式
			
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2)); 
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));  
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name)); 
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));  
			zongshouwenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name)); 
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			
			
			main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
			chengjiaoe.setTextColor(getResources().getColor(R.color.zixuan_bai));
			zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjialiang.setTextColor(getResources().getColor(R.color.zixuan_bai));
			
			//设置分时背景
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			
			
			view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			
			progressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_frame_hangqingneiye));
			
			
			
			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			
			wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			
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

		} else {// 日间模式
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
			iv_imager.setImageResource(R.drawable.sousu_bai);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai)); 
			
			main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));  
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai)); 
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));  
			zongshouwenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai)); 
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
		
			tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			chengjiaoe.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_chengjialiang.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

			//设置分时背景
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
			
			tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);

		}
	}

	/**
	 * Sends the watchlist to the server. It builds {uid, type, data:[{codetype, code}]}, with each
	 * code type turned into a string by M_codeTypeUtils, encodes the JSON text in Base64 and posts
	 * it asynchronously. A success reply is only logged, and a failure shows a network toast. An
	 * empty list still sends an empty data array.
	 */
	public void postAsyncListNewsModelsRequest(String uid, String type,
			List<ZiXuanData> zixuan_data_ref) {
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < zixuan_data_ref.size(); i++) {
				JSONObject object2 = new JSONObject();
				object2.put("codetype", M_codeTypeUtils
						.codeTypeShortToString(zixuan_data_ref.get(i)
								.getStock_codetype()));
				object2.put("code", zixuan_data_ref.get(i).getStock_code());
				jsonArray.put(object2);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String param = jsonObject.toString();
		// getBytes uses the platform default charset, which is UTF-8 on Android. Base64.DEFAULT
		// wraps long output with line breaks, and the trimmed result passes through
		// Okhttouitl.removeAllSpace before being added as the request parameter.
		String enToStr = Base64.encodeToString(param.getBytes(), Base64.DEFAULT)
				.trim();
		TigerJsonRequest tigerJsonRequest = new TigerJsonRequest(
				"http://quotes.example:8081/early.dll?command=6");
		tigerJsonRequest.addParam(Okhttouitl.removeAllSpace(enToStr))
				.setRequestCallback(new RequestCallback() {
					@Override
					public void onSuccess(String result) {
						Log.i("Test", "===33======---" + result);
					}

					@Override
					public void onFailure(TigerHttpException e) {
						Toast.makeText(getApplicationContext(),
								"网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});
		// Returns at once; the callbacks above report the outcome later.
		TigerOkHttp.postJsonAsync(tigerJsonRequest);
	}
}
