/*
 * Drives a user screen with a header that opens login or account management, rows for collections,
 * comment history, feedback, settings and a version check, and a night-mode checkbox. The root
 * view is kept in a field and built once, so initView, dayOrNightSetting and initUserInfo bind it
 * only on first creation; later calls just detach and return it. The handler does the deferred
 * work: onResume posts message 4 to apply login or nickname changes marked by flags in shared
 * preferences, and the version request reports back as message 1. Results from the login and
 * account screens return through onActivityResult by request code 0 or 1.
 */
package com.calsalix.trendfinance.view.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.MainActivity;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.Version;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.comment.MyCollectionActivity;
import com.calsalix.trendfinance.view.comment.MyCommentsRecordActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "NewApi", "HandlerLeak" })
@SuppressWarnings({ "unused", "deprecation" })
public class AboutFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// Reused for most screens launched from onClick; two logged-out branches declare a local of
	// the same name instead.
	private Intent intent;
	private View view;
	private LinearLayout ll_login, ll_bottom_bg, ll_push;
	private TextView tv_unlogin_tips, tv_feedback, tv_setting,
			tv_myCollection, tv_reviewRecord;
	private CircularImage user_icon;
	private CheckBox cb_isnight;
	private AsyncBitmapLoader asyn;
	// Cached result of the last version check. It stays null until message 1 parses a reply, and
	// while it is null a tap on the version row asks the server again instead of comparing
	// locally.
	private Version app_version;
	private TextView tv_check_version_icon, tv_check_version_value;

	// Created with the no-argument constructor, so it runs on the looper of the thread that
	// constructs the fragment; each case touches views directly on that thread.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by onResume. Each flag is read, reset to "false" at once, and only then acted
			// on, so one change is applied on one resume only. The nickname flag is checked even
			// when the login flag was not set.
			case 4:
				String s = SharedPreferencesUtils.getStringValue(
						MyApplication.getInstance(), "login", "login", "false");
				if (s.equals("true")) {
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "login", "login",
							"false");
					if (UserController.isUserLogin(getActivity())) {
						
						String nickname = UserController.getBDUserInfo(
								getActivity()).getUserNickName();
						String avatar = UserController.getBDUserInfo(
								getActivity()).getUserAvatar();
						// A random suffix from 0 to 9999 makes the URL differ on each refresh,
						// e.g. Math.random() of 0.4231 gives 4231 and the URL avatar?4231.
						int x = (int) (Math.random() * 10000);
						String imageUrl = avatar + "?" + x;
						if (nickname != null) {
							tv_unlogin_tips.setText(nickname);
						}
						
						if(avatar!=null&&avatar!=null){
							// 头像显示
							Bitmap bitmap = asyn.loaderBitmap(user_icon,
									imageUrl, new ImageCallBack() {
										
										@Override
										public void imageLoader(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
											}
										}
									}, 1);
							// A non-null return means the loader had the image at once, so it is
							// shown here with the mode's alpha: 179 of 255 in night mode, 255 by
							// day. Otherwise the callback above sets it later and leaves the alpha
							// as it was.
							if (bitmap != null) {
								user_icon.setImageBitmap(bitmap);
								if (AboutController.getNightModle(getActivity())) {
									user_icon.setImageAlpha(179);
								} else {
									user_icon.setImageAlpha(255);
								}

							}
						}
						
					}
				}
				String n = SharedPreferencesUtils.getStringValue(
						MyApplication.getInstance(), "changeNickName",
						"changeNickName", "false");
				if (n.equals("true")) {
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(), "changeNickName",
							"changeNickName", "false");
					if (UserController.isUserLogin(getActivity())) {
						String nickname = UserController.getBDUserInfo(
								getActivity()).getUserNickName();
						if (nickname != null) {
							tv_unlogin_tips.setText(nickname);
						}

					}
				}
				break;
			case -1: // 请求超时
				ToastUtil.showToast(MyApplication.getInstance(), "请求网络超时，请稍后再试");
				break;
			// Reply to the request that onClick starts with AboutController.getVersion(handler,
			// 1). msg.obj must be non-null because it is converted with toString.
			case 1:String result = msg.obj.toString();
			app_version = JsonUtil.getVersion(result);
			
			// getActivity() returns null once the fragment is detached, so a reply that arrives
			// late is parsed and cached but shows nothing.
			if(app_version!=null && getActivity() != null){
				// Only a strictly higher server code opens the update screen. Equal codes count as
				// current, e.g. server 12 against installed 12 shows the toast.
				if (app_version.getVersion_code() > AboutController.getAppVersionCode(getActivity())) {
					Intent intent_update = new Intent();
					intent_update.putExtra("app_version", app_version);
					intent_update.setClass(getActivity(), UpdateVersionActivity.class);
					intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent_update);
		
				} else {
					ToastUtil.showToast(MyApplication.getInstance(), "您当前已经是最新版本了!", "bottom");
				}
			}
			break;
			
			default:
				break;
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutFragment"); // 统计页面
		// Posting defers the check until after onResume returns; the work itself is in case 4 of
		// the handler.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutFragment"); // 统计页面结束
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view outlives each onCreateView call in this field, so widgets and listeners are
		// bound once and later calls reuse them.
		if (view == null) {

			// Inflating with a null root leaves the view unattached, so this parent check finds
			// nothing on first creation.
			view = inflater.inflate(R.layout.my_fragment2, null);
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}

			initView();

		} else {
			// A reused view may still hang on its old container. A View can have only one parent,
			// and adding it elsewhere while attached would throw, so it is detached first.
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);

			}
		}

		MobclickAgent.onEvent(getActivity(), "AboutFragment"); // 友盟事件统计

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		

	}

	/**
	 * 白天夜晚设置
	 */
	private void dayOrNightSetting() {
		// Reads the stored mode and recolors every widget that initView bound, so it must run
		// after initView and again after each toggle. cb_isnight.setChecked calls onCheckedChanged
		// whenever it changes the box's state; that handler saves the same mode and calls this
		// method again, where the state no longer changes, so the recursion stops after one extra
		// pass.
		if (AboutController.getNightModle(getActivity())) {
			ll_login.setBackgroundColor(Color.parseColor("#252C33"));
			cb_isnight.setChecked(true);
			ll_bottom_bg.setBackgroundColor(getResources().getColor(
					R.color.night_main_frag_bottom_bg));
			ll_login.setBackground(getResources().getDrawable(
					R.drawable.about_top_bg_night));
			tv_unlogin_tips.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			ll_push.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));
			ll_push.setDividerDrawable(getResources().getDrawable(
					R.drawable.about_text_set_line_night));
			cb_isnight.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_myCollection.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_reviewRecord.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_feedback.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_setting.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));

			Drawable drawable_feedback = getResources().getDrawable(
					R.drawable.about1_5);
			drawable_feedback.setBounds(0, 0,
					drawable_feedback.getMinimumWidth(),
					drawable_feedback.getMinimumHeight());
			
			Drawable drawable_setting = getResources().getDrawable(
					R.drawable.about3_night);
			drawable_setting.setBounds(0, 0,
					drawable_setting.getMinimumWidth(),
					drawable_setting.getMinimumHeight());
			// setBounds above is required because setCompoundDrawables, unlike the
			// WithIntrinsicBounds variant, draws only within bounds already set. The same drawable
			// instance is shared by the feedback, setting and version rows.
			tv_feedback.setCompoundDrawables(null, null, drawable_setting, null);
			tv_setting.setCompoundDrawables(null, null, drawable_setting, null);
			tv_check_version_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_check_version_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			
			tv_check_version_icon.setCompoundDrawables(null, null, drawable_setting, null);
			
		} else {

			// Day branch, also used when no mode has been stored. It mirrors the night branch with
			// day colors and the day arrow drawable.
			ll_login.setBackgroundColor(Color.parseColor("#B22727"));
			cb_isnight.setChecked(false);
			Drawable drawable = getResources().getDrawable(
					R.drawable.about3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			user_icon.setImageAlpha(179);
			tv_feedback.setCompoundDrawables(null, null, drawable, null);
			tv_setting.setCompoundDrawables(null, null, drawable, null);
			ll_bottom_bg.setBackgroundColor(getResources().getColor(
					R.color.background5));
			ll_login.setBackground(getResources().getDrawable(
					R.drawable.about_top_bg));
			ll_push.setBackgroundColor(getResources().getColor(R.color.white));
			ll_push.setDividerDrawable(getResources().getDrawable(
					R.drawable.about_text_set_line));
			cb_isnight.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_myCollection.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_reviewRecord.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_feedback.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_unlogin_tips.setTextColor(getResources().getColor(R.color.hqbeijing_text_bai));
			tv_setting.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			
			tv_check_version_icon.setCompoundDrawables(null, null, drawable, null);
			tv_check_version_value.setTextColor(getResources().getColor(R.color.text_background2));
			tv_check_version_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			

			user_icon.setImageAlpha(255);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Binds every widget field that dayOrNightSetting and initUserInfo use, which is why both
		// are called last. The bitmap loader is created here because initUserInfo and handler
		// message 4 both depend on it.
		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		ll_login.setOnClickListener(this);
		asyn = new AsyncBitmapLoader(getActivity());
		ll_bottom_bg = (LinearLayout) view.findViewById(R.id.ll_bottom_bg);
		ll_push = (LinearLayout) view.findViewById(R.id.ll_push);
		user_icon = (CircularImage) view.findViewById(R.id.user_icon_about);
		tv_unlogin_tips = (TextView) view.findViewById(R.id.tv_unlogin_tips);

		tv_reviewRecord = (TextView) view.findViewById(R.id.tv_reviewRecord);
		tv_reviewRecord.setOnClickListener(this);
		tv_myCollection = (TextView) view.findViewById(R.id.tv_myCollection);
		tv_myCollection.setOnClickListener(this);
		tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_feedback.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		cb_isnight = (CheckBox) view.findViewById(R.id.cb_isnight);
		cb_isnight.setOnCheckedChangeListener(this);
		tv_check_version_icon = (TextView) view.findViewById(R.id.tv_check_version_icon);
		tv_check_version_icon.setOnClickListener(this);
		tv_check_version_value = (TextView) view.findViewById(R.id.tv_check_version_value);
		// The label is filled only when the controller reports a non-empty version; otherwise the
		// layout's own text stays.
		if(!"".equals(AboutController.getAppVersion(MyApplication.getInstance()))){
			tv_check_version_value.setText("当前版本"+AboutController.getAppVersion(MyApplication.getInstance()));
		}

		dayOrNightSetting();
		initUserInfo();

	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		// Logged in: the nickname, if present, replaces the prompt and the avatar loads from a
		// randomized URL. Logged out: the sign-in prompt and the bundled default icon are shown.
		// In both cases the icon uses alpha 179 at night and 255 by day.
		if (UserController.isUserLogin(getActivity())) {
			String nickname = UserController.getBDUserInfo(getActivity())
					.getUserNickName();
			String avatar = UserController.getBDUserInfo(getActivity())
					.getUserAvatar();

			int x = (int) (Math.random() * 10000);
			String imageUrl = avatar + "?" + x;
			if (nickname != null) {
				tv_unlogin_tips.setText(nickname);
			}
			if (avatar != null) {
				// load the user's avatar from the user information
				Bitmap bitmap = asyn.loaderBitmap(user_icon, imageUrl,
						new ImageCallBack() {

							@Override
							public void imageLoader(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						}, 1);
				if (bitmap != null) {
					user_icon.setImageBitmap(bitmap);
					if (AboutController.getNightModle(getActivity())) {
						user_icon.setImageAlpha(179);
					} else {
						user_icon.setImageAlpha(255);
					}

				}
			}
		} else {
			tv_unlogin_tips.setText("登录/注册");
			user_icon
					.setImageBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.user_icon2));
			if (AboutController.getNightModle(getActivity())) {
				user_icon.setImageAlpha(179);
			} else {
				user_icon.setImageAlpha(255);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Rows that need an account send logged-out users to LoginActivity instead. Only the
		// header row uses startActivityForResult: request code 0 for account management and 1 for
		// login, both handled in onActivityResult.
		switch (v.getId()) {
		case R.id.ll_login: // 点击用户栏
			if (UserController.isUserLogin(getActivity())) { // 已经登陆
				intent = new Intent(getActivity(), AccountManagementActivity.class);
				startActivityForResult(intent, 0);
			} else { // 未登陆
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 1);
			}

			break;
		case R.id.tv_myCollection: // 我的收藏（资讯收藏）
			if (UserController.isUserLogin(getActivity())) { // 已经登陆
				intent = new Intent(getActivity(), MyCollectionActivity.class);
				startActivity(intent);
			} else { // 未登陆
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_reviewRecord: // 评论记录
			if (UserController.isUserLogin(getActivity())) {
				intent = new Intent(getActivity(), MyCommentsRecordActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_feedback: // 意见反馈
			intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_check_version_icon: //检查新版本
			// A null cache means no check has succeeded yet, so the server is asked and the answer
			// arrives as handler message 1. Once cached, later taps compare locally without using
			// the network.
			if(app_version == null){
				if(NetworkUtil.isNetworkConnected(getActivity())){
					AboutController.getVersion(handler, 1);
				}else{
					ToastUtil.showToast(getActivity(), "没有网络连接，请稍后再试！", "bottom");
				}
			}else{
				if(app_version.getVersion_code() > AboutController.getAppVersionCode(getActivity())){
					Intent intent_update = new Intent();
					intent_update.putExtra("app_version", app_version);
					intent_update.setClass(getActivity(), UpdateVersionActivity.class);
					startActivity(intent_update);
				}else{
					ToastUtil.showToast(getActivity(), "您当前已经是最新版本了!", "bottom");
				}
			}
			
			break;
		case R.id.tv_setting: // 系统设置
			intent = new Intent(getActivity(), SystemSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saves the mode first, because setBottomTab, setTopColor, setline and dayOrNightSetting
		// all read the stored value. The casts require the host activity to be MainActivity.
		switch (buttonView.getId()) {
		case R.id.cb_isnight: // 夜晚模式
			if (isChecked) {

				AboutController.setNightModle(getActivity(), true);

				((MainActivity) getActivity()).setBottomTab();
				((MainActivity) getActivity()).setTopColor();
				((MainActivity) getActivity()).setline();
			} else {

				AboutController.setNightModle(getActivity(), false);

				((MainActivity) getActivity()).setBottomTab();
				((MainActivity) getActivity()).setTopColor();
				((MainActivity) getActivity()).setline();
			}

			dayOrNightSetting();

			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes match onClick: 0 returns from account management, 1 from login. resultCode
		// and data are not read; each branch re-reads the login state instead.
		switch (requestCode) {
		case 0:

			if (!UserController.isUserLogin(getActivity())) { // 退出登陆
				tv_unlogin_tips.setText("登录/注册");
				user_icon.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.user_icon2));

				if (AboutController.getNightModle(getActivity())) {
					user_icon.setImageAlpha(179);
				} else {
					user_icon.setImageAlpha(255);
				}

			} else { // 修改头像

				// The "changeicon" flag marks a changed avatar. The saved base64 image is used
				// only when one exists (the "hello" default means none was saved) and when the
				// stored avatar URL still equals the user's current one, so an image saved for a
				// different URL is not shown.
				String sicon = SharedPreferencesUtils.getStringValue(
						MyApplication.getInstance(), "icon", "changeicon",
						"false");
				if (sicon.equals("true")) {
					String user_avatar1 = UserController
							.getBDUserInfo(getActivity()).getUserAvatar();
					String avatarString1 = SharedPreferencesUtils
							.getStringValue(MyApplication.getInstance(),
									"user_avatar", "user_avatar", "hello");

					String bitmapString = SharedPreferencesUtils
							.getStringValue(MyApplication.getInstance(),
									"userimage", "headbitmap", "hello");
					if (!bitmapString.equals("hello")) {

						if (user_avatar1 != null
								&& user_avatar1.equals(avatarString1)) {
							Bitmap bitmap = Utils.base64ToBitmap(bitmapString);
							bitmap = Utils.toRoundBitmap(bitmap);
							// Glide restarts a failed header request on onStart; cleared, its error
							// image cannot land over this one.
							Glide.clear(user_icon);
							user_icon.setImageBitmap(bitmap);

						}
					}
				}

			}

			break;
		case 1:
			
			// Returning from login without signing in leaves the header unchanged.
			if (UserController.isUserLogin(getActivity())) {
				String nickname = UserController
						.getBDUserInfo(getActivity()).getUserNickName();
				String avatar = UserController.getBDUserInfo(
						getActivity()).getUserAvatar();
				int x = (int) (Math.random() * 10000);
				String imageUrl = avatar + "?" + x;
				if (nickname != null) {
					tv_unlogin_tips.setText(nickname);
				}

		// Glide loads the randomized URL with the default icon as both placeholder and error
		// image. Unlike initUserInfo, this path sets no night-mode alpha.
		Glide.with(AboutFragment.this).load(imageUrl)	
		.placeholder(R.drawable.user_icon2) //在没有图片显示的时候则显示这个！！！
		.error(R.drawable.user_icon2) //设置错误图片
		.into(user_icon);
			}
			break;

		default:
			break;
		}
	}
}
