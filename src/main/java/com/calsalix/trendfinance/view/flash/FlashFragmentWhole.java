/*
 * Shows a pull-to-refresh list of flash news items, loaded 20 per page, with a date bar that
 * tracks the scroll position. The root view is built once and reused. initData either replays the
 * JSON cached under "flash_json" or requests page 1, and every result, cached or fetched, reaches
 * the shared handler as a Message whose what code picks the path: 1 for first load, 3 for refresh,
 * 4 for load more, -1 for the reload panel. The handler owns the flashs list that the adapter, the
 * scroll listener and the paging logic all read. Day or night colours are applied by
 * dayOrNightSeting once the views have been found.
 */
package com.calsalix.trendfinance.view.flash;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.flash.FlashListAdapters2;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.flash.FlashList;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Acts as the click listener for the reload panel, which is the only view that registers this
 * fragment.
 */
public class FlashFragmentWhole extends Fragment implements View.OnClickListener {
    private FlashListAdapters2 adapters;
    private XListView lv_flash;
    /**
     * Root view kept across onCreateView calls, so the list, adapter and loaded data survive when
     * the fragment's view is recreated.
     */
    private View view;
    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;
    private TextView reload_text1, reload_text2;
    private ImageView reload_image;
    private AnimationDrawable animRefreshing;
    /**
     * Items behind the adapter: replaced on first load and refresh, extended on load more. It is
     * null before the first parsed response, so the scroll and pull listeners check it before use.
     */
    private List<FlashList> flashs;
    private Button reload_btn;
    private RelativeLayout relativelayout_flash;
    private TextView date;
    private LinearLayout linearlayout_date, reload_linearlayout;
    private View view_line;
    private ImageView mHeaderImageView;// 头部刷新图片
    private TextView mHintView;// 底部文字
    private TextView xListViewHeaderTextView;
    /**
     * Banner inside the list header that announces how many items a refresh brought in; it is
     * hidden except for a short time after a successful refresh.
     */
    public View item_newslist_textView, item_newslist_textView_parent;
    private String p3 = "";
    private TextView tv_newslist_headview;
    private LayoutInflater inflater;
    /**
     * Raw new-item count from the last refresh response, turned into banner text by the delayed
     * runnable in case 3.
     */
    private String newsChangeCount;
    /**
     * Time the banner was last hidden; it stays 0 until then, so the first refresh always shows
     * the banner.
     */
    private long showTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and starts loading; later calls return the same
        // view with its state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_flash_content, null);
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            initView();
            initData();
        } else {
            // A reused view may still be attached to the container of an earlier call, and it must
            // be detached before it can be returned again.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        // Logs an analytics event on every onCreateView, including when the cached view is reused.
        MobclickAgent.onEvent(getActivity(), "FlashFragmentWhole");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies the colours each time the activity is created, so a day/night change made
        // since the view was cached takes effect.
        dayOrNightSeting();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // dayOrNightSeting replaces the header image background after initView has started the old
        // drawable, so the current background is read again here before its animation is started.
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whichever header animation was started last, so its frames stop running once the
        // fragment is destroyed.
        if (animRefreshing != null) {
            animRefreshing.stop();
        }
    }

    private void initView() {
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        // The reload panel stays hidden until there is no cache and no network, or until a -1
        // message arrives.
        reload_linearlayout.setVisibility(View.GONE);
        reload_linearlayout.setOnClickListener(this);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        relativelayout_flash = (RelativeLayout) view.findViewById(R.id.relativelayout_flash);
        mprogressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        view_line = view.findViewById(R.id.view_line);
        date = (TextView) view.findViewById(R.id.date);
        linearlayout_date = (LinearLayout) view.findViewById(R.id.linearlayout_date);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        mHeaderImageView.setVisibility(View.VISIBLE);
        // The cast requires the layout to give this image an AnimationDrawable background; a
        // different drawable type would throw ClassCastException here.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        lv_flash = (XListView) view.findViewById(R.id.lv_flash);
        // Load more is enabled from the start; case 4 turns it off when a page comes back empty or
        // unparsable, and case 3 turns it on again.
        lv_flash.setPullLoadEnable(true);
        inflater = LayoutInflater.from(MyApplication.getInstance());
        // The header is inflated with the application context and added to the list before any
        // adapter is set; the banner inside it starts hidden.
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        lv_flash.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);
        dayOrNightSeting();
        listViewClick();
    }

    private void initData() {
        fl_fragmen.setVisibility(View.VISIBLE);
        // "hello" is the default returned when nothing is cached, so it is treated as "no cache".
        String json = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "flash_json",
                "flash_json", "hello");
        if (json != null && !"hello".equals(json)) {
            // Cached JSON goes through the handler with what 1, so it is parsed, cached and shown
            // exactly like a network response.
            Message msgMessage = new Message();
            msgMessage.obj = json;
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        } else {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                // Requests page "1" of size "20", stamped with the current time; the reply arrives
                // at the handler as what 1.
                NewsController.GetFlashList(WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), "1", "20", handler, 1);
            } else {
                // With neither a cache nor a network, only the reload panel is shown, and clicking
                // it retries the request.
                date.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void listViewClick() {
        lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skip until data is loaded, and skip any row index past the end of flashs. The
                // list's two header rows come before the first item.
                int item = Math.max(0, firstVisibleItem - lv_flash.getHeaderViewsCount());
                if (flashs == null || item >= flashs.size()) {
                    return;
                }
                // 更新时间格式如 yyyy-MM-ddTHH:mm:ss
                String stime = flashs.get(item).getUpdateTime();
                if (stime != null) {
                    try {
                        // Splits an update time of the form date T time into a date group and a
                        // time group.
                        Pattern p = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                        Matcher m = p.matcher(stime);
                        // The result of find is ignored. If nothing matches, group throws
                        // IllegalStateException, which is caught below, and the date bar keeps its
                        // previous text.
                        m.find();
                        // The two groups are joined with a space into "yyyy-MM-dd HH:mm:ss" form
                        // before WhatDayUtil formats them for the date bar.
                        stime = WhatDayUtil.getMouthYMR(m.group(1) + " " + m.group(2));
                        date.setText(stime);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        lv_flash.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    String time = "";
                    // The refresh time is taken from the first item's update time, converted from
                    // UTC and reformatted to the slash pattern the request uses. With no items,
                    // the current time is used instead.
                    if (flashs != null && flashs.size() != 0) {
                        time = Utils.formatUTCTime(flashs.get(0).getUpdateTime());
                        try {
                            // If parsing fails, time keeps the formatUTCTime output unchanged.
                            time = WhatDayUtil.stringToString(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String format = "yyyy/MM/dd HH:mm:ss";
                        time = WhatDayUtil.getDate(format);
                    }
                    // Always asks for page 1; the reply arrives as what 3 and replaces the whole
                    // list.
                    NewsController.GetFlashList(time, "1", "20", handler, 3);
                } else {
                    lv_flash.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // Closing the header after 2 seconds leaves the no-network text visible for
                    // that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.stopRefresh();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // More is requested only when the list is a whole number of full pages between
                    // 1 and 34. For example, 40 items passes; 45 fails because a short last page
                    // means nothing more remains; 700 fails the upper bound.
                    if (flashs != null && flashs.size() >= 20 && flashs.size() <= 680 && flashs.size() % 20 == 0) {
                        String format = "yyyy/MM/dd HH:mm:ss";
                        String dateStringNow = WhatDayUtil.getDate(format);
                        // The next page number is size / 20 + 1, so 40 items requests page 3.
                        NewsController.GetFlashList(dateStringNow, flashs.size() / 20 + 1 + "", "20", handler, 4);
                    } else {
                        lv_flash.setFooterViewText("已经是全部新闻了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);
                            }
                        }, 2000);
                        // removeFooterView(0) runs at once and removeFooterView(1) runs 2 seconds
                        // after the footer text is set.
                        lv_flash.removeFooterView(0);
                        lv_flash.stopLoadMore();
                        lv_flash.resetFooterHeight();
                    }
                } else {
                    // Offline: the load-more state is stopped at once, and the footer message uses
                    // the same immediate and 2-second footer calls as above.
                    lv_flash.setFooterViewText("没有网络连接，请稍后再试！");
                    lv_flash.stopLoadMore();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.removeFooterView(1);
                        }
                    }, 2000);
                    lv_flash.removeFooterView(0);
                }
            }
        });
    }

    /**
     * Receives cached JSON from initData and NewsController replies. msg.obj is read with toString
     * for what 1, 3 and 4, so those messages need a non-null obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                // flashs is reassigned even when parsing yields null or an empty list.
                flashs = JsonUtil.getFlashList(result);

                if (flashs != null && flashs.size() > 0) {
                    // The raw JSON is written back to the cache whenever it holds items, including
                    // when it came from the cache in the first place.
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "flash_json",
                            "flash_json", result);

                    // The adapter is only created while the fragment is attached. Otherwise
                    // adapters stays null and case 4 skips notifying it.
                    if (getActivity() != null) {
                        adapters = new FlashListAdapters2(getActivity(), flashs);
                        lv_flash.setAdapter(adapters);
                    }
                    lv_flash.setVisibility(View.VISIBLE);
                    lv_flash.setFooterViewText("上滑载入更多");
                    // Records the load time under the "Flash_Whole" key.
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                    date.setVisibility(View.VISIBLE);
                    fl_fragmen.setVisibility(View.GONE);
                } else {
                    // An empty or unparsable first load only hides the progress frame; the reload
                    // panel is not shown.
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
            // Case 3 is a pull-to-refresh result. It replaces flashs entirely, but only when the
            // response holds items.
            case 3:
                String result4 = msg.obj.toString();
                List<FlashList> refreshed = JsonUtil.getFlashList(result4);
                // The change count is read whether or not the response holds items.
                newsChangeCount = JsonUtil.getNewsChangeCountNew(result4);
                if (refreshed != null && refreshed.size() > 0) {
                    flashs = refreshed;
                    lv_flash.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "flash_json",
                            "flash_json", result4);

                    if (getActivity() != null) {
                        adapters = new FlashListAdapters2(getActivity(), flashs);
                        lv_flash.setAdapter(adapters);
                    }
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                    // After 500 ms the header closes. The banner is shown only if it was last
                    // hidden more than 800 ms earlier.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.stopRefresh();
                            lv_flash.setTextInvisible();
                            lv_flash.resetHeaderHeight();
                            // Example: if the banner was hidden at time t and the next refresh
                            // closes its header at t + 700, then 700 is not over 800, so the
                            // banner stays hidden; the 2-second runnable still resets showTime.
                            if ((System.currentTimeMillis() - showTime) > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getFlashContent(newsChangeCount));
                            }
                        }
                    }, 500);
                    // Two seconds after a successful refresh the banner is hidden and the hide
                    // time recorded for the throttle above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);

                }

                else if (refreshed == null) {
                    // A null parse gives the timeout header text; a non-null empty list takes the
                    // footer call below instead.
                    lv_flash.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                } else {
                    lv_flash.removeFooterView(1);
                }
                // Responses without items close the header after 2 seconds, leaving the message
                // visible.
                if (refreshed == null || refreshed.size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.stopRefresh();
                        }
                    }, 2000);
                }
                // Every refresh reply re-enables load more, undoing a previous case 4 shutdown.
                lv_flash.setPullLoadEnable(true);
                lv_flash.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
                break;
            case 4:
                String result3 = msg.obj.toString();
                List<FlashList> flashs2 = JsonUtil.getFlashList(result3);
                if (flashs2 != null && flashs2.size() > 0) {
                    // onLoadMore only sends what 4 while flashs is non-null. The adapter is handed
                    // the same list again before notifying, so new rows appear below the existing
                    // ones.
                    flashs.addAll(flashs2);
                    if (adapters != null) {
                        adapters.setFlashs(flashs);
                        adapters.notifyDataSetChanged();
                    }
                } else {
                    // An empty page and an unparsable one differ only in their footer text. Both
                    // turn load more off until the next refresh reply.
                    if (flashs2 != null) {
                        lv_flash.setFooterViewText("没有更多数据！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);
                            }
                        }, 2000);
                        lv_flash.removeFooterView(0);
                        lv_flash.setPullLoadEnable(false);
                    } else {
                        lv_flash.setFooterViewText("已经是全部新闻了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);
                            }
                        }, 2000);
                        lv_flash.removeFooterView(0);
                        lv_flash.setPullLoadEnable(false);
                    }
                }
                // Runs after every load-more reply, so the footer always leaves its loading state.
                lv_flash.stopLoadMore();
                lv_flash.resetFooterHeight();
                break;

            case -1:
                // Swaps the progress frame for the reload panel, whose click retries the first
                // load.
                reload_linearlayout.setVisibility(View.VISIBLE);
                fl_fragmen.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    // 根据日夜模式设置控件颜色
    private void dayOrNightSeting() {
        // Each view gets a night or day resource depending on the stored mode. Every widget found
        // in initView is recoloured in both branches, so changing one branch means changing the
        // other.
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            relativelayout_flash.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
            view_line.setBackgroundColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.flash_listitem_line_night));
            date.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.calendar_hinttext_night));
            linearlayout_date.setBackgroundColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.flash_listitem_background_night));
            // A new background drawable is set here, so the animation started earlier no longer
            // belongs to the visible header.
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources()
                    .getColor(R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources()
                    .getColor(R.color.information_xListHeaderContent_night));

        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            relativelayout_flash.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
            view_line
                    .setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.news_text_line_bai_news));
            date.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.calendar_titletext_c2));
            linearlayout_date.setBackgroundColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.flash_listitem_background));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
        }
    }

    /**
     * Replaces full-width Chinese punctuation with ASCII equivalents, removes 『 and 』, and trims;
     * for example "【快讯】：上涨！" becomes "[快讯]:上涨!". A null argument throws NullPointerException at
     * the first replaceAll.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》",
                ">");
        str = str.replaceAll("（", "(").replaceAll("）", ")");// 替换中文括号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Trimming happens last, so spaces left at either end after the removals are also dropped.
        return m.replaceAll("").trim();
    }

    @Override
    public void onClick(View v) {
        // Only the reload panel is handled; any other id falls through to default.
        switch (v.getId()) {
        case R.id.reload_linearlayout:
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                reload_linearlayout.setVisibility(View.GONE);
                fl_fragmen.setVisibility(View.VISIBLE);
                // Hides the panel, shows the progress frame and requests page 1 again as what 1,
                // just like a first load with no cache.
                NewsController.GetFlashList(WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), "1", "20", handler, 1);
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
            }
            break;

        default:
            break;
        }
    }
}
