/*
 * Binds a list of news items to recycled rows that each show a title and a date, with colors
 * picked by the night-mode setting from AboutController. getView builds a row once and keeps its
 * views in a ViewHold stored as the row's tag, so a recycled row skips the view lookups. The type
 * passed to the constructor decides whether the date is shown whole or cut down to its first
 * space-separated part.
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
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.view.marke.okhttp.entity.neslist.ListNewsModelsValue;

import java.util.List;

public class StockNewsAdapter extends BaseAdapter {
	
	private List<ListNewsModelsValue> list;
	private Context context;
	/**
	 * Only the value 1 shows the full date string; any other value shows the text before the first
	 * space.
	 */
	private int type;
	
	public StockNewsAdapter(Context context,List<ListNewsModelsValue> list, int type){
		this.context=context;
		this.list=list;
		this.type=type;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to bind a position.
		return list!=null? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHold{
		TextView tv_tital;
		TextView tv_data;
		LinearLayout ll_xinwen_back_layout;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// views cached in the tag for later reuse.
		if (convertView==null) {
			hold=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(R.layout.stock_detalis_news_layout, null);
			hold.tv_tital=(TextView) convertView.findViewById(R.id.tv_tital);
			hold.tv_data=(TextView) convertView.findViewById(R.id.tv_data);
			hold.ll_xinwen_back_layout=(LinearLayout) convertView.findViewById(R.id.ll_xinwen_back_layout);
			convertView.setTag(hold);
		}else{
			hold=(ViewHold) convertView.getTag();
		}
		// The theme is applied on every bind, not only on inflation, so a recycled row drawn under
		// the other mode gets its colors reset.
		if(AboutController.getNightModle(context)){
			hold.ll_xinwen_back_layout.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
			hold.tv_tital.setTextColor(context.getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			hold.tv_data.setTextColor(context.getResources().getColor(R.color.dazong_view_4));
		}
		else{
			hold.ll_xinwen_back_layout.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
			hold.tv_tital.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			hold.tv_data.setTextColor(context.getResources().getColor(R.color.text_no_more_night));
		}
		
		hold.tv_tital.setText(list.get(position).getTitle());
		
		String timeData = BasicUtils.getStringDateShort();
		String data = list.get(position).getDate();
		// Both timeSp[0] and timeSp[1] are read whatever the type is, so each date is expected to
		// contain at least one space.
		String[] timeSp = data.split(" ");//將數據根據中間空格切分
		String QianTime = timeSp[0].toString();//獲取前一段數據 年月日 
		String HouTime = timeSp[1].toString();//獲取後一段數據 時分秒
		
		// For a date "A B", type 1 shows "A B" and any other type shows "A".
		if(type==1){
			hold.tv_data.setText(list.get(position).getDate());
		}else{
			hold.tv_data.setText(new StringBuilder().append(QianTime).toString());
		}
		
		return convertView;
	}

}
