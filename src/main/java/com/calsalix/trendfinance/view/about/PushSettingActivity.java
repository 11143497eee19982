/*
 * Settings screen with one push-notification checkbox. It starts from AboutController.getPushIcon,
 * each toggle is saved at once through setPushIcon, and the bottom area's color follows night
 * mode.
 */
package com.calsalix.trendfinance.view.about;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

/**
 * 推送设置：开关存入 AboutController.setPushIcon，StartPageActivity 在下次启动时据此开启或停止 JPush。
 */
public class PushSettingActivity extends BaseViewPageActionBarActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_push_setting);
		CheckBox cb_push = (CheckBox) findViewById(R.id.cb_push);
		// The checked state is set before the listener is attached, so the initial value does not
		// trigger a write.
		cb_push.setChecked(AboutController.getPushIcon(this));
		cb_push.setOnCheckedChangeListener(this);
		findViewById(R.id.ll_bottom_bg).setBackgroundColor(getResources().getColor(AboutController.getNightModle(this)
				? R.color.calendar_listitem_background_night : R.color.background));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("推送设置");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only stores the choice; nothing here starts or stops push.
		AboutController.setPushIcon(this, isChecked);
	}
}
