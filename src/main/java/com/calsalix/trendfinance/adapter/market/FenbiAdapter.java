/*
 * Binds tick records (AnsStockTickDate) to rows that show a clock time, a trade price and a
 * per-tick volume. Each row's time comes from the market's opening time, looked up by code type,
 * plus the record's minute offset. The price is coloured against a previous close given once to
 * the constructor. The volume is the difference between a record's cumulative value and the value
 * of the next record, so each row depends on its neighbour in the list.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MarketUtil;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

public class FenbiAdapter extends BaseAdapter{
private Context context;
private List<AnsStockTickDate> list;
/**
 * Used on every bind to look up the opening and closing times that start each row's clock.
 */
private short code_type;
/**
 * Compared with each price after dividing by 1000, so it must be given already in that scale, for
 * example 12.5 and not 12500.
 */
private double m_lPreClose1;
/**
 * Scratch value written and read within a single getView call, not state kept between rows.
 */
private String time;	
	public FenbiAdapter(Context context,List<AnsStockTickDate> list,short code_type,double m_lPreClose1){
		this.context=context;
		this.list=list;
		this.code_type=code_type;
		this.m_lPreClose1=m_lPreClose1;
	}

	@Override
	public int getCount() {
		if (list!=null) {
			// Lists of 40 entries or fewer show every entry. From 41 entries on, the last one is
			// hidden: 50 entries give 49 rows, and row 48 uses entry 49 only to work out its
			// volume.
			if (list.size() < 41) {
				return list.size();
			} else {
				return list.size() - 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if(convertView==null){
			hold=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(R.layout.fenbi_layout, null);
			hold.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			hold.tv_chengjiaojia=(TextView) convertView.findViewById(R.id.tv_chengjiaojia);
			hold.tv_chengjiaoliang=(TextView) convertView.findViewById(R.id.tv_chengjiaoliang);
			hold.ll_fenbi_layout=(LinearLayout) convertView.findViewById(R.id.ll_fenbi_layout);
			convertView.setTag(hold);
		}else {
			hold = (ViewHold) convertView.getTag();
		}
		// Reads the night mode setting on every bind, so a change shows on the next redraw without
		// rebuilding the adapter.
		if(AboutController.getNightModle(context)){
			hold.ll_fenbi_layout.setBackgroundColor(context.getResources().getColor(R.color.text_background_deven_1));
			hold.tv_time.setTextColor(context.getResources().getColor(R.color.white_deven));
			hold.tv_chengjiaoliang.setTextColor(context.getResources().getColor(R.color.white_deven));
		}else {
			hold.ll_fenbi_layout.setBackgroundColor(context.getResources().getColor(R.color.white_deven));
			hold.tv_time.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			hold.tv_chengjiaoliang.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
		}

		String open_close_time=MarketUtil.getStock_Open_Close_Time(context, code_type);
		if(list.get(position).getM_nTime()>120){
			int stockkaipanTimes= BasicUtils.getStockkaipanTimes(open_close_time);
			// Offsets above 120 get 90 extra minutes. The sum is turned from minutes into
			// milliseconds: a start value of 570 and an offset of 130 give (570 + 130 + 90) × 60 ×
			// 1000 = 47,400,000, which is passed to calculatTime.
			int timesString=(stockkaipanTimes+list.get(position).getM_nTime()+90)*60*1000;
			time=BasicUtils.calculatTime(timesString);
		}else {
			int stockkaipanTimes= BasicUtils.getStockkaipanTimes(open_close_time);
			int timesString=(stockkaipanTimes+list.get(position).getM_nTime())*60*1000;
			time=BasicUtils.calculatTime(timesString);
		}
		//设置时间
		hold.tv_time.setText(time);
		// The price is rounded through DoubleUtil's string form before the comparison, so the
		// colour matches the digits shown, and a price equal to the previous close at that
		// precision shows grey.
		double newvalue = Double.parseDouble(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice()/ 1000.0));
		if(newvalue>m_lPreClose1){
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#e92f30"));
		}else if(newvalue==m_lPreClose1){
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#afafaf"));
		}else{
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#00af52"));
		}
		
		//设置成交价
		hold.tv_chengjiaojia.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice()/ 1000.0)+"");
		// When the list's last entry is shown (a list of 40 entries or fewer), it has no
		// following entry, so it shows its own cumulative value divided by 100. Other rows show
		// the difference to the next entry: 12500 and 12000 give 5.
		if((list.size()-1)==position){
			//设置成交量
			hold.tv_chengjiaoliang.setText((list.get(position).getM_lCurrent()/100)+"");
		}else{
			// position+1 always exists here: with 41 or more entries getCount hides the last
			// entry, and with fewer the last row takes the branch above.
			hold.tv_chengjiaoliang.setText(((list.get(position).getM_lCurrent()-list.get(position+1).getM_lCurrent())/100)+"");
		}
		return convertView;
	}
	static class ViewHold{
		TextView tv_time,tv_chengjiaojia,tv_chengjiaoliang;
		LinearLayout ll_fenbi_layout;
	}

}
