/*
 * Shows one calendar item as a web page in a WebView, loading the FinanceUrl intent extra with
 * "&type=3" added in night mode or "&type=0" in day mode. After a load with no error, a
 * SharedPreferences flag is stored for that exact link, and a flagged link is loaded even offline
 * so the WebView can serve it from cache. An unflagged link with no network shows the reload panel
 * instead. setContentView() inflates the layout, looks up the views, sets up the WebView and then
 * applies the day or night colours, in that order. The class also handles clicks for share, exit
 * and reload, reports page start and end to Umeng analytics in onResume and onPause, and passes
 * activity results on to the Umeng share API.
 */
package com.calsalix.trendfinance.view.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.umeng.UMShareManager;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * Turns off lint's API-level check for calls such as View.setBackground used in dayOrNightSetting.
 */
@SuppressLint("NewApi")
public class CalendarTextActivity extends BaseViewPageActionBarActivity {

    private WebView wv_calendar_webview;

    private ImageView iv_actionbar_right_list;

    private String url;

    private FrameLayout fl_fragmen;

    // 加载的图片、打不开网络的界面
    private LinearLayout reload_linearlayout;
    private TextView reload_text1;
    private TextView reload_text2;
    private ImageView reload_image;
    private Button reload_btn;
    private RelativeLayout rl_exit;

    private ProgressBar mprogressbar;
    private int font_type;
    /**
     * Filled from the "tiltle" extra and used only to build the share text and title.
     */
    private String tiltle;

    /**
     * Holds the url with the theme suffix added. It is the address that is loaded and reloaded,
     * and also the start of the loaded-flag key.
     */
    private String link;
    
    private RelativeLayout calendar_relativelayout;

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng pairs the two
        // calls.
        MobclickAgent.onPageStart("CalendarTextActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarTextActivity"); // 统计页面
        MobclickAgent.onPause(this); // 统计时长
    }

    @Override
    public void setContentView() {
        // initView must run before dayOrNightSetting, because the theme step colours views that
        // initView looks up.
        setContentView(R.layout.activity_calendar_text);
        initView();
        dayOrNightSetting();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("日历正文");

    }

    private void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("FinanceUrl");
        tiltle = intent.getStringExtra("tiltle");

        reload_text1 = (TextView) findViewById(R.id.reload_text1);
        reload_text2 = (TextView) findViewById(R.id.reload_text2);
        reload_image = (ImageView) findViewById(R.id.reload_image);

        reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
        // Clicks are handled by this activity's onClick, which first passes them to the base
        // class.
        reload_linearlayout.setOnClickListener(this);

        reload_btn = (Button) findViewById(R.id.reload_btn);

        wv_calendar_webview = (WebView) findViewById(R.id.wv_calendar_webview);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);

        calendar_relativelayout = (RelativeLayout) findViewById(R.id.calendar_relativelayout);
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);

        iv_actionbar_right_list = (ImageView) findViewById(R.id.iv_actionbar_right_list);
        // The share icon is hidden, but its listener is still attached.
        iv_actionbar_right_list.setVisibility(View.GONE);
        iv_actionbar_right_list
                .setOnClickListener(CalendarTextActivity.this);

        // The font setting is read once here and applied in onPageFinished after each load.
        font_type = NewsController
                .getNewListFontType(CalendarTextActivity.this);

        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(CalendarTextActivity.this);
        webviewSetting();

    }

    private void webviewSetting() {
        WebSettings webSettings = wv_calendar_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it has expired, which is what lets
        // a link that loaded before open offline.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // "hello" is the default returned when no flag exists; any other value means this link
        // once finished loading with no error. The key is link followed by "nightloaded" or
        // "dayloaded".
        String loaded;
        if (AboutController.getNightModle(CalendarTextActivity.this)) {
            link = url + "&type=3";
            loaded = SharedPreferencesUtils.getStringValue(
                    MyApplication.getInstance(), "calendar", link
                            + "nightloaded", "hello");
        } else {
            link = url + "&type=0";
            loaded = SharedPreferencesUtils.getStringValue(
                    MyApplication.getInstance(), "calendar", link
                            + "dayloaded", "hello");
        }
        if (!loaded.equals("hello")) {
            wv_calendar_webview.loadUrl(link);
        } else {
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                wv_calendar_webview.loadUrl(link);
            } else {
                // A link that has never loaded, with no network, hides the loading cover, shows
                // the reload panel and starts no load.
                fl_fragmen.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        }
        // The client is set after loadUrl, but loadUrl works asynchronously, so the callbacks for
        // that load still reach this client.
        wv_calendar_webview.setWebViewClient(new WebViewClient() {
            // Shared by the callbacks of one load: onReceivedError sets it, and onPageFinished
            // reads it and clears it so the next load starts fresh.
            private boolean pageFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The cover is hidden and the font applied even when the load failed.
                fl_fragmen.setVisibility(View.GONE);
                settingFontSize(font_type);

                // A failed load returns before the flag is written, so an error page is never
                // marked as loaded.
                boolean failed = pageFailed;
                pageFailed = false;
                if (failed) {
                    return;
                }

                if (AboutController
                        .getNightModle(getApplicationContext())) {
                    SharedPreferencesUtils.putStringValue(
                            MyApplication.getInstance(), "calendar",
                            link + "nightloaded", "night");
                } else {
                    SharedPreferencesUtils.putStringValue(
                            MyApplication.getInstance(), "calendar",
                            link + "dayloaded", "day");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageFailed = true;
                ToastUtil.showToast(CalendarTextActivity.this, "网络异常，请稍后再试！！");
                fl_fragmen.setVisibility(View.GONE);
            }
        });
    }

    private void dayOrNightSetting() {
        boolean isNightMode = AboutController
                .getNightModle(CalendarTextActivity.this);
        if (isNightMode) {
            // setAlpha takes 0 to 255, so 77 draws the reload icon at about 30% opacity at night,
            // and 255 in day mode draws it fully opaque.
            reload_image.setAlpha(77);
            wv_calendar_webview.setBackgroundColor(getResources().getColor(
                    R.color.calendar_listitem_background_night));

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
            
            calendar_relativelayout.setBackgroundColor(getResources().getColor(R.color.about_color_c6));

        } else {
            reload_image.setAlpha(255);
            wv_calendar_webview.setBackgroundColor(getResources().getColor(
                    R.color.white));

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
            
            calendar_relativelayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_actionbar_right_list:
            // 分享
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logosss);
            // The shared link adds "&type=1" to the raw url instead of the theme suffix, and the
            // logo bitmap is decoded again on every tap.
            UMShareManager.UMSendShare(CalendarTextActivity.this, "我正在看："
                    + tiltle, url + "&type=1", bmp, tiltle, null);
            break;
        case R.id.rl_exit:
            // The activity is removed through AppManager, then a slide-right exit animation is
            // set.
            AppManager.getInstance().killActivity(CalendarTextActivity.this);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            break;
        case R.id.reload_linearlayout:
            // Both a network connection and a false Utils.isDoubleClick() are needed; a tap
            // rejected only by the double-click check still shows the network toast.
            if (NetworkUtil.isNetworkConnected(CalendarTextActivity.this) && !Utils.isDoubleClick()) {
                // Reloads link whether or not it is flagged; the cover shown here stays up until
                // onPageFinished or onReceivedError hides it.
                wv_calendar_webview.loadUrl(link);
                fl_fragmen.setVisibility(View.VISIBLE);
                reload_linearlayout.setVisibility(View.GONE);
            } else {
                ToastUtil.showToast(CalendarTextActivity.this, "网络异常，请检查网络连接！");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Maps the stored font type to WebView text size: 0 is TextSize.SMALLER (75% zoom), 1 is
     * NORMAL (100%), 2 is 110% and 3 is 120%. Any other value leaves the current size unchanged.
     */
    private void settingFontSize(int font) {

        switch (font) {
        case 0:
            wv_calendar_webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            break;
        case 1:
            wv_calendar_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            break;
        case 2:
            wv_calendar_webview.getSettings().setTextZoom(110);
            break;
        case 3:
            wv_calendar_webview.getSettings().setTextZoom(120);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on to UMShareAPI so the share flow can finish its callbacks.
        UMShareAPI.get(CalendarTextActivity.this).onActivityResult(requestCode,
                resultCode, data);
    }
}
