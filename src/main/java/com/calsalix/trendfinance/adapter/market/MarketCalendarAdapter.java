/*
 * Pager adapter for an auto-scrolling strip that shows one TextView per Calendar_New, built on
 * demand and removed again when the pager drops it.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.entity.news.Calendar_New;
import com.calsalix.trendfinance.view.marke.zidingyi.AutoScrollViewPager;

import java.util.List;

/**
 * 大宗详情页的财经日历轮播，一页一条（时间和标题），页数即条数
 */
public class MarketCalendarAdapter extends PagerAdapter {
	private Context context;
	private List<Calendar_New> list;

	public MarketCalendarAdapter(Context context, List<Calendar_New> list, AutoScrollViewPager pager) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the TextView itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Calendar_New c = list.get(position);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(20, 0, 20, 0);
		// A null time shows as empty; otherwise the "T" becomes a space, e.g. "...T20:30:00" turns
		// into "... 20:30:00".
		String time = c.getFinance_Time() == null ? "" : c.getFinance_Time().replace("T", " ");
		tv.setText(time + "  " + c.getFinance_Title());
		// The view must be added to the container here; the pager only keeps the returned key.
		container.addView(tv);
		return tv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same TextView that instantiateItem added and returned as the key.
		container.removeView((View) object);
	}
}
