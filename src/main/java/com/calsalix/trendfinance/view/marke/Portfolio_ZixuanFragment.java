/*
 * Shows a watchlist screen: a grid of default index quotes on top and, below it, a two-column list
 * of saved watchlist entries read from the local database nine rows per page. IsLogin picks list
 * type "1" when logged in, after first syncing that list from the server, or type "0" otherwise;
 * either path ends in getDazongData, which loads the page, fills placeholder quotes and broadcasts
 * two TCP subscription packages (513 and 2561) for every shown code through LocalBroadcastManager.
 * Replies come back as EventBus MessageEvents and reach handler_main, which merges them into the
 * static quote lists behind the adapters. EventBus registration follows visibility through
 * onCreateView, onHiddenChanged, onClickTabHost and onDestroy, and pull gestures move the page
 * index and rerun the load.
 */
package com.calsalix.trendfinance.view.marke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.HuShenZhiShuAdapter;
import com.calsalix.trendfinance.adapter.market.MyLeftAdapter_Zixuan;
import com.calsalix.trendfinance.adapter.market.Shouye_Stock_MyRightAdapter_Zixuan;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.ErroInformation;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.entity.sqlite.ZixuanRoot;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.DateTool;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.MyMarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.market.UtilTools;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;
import com.calsalix.trendfinance.view.marke.activity.ZixuanManagementActivity;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.entity.liutonggu.GSModelsJson;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;
import com.calsalix.trendfinance.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.calsalix.trendfinance.view.marke.zidingyi.SyncHorizontalScrollView;
import com.calsalix.trendfinance.view.marke.zidingyi.ZixuanListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own listener for button clicks, row clicks on both list views, both pull gestures of
 * the refresh view and tab switches reported by PortfolioFragment.
 */
public class Portfolio_ZixuanFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, PortfolioFragment.OnClickTabHostListener {
	private GridView gv_dazong_list_stock;
	private SyncHorizontalScrollView titleHorsv, contentHorsv;
	private View view;
	/**
	 * Grid codes from MyMarketUtils.getStockDefaultCode; index-aligned with myRealTime2s, and the
	 * grid click handler reads both lists by the same position.
	 */
	private List<CodeEntity> DefaultCodeList = new ArrayList<CodeEntity>();
	/**
	 * Codes of the current watchlist page, built from leftlList in the same order, so entry i
	 * matches list row i.
	 */
	private List<CodeEntity> BottomCodeList = new ArrayList<CodeEntity>();
	/**
	 * Page codes first, then grid codes; this order lets a list row position index straight into
	 * it in onItemClick, and the whole list is what getTopValues and getMainData subscribe.
	 */
	private List<CodeEntity> DaZongALLCodes = new ArrayList<CodeEntity>();
	private RelativeLayout rl_head_refresh;
	/**
	 * Static, so these quote lists are shared by every instance and outlive view recreation;
	 * myRealTime2s is the instance the grid adapter holds, which is why getAllData clears and
	 * refills it rather than replacing it.
	 */
	private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Reassigned on every merge, so no adapter holds it; setDataForListview copies its content
	 * into ziXuanTime2s.
	 */
	private static List<MyRealTime2> myRealTime2s_bottomlist = new ArrayList<MyRealTime2>();
	/**
	 * The instance held by the right-hand adapter; only refilled through clear and addAll so
	 * notifyDataSetChanged sees the new rows.
	 */
	private static List<MyRealTime2> ziXuanTime2s = new ArrayList<MyRealTime2>();

	private Shouye_Stock_MyRightAdapter_Zixuan myRightAdapter;
	private HuShenZhiShuAdapter zhishuSouyeAdapter;// 指数adapter
	private ZixuanListView rightListView, leftListView;

	private MyLeftAdapter_Zixuan leftadapter;
	private LinearLayout ll_zuoce, ll_wai, ll_bianji, ll_quanbu,
			ll_listview_zixuan_stock;
	private TextView right_item_textview0, tv_zixuan_mingcheng,
			right_item_textview8, right_item_textview9;
	private TextView right_item_textview1;
	private TextView right_item_textview3;
	private TextView right_item_textview4;
	private TextView right_item_textview5;
	private TextView right_item_textview6;
	private TextView right_item_textview7;
	private RelativeLayout tv_zixuan_add_stock;
	private PullToRefreshView_ZhiShu_HuShen list_pull_view;
	private RelativeLayout pull_to_refresh_header;
	private LocalBroadcastManager localBroadcastManager;

	private ImageView iv_add;
	/**
	 * Current page of watchlist rows from the database, at most nine, newest Datatime first.
	 */
	private List<ZiXuanData> leftlList;
	private Map<String, Object> map1;
	private ScrollView scrollview_nei;
	private FrameLayout fl_fragmen;
	/**
	 * Row count for which the list heights were last measured; heights are recomputed only when
	 * the left adapter's count differs from it.
	 */
	private int count;
	private String datefen;
	private String date2zhu;
	/**
	 * Total saved rows of the current zixuanType; drives the empty-state view and the page bounds
	 * in the refresh callbacks.
	 */
	private int dazongZixuanSize;
	private boolean myisVisible;
	private UserInfo userInfo;
	private boolean nightModle;
	public DrawerLayout drawlayout;
	private ZixuanRoot models_zixuan;
	/**
	 * The instance held by the left-hand adapter, refilled in place like ziXuanTime2s.
	 */
	private List<ZiXuanData> ziXuanleftlList = new ArrayList<ZiXuanData>();
	/**
	 * Zero-based page index used while zixuanType is "0"; HttpYeShuindex is the one used for "1",
	 * and IsLogin resets the index of the type it is not switching to.
	 */
	private int YeShuindex = 0;
	private int HttpYeShuindex = 0;
	/**
	 * Runs the pull-refresh work 300 ms after the gesture.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Used as the value of the "type = ?" filter in every database query, so switching it changes
	 * which saved rows are counted and shown.
	 */
	private String zixuanType = "0";

	/**
	 * 10 reloads from the database and resubscribes, 11 and 12 merge the payload in msg.obj, and
	 * 120 runs IsLogin.
	 */
	private Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cases run on the main thread because the Handler is created in the fragment, so
			// adapter and view changes here are allowed.
			switch (msg.what) {
			case 10:
				getDazongData();
				break;
			case 11:
				// map1 is a field overwritten by each message; it is only read within this call.
				map1 = (Map<String, Object>) msg.obj;
				// While offline the payload is dropped and fl_fragmen keeps whatever visibility it
				// had.
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map1 != null && !"".equals(map1)) {
						List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");
						if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
							// Indicator payloads update both the grid and the list, since a code
							// can appear in either; savaMyRealtime returns the list to keep, so
							// the result is assigned back.
							myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setNewDataForGridView(myRealTime2s);
	
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							// Both lists are resized together so the name column and the quote
							// column keep the same height; the count check skips the costly
							// measure when the number of rows has not changed.
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
	
						}
						// Stock entities only feed the list, never the grid.
						List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
						if (stockentities != null && stockentities.size() > 0) {
							Map<String, MyRealTime2> stockRealtimeMap = StockBasic.getStockRealtimeMap(stockentities);
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, stockRealtimeMap);
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						// time2s and dates each go through their own StockBasic mapper before the
						// same merge into the list quotes.
						List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
						if (time2s != null && time2s.size() > 0) {
							Map<String, MyRealTime2> newmap = StockBasic.getMyRealtime2Map(time2s);
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, newmap);
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						List<RealDate> dates = (List<RealDate>) map1.get("dates");
						if (dates != null && dates.size() > 0) {
							Map<String, MyRealTime2> newmap = StockBasic.getMyRealtime2MapWai(dates);
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, newmap);
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						// Hides the fl_fragmen overlay once a payload has been merged.
						fl_fragmen.setVisibility(View.GONE);
					}
				}
				break;
			case 12:
				// Same merge as case 11, applied to the push payloads that arrive with type 2561.
				map1 = (Map<String, Object>) msg.obj;
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map1 != null && !"".equals(map1)) {
						List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");
						if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
							myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setNewDataForGridView(myRealTime2s);
	
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
	
						}
						List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
						if (stockentities != null && stockentities.size() > 0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getStockRealtimeMap(stockentities));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
						if (time2s != null && time2s.size() > 0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtime2Map(time2s));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						List<RealDate> dates = (List<RealDate>) map1.get("dates");
						if (dates != null && dates.size() > 0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtime2MapWai(dates));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						fl_fragmen.setVisibility(View.GONE);
					}
				}
				break;
			case 120:
				IsLogin();
				break;
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		// 513 and 2561 are the same numbers used as request codes in getTopValues and getMainData.
		// Each payload travels with its own handler message, so a later event cannot replace it
		// before the handler runs.
		short action = message.m_nType;
		// Type 1 reruns the whole load; it is ignored until getAllData has filled DefaultCodeList
		// at least once and while offline.
		switch (action) {
		case 1:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				if (DefaultCodeList != null && DefaultCodeList.size() > 0) {
					IsLogin();
				}
			}
			break;
		case 2561:
			Log.i("Test", "======34567===-----主推数据===");
			handler_main.obtainMessage(12, message.map).sendToTarget();
			break;
		case 513:
			Log.i("Test", "======34567===-----实时数据===");
			handler_main.obtainMessage(11, message.map).sendToTarget();
			break;
		default:
			break;
		}
	}

	/**
	 * Type 17 with the successful-download message reruns onResume so the screen reloads with the
	 * freshly downloaded stock data; onResume's own visibility check still applies.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				Log.i("Test", "=======3456==---下载完成------------");
				onResume();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Lets the first onResume load data even if the fragment is not yet visible.
	 */
	private boolean isFristCome = true;

	/**
	 * The view is inflated once and reused; a reused view is detached from its old parent because
	 * a View can have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.portfolio_zixuan, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Guarded because EventBus rejects registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(Portfolio_ZixuanFragment.this);
		}
		nightModle = AboutController.getNightModle(getActivity());
		// init runs only once per cached view, since gv_dazong_list_stock stays set after the
		// first call.
		if (gv_dazong_list_stock == null) {
			init();
			// Offline, no payload will arrive to hide the overlay, so it is hidden here.
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				fl_fragmen.setVisibility(View.GONE);
			}
			
		}
		MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unregistering while hidden stops quote events from updating a hidden screen; showing
		// again registers and reloads through onResume.
		if (hidden) {
			if (getActivity() != null) {
				try {
					if (EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().unregister(this);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (getActivity() != null) {
				MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(Portfolio_ZixuanFragment.this);
				}
				onResume();
			}
		}
	}

	/**
	 * Binds every view of the cached layout, wires the listeners and sets up the grid click; must
	 * run before Isnightorbai or any load, since those use these fields.
	 */
	private void init() {
		ll_wai = (LinearLayout) view.findViewById(R.id.ll_wai);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		tv_zixuan_mingcheng = (TextView) view.findViewById(R.id.tv_zixuan_mingcheng);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		right_item_textview0 = (TextView) view.findViewById(R.id.right_item_textview0);
		right_item_textview1 = (TextView) view.findViewById(R.id.right_item_textview1);
		right_item_textview3 = (TextView) view.findViewById(R.id.right_item_textview3);
		right_item_textview4 = (TextView) view.findViewById(R.id.right_item_textview4);
		right_item_textview5 = (TextView) view.findViewById(R.id.right_item_textview5);
		right_item_textview6 = (TextView) view.findViewById(R.id.right_item_textview6);
		right_item_textview7 = (TextView) view.findViewById(R.id.right_item_textview7);
		right_item_textview8 = (TextView) view.findViewById(R.id.right_item_textview8);
		right_item_textview9 = (TextView) view.findViewById(R.id.right_item_textview9);
		scrollview_nei = (ScrollView) view.findViewById(R.id.scrollview_nei);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		rl_head_refresh = (RelativeLayout) view.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) view.findViewById(R.id.pull_to_refresh_header);
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.list_pull_view_stock);
		leftListView = (ZixuanListView) view.findViewById(R.id.left_container_listview_stock);
		leftListView.setOnItemClickListener(this);
		rightListView = (ZixuanListView) view.findViewById(R.id.right_container_listview_stock);
		rightListView.setOnItemClickListener(this);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv_stock);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_stock);
		// Each horizontal scroll view is given the other, so scrolling the header row or the quote
		// rows moves both.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		list_pull_view.setOnHeaderRefreshListener(this);
		list_pull_view.setOnFooterRefreshListener(this);
		list_pull_view.setLastUpdated(DateTool.dateToString());

		ll_listview_zixuan_stock = (LinearLayout) view.findViewById(R.id.ll_listview_zixuan_stock);
		tv_zixuan_add_stock = (RelativeLayout) view.findViewById(R.id.tv_zixuan_add_stock);
		tv_zixuan_add_stock.setOnClickListener(this);

		ll_bianji = (LinearLayout) view.findViewById(R.id.ll_bianji);
		ll_bianji.setOnClickListener(this);
		ll_zuoce = (LinearLayout) view.findViewById(R.id.ll_zuoce);
		ll_quanbu = (LinearLayout) view.findViewById(R.id.ll_quanbu);

		gv_dazong_list_stock = (GridView) view.findViewById(R.id.gv_dazong_list_stock);
		gv_dazong_list_stock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Offline only shows a toast; the click still opens the detail screen.
				if (!NetworkUtil.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), R.string.wangluotishi, Toast.LENGTH_SHORT).show();
				}
				// The position indexes DefaultCodeList and myRealTime2s in parallel; only code
				// types 4352 and 4608 open GuoneiZhiShuDetailsView, all others do nothing.
				switch (DefaultCodeList.get(position).getM_code_type()) {
				case 4352:
				case 4608:
					Intent intent3 = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
					intent3.putExtra("code", myRealTime2s.get(position).getCode());
					intent3.putExtra("code_type", DefaultCodeList.get(position).getM_code_type());
					intent3.putExtra("name", myRealTime2s.get(position).getName());
					intent3.putExtra("m_lPreClose1", "" + myRealTime2s.get(position).getM_lPreClose1());
					startActivity(intent3);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Order matters: getAllData rebuilds DaZongALLCodes, which both subscription calls read, and
	 * the row count taken afterwards decides between the add-stock prompt and the list.
	 */
	private void getDazongData() {
		getAllData();
		setNewDataForGridView(myRealTime2s);
		getTopValues();
		getMainData();
		dazongZixuanSize = DataSupport.where("type = ?", zixuanType).count(ZiXuanData.class);
		if ("".equals(dazongZixuanSize) || dazongZixuanSize <= 0) {
			tv_zixuan_add_stock.setVisibility(View.VISIBLE);
			ll_listview_zixuan_stock.setVisibility(View.GONE);
		} else {
			tv_zixuan_add_stock.setVisibility(View.GONE);
			ll_listview_zixuan_stock.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the grid placeholders, the current page of rows and the combined code list from
	 * local data, then fills the list adapters.
	 */
	private void getAllData() {
		DaZongALLCodes = new ArrayList<CodeEntity>();
		DefaultCodeList = MyMarketUtils.getStockDefaultCode(getActivity());

		
		// Cleared in place because the grid adapter holds this instance.
		myRealTime2s.clear();
		for (int i = 0; i < DefaultCodeList.size(); i++) {
			CodeEntity code = DefaultCodeList.get(i);
			MyRealTime2 myRealTime2 = new MyRealTime2();
			// The new MyRealTime2 is replaced by the one StockBasic.getMyRealRimes builds from the
			// code.
			myRealTime2 = StockBasic.getMyRealRimes(code, getActivity());
			myRealTime2s.add(myRealTime2);
		}

		BottomCodeList = new ArrayList<CodeEntity>();
		if (zixuanType.equals("0")) {
			if (YeShuindex >= 0) {
				// Nine rows, newest first, skipping index*9 rows; for example page index 2 returns
				// rows 18 to 26.
				leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").offset(YeShuindex * 9).find(ZiXuanData.class);
				// If the offset page is empty, for example after rows were removed, the first page
				// is shown instead while the index itself keeps its value.
				if (leftlList.size() == 0) {
					leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").find(ZiXuanData.class);
				}
			}
		} else {
			if (HttpYeShuindex >= 0) {
				leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").offset(HttpYeShuindex * 9).find(ZiXuanData.class);
				if (leftlList.size() == 0) {
					leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").find(ZiXuanData.class);
				}
			}
		}
		// Sent asynchronously; its callback writes into ziXuanTime2s later, after the rows below
		// are built.
		postAsyncGPModelsRequest(leftlList);// 获取流通股股数
		// The pull header is shown only when the page is full, that is when a further page may
		// exist.
		if (leftlList.size() < 9) {
			pull_to_refresh_header.setVisibility(View.GONE);
		} else {
			pull_to_refresh_header.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < leftlList.size(); i++) {
			CodeEntity codeEntity = new CodeEntity();
			codeEntity.setCode(leftlList.get(i).getStock_code());
			codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
			codeEntity.setName(leftlList.get(i).getStock_name());
			codeEntity.setPreclose(leftlList.get(i).getPreclose());
			BottomCodeList.add(codeEntity);
		}
		// On the first load the fresh placeholders are used as they are; later loads hand the
		// previous quotes to savaMyStockCodes as a map so they can be combined with the new page.
		List<MyRealTime2> mList = StockBasic.getMyRealRimes(BottomCodeList, getActivity());
		if (myRealTime2s_bottomlist.size() <= 0) {
			myRealTime2s_bottomlist = mList;
		} else {
			myRealTime2s_bottomlist = StockBasic.savaMyStockCodes(mList, StockBasic.getStockCodesMap(myRealTime2s_bottomlist));
		}
		// Page codes are added before grid codes so list positions match the start of this list.
		DaZongALLCodes.addAll(BottomCodeList);
		DaZongALLCodes.addAll(DefaultCodeList);
		setDataForListview(myRealTime2s_bottomlist, leftlList);
	}

	/**
	 * Copies the quotes and rows into the adapters' own lists and creates each adapter on first
	 * use; with a null or empty page nothing changes and the previous rows remain in the adapters.
	 */
	public void setDataForListview(List<MyRealTime2> stockRealTime2s, List<ZiXuanData> leftlList) {
		if (leftlList != null && leftlList.size() > 0) {
			ziXuanTime2s.clear();
			ziXuanTime2s.addAll(stockRealTime2s);
			if (myRightAdapter == null) {
				myRightAdapter = new Shouye_Stock_MyRightAdapter_Zixuan(getActivity(), ziXuanTime2s);
				rightListView.setAdapter(myRightAdapter);
			} else {
				myRightAdapter.notifyDataSetChanged();
			}
			ziXuanleftlList.clear();
			ziXuanleftlList.addAll(leftlList);
			if (leftadapter == null) {
				leftadapter = new MyLeftAdapter_Zixuan(getActivity(), ziXuanleftlList);
				leftListView.setAdapter(leftadapter);
			} else {
				leftadapter.notifyDataSetChanged();
			}
			if (leftListView != null && leftListView.getAdapter() != null) {
				if (count != leftListView.getAdapter().getCount()) {
					count = leftListView.getAdapter().getCount();
					UtilTools.setListViewHeightBasedOnChildren(rightListView);
					UtilTools.setListViewHeightBasedOnChildren(leftListView);
				}
			}
		}
	}

	public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {
		// Once the adapter exists the argument is ignored and only a refresh is requested, which
		// works because the adapter was built on the static myRealTime2s.
		if (zhishuSouyeAdapter == null) {
			zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(), myRealTime2s, nightModle);
			gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
		} else {
			zhishuSouyeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Packs each code of DaZongALLCodes into a fixed six-byte code field plus its type as bytes
	 * and asks the service, by local broadcast, to send a request with code 513; the replies come
	 * back as MessageEvent type 513.
	 */
	public void getTopValues() {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		// The "type" extra 1 and the BORDCAS_MARKET_FRAGMENT action tag travel with the package to
		// the service.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Same packing as getTopValues, but with request code 2561, whose replies are merged by case
	 * 12 of handler_main.
	 */
	public void getMainData() {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);

		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Logged in: switches to type "1", resets YeShuindex and syncs the list from the server, whose
	 * callback runs getDazongData. Logged out: switches to type "0", resets HttpYeShuindex and
	 * posts message 10 to load local rows.
	 */
	public void IsLogin() {
		userInfo = UserController.getBDUserInfo(getActivity());
		if (StockBasic.isLogin(getActivity())) {
			YeShuindex = 0;
			zixuanType = "1";
			postAsyncListNewsModelsRequest(UserController.getBDUserInfo(getActivity()).getUser_Id() + "", "4096");
		} else {
			HttpYeShuindex = 0;
			zixuanType = "0";
			handler_main.sendEmptyMessage(10);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only a visible fragment registers itself as PortfolioFragment's tab listener; the reload
	 * runs when visible or on the very first resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(Portfolio_ZixuanFragment.this);
		}
		if (isVisible() || isFristCome) {
			isFristCome = false;
			// Isnightorbai sets nightModle first, so the adapter created next uses the current
			// theme.
			Isnightorbai();
			zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(), myRealTime2s, nightModle);
			gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
			// Posted rather than called, so IsLogin runs after onResume has returned.
			handler_main.sendEmptyMessage(120);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Registration may already be gone after hiding, hence the check; any exception is swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zixuan_add_stock:
			// Search opens only after BasicUtils.getBiaoshi returns "wancheng" once trimmed;
			// before that a toast asks the user to wait.
			boolean isFristFinish = "wancheng".equals(BasicUtils.getBiaoshi(getActivity()).trim());
			if (isFristFinish) {
				Intent intent3 = new Intent(getActivity(), SerachActivity.class);
				startActivity(intent3);
			} else {
				Toast.makeText(getActivity(), "数据正在初始化，请稍后", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_bianji:
			startActivity(new Intent(getActivity(), ZixuanManagementActivity.class));
			break;
		}

	}

	/**
	 * Shared by both list views, whose rows share positions; offline only shows a toast and the
	 * click still goes on.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.wangluotishi, Toast.LENGTH_SHORT).show();
		}
		if (DaZongALLCodes != null && DaZongALLCodes.size() > 0) {
			// The code type comes from DaZongALLCodes at the row position, which works because its
			// first entries are the page rows; rows with a null or empty name do nothing.
			if (DaZongALLCodes.get(position).getName() != null && !"".equals(DaZongALLCodes.get(position).getName())) {
				// Each group of code types opens its own detail screen with the quote's code,
				// type, name and previous close as a string; types not listed do nothing.
				switch (DaZongALLCodes.get(position).getM_code_type()) {
				case 4352:
				case 4608:
					Intent intent3 = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
					intent3.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent3.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent3.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent3.putExtra("m_lPreClose1", "" + myRealTime2s_bottomlist.get(position).getM_lPreClose1());
					startActivity(intent3);
					break;
				case -32512:
				case -32256:
					Intent intent2 = new Intent(getActivity(), WaihuiDetailsView.class);
					intent2.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent2.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent2.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent2.putExtra("m_lPreClose1", "" + myRealTime2s_bottomlist.get(position).getM_lPreClose1());
					startActivity(intent2);
					break;
				case 4353:
				case 4354:
				case 4355:
				case 4356:
				case 4361:
				case 4364:
				case 4609:
				case 4610:
				case 4611:
				case 4612:
				case 4614:
				case 4618:
				case 4619:
				case 4620:
					Intent intent5 = new Intent(getActivity(), GuPiaoDetailsView.class);
					intent5.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent5.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent5.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent5.putExtra("m_lPreClose1", "" + myRealTime2s_bottomlist.get(position).getM_lPreClose1());
					startActivity(intent5);
					break;
				case 21008:
				case 21504:
				case 21760:
				case 22272:
				case 22784:
				case 23040:
				case 23041:
				case 23042:
				case 23045:
				case 23047:
				case 23048:
				case 23049:
				case 23050:
				case 23051:
				case 23052:
				case 23053:
				case 23296:
					Intent intent = new Intent(getActivity(), DazongDetailsView.class);
					intent.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent.putExtra("m_lPreClose1", "" + myRealTime2s_bottomlist.get(position).getM_lPreClose1());
					startActivity(intent);
					break;
				case 20752:
				case 20768:
				case 20784:
				case 20800:
				case 20832:
				case 20848:
				case 20880:
				case 20896:
					Intent intent6 = new Intent(getActivity(), ZhiShuDetailsView.class);
					intent6.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent6.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent6.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent6.putExtra("m_lPreClose1", "" + myRealTime2s_bottomlist.get(position).getM_lPreClose1());
					startActivity(intent6);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
		// Runs 300 ms later through mHandler so the pull animation can finish.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 上滑加载下一页（每页9条）
				if (zixuanType.equals("0")) {
					// Advances only if another page exists; with 20 rows, index 1 gives 18 < 20 so
					// it moves to index 2 (rows 18 to 19), and index 2 gives 27, so it stays.
					if ((YeShuindex + 1) * 9 < dazongZixuanSize) {
						YeShuindex = YeShuindex + 1;
					}
				} else {
					if ((HttpYeShuindex + 1) * 9 < dazongZixuanSize) {
						HttpYeShuindex = HttpYeShuindex + 1;
					}
				}
				// getDazongData also refreshes dazongZixuanSize, so the last-page check below uses
				// the new count.
				getDazongData();
				UtilTools.setListViewHeightBasedOnChildren(leftListView);
				UtilTools.setListViewHeightBasedOnChildren(rightListView);
				list_pull_view.onFooterRefreshComplete();
				// 已到最后一页时提示没有更多数据
				if (zixuanType.equals("0")) {
					// Toasts when the shown page is the last one; with 20 rows at index 2, 20 <=
					// 27 shows it.
					if (dazongZixuanSize <= (YeShuindex + 1) * 9) {
						Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (dazongZixuanSize <= (HttpYeShuindex + 1) * 9) {
						Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, 300);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view) {

		// Steps back one page, never below 0; at index 0 it just reloads the first page, then ends
		// the header animation.
		mHandler.postDelayed(new Runnable() {

			public void run() {
				if (zixuanType.equals("0")) {
					if (YeShuindex < 0) {
						return;
					}
					if (YeShuindex <= 0) {
						YeShuindex = 0;
					} else {
						YeShuindex = YeShuindex - 1;
					}
					getDazongData();
					UtilTools.setListViewHeightBasedOnChildren(leftListView);
					UtilTools.setListViewHeightBasedOnChildren(rightListView);
					list_pull_view.onHeaderRefreshComplete();
				} else {
					if (HttpYeShuindex < 0) {
						return;
					}
					if (HttpYeShuindex <= 0) {
						HttpYeShuindex = 0;
					} else {
						HttpYeShuindex = HttpYeShuindex - 1;
					}
					getDazongData();
					UtilTools.setListViewHeightBasedOnChildren(leftListView);
					UtilTools.setListViewHeightBasedOnChildren(rightListView);
					list_pull_view.onHeaderRefreshComplete();
				}
			}
		}, 300);
	}

	/**
	 * Sends the page's codes to the server to fetch each row's circulating share count.
	 */
	public void postAsyncGPModelsRequest(List<ZiXuanData> list) {

		// The body is {"code":[...]} with the codes in page order.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			jsonArray.put(list.get(i).getStock_code());
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		// Base64.DEFAULT breaks long output into lines, and trim removes only the trailing break,
		// so the result is passed through removeAllSpace before being added.
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();
		TigerJsonRequest request = new TigerJsonRequest("http://quotes.example/JrjVipService/GPModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					Gson gson = new Gson();
					GSModelsJson gsModels = gson.fromJson(result, GSModelsJson.class);
					for (int i = 0; i < gsModels.getData().size(); i++) {
						// Result i is stored on row i of ziXuanTime2s, so this relies on the reply
						// listing codes in request order.
						ziXuanTime2s.get(i).setM_liutongGuben(gsModels.getData().get(i).getValue().get流通总股本());
					}
					Log.i("Test", "========4ff-----流通股本数据---");
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(TigerHttpException e) {
				// The application context is used because the fragment may be detached when the
				// callback runs.
				Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}

		});
		TigerOkHttp.postJsonAsync(request);
	}

	// 同步自选股
	public void postAsyncListNewsModelsRequest(String uid, String type) {

		// The body is {"uid":..., "type":...}, Base64-encoded the same way as in
		// postAsyncGPModelsRequest.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();
		TigerJsonRequest request = new TigerJsonRequest("http://sync.example:8081/early.dll?command=2");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				// The reply is first read as ErroInformation; the exact message "NULL Database
				// records" means the server has no rows and only the local load runs.
				ErroInformation erroInformation = gson.fromJson(result, ErroInformation.class);
				if ("NULL Database records".equals(erroInformation.getMessage())) {
					getDazongData();// 没有任何数据
				} else {
					// Server rows are saved through MyBasic.HttpStockSaveData before getDazongData
					// so the page query can find them.
					models_zixuan = gson.fromJson(result, ZixuanRoot.class);
					// 有数据的话 存放在数据库里面
					MyBasic.HttpStockSaveData(models_zixuan.getData());
					getDazongData();
				}
			}

			@Override
			public void onFailure(TigerHttpException e) {
				// On failure only a toast is shown and no load runs, so the list keeps its
				// previous content.
				Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}

		});
		TigerOkHttp.postJsonAsync(request);
	}

	/**
	 * 判断是白天还是夜间
	 */
	private void Isnightorbai() {
		// Reads the setting fresh on each call instead of using nightModle, then stores it in
		// nightModle for the adapters created afterwards.
		if (AboutController.getNightModle(getActivity())) {// 黑
			tv_zixuan_mingcheng.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview0.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview1.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview3.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview4.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview5.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview6.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview7.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview8.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview9.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			leftListView.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			rightListView.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			leftListView.setSelector(R.color.zixuan_hei);
			rightListView.setSelector(R.color.zixuan_hei);
			iv_add.setImageResource(R.drawable.wushuju_add);
			rl_head_refresh.setBackgroundColor(0xff101419);
			pull_to_refresh_header.setBackgroundColor(0xff101419);
			ll_wai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			nightModle = true;
			// An existing grid adapter is switched in place; a new one picks up nightModle on
			// construction.
			if (zhishuSouyeAdapter != null) {
				zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
			}
			ll_listview_zixuan_stock.setBackgroundColor(0xff101419);
			ll_quanbu.setBackgroundColor(0xff101419);
			ll_bianji.setBackgroundColor(0xff1a1f24);
			ll_zuoce.setBackgroundColor(0xff1a1f24);
		} else {// 白
			ll_wai.setBackgroundColor(getResources().getColor(R.color.transparency));
			tv_zixuan_mingcheng.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview0.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview1.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview3.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview4.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview5.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview6.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview7.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview8.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview9.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			leftListView.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			rightListView.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			leftListView.setSelector(R.color.zixuan_bai);
			rightListView.setSelector(R.color.zixuan_bai);
			iv_add.setImageResource(R.drawable.wushuju_add_bai);
			rl_head_refresh.setBackgroundColor(0xffffffff);
			pull_to_refresh_header.setBackgroundColor(0xffffffff);
			ll_bianji.setBackgroundColor(0xfff1f2f3);
			nightModle = false;
			if (zhishuSouyeAdapter != null) {
				zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
			}
			ll_quanbu.setBackgroundColor(0xffffffff);
			ll_listview_zixuan_stock.setBackgroundColor(0xffffffff);
			ll_zuoce.setBackgroundColor(0xfff1f2f3);
		}
	}

	@Override
	public void onClickTabHost(int flag, boolean visible) {
		// Only flag 0 is handled: becoming visible registers for events, applies the theme, reruns
		// IsLogin and rebuilds the grid adapter; becoming hidden unregisters.
		if (flag == 0) {
			if (visible) {
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(Portfolio_ZixuanFragment.this);
				}
				myisVisible = true;
				Isnightorbai();
				IsLogin();
				zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(), myRealTime2s, nightModle);
				gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
				MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
			} else {
				myisVisible = false;
				try {
					if (EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().unregister(Portfolio_ZixuanFragment.this);
					}
				} catch (Exception e) {

				}
			}
		}
	}

}
