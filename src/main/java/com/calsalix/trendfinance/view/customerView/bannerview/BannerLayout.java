/*
 * Image carousel built in code: a ViewPager with a translucent bottom strip holding the current
 * banner's alt text and one dot per banner. initialize stores the banner list, and build creates
 * the dots and the adapter from it, so build must follow any new list. A Handler reposts
 * scrollTask every INTERVAL milliseconds to advance the page. Every page change, whether by swipe
 * or by timer, updates the text and dots through showPage.
 */
package com.calsalix.trendfinance.view.customerView.bannerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.PushActivity;
import com.calsalix.trendfinance.entity.news.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻轮播图：图片每3秒自动翻页，底部显示说明文字和圆点；点击图片用 PushActivity 打开其链接。
 * Use: initialize(list).build(); startAutoScroll() / stopAutoScroll() with the page's
 * onResume / onPause.
 */
public class BannerLayout extends FrameLayout {

	private static final long INTERVAL = 3000;

	private List<Banner> banners = new ArrayList<Banner>();
	private ViewPager viewPager;
	private TextView tv_alt;
	private LinearLayout ll_dots;

	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (banners.size() > 1) {
				// Wraps from the last page to the first: with 3 banners, item 2 becomes 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
			}
			// Reposts itself even with zero or one banner, so it keeps ticking until
			// stopAutoScroll.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(0x66000000);
		int pad = dp(6);
		bottom.setPadding(pad, pad, pad, pad);
		tv_alt = new TextView(context);
		tv_alt.setTextColor(0xffffffff);
		tv_alt.setSingleLine(true);
		bottom.addView(tv_alt, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ll_dots = new LinearLayout(context);
		bottom.addView(ll_dots);
		addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	/** 布局没给定高度时，高度取宽度的一半 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// For example, an unconstrained height with width 1080 measures 540 tall.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public BannerLayout initialize(List<Banner> list) {
		banners = list;
		return this;
	}

	public void build() {
		ll_dots.removeAllViews();
		for (int i = 0; i < banners.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(4);
			ll_dots.addView(dot, lp);
		}
		viewPager.setAdapter(new BannerAdapter());
		// Called directly because setting an adapter does not report the first page as selected.
		showPage(0);
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated starts from stacking several timers.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	/** 说明文字和圆点跟随当前页 */
	private void showPage(int position) {
		// Guards an empty list, where build's showPage(0) would otherwise read past the end.
		if (position >= banners.size()) {
			return;
		}
		tv_alt.setText(banners.get(position).getAlt());
		for (int i = 0; i < ll_dots.getChildCount(); i++) {
			// Each dot gets a new oval every time: opaque for the current page and translucent for
			// the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? 0xffffffff : 0x88ffffff);
			ll_dots.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int dp) {
		// Truncates toward zero, so 6dp at density 1.5 is 9px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Final so the click listener can read this page's banner.
			final Banner banner = banners.get(position);
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(banner.getSrc()).into(iv);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = banner.getLink();
					// Banners without a link ignore taps.
					if (link != null && !link.isEmpty()) {
						Intent intent = new Intent(getContext(), PushActivity.class);
						intent.putExtra("link", link);
						// Needed because getContext may not be an Activity, and starting an
						// activity from another context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
				}
			});
			container.addView(iv);
			// The ImageView itself is the page key, matching the identity check in
			// isViewFromObject.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
