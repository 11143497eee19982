/*
 * Collects feedback text plus optional QQ, email and phone, and sends them when the 发送 action is
 * tapped. initView styles the fields for night or day mode once, at setup. onClick's R.id.ab_right
 * case rejects empty feedback and checks the network. It then calls
 * VideoController.UserFeedBackByOk with the handler and what 0, and shows a loading dialog. The
 * handler dismisses that dialog and shows a success or failure toast from the returned object.
 */
package com.calsalix.trendfinance.view.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.VideoController;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.myDialog.LoginLoadingDialog;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

/** 
 * 
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈
 * 
 */
public class FeedBackActivity extends BaseViewPageActionBarActivity {
    /** 反馈输入内容框 */
    private EditText       ed_feedback;
    
    /** QQ框 */
    private EditText       ed_qq;
    
    /** 邮箱框 */
    private EditText       ed_mail;
    
    /** 电话框 */
    private EditText       ed_phone;
    
    /** 圆角的背景框 */
    private TextView	tv_title;
    /**
     * Labels beside the QQ, email and phone inputs, recoloured together with their fields in
     * initView.
     */
    private TextView	tv_qq;
    private TextView	tv_mail;
    private TextView	tv_phone;
    
    /**
     * Root container whose background colour is switched between feed_back_night and
     * feed_back_day.
     */
    private RelativeLayout rl_feedback;
    
    @Override
    public void setContentView() {
        // Counted as a custom event each time the content is built, separate from the page timing
        // in onResume and onPause.
        MobclickAgent.onEvent(this, "FeedBackActivity");   
        setContentView(R.layout.activity_feedback);
        AppManager.getInstance().addActivity(this);
        initView();
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("意见反馈");
        // The right-hand 发送 text is the send control; its click is handled in onClick under
        // R.id.ab_right.
        setRightText("发送");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedBackActivity");
        MobclickAgent.onPause(this);
    }

    
    /**
     * 
     * 
     * @Title: initView
     * @Description: 初始化控件
     * @return void
     */
    private void initView() {
    	rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
    	ed_feedback = (EditText) findViewById(R.id.ed_feedback);
    	ed_qq = (EditText) findViewById(R.id.ed_qq);
    	ed_mail = (EditText) findViewById(R.id.ed_mail);
    	ed_phone = (EditText) findViewById(R.id.ed_phone);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Night mode is read once here, so a change of setting while this page is open is not
        // reflected until it is rebuilt.
        if (AboutController.getNightModle(FeedBackActivity.this)) {
        	rl_feedback.setBackgroundColor(getResources().getColor(R.color.feed_back_night));
        	ed_feedback.setHintTextColor(getResources().getColor(R.color.feed_ed_text_night));
        	ed_feedback.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	ed_feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_ed_line_night));
        	tv_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	tv_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_tv_night));
        	ed_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_ed_night));
        	ed_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	tv_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	tv_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_night));
        	ed_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_night));
        	ed_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	tv_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
        	tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_night));
        	ed_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_night));
        	ed_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
		}else{
	    	rl_feedback.setBackgroundColor(getResources().getColor(R.color.feed_back_day));
	    	ed_feedback.setHintTextColor(getResources().getColor(R.color.feed_ed_text_day));
	    	ed_feedback.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	ed_feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_ed_line_day));
	    	tv_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	tv_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_tv_day));
	    	ed_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_ed_day));
	    	ed_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	tv_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	tv_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_day));
	    	ed_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_day));
	    	ed_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	tv_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
	    	tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_day));
	    	ed_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_day));
	    	ed_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
		}
    }
    
    /** 开始加载显示 */
    private LoginLoadingDialog dialog; 

    
    /**
     * 
     *   
     * @Fields handler : 用于存放反馈意见的回调事件
     */
    private Handler            handler = new Handler() {
                                           // Built as a field, so it runs on the looper of the
                                           // thread that constructed the activity, where the
                                           // dialog and toasts are touched.
                                           public void handleMessage(Message msg) {
                                               switch (msg.what) {
                                                   case 0:
                                                       // The dialog exists only after a send has started,
                                                       // so it is dismissed only when one was created.
                                                       if(dialog != null){
                                                           dialog.dismiss();
                                                       }
                                                       // Any non-null result counts as success whatever its
                                                       // value; a returned "0" still shows 提交成功. Only a
                                                       // null obj shows 提交失败.
                                                       if(msg.obj != null){
                                                           String result_code = msg.obj.toString();
                                                           if(result_code != null){
                                                               ToastUtil.showToast(getApplicationContext(), "提交成功", "bottom");
                                                           }else{
                                                               ToastUtil.showToast(getApplicationContext(), "提交失败", "bottom");
                                                           }
                                                       }else{
                                                           ToastUtil.showToast(getApplicationContext(), "提交失败", "bottom");
                                                       }
                                                       break;
                                               }
                                           };
                                       };
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ab_right:
                // 获取反馈的内容
                String content = "" + ed_feedback.getText();
                if(content == null || content.equals("")){
                    ToastUtil.showToast(getApplicationContext(), "请输入意见或建议", "bottom");
                }else{
                    // Checked with the application instance; when offline, nothing is sent and no
                    // dialog appears.
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        // 提供反馈 qq 邮箱 电话
                        String qq = "" + ed_qq.getText();
                        String mailbox = "" + ed_mail.getText();
                        String phonnum = "" + ed_phone.getText();
                        // 提交数据
                        VideoController.UserFeedBackByOk(content, qq, mailbox, phonnum, handler, 0);
                        // Each send creates a new dialog and replaces the field. Outside touches
                        // cannot close it, so it stays until the handler dismisses it.
                        dialog = new LoginLoadingDialog(this,"正在提交...");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        ToastUtil.showToast(FeedBackActivity.this.getApplicationContext(), "网络异常，请检查网络连接！", "bottom");
                    }
                }
                break;
        }
    }
}
