/*
 * Shows one news category as a pull-to-refresh, load-more list with a change-count strip, a banner
 * carousel and a grid of live quotes as list headers, and caches the news and banner JSON in
 * SharedPreferences. News requests go through NewsController with this fragment's Handler and a
 * what code, and each reply is routed by that code to one handler method that parses the JSON,
 * swaps the adapter and drives the list's header and footer state. Quotes flow the other way:
 * getAllData loads default codes, getTopValues and getMainData broadcast packed requests to a
 * service, and the EventBus replies are passed through the same Handler to be merged into the
 * quote list behind the grid. EventBus registration happens only in setUserVisibleHint, so quotes
 * are requested and received only while the page is visible after its first hint. The list view
 * and quote list are static fields, so every instance of this class shares them.
 */
package com.calsalix.trendfinance.view.newslistview;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.ZhishuSouyeAdapter;
import com.calsalix.trendfinance.adapter.news.MyNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.news.Banner;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.market.MyMarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.customerView.bannerview.BannerLayout;
import com.calsalix.trendfinance.view.news.NewsCommentPage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class NewsFragmentStock extends Fragment implements View.OnClickListener {

    // ////////////UI界面控件//////////////////
    private static XListView news_world;
    private LinearLayout reload_linearlayout;
    private FrameLayout fl_fragmen;
    private FrameLayout framelayout_bg;
    private TextView reload_text1;
    private TextView reload_text2;
    private TextView xListViewHeaderTextView;
    // 加载更多
    private TextView mHintView;
    // 轮播图
    private BannerLayout bannerLayout;
    private ImageView reload_image;
    private Button reload_btn;
    public View view;
    private View view_banner;
    private ImageView iv_loading;
    private ImageView mHeaderImageView;
    private AnimationDrawable animLoading;
    private AnimationDrawable animRefreshing;
    private LayoutInflater inflater;
    // 轮播下的textview的开头
    public View item_newslist_textView;
    public View item_newslist_textView_parent;
    private TextView tv_newslist_headview;
    /**
     * Category number used both in every NewsController request and as the key for the cached news
     * and banner JSON, so changing it also changes which cache entries are read.
     */
    private int type = 3;
    private String News_ReferUrl;
    private MyNewsAdapter news_adapter;
    private List<News_Bean> news_Lists;
    // 新闻更新数
    private String newsChangeCount = "0";
    private boolean flag_news_icon;
    private boolean isReaded = false;
    // 刷新的标志位
    protected boolean flag_refresh_delay = true;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Time of the last hide of the change-count strip; it starts at 0, so the first refresh always
     * passes the 800 ms check that shows the strip.
     */
    private long showTime = 0;
    private View view1;
    // 默认代码集合
    private List<CodeEntity> DefaultCodeList = new ArrayList<CodeEntity>();
    // 请求行情用的代码集合
    private List<CodeEntity> DaZongALLCodes = new ArrayList<CodeEntity>();
    private GridView gv_home;
    // list类型，存页面要加的数据
    private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
    private ZhishuSouyeAdapter zhishuSouyeAdapter;
    /**
     * Holds the last event map, but the handler methods read the map from the Message, so this
     * field does not drive parsing.
     */
    private Map<String, Object> map1;
    private RelativeLayout rl_back_gv;
    private View view_line;

    // -----------订阅小组件的我的关注实时报价----------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // The event type picks the action: 2561 and 513 match the request types used by
        // getMainData and getTopValues, 1 marks a connection, and any other type is ignored.
        short action = message.m_nType;
        switch (action) {
            // The map is not parsed here; it is handed to the Handler as what 12 and merged by
            // handlerMethod12.
            case 2561:// 统一解析
                Log.i("Test", "=======33455===-----15数据解析------");
                map1 = message.map;
                // The map travels with message 12, so a later event cannot replace it before the
                // handler processes it.
                handler.sendMessage(handler.obtainMessage(12, message.map));// 分发数据
                break;
            // After a connection event both quote requests are sent again, but only once
            // getAllData has filled DefaultCodeList; before that the list is the empty initial one
            // and nothing is sent.
            case 1:
                // 网络连接成功
                if (NetworkUtil.isNetworkConnected(getActivity()) && DefaultCodeList != null && DefaultCodeList.size() > 0) {
                    // 获取顶部数据
                    getTopValues();
                    getMainData();
                }
                break;
            // Passed to the Handler as what 11; on the first such event the quote grid header
            // view1 is also inserted above the news list.
            case 513:
                Log.i("Test", "=======33455===-----十四数据解析------");
                map1 = message.map;
                handler.sendMessage(handler.obtainMessage(11, message.map));// 分发数据
                // falg is set here and never cleared, so view1 is added to the list at most once
                // per instance.
                if (!falg) {
                    news_world.addHeaderView(view1);
                    falg = true;
                }
                break;
            default:
                break;
        }
    }

    // ==========下载业务处理=============================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitStock(MessageDownload event) {
        // Only type 17 that carries the successful stock download message starts a quote load;
        // every other download event is ignored.
        switch (event.m_nType) {
            case 17:
                // 表示下载成功，这时我们可以发起请求
                if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
                    getAllData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * news_world is static, so this returns the list of whichever instance ran initView last.
     */
    public static XListView getNewsWorld() {
        return NewsFragmentStock.news_world;
    }

    /**
     * Replaces the shared list for every instance; the handler methods and listeners read the
     * static field each time they run, so they pick up the new list.
     */
    public void setNewsWorld(XListView news_world) {
        NewsFragmentStock.news_world = news_world;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that builds
     * the fragment; it receives NewsController replies, the cached load from initData and quote
     * events passed on from onEventMainThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 2, 3, 4, 5 and 6 match the requests made in this class (first load, cached
            // load, refresh, load more, reload, banner); -1, -3 and -5 are the failure cases for
            // 1, 3 and 5, and any other code is dropped.
            switch (msg.what) {
                case 1:// 下拉刷新中
                    handlerMethod1(msg);
                    break;
                case -1:// 下拉刷新中失败
                    handlerMethodn1(msg);
                    break;
                case 2:// 初始化
                    handlerMethod2(msg);
                    break;
                case 3:// 下拉刷新
                    handlerMethod3(msg);
                    break;
                case -3:// 下拉刷新失败
                    handlerMethodn3(msg);
                    break;
                case 4:// 上拉加载更新
                    handlerMethod4(msg);
                    break;
                case 5:// 无网络时重新加载
                    handlerMethod5(msg);
                    break;
                case -5:
                    handlerMethodn5(msg);
                    break;
                // 获取轮播图
                case 6:
                    handlerMethod6(msg);
                    break;
                // 处理订阅实时报价十五相关数据
                case 12:
                    handlerMethod12(msg);
                    break;
                case 11:
                    handlerMethod11(msg);
                    break;
            }
        }

        // Merges a getMainData reply into myRealTime2s: the indicator list and the stock list are
        // each turned into a map by StockBasic and merged in turn, and the grid is refreshed after
        // each non-empty part. Nothing happens when there is no network connection or when the map
        // is null.
        private void handlerMethod12(Message msg) {
            Map<String, Object> map1 = (Map<String, Object>) msg.obj;
            // ----------订阅小组件的推送过来的数据------------
            if (NetworkUtil.isNetworkConnected(getActivity())) {// 判断网络是否连接
                if (map1 != null && !("").equals(map1)) {
                    // 指标数据
                    List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");

                    // The merged result replaces the static list, so the stock merge below is
                    // applied on top of the indicator merge.
                    if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
                        // 组装数据
                        myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
                        // 加载数据
                        setNewDataForGridView(myRealTime2s);
                    }
                    // 股票数据
                    List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
                    if (stockentities != null && stockentities.size() > 0) {
                        // 组装数据
                        myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap(stockentities));
                        // 加载数据
                        setNewDataForGridView(myRealTime2s);
                    }
                }
            }
        }

        // Same merge as handlerMethod12, for getTopValues replies passed on as what 11; both parts
        // are optional and an empty list is skipped.
        private void handlerMethod11(Message msg) {
            Map<String, Object> map1 = (Map<String, Object>) msg.obj;
            // ----------订阅小组件的推送过来的数据------------
            if (NetworkUtil.isNetworkConnected(getActivity())) {// 判断网络是否连接

                if (map1 != null && !("").equals(map1)) {
                    // 指标数据
                    List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");
                    if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
                        // 组装数据
                        myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
                        // 加载数据
                        setNewDataForGridView(myRealTime2s);
                    }
                    // 股票数据
                    List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
                    if (stockentities != null && stockentities.size() > 0) {
                        // 组装数据
                        myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap(stockentities));
                        // 加载数据
                        setNewDataForGridView(myRealTime2s);
                    }
                }
            }

        }

        // Caches the raw banner JSON under the category key, so the first-load and cached paths
        // can rebuild the carousel without a request, then builds the carousel only when the
        // parsed list is non-empty.
        private void handlerMethod6(Message msg) {
            String result6 = msg.obj.toString();
            Log.i("test", "lunbotu=" + result6);
            SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsBannerData", type + "", result6);
            List<Banner> banner_list = JsonUtil.getBannerNew(result6);
            if (banner_list != null && banner_list.size() > 0) {
                bannerLayout.initialize(banner_list).build();
            }
        }

        // Failed reload: the loading cover is hidden and the reload panel shown again so the
        // reload click can be tried once more.
        private void handlerMethodn5(Message msg) {
            hideLoading();
            showreLoading();
        }

        // Reply to a reload started from the reload panel; a non-empty list is cached and shown
        // with the same timed change-count strip as a refresh, and an empty or unparsed reply
        // brings the reload panel back.
        private void handlerMethod5(Message msg) {
            String result5 = msg.obj.toString();
            // news_Lists is replaced before the emptiness check, so a failed reply also replaces
            // the list that paging and clicks use; with a null result onLoadMore only stops
            // loading.
            news_Lists = JsonUtil.getNewsBeanList(result5);
            // 获取新闻更新数量
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
            if (news_Lists != null && news_Lists.size() > 0) {
                hideLoading();
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result5);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                news_world.setVisibility(View.VISIBLE);
                // 设置本次的访问时间点
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                        // At 500 ms the refresh header closes and the strip shows, unless the
                        // strip was hidden within the last 800 ms. Example: a hide at t=-300 ms
                        // and a reply at t=0 give 500+300 = 800 at the check, which is not above
                        // 800, so the strip stays hidden this time.
                        if (System.currentTimeMillis() - showTime > 800) {
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }
                }, 500);
                // At 2000 ms the strip is hidden and showTime stamped, so a shown strip stays up
                // for about 1500 ms, from the first timer to this one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        item_newslist_textView.setVisibility(View.GONE);
                        showTime = System.currentTimeMillis();
                    }

                }, 2000);
            } else {
                hideLoading();
                showreLoading();
            }
            // 设置上拉刷新是否可用
            news_world.setPullLoadEnable(true);
            // 去掉底部加载更多
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        // Appends a load-more page. A non-empty page is added to news_Lists and the existing
        // adapter is pointed at it and notified; an empty page shows a timeout text and a null
        // result shows the end-of-list text. Every case ends by stopping the load and resetting
        // the footer.
        private void handlerMethod4(Message msg) {
            String result4 = msg.obj.toString();
            List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
            if (news_Lists1 != null) {
                if (news_Lists1.size() > 0) {
                    Utils.addList(news_Lists, news_Lists1);
                    if (news_adapter != null) {
                        // 数据集更新
                        news_adapter.setNews_Lists(news_Lists);
                        // 数据刷新
                        news_adapter.notifyDataSetChanged();
                    }
                } else {
                    // removeFooterView(0) runs at once and removeFooterView(1) after 2000 ms, the
                    // same pair that onLoadMore's end-of-list branch uses.
                    news_world.setFooterViewText("请求网络超时，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.removeFooterView(1);
                        }
                    }, 2000);
                    news_world.removeFooterView(0);
                }
            } else {
                news_world.setFooterViewText("已经是全部新闻了！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        news_world.removeFooterView(1);
                    }
                }, 2000);
                news_world.removeFooterView(0);
            }
            // 不管是否加载成功，都标记上拉加载更多完成
            news_world.stopLoadMore();
            news_world.resetFooterHeight();
        }

        // Failed refresh: the header shows a timeout text and load-more is enabled again; the
        // header itself is closed 2000 ms later.
        private void handlerMethodn3(Message msg) {
            news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            news_world.setPullLoadEnable(true);
            // 去掉底部加载更多
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            // 延迟结束刷新
            if (flag_refresh_delay) {
                flag_refresh_delay = false;
                // postDelayed returns at once, so the flag is set back to true before the delayed
                // stop runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                    }
                }, 2000);
                flag_refresh_delay = true;
            }
        }

        // Pull-to-refresh reply. A non-empty page replaces news_Lists entirely, is cached and gets
        // a new adapter, with the timed strip as in handlerMethod5; an empty or null page keeps
        // the old list and closes the header at once with a timeout text.
        private void handlerMethod3(Message msg) {
            String result3 = msg.obj.toString();
            Log.i("test", "yao wen shuaxin" + result3);
            List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
            // 获取新闻更新数量
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
            if (news_Lists3 != null && news_Lists3.size() > 0) {
                // Replacing the list rather than appending resets paging: with 20 items after a
                // refresh, the next load-more asks for page 20/20+1 = 2.
                news_Lists = news_Lists3;
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result3);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                news_world.setVisibility(View.VISIBLE);
                // 设置本次的访问时间点
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                        if (System.currentTimeMillis() - showTime > 800) {
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }

                }, 500);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        item_newslist_textView.setVisibility(View.GONE);
                        showTime = System.currentTimeMillis();
                    }

                }, 2000);
            } else {
                news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                news_world.setVisibility(View.VISIBLE);
                news_world.stopRefresh();
                news_world.setTextInvisible();
                news_world.resetHeaderHeight();
            }
            // 设置上拉刷新是否可用
            news_world.setPullLoadEnable(true);
            // 去掉底部加载更多
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        // Failure case for the cached or first load: the loading cover is hidden and the reload
        // panel shown.
        private void handlerMethodn2(Message msg) {
            hideLoading();
            showreLoading();
        }

        // Shows the cached news passed in by initData without a network request; the banner comes
        // from its own cache, if there is one, and the same JSON is written back to the news
        // cache.
        private void handlerMethod2(Message msg) {
            String result2 = msg.obj.toString();
            news_Lists = JsonUtil.getNewsBeanList(result2);
            // "hello" is the default returned when no banner was cached, so the carousel is built
            // only from a stored string.
            String banner2 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsBannerData", type + "", "hello");
            if (!banner2.equals("hello")) {
                List<Banner> banner_list = JsonUtil.getBannerNew(banner2);
                if (banner_list != null && banner_list.size() > 0) {
                    bannerLayout.initialize(banner_list).build();
                }
            }
            if (news_Lists != null && news_Lists.size() > 0) {
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result2);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                // This path stamps the visit time under "News_trade", while the refresh and reload
                // paths use "News_world".
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
                news_world.setVisibility(View.VISIBLE);
                news_world.setFooterViewText("上滑载入更多");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
            } else {
                // 显示网络连接失败界面
                hideLoading();
                showreLoading();
            }

        }

        // Failed first network load: same fallback as the other failure codes, hiding the cover
        // and showing the reload panel.
        private void handlerMethodn1(Message msg) {
            hideLoading();
            showreLoading();
        }

        // Result of the first network load from initData when nothing was cached; it does the same
        // steps as handlerMethod2 on fresh JSON, so the banner still comes from the cache until
        // the what 6 reply builds it.
        private void handlerMethod1(Message msg) {
            String result1 = msg.obj.toString();
            news_Lists = JsonUtil.getNewsBeanList(result1);
            String result2 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsBannerData", type + "", "hello");
            if (!result2.equals("hello")) {
                List<Banner> banner_list = JsonUtil.getBannerNew(result2);
                if (banner_list != null && banner_list.size() > 0) {
                    bannerLayout.initialize(banner_list).build();
                }
            }
            if (news_Lists != null && news_Lists.size() > 0) {
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result1);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
                news_world.setVisibility(View.VISIBLE);
                news_world.setFooterViewText("上滑载入更多");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
            } else {
                // 显示网络连接失败界面
                hideLoading();
                showreLoading();
            }
        }
    };

    /**
     * The inflated view is kept in a field and reused when the fragment's view is recreated, so
     * initView and initData run only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initView();
            initData();
        } else {
            // A reused view can still be attached to its previous container, and Android throws
            // IllegalStateException when a view that has a parent is added again, so it is
            // detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        // 统计时长
        MobclickAgent.onPause(getActivity());
        // Auto-scroll of the carousel stops while paused and is started again in onResume.
        bannerLayout.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        // 统计时长
        MobclickAgent.onResume(getActivity());
        bannerLayout.startAutoScroll();
        super.onResume();
        // flag_news_icon is captured on each successful load, so the rows are redrawn only when
        // the news icon setting has changed since then.
        if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
            if (news_adapter != null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        // isReaded is set on the first article click and never cleared, so from then on every
        // resume redraws the rows to show read state.
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        // 启动加载动画
        if (iv_loading.getBackground() instanceof AnimationDrawable) {
            // dayOrNightSetting replaces these backgrounds after initView started its animations,
            // so the current drawables are read again and started here.
            animLoading = (AnimationDrawable) iv_loading.getBackground();
            animLoading.start();
        }
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) (mHeaderImageView.getBackground());
            animRefreshing.start();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the theme a second time once the activity exists; initView has already applied
        // it once.
        dayOrNightSetting();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here as well because setUserVisibleHint only unregisters when the page
        // becomes hidden, not when it is destroyed while visible.
        EventBus.getDefault().unregister(this);
        // Any exception from stopping the animations is swallowed so destruction carries on.
        try {
            // 停止动画时的异常忽略
            animLoading.stop();
            animRefreshing.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the quote grid header without attaching it; the first 513 event adds it to the
     * list. It must run before dayOrNightSetting, which colours rl_back_gv and view_line.
     */
    private void IntitHeadView() {
        view1 = inflater.inflate(R.layout.viewpager_item1, null);
        gv_home = (GridView) view1.findViewById(R.id.gv_home);
        rl_back_gv = (RelativeLayout) view1.findViewById(R.id.rl_back_gv);
        view_line = (View) view1.findViewById(R.id.view_line);
    }

    /**
     * isCreated marks that the first setUserVisibleHint call has passed; falg marks that view1 is
     * already a list header.
     */
    private boolean isCreated = false;
    private boolean falg = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first call only sets isCreated, so nothing is registered or loaded by it; each later
        // call registers and loads quotes when visible and unregisters when hidden.
        if (!isCreated) {
            isCreated = true;
        } else {
            if (isVisibleToUser) {
                try {
                    // isRegistered is checked first because EventBus throws when the same
                    // subscriber is registered twice.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                } catch (Exception e) {
                }
                // Each visible hint reloads the default codes and sends both quote requests again.
                getAllData();
            } else {
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 初始化组件
     *
     * @return void
     *
     */
    private void initView() {
        // Order matters here: views are found before dayOrNightSetting colours them, headers are
        // added as the change-count strip first and the banner second (view1 comes later, from an
        // event), and listeners are installed last.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
        // 重新加载界面
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);
        // 启动动画
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        // Both animations start from the layout's drawables; dayOrNightSetting swaps these
        // drawables right after, which is why onResume starts them again.
        animLoading.start();
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        // The static field is set here, so the last instance to build its view owns the shared
        // list.
        NewsFragmentStock.news_world = (XListView) view.findViewById(R.id.lv_news);
        NewsFragmentStock.news_world.setPullLoadEnable(true);
        // 轮播文字条框
        inflater = LayoutInflater.from(MyApplication.getInstance());
        // Inflated with the application context; the inner strip is hidden at once and only the
        // refresh and reload timers show it.
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        news_world.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);
        // 轮播图
        view_banner = inflater.inflate(R.layout.activity_news_banner, null);
        // The carousel sits in the second header, below the change-count strip.
        bannerLayout = (BannerLayout) view_banner.findViewById(R.id.auto_play_viewpager);
        news_world.addHeaderView(view_banner);
        IntitHeadView();
        dayOrNightSetting();
        // 监听
        listViewClick();
        refreshOrOnload();
    }

    /**
     * 刷新或者加载的监听
     *
     * @return void
     *
     */
    private void refreshOrOnload() {
        // XListview的监听事件
        news_world.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            // 下拉刷新
            public void onRefresh() {
                // Requests page 1 with a time taken from the newest loaded item, together with a
                // fresh banner; the replies come back as what 3 and what 6.
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // 获取下拉刷新时最新一条数据的时间
                    String time = "";
                    if (news_Lists != null && news_Lists.size() != 0) {
                        time = Utils.formatUTCTime(news_Lists.get(0).getArt_ShowTime());
                        try {
                            // The first item's show time is changed from yyyy-MM-dd to yyyy/MM/dd
                            // layout; if parsing fails, the dashed string is sent as it is.
                            time = WhatDayUtil.stringToString(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // With no items loaded, the current time is sent instead.
                        time = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
                    }
                    // 获取分类新闻的接口
                    NewsController.GetArticalList(type + "", time, "1", "20", handler, 3);
                    NewsController.GetBannerList(type, handler, 6);
                } else {
                    // Offline: no request is made; the header shows a text and closes after 2000
                    // ms.
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                        }
                    }, 2000);
                }
            }

            // 上拉加载更多的监听
            @Override
            public void onLoadMore() {
                // With a null list only the load-more state is stopped.
                if (news_Lists != null) {
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        Log.i("test", news_Lists.size() + "kaishi");
                        // Full pages hold 20 items, so a size below 20, not a multiple of 20, or
                        // above 180 means there is nothing more to fetch. Example: 40 items
                        // requests page 3; 45 stops; 180 requests page 10, after which 200 is over
                        // the cap.
                        if (news_Lists.size() < 20 || news_Lists.size() > 180 || news_Lists.size() % 20 != 0) {
                            // 已经是全部了
                            news_world.setFooterViewText("已经是全部新闻了！");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    news_world.removeFooterView(1);
                                }
                            }, 2000);
                            // 去掉底部加载更多
                            news_world.removeFooterView(0);
                            // 刷新
                            news_world.stopLoadMore();
                            news_world.resetFooterHeight();
                            return;
                        }
                        // 获取上拉加载更多时需要的参数
                        Log.i("test", news_Lists.size() + "");
                        // Load more sends the current time, not the oldest item's time, and picks
                        // the page by its number.
                        String lastTime = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
                        NewsController.GetArticalList(type + "", lastTime, news_Lists.size() / 20 + 1 + "", "20", handler, 4);
                    } else {
                        // Offline: the footer text is shown and loading stops now, while the
                        // footer is removed in the same two steps as the end-of-list case.
                        news_world.setFooterViewText("没有网络连接，请稍后再试！");
                        news_world.stopLoadMore();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        // 去掉底部加载更多
                        news_world.removeFooterView(0);
                    }
                } else {
                    // With news_Lists null there is nothing to page, so loading is only stopped.
                    news_world.stopLoadMore();
                }
            }
        });
    }

    /**
     * listview的点击事件
     *
     * @return void
     *
     */
    private void listViewClick() {
        // Opens the article page for the tapped row, passing its fields and the whole bean as
        // extras.
        NewsFragmentStock.news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is used as the index into news_Lists, so it must lie in 0..size-1;
                // HeaderViewListAdapter reports -1 for header rows, so taps on headers fail this
                // check.
                if (id > -1 && id < news_Lists.size()) {
                    // 防止连续点击
                    if (!Utils.isDoubleClick()) {
                        // The article is marked read and isReaded set, so onResume redraws the
                        // rows when the user comes back.
                        News_ReferUrl = news_Lists.get(Integer.parseInt(id + "")).getArt_Code();
                        // 标记为已读
                        NewsController.setNewsIsReadedType(MyApplication.getInstance(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                        isReaded = true;
                        Intent intent = new Intent();
                        intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                        intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt(id + "")).getArt_Title());
                        intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt(id + "")).getArt_ShowTime());
                        intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt(id + "")).getArt_Media_Name());
                        intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt(id + "")).getArt_VisitCount());
                        // The cast needs the bean to be Serializable at run time, or putExtra is
                        // never reached.
                        intent.putExtra("news_list", (Serializable) news_Lists.get(Integer.parseInt(id + "")));
                        if (getActivity() != null) {
                            intent.setClass(getActivity(), NewsCommentPage.class);
                            // Nothing is started when the fragment is not attached; the
                            // "click_fund" flag is written only when the page is actually opened.
                            SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_fund", "true");
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 日夜间模式设置
     *
     * @return void
     *
     */

    private void dayOrNightSetting() {
        // Picks night or day resources from the stored night-mode setting; every view used here
        // must already be found by initView and IntitHeadView, since the method runs from initView
        // and again from onActivityCreated.
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            // Replacing this background drops the animation started in initView; onResume starts
            // the new drawable.
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            view_line.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            rl_back_gv.setBackgroundColor(getResources().getColor(R.color.dazong_item_click_on));

        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            rl_back_gv.setBackgroundColor(getResources().getColor(R.color.transparency));
            view_line.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
        }
    }

    /**
     * 请求新闻的初始化数据
     *
     * @return void
     *
     */
    private void initData() {
        // 读取本地SharedPreferences存取的数据
        String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "", "hello");
        // "hello" is the default for a missing key and serves as the no-cache marker; any other
        // stored value goes to handlerMethod2.
        if (result1.equals("hello")) {// 本地没有数据请求接口
            // 先判断网络是否连接
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                String date = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
                // First page of 20 items for this category, stamped with the current time and
                // answered as what 1; the banner is answered as what 6.
                NewsController.GetArticalList(type + "", date, "1", "20", handler, 1);
                NewsController.GetBannerList(type, handler, 6);
            } else {
                // 显示网络连接失败界面
                fl_fragmen.setVisibility(View.GONE);
                // Offline with no cache: the loading cover is hidden and the reload panel shown.
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        } else {// 有本地数据时先显示本地数据
            Message msgMessage = new Message();
            msgMessage.obj = result1;
            msgMessage.what = 2;
            // The cached JSON goes through the Handler queue as what 2 instead of being handled
            // inline, so it is processed only after onCreateView has returned.
            handler.sendMessage(msgMessage);
        }
    }

    /**
     * 隐藏加载动画，显示新闻列表
     *
     * @return void
     *
     */

    public void hideLoading() {
        fl_fragmen.setVisibility(View.GONE);
    }

    /**
     * 显示加载动画。隐藏新闻列表
     *
     * @return void
     *
     */
    public void showLoading() {
        fl_fragmen.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络连接失败的界面
     *
     * @return void
     *
     */
    public void hidereLoading() {
        reload_linearlayout.setVisibility(View.GONE);
    }

    /**
     * 显示网络连接错误或者异常的界面
     *
     * @return void
     *
     */
    public void showreLoading() {
        reload_linearlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重新加载
            case R.id.reload_linearlayout:
                // 获取网络状态
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // 判断网络是否连接
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        hidereLoading();// 隐藏“网络连接异常界面”
                        String dateNow = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
                        // A reload is answered as what 5, whose handler hides the cover and shows
                        // the list again; the cover is shown only after both requests are sent.
                        NewsController.GetArticalList(type + "", dateNow, "1", "20", handler, 5);
                        NewsController.GetBannerList(type, handler, 6);
                        showLoading();
                    }
                } else {
                    // Offline: only a toast is shown and the reload panel stays.
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置头部gridview
     *
     * @param myRealTime2s
     */
    public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {
        // first----指数适配器的初始化
        if (zhishuSouyeAdapter == null) {
            // The adapter is created once with the list passed on the first call and attached to
            // the grid; later calls only notify it, so their list argument is not used.
            zhishuSouyeAdapter = new ZhishuSouyeAdapter(getActivity(), myRealTime2s);
            gv_home.setAdapter(zhishuSouyeAdapter);
        } else {
            zhishuSouyeAdapter.notifyDataSetChanged();// 数据适配器的刷新
        }
    }

    /**
     * 先从本地读取默认代码的数据渲染UI，再请求实时行情
     *
     * @return void
     */
    private void getAllData() {
        // Rebuilds the code list and the shared quote list, then sends both requests; getTopValues
        // and getMainData read DaZongALLCodes, so before this runs they send packets with no
        // codes.
        DaZongALLCodes = new ArrayList<CodeEntity>();
        DefaultCodeList = MyMarketUtils.getStockDefaultCode(getActivity());
        // myRealTime2s is static, so clearing it affects every instance that shares it.
        myRealTime2s.clear();
        for (int i = 0; i < DefaultCodeList.size(); i++) {
            CodeEntity code = DefaultCodeList.get(i);
            MyRealTime2 realTime = new MyRealTime2();
            // Each default code gets a placeholder row from StockBasic, one row per code in the
            // same order, so the grid lists every code before any quote arrives.
            realTime = StockBasic.getMyRealRimes(code, MyApplication.getContext());
            myRealTime2s.add(realTime);
        }
        DaZongALLCodes.addAll(DefaultCodeList);
        // 数据适配器的构造和赋值
        setNewDataForGridView(myRealTime2s);
        getTopValues();
        getMainData();
    }

    /**
     * 获取顶部的概况，通过服务的广播发起tcp请求
     */
    public void getTopValues() {
        // 组装请求的CODE数据
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        // One packed entry per code: the code string's bytes go into a 6-byte field via
        // DataByteUtil.byteArrayAssign, and the code type is converted by shortToByte.
        for (int i = 0; i < DaZongALLCodes.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = DaZongALLCodes.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // The packet goes to the service by local broadcast, which stays inside this app's
        // process; this class handles MessageEvent type 513 as the reply.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);// 这个是服务里的广播
        intent.putExtra("type", 1);
        // 513 is the request type packed into the data and matches the event type that
        // onEventMainThread handles for this request.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        localBroadcastManager.sendBroadcast(intent);
        Log.i("Test", "=======33455===-----试试数据解析------");
    }

    /**
     * 获取主要指数的数据包
     *
     * @return void
     */
    public void getMainData() {

        // Builds the same per-code entries as getTopValues; only the request type differs.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < DaZongALLCodes.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = DaZongALLCodes.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);// 这个是服务里的广播
        intent.putExtra("type", 1);
        // 2561 is the request type here, and events of type 2561 are handled as its reply through
        // what 12.
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        localBroadcastManager.sendBroadcast(intent);
    }

}
