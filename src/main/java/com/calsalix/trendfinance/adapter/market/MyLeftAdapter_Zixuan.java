package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;

import java.util.List;

/**
 * 自选股左边容器适配器（名称、代码），同 MyLeftAdapter
 */
public class MyLeftAdapter_Zixuan extends BaseAdapter {

	private Context context;
	private List<ZiXuanData> list;

	public MyLeftAdapter_Zixuan(Context context, List<ZiXuanData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (null == convertView) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
			holder.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);  //名称
			holder.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);  //代码
			holder.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		if (AboutController.getNightModle(context)) {
			holder.left_container_textview0.setTextColor(0xffffffff);
			holder.left_container_textview1.setTextColor(0xff606669);
			holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else {
			holder.left_container_textview0.setTextColor(0xff111111);
			holder.left_container_textview1.setTextColor(0xff666666);
			holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		holder.left_container_textview0.setText(list.get(position).getStock_name());
		holder.left_container_textview1.setText(list.get(position).getStock_code());
		return convertView;
	}

	static class ViewHold {
		TextView left_container_textview0;
		TextView left_container_textview1;
		LinearLayout ll_left_content_item;
	}
}
