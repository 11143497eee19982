/*
 * Fragment that shows one board's stocks as a paged, sortable two-pane table: stock names in a
 * left ListView and quote columns in a right ListView, with the right side's header and body
 * scrolling horizontally in sync. Sort and page requests are packed by Tcp_Conn_Controller and
 * sent as local broadcasts. Replies arrive as EventBus events carrying List<StockEntity>, which
 * the handler maps to stored AllData rows. It then either rebuilds both adapters or refreshes only
 * the rows that changed. chuangYeIndex times requestNum gives the page offset: pull-down and
 * pull-up move between pages, and header taps change the sort field and direction and return to
 * page 0. While the fragment is visible, a runnable repeats the request every 3 seconds. Hiding or
 * pausing the fragment stops that loop and unregisters from EventBus.
 */
package com.calsalix.trendfinance.view.marke.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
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

public class ChuangYeBanFragment extends Fragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,
		View.OnClickListener, SyncHorizontalScrollView.ScrollViewListener,
		SyncHorizontalScrollView.ScrollViewStateListener {

	/**
	 * Cached row count of stored AllData whose code type matches "%4619%". getMySQLSize fills it
	 * only while it is still 0, so a count of 0 is queried again on each call.
	 */
	private int chuangYeSize = 0;
	// 板块
	private static final int CODETYPE = 4619;
	// 请求最大个数
	private static final int requestNum = 12;
	// 记录左侧列表的条目数
	private int count = 0;
	// 创业板UI对象
	private TextView newPre, zhangFu, zhangdie, zongShou, jinE, zuigao, zuiDi,
			huanShouLv, zuoShou, tv_letf_biaoti;

	public ListView leftListView, rightListView;

	public SyncHorizontalScrollView titleHorsv;

	public SyncHorizontalScrollView contentHorsv;

	public StockLeftAdapter leftadapter;

	public MyStockRightAdapter myRightAdapter;

	private LinearLayout ll_left_title, ll_stock_title_right, ll_stock;
	// 沪深下拉刷新
	public PullToRefreshView_ZhiShu_HuShen list_pull_view;

	public ScrollView scr_layout;

	private FrameLayout fl_fragmen;

	private LinearLayout lin_jiazai_err;
	// 缓存在线数据，用来对比数据
	protected List<CodeEntity> stockChuangYeBanCodeEntity = new ArrayList<CodeEntity>();
	// 用来保存主页返回价格数据集合
	protected List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Right-hand rows from the previous reply, compared by position with the new rows.
	 * onCreateView clears it, so the first reply after the view is (re)created rebuilds the
	 * adapter instead of diffing.
	 */
	protected List<MyRealTime2> myRealTime2CacheList = new ArrayList<MyRealTime2>();
	/**
	 * AllData rows of the current page, in the order the server returned them. The list is cleared
	 * and refilled in place because StockLeftAdapter is built on this same list object.
	 */
	protected List<AllData> leftlList = new ArrayList<AllData>();
	/**
	 * Snapshot of the previous reply's left rows. The handler diffs against it to decide between
	 * updating single rows and a full notify.
	 */
	protected List<AllData> leftlList2 = new ArrayList<AllData>();
	/**
	 * Inflated only once and reused each time onCreateView runs, so widgets and adapters survive
	 * view re-creation.
	 */
	protected View view;
	// 创业板的默认页数,初始为0
	public short chuangYeIndex = 0;
	// runable使用handler
	public Handler mHandler = new Handler();
	// 创业板的下标
	private Map<String, AllData> codeMap4CYB = new HashMap<>();
	private View rl_head_refresh;
	private RelativeLayout pull_to_refresh_header;
	// 夜间模式默认为false，白天模式
	private boolean nightModle;
	// 为了设置生存期只执行一次
	private boolean isCreate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.layout_tab_view_stock, null);
		}

		ViewGroup parent = (ViewGroup) view.getParent();

		// A view that still has a parent cannot be added to another container; Android throws
		// IllegalStateException. The cached view is therefore detached before it is returned
		// again.
		if (parent != null) {
			parent.removeView(view);
		}
		// 获取当前是否为夜间模式
		nightModle = AboutController.getNightModle(getActivity());
		// Starting isCreate equal to the night flag makes the first initModeOfDayOrNight call
		// paint the theme that matches the current mode, whether that is day or night.
		isCreate = AboutController.getNightModle(getActivity());
		// list_pull_view is null only before the first initView, so widget lookup and listener
		// wiring run once per fragment instance.
		if (list_pull_view == null) {
			initView();
		}
		init();
		// 初始化界面数据
		InitData();
		// Emptying the cache makes the next reply rebuild the right adapter with
		// notifyDataSetChanged instead of comparing row by row.
		myRealTime2CacheList.clear();
		return view;
	}

	/**
	 * Receives pushed quote data on the main thread. The list is stored in stockentities, and the
	 * table is redrawn through handler message 2.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealtimeEvent(List<StockEntity> data) {
		stockentities = data;
		// While the horizontal table is being scrolled, the redraw is skipped. The newest data is
		// still kept and is drawn by the next event that arrives while scrolling is idle.
		if (!srollFrag) {
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * 当隐藏该fragment的时候onHiddenChanged会调用
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// 这个fragment被隐藏起来了
			Log.i("test", "310==:创业板onHiddenChanged来了!!" + hidden);
			// Hiding stops the 3-second polling loop and stops EventBus deliveries. Exceptions are
			// swallowed so that hiding never fails.
			try {
				// 删除runnable发的消息
				handler.removeCallbacks(runnable);
				if (EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().unregister(this);
				}
			} catch (Exception e) {

			}
		} else {
			Log.i("test", "310==:创业板onHiddenChanged来了!!" + hidden);
			// When shown again, onResume is called directly. It re-applies the theme, registers
			// with EventBus, requests the current page and restarts polling.
			onResume();
		}
	}

	@Override
	public void onResume() {
		Log.i("test", "310==:创业板onResume来了!!" + isVisible());
		// isVisible is false for a hidden fragment, so a hidden fragment neither registers nor
		// starts polling.
		if (isVisible()) {
			initModeOfDayOrNight();
			if (getActivity() != null) {
				if (rightListView != null) {
					rightListView.setOnItemClickListener(this);
				}
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}
				if(NetworkUtil.isNetworkConnected(getActivity())){
					// Asks for the current page at once rather than waiting for the first poll.
					// With chuangYeIndex 3 the begin offset is 36.
					GetSortData(codID,(short)(chuangYeIndex*12),ascending);
				} else {
					Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT)
							.show();
				}
				// runable里发消息
				handler.postDelayed(runnable, 3000);							
			}
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Undoes what onResume set up, so no replies or polls reach a paused fragment.
		Log.i("test", "310==:创业板onResume来了!!" + isVisible());
		try {
			// 删除runnable发的消息
			handler.removeCallbacks(runnable);
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
	
		}
		super.onPause();
	}

	// 切换日夜间模式，更改每个控件的颜色
	public void initModeOfDayOrNight() {
		nightModle = AboutController.getNightModle(getActivity());
		// Night colors are applied only if night mode is on and isCreate still says night is due.
		// The day branch is the mirror case.
		if (nightModle && isCreate) {
			isCreate = !isCreate;
			// 更新ui对象颜色
			ll_stock.setBackgroundColor(0xff101419);
			rightListView.setBackgroundColor(0xff101419);
			rl_head_refresh.setBackgroundColor(0xff101419);
			pull_to_refresh_header.setBackgroundColor(0xff101419);
			ll_left_title.setBackgroundColor(0xff1A1F24);
			ll_stock_title_right.setBackgroundColor(0xff1A1F24);
			tv_letf_biaoti.setTextColor(Color.WHITE);
			newPre.setTextColor(Color.WHITE);
			zhangFu.setTextColor(Color.WHITE);
			zhangdie.setTextColor(Color.WHITE);
			zongShou.setTextColor(Color.WHITE);
			jinE.setTextColor(Color.WHITE);
			zuigao.setTextColor(Color.WHITE);
			zuiDi.setTextColor(Color.WHITE);
			huanShouLv.setTextColor(Color.WHITE);
			zuoShou.setTextColor(Color.WHITE);
			// After all headers are reset to plain text color, zhangFu alone gets the highlight
			// color.
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
			// 更新adapter
			if (myRightAdapter != null) {
				myRightAdapter.setIsNightOrDayMode(nightModle);
				myRightAdapter.notifyDataSetInvalidated();
			}
			if (leftadapter != null) {
				leftadapter.setIsNightOrDayMode(nightModle);
				leftadapter.notifyDataSetInvalidated();
			}
		} else if (!nightModle && !isCreate) {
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
			// 更新adapter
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

	/**
	 * Looks up every widget in the cached view and wires the click, refresh and scroll listeners.
	 * The layout must be inflated before this runs.
	 */
	private void initView() {
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view
				.findViewById(R.id.list_pull_view);
		leftListView = (ListView) view.findViewById(R.id.left_container_listview);
		leftListView.setOnItemClickListener(this);
		
		rightListView = (ListView) view
				.findViewById(R.id.right_container_listview);
		rightListView.setOnItemClickListener(this);
		
		titleHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.content_horsv);
		// The scroll-state listener drives srollFrag, which pauses table redraws while the user
		// scrolls sideways. The scroll view also receives this fragment's handler.
		contentHorsv.setOnScrollViewListener(this);
		contentHorsv.setOnScrollStateChangedListener(this);
		contentHorsv.setHandler(handler);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

		ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
		ll_stock_title_right = (LinearLayout) view
				.findViewById(R.id.ll_stock_title_right);
		ll_stock = (LinearLayout) view.findViewById(R.id.ll_stock);
		tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);

		// Each horizontal scroll view gets the other one, so the column headers and the row
		// content scroll together.
		contentHorsv.setScrollView(titleHorsv);
		titleHorsv.setScrollView(contentHorsv);

		list_pull_view.setOnHeaderRefreshListener(this);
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

		rl_head_refresh = (RelativeLayout) list_pull_view
				.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) list_pull_view
				.findViewById(R.id.pull_to_refresh_header);

		zuoShou.setOnClickListener(this);
		// 初始改变涨幅字体颜色
		zhangFu.setText("涨幅↓");
		if (nightModle) {
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
		} else {
			zhangFu.setTextColor(Color.parseColor("#b92e2e"));
		}

	}

	/**
	 * 初始化右侧列表的adapter
	 */
	protected void init() {
		// The right adapter is created once, over myRealTime2s. Later calls only refresh it.
		if (myRightAdapter == null) {
			myRightAdapter = new MyStockRightAdapter(getActivity(),
					myRealTime2s, nightModle);
			rightListView.setAdapter(myRightAdapter);
		} else {
			myRightAdapter.notifyDataSetChanged();
		}
	}


	// 应跳转到详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps within the guard window of BasicUtils.SigeFastDoubleClick are ignored. Both lists
		// share this listener, and the position is always looked up in myRealTime2s.
		if (!BasicUtils.SigeFastDoubleClick()) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), R.string.wangluotishi,
						Toast.LENGTH_SHORT).show();
			}
			// The offline toast does not stop the navigation; go2Detail still runs.
			go2Detail(myRealTime2s, position);
		}
	}

	// 提取跳转详情的方法
	public void go2Detail(List<MyRealTime2> stockRealTime2s, int position) {
		// Opens GuPiaoDetailsView only for rows that have a non-empty name and latest price.
		if (stockRealTime2s != null && !"".equals(stockRealTime2s))
			if (stockRealTime2s.get(position).getName() != null
					&& !"".equals(stockRealTime2s.get(position).getName())) {
				if (stockRealTime2s.get(position).getM_lNewPrice() != null
						&& !"".equals(stockRealTime2s.get(position)
								.getM_lNewPrice())) {
					// Only code type 4619 has a case, so rows of any other type do nothing when
					// tapped.
					switch (stockRealTime2s.get(position).getM_codeType()) {
					case 4619:
						Intent intent = new Intent(getActivity(),
								GuPiaoDetailsView.class);
						intent.putExtra("code", stockRealTime2s.get(position)
								.getCode());
						intent.putExtra("code_type", stockRealTime2s.get(
								position).getM_codeType());
						intent.putExtra("name", stockRealTime2s
								.get(position).getName());
						// The previous close is passed as a String by concatenating it with "".
						intent.putExtra("m_lPreClose1", stockRealTime2s
								.get(position).getM_lPreClose1() + "");

						startActivity(intent);
						break;
					}
				}
			}
	}

	// 获取排序(涨幅、涨跌、总手、金额、最高、最低、换手率、昨收)
	// 默认请求字段
	public int codID = 10057;// getZhangFu
	/**
	 * At most one of these flags is true, the one for the active column. True means its label
	 * shows ↓ and ascending is {1}, so the next tap on that column switches it to ↑ with {0}.
	 */
	private boolean newPreFlag = false;
	private boolean zhangFuFlag = true;
	private boolean zhangdieFlag = false;
	private boolean zongShouFlag = false;
	private boolean jinEFlag = false;
	private boolean zuigaoFlag = false;
	private boolean zuiDiFlag = false;
	private boolean huanShouLvFlag = false;
	private boolean zuoShouFlag = false;
	/**
	 * True while the horizontal scroll view is touched or flinging. onRealtimeEvent checks it to
	 * hold back redraws.
	 */
	private boolean srollFrag = false;
	private byte[] bs;

	/**
	 * Builds one MCodeByte per code, with the code copied into a 6-byte array and the code type as
	 * bytes. It packs them with command 513 and broadcasts the package to the service in the same
	 * form GetSortData uses.
	 */
	public void getTopValues(List<CodeEntity> codeentity) {
		// 需要发送的addStock
		List<MCodeByte> addStockDatas = new ArrayList<>();
		for (int i = 0; i < codeentity.size(); i++) {
			// 创建对于byte数组对象
			MCodeByte codeByte = new MCodeByte();
			// 获取数据
			CodeEntity codeEntity = codeentity.get(i);
			// 转成byte
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			addStockDatas.add(codeByte);
		}

		// 启动一个Intent
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		// type
		intent.putExtra("type", 1);
		// 请求包
		byte[] mybyte = Tcp_Conn_Controller.realPackage(addStockDatas,
				(short) 513);
		// 标志位
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		// 数据包
		intent.putExtra("bytes_package", mybyte);
		// 使用LocalBroadcastManager执行发送
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

	}

	/**
	 * Same packing as getTopValues, but the request is built with command 2561.
	 */
	public void getMainData(List<CodeEntity> codeentity) {
		// 需要发送的addStock
		List<MCodeByte> addStockDatas = new ArrayList<>();
		for (int i = 0; i < codeentity.size(); i++) {
			// 创建对于byte数组对象
			MCodeByte codeByte = new MCodeByte();
			// 获取数据
			CodeEntity codeEntity = codeentity.get(i);
			// 转成byte
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			addStockDatas.add(codeByte);
		}

		// 启动一个Intent
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		// type
		intent.putExtra("type", 1);
		// 请求包
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(addStockDatas,
				(short) 2561);
		// 标志位
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		// 数据包
		intent.putExtra("bytes_package", mybyte2);
		// 使用LocalBroadcastManager执行发送
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

	}

	// 每3秒执行一次，执行排序操作
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 如果在交易时间发
			String nowTime = MarketUtils.saveDate();
			int nowHours = MarketUtils.getTimeShi(nowTime);
			int nowMinutes = MarketUtils.getTimefen(nowTime);
			// Together with the next test, the window is 9:30 through 15:01. At 14:59 the request
			// is sent; at 9:29 and 15:02 it is not.
			if ((nowHours == 9 && nowMinutes >= 30) || (nowHours >= 10)) {
				// At hour 15 only minutes 0 and 1 pass; for other hours the hour must be below 15.
				if (nowHours == 15?nowMinutes<=1:nowHours<15) {
					GetSortData(codID, (short) (chuangYeIndex * requestNum),
							ascending);
				}
			}
            // The runnable re-posts itself whatever the time, so polling keeps ticking outside the
            // window and simply sends nothing.
            handler.postDelayed(this, 3000);
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {// 需要参数，根据事件的不同执行不同的操作
		short action = message.m_nType;
		switch (action) {
		case 1:
			if(NetworkUtil.isNetworkConnected(getActivity())){
				GetMySqlData();
				GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);	
			}
			break;

		default:
			break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageDownload message) {// 需要参数，根据事件的不同执行不同的操作
		short action = message.m_nType;
		switch (action) {
		case 17:
			if(NetworkUtil.isNetworkConnected(getActivity())){
				GetMySqlData();
				GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Final cleanup. Unregistering and removing the runnable are wrapped together, so an
		// exception in the first step also skips the second.
		try {
			EventBus.getDefault().unregister(this);
			// 清除定时发队列
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		super.onDestroy();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	// 下拉刷新集合里获取之前的数据
	@Override
	public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                getMySQLSize();
                // After stepping back, the outer ScrollView is scrolled to the bottom. The scroll
                // is posted so that it runs after the list has been laid out.
                if (chuangYeIndex>0) {
                	chuangYeIndex--;
                    InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onHeaderRefreshComplete();
					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}else if (chuangYeIndex==0) {
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onHeaderRefreshComplete();
					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							// On page 0, the view scrolls to the top instead.
							scr_layout.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
			}
		}, 300);

	}

	// 上拉加载下一页
	@Override
	public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A full page of 12 rows suggests more data. With 7 rows the toast says there is
				// no more, and the index stays the same.
				if (rightListView.getAdapter().getCount() == requestNum) {
					chuangYeIndex++;
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onFooterRefreshComplete();
				} else {
					Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT)
							.show();
					list_pull_view.onFooterRefreshComplete();
				}
				// Runs in both cases, so the table always returns to the top after a pull-up.
				scr_layout.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 300);

	}

	/**
	 * @category获取当前页的mysql数据添加到leftlist
	 * @return List<AllData>
	 */
	public List<AllData> addMySqlData2List() {
		List<AllData> list = DataSupport.where("stock_codetype  like ?",
				"%4619%").limit(requestNum).offset(chuangYeIndex * requestNum)
				.find(AllData.class);
        
        
		return list;
	}

	/**
	 * 获得mysql的个数，用来判断是否有更多数据
	 */
	public void getMySQLSize() {
		if (chuangYeSize==0) {
		 chuangYeSize = DataSupport.where("stock_codetype  like ?",
				"%4619%").count(AllData.class);	
		}
	}
	
	/**
	 * 获取所有的mysql数据
	 */
	public void GetMySqlData() {
		myRealTime2s.clear();
		// A new list replaces the old one, so the entities of a previous page are dropped.
		stockChuangYeBanCodeEntity = new ArrayList<>();
		leftlList.clear();
		leftlList.addAll(addMySqlData2List());
		if (leftlList.size() != 0 && leftlList != null && !"".equals(leftlList)) {
			for (int i = 0; i < leftlList.size(); i++) {
				CodeEntity codeEntity = new CodeEntity();
				codeEntity.setCode(leftlList.get(i).getStock_code());
				codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
				stockChuangYeBanCodeEntity.add(codeEntity);
			}
			myRealTime2s.addAll(StockBasic.getMyRealRimes(
					stockChuangYeBanCodeEntity, getActivity()));
		}
	}

	/**
	 * 发送创业板排序请求
	 */
	public void GetSortData(int codID, short begin, byte[] ascending) {
		byte[] pack = Tcp_Conn_Controller.stockSortPackage(
				(short) CODETYPE, begin, ascending,
				codID, requestNum);
		Intent intent3 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent3.putExtra("type", 1);
		intent3.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent3.putExtra("bytes_package", pack);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent3);
	}
	
	
	/**
	 * @category 初始化数据
	 */
	public void InitData(){
		if (codeMap4CYB.size() == 0) {
			codeMap4CYB = ((MainActivity) getActivity()).getCodeMap4CYB();
		}
		GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);
	}
	/**
	 * One-byte sort direction sent with every request. Header taps point it at zero or one, and it
	 * starts with the same content as one.
	 */
	private byte[] ascending = new byte[] { 1 };
	byte[] zero = new byte[1];
	byte[] one = new byte[] { 1 };

	@Override
	public void onClick(View v) {

		// Taps within 300 ms of the last one are ignored. Each accepted tap first resets every
		// header, then highlights and labels the tapped one.
		if (!BasicUtils.SigeFastDoubleClick(300)) {// 300毫秒内不可重复点击
			// 点击前需要进行初始化
			initField();

			switch (v.getId()) {
			// 最新
			// 当前页面的页数还原成原始状态
			case R.id.right_item_textview0:
				if (nightModle) {
					newPre.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					newPre.setTextColor(Color.parseColor("#b92e2e"));
				}
				// Each column resets to page 0 and sends chuangYeIndex, now 0, as the begin
				// offset. Other callers send chuangYeIndex * requestNum.
				chuangYeIndex = 0;
				codID = 10049;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				// Toggle example: a first tap on 最新 finds the flag false, so it shows ↓, sends {1}
				// and sets the flag true. A second tap shows ↑, sends {0} and clears the flag.
				if (newPreFlag) {
					newPre.setText("最新↑");
					newPreFlag = !newPreFlag;
					ascending = zero;
					GetSortData(codID, chuangYeIndex, ascending);

				} else {
					newPre.setText("最新↓");
					newPreFlag = !newPreFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);
				}
				break;
			// 涨幅排序
			case R.id.right_item_textview1:
				if (nightModle) {
					zhangFu.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zhangFu.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10057;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zhangFuFlag) {
					zhangFu.setText("涨幅↑");
					ascending = zero;
					zhangFuFlag = !zhangFuFlag;
					GetSortData(codID, chuangYeIndex, ascending);

				} else {
					zhangFu.setText("涨幅↓");
					zhangFuFlag = !zhangFuFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;
			// 涨跌排序
			case R.id.right_item_textview3:
				if (nightModle) {
					zhangdie.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zhangdie.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10050;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zhangdieFlag) {
					zhangdie.setText("涨跌↑");
					ascending = zero;
					zhangdieFlag = !zhangdieFlag;
					GetSortData(codID, chuangYeIndex, ascending);
				} else {
					zhangdie.setText("涨跌↓");
					zhangdieFlag = !zhangdieFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;
			// 总手排序
			case R.id.right_item_textview4:
				if (nightModle) {
					zongShou.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zongShou.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10051;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zongShouFlag) {
					zongShou.setText("总手↑");
					ascending = zero;
					zongShouFlag = !zongShouFlag;
					GetSortData(codID, chuangYeIndex, ascending);
				} else {
					zongShou.setText("总手↓");
					zongShouFlag = !zongShouFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);
				}
				break;

			// 最高排序
			case R.id.right_item_textview6:
				if (nightModle) {
					zuigao.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuigao.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10053;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zuigaoFlag) {
					zuigao.setText("最高↑");
					ascending = zero;
					zuigaoFlag = !zuigaoFlag;
					GetSortData(codID, chuangYeIndex, ascending);

				} else {
					zuigao.setText("最高↓");
					zuigaoFlag = !zuigaoFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;

			// 最低排序
			case R.id.right_item_textview7:
				if (nightModle) {
					zuiDi.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuiDi.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10054;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zuiDiFlag) {
					zuiDi.setText("最低↑");
					ascending = zero;
					zuiDiFlag = !zuiDiFlag;
					GetSortData(codID, chuangYeIndex, ascending);
				} else {
					zuiDi.setText("最低↓");
					zuiDiFlag = !zuiDiFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;

			// 换手率排序
			case R.id.right_item_textview8:
				if (nightModle) {
					huanShouLv.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					huanShouLv.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10122;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				zuoShouFlag = false;
				if (huanShouLvFlag) {
					huanShouLv.setText("换手率↑");
					ascending = zero;
					huanShouLvFlag = !huanShouLvFlag;
					GetSortData(codID, chuangYeIndex, ascending);

				} else {
					huanShouLv.setText("换手率↓");
					huanShouLvFlag = !huanShouLvFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);
				}
				break;

			// 昨收排序
			case R.id.right_item_textview9:
				if (nightModle) {
					zuoShou.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					zuoShou.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10059;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				if (zuoShouFlag) {
					zuoShou.setText("昨收↑");
					ascending = zero;
					zuoShouFlag = !zuoShouFlag;
					GetSortData(codID, chuangYeIndex, ascending);

				} else {
					zuoShou.setText("昨收↓");
					zuoShouFlag = !zuoShouFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;

			// 金额排序
			case R.id.right_item_textview5:
				if (nightModle) {
					jinE.setTextColor(Color.parseColor("#3D76D8"));
				} else {
					jinE.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10067;
				chuangYeIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (jinEFlag) {
					jinE.setText("金额↑");
					ascending = zero;
					jinEFlag = !jinEFlag;
					GetSortData(codID, chuangYeIndex, ascending);
				} else {
					jinE.setText("金额↓");
					jinEFlag = !jinEFlag;
					ascending = one;
					GetSortData(codID, chuangYeIndex, ascending);

				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 这里初始化所有排序字段的文字和颜色
	 */
	public void initField() {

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
	 * Message 2 turns the latest pushed quotes into table rows. It refreshes the left names and
	 * right quotes either row by row or with a full notify, then hides the loading and error
	 * layers.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// Replies for any other board type leave the table unchanged.
				if (stockentities.get(0).getM_cCodeType() == CODETYPE) {
					// 左边集合
					leftlList.clear();
					// 在线数据（用来对比数据）
					for (int i = 0; i < stockentities.size(); i++) {
						// Codes are looked up in order, and the loop stops at the first code
						// without a stored row. Only the rows before that gap are shown.
						AllData findFirst = codeMap4CYB.get(stockentities.get(i)
								.getM_cCode());
						if (findFirst == null)
							break;
						leftlList.add(findFirst);
					}
					// 判断cache（在线所有数据）
					if (leftlList.size()>0) {
						// When the row count matches the previous reply, only positions whose name
						// or code changed are redrawn through leftadapter.update. Otherwise the
						// snapshot is replaced and the adapter is created or fully notified.
						if (leftlList2.size() != 0
								&& leftlList2.size() == leftlList.size()) {
							for (int j = 0; j < leftlList.size(); j++) {
								AllData re = leftlList.get(j);
								AllData leftEntity = leftlList2.get(j);
								if (re.getStock_name().equals(leftEntity.getStock_name())) {
									if (!re.getStock_code().equals(leftEntity.getStock_code())) {
										leftadapter.update(j, leftListView);
									}
								}else {
									leftadapter.update(j,leftListView);
								}
							}
						} else {
							leftlList2.clear();
							leftlList2.addAll(leftlList);
							if (leftadapter == null) {
								leftadapter = new StockLeftAdapter(
										getActivity(), leftlList, nightModle);
								leftListView.setAdapter(leftadapter);
							} else {
								leftadapter.notifyDataSetChanged();
							}
						}
					}
					// 这样才能保证不互相影响，所以上边不要放在下面写
					leftlList2.clear();
					leftlList2.addAll(leftlList);
					// 右边数据
					// 清除缓存（包含所有在线股票的简单信息的list）
					stockChuangYeBanCodeEntity.clear();
					// 清除缓存(包含所有在线股票数据的list)
					myRealTime2s.clear();
					// Builds right-hand rows in the same order as leftlList, so position j refers
					// to the same stock in both lists.
					List<MyRealTime2> myRealRimes = StockBasic
							.getStock2MyRealTime(leftlList, getActivity(),
									"120b");
					myRealTime2s.addAll(myRealRimes);					
					
					if (myRealTime2s.size() > 0) {
						// 保存或者更新存储的实时数据
						myRealTime2s = StockBasic.savaStockMyRealtime(
								myRealTime2s,
								StockBasic.getStockRealtimeMap2(stockentities));
						// When the row count matches the cache, each position is redrawn only if
						// its latest price, formatted total, average price or "--" placeholder
						// shows a change.
						if (myRealTime2CacheList.size() != 0
								&& myRealTime2CacheList.size() == myRealTime2s
										.size()) {
							for (int j = 0; j < myRealTime2s.size(); j++) {
								MyRealTime2 re = myRealTime2s.get(j);
								MyRealTime2 cache = myRealTime2CacheList.get(j);
								// Converts adapter position j into a child index by subtracting
								// the first visible position, then reads that row's ViewHolder
								// from its tag.
								MyStockRightAdapter.ViewHolder viewHolder =(MyStockRightAdapter.ViewHolder) rightListView.getChildAt(j-rightListView.getFirstVisiblePosition()).getTag();
								
								if (ToolsUtils.equal(re.getM_lNewPrice(),
										cache.getM_lNewPrice())) {
									// A row still showing "--" is always redrawn, even when the
									// price is unchanged.
									if (!viewHolder.textView1.getText().toString().equals("--")) {
										// Totals are compared after GetMatchValues formatting, so
										// raw changes that format to the same text cause no
										// redraw.
										if (!StockBasic.GetMatchValues(
												Integer.parseInt(re
														.getM_lTotal())
														+ "")
												.equals(StockBasic
														.GetMatchValues(Integer
																.parseInt(cache
																		.getM_lTotal())
																+ ""))) {
											myRightAdapter.update(j,rightListView);
										} else {
											if (!StockBasic.GetMatchValues(
													re.getM_fAvgPrice()
															+ "")
													.equals(StockBasic
															.GetMatchValues(cache
																	.getM_fAvgPrice()
																	+ "")))
											myRightAdapter.update(j,rightListView);
										}
									}else {
										myRightAdapter.update(j,rightListView);
									}
								}else {
									myRightAdapter.update(j,rightListView);
								}

							}
						} else {
							// On a size change, or on the first reply, the cache is reset and the
							// whole right adapter is notified or created.
							myRealTime2CacheList.clear();
							myRealTime2CacheList.addAll(myRealTime2s);
							if (myRightAdapter == null) {
								myRightAdapter = new MyStockRightAdapter(
										getActivity(),myRealTime2s, nightModle);
								rightListView.setAdapter(myRightAdapter);
							} else {
								myRightAdapter.notifyDataSetChanged();
							}
						}
						// The cache is refreshed after the diff, so the next reply is compared
						// with this one.
						myRealTime2CacheList.clear();
						myRealTime2CacheList.addAll(myRealTime2s);

						// Heights are recalculated only when the row count changes, because both
						// lists sit inside a ScrollView and must be sized to all their rows.
						if (count != leftListView.getAdapter().getCount()) {
							count = leftListView.getAdapter().getCount();
							// 根据子项重新计算两个listview的高度
							UtilTools.setListViewHeightBasedOnChildren(leftListView);
							UtilTools.setListViewHeightBasedOnChildren(rightListView);
						}

					}
					// A reply was handled, so the loading frame and the error layout are hidden.
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.GONE);
				}
			} else {
				// With no network, the loading frame is replaced by the error layout, and the
				// pushed data is not applied.
				fl_fragmen.setVisibility(View.GONE);
				lin_jiazai_err.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		}
	};

	@Override
	public void onScrollChanged(SyncHorizontalScrollView scrollView, int x,
			int y, int oldx, int oldy) {

	}

	@Override
	public void onTouchEvent(boolean frag) {

	}

	/**
	 * Any state other than IDLE, whether touch scrolling or fling, holds back table redraws until
	 * scrolling stops.
	 */
	@Override
	public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollType) {
		if (scrollType == SyncHorizontalScrollView.ScrollType.IDLE) {
			srollFrag = false;
		} else {
			if (scrollType == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
				srollFrag = true;
			} else {
				srollFrag = true;
			}
		}

	}

	/**
	 * Latest pushed quote list. onRealtimeEvent sets it, and handler message 2 reads it; it starts
	 * out empty.
	 */
	private List<StockEntity> stockentities = new ArrayList<>();
}
