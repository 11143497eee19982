/*
 * Builds request parameter lists for the user account endpoints on port 1008 of
 * UrlUtils.APP_SERVER and passes each list, with the caller's Handler and message code, to one of
 * several HTTP helpers. Results come back as Handler messages, not as return values. The ...ByOk
 * methods post from OkHttpClientManager callbacks themselves, using what equal to the code on
 * success and its negation on failure. Login state, the stored phone number and the cached profile
 * live in three separate SharedPreferences files, and setUserLogin(false) also overwrites the
 * cached profile. The other helpers parse a profile from JSON and read the app version name.
 */
package com.calsalix.trendfinance.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.entity.about.Phone;
import com.calsalix.trendfinance.entity.about.UserInfo;
import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;
import com.calsalix.trendfinance.util.nativehttp.HttpGetThread;
import com.calsalix.trendfinance.util.nativehttp.HttpPostAvatarThread;
import com.calsalix.trendfinance.util.okhttp.OkHttp;
import com.calsalix.trendfinance.util.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserController {

	/**
	 * Sends one app usage record; the int type becomes text by concatenation, so 2 is sent as "2",
	 * and the address goes under the key "Ip" as in the other address-carrying calls here.
	 */
	public static void UserCount(String appName,String appNumber,String userId,String regName,String equipmentNumber,String IP,int type,Handler handler,int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appName",appName));
		params.add(new BasicNameValuePair("appNumber",appNumber));
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("regName",regName));
		params.add(new BasicNameValuePair("equipmentNumber",equipmentNumber));
		params.add(new BasicNameValuePair("Ip",IP));
		params.add(new BasicNameValuePair("type",type+""));
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/AddAppUserLog");
	}
	/**
	 * Login sends the phone under "mobile" and the password under "pwd", while registration sends
	 * the same values under "userName" and "password"; each key must match its endpoint exactly.
	 */
	public static void UserLogin(String phone,String password,String ip,Handler handler,int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", phone));
		params.add(new BasicNameValuePair("pwd", password));
		params.add(new BasicNameValuePair("Ip", ip));
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/Login");
	}
	// 第三方登陆
	public static void ThirdUserLogin(String openId,int regType,Handler handler,int type){

		// Same endpoint as ThirdUserLoginByOk, but sent through HttpGetThread; the request runs
		// only once start() is called on the thread below.
		List<NameValuePair>params=new ArrayList<NameValuePair>();



		params.add(new BasicNameValuePair("openId",openId));

		params.add(new BasicNameValuePair("regType",regType+""));

		HttpGetThread thread = new HttpGetThread(params, handler, type, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/ThirdUserLogin");

		thread.start();

	}
	/**
	 * A single Message is created up front and filled by whichever callback fires, so with type 5
	 * the Handler sees what 5 with the response string in obj, or what -5 with no obj on failure.
	 */
	public static void ThirdUserLoginByOk(String openId,int regType,final Handler handler,final int type){
		final Message msg=new Message();
		List<NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("openId",openId));
		params.add(new BasicNameValuePair("regType",regType+""));
		OkHttpClientManager.getAsyn("http://"+UrlUtils.APP_SERVER+":1008/AppUser/ThirdUserLogin", new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// Negating the code lets one Handler tell failure from success without a second
				// code; this needs a nonzero type, since -0 equals 0.
				msg.what=-type;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(String response) {
				msg.what=type;
				msg.obj=response;
				handler.sendMessage(msg);
			}

		},params);
	}
	public static void UserRegister(String phone,String password,String ip,Handler handler,int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", phone));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("Ip", ip));
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/UserRegister");
	}

	/**
	 * Same parameters and endpoint as UserRegister, but the result comes from the callbacks below,
	 * using the same positive/negative what scheme as ThirdUserLoginByOk.
	 */
	public static void UserRegisterByOk(String phone,String password,String ip, final Handler handler,final int type){

		final Message msg=new Message();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("userName", phone));

		params.add(new BasicNameValuePair("password", password));

		params.add(new BasicNameValuePair("Ip", ip));

		OkHttpClientManager.getAsyn("http://"+UrlUtils.APP_SERVER+":1008/AppUser/UserRegister", new OkHttpClientManager.StringCallback() {

			@Override

			public void onFailure(Request request, IOException e) {

				msg.what=-type;

				handler.sendMessage(msg);

			}

			@Override

			public void onResponse(String response) {

				msg.what=type;

				msg.obj=response;

				handler.sendMessage(msg);

			}

		},params);

	}
	//判断用户是否已经登陆
	public static boolean isUserLogin(Context context){
		// Mode 0 is Context.MODE_PRIVATE; a flag never written reads as false, so a fresh install
		// counts as logged out.
		SharedPreferences sharedpf = context.getSharedPreferences("User_Login", 0);
		boolean isLogin =sharedpf.getBoolean("ISLOGIN", false);
		return isLogin;
	}
	//set用户是否已经登陆
	public static void setUserLogin(Context context,boolean Islogin){
		SharedPreferences sharedpf = context.getSharedPreferences("User_Login", 0);
		// commit() writes synchronously, so the flag is stored before the profile is cleared
		// below.
		sharedpf.edit().putBoolean("ISLOGIN", Islogin).commit();
		//如果用户退出,清空本地信息
		if(!Islogin){
			// Logging out replaces the profile in "User_info" with the fields of a freshly
			// constructed UserInfo, so getBDUserInfo then returns those defaults instead of the
			// previous user's data.
			UserInfo info=new UserInfo();
			setBDUserInfo(context, info);
		}
	}
	//获得个人登陆信息
	public static UserInfo getUserInfo(String result){
		UserInfo userInfo =null;
		// Returns null only for a null result; otherwise fastjson maps the JSON fields onto a new
		// UserInfo, replacing the object created on the next line.
		if (result!=null) {
			userInfo =new UserInfo();
			userInfo=JSON.parseObject(result.toString(),UserInfo.class);
		}
		return userInfo;
	}
	//保存手机号数据
	public static void setDBUserPhone(Context context,String Intent_phone){
		// The number passes through a Phone object's setter and getter and is stored under
		// "mphone" in the separate "User_info_phone" file.
		Phone phone=new Phone();
		phone.setMphone(Intent_phone);
		SharedPreferences sharedpf = context.getSharedPreferences("User_info_phone", 0);
		SharedPreferences.Editor Editor = sharedpf.edit();
		Editor.putString("mphone", phone.getMphone());
		Editor.commit();
	}
	public static Phone getDBUserPhone(Context context){
		Phone phone=new Phone();
		SharedPreferences sharedpf = context.getSharedPreferences("User_info_phone", 0);
		// An unset number comes back as an empty string, so callers always get a Phone object.
		String sharedpf_phone = sharedpf.getString("mphone", "");
		phone.setMphone(sharedpf_phone);
		return phone;
	}
	//设置本地登陆信息
	public static void setBDUserInfo(Context context,UserInfo UserInfo){
		// Stores four fields under keys that getBDUserInfo reads back; changing a key in only one
		// of the two methods would make reads fall back to 0 or an empty string.
		SharedPreferences sharedpf = context.getSharedPreferences("User_info", 0);
		SharedPreferences.Editor Editor = sharedpf.edit();
		Editor.putInt("User_Id", UserInfo.getUser_Id());
		Editor.putString("UserNickName", UserInfo.getUserNickName());
		Editor.putString("UserAvatar", UserInfo.getUserAvatar());
		Editor.putString("phone_number", UserInfo.getPhone_number());
		Editor.commit();
	}
	public static UserInfo getBDUserInfo(Context context){
		// Missing fields default to 0 for the id and empty strings for the rest, so a profile that
		// was never saved still yields a non-null UserInfo.
		UserInfo UserInfo=new UserInfo();
		SharedPreferences sharedpf = context.getSharedPreferences("User_info", 0);
		UserInfo.setUser_Id(sharedpf.getInt("User_Id", 0));
		UserInfo.setUserNickName(sharedpf.getString("UserNickName", ""));
		UserInfo.setUserAvatar(sharedpf.getString("UserAvatar", ""));
		UserInfo.setPhone_number(sharedpf.getString("phone_number", ""));
		return UserInfo;
	}

	
	/**
	 * The id is sent as text under "uid", so 42 becomes "42"; the outcome goes to handler under
	 * handlerType.
	 */
	public static void UserNicknameChanage(int Userid,String nickname,Handler handler,int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Userid+""));
		params.add(new BasicNameValuePair("nickname", nickname));
		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/UpdateNickname");
		thread.start();
	}

	
	/**
	 * Only the mobile number is sent to request a validation code; the response goes to handler
	 * under handlerType.
	 */
	public static void GetPhoneCode(String phone,Handler handler,int handlerType){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", phone));
		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/SendValidateCodeByMobile");
		thread.start();
	}
	//绑定手机号码
	public static void BinDingPhone(int userid,String phone,String type,String ip,Handler handler,int handlerType){
		
		// type is passed on as a string unchanged, unlike the int values elsewhere that are turned
		// into text with +"".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userid+""));
		params.add(new BasicNameValuePair("Mobile", phone));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("Ip", ip));
		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/BindMobile");
		thread.start();
	}
	
	//传递图片给服务器
	public static void SetUserAvatar(int userId,String base64,Handler handler,int handlerType){
		// Uploads the avatar as a base64 string in the parameter list through
		// HttpPostAvatarThread; the id key here is "userID", while GetUserAvatar uses "userId".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("base64", base64));
		params.add(new BasicNameValuePair("userID", userId+""));
		HttpPostAvatarThread thread = new HttpPostAvatarThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/UpLoadUserAvatarBase64");
		thread.start();
	}
	//下载图片
	public static void GetUserAvatar(int userId,Handler handler,int handlerType){
		// Fetches the avatar for a user id through the same thread class as the upload.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId+""));
		HttpPostAvatarThread thread = new HttpPostAvatarThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/GetUserAvatar");
		thread.start();
	}

	
	//密码找回
	public static void FindPassword(String Mobile,String newpwd,Handler handler,int handlerType){
		// Sets a new password by mobile number alone; no old password is sent, unlike
		// UpdatePassword.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Mobile", Mobile));
		params.add(new BasicNameValuePair("newpwd", newpwd));
		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/FindPassword");
		thread.start();
	}
	//修改密码 
	public static void UpdatePassword(int Userid,String newpwd,String oldpwd,Handler handler,int handlerType){
		// Key casing is mixed ("newPwd" but "oldpwd"); keep both exactly as written, because they
		// must match the server.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Userid+""));
		params.add(new BasicNameValuePair("newPwd", newpwd));
		params.add(new BasicNameValuePair("oldpwd", oldpwd));

		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/UpdatePassword");
		thread.start();
	}
	
	//更改绑定的手机号码
	public static void UpdateMobile(int Userid,String Mobile,Handler handler,int handlerType){
		// Sends the replacement number under lowercase "mobile", while BinDingPhone uses "Mobile".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Userid+""));
		params.add(new BasicNameValuePair("mobile", Mobile));
		HttpGetThread thread = new HttpGetThread(params, handler,handlerType, "http://"+UrlUtils.APP_SERVER+":1008/AppUser/UpdateMobile");
		thread.start();
	}
	//获取版本名称
	public static String getAppVersionName(Context context) {  
		// Flags 0 asks for no extra package details. If the lookup throws NameNotFoundException,
		// the trace is printed and null is returned, so callers must handle null.
		String app_version_name = null;
		PackageManager manager = context.getPackageManager();  
		try {  
			PackageInfo packageinfo = manager.getPackageInfo(context.getPackageName(), 0);  
			app_version_name =packageinfo.versionName ;  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		}
		return app_version_name;
	}
}
