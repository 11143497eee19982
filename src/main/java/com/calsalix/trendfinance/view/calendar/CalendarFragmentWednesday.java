/*
 * Shows one day's list of calendar entries, fetched by CalendarController.getList with a
 * yyyy-MM-dd date built from today plus offset, and receives the raw JSON back through the inner
 * handler. A fetch starts when the page becomes visible (setUserVisibleHint or onActivityCreated),
 * on resume once the saved timestamp is stale, on pull-to-refresh, and on a tap on the reload
 * panel. The handler reads msg.what: 0 is a plain load, 1 is a pull-to-refresh and 100 shows the
 * reload panel. A non-empty parsed list replaces the adapter, stamps the time under key and saves
 * the JSON under key + "_json". fl_fragmen is shown before some fetches and hidden by the handler,
 * so it works as the loading cover.
 */
package com.calsalix.trendfinance.view.calendar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.calendar.CalendarAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CalendarController;
import com.calsalix.trendfinance.entity.calendar.Calendar;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.customerView.XListView;

import java.util.List;

/**
 * The click listener is only registered on the reload panel, so onClick handles that one id.
 */
public class CalendarFragmentWednesday extends Fragment implements View.OnClickListener {

    private XListView lv_calendar;
    private CalendarAdapter adapter;
    /**
     * Set from every parse in the handler, even when the result is null or empty, so a bad
     * response clears the list and the page falls back to the no-data image.
     */
    private List<Calendar> calendars;
    /**
     * Stays null until initData or the reload tap sets it; onResume checks for null so it never
     * fetches without a date.
     */
    private String mtime;
    private ImageView iv_flash_nodata;
    private View view;// 主view
    private FrameLayout fl_fragmen;// 整个的布局
    /**
     * Never changed here, so every getList call passes an empty keyword.
     */
    private String keyword = "";
    // 这一页的日期（今天加 offset 天）和它的缓存键；其他六天的页面各自设定
    int offset = -2;
    /**
     * The handler also builds the key for the saved JSON from this key plus the "_json" suffix.
     */
    String key = "Calendar_Wednesday";

    // 加载的图片、打不开网络的界面
    private LinearLayout reload_linearlayout;
    private TextView reload_text1;
    private TextView reload_text2;
    private ImageView reload_image;
    private Button reload_btn;
    
    private ProgressBar mprogressbar;

    private FrameLayout calendar_framelayout;

    private TextView mHintView;
    private ImageView mHeaderImageView;
    private AnimationDrawable animRefreshing;
    private TextView xListViewHeaderTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so a fragment whose view is torn down
        // and rebuilt keeps its list and adapter instead of inflating a fresh layout.
        if (view == null) {
            view = (View) inflater.inflate(R.layout.activity_calendar_fragment,
                    null);
        }

        // The reused view may still be attached to its old container, and Android throws if a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so a hint that arrives before the view
        // exists loads nothing; onActivityCreated covers that case.
        if (isVisibleToUser && isVisible()) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before initData, because initData shows or hides reload_linearlayout,
        // which only exists once initView has looked it up.
        initView();
        if (getUserVisibleHint()) {
            initData();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // key is the one the handler stamps with setSleepTime after a
            // good load, so a re-fetch happens only once that stamp is older than the given limit.
            if (WhatDayUtil.isovertime(getActivity(), key, 10)) {
                // Only a page that already holds a non-empty list refetches here; an empty or
                // never-loaded page waits for a visibility change or a reload tap. It uses what 0,
                // so the result goes through the plain-load branch, which hides the cover shown on
                // the line below.
                if (mtime != null && calendars != null && !calendars.isEmpty()) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                    CalendarController.getList(mtime, keyword, handler, 0);
                }
            }
        }
    }

    private void initView() {

        reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
        reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
        reload_image = (ImageView) getView().findViewById(R.id.reload_image);

        reload_linearlayout = (LinearLayout) getView().findViewById(
                R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);

        reload_btn = (Button) getView().findViewById(R.id.reload_btn);
        mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);

        iv_flash_nodata = (ImageView) getView().findViewById(
                R.id.iv_flash_nodata);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        
        lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
        // Pull-to-refresh is on and load-more is off, which is why onLoadMore is left empty.
        lv_calendar.setPullRefreshEnable(true);
        lv_calendar.setPullLoadEnable(false);

        calendar_framelayout = (FrameLayout) getView().findViewById(
                R.id.calendar_framelayout);

        mHintView = (TextView)view.findViewById(R.id.xlistview_footer_hint_textview);

        xListViewHeaderTextView = (TextView)view.findViewById(R.id.tv_newsChangeCount);
        
        mHeaderImageView = (ImageView)getView().findViewById(R.id.xlistview_header_imageview001);
        // The header image's background must be an AnimationDrawable, or this cast throws.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();


        // Called last because it recolours nearly every view looked up above.
        dayOrNightSetting();

        //频道刷新
        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Refreshes the same mtime date with what 1, so the refresh branch of the
                    // handler sets the header text.
                    CalendarController.getList(mtime, keyword, handler,1);
                }else {
                    lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // Offline, the header message stays up for 2000 ms before stopRefresh closes
                    // the header.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 2秒后停止刷新
                            lv_calendar.stopRefresh();
                        }
                    }, 2000);
                }
                
            }
            
            @Override
            public void onLoadMore() {
            }
        });
    }

    private void dayOrNightSetting() {
        // The mode is read only when initView runs, so the colours set here stay the same until
        // the view is built again.
        boolean isNightMode = AboutController.getNightModle(getActivity());
        if (isNightMode) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(
                    R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(
                    R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(
                    R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));

            fl_fragmen.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
                    R.anim.wb_loading_frame_night));
            iv_flash_nodata.setImageDrawable(getResources().getDrawable(
                    R.drawable.flash_nodata_night));

            calendar_framelayout.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));

            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            
            xListViewHeaderTextView
            .setTextColor(getResources()
                    .getColor(
                            R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.information_xListHeaderContent_night));

            mHintView
                    .setTextColor(getResources()
                            .getColor(
                                    R.color.information_newsChangeCount_text_night));
            mHintView
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.information_xListHeaderContent_night));

        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(
                    R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(
                    R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(
                    R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(
                    R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(
                    R.color.background));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
                    R.anim.wb_loading_frame));
            iv_flash_nodata.setImageDrawable(getResources().getDrawable(
                    R.drawable.flash_nodata));

            calendar_framelayout.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background));

            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView
            .setTextColor(getResources()
                    .getColor(
                            R.color.information_newsChangeCount_text));
            xListViewHeaderTextView
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.information_xListHeaderContent));

            mHintView
                    .setTextColor(getResources()
                            .getColor(
                                    R.color.information_newsChangeCount_text));
            mHintView
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.information_xListHeaderContent));
        }
    }

    private void initData() {
        // The date is worked out again on every load, so a page kept open past midnight asks for
        // the new day's date.
        mtime = WhatDayUtil.getmDate("yyyy-MM-dd", offset);

        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The reload panel is hidden when a fetch starts; offline, it is shown and no request
            // is sent.
            reload_linearlayout.setVisibility(View.GONE);
            CalendarController.getList(mtime, keyword, handler,0);
        } else {
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A Handler built with no Looper uses the Looper of the thread that creates the fragment, and
     * handleMessage runs on that thread, where the views are touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                String result = msg.obj.toString();
                if (result != null && !result.isEmpty()) {
                    // The time stamp and saved JSON are updated only for a non-empty list, so a
                    // failed or empty response does not reset the staleness timer that onResume
                    // checks.
                    calendars = JsonUtil.getCalendarList(result);
                    if (calendars != null && !calendars.isEmpty()) {
                        adapter = new CalendarAdapter(getActivity(), calendars);
                        lv_calendar.setAdapter(adapter);
                        WhatDayUtil.setSleepTime(getActivity(),
                                key);
                        CalendarController.setCalendarJson(getActivity(),
                                key + "_json", result);
                    }
                }

                // An empty result string skips the parse, so calendars keeps the earlier list and
                // that list stays on screen.
                if (calendars != null && calendars.size() > 0) {
                    iv_flash_nodata.setVisibility(View.GONE);
                    lv_calendar.setVisibility(View.VISIBLE);
                } else {
                    iv_flash_nodata.setVisibility(View.VISIBLE);
                    lv_calendar.setVisibility(View.GONE);
                }
                
                // The loading cover is hidden whatever the outcome.
                fl_fragmen.setVisibility(View.GONE);

                break;

            case 1:
                String resultRefresh = msg.obj.toString();
                // An empty result string sets no header text at all; only a parse that yields
                // nothing shows the timeout message.
                if (resultRefresh != null && !resultRefresh.isEmpty()) {
                    calendars = JsonUtil.getCalendarList(resultRefresh);

                    if (calendars != null && !calendars.isEmpty()) {
                        adapter = new CalendarAdapter(getActivity(), calendars);
                        lv_calendar.setAdapter(adapter);
                        WhatDayUtil.setSleepTime(getActivity(),
                                key);
                        CalendarController.setCalendarJson(getActivity(),
                                key + "_json", resultRefresh);
                        //对refreshText进行赋值
                        lv_calendar.setHeaderViewTextContent("0");
                    }else {
                        lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                    }
                }

                if (calendars != null && calendars.size() > 0) {
                    iv_flash_nodata.setVisibility(View.GONE);
                    lv_calendar.setVisibility(View.VISIBLE);
                } else {
                    iv_flash_nodata.setVisibility(View.VISIBLE);
                    lv_calendar.setVisibility(View.GONE);
                }
                //完成刷新操作，
                lv_calendar.setPullRefreshEnable(true);
                new Handler()
                .postDelayed(new Runnable() {
                    
                                @Override
                                public void run() {
                                    // 2秒后停止刷新
                                    lv_calendar.stopRefresh();
                                }
                            }, 2000);
                break;
            case 100:
                // Showing the panel lets the user retry through onClick.
                reload_linearlayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    };
    
    // 加载网络失败的监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reload_linearlayout:
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                // Same steps as initData, but it also shows the loading cover; offline, only a
                // toast is shown and the panel stays up.
                mtime = WhatDayUtil.getmDate("yyyy-MM-dd", offset);
                reload_linearlayout.setVisibility(View.GONE);
                fl_fragmen.setVisibility(View.VISIBLE);
                CalendarController.getList(mtime, keyword, handler,0);
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
            }
            break;
        default:
            break;
        }
    }

}
