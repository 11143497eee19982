/*
 * Hosts five market pages in one container, tagged by tab index. The first three are added when
 * the page set is first created; the two board pages are added only when their tab is first
 * checked. A tab switch hides the current page and shows the next, so each page keeps its state.
 * On a re-created view, the tags let it fetch the pages the child manager still holds instead of
 * adding duplicates. A static listener hears when page 0 appears or disappears.
 */
package com.calsalix.trendfinance.view.marke;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.view.marke.dazongfragment.JinGuiSuoFragment;
import com.calsalix.trendfinance.view.marke.stock.ChuangYeBanFragment;
import com.calsalix.trendfinance.view.marke.stock.GuZhiFragment;
import com.calsalix.trendfinance.view.marke.stock.ZhongXiaoBanFragment;

/**
 * 行情页：自选、指数、大宗、创业板、中小板放在同一个容器里，切换时只显示/隐藏，不替换；
 * 两个板块页第一次选中时才加入
 */
public class PortfolioFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	/** 页面显示或隐藏时通知；flag 0 为自选页 */
	public interface OnClickTabHostListener {
		void onClickTabHost(int flag, boolean visible);
	}

	/**
	 * Static, so one listener serves every instance of this fragment.
	 */
	private static OnClickTabHostListener listener;
	private final int[] tabs = { R.id.rb_portfolio_zixuan, R.id.rb_portfolio_zhishu, R.id.rb_portfolio_dazong,
			R.id.rb_portfolio_chuangyeban, R.id.rb_portfolio_zhongxiaoban };
	private final Fragment[] pages = new Fragment[tabs.length];
	private int current;

	public static void setOnClickTabHostListener(OnClickTabHostListener l) {
		listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
		// If tag "0" is present, the child manager kept the pages, so they are fetched by tag.
		// Board pages never opened come back null and are added on first selection.
		if (getChildFragmentManager().findFragmentByTag("0") == null) {
			pages[0] = new Portfolio_ZixuanFragment();
			pages[1] = new GuZhiFragment();
			pages[2] = new JinGuiSuoFragment();
			FragmentTransaction t = getChildFragmentManager().beginTransaction();
			// Only the current page stays visible; on first creation current is 0, so pages 1 and
			// 2 start hidden.
			for (int i = 0; i < 3; i++) {
				t.add(R.id.fl_portfolio, pages[i], "" + i);
				if (i != current) {
					t.hide(pages[i]);
				}
			}
			t.commit();
		} else {
			for (int i = 0; i < pages.length; i++) {
				pages[i] = getChildFragmentManager().findFragmentByTag("" + i);
			}
		}
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_portfolio);
		// Checking before the listener is set keeps this restore from firing onCheckedChanged.
		group.check(tabs[current]);
		group.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int next = 0;
		// checkedId is expected to be one of tabs, and its position becomes the page index.
		while (tabs[next] != checkedId) {
			next++;
		}
		if (next == current) {
			return;
		}
		FragmentTransaction t = getChildFragmentManager().beginTransaction().hide(pages[current]);
		if (pages[next] == null) {
			// Only indices 3 and 4 can be null here, so any index other than 3 gets the 中小板 page.
			pages[next] = next == 3 ? new ChuangYeBanFragment() : new ZhongXiaoBanFragment();
			t.add(R.id.fl_portfolio, pages[next], "" + next);
		}
		t.show(pages[next]).commit();
		// This fires only when page 0 is left or entered, e.g. 0→2 sends (0,false), 2→0 sends
		// (0,true), and 1→2 sends nothing.
		if (listener != null && (current == 0 || next == 0)) {
			listener.onClickTabHost(0, next == 0);
		}
		current = next;
	}
}
