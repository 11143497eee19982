/*
 * Registers a new account from a phone number, an SMS code and a password, with one handler
 * serving both server calls. A click on either button trims the phone and password, then checks
 * that a phone was typed and a network is up. The code button asks for a code (reply what 1),
 * which is stored with the phone it was sent for. Submitting checks the typed code locally against
 * that pair and checks the password length, then calls submit. Its reply (what 2) either reports a
 * taken number or saves the login state and closes the page.
 */
package com.calsalix.trendfinance.view.about;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

/**
 * 注册：手机验证码 + 密码。登录页打开本页后已关闭，所以注册成功即按登录页的方式保存登录状态。
 * 验证码由 SendValidateCodeByMobile 返回，在本地比对。
 */
public class RegisterActivity extends BaseViewPageActionBarActivity {

	protected EditText et_phone, et_code, et_password;
	protected Button btn_submit;
	/**
	 * Both are read fresh from the inputs on every click of either button; onReply later saves
	 * this phone as code_phone and as the login phone.
	 */
	private String phone, pwd;
	// 服务器发来的验证码及其手机号
	private String code, code_phone;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register);
		AppManager.getInstance().addActivity(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		findViewById(R.id.btn_get_code).setOnClickListener(this);
		findViewById(R.id.ll_bottom_bg).setBackgroundColor(getResources().getColor(AboutController.getNightModle(this)
				? R.color.calendar_listitem_background_night : R.color.background));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("注册");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks on other views are left to the base class, which has already been called above.
		if (v.getId() != R.id.btn_get_code && v.getId() != R.id.btn_submit) {
			return;
		}
		phone = et_phone.getText().toString().trim();
		pwd = et_password.getText().toString().trim();
		if (phone.isEmpty()) {
			ToastUtil.showToast(getApplicationContext(), "请输入您的手机号！");
		} else if (!NetworkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
		} else if (v.getId() == R.id.btn_get_code) {
			UserController.GetPhoneCode(phone, handler, 1);
		} else if (code == null || !phone.equals(code_phone) || !code.equals(et_code.getText().toString().trim())) {
			ToastUtil.showToast(getApplicationContext(), "验证码错误！");
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtil.showToast(getApplicationContext(), "密码请输入6-16个字符,区分大小写！");
		} else {
			submit(phone, pwd);
		}
	}

	/** 提交注册：回复 what 2（失败 -2） */
	protected void submit(String phone, String pwd) {
		// Overridden by the password reset page, which sends a different request with its own
		// reply code.
		UserController.UserRegister(phone, pwd, Utils.getIPAddress(this), handler, 2);
	}

	/** 服务器回复：1 验证码，2 注册（用户信息，已注册为 null），-2 请求失败 */
	protected void onReply(Message msg) {
		String result = msg.obj == null ? "" : msg.obj.toString();
		switch (msg.what) {
		case 1:
			if (result.isEmpty()) {
				ToastUtil.showToast(getApplicationContext(), "网络或服务器异常！");
			} else {
				// Stored only on a non-empty reply, so a failed request keeps any code received
				// earlier.
				code = result;
				code_phone = phone;
				ToastUtil.showToast(getApplicationContext(), "验证码已发送");
			}
			break;
		case 2:
			if (result.isEmpty() || result.equals("null")) {
				ToastUtil.showToast(getApplicationContext(), "该手机号已注册！");
			} else {
				// The login state is written both to preferences and through UserController before
				// the page closes.
				SharedPreferencesUtils.putStringValue(this, "userInfo", "phone", phone);
				SharedPreferencesUtils.putStringValue(this, "userInfo", "thirdLogin", "false");
				SharedPreferencesUtils.putStringValue(this, "login", "login", "true");
				UserInfo userInfo = UserController.getUserInfo(result);
				UserController.setUserLogin(this, true);
				UserController.setBDUserInfo(this, userInfo);
				UserController.setDBUserPhone(this, userInfo.getPhone_number());
				ToastUtil.showToast(getApplicationContext(), "注册成功");
				AppManager.getInstance().killActivity(this);
			}
			break;
		case -2:
			ToastUtil.showToast(getApplicationContext(), "网络或服务器异常！");
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Routing through onReply lets a subclass change how replies are handled without
			// replacing the handler.
			onReply(msg);
		}
	};
}
