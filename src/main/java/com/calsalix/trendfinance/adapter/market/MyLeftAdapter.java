/*
 * Binds stored stock records to two-line rows showing name and code, reusing row views through a
 * ViewHold tag and applying the night or day colors and background on every bind.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.sqlite.AllData;

import java.util.List;

/**
 * 左边容器适配器
 */
public class MyLeftAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Held by reference; getCount tolerates null, but getView reads it directly and needs it
	 * non-null.
	 */
	private List<AllData> list;
	private boolean isNightOrDayMode;
	
	public MyLeftAdapter(Context context, List<AllData> list){
		this.context = context;
		this.list = list;
	}
	
	public MyLeftAdapter(Context context, List<AllData> list,boolean isNightOrDayMode){
		this.context = context;
		this.list = list;
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	/** 设置是否是夜间模式**/
	public void setIsNightOrDayMode(boolean isNightOrDayMode){
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	
	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (list != null ? list.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if(null == convertView){
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
			holder.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);  //名称
			holder.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);  //代码
			holder.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		
		// Colors and background are set on each bind, not only at inflation, so recycled rows
		// follow the current flag after setIsNightOrDayMode.
		if(isNightOrDayMode){
			holder.left_container_textview0.setTextColor(0xffffffff);
			holder.left_container_textview1.setTextColor(0xff606669);
			holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		}else{
			holder.left_container_textview0.setTextColor(0xff111111);
			holder.left_container_textview1.setTextColor(0xff666666);
			holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		
		holder.left_container_textview0.setText(list.get(position).getStock_name());
		holder.left_container_textview1.setText(list.get(position).getStock_code());
		
		return convertView;
	}
	
	/**
	 * Caches the name and code views and the row layout whose background changes with the mode.
	 */
	static class ViewHold{
		TextView left_container_textview0;
		TextView left_container_textview1;
		LinearLayout ll_left_content_item;
	}
	
}
