/*
 * Layout helpers: one sizes a ListView to the full height of its items so it can sit inside a
 * scrolling parent, and one turns the stored article font type into a level that starts at 1.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsalix.trendfinance.controller.NewsController;

/**
 * 列表高度和字体设置
 */
public class UtilTools {
	/** 让 ScrollView 里的 ListView 显示全部子项 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the height is left unchanged.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// Each item is inflated and measured with unspecified constraints, so it reports
				// its natural size.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of items. For example, 3 items of 100 px with a 2
			// px divider give 304 px, and no items give 0.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/** 文章字体档位 1..4（TextSizeDialog 存的类型 0..3 加 1） */
	public static int getNewListFontSize(Context context) {
		return NewsController.getNewListFontType(context) + 1;
	}
}
