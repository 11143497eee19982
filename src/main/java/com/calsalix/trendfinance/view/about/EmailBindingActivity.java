/*
 * Shows the email-binding screen under a custom action bar with the title 邮箱绑定, the right icon
 * hidden and a left icon that closes the page. It also reports page start and end to Umeng
 * analytics on resume and pause.
 */
package com.calsalix.trendfinance.view.about;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.SetActionBarController;
import com.umeng.analytics.MobclickAgent;

/** 
 * 
 * @ClassName: EmailBindingActivity
 * @Description: 邮箱绑定
 * 
 */
public class EmailBindingActivity extends Activity {
    /** 用于显示的actionbar */
    private ActionBar actionBar;
    
    /** actionbar上的内容 */
    private TextView  tv_actionbar_content;
    
    /** actionbar的右侧按钮 */
    private ImageView iv_actionbar_regiht;
    
    /** actionbar的左侧按钮 */
    private ImageView iv_actionbar_left;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        actionBar = getActionBar();
        SetActionBarController actionBarController = new SetActionBarController();
        // initActionBar must run after this, because the ids it looks up belong to the inflated
        // new_text_actionbar_bar layout handed to the controller here.
        actionBarController.setActionbar(LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null), actionBar);
        initActionBar();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EmailBindingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmailBindingActivity");
        MobclickAgent.onPause(this);
    }
    
    /**
     * 
     * 
     * @Title: initActionBar
     * @Description: 设置actionbar
     * @return void
     */
    private void initActionBar() {
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        tv_actionbar_content.setText("邮箱绑定");
        
        // GONE also drops the icon's space, leaving only the back icon and the title.
        iv_actionbar_regiht.setVisibility(View.GONE);
        
        iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes just this activity and returns to whatever screen opened it.
                EmailBindingActivity.this.finish();
            }
        });
    }
}
