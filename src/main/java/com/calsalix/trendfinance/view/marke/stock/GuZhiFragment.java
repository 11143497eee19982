/*
 * Shows a paged table of market indices: the left list holds names built from a cached code list
 * matched against the local database, and the right list holds live quote values for the same
 * rows. GetMySqlData loads the current page of up to twelve codes, and requestData turns those
 * codes into two request packets sent by local broadcast. The replies come back as EventBus
 * events, which are routed through a main-thread Handler into setIndicatorsRealTimeData. That
 * method keeps a snapshot of the last shown prices so it can redraw single rows instead of the
 * whole list. Pull-down and pull-up gestures move GuZhiIndex between pages and reload, while
 * lifecycle and visibility callbacks manage the event subscription and the day or night palette.
 */
package com.calsalix.trendfinance.view.marke.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.MyGuZhiRightAdapter;
import com.calsalix.trendfinance.adapter.market.MyLeftAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.market.ToolsUtils;
import com.calsalix.trendfinance.util.market.UtilTools;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.stock.customview.SyncHorizontalScrollView;
import com.calsalix.trendfinance.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 *
 * 功能描述：指数的Fragment
 *
 */
public class GuZhiFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener, PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener, SyncHorizontalScrollView.ScrollViewStateListener {

    public boolean diff;
    public int GuZhiIndex = 0; // 股指个数，每多翻一页加+1，没显示12个+1；

    /**
     * The inflated root is kept across view recreations and reused by onCreateView.
     */
    protected View view;
    public MyLeftAdapter leftadapter;// 左边的的ListView的适配器
    public MyGuZhiRightAdapter myRightAdapter;// 右边的的ListView的适配器
    /**
     * Row data for the left adapter; GetMySqlData replaces its contents in place, so the adapter
     * keeps the same list object.
     */
    protected List<AllData> leftlList = new ArrayList<AllData>();
    /**
     * Full index code list parsed from the "guzhi" preferences entry; it is only overwritten when
     * that entry is non-empty, so a blank entry leaves the previous list in use.
     */
    private List<CodeEntity> guZhiList = new ArrayList<CodeEntity>();
    /**
     * Codes of the rows on the current page, with code type and previous close, in row order; both
     * request packets are built from this list.
     */
    protected List<CodeEntity> stockGuZhiCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Live rows shown by the right adapter, one per left row at the same position; go2Detail reads
     * from it by list position.
     */
    protected List<MyRealTime2> stockGuZhiRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Copies of min, max, average, total and new price from the last update, compared field by
     * field to decide which right rows need redrawing; clearing it forces a full rebuild on the
     * next reply.
     */
    protected List<MyRealTime2> stockGuZhiRealTime2List = new ArrayList<MyRealTime2>();
    /**
     * Guard for initModeOfDayOrNight: it starts equal to the night setting and flips each time a
     * palette is applied, so each palette is painted only once per mode change.
     */
    private boolean isCreate;
    /**
     * Used only to delay the pull-refresh work by 300 ms.
     */
    public Handler mHandler = new Handler();
    public PullToRefreshView_ZhiShu_HuShen list_pull_view;
    public ListView leftListView, rightListView;
    public SyncHorizontalScrollView titleHorsv, contentHorsv;
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;
    private RelativeLayout rl_head_refresh, pull_to_refresh_header;
    private LinearLayout ll_guzhi,ll_left_title, ll_right_title;
    /**
     * Left adapter item count at which both list heights were last measured; heights are
     * recomputed only when the count changes.
     */
    private int count = 0;
    private String date, date1;
    private static final int requestNum = 12;// 每次加载十二条
    private boolean nightModle;
    /**
     * Payload of the last message taken by handler.
     */
    private Map<String, Object> map_json;
    private int guZhiSize;// 股指code个数
    /**
     * True from the start of a pull refresh until the next 513 reply arrives; while it is set,
     * 2561 pushes are ignored.
     */
    private boolean isRefresh = false;
    public ScrollView scr_layout;
    private TextView tv_letf_biaoti, right_item_textview0, right_item_textview1, right_item_textview3, right_item_textview4, right_item_textview5, right_item_textview6, right_item_textview7, right_item_textview9;

    /**
     * Posting this runnable issues a fresh pair of quote requests.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            requestData();
        }
    };
    /**
     * True while the horizontal content scroller is in any state other than IDLE; 2561 updates are
     * dropped meanwhile.
     */
    private boolean srollFrag = false;

    /**
     * Routes quote replies by packet type. A 513 reply answers getTopValues and clears isRefresh.
     * A 2561 reply answers getMainData and is passed on only when no refresh is pending and the
     * table is not scrolling sideways. Without a connection, both of these types hide the content
     * frame and show the error layout instead. Type 1 sends a new request only when the network is
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.m_nType) {
            case 513:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    isRefresh = false;
                    // Handing the payload to handler as message 0 puts the table update on the
                    // Handler queue.
                    handler.obtainMessage(0, messageEvent.map).sendToTarget();
                } else {
                    isRefresh = false;
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            case 2561:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    if (!isRefresh) {
                        if (!srollFrag) {
                            handler.obtainMessage(1, messageEvent.map).sendToTarget();
                        }
                    }
                } else {
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            // 检查网络
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the right adapter to stockGuZhiRealTime2s the first time; on later calls it only asks
     * the existing adapter to redraw.
     */
    protected void init() {
        if (myRightAdapter == null) {
            myRightAdapter = new MyGuZhiRightAdapter(getActivity(), stockGuZhiRealTime2s);
            rightListView.setAdapter(myRightAdapter);
        } else {
            myRightAdapter.notifyDataSetChanged();
        }
    }

    //初始化列表的Adapter,标题和对齐内容的初始化操作
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still be attached to an earlier parent, and it must be detached
        // before it is returned, since Android refuses to add a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_tab_view_guzhi, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // initView and the left adapter are set up only once, because list_pull_view stays
        // non-null after the first pass; isCreate is seeded here with the current night setting.
        if (list_pull_view == null) {
            nightModle = AboutController.getNightModle(getActivity());
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            leftadapter = new MyLeftAdapter(getActivity(), leftlList);
            leftListView.setAdapter(leftadapter);
        }
        init();
        // Both list heights are recomputed from their children only when the left row count
        // differs from count.
        if (count != leftListView.getAdapter().getCount()) {
            count = leftListView.getAdapter().getCount();
            UtilTools.setListViewHeightBasedOnChildren(leftListView);
            UtilTools.setListViewHeightBasedOnChildren(rightListView);
        }
        // Emptying the snapshot makes the next reply rebuild it and redraw the whole right list.
        stockGuZhiRealTime2List.clear();
        return view;
    }

    // 在onCreate()方法中去获得股指需要的一些数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the first page's codes before any view exists, so the adapters created in
        // onCreateView start with rows.
        GetMySqlData();
    }

    @Override
    public void onDestroy() {
        // The call is wrapped so that a failure during teardown does not prevent super.onDestroy
        // from running.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * Looks up all views once. The title and content horizontal scrollers are each given the other
     * through setScrollView, and the content scroller also reports its scroll state to this
     * fragment and receives handler.
     */
    private void initView() {
        list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.list_pull_view);
        leftListView = (ListView) view.findViewById(R.id.left_container_listview);
        leftListView.setOnItemClickListener(this);
        rightListView = (ListView) view.findViewById(R.id.right_container_listview);
        rightListView.setOnItemClickListener(this);
        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
        contentHorsv.setOnScrollStateChangedListener(this);
        contentHorsv.setHandler(handler);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        ll_guzhi = (LinearLayout) view.findViewById(R.id.ll_guzhi);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_right_title = (LinearLayout) view.findViewById(R.id.ll_right_title);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        rl_head_refresh = (RelativeLayout) list_pull_view.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) list_pull_view.findViewById(R.id.pull_to_refresh_header);
        right_item_textview0 = (TextView) view.findViewById(R.id.right_item_textview0);
        right_item_textview1 = (TextView) view.findViewById(R.id.right_item_textview1);
        right_item_textview3 = (TextView) view.findViewById(R.id.right_item_textview3);
        right_item_textview4 = (TextView) view.findViewById(R.id.right_item_textview4);
        right_item_textview5 = (TextView) view.findViewById(R.id.right_item_textview5);
        right_item_textview6 = (TextView) view.findViewById(R.id.right_item_textview6);
        right_item_textview7 = (TextView) view.findViewById(R.id.right_item_textview7);
        right_item_textview9 = (TextView) view.findViewById(R.id.right_item_textview9);
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        list_pull_view.setOnHeaderRefreshListener(this);
        list_pull_view.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);
    }

    /**
     * 设置昼夜模式
     */
    public void initModeOfDayOrNight() {
        // Trace: if the fragment was created in day mode, isCreate is false, so the second branch
        // paints the day palette and sets isCreate to true. A later call still in day mode matches
        // neither branch. After a switch to night, the first branch paints and sets isCreate to
        // false. Both adapters are told the mode and invalidated, so visible rows are redrawn in
        // the new colors.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle&&isCreate) {
            isCreate = !isCreate;
            ll_guzhi.setBackgroundColor(0xff101419);
            rightListView.setBackgroundColor(0xff101419);
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_right_title.setBackgroundColor(0xff1a1f24);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);
            tv_letf_biaoti.setTextColor(Color.WHITE);
            right_item_textview0.setTextColor(Color.WHITE);
            right_item_textview1.setTextColor(Color.WHITE);
            right_item_textview3.setTextColor(Color.WHITE);
            right_item_textview4.setTextColor(Color.WHITE);
            right_item_textview5.setTextColor(Color.WHITE);
            right_item_textview6.setTextColor(Color.WHITE);
            right_item_textview7.setTextColor(Color.WHITE);
            right_item_textview9.setTextColor(Color.WHITE);
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();

        } else if (!nightModle&&!isCreate) {
            isCreate = !isCreate;ll_guzhi.setBackgroundColor(0xffffffff);
            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_right_title.setBackgroundColor(0xfff1f1f1);
            tv_letf_biaoti.setTextColor(0xff111111);
            right_item_textview0.setTextColor(0xff111111);
            right_item_textview1.setTextColor(0xff111111);
            right_item_textview3.setTextColor(0xff111111);
            right_item_textview4.setTextColor(0xff111111);
            right_item_textview5.setTextColor(0xff111111);
            right_item_textview6.setTextColor(0xff111111);
            right_item_textview7.setTextColor(0xff111111);
            right_item_textview9.setTextColor(0xff111111);
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onPause() {
        // Only a visible fragment drops its subscription here; a hidden one unregisters in
        // onHiddenChanged instead.
        if (isVisible()) {
            try {
                if (EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().unregister(this);
            } catch (Exception ex) {

            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // A visible fragment reapplies the palette and subscribes before sending, so that the
        // replies to the fresh quote requests have a receiver.
        if (isVisible()) {
            initModeOfDayOrNight();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are debounced by BasicUtils. When offline, a toast is shown but the detail page
        // still opens. The same position is used for both lists, since they share row order.
        if (!BasicUtils.SigeFastDoubleClick()) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), R.string.wangluotishi, Toast.LENGTH_SHORT).show();
            }
            go2Detail(stockGuZhiRealTime2s, position);
        }
    }

    /**
     * 功能描述：指数界面点击进入详情页
     */
    public void go2Detail(List<MyRealTime2> stockRealTime2s, int position) {
        // Opens the detail page only when the row has a non-empty name and a non-zero previous
        // close, and only for code types 4352 and 4608; other rows are ignored without feedback.
        // The previous close is passed as a string extra.
        if (stockRealTime2s != null && !"".equals(stockRealTime2s) && stockRealTime2s.get(position).getName() != null && !"".equals(stockRealTime2s.get(position).getName())) {
            if (stockRealTime2s.get(position).getM_lPreClose1().doubleValue() != 0.0) {
                switch (stockRealTime2s.get(position).getM_codeType()) {
                    case 4352:
                    case 4608:
                        // 可以跳转指数详情
                        Intent intent3 = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
                        intent3.putExtra("code", stockRealTime2s.get(position).getCode());
                        intent3.putExtra("code_type", stockRealTime2s.get(position).getM_codeType());
                        intent3.putExtra("name", stockRealTime2s.get(position).getName());
                        intent3.putExtra("m_lPreClose1", stockRealTime2s.get(position).getM_lPreClose1() + "");
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Merges the reply's indicator entities into stockGuZhiRealTime2s through StockBasic, then
     * redraws. A null or empty indicator list changes nothing. Otherwise, either the snapshot is
     * rebuilt and the whole adapter notified, or each row is compared with its snapshot and only
     * changed rows are redrawn through update(i, rightListView).
     */
    public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
        List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json.get("indicatorsEntity");
        if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
            stockGuZhiRealTime2s = StockBasic.savaMyRealtime(stockGuZhiRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
            if (!(stockGuZhiRealTime2s.size() == 0)) {
                // Row indexes of the two lists line up only when their sizes match; after paging
                // from a 12-row page to a 9-row page, for example, the snapshot is rebuilt from
                // five fields of each live row.
                if (stockGuZhiRealTime2List.size() == 0 || stockGuZhiRealTime2List.size() != stockGuZhiRealTime2s.size()) {
                    stockGuZhiRealTime2List.clear();
                    for (int i = 0; i < stockGuZhiRealTime2s.size(); i++) {
                        MyRealTime2 myRealTime2 = stockGuZhiRealTime2s.get(i);
                        MyRealTime2 myRealTime22 = new MyRealTime2();
                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                        myRealTime22.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                        myRealTime22.setM_lTotal(myRealTime2.getM_lTotal());
                        myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                        stockGuZhiRealTime2List.add(myRealTime22);
                    }
                    if (myRightAdapter == null) {
                        myRightAdapter = new MyGuZhiRightAdapter(getActivity(), stockGuZhiRealTime2s);
                        rightListView.setAdapter(myRightAdapter);
                    } else {
                        myRightAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The checks run in the order new price, average, max, min, and the first
                    // difference decides which fields are copied. Example: with the same new price
                    // and average but a higher max, min, max and total are copied and the row is
                    // redrawn, while the average is left as it was. A row whose incoming new price
                    // is null is skipped and keeps its snapshot.
                    for (int i = 0; i < stockGuZhiRealTime2s.size(); i++) {
                        MyRealTime2 myRealTime2 = stockGuZhiRealTime2s.get(i);
                        MyRealTime2 myRealTime2List = stockGuZhiRealTime2List.get(i);
                        if (myRealTime2List.getM_lNewPrice() != null) {
                            if (myRealTime2.getM_lNewPrice() != null) {
                                if (!ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime2List.getM_lNewPrice())) {
                                    myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                    myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                    myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                                    myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                    myRealTime2List.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                    myRightAdapter.update(i, rightListView);
                                } else {
                                    // Averages are compared as strings after scaling by 100 and
                                    // formatting with StockBasic.GetMatchValues, so differences
                                    // that disappear in that formatting do not trigger a redraw.
                                    if (!StockBasic.GetMatchValues(myRealTime2.getM_fAvgPrice() * 100 + "").equals(StockBasic.GetMatchValues(myRealTime2List.getM_fAvgPrice() * 100 + ""))) {
                                        myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                        myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                        myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                        myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                                        myRightAdapter.update(i, rightListView);
                                    } else {
                                        if (!ToolsUtils.equal(myRealTime2.getM_lMaxPrice(), myRealTime2List.getM_lMaxPrice())) {
                                            myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                            myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                            myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                            myRightAdapter.update(i, rightListView);
                                        } else {
                                            if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(), myRealTime2List.getM_lMinPrice())) {
                                                myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A snapshot row that has no new price yet is filled in full from the
                            // live row and redrawn.
                            myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                            myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                            myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                            myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                            myRealTime2List.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                            myRightAdapter.update(i, rightListView);
                        }

                    }
                }
            }
            // Heights are re-measured only when the left row count has changed since the last
            // measurement.
            if (count != leftListView.getAdapter().getCount()) {
                count = leftListView.getAdapter().getCount();
                UtilTools.setListViewHeightBasedOnChildren(leftListView);
                UtilTools.setListViewHeightBasedOnChildren(rightListView);
            }
        }
    }

    /**
     * Builds one MCodeByte per code on the current page, with the code's bytes assigned into a
     * 6-byte array and the short code type converted to bytes. It packages them with type 513 and
     * sends the packet by local broadcast; onEventMainThread handles MessageEvents of type 513.
     */
    public void getTopValues() {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < stockGuZhiCodeEntity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = stockGuZhiCodeEntity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Builds the same packet as getTopValues but with type 2561, whose MessageEvents are the ones
     * suppressed during a refresh and during sideways scrolling.
     */
    public void getMainData() {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < stockGuZhiCodeEntity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = stockGuZhiCodeEntity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stays true until the next 513 reply, so 2561 pushes that arrive in between are
                // ignored.
                isRefresh = true;
                // Sets guZhiSize before the page bounds are checked.
                getMySQLSize();
                if ((GuZhiIndex > 0)) { // 低于滚动上限，可以下拉
                    GuZhiIndex--;
                    GetMySqlData();
                    requestData();
                    // The content frame is shown again for the reload; handler hides it when the
                    // next reply is handled.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    if (leftadapter == null) {
                        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                        leftListView.setAdapter(leftadapter);
                    } else {
                        leftadapter.notifyDataSetChanged();
                    }

                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();

                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    list_pull_view.onHeaderRefreshComplete();
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                           scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if ((GuZhiIndex == 0)) {
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    if (leftadapter == null) {
                        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                        leftListView.setAdapter(leftadapter);
                    } else {
                        leftadapter.notifyDataSetChanged();
                    }

                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();

                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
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

    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isRefresh = true;
                getMySQLSize();
                if (((GuZhiIndex + 1) * requestNum) < guZhiSize) { // 低于滚动上限，可以上拉

                    GuZhiIndex++;
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    if (leftadapter == null) {
                        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                        leftListView.setAdapter(leftadapter);
                    } else {
                        leftadapter.notifyDataSetChanged();
                    }

                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();

                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    list_pull_view.onFooterRefreshComplete();
                } else if ((guZhiSize <= (GuZhiIndex + 1) * requestNum)) {
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                    list_pull_view.onFooterRefreshComplete();
                }
                // Unlike the header path, this scroll runs directly rather than through post.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Handles 513 payloads, running the same update as zhuTuiTime.
     */
    public void realTime(Map<String, Object> map_json) {
        setIndicatorsRealTimeData(map_json);
    }

    /**
     * Message 0 carries 513 payloads and message 1 carries 2561 payloads, as posted by
     * onEventMainThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both message kinds run the same update on the payload they carry, and both hide
            // fl_fragmen and the error layout even when it is empty.
            map_json = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 0:
                    if (map_json != null && map_json.size() > 0) {
                        realTime(map_json);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.GONE);
                    break;
                case 1:
                    if (map_json != null && map_json.size() > 0) {
                        zhuTuiTime(map_json);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Handles 2561 payloads.
     */
    public void zhuTuiTime(Map<String, Object> map_json) {
        setIndicatorsRealTimeData(map_json);
    }

    /**
     * Database rows matched for the current page; onHiddenChanged reloads the page when this list
     * is empty.
     */
    private List<AllData> findList = new ArrayList<AllData>();

    /**
     * 从缓存的股指列表中取出当前页的数据
     */
    public List<AllData> addMySqlData2List() {
        // Slice rule: rows run from GuZhiIndex*12 up to the smaller of (GuZhiIndex+1)*12 and the
        // list size. Example with 21 codes on page 1: size is 21 because 21 < 24, so i runs from
        // 12 to 20 and nine rows are returned. An empty code list gives an empty result.
        String result = SharedPreferencesUtils.getJsonString(getActivity(), "guzhi", "");
        if (!"".equals(result) && guZhiList != null) {
            guZhiList = JSON.parseArray(result, CodeEntity.class);
        }
        List<AllData> list = new ArrayList<AllData>();
        findList.clear();
        if (guZhiList.size() > 0) {
            int size;
            if (guZhiList.size() < (GuZhiIndex + 1) * requestNum) {
                size = guZhiList.size();
            } else {
                size = (GuZhiIndex + 1) * requestNum;
            }
            for (int i = GuZhiIndex * requestNum; i < size; i++) {
                AllData allData = new AllData();
                CodeEntity codeEntity = guZhiList.get(i);
                allData.setStock_code(codeEntity.getCode());
                allData.setStock_name(codeEntity.getName());
                allData.setPreclose(codeEntity.getPreclose());
                // Codes are matched with a LIKE substring search, so several rows can match. When
                // they do, only rows whose stock name equals the cached name count, and the last
                // such row sets the code type. With no match, the row gets no code type and
                // findList gains nothing.
                List<AllData> find = DataSupport.where("Stock_code like ?", "%" + codeEntity.getCode() + "%").find(AllData.class);
                if (find.size() > 0) {
                    if (find.size() > 1) {
                        for (int j = 0; j < find.size(); j++) {
                            if (TextUtils.equals(find.get(j).getStock_name(), codeEntity.getName())) {
                                allData.setStock_codetype(find.get(j).getStock_codetype());
                                findList.add(find.get(j));
                            }
                        }
                    } else {
                        allData.setStock_codetype(find.get(0).getStock_codetype());
                        findList.add(find.get(0));
                    }
                }
                list.add(allData);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * A download notice of type 17 reloads the page from the cache and requests quotes, but only
     * when online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload md) {
        switch (md.m_nType) {
            case 17:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    GetMySqlData();
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fixed total that both pull handlers use to bound paging; it is not taken from the cached
     * code list.
     */
    public void getMySQLSize() {
        guZhiSize = 21;
    }

    /**
     * Resets the page state in order. The live rows, codes and left rows are cleared in place, so
     * the adapters keep their lists. The page slice is then reloaded, each left row becomes a
     * CodeEntity, and the right list is seeded from StockBasic.getMyRealRimes for those codes.
     */
    public void GetMySqlData() {
        stockGuZhiRealTime2s.clear();
        stockGuZhiCodeEntity.clear();
        leftlList.clear();
        leftlList.addAll(addMySqlData2List());
        if (!(leftlList.size() == 0) && leftlList != null && !"".equals(leftlList)) {
            for (int i = 0; i < leftlList.size(); i++) {
                CodeEntity codeEntity = new CodeEntity();
                codeEntity.setCode(leftlList.get(i).getStock_code());
                codeEntity.setM_code_type((leftlList.get(i).getStock_codetype()));
                codeEntity.setPreclose(leftlList.get(i).getPreclose());
                stockGuZhiCodeEntity.add(codeEntity);
            }
            stockGuZhiRealTime2s.addAll(StockBasic.getMyRealRimes(stockGuZhiCodeEntity, getActivity()));
        }
    }

    /**
     * Sends the 513 packet before the 2561 packet; when offline, only a toast is shown.
     */
    public void requestData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getTopValues();
            getMainData();
        } else {
            Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets srollFrag for every state other than IDLE, including touch scrolling and any other
     * moving state.
     */
    @Override
    public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollType) {
        if (scrollType == SyncHorizontalScrollView.ScrollType.IDLE) {
            srollFrag = false;
        } else if (scrollType == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            srollFrag = true;
        } else {
            srollFrag = true;
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {// 不在最前端显示 相当于调用了onPause();
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } else {// 在最前端显示 相当于调用了onResume();
            if (findList.size() == 0) {
                GetMySqlData();
            }
            GuZhiFragment.this.onResume();
        }
    }

}
