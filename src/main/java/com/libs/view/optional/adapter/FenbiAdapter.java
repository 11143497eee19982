/*
 * Feeds a ListView with tick-by-tick trades for one security, one row per AnsStockTickDate showing
 * time, price and volume. Prices arrive as integers in thousandths, and volumes are treated as
 * running totals, so each row's volume is derived from the next entry. Callers either replace the
 * list or call the two-argument updateListData to push a synthetic newest entry to the head. Night
 * mode is read once when the adapter is built.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
	
	private String time;
	
	private short code_type;
	
	/**
	 * Previous close in display units; each row's parsed price is compared against it to pick the
	 * price color.
	 */
	private double m_lPreClose1;
	
	private Typeface mTypeface;
	
	/**
	 * Session open/close descriptor passed to BasicUtils; if empty, getView looks it up once and
	 * keeps it.
	 */
	private String open_close_time="";
	
	private boolean isNight=false;
	
	public FenbiAdapter(Context context,List<AnsStockTickDate> list,short code_type,
			double mlPreClose1,Typeface mTypeface,String open_close_time)
	{
		this.context=context;
		
		this.list=list;
		
		this.code_type=code_type;
		
		this.m_lPreClose1=mlPreClose1;
		
		this.mTypeface=mTypeface;
		
		this.open_close_time=open_close_time;
		
		// Read only here, so a later mode switch shows only in a new adapter.
		isNight=AboutController.getNightModle(context);
	}
	
	
	public void updateListData(List<AnsStockTickDate> list)
	{
		this.list=list;
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * Inserts a synthetic entry at index 0 when the given price differs from the head's displayed
	 * price. Its running total is the head's plus volumeDelta_old truncated to int. Its price is
	 * scaled back to thousandths, e.g. 12.35 becomes 12350. It reuses the head's time. Because
	 * list is the caller's reference, the caller's list grows too.
	 */
	public void updateListData(double m_lNewPrice_old,double volumeDelta_old)
	{
		if(list==null||list.size()<=0)return;
		
		AnsStockTickDate data=list.get(0);
		
		String lastDatePrice=DoubleUtil.getDoubleToString(data.getM_lNewPrice()/1000.0);
		
		// Parsing the formatted string makes the comparison use the displayed rounding.
		double newvalue=Double.parseDouble(lastDatePrice);
		
		if(newvalue!=m_lNewPrice_old)
		{
			AnsStockTickDate data0=new AnsStockTickDate();
			
			data0.setM_lCurrent((int) volumeDelta_old+data.getM_lCurrent());
			
			data0.setM_lNewPrice((int)Math.round(m_lNewPrice_old*1000D));
			
			data0.setM_nTime(data.getM_nTime());
			
			this.list.add(0, data0);
			
			this.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		
		// Up to 40 entries are all shown; from 41 on, the last is held back, e.g. 41 entries give
		// 40 rows.
		return list!=null?(list.size()<41?list.size():list.size()-1):0;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int possition, View convertView, ViewGroup parent) {
		
		ViewHold viewhold=null;
		
		if(convertView==null)
		{
			viewhold=new ViewHold();
			
			convertView=LayoutInflater.from(context).inflate(R.layout.fenbi_layout, null);
			viewhold.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			
			viewhold.tv_time.setTypeface(this.mTypeface);
			
			viewhold.tv_chengjiaojia=(TextView)convertView.findViewById(R.id.tv_chengjiaojia);
			
			viewhold.tv_chengjiaojia.setTypeface(this.mTypeface);
			
			viewhold.tv_chengjiaoliang=(TextView)convertView.findViewById(R.id.tv_chengjiaoliang);
			
			viewhold.tv_chengjiaoliang.setTypeface(this.mTypeface);
			
			viewhold.ll_fenbi_layout=(LinearLayout)convertView.findViewById(R.id.ll_fenbi_layout);
			
			convertView.setTag(viewhold);
			
		}else
		{
			viewhold=(ViewHold)convertView.getTag();
		}
		
		if(isNight)
		{
			viewhold.ll_fenbi_layout.setBackgroundColor(this.context.getResources().getColor(R.color.text_background_deven_1));
			
			viewhold.tv_time.setTextColor(this.context.getResources().getColor(R.color.white_deven));
			
			viewhold.tv_chengjiaoliang.setTextColor(this.context.getResources().getColor(R.color.white_deven));
			
		}else
		{
			viewhold.ll_fenbi_layout.setBackgroundColor(this.context.getResources().getColor(R.color.white_deven));
			
			viewhold.tv_time.setTextColor(this.context.getResources().getColor(R.color.text_class_a));
			
			viewhold.tv_chengjiaoliang.setTextColor(this.context.getResources().getColor(R.color.text_class_a));
		}
		
		if(TextUtils.isEmpty(open_close_time))
		{
			open_close_time=MarketUtil.getStock_Open_Close_Time(context, code_type);
		}
		
		AnsStockTickDate data=list.get(possition);
		
		int time=0;
		
		// The tick time is treated as a minute offset from the open. Offsets above 120 get 90
		// extra minutes, e.g. 130 becomes open+220, while 120 stays open+120. The total is then
		// turned from minutes into milliseconds for formatting.
		if(data.getM_nTime()>(60*2))
		{
			time=(BasicUtils.getStockkaipanTimes(this.open_close_time)+data.getM_nTime()+(60*1+30))*60*1000;
			
			this.time=BasicUtils.calculatTime(time);
			
		}else 
		{
			time=(BasicUtils.getStockkaipanTimes(this.open_close_time)+data.getM_nTime())*60*1000;
			
			this.time=BasicUtils.calculatTime(time);
		}
		
		viewhold.tv_time.setText(null);
		
		viewhold.tv_time.setText(this.time);
		
		String newvalue_str=DoubleUtil.getDoubleToString(data.getM_lNewPrice()/1000D);
		
		double newvalue=Double.parseDouble(newvalue_str);
		
		// The rounded display value is compared, so a price that rounds to the previous close
		// counts as equal.
		if(newvalue>m_lPreClose1)
		{
			viewhold.tv_chengjiaojia.setTextColor(Color.parseColor("#e92f30"));
			
		}else if(newvalue==m_lPreClose1)
		{
			viewhold.tv_chengjiaojia.setTextColor(Color.parseColor("#afafaf"));
			
		}else
		{
			viewhold.tv_chengjiaojia.setTextColor(Color.parseColor("#00af52"));
		}
		
		viewhold.tv_chengjiaojia.setText(null);
		
		viewhold.tv_chengjiaojia.setText(newvalue_str+"");
		
		viewhold.tv_chengjiaoliang.setText(null);
		
		// Row volume is this entry's total minus the next entry's, divided by 100 with truncation,
		// e.g. 50000 and 48000 give 20. The last entry has no successor and shows its own total
		// divided by 100.
		if(possition+1>=list.size())
		{
			viewhold.tv_chengjiaoliang.setText(data.getM_lCurrent()/100+"");
			
		}else
		{
			viewhold.tv_chengjiaoliang.setText(((data.getM_lCurrent()-list.get(possition+1).getM_lCurrent())/100)+"");
		}
		
		
		
		return convertView;
	}

	/**
	 * Caches a row's views as its tag so recycled rows skip findViewById.
	 */
	static class ViewHold
	{
		TextView tv_time;
		
		TextView tv_chengjiaojia;
		
		TextView tv_chengjiaoliang;
		
		LinearLayout ll_fenbi_layout;
	}
}
