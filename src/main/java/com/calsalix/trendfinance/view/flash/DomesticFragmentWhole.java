/*
 * Shows a pull-to-refresh list of domestic flash news in a fragment that keeps one inflated view
 * across recreations. initView binds the widgets and the scroll and refresh listeners, then
 * initData shows cached JSON if there is any, or else requests page "0" of 20 items. Each request
 * is given the shared handler and a what code. The handler switches on that code for first load
 * (0), refresh (1), load more (2) and network error (100). The handler owns the flashs list and
 * the adapter: it replaces both on first load and refresh and appends to the list on load more.
 * dayOrNightSeting recolours the widgets, so it must run after initView has bound them.
 */
package com.calsalix.trendfinance.view.flash;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.flash.FlashListAdapters2;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.FlashController;
import com.calsalix.trendfinance.entity.flash.FlashList;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DomesticFragmentWhole extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private TextView date;
	private FrameLayout fl_fragmen;
	private ProgressBar mprogressbar;
	private View view_line;
	private LinearLayout linearlayout_date;
	public View item_newslist_textView;
	/**
	 * Data behind the list view. It is replaced on first load and on a successful refresh, and
	 * grown in place on load more. The scroll listener reads it to pick the date label, and
	 * onLoadMore reads its size to compute the page.
	 */
	private List<FlashList> flashs;
	/**
	 * Rebuilt on each first load and successful refresh, and null until then, so load more only
	 * notifies it when one exists.
	 */
	private FlashListAdapters2 adapters;
	private XListView lv_flash; // 左右拖动ListView
	private TextView xListViewHeaderTextView; // 左右拖动ListView头部
	private TextView mHintView; // 左右拖动ListView底部
	private ImageView mHeaderImageView; // 左右拖动ListView加载动画
	/**
	 * Frame animation on the header image. It is started in initView and again in onResume,
	 * because dayOrNightSeting swaps that image's background for a new drawable.
	 */
	private AnimationDrawable animRefreshing;
	private String p3 = "";

	private RelativeLayout relativelayout_flash;// 可以滑动的ListView布局
	private TextView tv_newslist_headview;
	public View item_newslist_textView_parent;
	private LinearLayout reload_linearlayout;// 加载失败布局
	private Button reload_btn; // 重新加载
	private TextView reload_text1, reload_text2;// 加载文本
	private ImageView reload_image;// 加载图片

	/**
	 * Time in ms when the refresh banner was last hidden. Starting at 0 lets the first refresh
	 * always show the banner. Later refreshes show it only when more than 800 ms have passed since
	 * the last hide.
	 */
	private long showTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is kept in a field, so widgets are bound and data loaded only on the
		// first call; later calls return the same tree.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_flash_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			initView();// 初始化控件
			initData();// 加载数据

		} else {
			// A reused view may still be attached to the old container, and a view that has a
			// parent cannot be added to a new one, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		MobclickAgent.onEvent(getActivity(), "DomesticFragmentWhole");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the call in initView and again on each recreation of the reused view, when
		// all widgets are already bound.
		dayOrNightSeting();// 日夜间设置

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity()); // 统计时长

		// The background is read again because dayOrNightSeting sets a fresh drawable, so the one
		// started in initView may no longer be the one shown.
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView
					.getBackground();
			animRefreshing.start();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		animRefreshing.stop();
	}

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment, and handleMessage runs there. The delayed Runnables below use new Handlers bound
	 * the same way.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 第一次初始化
			case 0:
				// A null payload leaves every view untouched, including the loading frame. The
				// cache is written only when the JSON parses to a non-empty list.
				if (msg.obj != null) {
					String result0 = msg.obj.toString();
					flashs = JsonUtil.getFlashList(result0);

					if (flashs != null && flashs.size() > 0) {
						FlashController.setFlashJson(MyApplication.getInstance(), "Domestic_Whole_json",
								result0);
						// The fragment may be detached when the reply arrives; then no adapter is
						// set, but the visibility and footer changes still run.
						if (getActivity() != null) {
							adapters = new FlashListAdapters2(getActivity(),
									flashs);
							lv_flash.setAdapter(adapters);
						}
					    lv_flash.setVisibility(View.VISIBLE);
					    lv_flash.setFooterViewText("上滑载入更多");
						// 记录休眠时间
						WhatDayUtil.setSleepTime(MyApplication.getInstance(),
								"Flash_Whole");
						date.setVisibility(View.VISIBLE);
					}
					// Hides the loading frame even when the payload parsed to an empty or null
					// list.
					fl_fragmen.setVisibility(View.GONE);

				}
				break;

			// 刷新最新
			case 1:
				// There are three outcomes. A non-empty list replaces flashs, the cache and the
				// adapter. A null parse puts a timeout text in the header. An empty list calls
				// removeFooterView(1).
				String result1 = msg.obj.toString();
				List<FlashList> flashs0 = JsonUtil.getFlashList(result1);

				if (flashs0 != null && flashs0.size() > 0) {
					flashs = flashs0;
					lv_flash.setVisibility(View.VISIBLE);
					FlashController.setFlashJson(MyApplication.getInstance(), "Domestic_Whole_json",
							result1);
					if (getActivity() != null) {
						adapters = new FlashListAdapters2(getActivity(), flashs);
						lv_flash.setAdapter(adapters);
					}
					// 记录休眠时间
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"Flash_Whole");

					// Example: on the first refresh showTime is 0, so the 800 ms test passes. The
					// header resets and the banner shows at 500 ms, and at 2000 ms the banner
					// hides and showTime is stamped. A later refresh whose 500 ms callback falls
					// within 800 ms of that stamp leaves the banner hidden.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_flash.stopRefresh();
							lv_flash.setTextInvisible();
							lv_flash.resetHeaderHeight();
							if ((System.currentTimeMillis() - showTime) > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent("0"));
							}
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);

				} else if (flashs0 == null) {
					lv_flash.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				} else {
					lv_flash.removeFooterView(1);

				}
				// Null and empty results end the refresh only after 2 s, so the header text stays
				// readable that long.
				if (flashs0 == null || flashs0.size() == 0) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_flash.stopRefresh();
						}
					}, 2000);
				}
				// Runs for every refresh outcome, so load more is turned back on even after the
				// load-more branch turned it off at the end of the data.
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(),
						60));
				break;

			// 刷新更多
			case 2:
				String result = msg.obj.toString();
				List<FlashList> flashs1 = JsonUtil.getFlashList(result);

				// Appends into the same list the adapter was given, then hands it back and
				// notifies the adapter so the new rows draw.
				if (flashs1 != null && flashs1.size() > 0) {
					flashs.addAll(flashs1);

					if (adapters != null) {
						adapters.setFlashs(flashs);
						adapters.notifyDataSetChanged();
					}

				} else {
					// An empty list and a null parse both turn off load more and drop footer view
					// 0 at once, and footer view 1 after 2 s so its text shows first. The two
					// cases differ only in the footer text.
					if (flashs1 != null) {
						lv_flash.setFooterViewText("没有更多数据！");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								lv_flash.removeFooterView(1);
							}
						}, 2000);
						lv_flash.removeFooterView(0);
						lv_flash.setPullLoadEnable(false);

					} else {
						lv_flash.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								lv_flash.removeFooterView(1);
							}
						}, 2000);
						lv_flash.removeFooterView(0);
						lv_flash.setPullLoadEnable(false);
					}
				}
				// Ends the load-more state whatever the outcome was.
				lv_flash.stopLoadMore();
				lv_flash.resetFooterHeight();

				break;
			case 100:  //网络错误
				reload_linearlayout.setVisibility(View.VISIBLE);	
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		// 网络加载文本提示
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);

		// 重新加载图片
		reload_image = (ImageView) view.findViewById(R.id.reload_image);

		// 重新加载
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		// The reload panel starts hidden. Taps anywhere on the panel, not only on reload_btn, go
		// to onClick.
		reload_linearlayout.setVisibility(View.GONE);
		reload_linearlayout.setOnClickListener(this);

		// 重新加载
		reload_btn = (Button) view.findViewById(R.id.reload_btn);

		// 总布局
		relativelayout_flash = (RelativeLayout) view
				.findViewById(R.id.relativelayout_flash);

		// 网络加载进度条
		mprogressbar = (ProgressBar) view.findViewById(R.id.progressbar);

		// 分割线
		view_line = (View) view.findViewById(R.id.view_line);

		// 日期
		date = (TextView) view.findViewById(R.id.date);

		// 日期布局
		linearlayout_date = (LinearLayout) view
				.findViewById(R.id.linearlayout_date);

		// fragment布局
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);

		// 左右拖动ListView底部
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);

		// 左右拖动ListView头部
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);

		// 左右拖动ListView动画图片
		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		mHeaderImageView.setVisibility(View.VISIBLE);
		// Casts the layout's background for this image to AnimationDrawable and starts the spinner
		// before any data arrives.
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		// 左右拖动ListView
		lv_flash = (XListView) view.findViewById(R.id.lv_flash);
		lv_flash.setPullLoadEnable(true);

		// The banner is inflated with the application context and no root, and stays hidden until
		// a refresh succeeds.
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = (View) item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		// The header is added here, before any setAdapter call in the handler; older Android
		// versions reject addHeaderView after setAdapter.
		lv_flash.addHeaderView(item_newslist_textView_parent);

		item_newslist_textView.setVisibility(View.GONE);

		// Needs every widget above to be bound; onActivityCreated calls it again later.
		dayOrNightSeting();
		// ListView滑动监听
		listViewClick();

	}

	// 加载数据
	private void initData() {
		// Shows the loading frame; handler case 0 hides it once a non-null payload arrives.
		fl_fragmen.setVisibility(View.VISIBLE);

		// 获取数据缓存（json）：国内
		String result0 = FlashController.getFlashJson(MyApplication.getInstance(),
				"Domestic_Whole_json");

		// 判断数据缓存是否存在
		if (result0 != null && !"".equals(result0)) {
			// Cached JSON takes the same handler path as a network reply, so it is parsed, shown
			// and written back to the cache.
			Message msgMessage = new Message();
			msgMessage.obj = result0;
			msgMessage.what = 0;
			handler.sendMessage(msgMessage);
		} else {
			// 判断是否有网络
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

				// 网络数据：国内
				FlashController.getDomesticList("0", "20", handler, 0);

			} else {

				// With no cache and no network, the date label is hidden and the reload panel
				// shown; a click on the panel retries through onClick.
				date.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);

			}
		}
	}

	// ListView滑动
	private void listViewClick() {

		// ListView滑动监听
		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Maps the first visible row to a data index by subtracting the header rows,
				// clamped at 0. Example: firstVisibleItem 5 with 2 headers gives index 3. While a
				// header is on top, the index stays 0.
				int index = Math.max(0, firstVisibleItem - lv_flash.getHeaderViewsCount());
				// Before data loads, or when rows past the data are first, there is no item to
				// read the time from.
				if (flashs == null || index >= flashs.size()) {
					return;
				}
				String time = flashs.get(index).getUpdateTime();
				if (time != null) {
					// 格式如 yyyy-MM-ddTHH:mm:ss
					try {
						Pattern p = Pattern
								.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})"); // 正则表达式
						Matcher m = p.matcher(time);
						// If find() fails, group() throws IllegalStateException, which is caught
						// below, and time keeps its raw value. A match turns yyyy-MM-ddTHH:mm:ss
						// into yyyy-MM-dd HH:mm:ss.
						m.find();
						time = m.group(1) + " " + m.group(2);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				String mtime = WhatDayUtil.getMouthYMR(time);
				date.setText(mtime);
			}
		});

		lv_flash.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// 判断网络
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// 网络数据：刷新
					FlashController
							.getDomesticList("0", "20", handler, 1);

				} else {
					// Without network, the header text is set and the refresh ends after 2 s, so
					// the message stays visible.
					lv_flash.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_flash.stopRefresh();
						}
					}, 2000);

				}
			}

			@Override
			public void onLoadMore() {

				// 判断网络
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// 网络数据：加载更多
					int page = flashs.size() / 20 + 1;
					FlashController.getDomesticList(page + "", "20",
							handler, 2);

				} else {
					lv_flash.setFooterViewText("没有网络连接，请稍后再试！");
					lv_flash.stopLoadMore();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_flash.removeFooterView(1);
						}
					}, 2000);
					// Footer view 0 is removed at once and view 1 after 2 s, the same sequence as
					// the handler's end-of-data branch.
					lv_flash.removeFooterView(0);
				}
			}
		});

	}

	// 日夜间设置
	@SuppressLint("NewApi")
	private void dayOrNightSeting() {
		// True selects the night resources and false the day ones. Every widget coloured here must
		// already be bound, so this cannot run before initView.
		boolean dayOrNight = AboutController.getNightModle(MyApplication.getInstance());
		// 日夜间标志:true: 夜间模式 ； false : 日间模式
		if (dayOrNight) {

			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			relativelayout_flash.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame_night));

			view_line.setBackgroundColor(MyApplication.getInstance()
					.getResources().getColor(R.color.flash_listitem_line_night));

			date.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.calendar_hinttext_night));

			linearlayout_date.setBackgroundColor(MyApplication.getInstance()
					.getResources()
					.getColor(R.color.flash_listitem_background_night));
			// Gives the header image a new drawable, which is why onResume fetches the background
			// again and restarts the animation.
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));

		} else {

			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			relativelayout_flash.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));

			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame));

			view_line.setBackgroundColor(MyApplication.getInstance()
					.getResources().getColor(R.color.news_text_line_bai_news));

			date.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.calendar_titletext_c2));

			linearlayout_date.setBackgroundColor(MyApplication.getInstance()
					.getResources().getColor(R.color.flash_listitem_background));

			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));

			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
		}
	}

	/**
	 * 将全角标点替换为半角，并去掉『』
	 * 
	 * @param str
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 全角标点替换为半角
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",")
				.replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<")
				.replaceAll("》", ">").replaceAll("（", "(").replaceAll("）", ")");
		// The characters replaced above have no regex meaning, so replaceAll matches them
		// literally. Example: 【A】：B『C』 becomes [A]:B『C』 after the replacements, then [A]:BC once
		// the brackets are removed and the result trimmed.
		String regEx = "[『』]"; // 清除掉『』
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onClick(View v) {
		// Only the reload panel registers this listener, in initView.
		switch (v.getId()) {
		// 重新加载
		case R.id.reload_linearlayout:
			// 判断网络
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				// With network, the panel is hidden, the loading frame shown and page "0"
				// requested again with what code 0, the handler's first-load branch. Without
				// network, the panel stays and a toast is shown.
				reload_linearlayout.setVisibility(View.GONE);

				fl_fragmen.setVisibility(View.VISIBLE);
				FlashController.getDomesticList("0", "20", handler, 0);

			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;

		default:
			break;
		}

	}

}
