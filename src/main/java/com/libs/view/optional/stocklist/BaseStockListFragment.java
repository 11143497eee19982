/*
 * Asks for a sorted list of COUNT stocks of one code type each time the fragment resumes, and
 * fills two side-by-side lists from the reply. The left list holds local database rows matched by
 * code, and the right holds real-time quotes built from those rows and the reply. Replies arrive
 * as EventBus events on the main thread while the fragment is registered, from onResume to
 * onPause. The sort direction comes from the UpDown argument.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.libs.view.optional.adapter.StockListLeftAdapter;
import com.libs.view.optional.adapter.StockListRightAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 涨幅榜/跌幅榜：按涨幅给沪A排序（UpDown 0 从大到小、1 从小到大），左边名称代码，右边行情
 */
public class BaseStockListFragment extends BaseFragment {
	/** 沪A */
	private static final short CODETYPE = 0x1101;
	/**
	 * Number of stocks asked for in each sort request.
	 */
	private static final int COUNT = 20;
	private List<AllData> leftList = new ArrayList<AllData>();
	private List<MyRealTime2> rightList = new ArrayList<MyRealTime2>();
	private StockListLeftAdapter leftAdapter;
	private StockListRightAdapter rightAdapter;

	public static BaseStockListFragment newInstance(Bundle args) {
		BaseStockListFragment f = new BaseStockListFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		ListView left = new ListView(getActivity());
		ListView right = new ListView(getActivity());
		leftAdapter = new StockListLeftAdapter(getActivity(), leftList);
		rightAdapter = new StockListRightAdapter(getActivity(), rightList);
		left.setAdapter(leftAdapter);
		right.setAdapter(rightAdapter);
		// Weights 1 and 2 give the left list a third of the width and the right list two thirds.
		layout.addView(left, new LinearLayout.LayoutParams(0, -1, 1));
		layout.addView(right, new LinearLayout.LayoutParams(0, -1, 2));
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// EventBus throws when an already registered subscriber registers again, so the check
		// comes first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// UpDown 1 sends order byte 0 and any other value sends 1; getArguments() must be
		// non-null, as newInstance arranges when it is given args.
		byte[] order = { (byte) (getArguments().getInt("UpDown") == 1 ? 0 : 1) };
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", Tcp_Conn_Controller.stockSortPackage(CODETYPE, (short) 0, order, 10057, COUNT));
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public void onPause() {
		// Replies that arrive while paused are not delivered; the next onResume sends a fresh
		// request.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	/** 排序应答 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealtimeEvent(List<StockEntity> stockentities) {
		// Any List<StockEntity> event reaches this method, so empty lists and lists whose first
		// entry has another code type are ignored.
		if (stockentities.size() == 0 || stockentities.get(0).getM_cCodeType() != CODETYPE) {
			return;
		}
		leftList.clear();
		for (StockEntity e : stockentities) {
			// When no local row matches, one is built from the reply's code and previous close, so
			// the left list keeps one entry per reply entry, in reply order.
			List<AllData> found = DataSupport.where("Stock_code = ? and stock_codetype = ?", e.getM_cCode(),
					String.valueOf(CODETYPE)).find(AllData.class);
			if (found.size() == 0) {
				AllData data = new AllData();
				data.setStock_code(e.getM_cCode());
				data.setStock_codetype(CODETYPE);
				data.setPreclose(String.valueOf(e.getM_lPreClose()));
				found.add(data);
			}
			// When several rows match, the first one is used.
			leftList.add(found.get(0));
		}
		rightList.clear();
		// The right list is rebuilt wholesale from the left rows and a map of the reply's quotes,
		// with the code type given as text.
		rightList.addAll(StockBasic.savaStockMyRealtime(StockBasic.getStock2MyRealTime(leftList, getActivity(), "1101"),
				StockBasic.getStockRealtimeMap2(stockentities)));
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}
}
