/*
 * A fragment that shows a strip of seven weekday labels and date numbers, where today always sits
 * in the fifth slot, above a ViewPager of seven child fragments. The date buttons and the pager
 * are kept in step. Checking a button sets flag, restyles the buttons through setTextView, moves
 * the pager and saves flag through CalendarController. Swiping the pager clicks the matching
 * button, and that runs the same path whenever the checked button changes. onActivityCreated runs
 * initView before setListener, because the listeners use the views and pager that initView finds
 * and builds.
 */
package com.calsalix.trendfinance.view.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.calendar.ViewPagerAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CalendarController;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends Fragment {

	/**
	 * 构造管理CalendarFragment的键
	 */
	public static final String ARGUMENTS_NAME="arg";
	
	/**
	 * The inflated layout is cached, so later onCreateView calls reuse it instead of inflating
	 * again.
	 */
	private View view;
	
	//当前选择的星期几，同时决定选中日期的背景样式
	private String flag;
	
	private LinearLayout linearlayout_title;
	private TextView text_monday,text_tuesday,text_wednesday,text_thursday,text_friday,text_saturday,text_sunday;
	private RadioGroup rg_nav_content;
	private RadioButton text_monday_number,text_tuesday_number,text_wednesday_number,text_thursday_number,text_friday_number,text_saturday_number,text_sunday_number;
	private ViewPager mViewPager;
	private Fragment fragment_monday,fragment_tuesday,fragment_wednesday,fragment_thursday,fragment_friday,fragment_saturday,fragment_sunday;
	private List<Fragment> fragments;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(view==null){
			// The layout is inflated with no root, so its own root layout params come from the
			// layout as it stands.
			view=inflater.inflate(R.layout.actvity_calendarment22, null);
		}
		// A reused view may still be attached to the container of an earlier lifecycle, and adding
		// a view that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
		// An analytics event is sent on each onCreateView call, not once per fragment instance.
		MobclickAgent.onEvent(getActivity(), "CalendarFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("CalendarFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("CalendarFragment");
	}

/**
 * 初始化界面数据
 */
private void initView() {
	// The last saved selection is restored here; the switch at the end of initView maps it to a
	// slot.
	flag=CalendarController.getCalendarFlag(this.getActivity());//最后一次操作的Tab
	linearlayout_title=(LinearLayout) getView().findViewById(R.id.linearlayout_title);
	text_monday=(TextView)getView().findViewById(R.id.text_monday);
	text_tuesday=(TextView)getView().findViewById(R.id.text_tuesday);
	text_wednesday=(TextView)getView().findViewById(R.id.text_wednesday);
	text_thursday=(TextView)getView().findViewById(R.id.text_thursday);
	text_friday=(TextView)getView().findViewById(R.id.text_friday);
	text_saturday=(TextView)getView().findViewById(R.id.text_saturday);
	text_sunday=(TextView)getView().findViewById(R.id.text_sunday);
	rg_nav_content = (RadioGroup)getView().findViewById(R.id.rg_nav_content3);
	text_monday_number=(RadioButton)getView().findViewById(R.id.text_monday_number3);
	text_tuesday_number=(RadioButton)getView().findViewById(R.id.text_tuesday_number3);
	text_wednesday_number=(RadioButton)getView().findViewById(R.id.text_wednesday_number3);
	text_thursday_number=(RadioButton)getView().findViewById(R.id.text_thursday_number3);
	text_friday_number=(RadioButton)getView().findViewById(R.id.text_friday_number3);
	text_saturday_number=(RadioButton)getView().findViewById(R.id.text_saturday_number3);
	text_sunday_number=(RadioButton)getView().findViewById(R.id.text_sunday_number3);

	//给星期和日期数字赋值，当前天位于第五个
	text_monday.setText(WhatDayUtil.getmWeek(-4));
	// The slots hold offsets -4 to +2 from today, so the "friday" slot is always today. With
	// Monday as today, the first slot shows the previous Thursday and the last slot shows
	// Wednesday. Slot names are positions, not real weekdays.
	text_monday_number.setText(WhatDayUtil.getmDate("dd",-4));
	text_tuesday.setText(WhatDayUtil.getmWeek(-3));
	text_tuesday_number.setText(WhatDayUtil.getmDate("dd",-3));
	text_wednesday.setText(WhatDayUtil.getmWeek(-2));
	text_wednesday_number.setText(WhatDayUtil.getmDate("dd",-2));
	text_thursday.setText(WhatDayUtil.getmWeek(-1));
	text_thursday_number.setText(WhatDayUtil.getmDate("dd",-1));
	text_friday.setText(WhatDayUtil.getmWeek(0));
	text_friday_number.setText(WhatDayUtil.getmDate("dd",0));
	text_saturday.setText(WhatDayUtil.getmWeek(1));
	text_saturday_number.setText(WhatDayUtil.getmDate("dd",1));
	text_sunday.setText(WhatDayUtil.getmWeek(2));
	text_sunday_number.setText(WhatDayUtil.getmDate("dd",2));
	
	// The first five labels share one colour and the last two slots get a second colour, in both
	// night and day mode.
	if(AboutController.getNightModle(getActivity())){//true：表示夜间模式
		linearlayout_title.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night));
		text_monday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
		text_tuesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
		text_wednesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
		text_thursday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
		text_friday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
		text_saturday.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
		text_sunday.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
	}else{
		linearlayout_title.setBackgroundColor(getResources().getColor(R.color.white));
		text_monday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
		text_tuesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
		text_wednesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
		text_thursday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
		text_friday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
		text_saturday.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
		text_sunday.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
	}
	
	// Re-adding the buttons in slot order makes child index 0 to 6 line up with pager positions 0
	// to 6. Both getChildAt(position) and the switch below rely on this, whatever order the layout
	// file uses.
	rg_nav_content.removeAllViews();
	rg_nav_content.addView(text_monday_number);
	rg_nav_content.addView(text_tuesday_number);
	rg_nav_content.addView(text_wednesday_number);
	rg_nav_content.addView(text_thursday_number);
	rg_nav_content.addView(text_friday_number);
	rg_nav_content.addView(text_saturday_number);
	rg_nav_content.addView(text_sunday_number);
	
	
	// Fragments are added in the same slot order, so list index, pager position and button index
	// all match.
	fragment_monday=new CalendarFragmentMonday();
	fragment_tuesday=new CalendarFragmentTuesday();
	fragment_wednesday=new CalendarFragmentWednesday();
	fragment_thursday=new CalendarFragmentThursday();
	fragment_friday=new CalendarFragmentFriday();
	fragment_saturday=new CalendarFragmentSaturday();
	fragment_sunday=new CalendarFragmentSunday();
	
	fragments=new ArrayList<Fragment>();
	fragments.add(fragment_monday);
	fragments.add(fragment_tuesday);
	fragments.add(fragment_wednesday);
	fragments.add(fragment_thursday);
	fragments.add(fragment_friday);
	fragments.add(fragment_saturday);
	fragments.add(fragment_sunday);
	
	//加载viewpager
	mViewPager=(ViewPager) getView().findViewById(R.id.viewpager_flash);
	// The child fragment manager is used because these pages are nested inside this fragment.
	mViewPager.setAdapter(new ViewPagerAdapter(this.getChildFragmentManager(), fragments));
	
	// setListener has not run yet, so performClick here checks the button without firing the check
	// listener. That is why setTextView and setCurrentItem are called directly. A flag value
	// matching no case selects nothing and leaves the pager on its first page.
	switch (flag) {
	case "monday":{
			setTextView(text_monday_number);
			mViewPager.setCurrentItem(0);
			((RadioButton)rg_nav_content.getChildAt(0)).performClick(); 
		}
		break;
	case "tuesday":{
			setTextView(text_tuesday_number);
			mViewPager.setCurrentItem(1);
			((RadioButton)rg_nav_content.getChildAt(1)).performClick(); 
		}
		break;
	case "wednesday":{
			setTextView(text_wednesday_number);
			mViewPager.setCurrentItem(2);	
			((RadioButton)rg_nav_content.getChildAt(2)).performClick(); 
		}
		break;
	case "thursday":{
			setTextView(text_thursday_number);
			mViewPager.setCurrentItem(3);	
			((RadioButton)rg_nav_content.getChildAt(3)).performClick(); 
		}
		break;
	case "friday":{
			setTextView(text_friday_number);
			mViewPager.setCurrentItem(4);
			((RadioButton)rg_nav_content.getChildAt(4)).performClick();
		}
		break;
	case "saturday":{
			setTextView(text_saturday_number);
			mViewPager.setCurrentItem(5);
			((RadioButton)rg_nav_content.getChildAt(5)).performClick();
		}
		break;
	case "sunday":{
			setTextView(text_sunday_number);
			mViewPager.setCurrentItem(6);
			((RadioButton)rg_nav_content.getChildAt(6)).performClick();
		}
		break;
	default:
		break;
	}
}

/**
 * 设置监听事件
 */
private void setListener() {
	  // The pager drives the radio group only by clicking a button, so styling and saving stay in
	  // the check listener.
	  mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	        	// The guard skips positions that have no button. Clicking a button that is already
	        	// checked does not fire a check change, so the pager and the group do not loop.
	        	if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					 ((RadioButton)rg_nav_content.getChildAt(position)).performClick();
				}
	        }
	        @Override
	        public void onPageScrolled(int id, float arg1, int arg2) {
	        	
	        }
	        @Override
	        public void onPageScrollStateChanged(int position) {

	        }
	  });
		 
	  // Every route to a selection (a tap, a swipe, or the pager's click) ends here.
	  rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	 		@Override
	 		public void onCheckedChanged(RadioGroup group, int checkedId) {
	 			Log.i("devlog", "2016.07.19checkedId--->"+checkedId);
	 			// The cases match the button ids and must keep the same slot-to-position order as
	 			// the fragments list. For example, tapping the fourth button sets "thursday" and
	 			// moves to page 3. An id matching no case leaves flag unchanged but still saves
	 			// it.
	 			switch (checkedId) {
				case R.id.text_monday_number3:
					flag="monday";
					setTextView(text_monday_number);
					mViewPager.setCurrentItem(0);
					break;
				case R.id.text_tuesday_number3:
					flag="tuesday";
					setTextView(text_tuesday_number);
					mViewPager.setCurrentItem(1);
					break;
				case R.id.text_wednesday_number3:
					flag="wednesday";
					setTextView(text_wednesday_number);
					mViewPager.setCurrentItem(2);
					break;
				case R.id.text_thursday_number3:
					flag="thursday";
					setTextView(text_thursday_number);
					mViewPager.setCurrentItem(3);
					break;
				case R.id.text_friday_number3:
					flag="friday";
					setTextView(text_friday_number);
					mViewPager.setCurrentItem(4);
					break;
				case R.id.text_saturday_number3:
					flag="saturday";
					setTextView(text_saturday_number);
					mViewPager.setCurrentItem(5);
					break;
				case R.id.text_sunday_number3:
					flag="sunday";
					setTextView(text_sunday_number);
					mViewPager.setCurrentItem(6);
					break;
				default:
					break;
				}
			
	 			// flag is saved on every check change, so the next initView reopens on this slot.
	 			CalendarController.setCalendarFlag(CalendarFragment.this.getActivity(),flag);
	 		}
	 	});
}


 /**
  * 设置日期数字的颜色和大小，突出显示选中的日期
  */
 protected void setTextView(RadioButton rb) {
	 // 先清掉上一个选中日期的背景
	 for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
		 // A background of 0 removes the highlight from every button before the selected one is
		 // marked.
		 rg_nav_content.getChildAt(i).setBackgroundResource(0);
	 }
	 // All seven buttons are reset to their base colours first, then rb alone is recoloured.
	 // Today's slot has its own base colour, so it stays distinct even when it is not selected.
	 if(AboutController.getNightModle(getActivity())){//true：表示夜间模式
		 	linearlayout_title.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night));
		 	
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			
			rb.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
		 	// Only the today slot ("friday") gets its own highlight drawable. This reads flag, so
		 	// flag must already be set before this call, as both callers do.
		 	if(flag.equals("friday")){
		 		rb.setBackgroundResource(R.drawable.calendar_rg1_night);
		 	}else{
		 		rb.setBackgroundResource(R.drawable.calendar_rg2_night);
		 	}
		}else{
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.white));
			
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			
			rb.setTextColor(getResources().getColor(R.color.white));
			if(flag.equals("friday")){
				rb.setBackgroundResource(R.drawable.calendar_rg1);
			}else{
				rb.setBackgroundResource(R.drawable.calendar_rg2);
			}
		}
	 
		// The single-argument setTextSize uses sp. Every button is reset to 17 and then the
		// selected one is enlarged to 20.
		text_monday_number.setTextSize(17);
		text_tuesday_number.setTextSize(17);
		text_wednesday_number.setTextSize(17);
		text_thursday_number.setTextSize(17);
		text_friday_number.setTextSize(17);
		text_saturday_number.setTextSize(17);
		text_sunday_number.setTextSize(17);
		
		rb.setTextSize(20);
	}
}
