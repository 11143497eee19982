package com.calsalix.trendfinance.view.about;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

public class AboutUsActivity extends BaseViewPageActionBarActivity {
private TextView my_versionName;	
private RelativeLayout rl_body;
private TextView tv_copy_right2,tv_copy_right1,tv_copy_right;
private ImageView user_icon_about;
	@Override
	public void setContentView() {
		
		setContentView(R.layout.activity_about_us);
		AppManager.getInstance().addActivity(this);
		
		initView();
		
	}

	@Override
	public void initWidget() {
		
		super.initWidget();
		setActionBarTitle("关于我们");
		
	}

	private void initView() {
		
		rl_body = (RelativeLayout) findViewById(R.id.rl_body);
		user_icon_about = (ImageView) findViewById(R.id.user_icon_about);
		my_versionName = (TextView) findViewById(R.id.my_versionName);
		tv_copy_right2 = (TextView) findViewById(R.id.tv_copy_right2);
		tv_copy_right1 = (TextView) findViewById(R.id.tv_copy_right1);
		tv_copy_right = (TextView) findViewById(R.id.tv_copy_right);

		// The version name gets a "V" prefix, e.g. a version name of 2.1 displays as V2.1.
		my_versionName.setText("V" + UserController.getAppVersionName(this));
		
		isNight();
		
		
	}
	
	/**
	 * Picks colors once from the stored mode, so the screen does not follow a later toggle until
	 * it is created again. ImageView.setAlpha(int) takes 0 to 255, so the night value 170 dims the
	 * logo more than the day value 225.
	 */
	private void isNight(){
		if(AboutController.getNightModle(getApplicationContext())){
			rl_body.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
			user_icon_about.setAlpha(170);
			my_versionName.setTextColor(getResources().getColor(R.color.hq_text_night));
			tv_copy_right.setTextColor(getResources().getColor(R.color.hq_text_night));
			tv_copy_right1.setTextColor(getResources().getColor(R.color.hq_text_night));
			tv_copy_right2.setTextColor(getResources().getColor(R.color.hq_text_night));
			
			
		}else{
			rl_body.setBackgroundColor(getResources().getColor(R.color.white));
			user_icon_about.setAlpha(225);
			my_versionName.setTextColor(getResources().getColor(R.color.hq_text_bai));
			tv_copy_right.setTextColor(getResources().getColor(R.color.hq_text_bai));
			tv_copy_right1.setTextColor(getResources().getColor(R.color.hq_text_bai));
			tv_copy_right2.setTextColor(getResources().getColor(R.color.hq_text_bai));
		}
	}

}
