/*
 * Implements a settings screen. It loads saved preferences (news icon switch, news-list font size,
 * night mode, app version) into the views and refreshes the size of the cache's "iamge" folder on
 * a repeating timer. Taps open other screens, show a font-size popup, clear that folder, or check
 * for a newer version. font_type is shared by initView, the popup's radio listener and the popup's
 * finish button. A version found through AboutController.getVersion arrives in handler and is kept
 * in app_version, so later version taps compare locally instead of making another request.
 */
package com.calsalix.trendfinance.view.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.about.Version;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.util.FileSizeUtils;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

import java.io.File;

/**
 * Handles taps through onClick, which calls the base class first, and handles the news-icon
 * checkbox as its own OnCheckedChangeListener.
 */
public class SystemSettingActivity extends BaseViewPageActionBarActivity implements CompoundButton.OnCheckedChangeListener{
	private LinearLayout ll_bottom_bg;
	private LinearLayout ll_push;
	private LinearLayout ll_weixin;
	private TextView tv_weixin;
	private TextView tv_pushSetting;
	private TextView tv_font_icon;
	private TextView tv_font_value;
	private TextView tv_cache_icon;
	private TextView tv_cache_value;

	private CheckBox cb_ishave_icon;
	private TextView tv_check_version_icon;
	private TextView tv_check_version_value;
	private TextView tv_xieyi;
	private TextView tv_aboutus;
	private PopupWindow popupWindow;
	private TextView tv_font_size_finish;
	/**
	 * Font-size index from 0 to 3. It is loaded in initView and changed by the popup's radio
	 * listener, but it is saved only when the finish button is tapped. If the popup closes another
	 * way, the unsaved choice stays here and the next popup opens on it.
	 */
	private int font_type;
	private Intent intent;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Limits UpData broadcasts from the cache row. A send clears the flag, and each tap schedules
	 * a reset 30 s later. For example, taps at 0 s and 10 s send once, and the flag returns at 30
	 * s.
	 */
	private boolean updataindex=true;
	/**
	 * Null until handler parses a version response. After that, version taps compare against it
	 * without any network request.
	 */
	private Version app_version;
	/**
	 * Its onReceive does nothing; setondestroy unregisters it through localBroadcastManager.
	 */
	private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};
    @Override
    public void setContentView() {
        setContentView(R.layout.system_setting);
		// Must be set before initView runs, because UpData and setondestroy both use it.
		localBroadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
		AppManager.getInstance().addActivity(this);
        // Runs after the layout is set, since every lookup in initView depends on it.
        initView();
    }

	@Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("系统设置");
    }


	@Override
	public void setondestroy() {
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		// Stops the hourly voc_runnable chain; otherwise it would keep reposting itself on
		// set_handler after the screen is gone.
		set_handler.removeCallbacks(voc_runnable);
		super.setondestroy();
	}
	/**
	 * Chooses day or night colors, dividers and right-side arrow drawables from the stored
	 * night-mode flag. It must run after initView has bound every view it touches.
	 */
	private void isNight() {
		if(AboutController.getNightModle(getApplicationContext())){
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
			ll_push.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
			ll_weixin.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
			ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
			ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
			tv_cache_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_font_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			cb_ishave_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_weixin.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_xieyi.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_aboutus.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_pushSetting.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_cache_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			tv_font_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			tv_check_version_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_check_version_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			Drawable drawable_night = getResources().getDrawable(R.drawable.about1_5);
			drawable_night.setBounds(0, 0, drawable_night.getMinimumWidth(),drawable_night.getMinimumHeight());
			Drawable drawable_night2 = getResources().getDrawable(R.drawable.about3_night);
			// setCompoundDrawables uses the bounds exactly as given, so each drawable needs
			// explicit bounds or it draws at zero size.
			drawable_night2.setBounds(0, 0, drawable_night2.getMinimumWidth(),drawable_night2.getMinimumHeight());
			tv_cache_icon.setCompoundDrawables(null, null, drawable_night2, null);
			tv_font_icon.setCompoundDrawables(null, null, drawable_night2, null);
			tv_weixin.setCompoundDrawables(null, null, drawable_night2, null);
			tv_check_version_icon.setCompoundDrawables(null, null, drawable_night2, null);
			tv_xieyi.setCompoundDrawables(null, null, drawable_night2, null);
			tv_aboutus.setCompoundDrawables(null, null, drawable_night2, null);
			tv_pushSetting.setCompoundDrawables(null, null, drawable_night2, null);
		}else{
			// Same bounds step for the day-mode arrow shared by all seven rows.
			Drawable drawable = getResources().getDrawable(R.drawable.about3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			tv_cache_icon.setCompoundDrawables(null, null, drawable, null);
			tv_font_icon.setCompoundDrawables(null, null, drawable, null);
			tv_weixin.setCompoundDrawables(null, null, drawable, null);
			tv_check_version_icon.setCompoundDrawables(null, null, drawable, null);
			tv_xieyi.setCompoundDrawables(null, null, drawable, null);
			tv_aboutus.setCompoundDrawables(null, null, drawable, null);
			tv_pushSetting.setCompoundDrawables(null, null, drawable, null);
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background5));
			ll_push.setBackgroundColor(getResources().getColor(R.color.white));
			ll_weixin.setBackgroundColor(getResources().getColor(R.color.white));
			ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
			ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
			tv_cache_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_font_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			cb_ishave_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_weixin.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_xieyi.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_aboutus.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_pushSetting.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_cache_value.setTextColor(getResources().getColor(R.color.text_background2));
			tv_font_value.setTextColor(getResources().getColor(R.color.text_background2));
			tv_check_version_value.setTextColor(getResources().getColor(R.color.text_background2));
			tv_check_version_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
		}
	}
	/**
	 * Binds views and listeners, starts the cache-size refresh, then fills the checkbox, version
	 * label, theme and font label from stored values.
	 */
	private void initView() {
		ll_bottom_bg=(LinearLayout) findViewById(R.id.ll_bottom_bg);
		ll_push=(LinearLayout) findViewById(R.id.ll_push);
		ll_weixin=(LinearLayout) findViewById(R.id.ll_weixin);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
		tv_pushSetting=(TextView) findViewById(R.id.tv_pushSetting);
		tv_pushSetting.setOnClickListener(this);
		tv_font_icon = (TextView)findViewById(R.id.tv_font_icon);
		tv_font_icon.setOnClickListener(this);
        tv_font_value = (TextView)findViewById(R.id.tv_font_value);

        tv_cache_icon = (TextView) findViewById(R.id.tv_cache_icon);
		tv_cache_icon.setOnClickListener(this);
        tv_cache_value = (TextView) findViewById(R.id.tv_cache_value);

		tv_check_version_icon = (TextView)findViewById(R.id.tv_check_version_icon);
		tv_check_version_icon.setOnClickListener(this);
        tv_check_version_value = (TextView)findViewById(R.id.tv_check_version_value);

		tv_xieyi = (TextView)findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(this);
		tv_aboutus = (TextView)findViewById(R.id.tv_aboutus);
		tv_aboutus.setOnClickListener(this);

		cb_ishave_icon = (CheckBox)findViewById(R.id.cb_ishave_icon);
		// Because the listener is attached before setChecked, a stored value of true fires
		// onCheckedChanged once and writes the same value back.
		cb_ishave_icon.setOnCheckedChangeListener(this);

		// First size reading after 10 ms; voc_runnable then reposts itself every hour.
		set_handler.postDelayed(voc_runnable, 10);

		if(NewsController.getNewsIcon(MyApplication.getInstance())){
			cb_ishave_icon.setChecked(true);
		}else{
			cb_ishave_icon.setChecked(false);
		}
		// The version label is written only when the stored version string is non-empty; otherwise
		// the layout's own text stays.
		if(!"".equals(AboutController.getAppVersion(MyApplication.getInstance()))){
			tv_check_version_value.setText("当前版本"+AboutController.getAppVersion(MyApplication.getInstance()));
		}
		isNight();
		font_type = NewsController.getNewListFontType(MyApplication.getInstance());
		// Maps 0 to 3 to the four size labels. Any other stored value shows the middle label, but
		// font_type keeps the raw value.
		switch (font_type) {
		case 0:
			tv_font_value.setText("小");
			break;
		case 1:
			tv_font_value.setText("中");
			break;
		case 2:
			tv_font_value.setText("大");
			break;
		case 3:
			tv_font_value.setText("特大");
			break;
		default:
			tv_font_value.setText("中");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The popup's finish button saves font_type and updates the label. For a value outside 0
		// to 3 it saves nothing, but the popup is still dismissed.
		case R.id.tv_font_size_finish:
			switch (font_type) {
			case 0:
				tv_font_value.setText("小");
				NewsController.setNewsListFontType(getApplicationContext(), 0);
				break;
			case 1:
				tv_font_value.setText("中");
				NewsController.setNewsListFontType(getApplicationContext(), 1);
				break;
			case 2:
				tv_font_value.setText("大");
				NewsController.setNewsListFontType(getApplicationContext(), 2);
				break;
			case 3:
				tv_font_value.setText("特大");
				NewsController.setNewsListFontType(getApplicationContext(), 3);
				break;
			default:
				break;
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_weixin:
			intent=new Intent(getApplicationContext(),AuthorityWeiXinActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_check_version_icon:
			// The first tap with no cached version asks the server, and handler decides the
			// outcome. Later taps reuse app_version.
			if(app_version==null){
				if(NetworkUtil.isNetworkConnected(getApplicationContext())){
					AboutController.getVersion(handler,0);
				}else{
					Utils.initToast(getApplicationContext(), "没有网络连接，请稍后再试！");
				}
			}else{
				// An update is offered only when the server's code is strictly greater. For
				// example, 13 against an installed 12 opens the update screen, while 12 against 12
				// gives the up-to-date toast.
				if (app_version.getVersion_code()>AboutController.getAppVersionCode(getApplicationContext()))
				{
					Intent intent_update=new Intent();
					intent_update.putExtra("app_version", app_version);
					intent_update.setClass(getApplicationContext(), UpdateVersionActivity.class);
					startActivity(intent_update);
				}else {
					Utils.initToast(getApplicationContext(),"您当前已经是最新版本了!");
				}
			}
			break;
		case R.id.tv_pushSetting:
			intent=new Intent(getApplicationContext(),PushSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_cache_icon:
				if (updataindex){
					UpData();
					updataindex=false;
				}
				// This reset is posted on every tap, even when no broadcast was sent, which keeps
				// moving the next allowed send later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updataindex=true;
					}
				}, 30000);
				// Deletes the "iamge" folder under the cache directory, then measures the same
				// path again so the label shows what remains.
				File file = new File(getApplicationContext().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge/");
				FileSizeUtils.DeleteFile(file);
				double size=FileSizeUtils.getFileOrFilesSize(getApplicationContext().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge", 3);
				// The success toast appears only when the measured size is exactly 0. Any other
				// size is just shown in the label.
				if (size==0){
					Utils.initToast(getApplicationContext(), "缓存清理成功！");
				}
				tv_cache_value.setText("当前缓存："+size+"M");
			break;
		case R.id.tv_font_icon:
			initPopupWindow();
			break;
		case R.id.tv_xieyi:
			intent=new Intent(getApplicationContext(),XieYiActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_aboutus:
			intent=new Intent(getApplicationContext(),AboutUsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Created during construction on the main thread, so voc_runnable runs there and may touch
	 * views.
	 */
	final Handler set_handler = new Handler();
	/**
	 * Rewrites the cache-size label with the "iamge" folder's size and reschedules itself every
	 * 3,600,000 ms, which is one hour. The null check skips the label if it is not bound yet.
	 */
	Runnable voc_runnable = new Runnable() {
		public void run() {
			if (tv_cache_value!=null){
				tv_cache_value.setText("当前缓存："+FileSizeUtils.getFileOrFilesSize(getApplicationContext().getApplicationContext().getCacheDir().getAbsolutePath()+"/iamge", 3)+"M");
			}
			set_handler.postDelayed(this, 3600000);
		}
	};
	/**
	 * Builds a new popup on every tap of the font row, anchored through Utils.getPopupWindow with
	 * the bottom layout view.
	 */
	private void initPopupWindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.about_news_text_font_size, null);
		popupWindow = Utils.getPopupWindow(getApplicationContext(), contentView,findViewById(R.id.ll_bottom_bg));
		LinearLayout text_set_bg = (LinearLayout) contentView.findViewById(R.id.text_set_bg);
		TextView text_set_title = (TextView) contentView.findViewById(R.id.text_set_title);
		tv_font_size_finish = (TextView) contentView.findViewById(R.id.tv_font_size_finish);
		// Taps on finish go to this activity's onClick, which handles the tv_font_size_finish
		// case.
		tv_font_size_finish.setOnClickListener(this);
		// font_type is used directly as the child index, so it must be 0 to 3 with the four
		// buttons in that order. The button is checked before the group listener is attached, so
		// this first check neither restyles a button nor changes font_type.
		RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_font);
		((RadioButton) rg.getChildAt(font_type)).setChecked(true);
		final RadioButton rb_small = (RadioButton) contentView.findViewById(R.id.rb_small);
		final RadioButton rb_middle = (RadioButton) contentView.findViewById(R.id.rb_middle);
		final RadioButton rb_big = (RadioButton) contentView.findViewById(R.id.rb_big);
		final RadioButton rb_large = (RadioButton) contentView.findViewById(R.id.rb_large);

		// The popup is themed separately, since isNight only styles views of the main layout.
		if(AboutController.getNightModle(getApplicationContext())){
			text_set_bg.setBackgroundColor(getResources().getColor(R.color.news_text_set_bg));
			text_set_title.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
			tv_font_size_finish.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2_night));
		}else{
			text_set_bg.setBackgroundColor(getResources().getColor(R.color.white));
			text_set_title.setTextColor(getResources().getColor(R.color.flash_titletext_down));
			rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
			tv_font_size_finish.setTextColor(getResources().getColor(R.color.flash_titletext_down));
			tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2));
		}

		// Styles only the newly checked button and records its index in font_type. Night mode uses
		// alpha 79 of 255, day mode opaque.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each change inflates a new selector drawable and gives it intrinsic bounds, for
				// the same reason as the rows' arrows.
				Drawable d = getResources().getDrawable(R.drawable.about_font_size_bg_selector);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				switch (checkedId) {
				case R.id.rb_small:
					if(AboutController.getNightModle(getApplicationContext())){
						rb_small.setCompoundDrawables(null, null, d, null);
						rb_small.setAlpha(79/255f);
					}else{
						rb_small.setCompoundDrawables(null, null, d, null);
						rb_small.setAlpha(255);
					}
					font_type = 0;
					break;
				case R.id.rb_middle:
					if(AboutController.getNightModle(getApplicationContext())){
						rb_middle.setCompoundDrawables(null, null, d, null);
						rb_middle.setAlpha(79/255f);
					}else{
						rb_middle.setCompoundDrawables(null, null, d, null);
						rb_middle.setAlpha(255);
					}
					font_type = 1;
					break;
				case R.id.rb_big:
					if(AboutController.getNightModle(getApplicationContext())){
						rb_big.setCompoundDrawables(null, null, d, null);
						rb_big.setAlpha(79/255f);
					}else{
						rb_big.setCompoundDrawables(null, null, d, null);
						rb_big.setAlpha(255);
					}
					font_type = 2;
					break;
				case R.id.rb_large:
					if(AboutController.getNightModle(getApplicationContext())){
						rb_large.setCompoundDrawables(null, null, d, null);
						rb_large.setAlpha(79/255f);
					}else{
						rb_large.setCompoundDrawables(null, null, d, null);
						rb_large.setAlpha(255);
					}
					font_type = 3;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_ishave_icon:
			if(isChecked){
				NewsController.setNewsIcon(getApplicationContext(), true);
			}else{
				NewsController.setNewsIcon(getApplicationContext(), false);
			}
			break;
		default:
			break;
		}
	}
	private void UpData(){
		// Sends a local broadcast to BORDCAST_SERVICE_ACTION with type 6 and the UPDATA_NAME
		// action. It reaches only receivers registered with this process's LocalBroadcastManager.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type",6);
		intent.putExtra("action",ConstUtils.UPDATA_NAME);
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Receives the result of the version request started with code 0 in onClick. It runs on the
	 * main thread because it is created there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// A failed request also arrives as what == 0, with a null obj: it is parsed as
					// "null", which gives no version and the timeout toast.
					String result=String.valueOf(msg.obj);
					// Caching the parsed version here is what lets later taps in onClick skip the
					// network.
					app_version= JsonUtil.getVersion(result);
					if (app_version!=null){
						if (app_version.getVersion_code()>AboutController.getAppVersionCode(getApplicationContext()))
						{
							Intent intent_update=new Intent();
							intent_update.putExtra("app_version", app_version);
							intent_update.setClass(getApplicationContext(), UpdateVersionActivity.class);
							// Starting an activity from the application context instead of an
							// Activity requires FLAG_ACTIVITY_NEW_TASK.
							intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent_update);
						}else {
							Utils.initToast(getApplicationContext(), "您当前已经是最新版本了!");
						}
					}else {
						Utils.initToast(getApplicationContext(), "请求网络超时，请稍后再试");
					}
					break;
				default:
					break;
			}

		}
	};
}
