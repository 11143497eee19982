/*
 * Resets a forgotten password using the registration page's layout, phone check, SMS code request
 * and local code check. It changes only the labels, the request sent on submit, and how that
 * request's reply (what 3) is shown.
 */
package com.calsalix.trendfinance.view.about;

import android.os.Message;

import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.tool.AppManager;

/**
 * 找回密码：与注册页相同的手机验证码，再设新密码（FindPassword）；成功后回到登录页。
 */
public class ResetPasswordActivity2 extends RegisterActivity {

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("找回密码");
		et_password.setHint("新密码（6-16位）");
		btn_submit.setText("重置密码");
	}

	@Override
	protected void submit(String phone, String pwd) {
		UserController.FindPassword(phone, pwd, handler, 3);
	}

	/** 3：FindPassword 的回复，1 成功，-2 用户不存在，其余失败 */
	@Override
	protected void onReply(Message msg) {
		// Code replies (1) and request failures (-2) still go through the registration handling.
		if (msg.what != 3) {
			super.onReply(msg);
		} else if ("1".equals(msg.obj)) {
			ToastUtil.showToast(getApplicationContext(), "密码重置成功，请重新登录！");
			AppManager.getInstance().killActivity(this);
		} else if ("-2".equals(msg.obj)) {
			ToastUtil.showToast(getApplicationContext(), "该手机号未注册！");
		} else {
			ToastUtil.showToast(getApplicationContext(), "密码重置失败！");
		}
	}
}
