/*
 * Screen that shows a rising or falling stock ranking. The "UpDown" extra picks the title and is
 * passed on to a single BaseStockListFragment hosted in R.id.fragment_content. Night or day colors
 * are applied on each resume through initModeOfDayOrNight. AppManager registers the activity on
 * creation and is asked to remove it on back and on destroy.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;

public class BaseStockListActivity extends FragmentActivity implements OnClickListener {
	byte[] zero = new byte[1];
	byte[] one = { 0x1 };

	private BaseStockListFragment baseStockListFragment;
	
	private TextView tv_zhangdie_name;
	
	private ImageView iv_fanhui_zhangdie;
	private ImageView iv_serch_zhangdie;
	
	private LinearLayout rl_stock_updown;
	private LinearLayout ll_fanhui_zhangdie;
	private LinearLayout ll_serch_zhangdie;
	private LinearLayout ll_stock_updown_all;
	
	private View v_line_zhangdie;
	
	private int upDown;
	
	private boolean nightModle;
	private boolean isCreate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.base_activity_list_stock);
		
		nightModle = AboutController.getNightModle(getApplicationContext());
		// Seeded with the night-mode setting so that the first resume paints whichever theme is
		// active; see initModeOfDayOrNight.
		isCreate = AboutController.getNightModle(getApplicationContext());
		
		// Is -1 when the extra is missing; then neither title branch runs and the layout's own
		// title stays.
		upDown = this.getIntent().getIntExtra("UpDown", -1);
		
		initView();
		
		if (upDown == 0) {//涨
			tv_zhangdie_name.setText("涨幅榜");	
		} else if (upDown == 1) {//跌
			tv_zhangdie_name.setText("跌幅榜");	
		}
		
		Bundle args = new Bundle();
		args.putInt("UpDown", upDown);
		args.putInt("REQUEST_DATA_TYPE", 4865);
		// After recreation the framework restores the fragment under this tag, so a new one is
		// added only when none exists, which avoids a second copy.
		baseStockListFragment = (BaseStockListFragment) getSupportFragmentManager().findFragmentByTag("baseStockListFragment");
		if (baseStockListFragment == null) {
			baseStockListFragment = BaseStockListFragment.newInstance(args);
			// commitAllowingStateLoss lets the add go through even if the activity's state has
			// already been saved.
			getSupportFragmentManager().beginTransaction().
			add(R.id.fragment_content, baseStockListFragment, "baseStockListFragment").commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onResume() {
		// The theme is checked again on every resume, so a setting changed on another screen takes
		// effect on return.
		initModeOfDayOrNight();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_fanhui_zhangdie:
			// The back area closes the screen through AppManager rather than by calling finish()
			// here.
			AppManager.getInstance().killActivity(this);
			break;
			
		case R.id.ll_serch_zhangdie:
			// 跳转到搜索
			Intent intentSerch = new Intent(getApplicationContext(), SerachActivity.class);
			startActivity(intentSerch);
			break;

		default:
			break;
		}
	}
	
	private void initView() {
		
		ll_fanhui_zhangdie = (LinearLayout) this.findViewById(R.id.ll_fanhui_zhangdie);
		ll_fanhui_zhangdie.setOnClickListener(this);
		
		ll_serch_zhangdie = (LinearLayout) this.findViewById(R.id.ll_serch_zhangdie);
		ll_serch_zhangdie.setOnClickListener(this);
		
		tv_zhangdie_name = (TextView) this.findViewById(R.id.tv_zhangdie_name);
		
		rl_stock_updown = (LinearLayout) this.findViewById(R.id.rl_stock_updown);
		ll_stock_updown_all = (LinearLayout) this.findViewById(R.id.ll_stock_updown_all);
		
		iv_fanhui_zhangdie = (ImageView) this.findViewById(R.id.iv_fanhui_zhangdie);
		iv_serch_zhangdie = (ImageView) this.findViewById(R.id.iv_serch_zhangdie);
		
		v_line_zhangdie = this.findViewById(R.id.v_line_zhangdie);
	}
	
	/**
	 * 日夜间模式切换
	 */
	public void initModeOfDayOrNight() {
		// isCreate records which theme still needs painting: true means the night colors are
		// pending, false means the day colors are. Each branch flips it, so a later resume in the
		// same mode repaints nothing. For example, night mode at creation gives isCreate true; the
		// first resume paints night and sets it false, and only a switch to day paints again.
		nightModle = AboutController.getNightModle(getApplicationContext());
		if (nightModle == true && isCreate) {
			isCreate = !isCreate;
			
			rl_stock_updown.setBackgroundColor(0xff101419);
			ll_stock_updown_all.setBackgroundColor(0xff101419);
			v_line_zhangdie.setBackgroundColor(0xff1a1f24);
			
			iv_serch_zhangdie.setImageResource(R.drawable.sousu);
			
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my);
			
		} else if (nightModle == false && !isCreate) {
			
			isCreate = !isCreate;
			
			rl_stock_updown.setBackgroundColor(getResources().getColor(R.color.activity_title_background));
			ll_stock_updown_all.setBackgroundColor(0xffffffff);
			v_line_zhangdie.setBackgroundColor(getResources().getColor(R.color.activity_title_background));
			
			iv_serch_zhangdie.setImageResource(R.drawable.search_day);
			
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my_bai);
		}
	}
}
