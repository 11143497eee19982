/*
 * Fragment pager adapter that serves pages straight from the caller's list, with the page count
 * taken from its size.
 */
package com.calsalix.trendfinance.adapter.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面适配器：第 i 页是 fragments 的第 i 个。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The caller's list is kept as passed, so later changes to it show through getCount and
	 * getItem on their next call.
	 */
	private List<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
