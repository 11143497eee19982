/*
 * List adapter over a mutable list of ZiXuanData rows that shows each one's name and code. remove
 * and insert change the list in place and refresh the view, and getLists gives back the same list,
 * so the caller reads the new order from it.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;

import java.util.List;

/**
 * 自选股管理（拖动排序、删除）的列表适配器，一行为名称和代码
 */
public class MyAdapter extends BaseAdapter {
	private List<ZiXuanData> list;
	private Context context;

	public MyAdapter(List<ZiXuanData> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Returns the live list, not a copy, so its order reflects every remove and insert made so
	 * far.
	 */
	public List<ZiXuanData> getLists() {
		return list;
	}

	/**
	 * Together with insert, a row can be moved by calling remove at its old position and then
	 * insert at the new one.
	 */
	public void remove(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void insert(ZiXuanData item, int position) {
		list.add(position, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever rows are removed or inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; both text views are looked up again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
		}
		((TextView) convertView.findViewById(R.id.left_container_textview0)).setText(list.get(position).getStock_name());
		((TextView) convertView.findViewById(R.id.left_container_textview1)).setText(list.get(position).getStock_code());
		return convertView;
	}
}
