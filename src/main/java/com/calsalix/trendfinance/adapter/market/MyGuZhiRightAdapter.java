/*
 * Binds a list of real-time quotes to rows of price columns, coloring each figure by how it
 * compares with the previous close. getView inflates or reuses a row and keeps its views in a
 * ViewHold tag; setData fills them; update re-runs setData on one on-screen row only. The list and
 * the mode flag are shared by all three, and the flag is read only inside setData, so a mode
 * change shows once rows are bound again.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

/**
 * 右边显示信息适配器
 */
public class MyGuZhiRightAdapter extends BaseAdapter{
	
	/**
	 * Held by reference; getCount and getItem accept null, but setData reads it directly, so it
	 * must be non-null whenever rows are bound.
	 */
	private List<MyRealTime2> list;
	private Context context;
	/**
	 * True picks the first palette and the selector_dazong_item_click background, false the day
	 * palette; the one-argument-less constructor leaves it false.
	 */
	private boolean isNightOrDayMode;
	
	public MyGuZhiRightAdapter(Context context,List<MyRealTime2> list){
		this.context = context;
		this.list = list;
	}
	
	public MyGuZhiRightAdapter(Context context,List<MyRealTime2> list,boolean isNightOrDayMode){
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
	
	/**局部刷新
	 * @param position	要刷新的position
	 * @param listView	当前的listView集合
	 * */
	public void update(int position,ListView listView){
        // Children of a ListView are only the visible rows, so the index is relative: first
        // visible 5 and position 7 gives child 2.
        int visiblePosition = listView.getFirstVisiblePosition();  
        View view = listView.getChildAt(position - visiblePosition);  
        // A row scrolled off screen has no child, and it will be filled by getView when it comes
        // back.
        if (view == null) {
            return;
        }
        // The tag was set in getView, so the row's existing views are refreshed without inflating.
        ViewHold holder = (ViewHold) view.getTag();  
        setData(position, holder); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if(null == convertView){
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_guzhi, null);
			holder.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);  //最新价
			holder.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);	//涨跌幅
			holder.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);  //涨跌额
			holder.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);	//总额
			holder.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);	//平均价
			holder.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);	//最高价
			holder.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);	//最低价
			holder.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);	//昨收
			holder.ll_right_item = (LinearLayout) convertView.findViewById(R.id.ll_right_item);
			
			// The holder is stored so reused rows and update skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		
		setData(position, holder);
		
		return convertView;
	}

	public void setData(final int position, ViewHold holder) {
		// The new price is used as is, while the previous close is stored scaled by 1000 and
		// divided below.
		Double NewPrice = list.get(position).getM_lNewPrice();
		Double m_lPreClose1 = list.get(position).getM_lPreClose1();
		
		int color_up = 0;
		int color_down = 0;
		int color_normal = 0;
		int color_hushen = 0;
		
		// Colors are chosen on every bind because a recycled row may still carry the other mode's
		// colors.
		if(isNightOrDayMode){
			color_up = Color.parseColor("#e92f30");
			color_down = Color.parseColor("#00ff00");
			color_normal = Color.parseColor("#afafaf");
			color_hushen = Color.parseColor("#afafaf");
			
			holder.ll_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		}else{
			color_up = Color.parseColor("#dc0000");
			color_down = Color.parseColor("#1caa3d");
			color_normal = Color.parseColor("#666666");
			color_hushen = Color.parseColor("#afafaf");
			
			holder.ll_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}

		// Missing values or a zero new price blank the seven price columns; the previous close
		// column is handled after this block.
		if (NewPrice == null || NewPrice.equals("") || m_lPreClose1 == null || m_lPreClose1.equals("") || NewPrice == 0) {
			holder.textView0.setTextColor(color_normal);
			holder.textView1.setTextColor(color_normal);
			holder.textView3.setTextColor(color_normal);
			holder.textView4.setTextColor(color_normal);
			holder.textView5.setTextColor(color_normal);
			holder.textView6.setTextColor(color_normal);
			holder.textView7.setTextColor(color_normal);

			holder.textView0.setText("--");
			holder.textView1.setText("--");
			holder.textView3.setText("--");
			holder.textView4.setText("--");
			holder.textView5.setText("--");
			holder.textView6.setText("--");
			holder.textView7.setText("--");

		} else {
			// The local is rescaled once so every comparison below uses the same unit: 10500
			// becomes 10.5.
			m_lPreClose1 = m_lPreClose1 / 1000.0;

			String s_NewPrice = DoubleUtil.getDoubleToString(Double.parseDouble(NewPrice + ""));

			if (NewPrice > m_lPreClose1) {
				holder.textView0.setTextColor(color_up);
				holder.textView0.setText(s_NewPrice);
			} else if (NewPrice < m_lPreClose1) {
				holder.textView0.setTextColor(color_down);
				holder.textView0.setText(s_NewPrice);
			} else {
				holder.textView0.setTextColor(color_normal);
				holder.textView0.setText(s_NewPrice);
			}

			// The market type code later picks how total and average price are scaled.
			short dd = list.get(position).getM_codeType();

			//9点15-9点30之间不显示涨跌幅
			String time = MarketUtils.saveDate();
			int shi = MarketUtils.getTimeShi(time);
			int fen = MarketUtils.getTimefen(time);

			// Minutes 15 through 29 of hour 9 match; 9:30 shows the change again.
			if (shi == 9 && fen >= 15 && fen < 30) {
				holder.textView1.setTextColor(color_normal);
				holder.textView1.setText("--");
			} else {
				// The sign of the raw ratio picks the color and the plus sign, while the text is
				// the ratio times 100: new 10.5 against close 10 gives 0.05, shown as about "+5%";
				// a negative value brings its own minus sign.
				double fushu = Double.parseDouble((((NewPrice - m_lPreClose1) / m_lPreClose1) + ""));
				String sFushu = DoubleUtil.getDoubleToString(((NewPrice - m_lPreClose1) / m_lPreClose1) * 100);

				if (fushu > 0) {
					holder.textView1.setTextColor(color_up);
					holder.textView1.setText("+" + sFushu + "%");
					
				} else if (fushu < 0) {
					holder.textView1.setTextColor(color_down);
					holder.textView1.setText(sFushu + "%");
				} else if (fushu == 0) {
					holder.textView1.setTextColor(color_normal);
					holder.textView1.setText(sFushu + "%");
				}
			}

			// The sign is tested on the formatted text parsed back, so the color follows the
			// digits actually shown.
			String chazhi = DoubleUtil.getDoubleToString(NewPrice - m_lPreClose1);
			double fuchazhishu = Double.parseDouble(chazhi);

			if (fuchazhishu > 0) {
				holder.textView3.setTextColor(color_up);
				holder.textView3.setText(chazhi);
			} else if (fuchazhishu < 0) {
				holder.textView3.setTextColor(color_down);
				holder.textView3.setText(chazhi);
			} else {
				holder.textView3.setTextColor(color_normal);
				holder.textView3.setText(chazhi);
			}
			//总额、均价
			String m_lTotal = list.get(position).getM_lTotal();
			
			//按市场类型换算数量和均价的单位
			if ((4352 == dd || 4608 == dd)) {
				int total2 = Integer.parseInt(m_lTotal);
				float avgPrice = list.get(position).getM_fAvgPrice();
				avgPrice = (avgPrice * 100);

				// A zero total is shown as "--" rather than a formatted zero.
				if (total2 != 0) {
					holder.textView4.setTextColor(color_hushen);
					holder.textView4.setText(StockBasic.GetMatchValues(total2 + "") + "");
				} else {
					holder.textView4.setTextColor(color_hushen);
					holder.textView4.setText("--");
				}

				if (avgPrice != 0) {
					holder.textView5.setTextColor(color_hushen);
					holder.textView5.setText(StockBasic.GetMatchValues(avgPrice + ""));
				} else {
					holder.textView5.setTextColor(color_hushen);
					holder.textView5.setText("--");
				}
			} else {
				int total2 = Integer.parseInt(m_lTotal);
				float avgPrice = list.get(position).getM_fAvgPrice();

				if (total2 != 0) {
					holder.textView4.setTextColor(color_hushen);
					holder.textView4.setText(StockBasic.GetMatchValues(total2 / 100 + "") + "");
				} else {
					holder.textView4.setTextColor(color_hushen);
					holder.textView4.setText("--");
				}

				if (avgPrice != 0) {
					holder.textView5.setTextColor(color_hushen);
					holder.textView5.setText(StockBasic.GetMatchValues(avgPrice + ""));
				} else {
					holder.textView5.setTextColor(color_hushen);
					holder.textView5.setText("--");
				}
			}

			// High and low are each colored against the rescaled previous close, just like the new
			// price.
			Double m_lMaxPrice = list.get(position).getM_lMaxPrice();
			String s_m_lMaxPrice = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMaxPrice + ""));
			
			Double d_m_lMaxPrice = m_lMaxPrice - m_lPreClose1;

			Double m_lMinPrice = list.get(position).getM_lMinPrice();
			String s_m_lMinPrice = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMinPrice + ""));
			
			Double d_m_lMinPrice = m_lMinPrice - m_lPreClose1;
			
			if(d_m_lMaxPrice > 0) {
				holder.textView6.setTextColor(color_up);
				holder.textView6.setText(s_m_lMaxPrice + "");
			}else if(d_m_lMaxPrice < 0) {
				holder.textView6.setTextColor(color_down);
				holder.textView6.setText(s_m_lMaxPrice + "");
			}else{
				holder.textView6.setTextColor(color_normal);
				holder.textView6.setText(s_m_lMaxPrice + "");
			}
			
			if(d_m_lMinPrice > 0) {
				holder.textView7.setTextColor(color_up);
				holder.textView7.setText(s_m_lMinPrice + "");
			}else if(d_m_lMinPrice < 0) {
				holder.textView7.setTextColor(color_down);
				holder.textView7.setText(s_m_lMinPrice + "");
			}else{
				holder.textView7.setTextColor(color_normal);
				holder.textView7.setText(s_m_lMinPrice + "");
			}
		}
		
		// The text re-reads the stored close and divides by 1000 again, because the local was
		// rescaled only on the non-blank path.
		if (m_lPreClose1 == null || m_lPreClose1.equals("")) {
			holder.textView9.setText("--");
		} else {
			holder.textView9.setTextColor(color_normal);
			holder.textView9.setText(DoubleUtil.getDoubleToString(list.get(position)
					.getM_lPreClose1() / 1000.0) + "");
		}
	}

	/**
	 * Caches a row's views; the comments in getView name the column each field shows.
	 */
	static class ViewHold {
		TextView textView0;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		TextView textView6;
		TextView textView7;
		TextView textView9;
		LinearLayout ll_right_item;
	}

}
