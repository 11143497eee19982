/*
 * Hosts a two-tab screen whose radio group swaps child fragments into a shared container and
 * restyles the tab bar for day or night mode. The layout is inflated once and kept in a field, so
 * the same view is handed back on each onCreateView. After the activity is created, initView looks
 * up the widgets, registers this fragment as the group's listener and checks the first button.
 * Each checked change then goes through onCheckedChanged, which replaces the child fragment and
 * reapplies the colours via dayOrNightSetting.
 */
package com.calsalix.trendfinance.view.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.view.calendar.CalendarFragment;
import com.calsalix.trendfinance.view.flash.FlashFragmentWhole;

public class LiveFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Tab bar background, switched by dayOrNightSetting between the night and day colour
	 * resources.
	 */
	private LinearLayout linearlayout_livement2;
	private RadioButton flash_btn;
	private RadioButton calendar_btn;
	private RadioButton domestic_btn;
	private String flag = "flash";
	/**
	 * Inflated layout kept across view re-creation; null only until the first onCreateView.
	 */
	private View view;

	/**
	 * Group holding the tab buttons; dayOrNightSetting styles its first two children by position.
	 */
	private RadioGroup linearlayout_live_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only once per fragment instance, so state set on the widgets survives
		// later calls.
		if (null == view) {
			view = inflater.inflate(R.layout.actvity_livement2, null);
		}
		// The cached view may still be attached to a previous parent
		ViewGroup parent = (ViewGroup) view.getParent();
		// Without this detach, adding the returned view to the new container would fail, because a
		// view can have only one parent.
		if (null != parent) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initView reaches the widgets through
		// getView(), which is only set after onCreateView has returned.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 初始化控件
	private void initView() {
		flash_btn = (RadioButton) getView().findViewById(R.id.flash_btn);
		calendar_btn = (RadioButton) getView().findViewById(R.id.calendar_btn);
		linearlayout_livement2 = (LinearLayout) getView().findViewById(R.id.linearlayout_livement2);
		linearlayout_live_title=(RadioGroup) getView().findViewById(R.id.linearlayout_live_title);
		// The listener must be registered before the first button is checked, otherwise that
		// initial check would never reach onCheckedChanged.
		linearlayout_live_title.setOnCheckedChangeListener(this);
		((RadioButton) linearlayout_live_title.getChildAt(0)).setChecked(true);
		// Styling is applied here as well because setChecked only notifies the listener when the
		// state changes; on a reused view whose first button is already checked, no callback
		// fires.
		dayOrNightSetting();
	}

	private void replaceFrag(Fragment frag) {

		// The child manager keeps the tab fragments inside this fragment's live_tabcontent
		// container, apart from the activity's own back stack.
		FragmentManager fManager = getChildFragmentManager();
		FragmentTransaction ft = fManager.beginTransaction();
		ft.replace(R.id.live_tabcontent, frag);
		// The previous tab's entry is popped first, so the child back stack holds only the shown tab.
		fManager.popBackStack();
		// The pop and this commit are both queued, and because the pop is queued first it runs
		// before this replace is applied; adding the replace to the back stack gives the next
		// switch an entry to pop.
		ft.addToBackStack(null);
		ft.commit();
	}

	// 设置栏目标题
	@SuppressWarnings("deprecation")
	private void setTabSelection(String flag) {

		switch (flag) {
			case "flash":
				if (AboutController.getNightModle(getActivity())) {
					flash_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
					calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
				} else {
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
					flash_btn.setTextColor(getActivity().getResources() .getColor(R.color.red_news_top_title_bg));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);
					calendar_btn.setTextColor(getActivity().getResources() .getColor(R.color.white));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);
				}
				break;
			case "calendar":
				if (AboutController.getNightModle(getActivity())) {
					calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);
					flash_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
				} else {
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
					calendar_btn.setTextColor(getActivity().getResources() .getColor(R.color.red_news_top_title_bg));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);
					flash_btn.setTextColor(getActivity().getResources() .getColor(R.color.white));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);
				}
				break;

			case "domestic":
				if (AboutController.getNightModle(getActivity())) {
					flash_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
					calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
				} else {
					linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
					flash_btn.setTextColor(getActivity().getResources() .getColor(R.color.white));
					flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);
					calendar_btn.setTextColor(getActivity().getResources() .getColor(R.color.white));
					calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);
				}
				break;

		}

	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id matching neither button leaves the flag and child fragment unchanged but
		// still restyles the bar.
		switch (checkedId){
			case R.id.flash_btn:
				flag = "flash";
				// A new fragment is created on every switch, so the previous tab's instance is not
				// reused.
				replaceFrag(new FlashFragmentWhole());
				break;

			case R.id.calendar_btn:
				flag = "calendar";
				replaceFrag(new CalendarFragment());
				break;

		}
		dayOrNightSetting();
	}
	private void dayOrNightSetting() {
		// Night mode gives both buttons fixed white text, so the checked tab differs only by its
		// background drawable; the day branch uses colour state lists that follow each button's
		// checked state.
		if(AboutController.getNightModle(getActivity())){
			linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
			// Index 0 and 1 are cast to RadioButton, so reordering the group or putting another
			// view type first would throw a ClassCastException.
			RadioButton rb_0=(RadioButton) linearlayout_live_title.getChildAt(0);
			rb_0.setTextColor(Color.WHITE);
			rb_0.setBackgroundResource(R.drawable.rb_hengqing_bg1);
			RadioButton rb_2=(RadioButton) linearlayout_live_title.getChildAt(1);
			rb_2.setTextColor(Color.WHITE);
			rb_2.setBackgroundResource(R.drawable.rb_hengqing_bg4);
		}else{
			linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			RadioButton rb_0=(RadioButton) linearlayout_live_title.getChildAt(0);
			rb_0.setTextColor(getResources().getColorStateList(R.color.selector_market_rb_textcolor));
			rb_0.setBackgroundResource(R.drawable.selector_market_rb0_bg_day);
			RadioButton rb_2=(RadioButton) linearlayout_live_title.getChildAt(1);
			rb_2.setTextColor(getResources().getColorStateList(R.color.selector_market_rb_textcolor));
			rb_2.setBackgroundResource(R.drawable.selector_market_rb3_bg_day);
		}
	}

}
