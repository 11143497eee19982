/*
 * Shows a header of fourteen news tabs above a pager of fourteen news list pages and keeps the two
 * in step. onActivityCreated first builds the pages and one radio button per title, setting each
 * button's id to its index. It then attaches the listeners, so a tab's index, its button id, its
 * page position and its switch case all mean the same number. Swiping the pager clicks the
 * matching button, and checking a button restyles the header, moves the pager and scrolls the
 * header. The add button opens NewsMoreActivity, and the position it returns selects a tab the
 * same way.
 */
package com.calsalix.trendfinance.view.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.calendar.ViewPagerAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.SyncHorizontalScrollView;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentComment;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentConcept;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentHK;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentHeadline;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentImportant;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentIndex;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentIndustry;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentMacro;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentRead;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentReport;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentStock;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentThird;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentUS;
import com.calsalix.trendfinance.view.newslistview.NewsFragmentWorld;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * One page per tab, created in initView and added to fragments in the same order as tabTitle.
	 */
	private NewsFragmentHeadline news_headline;
	private NewsFragmentImportant news_improtant;
	private NewsFragmentMacro news_macro;
	private NewsFragmentStock news_stock;
	private NewsFragmentComment news_comment;
	
	private NewsFragmentRead news_read;
	private NewsFragmentReport news_report;
	private NewsFragmentIndustry news_industry;
	private NewsFragmentThird news_third;
	private NewsFragmentIndex news_index;
	private NewsFragmentWorld news_world;
	private NewsFragmentHK news_hk;
	private NewsFragmentUS news_us;
	private NewsFragmentConcept news_concept;
	
	private ImageView add;
	private View add_line;
	
    /**
     * The order here fixes each tab's index: initNavigationHSV gives button i the id i, the pager
     * shows fragments.get(i) at position i, and onCheckedChanged switches on that id. Reordering
     * titles therefore means reordering the fragment list and the switch cases together.
     */
    public static String[] tabTitle = { "头条", "要闻", "宏观","股票", "时评", "必读", "研报", "产经新闻", "三板", "期指",
    	"全球", "港股", "美股", "中概念"};
	/**
	 * Scrolling header that holds the tab buttons; onCheckedChanged calls smoothScrollTo on it to
	 * bring the checked tab into view.
	 */
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private LinearLayout ll_add;
	
	private RelativeLayout rl_nav;
	private RelativeLayout rl_tab;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	private List<Fragment> fragments;
	/**
	 * Root view kept across onCreateView calls, so the same header and pager are reused instead of
	 * being inflated again.
	 */
	private View view;
	/** head标题当前指示的位置(最左边的位置) */
	private int currentIndicatorLeft = 0;
	
	/** 更多添加新闻数据的请求码 */
	private final int NEWS_MORE_ADD_REQUEST_CODE = 8;
	
	/**
	 * Index of the last checked tab; it is sent to NewsMoreActivity when the add button is
	 * pressed.
	 */
	private int myCheckedId = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.actvity_newsment, null);
		}
		// A cached view may still be attached to a parent from an earlier call. It is detached
		// here because a view that already has a parent cannot be returned and added again.
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		MobclickAgent.onEvent(this.getActivity(), "NewsFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because setListener uses the pager and radio group it looks up.
		// initNavigationHSV clicks the first tab before the checked-change listener exists, so
		// that first selection runs none of the listener's styling or scrolling.
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the page is counted only while it is resumed.
		MobclickAgent.onPageStart("NewsFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsFragment");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// 初始化视图
	private void initView() {
		ll_add = (LinearLayout) getView().findViewById(R.id.ll_add);
		rl_tab = (RelativeLayout) getView().findViewById(R.id.rl_tab);
		add = (ImageView) getView().findViewById(R.id.add);
		add_line = getView().findViewById(R.id.add_line);
		rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) getView().findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) getView().findViewById(
				R.id.rg_nav_content);
		iv_nav_left = (ImageView) getView().findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) getView().findViewById(R.id.iv_nav_right);

		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_news);

		news_headline = new NewsFragmentHeadline();
		news_improtant = new NewsFragmentImportant();
		news_macro = new NewsFragmentMacro();
		news_stock = new NewsFragmentStock();
		news_comment = new NewsFragmentComment();
		
		news_read = new NewsFragmentRead();
		news_report = new NewsFragmentReport();
		news_industry = new NewsFragmentIndustry();
		news_third = new NewsFragmentThird();
		news_index = new NewsFragmentIndex();
		
		news_world = new NewsFragmentWorld();
		news_hk = new NewsFragmentHK();
		news_us = new NewsFragmentUS();
		news_concept = new NewsFragmentConcept();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(news_headline);
		fragments.add(news_improtant);
		fragments.add(news_macro);
		fragments.add(news_stock);
		fragments.add(news_comment);
		
		fragments.add(news_read);
		fragments.add(news_report);
		fragments.add(news_industry);
		fragments.add(news_third);
		fragments.add(news_index);
		
		fragments.add(news_world);
		fragments.add(news_hk);
		fragments.add(news_us);
		fragments.add(news_concept);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());

		mInflater = LayoutInflater.from(getActivity());

		// Builds the header buttons with mInflater, which must be set on the line above, before
		// the pager gets its adapter.
		initNavigationHSV();

		// The child fragment manager is used because the pages live inside this fragment.
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
		// With fourteen pages, a limit of fifteen puts every page within range of any current
		// page, so all of them are created and kept rather than destroyed when the user swipes
		// away.
		mViewPager.setOffscreenPageLimit(15);
	}
	
	// 初始化事件
	private void setListener() {
		// viewPager的滑动事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Clicking the button at the new position checks it and so runs onCheckedChanged
			// below, which restyles and scrolls the header. The count check avoids getChildAt
			// returning null when the header has fewer buttons than the pager has pages.
			@Override
			public void onPageSelected(int position) {
				// 当viewpager切换时,让指示器滚动到相应的位置
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
					.performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 头head事件控件的点击事件
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the button's index because initNavigationHSV set each id to i.
				// Tab 0 has no case, so selecting it logs no event and never triggers a refresh.
				switch (checkedId) {
					case 1:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentImportant");
						Log.i("test", checkedId+"beidianji");
						// Per-tab selection counter. The first selection reads the default 0 and
						// stores 1. The second reads 1, calls that page's autoRefresh, then stores
						// 2. Later selections read 2 or more and skip the refresh.
						int refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "1button",
								0);
						Log.i("test", refresh+"计数");
						if (refresh == 1) {
							// getNewsWorld is a static call on the page class, so the refresh goes
							// to the instance it returns rather than through the news_improtant
							// field.
							NewsFragmentImportant.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "1button", refresh);
						break;
					case 2:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentMacro");
						Log.i("test", "1button");
						// Same counter scheme as case 1. Every case from 2 to 13 repeats it with
						// its own key, whose number matches the case, and its own page class.
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "2button",
								0);
						if (refresh == 1) {
							NewsFragmentMacro.getNewsWorld().autoRefresh();
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "2button", refresh);
						break;
					case 3:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentStock");
					
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "3button",
								0);
						if (refresh == 1) {
							NewsFragmentStock.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "3button", refresh);
						break;
					case 4:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentComment");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "4button",
								0);
						if (refresh == 1) {
							NewsFragmentComment.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "4button", refresh);
						break;
					case 5:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentRead");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "5button",
								0);
						if (refresh == 1) {
							NewsFragmentRead.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "5button", refresh);
						break;
					case 6:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentReport");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "6button",
								0);
						if (refresh == 1) {
							NewsFragmentReport.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "6button", refresh);
						break;
					case 7:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentIndustry");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "7button",
								0);
						if (refresh == 1) {
							NewsFragmentIndustry.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "7button", refresh);
						break;
					case 8:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentThrid");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "8button",
								0);
						if (refresh == 1) {
							NewsFragmentThird.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "8button", refresh);
						break;
					case 9:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentIndex");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "9button",
								0);
						if (refresh == 1) {
							NewsFragmentIndex.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "9button", refresh);
						break;
					case 10:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentWorld");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "10button",
								0);
						if (refresh == 1) {
							NewsFragmentWorld.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "10button", refresh);
						break;
					case 11:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentHK");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "11button",
								0);
						if (refresh == 1) {
							NewsFragmentHK.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "11button", refresh);
						break;
					case 12:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentUS");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "12button",
								0);
						if (refresh == 1) {
							NewsFragmentUS.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "12button", refresh);
						break;
					case 13:
						MobclickAgent.onEvent(getActivity(), "NewsFragmentConcept");
						refresh = SharedPreferencesUtils.checkFlagValue(
								MyApplication.getInstance(), "autorefresh", "13button",
								0);
						if (refresh == 1) {
							NewsFragmentConcept.getNewsWorld().autoRefresh();
							
						}
						refresh++;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(),
								"autorefresh", "13button", refresh);
						break;
					default:
						break;
				}
				
				// Restyles every button for the current night mode. The checked one gets the
				// selected colour and size 18, and the others get the unselected colour and size
				// 16. The loop runs to tabTitle.length, so it relies on there being exactly one
				// button per title.
				for (int i = 0; i < tabTitle.length; i++) {
					if(AboutController.getNightModle(NewsFragment.this.getActivity())){
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.setTextColor(getResources().getColor(
											R.color.gray_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.setTextSize(18);
							myCheckedId = checkedId;
						} else {
							((RadioButton) rg_nav_content.getChildAt(i))
									.setTextColor(getResources()
											.getColor(R.color.gray_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i))
									.setTextSize(16);
						}
					}else{
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.setTextColor(getResources().getColor(
											R.color.white_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.setTextSize(18);
							myCheckedId = checkedId;
						} else {
							((RadioButton) rg_nav_content.getChildAt(i))
									.setTextColor(getResources()
											.getColor(R.color.white_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i))
									.setTextSize(16);
						}
					}
				}
				((RadioButton) rg_nav_content.getChildAt(checkedId))
						.performClick();

				// The click just above does not re-enter this listener, since clicking a
				// RadioButton that is already checked leaves it checked and fires no change.
				myCheckedId = checkedId;

				// 让导航栏水平滚动并ViewPager 也滚
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Moves the pager to the matching page. When the change came from a swipe, the
					// pager is already on that page.
					mViewPager.setCurrentItem(checkedId);
					
					// Left edge of the checked button, in the header's own coordinates.
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// The target is the checked tab's left edge minus tab 3's left edge. For tab 5
					// that is left(5) - left(3), which places tab 5 where tab 3 sits when
					// unscrolled. For tabs 0 to 3 the value is zero or negative, and
					// HorizontalScrollView clamps it to 0, leaving the header at its start. At
					// least four tabs are needed for getChildAt(3).
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) rg_nav_content.getChildAt(3))
									.getLeft(), 0);
				}
			}
		});

		// +号的点击事件
		ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// +号
				Intent i = new Intent(getActivity(), NewsMoreActivity.class);
				// The request code below lets onActivityResult recognise the reply from this
				// screen.
				i.putExtra("myCheckedId", myCheckedId);
				startActivityForResult(i, NEWS_MORE_ADD_REQUEST_CODE);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity actContext = getActivity();
		// Any result other than RESULT_OK is ignored, leaving the current tab unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case NEWS_MORE_ADD_REQUEST_CODE: // 获得用户在更多界面点击之后的跳转相应的fragment
			// A missing position falls back to 0, the first tab. Clicking that button selects it
			// through onCheckedChanged, which also moves the pager. The position must be below the
			// button count, otherwise getChildAt returns null.
			int position = data.getIntExtra("position", 0);
			((RadioButton) rg_nav_content.getChildAt(position)).performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：初始化headview(HSV)
	 */
	private void initNavigationHSV() {
		// Clears earlier buttons, so calling this again does not add a second set.
		rg_nav_content.removeAllViews();
		RadioButton rb = null;
		for (int i = 0; i < tabTitle.length; i++) {
			rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item,
					null);
			// The id equals the index, and onCheckedChanged relies on that to map checkedId to a
			// child, a page and a switch case.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setTextSize(16);
			// The header background, divider line and add button follow
			// AboutController.getNightModle. Each new button's text starts in the unselected
			// colour for that mode.
			if(AboutController.getNightModle(NewsFragment.this.getActivity())){
				rb.setTextColor(getResources().getColor(R.color.gray_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.black_line));
				rl_tab.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add_night));
			}else{
				rb.setTextColor(getResources().getColor(R.color.white_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.red_line));
				rl_tab.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add));
			}
			// Each button is as wide as its title and as tall as the group.
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The button background drawable is also chosen by night mode.
			if(AboutController.getNightModle(NewsFragment.this.getActivity())){
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg_night);
			}else{
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg);
			}
			rg_nav_content.addView(rb);
		}
		// Selects and styles the first tab. The click happens before setListener attaches the
		// checked-change listener, so the selected colour and size 18 are set here directly rather
		// than by the listener's loop.
		if(AboutController.getNightModle(NewsFragment.this.getActivity())){
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.gray_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}else{
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0))
					.setTextColor(getResources().getColor(
							R.color.white_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}
		
	}

}
