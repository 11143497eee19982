/*
 * Adapts a ZiXuanData list to MyLeftAdapter, which takes AllData, by wrapping it in a read-only
 * list view instead of converting it once. Each bind first sets the day or night mode on the base
 * adapter from the stored setting.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;

import java.util.AbstractList;
import java.util.List;

/**
 * 自选股左边容器适配器（名称、代码）：MyLeftAdapter 读自选列表，每次绑定按当前日夜模式上色
 */
public class MyLeftAdapter_Zixuan extends MyLeftAdapter {

	private Context context;

	public MyLeftAdapter_Zixuan(Context context, final List<ZiXuanData> list) {
		// Each get builds a new AllData holding the current name and code, so size and contents
		// follow the ZiXuanData list; changes to the returned AllData do not reach it.
		super(context, new AbstractList<AllData>() {
			@Override
			public AllData get(int i) {
				AllData data = new AllData();
				data.setStock_name(list.get(i).getStock_name());
				data.setStock_code(list.get(i).getStock_code());
				return data;
			}

			@Override
			public int size() {
				return list.size();
			}
		});
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set before the base binds the row so the row is drawn in the mode currently in effect.
		setIsNightOrDayMode(AboutController.getNightModle(context));
		return super.getView(position, convertView, parent);
	}
}
