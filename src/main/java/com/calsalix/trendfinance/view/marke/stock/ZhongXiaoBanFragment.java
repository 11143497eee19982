/*
 * Shows one page of stocks from a single market board as two synced lists: names on the left, live
 * quote columns on the right that scroll sideways with the header row. Each page is read from the
 * local LitePal table and from a map supplied by MainActivity. It is then refreshed by
 * broadcasting sort-request packets to a service, and answers come back as EventBus events that
 * feed the main-thread handler. A runnable re-sends the request every three seconds during trading
 * hours, header taps change the sort column and direction, and pull gestures move between pages of
 * twelve rows. Polling and EventBus registration start in onResume and stop on pause, hide and
 * destroy.
 */
package com.calsalix.trendfinance.view.marke.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MainActivity;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.MyStockRightAdapter;
import com.calsalix.trendfinance.adapter.market.StockLeftAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.market.ToolsUtils;
import com.calsalix.trendfinance.util.market.UtilTools;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.stock.customview.SyncHorizontalScrollView;
import com.calsalix.trendfinance.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 中小版 fragmeng
 * 
 */
public class ZhongXiaoBanFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,
		SyncHorizontalScrollView.ScrollViewListener,
		SyncHorizontalScrollView.ScrollViewStateListener {

	/** ListView对象：左边和右边 */
	public ListView leftListView, rightListView;
	/**
	 * Rows per page; it is used as the database limit, the sort-request count and the full-page
	 * test when pulling up.
	 */
	private final static int requestNum = 12;
	/**
	 * Market code type this fragment handles; responses, database rows and detail clicks of any
	 * other type are ignored.
	 */
	private final static int CODETYPE = 4614;
	/**
	 * Zero-based page index; the row offset sent to the server and the database is this times
	 * requestNum, so page 2 starts at row 24.
	 */
	public short mZhongXiaoIndex = 0;
	/**
	 * Column id sent with each sort request; the default is the same id the 涨幅 header sets,
	 * matching the initial "涨幅↓" label.
	 */
	public int codID = 10057;
	public StockLeftAdapter leftadapter;
	public MyStockRightAdapter myRightAdapter;
	protected List<CodeEntity> stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
	protected List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Right-list rows from the previous response, compared row by row with the new list so that
	 * only changed rows are redrawn.
	 */
	protected List<MyRealTime2> myRealTime2CacheList = new ArrayList<MyRealTime2>();
	// 头部刷新控件
	public PullToRefreshView_ZhiShu_HuShen list_pull_view;
	/**
	 * Loading overlay: pull refreshes show it, and the handler hides it when a response for this
	 * code type is processed.
	 */
	private FrameLayout fl_fragmen;
	// 加载失败时显示的界面
	private LinearLayout lin_jiazai_err;
	protected View view;

	private TextView tv_letf_biaoti;
	// 列表数据
	protected List<AllData> leftlList = new ArrayList<AllData>();
	/**
	 * Left-list rows from the previous response, used the same way as myRealTime2CacheList to find
	 * rows whose stock changed.
	 */
	protected List<AllData> leftlList2 = new ArrayList<AllData>();
	/**
	 * Maps a stock code to its database row; the handler uses it to turn codes in a response into
	 * left-list rows.
	 */
	Map<String, AllData> codeMap4ZXP = new HashMap<String, AllData>();
	// 用来联动员刷新到底部与顶部功能
	public ScrollView scr_layout;
	public Handler mHandler = new Handler();
	/**
	 * Holds the next theme initModeOfDayOrNight still has to paint (true means night), so colours
	 * are repainted only when the mode has changed.
	 */
	private boolean isCreate;

	private LinearLayout ll_left_title, ll_stock_title_right, ll_stock;
	private View rl_head_refresh, pull_to_refresh_header;
	public boolean diff;
	private boolean nightModle;

	/**
	 * Latest response delivered by onRealtimeEvent; the handler reads it when it processes message
	 * 2.
	 */
	private List<StockEntity> stockentities = new ArrayList<StockEntity>();
	/**
	 * Row count at the last list-height calculation, so the two lists inside the ScrollView are
	 * re-measured only when the count changes, for example from 12 to 5 on a short last page.
	 */
	private int count = 0;

	/**
	 * Main-thread handler: message 2 turns stockentities into the left and right lists, and the
	 * polling runnable is posted on it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs without a network check of its own; with no connection it only swaps the
			// overlay for the error view.
			case 2:
				if(NetworkUtil.isNetworkConnected(getActivity())){
					// 实时行情 
					if (stockentities.get(0).getM_cCodeType() == CODETYPE) {
						// Rebuilds the left rows in response order and stops at the first code
						// missing from codeMap4ZXP, so the list keeps only the prefix that
						// resolved.
						leftlList.clear();
						for (int i = 0; i < stockentities.size(); i++) {
							AllData allData = codeMap4ZXP.get(stockentities.get(i)
									.getM_cCode());
							if (allData == null) {
								break;
							}
							leftlList.add(allData);
						}
						// A first fill or a size change rebuilds the whole list; with the same
						// size, each position is compared by name and then by code, and only the
						// rows that differ are updated.
						if (leftlList.size() > 0) {
							// 判断股票是否是同一个
							if (leftlList2.size() == 0
									|| leftlList2.size() != leftlList.size()) {
								leftlList2.clear();
								leftlList2.addAll(leftlList);
								// 判断中小板是否已经初始化，若已初始化，则刷新数据
								if (leftadapter == null) {
									leftadapter = new StockLeftAdapter(
											getActivity(), leftlList, nightModle);
									leftListView.setAdapter(leftadapter);
								} else {
									leftadapter.notifyDataSetChanged();
								}
							} else {
								for (int i = 0; i < leftlList.size(); i++) {
									// 判断股票代码是否位于同一个位置
									if (!leftlList.get(i).getStock_name()
											.equals(leftlList2.get(i).getStock_name())) {
										leftadapter.update(i,leftListView);
									} else {
										// 获取上一次的12个股票数据
										AllData entity = leftlList2.get(i);
										AllData entity2 = leftlList.get(i);
										if (!entity2.getStock_code().equals(
												entity.getStock_code())) {
											leftadapter.update(i,leftListView);
										}
									}
								}
							}
						}
						// The cache is refreshed on every pass so that the next comparison is
						// against this response.
						leftlList2.clear();
						leftlList2.addAll(leftlList);

						// The quote rows are built fresh from the resolved left rows, and the
						// response values are then merged into them, so both lists keep the same
						// order and length.
						stockZhongXiaoBanCodeEntity.clear();
						myRealTime2s.clear();
						List<MyRealTime2> myRealRimes = StockBasic
								.getStock2MyRealTime(leftlList, getActivity(), "120b");
						myRealTime2s.addAll(myRealRimes);

						if (myRealTime2s.size() > 0) {
							//实时行情数据保存到数组集合中。
							myRealTime2s = StockBasic.savaStockMyRealtime(myRealTime2s,
									StockBasic.getStockRealtimeMap2(stockentities));

							// 刷新数据
							if (myRealTime2CacheList.size() == 0
									|| myRealTime2CacheList.size() != myRealTime2s.size()) {
								// Same rule as the left list: a size change or empty cache
								// rebuilds everything, and otherwise rows are compared one by one.
								myRealTime2CacheList.clear();
								myRealTime2CacheList.addAll(myRealTime2s);
								if (myRightAdapter == null) {
									myRightAdapter = new MyStockRightAdapter(
											getActivity(), myRealTime2s, nightModle);
									rightListView.setAdapter(myRightAdapter);
								} else {
									myRightAdapter.notifyDataSetChanged();
								}
							} else {
								for (int i = 0; i < myRealTime2s.size(); i++) {
									MyRealTime2 myRealTime2New = myRealTime2s
											.get(i);
									MyRealTime2 myRealTime2Cache = myRealTime2CacheList
											.get(i);
									MyStockRightAdapter.ViewHolder holder = (MyStockRightAdapter.ViewHolder) rightListView
											.getChildAt(
													i
															- rightListView
																	.getFirstVisiblePosition())
											.getTag();
									// If the price is unchanged, the row is still redrawn when it
									// shows the "--" placeholder or when the matched total or
									// average price differs; any price change always redraws the
									// row.
									if (ToolsUtils.equal(
											myRealTime2New.getM_lNewPrice(),
											myRealTime2Cache.getM_lNewPrice())) {
										if (holder.textView1.getText().toString()
												.equals("--")) {
											myRightAdapter.update(i, rightListView);
										} else if (!StockBasic
												.GetMatchValues(
														Integer.parseInt(myRealTime2New
																.getM_lTotal())
																+ "")
												.equals(StockBasic
														.GetMatchValues(Integer
																.parseInt(myRealTime2Cache
																		.getM_lTotal())
																+ ""))) {
											myRightAdapter.update(i, rightListView);
										} else if (!StockBasic
												.GetMatchValues(
														myRealTime2New
																.getM_fAvgPrice()
																+ "")
												.equals(StockBasic
														.GetMatchValues(myRealTime2Cache
																.getM_fAvgPrice()
																+ ""))) {
											myRightAdapter.update(i, rightListView);
										}
									} else {
										myRightAdapter.update(i, rightListView);
									}
								}
							}
							myRealTime2CacheList.clear();
							myRealTime2CacheList.addAll(myRealTime2s);
							// Both lists sit inside a ScrollView, so their heights are
							// recalculated from their children whenever the left row count
							// changes.
							if ( count != leftListView.getAdapter().getCount() ) {
								count = leftListView.getAdapter().getCount();
								// 数据条数变化时重新计算列表高度
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
						// Hides both the loading overlay and the error view once a response for
						// this code type has been handled.
						fl_fragmen.setVisibility(View.GONE);
						lin_jiazai_err.setVisibility(View.GONE);
					} 
				}else{
					// Without a network connection, the error view replaces the loading overlay.
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
			default:
				break;
			}
		};
	};
	
	// 个股实时行情3s更新
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
				// Requests only between 9:30 and 15:01 by the hour and minute values read here:
				// 11:45 and 15:01 send a request, while 9:15 and 15:02 skip it.
				String saveDate = MarketUtils.saveDate();
				int timeShi = MarketUtils.getTimeShi(saveDate);
				int timefen = MarketUtils.getTimefen(saveDate);
				if ((timeShi == 9 && timefen >= 30) || timeShi >= 10) {
					if (timeShi == 15) {
						if (timefen <= 1) {
							GetSortData(codID, (short) (mZhongXiaoIndex
									* requestNum), ascending);
						}
					} else if (timeShi < 15) {
						GetSortData(codID, (short) (mZhongXiaoIndex
								* requestNum), ascending);
					}
				}
			// Reposts itself every 3000 ms whether or not a request was sent, until
			// removeCallbacks stops it.
			handler.postDelayed(this, 3000);
		}
	};
	// 记录 最新是否升序的标志
	private boolean newPreFlag = false;
	/**
	 * Current sort direction sent to the server: the value in zero goes with the "↑" labels, and
	 * the value in one goes with "↓".
	 */
	private byte[] ascending = {1};
	/**
	 * Shared direction arrays that onClick assigns to ascending.
	 */
	byte[] zero = {0};
	byte[] one = {1};
	// 记录 涨幅是否升序的标志
	private boolean zhangFuFlag = true;
	// 记录 涨跌是否升序的标志
	private boolean zhangdieFlag = false;
	// 记录 总手是否升序的标志
	private boolean zongShouFlag = false;
	// 记录 金额是否升序的标志
	private boolean jinEFlag = false;
	// 记录 最高是否升序的标志
	private boolean zuigaoFlag = false;
	// 记录 最低是否升序的标志 
	private boolean zuiDiFlag = false;
	// 记录 换手率是否升序的标志
	private boolean huanShouLvFlag = false;
	// 记录 昨收是否升序的标志
	private boolean zuoShouFlag = false;
	/**
	 * True while the horizontal content view is moving; realtime events arriving then are stored
	 * but not drawn.
	 */
	private boolean srollFrag = false;
	private TextView zhangFu,newPre,zhangdie,zongShou,jinE,zuigao,zuiDi,huanShouLv,zuoShou;
	public SyncHorizontalScrollView titleHorsv, contentHorsv;
	/**
	 * When hidden, stops polling and unregisters from EventBus; when shown again, goes through
	 * onResume to restart both.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			handler.removeCallbacks(runnable);
			if( EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().unregister(this);
			}
		} else {
			onResume();
		}
	}

	@Override
	public void onPause() {
		try {
			// Stops the polling loop and EventBus delivery so that no responses reach the view
			// while it is paused.
			handler.removeCallbacks(runnable);
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {

		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// 仅在Fragment可见时刷新
		if (isVisible()) {
			// Repaints the theme only if the day or night setting changed since the last paint.
			initModeOfDayOrNight();

			if (getActivity() != null) {
				if (rightListView != null) {
					rightListView
							.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) this);

				}

				// Registers before sending the request so that the response event is not missed.
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}

				if (NetworkUtil.isNetworkConnected(getActivity())) {
					GetSortData(codID, (short) (mZhongXiaoIndex * requestNum),
							ascending);
				} else {
					Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！",
							Toast.LENGTH_SHORT).show();
				}
				// Sends one request at once and then starts the three-second polling loop.
				this.handler.postDelayed(runnable, 3000);

			}
		}
		super.onResume();
	}

	public void setStockRealTimeData(Map<String, Object> map_json) {

		@SuppressWarnings("unchecked")
		List<StockEntity> stockentities = (List<StockEntity>) map_json
				.get("stockentities");

		// Merges a realtime map into the quote rows, but only for this fragment's code type.
		if (stockentities != null && stockentities.size() > 0) {
			short m_cCodeType = stockentities.get(0).getM_cCodeType();
			switch (m_cCodeType) {
			case CODETYPE:// 中小版
				myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s,
						StockBasic.getStockRealtimeMap(stockentities));
				break;
			}
			// Same height recalculation as in the handler, triggered when the left row count
			// changes.
			if ( count != leftListView.getAdapter().getCount() ) {
				count = leftListView.getAdapter().getCount();
				// 数据条数变化时重新计算列表高度
				UtilTools.setListViewHeightBasedOnChildren(leftListView);
				UtilTools.setListViewHeightBasedOnChildren(rightListView);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealtimeEvent(List<StockEntity> data){
		// Always stores the newest data, and skips drawing while a horizontal scroll is active;
		// the next event after scrolling stops draws it.
		this.stockentities =data;
		 if(!srollFrag){
			 handler.sendEmptyMessage(2);
		 }
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		// Types 1 and 17 of the two event kinds both reload the current page from the database and
		// then request fresh sorted data.
		case 1:
			boolean connected = NetworkUtil.isNetworkConnected(getActivity());
			if (connected) {
				GetMySqlData();
				GetSortData(codID, (short) (mZhongXiaoIndex * requestNum),
						ascending);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageDownload message) {
		short action = message.m_nType;
		switch (action) {
		case 17:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				GetMySqlData();
				// 请求实时行情数据
				GetSortData(codID, (short) (mZhongXiaoIndex * requestNum),
						ascending);
			}
			break;
		}
	}

	public void getTopValues(List<CodeEntity> codeentity) {

		// Packs each code into a 6-byte field plus its type bytes, wraps them in a packet of type
		// 513 and broadcasts it to the service; getMainData does the same with type 2561.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(),
					new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intentZhuTui = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intentZhuTui.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 513);
		intentZhuTui.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intentZhuTui.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				intentZhuTui);
	}

	public void getMainData(List<CodeEntity> codeentity) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(),
					new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 2561);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused on later creations, and it is detached from
		// any old parent before it is returned again.
		if (view == null) {
			view = inflater
					.inflate(R.layout.layout_tab_view_stock, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// 判断当前是白天模式还是晚上模式
		 nightModle = AboutController.getNightModle(getActivity());
		// Starts equal to the night flag, so the first initModeOfDayOrNight call paints whichever
		// theme is current.
		isCreate = AboutController.getNightModle(getActivity()) ;

		// Views and listeners are wired only once for the cached root view.
		if (list_pull_view == null) {
			InitView();
		}

		init();
		
		InitData();

		// Clearing the quote cache makes the first response after recreation rebuild the right
		// list fully instead of comparing it with stale rows.
		myRealTime2CacheList.clear();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void footerRefreshContent(int index, int listSize) {
		// Moves to the next page only if rows remain past it: with 30 rows, index 0 moves to 1
		// because 12 is less than 30, and index 2 shows "no more" because 36 is not less than 30.
		if ((index + 1) * requestNum < listSize) {
			mZhongXiaoIndex = (short) (index + 1);
			InitData();
			list_pull_view.onFooterRefreshComplete();
		} else if (listSize <= (index + 1) * requestNum) {
			Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
		}
		scr_layout.fullScroll(ScrollView.FOCUS_UP);

	}

	@Override
	public void onDestroy() {
		try {
			if( EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().unregister(this);
			}
			handler.removeCallbacks(runnable);
			
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}

	// 初始化控件
	private void InitView() {
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view
				.findViewById(R.id.list_pull_view);

		// 数据填充容器
		leftListView = (ListView) view
				.findViewById(R.id.left_container_listview);
		leftListView.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) this);
		rightListView = (ListView) view
				.findViewById(R.id.right_container_listview);
		rightListView.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) this);
		
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
		contentHorsv.setOnScrollViewListener(this);
		contentHorsv.setOnScrollStateChangedListener(this);
		// The content scroll view gets this fragment's handler and reports its scroll state back
		// through onScrollStateChanged.
		contentHorsv.setHandler(handler);
		// 显示进度条的界面
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		// 加载失败时显示的界面
		lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

		ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
		ll_stock_title_right = (LinearLayout) view
				.findViewById(R.id.ll_stock_title_right);
		ll_stock = (LinearLayout) view.findViewById(R.id.ll_stock);

		tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
		
		// Each horizontal view is linked to the other so that the header row and the content
		// columns scroll together.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		// 设置下拉刷新的监听
		list_pull_view.setOnHeaderRefreshListener(this);
		// 设置上拉加载也的监听
		list_pull_view.setOnFooterRefreshListener(this);
		scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);
		
		 newPre = (TextView) view.findViewById(R.id.right_item_textview0);
		newPre.setOnClickListener(this);
		
		 zhangFu = (TextView) view.findViewById(R.id.right_item_textview1);
		zhangFu.setOnClickListener(this);
	
		 zhangdie = (TextView) view.findViewById(R.id.right_item_textview3);
		zhangdie.setOnClickListener(this);

	     zongShou = (TextView) view.findViewById(R.id.right_item_textview4);
		zongShou.setOnClickListener(this);
		
		jinE = (TextView) view.findViewById(R.id.right_item_textview5);
		jinE.setOnClickListener(this);
		
		 zuigao = (TextView) view.findViewById(R.id.right_item_textview6);
		zuigao.setOnClickListener(this);
		
		zuiDi = (TextView) view.findViewById(R.id.right_item_textview7);
		zuiDi.setOnClickListener(this);
		
		huanShouLv = (TextView) view.findViewById(R.id.right_item_textview8);
		huanShouLv.setOnClickListener(this);
		
		zuoShou = (TextView) view.findViewById(R.id.right_item_textview9);
		rl_head_refresh = (RelativeLayout) list_pull_view.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) list_pull_view.findViewById(R.id.pull_to_refresh_header);
		zuoShou.setOnClickListener(this);
		// The initial label matches the default codID and the value in ascending.
		zhangFu.setText("涨幅↓");
	}

	// 白天模式和夜晚模式的切换
	public void initModeOfDayOrNight() {
		nightModle = AboutController
				.getNightModle(getActivity());
		// Night colours are applied when the night setting is on and not yet painted, and day
		// colours are applied in the reverse case; each branch flips isCreate so that it runs only
		// once per change.
		if (nightModle == true && isCreate == true) {
			isCreate = !isCreate;
			ll_stock.setBackgroundColor(0xff101419);
			rightListView.setBackgroundColor(0xff101419);
			rl_head_refresh.setBackgroundColor(0xff101419);
			pull_to_refresh_header.setBackgroundColor(0xff101419);
			
			ll_left_title.setBackgroundColor(0xff1A1F24);
			ll_stock_title_right.setBackgroundColor(0xff1A1F24);
			tv_letf_biaoti.setTextColor(0xffffffff);
			newPre.setTextColor(0xffffffff);
			zhangFu.setTextColor(0xffffffff);
			zhangdie.setTextColor(0xffffffff);
			zongShou.setTextColor(0xffffffff);
			jinE.setTextColor(0xffffffff);
			zuigao.setTextColor(0xffffffff);
			zuiDi.setTextColor(0xffffffff);
			huanShouLv.setTextColor(0xffffffff);
			zuoShou.setTextColor(0xffffffff);
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
			if (myRightAdapter != null) {
				myRightAdapter.setIsNightOrDayMode(nightModle);
				myRightAdapter.notifyDataSetInvalidated();
			}

			if (leftadapter != null) {
				leftadapter.setIsNightOrDayMode(nightModle);
				leftadapter.notifyDataSetInvalidated();
			}
		} else if (nightModle == false && isCreate == false) {
			isCreate = !isCreate;
			ll_stock.setBackgroundColor(0xffffffff);
			rightListView.setBackgroundColor(0xffffffff);
			rl_head_refresh.setBackgroundColor(0xffffffff);
			pull_to_refresh_header.setBackgroundColor(0xffffffff);
			
			ll_left_title.setBackgroundColor(0xfff1f1f1);
			ll_stock_title_right.setBackgroundColor(0xfff1f1f1);
			tv_letf_biaoti.setTextColor(0xff111111);
			newPre.setTextColor(0xff111111);
			zhangFu.setTextColor(0xff111111);
			zhangdie.setTextColor(0xff111111);
			zongShou.setTextColor(0xff111111);
			jinE.setTextColor(0xff111111);
			zuigao.setTextColor(0xff111111);
			zuiDi.setTextColor(0xff111111);
			huanShouLv.setTextColor(0xff111111);
			zuoShou.setTextColor(0xff111111);
			zhangFu.setTextColor(Color.parseColor("#b92e2e"));
			if (myRightAdapter != null) {
				myRightAdapter.setIsNightOrDayMode(nightModle);
				myRightAdapter.notifyDataSetInvalidated();
			}

			if (leftadapter != null) {
				leftadapter.setIsNightOrDayMode(nightModle);
				leftadapter.notifyDataSetInvalidated();
			}
		}
	}

	// 右侧列表条目的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Debounces double taps and opens the detail page even without a network connection,
		 // after showing a notice.
		 if (!BasicUtils.SigeFastDoubleClick()) {
			 if(NetworkUtil.isNetworkConnected(getActivity())){
				
			 }else{
				 Toast.makeText(getActivity(), R.string.wangluotishi,
							Toast.LENGTH_SHORT).show();
			 }
				go2Detail(myRealTime2s, position);

			 }
		 }

	/**
	 * 页面跳转
	 * 
	 * @param stockRealTime2s
	 *            数据集合
	 * @param position
	 *            条目位置
	 */
	public void go2Detail(List<MyRealTime2> stockRealTime2s, int position) {
	
		// A null list shows the error view instead of navigating.
		if (stockRealTime2s == null || "".equals(stockRealTime2s)) {
			// 点击的时候数据没取到，点击无效事
			fl_fragmen.setVisibility(View.GONE);
			lin_jiazai_err.setVisibility(View.VISIBLE);
			return;
		}

		// 判断股票的名字和最新价是否为空
		if (stockRealTime2s.get(position).getName() == null
				|| "".equals(stockRealTime2s.get(position).getName())
				|| stockRealTime2s.get(position).getM_lNewPrice() == null
				|| "".equals(stockRealTime2s.get(position).getM_lNewPrice())) {
			// Rows without a name or a latest price are ignored, so taps on rows that have not
			// loaded yet do nothing.
			return;
		}

		Intent intent;
		// Only rows of this fragment's code type open GuPiaoDetailsView; the previous close is
		// passed as a String.
		switch (stockRealTime2s.get(position).getM_codeType()) {

		case CODETYPE:
			intent = new Intent(getActivity(), GuPiaoDetailsView.class);
			intent.putExtra("code", stockRealTime2s.get(position).getCode());
			intent.putExtra("code_type", stockRealTime2s.get(position)
					.getM_codeType());
			intent.putExtra("name", stockRealTime2s.get(position).getName());
			intent.putExtra("m_lPreClose1", stockRealTime2s.get(position)
					.getM_lPreClose1() + "");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 下拉刷新的监听
	@Override
	public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		// Runs after 300 ms; on a later page it steps back one page and scrolls to the bottom, and
		// on page 0 it reloads that page and scrolls to the top.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Refreshes zhongXiaoSize with the count of matching rows in the database.
				getMySQLSize();

				if (mZhongXiaoIndex > 0) {
					mZhongXiaoIndex--;
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onHeaderRefreshComplete();

					// Scrolling is posted so that it runs after the list has been laid out again.
					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} else if (mZhongXiaoIndex == 0) {
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onHeaderRefreshComplete();

					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							scr_layout.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
			}
		}, 300);
	}

	// 上拉加载的监听
	@Override
	public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A full page of twelve rows is taken to mean more pages may follow; a shorter
				// page shows "no more data".
				int count = rightListView.getAdapter().getCount();
				if (count == requestNum) {
					mZhongXiaoIndex++;
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onFooterRefreshComplete();
				} else {
					Toast.makeText(getActivity(), "没有更多数据！",
							Toast.LENGTH_SHORT).show();
					list_pull_view.onFooterRefreshComplete();
				}

				scr_layout.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 300);
	}

	public void realTime(Map<String, Object> map_json) {
		// realTime and zhuTuiTime both merge the incoming map the same way.
		setStockRealTimeData(map_json);
	}

	public void zhuTuiTime(Map<String, Object> map_json) {
		setStockRealTimeData(map_json);
	}

	// 初始化 adapter
	protected void init() {
		// Creates the right adapter over myRealTime2s on first use, and otherwise refreshes it.
		if (myRightAdapter == null) {
			myRightAdapter = new MyStockRightAdapter(getActivity(), myRealTime2s
					, nightModle);
			rightListView.setAdapter(myRightAdapter);
		} else {
			myRightAdapter.notifyDataSetChanged();
		}
	}

	public List<AllData> addMySqlData2List() {
		// Reads one page of database rows whose code type contains CODETYPE as text, using limit
		// requestNum and offset page times requestNum, so page 1 reads rows 12 to 23.
		List<AllData> list = DataSupport
				.where("stock_codetype  like ?", "%" + CODETYPE + "%")
				.limit(requestNum).offset(mZhongXiaoIndex * requestNum)
				.find(AllData.class);
		return list;
	}
	private int zhongXiaoSize;
	public void getMySQLSize() {
		// Counts every database row that matches the same filter as addMySqlData2List.
		zhongXiaoSize = DataSupport
				.where("stock_codetype  like ?", "%" + CODETYPE + "%")
				.count(AllData.class);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps within 300 ms of the previous one, then resets all headers before
		// highlighting the tapped one.
		if (!BasicUtils.SigeFastDoubleClick(300)) {
			// 重置表头文字和颜色
			initField();
			
			switch (v.getId()) {
			case R.id.right_item_textview0: // 价格
				if (nightModle) {
					newPre.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					newPre.setTextColor(Color.parseColor("#b92e2e"));
				}

				// Every column tap returns to page 0, so the begin value passed to GetSortData
				// here is 0.
				mZhongXiaoIndex = 0;
				codID = 10049;
				//箭头方向
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (newPreFlag) {
					// Each column toggles its own flag and clears the others, so the first tap on
					// a new column sends the value in one with a "↓" label, and a second tap sends
					// the value in zero with "↑".
					newPre.setText("最新↑");
					newPreFlag = !newPreFlag;
					ascending = zero; 

					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					newPre.setText("最新↓");
					newPreFlag = !newPreFlag;
					ascending = one; 

					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview1: // 涨幅
				if (nightModle) {
					zhangFu.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zhangFu.setTextColor(Color.parseColor("#b92e2e"));
				}
				// The 涨幅 flag starts true while its label starts as "↓", so the first tap on it
				// switches to "↑".
				codID = 10057;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (zhangFuFlag) {
					zhangFu.setText("涨幅↑");
					ascending = zero; 
					zhangFuFlag = !zhangFuFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zhangFu.setText("涨幅↓");
					zhangFuFlag = !zhangFuFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview3: // 涨跌
				if (nightModle) {
					zhangdie.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zhangdie.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10050;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (zhangdieFlag) {
					zhangdie.setText("涨跌↑");
					ascending = zero; 
					zhangdieFlag = !zhangdieFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zhangdie.setText("涨跌↓");
					zhangdieFlag = !zhangdieFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview4: // 总手
				if (nightModle) {
					zongShou.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zongShou.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10051;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (zongShouFlag) {
					zongShou.setText("总手↑");
					ascending = zero; 
					zongShouFlag = !zongShouFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zongShou.setText("总手↓");
					zongShouFlag = !zongShouFlag;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			
			case R.id.right_item_textview6: // 最高
				if (nightModle) {
					zuigao.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuigao.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10053;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (zuigaoFlag) {
					zuigao.setText("最高↑");
					ascending = zero; 
					zuigaoFlag = !zuigaoFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuigao.setText("最高↓");
					zuigaoFlag = !zuigaoFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview7: // 最低
				if (nightModle) {
					zuiDi.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuiDi.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10054;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (zuiDiFlag) {
					zuiDi.setText("最低↑");
					ascending = zero; 
					zuiDiFlag = !zuiDiFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuiDi.setText("最低↓");
					zuiDiFlag = !zuiDiFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview8: // 换手率
				if (nightModle) {
					huanShouLv.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					huanShouLv.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10122;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (huanShouLvFlag) {
					huanShouLv.setText("换手率↑");
					ascending = zero; 
					huanShouLvFlag = !huanShouLvFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					huanShouLv.setText("换手率↓");
					huanShouLvFlag = !huanShouLvFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview9: // 昨收
				if (nightModle) {
					zuoShou.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuoShou.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10059;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				// 判断升序
				if (zuoShouFlag) {
					zuoShou.setText("昨收↑");
					ascending = zero;
					zuoShouFlag = !zuoShouFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuoShou.setText("昨收↓");
					zuoShouFlag = !zuoShouFlag;
					ascending = one; 
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			case R.id.right_item_textview5: // 金额
				if (nightModle) {
					jinE.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					jinE.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10067;
				mZhongXiaoIndex = 0;
				//箭头方向
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				// 判断升序
				if (jinEFlag) {
					jinE.setText("金额↑");
					ascending = zero; 
					jinEFlag = !jinEFlag;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					jinE.setText("金额↓");
					jinEFlag = !jinEFlag;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			}
		}
	}
	
	

	// 重置表头文字和颜色
	public void initField() {
		// Removes the arrows and restores the plain header colour for the current theme.
		newPre.setText("最新");
		zhangFu.setText("涨幅");
		zhangdie.setText("涨跌");
		
		zongShou.setText("总手");
		jinE.setText("金额");
		zuigao.setText("最高");
		zuiDi.setText("最低");
		huanShouLv.setText("换手率");
		zuoShou.setText("昨收");

		if (nightModle) {
			newPre.setTextColor(Color.parseColor("#FFFFFF"));
			zhangFu.setTextColor(Color.parseColor("#FFFFFF"));
			zhangdie.setTextColor(Color.parseColor("#FFFFFF"));
			
			zongShou.setTextColor(Color.parseColor("#FFFFFF"));
			jinE.setTextColor(Color.parseColor("#FFFFFF"));
			zuigao.setTextColor(Color.parseColor("#FFFFFF"));
			
			zuiDi.setTextColor(Color.parseColor("#FFFFFF"));
			huanShouLv.setTextColor(Color.parseColor("#FFFFFF"));
			zuoShou.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			newPre.setTextColor(Color.parseColor("#111111"));
			zhangFu.setTextColor(Color.parseColor("#111111"));
			zhangdie.setTextColor(Color.parseColor("#111111"));
			zongShou.setTextColor(Color.parseColor("#111111"));
			jinE.setTextColor(Color.parseColor("#111111"));
			zuigao.setTextColor(Color.parseColor("#111111"));
			zuiDi.setTextColor(Color.parseColor("#111111"));
			huanShouLv.setTextColor(Color.parseColor("#111111"));
			zuoShou.setTextColor(Color.parseColor("#111111"));
		}

	}

	/**
	 * begin is a row offset, not a page index, so callers pass page times requestNum.
	 */
	public void GetSortData(int codID, short begin,byte[] ascending) {
		
		// Builds the sort request for this code type and broadcasts it to the service, whose
		// response returns through onRealtimeEvent.
		byte[] pack = Tcp_Conn_Controller.stockSortPackage((short) CODETYPE, begin,ascending, codID, requestNum);
		
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", pack);
		LocalBroadcastManager.getInstance(getActivity())
		.sendBroadcast(intent);
	}

	/**
	 * 获取数据库中小板数据
	 */
	public void GetMySqlData() {

		// Reloads the current page of database rows and builds placeholder quote rows for them
		// through StockBasic.getMyRealRimes.
		myRealTime2s.clear();
		stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
		leftlList.clear();
		leftlList.addAll(addMySqlData2List());
		// With no matching rows, the code-entity list stays empty and myRealTime2s stays cleared.
		if (leftlList.size() == 0 || leftlList == null
				|| "".equals(leftlList)) {
			return;
		}

		for (int i = 0; i < leftlList.size(); i++) {
			CodeEntity codeEntity = new CodeEntity();
			codeEntity.setCode(leftlList.get(i).getStock_code());
			codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
			stockZhongXiaoBanCodeEntity.add(codeEntity);
		}
		List<MyRealTime2> myRealRimes = StockBasic.getMyRealRimes(stockZhongXiaoBanCodeEntity, getActivity());
		myRealTime2s.addAll(myRealRimes);
	}

	public void InitData() {
		// Takes the code-to-row map from the host, which must be MainActivity; it is fetched only
		// while the local map is empty.
		if (codeMap4ZXP.size() == 0) {
			codeMap4ZXP = ((MainActivity) getActivity()).getCodeMap4ZXP();
		}
		
		// Requests the current page with the current column and direction.
		GetSortData(codID, (short) (mZhongXiaoIndex * requestNum),ascending);
	}

	// 滑动事件监听
	@Override
	public void onScrollChanged( SyncHorizontalScrollView syncHorizontalScrollView, int x, int y, int oldx, int oldy ) {
	}

	@Override
	public void onTouchEvent(boolean frag) {
	}

	//对滑动状态进行监听
	@Override
	public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollType) {
			// Only the IDLE state allows drawing again; touch scrolling and any other state both
			// pause it.
			if( scrollType == SyncHorizontalScrollView.ScrollType.IDLE ) {
				srollFrag = false;
			} else if( scrollType == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL ) {
				srollFrag = true;
			}else{
				srollFrag = true;
			}
	}
	
	
}
