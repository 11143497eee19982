/*
 * Shows one page of market rows as a fixed left list beside a horizontally scrolling right list of
 * prices, and keeps those prices current from TCP replies. Rows come from the LitePal table
 * AllData, filtered on stock_codetype text and paged twelve at a time by index. Each page yields
 * the CodeEntity list that requestData packs into two requests, codes 513 and 2561, and sends as a
 * local broadcast. Replies come back as EventBus MessageEvents and are forwarded to handler, which
 * merges them field by field into DazongRealTime2List and asks the right adapter to update each
 * row that changed. Pulling down or up moves index, reloads the page, rebuilds the snapshot and
 * requests again. onResume and showing the fragment subscribe to EventBus and refresh; onPause and
 * hiding unsubscribe.
 */
package com.calsalix.trendfinance.view.marke.dazongfragment;

import android.content.Intent;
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

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.DaZongRightAdapter;
import com.calsalix.trendfinance.adapter.market.MyLeftAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MarketUtil;
import com.calsalix.trendfinance.util.market.ToolsUtils;
import com.calsalix.trendfinance.util.market.UtilTools;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.stock.customview.SyncHorizontalScrollView;
import com.calsalix.trendfinance.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/*******************************************
 * 大宗Fragment中子Fragment
 */
public class JinGuiSuoFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Inflated once and kept, so later onCreateView calls reuse it together with every field
     * initView found inside it.
     */
    private View view;
    /**
     * Starts equal to the night-mode setting read at creation. initModeOfDayOrNight flips it each
     * time it applies a palette, so a branch runs only when the setting and this flag agree, and
     * the same colours are not reapplied on every resume.
     */
    private boolean isCreate;
    private boolean nightModle;
    /**
     * Created in initData over leftlList, and recreated by handler message 3 if it is missing.
     */
    private MyLeftAdapter leftadapter;
    /**
     * Created in initData over DazongRealTime2s; the handler calls update(i, rightListView) on it
     * for each changed row.
     */
    private DaZongRightAdapter myRightAdapter;
    /**
     * Holds a reply map only while a handler message is processed; it is set back to null once the
     * reply's rows are merged.
     */
    private Map<String, Object> map_json;
    /**
     * Used as a substring inside a SQL LIKE pattern, so a row matches when its stock_codetype text
     * contains these five characters anywhere, not only when it equals them.
     */
    private final String CODETYPE = "23040";
    /**
     * Zero-based page number. getSqlData reads rows from offset index * requestNum, and the
     * refresh callbacks move it by one step and never below zero.
     */
    private int index;
    /**
     * Total count of matching rows, filled by getMySQLSize. Zero means not yet counted, so a table
     * with no matching rows is counted again on every pull-up.
     */
    private int size = 0;
    /**
     * Used only to delay the refresh work by 300 ms after a pull gesture.
     */
    private Handler mHandler = new Handler();
    /**
     * Codes of the rows on the current page, in leftlList order. GetMySqlData rebuilds it, and
     * both requests send it.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();
    /**
     * The list the right adapter is built on in initData. GetMySqlData refills it in place with
     * clear and addAll, while each reply reassigns it to the result of MarketUtil.savaMyRealtime.
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * 作用是储存SqlList数据
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<>();
    /**
     * Page size. Page 2 covers rows 24 to 35 of the filtered table.
     */
    private static final int requestNum = 12;
    /**
     * AllData rows of the current page, refilled in place by getSqlData. It backs the left
     * adapter, and onItemClick looks up entries in it by list position.
     */
    private List<AllData> leftlList = new ArrayList<AllData>();
    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;
    private ListView leftListView;
    private ListView rightListView;
    //左边固定，右边可滑动，所以要控制滑动
    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    /**
     * Made visible by the refresh callbacks while a page loads. Each handled reply message hides
     * it again, whether or not the reply held rows and whether or not the network is up.
     */
    private FrameLayout fl_fragmen;
    /**
     * Shown instead of the loading overlay when a reply is handled while the network is down.
     */
    private LinearLayout lin_jiazai_err;
    /*******
     * 夜间模式改变部分View
     */
    /**
     * View部分的大的布局
     */
    private LinearLayout ll_dazong;
    /**
     * View部分的标题布局
     */
    private LinearLayout ll_left_title;
    private LinearLayout ll_dazong_right_title;
    /**
     * 下拉刷新View部分
     */
    private RelativeLayout rl_head_refresh;
    private RelativeLayout pull_to_refresh_header;

    /**
     * 左右标题
     */
    private TextView tv_letf_biaoti;
    private TextView tv_dazong_right1;
    private TextView tv_dazong_right2;
    private TextView tv_dazong_right3;
    private TextView tv_dazong_right4;
    private TextView tv_dazong_right5;
    private TextView tv_dazong_right6;
    private TextView tv_dazong_right7;
    private TextView tv_dazong_right8;
    private TextView tv_dazong_right9;
    //上次重新计算列表高度时的条目数
    protected int count = 0;
    private ScrollView scr_layout;

    /**
     * Runs on the looper of the thread that creates the fragment. Message 2 carries the reply to
     * the 2561 request and message 3 the reply to the 513 request. Both merge the reply into
     * DazongRealTime2List by the same rules; they differ in how prices are compared and in which
     * adapter is refreshed afterwards.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            final Message msg_inner = msg;
            switch (msg_inner.what) {
                case 2:
                    // Rows are read from the key time2s. A null or empty map, or a missing or
                    // empty row list, skips the merge but still ends the loading state below.
                    map_json = (Map<String, Object>) msg_inner.obj;
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                // Converts the reply into MyRealTime2 entries and merges them into
                                // the current list through MarketUtil. From here on, row i of
                                // DazongRealTime2s is matched with row i of DazongRealTime2List,
                                // so both must hold the same page in the same order, and the
                                // snapshot must have at least as many rows.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                // An empty snapshot means no row is touched and no row update is
                                // requested.
                                if (DazongRealTime2List.size() > 0) {
                                    // A null new price in the first snapshot row is taken to mean
                                    // the snapshot has not yet received a reply. In that case
                                    // every row takes all five prices without any comparison.
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                        // In message 2, this first-reply branch also creates the
                                        // right adapter if it is missing; otherwise it asks the
                                        // whole list to rebind after the per-row updates.
                                        if (myRightAdapter == null) {
                                            myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);
                                            rightListView.setAdapter(myRightAdapter);
                                        } else {
                                            myRightAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Per-row cascade: if the stored new price is null or
                                        // differs, all five fields are copied. Otherwise the first
                                        // differing field among sell, buy, max and min decides
                                        // which fields are copied, and the row is updated only
                                        // when something was copied.
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                // With equal new prices, a changed sell price also
                                                // copies buy, max and min. A change in buy alone
                                                // copies buy, max and min but leaves sell as stored.
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) {
                                                    if (myRealTime2.getM_lSellPrice() != myRealTime22.getM_lSellPrice()) {
                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    } else {
                                                        // Logs both sell prices and the result of comparing
                                                        // them, under tag test, each time the != check finds
                                                        // them the same.
                                                        Log.i("test", "273==:" + myRealTime2.getM_lSellPrice() + "==" + myRealTime22.getM_lSellPrice() + "==" + (myRealTime2.getM_lSellPrice() == myRealTime22.getM_lSellPrice()));
                                                        if (myRealTime2.getM_lBuyPrice() != myRealTime22.getM_lBuyPrice()) {
                                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        } else {
                                                            // Only max or min can differ at this point; a change
                                                            // in max also copies min.
                                                            if (myRealTime2.getM_lMaxPrice() != myRealTime22.getM_lMaxPrice()) {
                                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                                myRightAdapter.update(i, rightListView);
                                                            } else {
                                                                if (myRealTime2.getM_lMinPrice() != myRealTime22.getM_lMinPrice()) {
                                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                    myRightAdapter.update(i, rightListView);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // The new price moved, so all five fields are
                                                    // replaced together and the row is updated.
                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                // The stored row had no new price yet, so it is
                                                // filled completely, as in the first-reply branch.
                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }
                                // Heights are recomputed only when the left list's item count
                                // differs from the last recalculation. For example, a 12-row page
                                // followed by a final page of 5 rows triggers it, while a second
                                // reply for the same page does not.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        // Any reply handled while connected ends the loading state, even one that
                        // carried no rows.
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Reply to the 513 request. The merge is the same as in message 2, but prices
                    // are compared through ToolsUtils.equal instead of !=.
                    map_json = (Map<String, Object>) msg_inner.obj;
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil
                                        .getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {
                                    // Here the first-reply branch only updates rows one by one;
                                    // the adapter refresh in this message is applied to the left
                                    // list further down.
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                    } else {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                // Worked example: stored new 10.5, sell 10.6, buy
                                                // 10.4; reply new 10.5, sell 10.6, buy 10.3. New and
                                                // sell compare equal and buy differs, so min, max
                                                // and buy are copied and row i is updated, while new
                                                // and sell stay as stored.
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) {
                                                    if (!ToolsUtils.equal(myRealTime2.getM_lSellPrice(), myRealTime22.getM_lSellPrice())) {
                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    } else {
                                                        if (!ToolsUtils.equal(myRealTime2.getM_lBuyPrice(), myRealTime22.getM_lBuyPrice())) {
                                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        } else {
                                                            if (!ToolsUtils.equal(myRealTime2.getM_lMaxPrice(), myRealTime22.getM_lMaxPrice())) {
                                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                                myRightAdapter.update(i, rightListView);
                                                            } else {
                                                                if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(), myRealTime22.getM_lMinPrice())) {
                                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                    myRightAdapter.update(i, rightListView);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }
                                // Creates the left adapter if it is missing, otherwise asks it to
                                // rebind, so the left rows follow leftlList after the refresh
                                // callbacks reload it in place.
                                if (leftadapter == null) {
                                    leftadapter = new MyLeftAdapter(getActivity(),leftlList);
                                    leftListView.setAdapter(leftadapter);
                                } else {
                                    leftadapter.notifyDataSetChanged();
                                }
                                // Same height check as in message 2, using the left adapter's
                                // current count.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * The view is removed from any earlier parent before it is returned, because Android lets a
     * view have only one parent. initView and initData run only while ptrv_dazong is still null,
     * which is the first creation; later creations return the existing views and data. Subscribing
     * here lets replies reach onEventMainThread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        EventBus.getDefault().register(this);
        if (ptrv_dazong == null) {
            // Both fields read the same setting; see isCreate for how the pair decides which
            // palette initModeOfDayOrNight applies.
            nightModle = AboutController.getNightModle(getActivity());
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            initData();
        }

        return view;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    /**
     * With a network connection it sends the 513 request and then the 2561 request for the current
     * page's codes. Without one it only shows a toast and sends nothing.
     */
    private void requestData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getTopValues(DazongCodeEntity);
            getMainData(DazongCodeEntity);
        } else {
            Toast.makeText(MyApplication.getContext(), "网络请求异常，请检查网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread. Type 1 triggers a fresh pair of requests when connected. Types
     * 2561 and 513 carry replies to the requests with the same codes and are handed to handler as
     * messages 2 and 3. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        switch (message.m_nType) {
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            case 2561:
                // Replies are handed to the handler rather than processed here; each payload
                // travels with its own message, so a second reply that arrives before the handler
                // runs does not replace the first one.
                handler.obtainMessage(2, message.map).sendToTarget();
                break;
            // 513 replies become message 3, which also refreshes the left list.
            case 513:
                handler.obtainMessage(3, message.map).sendToTarget();
                break;

        }
    }

    /**
     * 发送TCP请求最新数据 0x0201
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        // Builds one MCodeByte per code. The code's bytes in the platform default charset are
        // passed to DataByteUtil.byteArrayAssign together with a new 6-byte buffer, and the code
        // type is converted by shortToByte. An empty code list still produces and sends a packet.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // The request travels as extras type, action and bytes_package on a LocalBroadcastManager
        // broadcast, which is delivered only inside this app's process.
        Intent intent=new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type",1);
        // Request code 513 is the same value as the 0x0201 in the comment above; its reply arrives
        // as MessageEvent type 513.
        byte[]mybyte=Tcp_Conn_Controller.realPackage(mCodeBytes,(short)513);
        intent.putExtra("action",ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package",mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 发送TCP请求 0x0A01
     */
    public void getMainData(List<CodeEntity> codeentity) {
        // Packs the codes the same way as getTopValues; only the request code differs.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent=new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type",1);
        // 2561 equals 0x0A01. Its reply arrives as MessageEvent type 2561 and is merged as handler
        // message 2.
        byte[]mybyte2=Tcp_Conn_Controller.realPackage(mCodeBytes,(short)2561);
        intent.putExtra("action",ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package",mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Must run after view is inflated and before initData, which uses the lists found here. Both
     * lists share one item listener, so a tap at position p in either list resolves to leftlList
     * entry p.
     */
    private void initView() {
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);
        leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);
        leftListView.setOnItemClickListener(this);
        rightListView = (ListView) view.findViewById(R.id.zlv_dazong_right_container);
        rightListView.setOnItemClickListener(this);
        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        ll_dazong = (LinearLayout) view.findViewById(R.id.ll_dazong);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_dazong_right_title = (LinearLayout) view.findViewById(R.id.ll_dazong_right_title);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        tv_dazong_right1 = (TextView) view.findViewById(R.id.tv_dazong_right1);
        tv_dazong_right2 = (TextView) view.findViewById(R.id.tv_dazong_right2);
        tv_dazong_right3 = (TextView) view.findViewById(R.id.tv_dazong_right3);
        tv_dazong_right4 = (TextView) view.findViewById(R.id.tv_dazong_right4);
        tv_dazong_right5 = (TextView) view.findViewById(R.id.tv_dazong_right5);
        tv_dazong_right6 = (TextView) view.findViewById(R.id.tv_dazong_right6);
        tv_dazong_right7 = (TextView) view.findViewById(R.id.tv_dazong_right7);
        tv_dazong_right8 = (TextView) view.findViewById(R.id.tv_dazong_right8);
        tv_dazong_right9 = (TextView) view.findViewById(R.id.tv_dazong_right9);
        // These header layouts are looked up inside the pull-to-refresh view so that the palette
        // code can recolour them.
        rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
        // Each scroll view is linked to the other so that the right-hand title row and the content
        // scroll horizontally together.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }

    /*
     * 夜间模式改变部分View
     */
    public void initModeOfDayOrNight() {
        // Rereads the setting on each call. Example: when created in night mode, isCreate is true,
        // so the first resume applies the night colours and sets isCreate to false. Switching to
        // day later makes both values false, which applies the day colours and sets isCreate back
        // to true. Both adapters must already exist, because each is told the mode and
        // invalidated.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(0xff101419);
            rightListView.setBackgroundColor(0xff101419);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_dazong_right_title.setBackgroundColor(0xff1a1f24);
            tv_letf_biaoti.setTextColor(0xffffffff);
            tv_dazong_right1.setTextColor(0xffffffff);
            tv_dazong_right2.setTextColor(0xffffffff);
            tv_dazong_right3.setTextColor(0xffffffff);
            tv_dazong_right4.setTextColor(0xffffffff);
            tv_dazong_right5.setTextColor(0xffffffff);
            tv_dazong_right6.setTextColor(0xffffffff);
            tv_dazong_right7.setTextColor(0xffffffff);
            tv_dazong_right8.setTextColor(0xffffffff);
            tv_dazong_right9.setTextColor(0xffffffff);
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(0xffffffff);
            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_dazong_right_title.setBackgroundColor(0xfff1f1f1);
            tv_letf_biaoti.setTextColor(0xff111111);
            tv_dazong_right1.setTextColor(0xff111111);
            tv_dazong_right2.setTextColor(0xff111111);
            tv_dazong_right3.setTextColor(0xff111111);
            tv_dazong_right4.setTextColor(0xff111111);
            tv_dazong_right5.setTextColor(0xff111111);
            tv_dazong_right6.setTextColor(0xff111111);
            tv_dazong_right7.setTextColor(0xff111111);
            tv_dazong_right8.setTextColor(0xff111111);
            tv_dazong_right9.setTextColor(0xff111111);
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 获取数据库的数据
     */
    private void GetMySqlData() {
        // Loads the current page and rebuilds everything derived from it. DazongCodeEntity becomes
        // a new list with one CodeEntity per leftlList row, in the same order, and
        // DazongRealTime2s is cleared and refilled from MarketUtil.getMyRealRimes for those codes.
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<CodeEntity>();
        getSqlData();
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity codeEntity = new CodeEntity();
            codeEntity.setCode(leftlList.get(i).getStock_code());
            codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(codeEntity);
        }
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
    }

    /**
     * When a page is already loaded, it rereads the same page and copies each row's preclose into
     * the matching realtime entry. When no entries exist, it runs the full GetMySqlData instead.
     */
    private void upDataPreClose() {
        if (DazongRealTime2s.size() > 0) {
            getSqlData();
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                // Relies on leftlList and DazongRealTime2s being in the same order for the same
                // page. An empty preclose is skipped; one that is not a number makes parseDouble
                // throw NumberFormatException.
                if (!"".equals(leftlList.get(i).getPreclose())) {
                    DazongRealTime2s.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
                }
            }
        } else if (DazongRealTime2s.size() == 0) {
            GetMySqlData();
        }
    }

    public void getSqlData() {
        leftlList.clear();
        // Selects rows whose stock_codetype is LIKE '%23040%', at most 12 of them, starting at
        // index * 12. With index 1 this returns rows 12 to 23; past the end of the table it
        // returns an empty list and leftlList stays empty.
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").limit(requestNum).offset(index * requestNum).find(AllData.class));
        if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {
        }
    }

    private void getMySQLSize() {
        if (size == 0) {
            // Counts with the same filter as getSqlData, so size and the pages agree. The count is
            // taken once and then reused.
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").count(AllData.class);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
        // The work runs 300 ms later on mHandler. Above page 0 it steps back one page and scrolls
        // to the bottom, so the view ends at the foot of the previous page. At page 0 it reloads
        // the first page and scrolls to the top. In both cases it reloads rows, sends requests,
        // shows the loading overlay, rebuilds the snapshot and ends the header animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index > 0) {
                    index--;
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    // The snapshot is rebuilt from the new page's codes so that later replies are
                    // compared against rows of this page rather than the old one.
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    // The scroll is posted to the ScrollView, so it runs as a later main-thread
                    // message instead of inside this callback.
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (index == 0) {
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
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

    /**
     * 上拉刷新
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
        // Advances only while another page exists. Example with size 30: index 0 moves to 1
        // because 12 < 30, and 1 moves to 2 because 24 < 30. At 2 it stays, because 36 is not
        // below 30, so page 2 is simply reloaded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMySQLSize();
                if ((index + 1) * requestNum < size)
                    index++;
                GetMySqlData();
                requestData();
                fl_fragmen.setVisibility(View.VISIBLE);
                DazongRealTime2List.clear();
                DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                if (count != leftListView.getAdapter().getCount()) {
                    count = leftListView.getAdapter().getCount();
                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                }
                ptrv_dazong.onFooterRefreshComplete();
                // Shown whenever the current page is the last one, including the pull that first
                // arrives there. With size 30 and index 2, 30 <= 36, so the toast appears.
                if (size <= (index + 1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！",Toast.LENGTH_SHORT).show();
                }
                // Unlike the pull-down case, this scroll is not posted and runs right away.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Hiding unsubscribes from EventBus so replies stop reaching the handler. Showing again calls
     * onResume directly, which subscribes again and refreshes when isVisible() is true. Neither
     * path does anything once getActivity() returns null.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null) {
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            if (getActivity() != null) {
                onResume();
            }
        }
    }

    /**
     * Order matters: the page is loaded first, so both adapters and the snapshot are built from
     * the same rows, and heights are computed only after the adapters are set. onResume calls it
     * again whenever the snapshot is empty.
     */
    private void initData() {
        GetMySqlData();
        leftadapter = new MyLeftAdapter(getActivity(),leftlList);
        leftListView.setAdapter(leftadapter);
        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);
        rightListView.setAdapter(myRightAdapter);
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * Unsubscribes so no reply is merged while the fragment is paused; onResume subscribes again.
     * Exceptions thrown by EventBus here are swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * All work is skipped unless the fragment is visible. Otherwise it refreshes preclose values,
     * rebuilds the page if the snapshot is empty, subscribes if needed, sends fresh requests and
     * reapplies the day or night palette.
     */
    @Override
    public void onResume() {
        if (isVisible()) {
            upDataPreClose();
            if (DazongRealTime2List.size() == 0) {
                initData();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    /**
     * Proceeds only when BasicUtils.SigeFastDoubleClick returns false. Without a network it shows
     * a toast and still continues. A detail screen opens only for a row with a non-empty name, a
     * nonzero code type and a non-empty preclose, and only for the code types listed in the
     * switch; any other row is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!BasicUtils.SigeFastDoubleClick()) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "没有网络连接，请稍后再试！",Toast.LENGTH_SHORT).show();
            }
            if (leftlList != null && !"".equals(leftlList)) {
                if (leftlList.get(position).getStock_name() != null && !"".equals(leftlList.get(position).getStock_name()) && leftlList.get(position).getStock_codetype() != 0 && !"".equals(leftlList.get(position).getPreclose())) {
                    switch (leftlList.get(position).getStock_codetype()) {
                        case 23040:
                        case 22272:
                        case 22784:
                        case 21504:
                        case 23041:
                        case 23042:
                        case 23045:
                        case 23047:
                        case 23048:
                        case 23049:
                        case 23050:
                        case 23296:
                        case 23051:
                        case 23053:
                            // Passes the row's code, code type, name and preclose under these
                            // extra keys. Preclose is passed as the stored string, without
                            // parsing.
                            Intent intent = new Intent(getActivity(), DazongDetailsView.class);
                            intent.putExtra("code", leftlList.get(position).getStock_code());
                            intent.putExtra("code_type", leftlList.get(position).getStock_codetype());
                            intent.putExtra("name", leftlList.get(position).getStock_name());
                            intent.putExtra("m_lPreClose1", leftlList.get(position).getPreclose());
                            startActivity(intent);
                            break;
                    }
                }
            }
        }
    }
}
