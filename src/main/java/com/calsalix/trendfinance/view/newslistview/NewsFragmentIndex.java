/*
 * Shows a news list for category 9 in a pull-to-refresh XListView, with a loading area and a
 * reload panel for network failure. When the view is first created, initData either replays the
 * JSON cached in shared preferences under "newsListData" or requests page 1 from NewsController.
 * Pull-down refresh, load-more and reload clicks send further requests with codes 3, 4 and 5, and
 * each result arrives as a message to the fragment's handler, whose what value picks the branch:
 * 1, 3 and 5 rebuild the list and cache the raw JSON, 4 appends a page, and the negative codes
 * show failure states. Tapping a row marks it read and opens NewsCommentPage, and onResume redraws
 * rows when the read state or the news icon setting has changed.
 */
package com.calsalix.trendfinance.view.newslistview;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.news.MyNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.news.NewsCommentPage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

public class NewsFragmentIndex extends Fragment implements View.OnClickListener {

    /**
     * Static, so getNewsWorld gives other classes the list view of whichever instance last ran
     * initView, and setNewsWorld overwrites it for every instance.
     */
    private static XListView news_world;

    /**
     * Category sent with every request and also used as the shared-preferences key for the cached
     * JSON, so changing it changes which cache is read and written.
     */
    private int type = 9;

    /**
     * Count of new articles parsed from the last refresh or reload response and shown in the
     * header banner through Utils.getTextContent.
     */
    private String newsChangeCount = "0";

    // 显示新闻是否已读
    private boolean isReaded = false;

    private TextView xListViewHeaderTextView;

    private LayoutInflater inflater;

    /**
     * Root view kept across onCreateView calls so the list and its data survive the fragment being
     * detached and attached again; it is inflated and set up only once.
     */
    public View view;

    /**
     * Checked by the refresh-timeout branch before it schedules its delayed header reset.
     */
    protected boolean flag_refresh_delay = true;

    /**
     * Rows currently shown, indexed by item id on click; replaced by responses 1 and 5, replaced
     * by response 3 only on success, and appended to by response 4. Null until the first parse.
     */
    private List<News_Bean> news_Lists;// 新闻列表

    private MyNewsAdapter news_adapter;

    private FrameLayout fl_fragmen;

    private ImageView iv_loading;

    private ImageView reload_image;// 网络异常时，显示的小图片

    private TextView reload_text1;// 网络异常时，显示的小提示语

    private TextView reload_text2;// 网络异常时，显示的提示语

    private TextView mHintView;// 更多新闻提示语

    private FrameLayout framelayout_bg;

    private Button reload_btn;// 网络异常时，显示的重新加载的按钮

    private ImageView mHeaderImageView;// 下拉刷新图标

    private LinearLayout reload_linearlayout;// 网络异常布局文件

    /**
     * Kept in fields so onResume can restart and onDestroy can stop the frame animations.
     */
    private AnimationDrawable animLoading = null;// 图标，开始加载状态时

    private AnimationDrawable animRefreshing = null;// 图标，正在刷新状态时

    private String News_ReferUrl;

    public View item_newslist_textView;

    private TextView tv_newslist_headview;

    public View item_newslist_textView_parent;

    /**
     * Time the change-count banner was last hidden; a new banner appears only if more than 800 ms
     * have passed since then. Starts at 0, so the first banner always shows.
     */
    private long showTime = 0L;

    /**
     * News icon setting read when the list was last loaded; onResume compares it with the current
     * setting to decide whether rows must be redrawn.
     */
    private boolean flag_news_icon;

    public static XListView getNewsWorld() {
        return news_world;
    }

    public void setNewsWorld(XListView news_world) {
        NewsFragmentIndex.news_world = news_world;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires up the view; later calls reuse the cached one.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);

            // A fresh view inflated with a null root has no parent; the removal matters on the
            // else path, where the cached view may still belong to the previous container, and
            // adding a view that already has a parent throws.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getActivity());
        super.onResume();
        // Rows are redrawn when the news icon setting changed since the list was loaded, so icons
        // match the current setting.
        if ((NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon)
                && news_adapter != null) {
            news_adapter.notifyDataSetChanged();
        }
        // Set once a row has been tapped, so coming back from the article redraws rows with their
        // read state.
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        // The drawables are fetched again instead of reusing the fields because dayOrNightSetting
        // replaces both backgrounds after initView captured them; the instanceof checks skip
        // starting a background that is not a frame animation.
        if (iv_loading.getBackground() instanceof AnimationDrawable) {
            animLoading = (AnimationDrawable) iv_loading.getBackground();
            animLoading.start();
        }
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the theme again now that the activity exists; initView already applied it once
        // during onCreateView.
        dayOrNightSetting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from stopping the animations is ignored so teardown always reaches the
        // end.
        try {
            animLoading.stop();
            animRefreshing.stop();
        } catch (Exception e) {

        }
    }

    /**
     * Finds every view the other methods use, so it has to run before theming, the listeners and
     * initData.
     */
    private void initView() {
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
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

        // 加载图标的帧动画
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        // 刷新的帧动画
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();

        // This also replaces the static reference returned by getNewsWorld.
        news_world = (XListView) view.findViewById(R.id.lv_news);
        news_world.setPullLoadEnable(true);
        // 点击刷新后的文本显示
        inflater = LayoutInflater.from(MyApplication.getInstance());
        // The banner row is added as a list header, so it sits ahead of the adapter's rows; its
        // mHeader_tv part starts hidden and is shown briefly after a refresh or reload.
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent
                .findViewById(R.id.tv_newslist_headview);
        news_world.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);
        // Order matters: theming needs the views found above, and both listener setups need
        // news_world already assigned.
        dayOrNightSetting();
        listViewClick();
        refreshOrOnload();
    }

    /**
     * Registers the pull-down refresh and load-more callbacks; their requests pass codes 3 and 4
     * so the handler routes results to handlerMethod3 and handlerMethod4.
     */
    private void refreshOrOnload() {
        news_world.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 刷新
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // The refresh anchors on the time of the first shown article, or on the
                    // current time if nothing is loaded yet.
                    String time = "";
                    if (news_Lists == null || news_Lists.size() == 0) {
                        String format = "yyyy/MM/dd HH:mm:ss";
                        time = WhatDayUtil.getDate(format);
                    } else {
                        time = news_Lists.get(0).getArt_ShowTime();
                        // The converted UTC time is turned from dashed to slashed form to match
                        // the request format; if parsing fails, the unconverted string is sent as
                        // it is.
                        time = Utils.formatUTCTime(time);
                        try {
                            time = WhatDayUtil.stringToString(time, "yyyy-MM-dd HH:mm:ss",
                                    "yyyy/MM/dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Requests page 1 with 20 items; handlerMethod3 replaces the list with the
                    // result.
                    NewsController.GetArticalList(type + "", time, "1", "20", handler, 3);
                } else {
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // Without a network the header message stays for 2 seconds before the refresh
                    // is stopped.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            news_world.stopRefresh();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                if (news_Lists != null) {
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

                        // 只有在 listview 中项的个数不少于20、不超过180，并且是20的整数倍时才会调用请求更多新闻接口；
                        // 否则显示已经是全部新闻了
                        Log.i("test", news_Lists.size() + "kaishi");
                        // Worked cases: 40 rows request page 40/20+1 = 3; 180 rows request page
                        // 10, after which 200 rows exceed the limit; 35 rows fail the
                        // multiple-of-20 check and get the end message with no request.
                        if (news_Lists.size() >= 20 && news_Lists.size() <= 180
                                && news_Lists.size() % 20 == 0) {
                            Log.i("test", news_Lists.size() + "");
                            String format = "yyyy/MM/dd HH:mm:ss";
                            // Unlike refresh, load-more anchors on the current time rather than on
                            // the first row's time.
                            String to_day = WhatDayUtil.getDate(format);

                            NewsController.GetArticalList(type + "", to_day, (news_Lists.size() / 20 + 1) + "", "20", handler, 4);
                        } else {
                            news_world.setFooterViewText("已经是全部新闻了！");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    news_world.removeFooterView(1);
                                }
                            }, 2000);
                            news_world.removeFooterView(0);
                            news_world.stopLoadMore();
                            news_world.resetFooterHeight();
                        }

                    } else {
                        news_world.setFooterViewText("没有网络连接，请稍后再试！");
                        news_world.stopLoadMore();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        news_world.removeFooterView(0);
                    }
                } else {
                    // With no list loaded there is nothing to page from, so loading is only
                    // stopped.
                    news_world.stopLoadMore();
                }
            }
        });
    }

    /**
     * Opens the tapped article and records it as read.
     */
    private void listViewClick() {
        // 添加监听事件
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up by id, not position; negative ids, ids past the end of
                // news_Lists and repeat taps caught by Utils.isDoubleClick are ignored.
                if (id > -1 && id < news_Lists.size() && !Utils.isDoubleClick()) {
                    News_ReferUrl = news_Lists.get(Integer.parseInt(id + "")).getArt_Code();

                    // 保存点击过的资讯
                    NewsController.setNewsIsReadedType(MyApplication.getInstance(),
                            news_Lists.get(Integer.parseInt(id + "")).getArt_Code(),
                            news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                    // Makes the next onResume redraw rows so the tapped one shows as read.
                    isReaded = true;
                    Intent intent = new Intent();
                    intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt(id + ""))
                            .getArt_Code());
                    intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt(id + ""))
                            .getArt_Title());
                    intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt(id + ""))
                            .getArt_ShowTime());
                    intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt(id + ""))
                            .getArt_Media_Name());
                    intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt(id + ""))
                            .getArt_VisitCount());
                    // The whole bean is passed as well, so News_Bean must be Serializable for this
                    // cast to succeed.
                    intent.putExtra("news_list", (Serializable) news_Lists.get(Integer.parseInt(id + "")));
                    // If the fragment is no longer attached, the tap only records the row as read
                    // and opens nothing.
                    if (getActivity() != null) {
                        intent.setClass(getActivity(), NewsCommentPage.class);
                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper",
                                "click_fund", "true");
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Chooses night or day resources from the night-mode flag stored by AboutController and
     * applies them to the reload panel, backgrounds, loading icons and header and footer texts.
     * Setting new backgrounds on iv_loading and mHeaderImageView discards the animations captured
     * earlier, which is why onResume fetches them again.
     */
    private void dayOrNightSetting() {
        boolean nightModle = AboutController.getNightModle(MyApplication.getInstance());

        if (nightModle) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(
                    R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(
                    R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
            mHeaderImageView.setBackground(getResources().getDrawable(
                    R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(
                    R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(
                    R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(
                    R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent_night));
        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout
                    .setBackgroundColor(getResources().getColor(R.color.background));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
            mHeaderImageView.setBackground(getResources().getDrawable(
                    R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(
                    R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent));
            tv_newslist_headview.setTextColor(getResources().getColor(
                    R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(
                    R.color.information_xListHeaderContent));
        }
    }

    /**
     * "hello" is the default returned when nothing is cached for this type, so it stands for no
     * saved list.
     */
    private void initData() {
        String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),
                "newsListData", type + "", "hello");
        if (result1.equals("hello")) {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                String format = "yyyy/MM/dd HH:mm:ss";
                String to_day = WhatDayUtil.getDate(format);
                NewsController.GetArticalList(type + "", to_day, "1", "20", handler, 1);
            } else {
                // Offline with no cache: hide the loading area and show the reload panel, whose
                // click is handled in onClick.
                fl_fragmen.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Cached JSON goes through the same code-1 branch as a fresh response, so it is shown
            // without a network; the message is handled on a later pass of the main looper, not
            // inside onCreateView.
            Message msgMessage = new Message();
            msgMessage.obj = result1;
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }
    }

    /**
     * fl_fragmen is the loading area and reload_linearlayout the network-error panel; these four
     * methods switch them on and off.
     */
    public void hideLoading() {

        fl_fragmen.setVisibility(View.GONE);
    }

    public void showLoading() {
        fl_fragmen.setVisibility(View.VISIBLE);
    }

    public void hidereLoading() {
        reload_linearlayout.setVisibility(View.GONE);
    }

    public void showreLoading() {
        reload_linearlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the fragment, normally the main thread, where every branch below changes views. Unmatched
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -5:
                    handlerMethodn5(msg);
                    break;
                case 5:
                    handlerMethod5(msg);
                    break;
                case 4:
                    handlerMethod4(msg);
                    break;
                case 3:
                    handlerMethod3(msg);
                    break;
                case -3:
                    handlerMethodn3(msg);
                    break;
                case -1:
                    handlerMethodn1(msg);
                    break;
                case 1:
                    handlerMethod1(msg);
                    break;
            }
        }

        // Codes -5 and -1 both fall back to the reload panel.
        private void handlerMethodn5(android.os.Message msg) {
            hideLoading();
            showreLoading();
        }

        // Result of a reload click: replaces news_Lists before checking it, caches the raw JSON
        // for the next start and builds a new adapter.
        private void handlerMethod5(android.os.Message msg) {

            String result5 = msg.obj.toString();
            news_Lists = JsonUtil.getNewsBeanList(result5);
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
            if (news_Lists != null && news_Lists.size() > 0) {
                hideLoading();
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",
                        type + "", result5);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                news_world.setVisibility(View.VISIBLE);
                // Recorded under "News_world", while handlerMethod1 uses "News_trade".
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                // Example: if the banner was hidden at t=2.0 s and a response comes at t=2.1 s,
                // the check at 2.6 s sees 0.6 s, not more than 0.8 s, so no banner; a response at
                // t=2.5 s is checked at 3.0 s, sees 1.0 s and shows it. The second post hides it
                // at 2 s and updates showTime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                        if ((System.currentTimeMillis() - showTime) > 800) {
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item_newslist_textView.setVisibility(View.GONE);
                        showTime = System.currentTimeMillis();
                    }
                }, 2000);
            } else {
                hideLoading();
                showreLoading();
            }
            // Paging is enabled again after every reload, whether it succeeded or not.
            news_world.setPullLoadEnable(true);
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        // Result of load-more: a non-empty page is appended to news_Lists in place through
        // Utils.addList and handed to the existing adapter. A null parse is shown as the end of
        // the news, an empty one as a timeout.
        private void handlerMethod4(android.os.Message msg) {

            String result4 = msg.obj.toString();
            List<News_Bean> news_Lists1 = JsonUtil.getNewsBeanList(result4);
            if (news_Lists1 != null) {
                if (news_Lists1.size() > 0) {
                    Utils.addList(news_Lists, news_Lists1);
                    if (news_adapter != null) {
                        news_adapter.setNews_Lists(news_Lists);
                        news_adapter.notifyDataSetChanged();
                    }
                } else {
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
            // Runs on every path, so load-more is always stopped here.
            news_world.stopLoadMore();
            news_world.resetFooterHeight();
        }

        // Refresh failure: the header shows the timeout text and is closed 2 seconds later,
        // leaving the current rows unchanged.
        private void handlerMethodn3(android.os.Message msg) {
            news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            news_world.setPullLoadEnable(true);
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            if (flag_refresh_delay) {
                flag_refresh_delay = false;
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

        // Result of pull-down refresh: a non-empty response replaces the list and adapter and is
        // cached; an empty or unparsable one keeps the old rows and closes the header at once with
        // a timeout message.
        private void handlerMethod3(android.os.Message msg) {

            String result3 = msg.obj.toString();
            Log.i("test", "yao wen shuaxin" + result3);
            List<News_Bean> news_Lists3 = JsonUtil.getNewsBeanList(result3);
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
            if (news_Lists3 != null && news_Lists3.size() > 0) {
                // Assigned only on success, unlike handlerMethod5 and handlerMethod1, which
                // overwrite news_Lists before checking, so a failed refresh keeps the rows already
                // shown.
                news_Lists = news_Lists3;
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",
                        type + "", result3);
                if (getActivity() != null) {
                    news_adapter = new MyNewsAdapter(getActivity(), news_Lists);
                    news_world.setAdapter(news_adapter);
                }
                news_world.setVisibility(View.VISIBLE);
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                        if ((System.currentTimeMillis() - showTime) > 800) {
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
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
            news_world.setPullLoadEnable(true);
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        private void handlerMethodn1(android.os.Message msg) {
            hideLoading();
            showreLoading();
        }

        // Handles both the first network response and cached JSON replayed by initData; in the
        // replay case it writes the same string back to the cache. Unlike codes 3 and 5 it shows
        // no change-count banner and sets the footer hint instead.
        private void handlerMethod1(android.os.Message msg) {

            String result1 = msg.obj.toString();

            news_Lists = JsonUtil.getNewsBeanList(result1);
            if (news_Lists != null && news_Lists.size() > 0) {
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData",
                        type + "", result1);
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
                hideLoading();
                showreLoading();
            }

        }

    };

    /**
     * Only the reload panel is handled; it is the one view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.reload_linearlayout:
                // 点击重新加载
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        hidereLoading();
                        String format = "yyyy/MM/dd HH:mm:ss";
                        String to_day = WhatDayUtil.getDate(format);
                        // Code 5 sends the result to handlerMethod5; the reload panel is hidden
                        // and the loading area shown while the request runs.
                        NewsController.GetArticalList(type + "", to_day, "1", "20", handler, 5);
                        showLoading();
                    }
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
            default:
                break;
        }
    }
}
