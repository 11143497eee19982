/*
 * Base activity for pages whose title bar has no navigation menu. initWidget inflates the custom
 * action bar layout through SetActionBarController and then looks up its title, back icon and
 * right-hand text views. Because of that, setActionBarTitle and setRightText only work after
 * initWidget has run. The back icon finishes the activity, and the bar is coloured for night or
 * day mode.
 */
package com.calsalix.trendfinance.view.about;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.SetActionBarController;

/**
 * 所有页面 title 不包含导航菜单栏
 */

public class MyBaseTitleActivity extends MyBaseActivity implements
        View.OnClickListener {

    private ActionBar actionBar;

    private TextView tv_actionbar_content;// 标题
    private ImageView iv_actionbar_left;//返回按钮

    private TextView ab_right;
    
    private RelativeLayout top_title_bg;

    /**
     * Left empty so each subclass supplies its own layout.
     */
    @Override
    public void setContentView() {

    }

    @Override
    public void initWidget() {
        actionBar = getActionBar();
        // The custom bar must be installed before initActionBar, because the views it looks up
        // live in the inflated bar layout.
        new SetActionBarController().setActionbar(getLayoutInflater().inflate(
                R.layout.new_text_actionbar_bar, null), actionBar);//原始标题
        initActionBar();
    }

    /**
     * 初始化自定义的标题
     */
    private void initActionBar() {
    	top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        iv_actionbar_left.setOnClickListener(this);

        ab_right = (TextView) findViewById(R.id.ab_right);
        
        if(AboutController.getNightModle(this)){
    		top_title_bg.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
        	tv_actionbar_content.setTextColor(getResources().getColor(R.color.dingbu_text_night));
        	ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));

        }else{
        	top_title_bg.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
        	tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
        	ab_right.setTextColor(getResources().getColor(R.color.white));
        }    
    }

    /**
     * Only the back icon is handled here; ab_right clicks fall to default unless a subclass
     * overrides onClick and handles them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置自定义标题栏的内容
     *
     * @param title
     * @功能描述：设置自定义标题栏的内容
     */
    public void setActionBarTitle(final CharSequence title) {
        tv_actionbar_content.setText(title);
    }

    /**
     * 设置自定义标题栏右边的内容
     *
     * @param title
     * @功能描述：设置自定义标题栏右边的内容
     */
    public void setRightText(final CharSequence title) {
        ab_right.setText(title);
        ab_right.setVisibility(View.VISIBLE);
        ab_right.setOnClickListener(this);
    }

}
