/*
 * Account screen for the logged-in user. Setup loads the stored UserInfo, fills in the nickname
 * and phone, hides the password change for third-party logins and asks the server for the avatar.
 * Clicks start the nickname update, the gallery pick, the password and email screens, or logout.
 * Server replies come back to one handler keyed by what: 1 for the nickname, 2 for the avatar
 * upload, 3 for the avatar fetch. A successful change is saved into UserInfo and into preference
 * flags.
 */
package com.calsalix.trendfinance.view.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 账号管理（AboutFragment 的用户栏以 requestCode 0 打开）：头像、昵称、修改密码、邮箱绑定、退出登录。
 * 改动写入 AboutFragment 读取的键：changeNickName，以及头像的 icon/changeicon、user_avatar、userimage/headbitmap。
 */
public class AccountManagementActivity extends BaseViewPageActionBarActivity {

	private ImageView iv_avatar;
	private EditText et_nickname;
	private UserInfo userInfo;
	/**
	 * The nickname sent in the last update request; it is saved only when the server answers "1".
	 */
	private String nickname;
	// 正在上传的头像（Base64）
	private String base64;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_management);
		AppManager.getInstance().addActivity(this);
		userInfo = UserController.getBDUserInfo(this);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_nickname.setText(userInfo.getUserNickName());
		((TextView) findViewById(R.id.tv_phone)).setText("手机号：" + UserController.getDBUserPhone(this).getMphone());
		// 第三方登录的账号没有密码可改
		if ("true".equals(SharedPreferencesUtils.getStringValue(this, "userInfo", "thirdLogin", "false"))) {
			findViewById(R.id.tv_change_password).setVisibility(View.GONE);
		}
		// The activity's onClick handles all five controls.
		for (int id : new int[] { R.id.iv_avatar, R.id.btn_nickname, R.id.tv_change_password, R.id.tv_bind_email, R.id.btn_logout }) {
			findViewById(id).setOnClickListener(this);
		}
		// Night mode swaps the bottom area's background color.
		findViewById(R.id.ll_bottom_bg).setBackgroundColor(getResources().getColor(AboutController.getNightModle(this)
				? R.color.calendar_listitem_background_night : R.color.background));
		// Fetches the avatar with what 3; the handler shows it only if the reply decodes to a
		// bitmap.
		UserController.GetUserAvatar(userInfo.getUser_Id(), handler, 3);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("账号管理");
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; ids not listed here fall through to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_avatar: // 从相册选头像
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.btn_nickname:
			// Trimmed, so a name made only of spaces counts as empty and is rejected before any
			// request.
			nickname = et_nickname.getText().toString().trim();
			if (nickname.isEmpty()) {
				ToastUtil.showToast(getApplicationContext(), "昵称不能为空！");
			} else if (NetworkUtil.isNetworkConnected(this)) {
				// Sent only when a network connection exists; the reply arrives as what 1.
				UserController.UserNicknameChanage(userInfo.getUser_Id(), nickname, handler, 1);
			} else {
				ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
			}
			break;
		case R.id.tv_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.tv_bind_email:
			startActivity(new Intent(this, EmailBindingActivity.class));
			break;
		case R.id.btn_logout: // 退出登录，AboutFragment 在 onActivityResult(0) 里换回未登录的样子
			UserController.setUserLogin(this, false);
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick from request 1 with data goes on; cancelled or other results are
		// ignored.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// When the image cannot be decoded, decodeStream returns null and nothing is uploaded.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Scales to 120 by 120 pixels without keeping the aspect ratio, then encodes as
				// JPEG quality 90 and Base64 without line breaks. base64 is kept so the handler
				// can store and show this same image once the upload succeeds.
				Bitmap.createScaledBitmap(bitmap, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
				base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
				UserController.SetUserAvatar(userInfo.getUser_Id(), base64, handler, 2);
			}
		} catch (FileNotFoundException e) {
			// Read errors are only logged; the user sees no message.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 1 改昵称（"1" 成功），2 上传头像（返回头像地址），3 取头像（Base64）；失败为 "null" 或非 200 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// ok needs status 200 and a body other than null or the text "null". Cases 2 and 3 use
			// it; case 1 tests for "1" instead.
			boolean ok = msg.arg1 == 200 && msg.obj != null && !"null".equals(msg.obj);
			switch (msg.what) {
			case 1:
				// Only the exact body "1" counts as success, so a failed request, whose body is
				// empty, shows the failure toast.
				if ("1".equals(msg.obj)) {
					userInfo.setUserNickName(nickname);
					UserController.setBDUserInfo(AccountManagementActivity.this, userInfo);
					SharedPreferencesUtils.putStringValue(AccountManagementActivity.this, "changeNickName", "changeNickName", "true");
					ToastUtil.showToast(getApplicationContext(), "昵称修改成功！");
				} else {
					ToastUtil.showToast(getApplicationContext(), "昵称修改失败！");
				}
				break;
			case 2:
				if (ok) {
					String url = msg.obj.toString();
					// Stores the returned avatar address in userInfo and in the user_avatar file,
					// and the uploaded Base64 under userimage/headbitmap. It sets the changeicon
					// flag and shows the local image without downloading it again.
					userInfo.setUserAvatar(url);
					UserController.setBDUserInfo(AccountManagementActivity.this, userInfo);
					SharedPreferencesUtils.putStringValue(AccountManagementActivity.this, "icon", "changeicon", "true");
					SharedPreferencesUtils.putStringValue(AccountManagementActivity.this, "user_avatar", "user_avatar", url);
					SharedPreferencesUtils.putStringValue(AccountManagementActivity.this, "userimage", "headbitmap", base64);
					iv_avatar.setImageBitmap(Utils.toRoundBitmap(Utils.base64ToBitmap(base64)));
					ToastUtil.showToast(getApplicationContext(), "头像修改成功！");
				} else {
					ToastUtil.showToast(getApplicationContext(), "头像上传失败！");
				}
				break;
			case 3:
				// Only a non-null decoded bitmap replaces the current image.
				Bitmap bitmap = ok ? Utils.base64ToBitmap(msg.obj.toString()) : null;
				if (bitmap != null) {
					iv_avatar.setImageBitmap(Utils.toRoundBitmap(bitmap));
				}
				break;
			default:
				break;
			}
		}
	};
}
