/*
 * Binds quote rows for a list of MyRealTime2 items: last price, change percent, change, swing,
 * high, low, previous close, buy and sell. getView reuses rows through a ViewHold tag, and both
 * getView and update hand the work to setData, so a full redraw and a single-row refresh format a
 * row the same way. setData picks one of two palettes from isNightOrDayMode and colors most fields
 * by the sign of their difference from the previous close. A row whose last price or previous
 * close is null or zero shows "--" placeholders instead.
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
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

public class WaiHuiRightAdapter extends BaseAdapter {

	private List<MyRealTime2> list;// 大盘数据对象集合
	private Context context;
	/**
	 * True selects the first palette and the selector_dazong_item_click background. The
	 * two-argument constructor leaves it false, which selects the day palette.
	 */
	private boolean isNightOrDayMode; 

	public WaiHuiRightAdapter(Context context, List<MyRealTime2> models) {
		this.context = context;
		this.list = models;
	}
	
	public WaiHuiRightAdapter(Context context, List<MyRealTime2> models,boolean isNightOrDayMode) {
		this.context = context;
		this.list = models;
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	/**
	 * Nothing is redrawn here; the new mode takes effect the next time setData runs for a row,
	 * through getView or update.
	 */
	public void setIsNightOrDayMode(boolean isNightOrDayMode){
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	/**
	 * Caches a row's views so that setData can write them without calling findViewById again.
	 */
	static class ViewHold {
		TextView textView0;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView6;
		TextView textView7;
		TextView textView8;
		TextView textView9;
		TextView textView10;
		LinearLayout ll_dazong_item;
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
	 * 持续更新ListView指定item
	 * @param indexViewList item在列表中的位置
	 */
	public void update(int indexViewList,ListView listview){
		
		// ListView children cover only the visible rows, so the absolute index is shifted by the
		// first visible position. For example, index 12 with first visible position 10 gives child
		// 2. The row must be on screen for its child to exist.
		int listPos = indexViewList; 
		//取得第一个显示的位置
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		//该item在ListView子控件中的索引是listPos - firstVisiblePosition
		View view = listview.getChildAt(listPos - firstVisiblePosition);
		ViewHold viewHold = (ViewHold) view.getTag();
		   
		// Rebinds just this one row in place instead of notifying the whole adapter, so the other
		// rows are not rebound.
		setData(indexViewList, viewHold);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold viewHold;

		// A fresh row is inflated and its views looked up once; a recycled row takes its cached
		// holder from the tag.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_right_item, null);
			viewHold.textView0 = (TextView) convertView
					.findViewById(R.id.right_item_textview0);
			viewHold.textView1 = (TextView) convertView
					.findViewById(R.id.right_item_textview1);
			viewHold.textView3 = (TextView) convertView
					.findViewById(R.id.right_item_textview3);
			viewHold.textView4 = (TextView) convertView
					.findViewById(R.id.right_item_textview4);
			viewHold.textView6 = (TextView) convertView
					.findViewById(R.id.right_item_textview6);
			viewHold.textView7 = (TextView) convertView
					.findViewById(R.id.right_item_textview7);
			viewHold.textView8 = (TextView) convertView
					.findViewById(R.id.right_item_textview8);
			viewHold.textView9 = (TextView) convertView
					.findViewById(R.id.right_item_textview9);
			viewHold.textView10 = (TextView) convertView
					.findViewById(R.id.right_item_textview10);
			viewHold.ll_dazong_item = (LinearLayout) convertView
					.findViewById(R.id.ll_dazong_item);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		// All formatting lives in setData so that update can reuse it for a single row.
		setData(position, viewHold);

		return convertView;
	}
	
	/**
	 * Reads the item at position and writes every price field of the holder, choosing text and
	 * color in the same pass. Each field is written on every call, so a recycled row keeps none of
	 * the text or colors of the item it showed before.
	 */
	public void setData(int position, ViewHold viewHold){
		
		MyRealTime2 myRealTime2 = list.get(position);

		// All four start at 0 and both palette branches below assign them before any of them is
		// used.
		int UPCOLOR = 0;// 涨时颜色的设定
		int DOWNCOLOR = 0;// 跌时颜色的设定
		int DIFFERENTCOLOR = 0;// 不涨不跌颜色的设定
		int DEFAULTCOLOR = 0;// 默认颜色的设定

		// The last price is used as stored, while the previous close, buy and sell prices below
		// are divided by 1000 before use.
		Double m_lNewPrice = myRealTime2.getM_lNewPrice();

		if (isNightOrDayMode) {
			UPCOLOR = Color.parseColor("#e92f30");
			DOWNCOLOR = Color.parseColor("#00ff00");
			DIFFERENTCOLOR = Color.parseColor("#afafaf");
			DEFAULTCOLOR = Color.parseColor("#FFFFFF");

			viewHold.ll_dazong_item
					.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else {

			UPCOLOR = Color.parseColor("#dc0000");
			DOWNCOLOR = Color.parseColor("#1caa3d");
			DIFFERENTCOLOR = Color.parseColor("#666666");
			DEFAULTCOLOR = Color.parseColor("#111111");

			viewHold.ll_dazong_item
					.setBackgroundResource(R.drawable.selector_global_item_click_day);

		}
		
		// 判断最新价和昨收是否有效
		if ((m_lNewPrice != null && !m_lNewPrice.equals(""))
				&& list.get(position).getM_lPreClose1() != null
				&& !list.get(position).getM_lPreClose1().equals("")
				&& m_lNewPrice != 0
				&& list.get(position).getM_lPreClose1() != 0) {

			// 最新价格
			String m_lNewPrice_string = (DoubleUtil.getDoubleToStringThree(Double
					.parseDouble(String.valueOf(m_lNewPrice))));

			// 昨收 = m_lPreClose1/1000
			Double PreClose1 = list.get(position).getM_lPreClose1() / 1000.0;

			// 算出涨跌数值
			Double tamp = m_lNewPrice - PreClose1;

			// 根据上面的tamp,我们来判断显示不同的颜色
			if (tamp > 0) {
				// Only the color depends on the sign of tamp; the text is the same formatted last
				// price in all three branches.
				viewHold.textView0.setTextColor(UPCOLOR);// 显示红色
				viewHold.textView0.setText(m_lNewPrice_string);
			} else if (tamp < 0) {
				viewHold.textView0.setTextColor(DOWNCOLOR);// 显示绿色
				viewHold.textView0.setText(m_lNewPrice_string);
			} else {
				viewHold.textView0.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView0.setText(m_lNewPrice_string);
			}

			// 算出涨跌百分比,关键点:tamp/PreClose1*100
			String range = DoubleUtil.getDoubleToString(tamp / PreClose1 * 100);

			// Only a rise gets an explicit "+". For example, a last price of 6.60 and a stored
			// close of 6500 give a close of 6.5, a tamp of 0.10 and a ratio of 0.10 / 6.5 * 100 ≈
			// 1.538 before DoubleUtil formats it.
			if (tamp > 0) {
				viewHold.textView1.setTextColor(UPCOLOR);// 显示红色
				viewHold.textView1.setText("+" + range + "%");
			} else if (tamp < 0) {
				viewHold.textView1.setTextColor(DOWNCOLOR);// 显示绿色
				viewHold.textView1.setText(range + "%");
			} else {
				viewHold.textView1.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView1.setText(range + "%");
			}

			// textView3 shows the raw difference tamp and uses the same three-way coloring.
			if (tamp > 0) {
				viewHold.textView3.setTextColor(UPCOLOR);// 显示红色
				viewHold.textView3.setText(""
						+ DoubleUtil.getDoubleToString(tamp));
			} else if (tamp < 0) {
				viewHold.textView3.setTextColor(DOWNCOLOR);// 显示绿色
				viewHold.textView3.setText(""
						+ DoubleUtil.getDoubleToString(tamp));
			} else {
				viewHold.textView3.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView3.setText(""
						+ DoubleUtil.getDoubleToString(tamp));

			}

			// 取得商品最高价
			Double m_lMaxPrice = myRealTime2.getM_lMaxPrice();
			// The high is formatted as stored, without the 1000 scaling, and is compared against
			// the scaled previous close.
			String m_lMaxPrice_string = DoubleUtil
					.getDoubleToStringThree(Double.parseDouble(String
							.valueOf(m_lMaxPrice)));

			// 计算最高价的涨跌值
			Double m_lMaxPrice_diff = m_lMaxPrice - PreClose1;

			// 取得商品最低价
			Double m_lMinPrice = myRealTime2.getM_lMinPrice();
			String m_lMinPrice_string = DoubleUtil
					.getDoubleToStringThree(Double.parseDouble(String
							.valueOf(m_lMinPrice)));

			// 计算最低价的涨跌值
			Double m_lMinPrice_diff = m_lMinPrice - PreClose1;

			// 求得振幅,textView4显示为百分比
			double MaxChg = m_lMaxPrice - m_lMinPrice;
			// E.g. high 6.60, low 6.50, close 6.543 gives 100*0.10/6.543, about 1.53%. A close of
			// 0 is excluded by the check above, so this and the percent stay finite.
			Double swing = 100 * MaxChg / PreClose1;

			viewHold.textView4.setText(DoubleUtil.getDoubleToString(swing)
					+ "%");
			viewHold.textView4.setTextColor(DEFAULTCOLOR);// 振幅显示的是默认颜色

			// The high and low are colored by their own difference from the previous close, not by
			// the last price. A high of 6.60 against a close of 6.5 takes the up color even when
			// the last price has fallen.
			if (m_lMaxPrice_diff > 0) {
				viewHold.textView6.setTextColor(UPCOLOR);// 显示红色
				viewHold.textView6.setText("" + m_lMaxPrice_string);
			} else if (m_lMaxPrice_diff < 0) {
				viewHold.textView6.setTextColor(DOWNCOLOR);// 显示绿色
				viewHold.textView6.setText("" + m_lMaxPrice_string);
			} else {
				viewHold.textView6.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView6.setText("" + m_lMaxPrice_string);
			}

			if (m_lMinPrice_diff > 0) {
				viewHold.textView7.setTextColor(UPCOLOR);// 显示红色
				viewHold.textView7.setText("" + m_lMinPrice_string);
			} else if (m_lMinPrice_diff < 0) {
				viewHold.textView7.setTextColor(DOWNCOLOR);// 显示绿色
				viewHold.textView7.setText("" + m_lMinPrice_string);
			} else {
				viewHold.textView7.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView7.setText("" + m_lMinPrice_string);
			}

			// The previous close shown here is the value already divided by 1000.
			viewHold.textView8.setTextColor(DEFAULTCOLOR);// 昨收显示默认颜色
			viewHold.textView8.setText(""
					+ DoubleUtil.getDoubleToStringThree(PreClose1));

			// 显示买价
			double m_lBuyPrice = myRealTime2.getM_lBuyPrice();
			// The buy price is scaled by 1000 like the close, but its color follows tamp, the last
			// price's change, and not its own difference.
			String doubleTM_lBuyPrice = DoubleUtil
					.getDoubleToStringThree(m_lBuyPrice / 1000);
			// A buy price of 0 is treated as no quote and shown as "--" in the neutral color.
			if (m_lBuyPrice != 0) {
				if (tamp > 0) {
					viewHold.textView9.setTextColor(UPCOLOR);// 显示红色
					viewHold.textView9.setText("" + doubleTM_lBuyPrice);
				} else if (tamp < 0) {
					viewHold.textView9.setTextColor(DOWNCOLOR);// 显示绿色
					viewHold.textView9.setText("" + doubleTM_lBuyPrice);
				} else {
					viewHold.textView9.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
					viewHold.textView9.setText("" + doubleTM_lBuyPrice);
				}
			} else {
				viewHold.textView9.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView9.setText("--");
			}

			// 显示卖价
			double m_lSellPrice = myRealTime2.getM_lSellPrice();
			// The sell price is handled exactly as the buy price: scaled by 1000 and colored by
			// tamp.
			String doubleTM_lSellPrice = DoubleUtil
					.getDoubleToStringThree(m_lSellPrice / 1000);
			// A sell price of 0 likewise shows "--" in the neutral color.
			if (m_lSellPrice != 0) {
				if (tamp > 0) {
					viewHold.textView10.setTextColor(UPCOLOR);// 显示红色
					viewHold.textView10.setText("" + doubleTM_lSellPrice);
				} else if (tamp < 0) {
					viewHold.textView10.setTextColor(DOWNCOLOR);// 显示绿色
					viewHold.textView10.setText("" + doubleTM_lSellPrice);
				} else {
					viewHold.textView10.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
					viewHold.textView10.setText("" + doubleTM_lSellPrice);
				}
			} else {
				viewHold.textView10.setTextColor(DIFFERENTCOLOR);// 显示平盘颜色
				viewHold.textView10.setText("--");
			}

		} else {
			// Reached when the new price or previous close is null or either of them is 0; every
			// field gets "--" and the neutral color.
			viewHold.textView0.setText("--");
			viewHold.textView1.setText("--");
			viewHold.textView3.setText("--");
			viewHold.textView4.setText("--");
			viewHold.textView6.setText("--");
			viewHold.textView7.setText("--");
			viewHold.textView8.setText("--");
			viewHold.textView9.setText("--");
			viewHold.textView10.setText("--");

			// DIFFERENTCOLOR was already set from the chosen palette above, so the placeholders
			// still follow night or day mode.
			viewHold.textView10.setTextColor(DIFFERENTCOLOR);
			viewHold.textView9.setTextColor(DIFFERENTCOLOR);
			viewHold.textView8.setTextColor(DIFFERENTCOLOR);
			viewHold.textView7.setTextColor(DIFFERENTCOLOR);
			viewHold.textView6.setTextColor(DIFFERENTCOLOR);
			viewHold.textView4.setTextColor(DIFFERENTCOLOR);
			viewHold.textView3.setTextColor(DIFFERENTCOLOR);
			viewHold.textView1.setTextColor(DIFFERENTCOLOR);
			viewHold.textView0.setTextColor(DIFFERENTCOLOR);

		}
	}
}
