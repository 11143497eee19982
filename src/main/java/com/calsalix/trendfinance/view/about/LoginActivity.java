/*
 * Drives the login screen: it checks the typed phone and password, sends the login request, and
 * stores the user when the reply arrives. initView wires the fields, buttons and day or night
 * colours. The shared textChange watcher restyles the login button as the fields change. A click
 * on the button runs doLogin, which validates the input and calls UserController with this
 * activity's handler. The handler's reply methods save the user, close the screen through
 * AppManager, dismiss the progress dialog and reset flag_login.
 */
package com.calsalix.trendfinance.view.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.util.MyDialogUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.nativehttp.HttpUtils;
import com.calsalix.trendfinance.util.nativehttp.MyHttpPostThread;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.ClearEditText;
import com.calsalix.trendfinance.view.customerView.myDialog.LoginLoadingDialog;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends BaseViewPageActionBarActivity {

	private ClearEditText et_phone_number;// 手机号

	private ClearEditText et_phone_number_password;// 密码

	private Button login_btn;
	
	private TextView tv_text_login;
	
	private RelativeLayout relativelayout_login_bg;
	
	private RelativeLayout login_relativeLayout;

	private UserInfo userInfo;

	private LoginLoadingDialog dialog;

	private String token;
	
	private View view_line;

	private long user_id;

	private String mDeviceID;

	// 忘记密码
	private TextView forgot_password;

	// 第三方登录
	private ImageView im_login_winxin, im_login_qq;
	// 第三方登录--获取头像、昵称、openid
	private String headimgurl, nickname, openid;
	// 判断qqlogin登录状态
	private int platform_type = 0;
	/**
	 * Kept as a field, not a local, so the handler can store this phone after the server replies,
	 * when the input may have changed.
	 */
	private String phone;
	private String pwd;
	/**
	 * Blocks a second third-party login while one is pending: the QQ click sets it false and both
	 * handler reply methods set it back to true.
	 */
	private boolean flag_login = true;

	@Override
	public void setContentView() {
		// Registering with AppManager lets the reply handler and the register link close this
		// screen later through killActivity.
		MobclickAgent.onEvent(this, "LoginActivity");
		setContentView(R.layout.activity_login);
		AppManager.getInstance().addActivity(this);
		initView();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("登录");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	private void addQZoneQQPlatform() {
	}

	private void addWeiXinPlatform() {
	}

	private void initView() {
		view_line=findViewById(R.id.view_line);
		login_relativeLayout=(RelativeLayout)findViewById(R.id.login_relativeLayout);
		relativelayout_login_bg = (RelativeLayout)findViewById(R.id.relativelayout_login_bg);
		et_phone_number = (ClearEditText) findViewById(R.id.phone_number);
		et_phone_number_password = (ClearEditText) findViewById(R.id.phone_number_password);
		// Clears the "login" flag each time the screen opens; doLogin and the QQ click set it back
		// to "true" when a request actually starts.
		SharedPreferencesUtils.putStringValue(getApplicationContext(), "login", "login", "false");
		String phone_this =  SharedPreferencesUtils.getStringValue(this, "userInfo", "phone", "");
		SharedPreferencesUtils.getStringValue(this, "userInfo", "pwd", "");
		// Prefills the last saved phone and moves the cursor to its end, so the user only has to
		// type the password.
		if (phone_this != null && !phone_this.equals("")) {
			et_phone_number.setText(phone_this);
			et_phone_number.setSelection(phone_this.length());
		}

		// 登录
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);

		// 忘记密码
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		forgot_password.setOnClickListener(this);

		im_login_winxin = (ImageView) findViewById(R.id.im_login_winxin);
		im_login_qq = (ImageView) findViewById(R.id.im_login_qq);
		tv_text_login = (TextView) findViewById(R.id.tv_text_login);
		im_login_winxin.setOnClickListener(this);
		im_login_qq.setOnClickListener(this);

       // 还没有账号
		SpannableStringBuilder sb = new SpannableStringBuilder("没有账号？快速注册");
		ForegroundColorSpan f1 = new ForegroundColorSpan(Color.parseColor("#656565"));
		ForegroundColorSpan f2 = new ForegroundColorSpan(Color.parseColor("#3DB1EA"));
		sb.setSpan(f1, 0, 5, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(f2, 5, 9, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
		tv_text_login.setText(sb);
		tv_text_login.setOnClickListener(this);

		// One watcher serves both fields, so typing in either one checks both lengths again.
		textChange tc1 = new textChange();
		et_phone_number.addTextChangedListener(tc1);
		et_phone_number_password.addTextChangedListener(tc1);
		
       if(AboutController.getNightModle(LoginActivity.this)){
			
			relativelayout_login_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			 et_phone_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			 login_relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			 // Both themes start with the disabled button look, because both fields are empty or
			 // at least the password is empty here.
			 login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
			// 字体颜色
			 login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
			 view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));

			 et_phone_number.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			 et_phone_number.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			 et_phone_number_password.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			 et_phone_number_password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			 forgot_password.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
		 }else{
			 
			 relativelayout_login_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			 et_phone_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			 login_relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			 login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_bg_btn_disable));
			 login_btn.setTextColor(getResources().getColor(R.color.text_background2));
			 view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));

			 et_phone_number.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			 et_phone_number.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			 et_phone_number_password.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			 et_phone_number_password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			 forgot_password.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
		 }
	}

	/**
	 * Switches the login button between its enabled and disabled look, in day or night colours. It
	 * only changes the look: clicks still reach doLogin, which runs its own checks.
	 */
	class textChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			boolean Sign2 = false;
			boolean Sign1 = (et_phone_number.getText().length() > 0);
			Sign2 = et_phone_number_password.getText().length() > 0;
			// Non-short-circuit & is harmless here because both flags are already computed.
			if (Sign1 & Sign2) {
				if(AboutController.getNightModle(LoginActivity.this)){
					login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.btn_press_selector_night));
					login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
				}else{
					login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.btn_press_selector_day));
					login_btn.setTextColor(getResources().getColor(R.color.white));
				}
				
				
			} else {
				if(AboutController.getNightModle(LoginActivity.this)){
					login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
					login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
				}else{
					login_btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_bg_btn_disable));
					login_btn.setTextColor(getResources().getColor(R.color.text_background2));
				}
				
			}
		}

	}

	/**
	 * Validates the trimmed input in a fixed order: network, empty phone, empty password, phone
	 * length 3 to 20, password length 6 to 16. It shows a toast at the first failure and sends
	 * nothing. For example, a 5-character password fails the password length check with the 6-16
	 * message. Passing the handler and code 1 routes the reply to case 1 in the handler,
	 * loginHandlerMethod1.
	 */
	private void doLogin() {
		phone = et_phone_number.getText().toString().trim();// 手机号
		pwd = et_phone_number_password.getText().toString().trim();// 密码


		// 获取本机IP，Wifi未连接时使用其他网络接口的地址
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int Address = wifiInfo.getIpAddress();
		// WifiInfo reports 0 when no Wi-Fi address is known, so the address then comes from the
		// other network interfaces.
		String ip = Address != 0 ? intToIp(Address) : Utils.getIPAddress(this);
		if ("".equals(ip)) {
			ip = intToIp(0);
		}
		if (NetworkUtil.isNetworkConnected(LoginActivity.this)) {


			
			if (phone != null && !phone.isEmpty()) {

				if (pwd != null && !pwd.isEmpty()) {
					if ((phone.length() > 2) && (phone.length() < 21)) {
						if ((pwd.length() > 5) && (pwd.length() < 17)) {
							SharedPreferencesUtils.putStringValue(getApplicationContext(), "login", "login", "true");
							// 提交登录请求
							UserController.UserLogin(phone, pwd, ip, handler, 1);
							// 显示等待框
							MyDialogUtil.showProgressDialog(this, "登录中...", 0);
						} else {
							ToastUtil.showToast(getApplicationContext(), "密码请输入6-16个字符,区分大小写！");
						}
					} else {
						ToastUtil.showToast(getApplicationContext(),
								"用户名请输入3~20个字符（小写英文字符、数字、下划线均可）！");
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "请输入您的密码！");
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), "请输入您的账号！");
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
		}

	}

	/**
	 * The regex is a character class, so it removes every single character in the CJK ideograph
	 * range U+4E00 to U+9FA5 and also the literal '(' and ')'. Then it trims the result, so
	 * "ab(中)c " becomes "abc".
	 */
	protected String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[(\\u4e00-\\u9fa5)]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.forgot_password:
			Intent intent_pwd = new Intent();
			intent_pwd.setClass(this, ResetPasswordActivity2.class);
			startActivity(intent_pwd);
			break;
		case R.id.login_btn:// 登录
			doLogin();
			break;
		case R.id.tv_text_login:
			Intent intent_register = new Intent();
			intent_register.setClass(this, RegisterActivity.class);
			startActivity(intent_register);
			// The screen closes after starting registration, so going back from registration does
			// not return here.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.im_login_winxin:
			addWeiXinPlatform();
			// A rapid repeat tap, or a login still pending, only dismisses the progress dialog.
			if (Utils.isDoubleClick() || !flag_login) {
				MyDialogUtil.dismissProgressDialog();
				break;
			}
			break;
		case R.id.im_login_qq:// 调用QQ登录窗口
			addQZoneQQPlatform();
			if (Utils.isDoubleClick() || !flag_login) {
				MyDialogUtil.dismissProgressDialog();
				break;
			}
			// Set before the platform call so a second tap is ignored until a handler reply resets
			// the flag.
			flag_login = false;
			SharedPreferencesUtils.putStringValue(getApplicationContext(), "login", "login", "true");
			platform_type = 5;
			Login_Platform(SHARE_MEDIA.QQ, platform_type);
			break;
		default:
			break;
		}

	}

	private void Login_Platform(SHARE_MEDIA Platform, int login_type) {
	}

	/**
	 * @功能描述 : 校验手机号、邮件、或者内部第三方id，判断是否注册，结果通过handler返回
	 */
	private void check_loginname(String openid, int logintype, String method, Handler handler) {
		// Sends {"loginname", "logintype"} as the "content" parameter next to "method" on a
		// background post thread, and the reply comes to the given handler as code 0. If building
		// the JSON throws, the exception is only printed and a partial object is still sent.
		String loginname;// 待校验的值
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			loginname = openid;
			object.put("loginname", loginname);
			object.put("logintype", logintype);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("method", method));
		params.add(new BasicNameValuePair("content", object.toString()));

		MyHttpPostThread thread2 = new MyHttpPostThread(params, handler, 0);
		thread2.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 is an account login reply, 2 a third-party login reply, and -1 a network or
			// server failure that shows a toast and dismisses the dialog.
			switch (msg.what) {
			case 1:
			     loginHandlerMethod1( msg);
				break;
			case 2:// 第三方登录
				loginHandlerMethod2(msg);
				break;
			case -1:
				Toast.makeText(getApplicationContext(), "网络或服务器异常！", Toast.LENGTH_SHORT).show();
				MyDialogUtil.dismissProgressDialog();
				break;
			default:
				break;
			}
		}

	      // An empty reply or the text "null" means the account was rejected. Otherwise the phone
	      // is saved, the stored password is cleared, the user is marked as not a third-party
	      // login, and the parsed user is saved. The screen then closes with a slide animation.
	      // The dialog and flag_login are reset on both paths, so a failed attempt can be retried.
	      private void loginHandlerMethod1(Message msg) {
			String result = msg.obj.toString();
			if (result == null || result.isEmpty() || result.equals("null")) {
				Toast.makeText(LoginActivity.this, "请输入正确的账号信息！", Toast.LENGTH_SHORT).show();
			} else {
				// 保存登录的账号密码
				SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "phone", phone);
				SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "pwd", "");
				SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "thirdLogin", "false");

				userInfo = UserController.getUserInfo(result);
				UserController.setUserLogin(LoginActivity.this, true);
				UserController.setBDUserInfo(LoginActivity.this, userInfo);
				UserController.setDBUserPhone(LoginActivity.this, userInfo.getPhone_number());
				AppManager.getInstance().killActivity(LoginActivity.this);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			// 结束等待框
			MyDialogUtil.dismissProgressDialog();
			flag_login = true;
		}
		// Same steps as loginHandlerMethod1, but the user is marked as a third-party login. The
		// avatar and nickname fields from the third-party flow are copied into the parsed user
		// before it is saved.
		private void loginHandlerMethod2(Message msg) {
			    String result = msg.obj.toString();
				if (result == null || result.isEmpty() || result.equals("null")) {
					Toast.makeText(LoginActivity.this, "请输入正确的账号信息！", Toast.LENGTH_SHORT).show();

				} else {
					MyDialogUtil.showProgressDialog(LoginActivity.this, "登录中...", 0);
					// 保存登录的账号密码
					SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "phone", phone);
					SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "pwd", "");
					SharedPreferencesUtils.putStringValue(LoginActivity.this, "userInfo", "thirdLogin", "true");

					userInfo = UserController.getUserInfo(result);
					userInfo.setUserAvatar(headimgurl);
					userInfo.setUserNickName(nickname);
					UserController.setUserLogin(LoginActivity.this, true);
					UserController.setBDUserInfo(LoginActivity.this, userInfo);
					UserController.setDBUserPhone(LoginActivity.this, userInfo.getPhone_number());
					AppManager.getInstance().killActivity(LoginActivity.this);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
				// 结束等待框
				 MyDialogUtil.dismissProgressDialog();
				flag_login = true;
		}

	};

	/**
	 * The push token is the fixed prefix, then the user id, "_" and the ANDROID_ID. It is sent
	 * only when Utils reports a logged-in type and the network is up. The reply uses code 1, so it
	 * reaches loginHandlerMethod1.
	 */
	protected void initPush() {
		mDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		user_id = Utils.getShare_User_id(getApplicationContext());
		token = "souhei/" + user_id + "_" + mDeviceID;
		if (Utils.getLoginType(getApplicationContext())) {

			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				// 发送userID与设备Id
				HttpUtils http = new HttpUtils();
				http.initPush(user_id, 0L, token, handler, 1);
			}
		}
	}
	

}
