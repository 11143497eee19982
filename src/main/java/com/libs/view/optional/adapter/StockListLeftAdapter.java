/*
 * Binds stock names and codes from AllData records into ListView rows, with a day or night palette
 * chosen by a flag. Both full binding in getView and the single-row refresh in update go through
 * setData, so text and styling stay consistent. The setter only stores the flag, so rows change
 * only when they are next bound or updated.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.libs.view.optional.anaother.FunctionHelper;

import java.util.List;

public class StockListLeftAdapter extends BaseAdapter {

	private Context context;

	private List<AllData> list;
	
	/**
	 * When true, setData picks the first palette and the dazong selector; stays false with the
	 * two-argument constructor.
	 */
	private boolean isNightOrDayMode;
	
	private final int DIP100=FunctionHelper.dp2pxInt(100.0F);
	
	private final int DIP5=FunctionHelper.dp2pxInt(5.0F);

	public StockListLeftAdapter(Context context, List<AllData> dataList) {

		this.context = context;

		this.list = dataList;
	}
	
	public StockListLeftAdapter(Context context, List<AllData> dataList,boolean isNightOrDayMode) {

		this.context = context;

		this.list = dataList;
		
		this.isNightOrDayMode=isNightOrDayMode;
	}
	
	public void setIsNightOrDayMode(boolean isNightOrDayMode)
	{
		this.isNightOrDayMode=isNightOrDayMode;
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	
	/**
	 * Rebinds one row in place without notifyDataSetChanged. position must be on screen, since
	 * getChildAt returns null for rows outside the visible range. The child's tag must be a
	 * ViewHold set by getView.
	 */
	public void update(int position,ListView listView)
	{
		
		int visibleFirstPosi=listView.getFirstVisiblePosition();
		
		//子视图下标相对于第一个可见项
		
		View view=listView.getChildAt(position-visibleFirstPosi);
		
		ViewHold viewhold=(ViewHold)view.getTag();
		
		setData(position, viewhold);
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHold viewhold = null;

		if (convertView == null) {

			viewhold = new ViewHold();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_layout_left_item_stock_list, null);
			
			viewhold.left_container_textview0 = (TextView) convertView
					.findViewById(R.id.left_container_textview0);

			viewhold.left_container_textview1 = (TextView) convertView
					.findViewById(R.id.left_container_textview1);
			
			viewhold.ll_left_content_item=(LinearLayout)convertView.findViewById(R.id.ll_left_content_item);
			
			viewhold.ll_left_content_item=(LinearLayout)convertView.findViewById(R.id.ll_left_item_container);
			
			// The holder goes into the tag so recycled views and update can both find it.
			convertView.setTag(viewhold);

		} else {

			viewhold = (ViewHold) convertView.getTag();

		}

		// Cleared before rebinding so a recycled row starts blank.
		viewhold.left_container_textview0.setText(null);
		viewhold.left_container_textview1.setText(null);

		setData(position,viewhold);

		return convertView;
	}

	static class ViewHold {

		TextView left_container_textview0;

		TextView left_container_textview1;
		
		LinearLayout ll_left_content_item;
	}
	
	/**
	 * Applies the palette and background selector, then the name and code of entry position. It is
	 * public so update can reuse it. list must be non-null and position within its range.
	 */
	public void setData(int position,ViewHold hold)
	{
		if(isNightOrDayMode)
		{
			hold.left_container_textview0.setTextColor(0xFFFFFFFF);
			
			hold.left_container_textview1.setTextColor(0xFF606669);
			
			hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
			
		}else
		{
			hold.left_container_textview0.setTextColor(0xFF424242);
			
			hold.left_container_textview1.setTextColor(0xFFA9A9A9);
			
			hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		
		
		hold.left_container_textview0.setText(list.get(position)
				.getStock_name());

		hold.left_container_textview1.setText(list.get(position)
				.getStock_code()); 
	}
}
