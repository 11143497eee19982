/*
 * Lets the signed-in user change their password using three fields: old, new and confirm-new. A
 * shared text watcher restyles the submit button as the fields fill or empty, and re-reads night
 * mode on every change. A click on the button runs dochanage, which checks the input locally and
 * the network, then calls UserController.UpdatePassword with the handler and what code 0. The
 * handler turns the returned result code into a toast and closes the page through AppManager only
 * on success.
 */
package com.calsalix.trendfinance.view.about;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

/** 
 * 
 * @ClassName: ChangePasswordActivity
 * @Description: 修改密码
 * 
 */
public class ChangePasswordActivity extends BaseViewPageActionBarActivity {
    /**
     * First entry of the new password; dochanage compares it with ed_password_new2 before anything
     * is sent.
     */
    private EditText ed_password_new;
    
    private EditText ed_password_new2;
    
    private EditText ed_password_old;
    
    /**
     * Clicks reach dochanage through onClick; textChange swaps its drawable and text colour
     * between the idle and ready looks.
     */
    private Button chanage_password_btn;
    
    /** 页面背景，随夜间模式切换颜色 */
    private LinearLayout ll_bottom_bg;
    
    @Override
    public void setContentView() {
        // The layout must be in place before initView, because every findViewById there looks up
        // views inside it.
        setContentView(R.layout.activity_chanage_password2);
        // Registering with AppManager lets the handler close this page through the same manager
        // after a successful change.
        AppManager.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("修改密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // span.
        MobclickAgent.onPageStart("ChangePasswordActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePasswordActivity"); // 统计页面
        MobclickAgent.onPause(this);
    }
    
    /**
     * 
     * @Title: initView @Description: 初始化控件
     */
    private void initView() {
        ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
        
        ed_password_old = (EditText) findViewById(R.id.password_old);
        ed_password_new = (EditText) findViewById(R.id.password_new);
        ed_password_new2 = (EditText) findViewById(R.id.password_new2);
        chanage_password_btn = (Button) findViewById(R.id.chanage_password_btn);
        // The activity itself is the listener; onClick dispatches on the view id.
        chanage_password_btn.setOnClickListener(this);
        // One watcher serves all three fields; it re-reads every field on each change, so which
        // field fired does not matter.
        textChange tc = new textChange();
        ed_password_old.addTextChangedListener(tc);
        ed_password_new.addTextChangedListener(tc);
        ed_password_new2.addTextChangedListener(tc);
        // 进入修改密码页面判断并改变夜间模式样式
        if (AboutController.getNightModle(ChangePasswordActivity.this)) {
        	// Night branch. In both branches the button starts with the idle "disable" drawable,
        	// which textChange replaces once all three fields hold text.
        	ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
        	ed_password_old.setTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_old.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_old.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
        	ed_password_new.setTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_new.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_new.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
        	ed_password_new2.setTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_new2.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
        	ed_password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
        	chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
        	chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
		}else{
			// Day branch, mirroring the night one with day colours and the about_bg drawable.
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			ed_password_old.setTextColor(getResources().getColor(R.color.text_background2));
	        ed_password_old.setHintTextColor(getResources().getColor(R.color.text_background2));
	        ed_password_old.setBackground(getResources().getDrawable(R.drawable.about_bg));
	    	ed_password_new.setTextColor(getResources().getColor(R.color.text_background2));
	        ed_password_new.setHintTextColor(getResources().getColor(R.color.text_background2));
	        ed_password_new.setBackground(getResources().getDrawable(R.drawable.about_bg));
	    	ed_password_new2.setTextColor(getResources().getColor(R.color.text_background2));
	    	ed_password_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
	    	ed_password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg));
	    	chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
	    	chanage_password_btn.setTextColor(getResources().getColor(R.color.text_background2));
		}
    }
    
    /**
     * 
     * 
     * @Fields handler : 修改完成后的回调方法
     */
    private Handler handler = new Handler() {
        // Created as a field, so it uses the looper of the thread that built the activity, and the
        // toasts and killActivity run there.
        public void handleMessage(Message msg) {
            // The 0 matches the what code that dochanage passes to UpdatePassword.
            switch (msg.what) {
                case 0:
                    // The result is compared as a string, so only the five codes below react; any
                    // other value shows nothing and leaves the page open.
                    String result = msg.obj.toString();
                    switch (result) {
                        case "-1":
                            Toast.makeText(getApplicationContext(), "密码修改失败！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-2":
                            Toast.makeText(getApplicationContext(), "用户不存在！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-3":
                            Toast.makeText(getApplicationContext(), "密码不正确！", Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            Toast.makeText(getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
                            // Only code "1" closes the page; every failure code keeps it open so
                            // the user can correct the input and retry.
                            AppManager.getInstance().killActivity(ChangePasswordActivity.this);
                            break;
                        case "2":
                            Toast.makeText(getApplicationContext(), "新老密码一样！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        };
    };
    
    /**
     * 
     * @Title: dochanage @Description:执行修改
     * 
     */
    private void dochanage() {
        // Trimming makes a whitespace-only entry count as empty, so "   " becomes "" and hits the
        // empty-password toast. It also lets "abc " and "abc" match as new and confirm.
        String pwd_old = ed_password_old.getText().toString().trim();
        String pwd_new = ed_password_new.getText().toString().trim();
        String pwd_new2 = ed_password_new2.getText().toString().trim();
        // The uid comes from the stored login info and is read before validation, even when the
        // request is never sent.
        int uid = UserController.getBDUserInfo(ChangePasswordActivity.this).getUser_Id(); // 当前登录用户的uid
        // Any of the three fields being empty stops the change with a single toast, before the
        // match and network checks.
        if (pwd_old == null || pwd_old.isEmpty() || pwd_new == null || pwd_new.isEmpty() || pwd_new2 == null
                || pwd_new2.isEmpty()) {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Exact, case-sensitive comparison; "Abc" and "abc" give the confirm-password error.
            if (pwd_new.equals(pwd_new2)) {
                // 判断网络链接
                if (NetworkUtil.isNetworkConnected(ChangePasswordActivity.this)) {
                    // The new password comes before the old one in this call; the result arrives
                    // later through handler as what 0.
                    UserController.UpdatePassword(uid, pwd_new, pwd_old, handler, 0);
                } else {
                    Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "确认密码错误！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; only the change button is handled here, and other
        // ids fall through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chanage_password_btn: // 修改
                dochanage();
                break;
            default:
                break;
        }
    }
    
    /**
     * 
     * @ClassName: textChange
     * @Description: 用于控制按钮状态 颜色变换
     * 
     */
    class textChange implements TextWatcher {
        
        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // These use raw lengths without trimming, so a field holding only spaces turns the
            // button to its ready look, yet dochanage still rejects it as empty.
            Boolean Sign1 = ed_password_new.getText().length() > 0 ? true : false;
            Boolean Sign2 = ed_password_new2.getText().length() > 0 ? true : false;
            Boolean Sign3 = ed_password_old.getText().length() > 0 ? true : false;
            // The non-short-circuit & unboxes all three Booleans; the result is the same as with
            // &&.
            if (Sign1 & Sign2 & Sign3) {
                // Night mode is re-read on every keystroke, so the button style follows the
                // current setting.
                if (AboutController.getNightModle(ChangePasswordActivity.this)) {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                // Any empty field restores the idle look that initView applied at start.
                if (AboutController.getNightModle(ChangePasswordActivity.this)) {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }
            }
        }
        
        /**
         * Only onTextChanged is needed; this method and afterTextChanged are empty just to satisfy
         * TextWatcher.
         */
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            
        }
        
        @Override
        public void afterTextChanged(Editable arg0) {
            
        }
    }
    
}
