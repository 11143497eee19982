/*
 * Binds a flat list of index and commodity quotes, one row per MyRealTime2, showing the name,
 * latest price, absolute change, percent change and an arrow image. The previous close is scaled
 * by the unit that MoreUtils.getPriceunit returns for the quote's code type. All colors and images
 * follow the sign of the formatted percent change. setIsNightOrDayMode switches between the two
 * palettes for rows bound after the call.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

public class HuShenZhiShuAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the row count and row contents follow the caller's list the next time
	 * the list is drawn.
	 */
	private List<MyRealTime2> list;
	private Context context;
	/**
	 * False, the default left by the two-argument constructor, selects the day palette.
	 */
	private boolean isNightOrDayMode;

	public HuShenZhiShuAdapter(Context context, List<MyRealTime2> list) {
		this.context = context;
		this.list = list;
	}

	public HuShenZhiShuAdapter(Context context, List<MyRealTime2> list, boolean isNightOrDayMode) {
		this.context = context;
		this.list = list;
		this.isNightOrDayMode = isNightOrDayMode;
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
		return position;
	}
	
	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		MyRealTime2 real = list.get(position);
		// Inflates a row once per new view and caches its subviews in the tag for recycled views.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_hushen_zhishu, null);
			holder.tv_zhishu_name = (TextView) convertView
					.findViewById(R.id.tv_zhishu_name);
			holder.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			holder.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			holder.tv_you_up_and_down = (TextView) convertView.findViewById(R.id.tv_you_up_and_down);
			holder.iv_tubiao = (ImageView) convertView.findViewById(R.id.iv_tubiao);
			holder.ll_layout_message = (LinearLayout) convertView.findViewById(R.id.layout_message);
			holder.v_line_hushen_ZhiShu = convertView.findViewById(R.id.v_line_hushen_ZhiShu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		
		int upColor=0;
		int downColor=0;
		int SpotcomparisonBg=0;//平盘的颜色
		int stockUpBg=0;
		int stockDownBg=0;
		int stockChpingBg=0;
		// Colors and images are set again on every bind because a recycled row may still carry the
		// other mode's styling.
		if (this.isNightOrDayMode == true) {
			upColor=Color.parseColor("#ff3d00");
			downColor=Color.parseColor("#00ff00");
			SpotcomparisonBg=Color.parseColor("#838b92");
			stockUpBg=R.drawable.shangzhang;
			stockDownBg=R.drawable.xiadie;
			stockChpingBg=R.drawable.chiping;
			holder.tv_zhishu_name.setTextColor(0xfffefefe);
			holder.ll_layout_message.setBackgroundColor(0xff101419);
			holder.v_line_hushen_ZhiShu.setBackgroundColor(0xff1a1f24);
		} else {
			holder.tv_zhishu_name.setTextColor(0xff333333);
			holder.ll_layout_message.setBackgroundColor(0xffffffff);
			upColor=Color.parseColor("#dc0000");
			downColor=Color.parseColor("#1caa3d");
			SpotcomparisonBg=Color.parseColor("#666666");
			stockUpBg=R.drawable.stock_up;
			stockDownBg=R.drawable.stock_down;
			stockChpingBg=R.drawable.stock_calm;
			holder.v_line_hushen_ZhiShu.setBackgroundColor(0xffd5d5d5);
		}

		// Two specific names are replaced with shorter display labels. Every other name is shown
		// as given.
		if ("现货黄金".equals(list.get(position).getName())) {
			holder.tv_zhishu_name.setText("黄金");
		} else if ("现货白银".equals(list.get(position).getName())) {
			holder.tv_zhishu_name.setText("白银");
		} else {
			holder.tv_zhishu_name.setText(list.get(position).getName());
		}
		// 获取最新价
		Double ZuixinPrice = real.getM_lNewPrice();
		// 获取单位
		double product_Unit = MoreUtils.getPriceunit(context,
				real.getM_codeType());
		// 判断 最新价 是否为空
		if ((ZuixinPrice == null) || (ZuixinPrice.equals(""))
				|| (ZuixinPrice == 0) || (real.getM_lPreClose1() == 0)) {
			// A missing or zero latest price, or a zero previous close, blanks the three values
			// and the image instead of drawing placeholders; the name is still set. This also
			// prevents a division by zero below.
			holder.tv_Buying_price.setText("");
			holder.tv_ups_and_downs.setText("");
			holder.tv_you_up_and_down.setText("");
			holder.iv_tubiao.setImageDrawable(null);
		} else {
			// 获取昨收
			Double ZuoshouPrice = real.getM_lPreClose1() / product_Unit;

			// For example, with a unit of 1000, a stored close of 3000000 becomes 3000.0. A latest
			// price of 3030 then gives ZuidiePrice = (3030 − 3000) / 3000 × 100 = 1.0.
			if ((ZuoshouPrice != null) && (!ZuoshouPrice.equals(""))) {
				// 计算涨跌幅
				double ZuidiePrice = (ZuixinPrice - ZuoshouPrice)
						/ ZuoshouPrice * 100;
				String ZuixinValue = DoubleUtil
						.getDoubleToString(ZuixinPrice);
				// 用两位小数对最新价 昨收价 涨跌幅进行处理
				double twoindex_Newprice = Double.parseDouble(ZuixinValue);
				// The price and close are parsed back from DoubleUtil strings, so the change and
				// percent shown come from the formatted values, not the raw doubles.
				double twoindex_PreClose1 = Double.parseDouble(DoubleUtil
						.getDoubleToString(ZuoshouPrice));
				// twoindex_Chg decides every color and image below. Because it is the formatted
				// percent, a change that formats to zero is drawn as flat.
				double twoindex_Chg = Double.parseDouble(DoubleUtil
						.getDoubleToString(ZuidiePrice));

				if (!"".equals(ZuixinPrice)) {
					if (twoindex_Chg > 0) {
						holder.tv_Buying_price.setTextColor(upColor);
						holder.tv_Buying_price.setText(ZuixinValue);
						holder.iv_tubiao.setImageResource(stockUpBg);
					} else if (twoindex_Chg < 0) {
						holder.tv_Buying_price.setTextColor(downColor);
						holder.tv_Buying_price.setText(ZuixinValue + "");
						holder.iv_tubiao.setImageResource(stockDownBg);
					} else {
						holder.tv_Buying_price.setTextColor(SpotcomparisonBg);
						holder.tv_Buying_price.setText(ZuixinValue);
						// 显示平盘
						holder.iv_tubiao.setImageResource(stockChpingBg);
					}

					// The absolute change from the formatted values, 3030 − 3000 = 30 in the
					// example, gets a leading "+" when the percent is positive.
					Double zhangdie = ((twoindex_Newprice - twoindex_PreClose1));
					// 转换成String
					String zhangdie_text = DoubleUtil.getDoubleToString(zhangdie);

					if (twoindex_Chg > 0) {
						holder.tv_ups_and_downs.setTextColor(upColor);
						holder.tv_ups_and_downs.setText("+" + zhangdie_text);
					} else if (twoindex_Chg < 0) {
						holder.tv_ups_and_downs.setTextColor(downColor);
						holder.tv_ups_and_downs.setText(zhangdie_text + "");
					} else {
						holder.tv_ups_and_downs.setTextColor(SpotcomparisonBg);
						holder.tv_ups_and_downs.setText(zhangdie_text);
					}
					// 涨跌幅
					Double zhenfu = ((twoindex_Newprice - twoindex_PreClose1) / twoindex_PreClose1) * 100;
					// 需要让涨跌幅转换字符串
					String f2 = DoubleUtil.getDoubleToString(zhenfu);
					// The percent is recomputed from the formatted price and close, 30 / 3000 ×
					// 100 = 1 in the example, and shown with "%" plus a "+" prefix when positive.
					if (twoindex_Chg > 0) {
						holder.tv_you_up_and_down.setTextColor(upColor);
						holder.tv_you_up_and_down.setText("+" + f2 + "%");
					} else if (twoindex_Chg < 0) {
						holder.tv_you_up_and_down.setTextColor(downColor);
						holder.tv_you_up_and_down.setText(f2 + "%");
					} else {
						holder.tv_you_up_and_down.setTextColor(SpotcomparisonBg);
						holder.tv_you_up_and_down.setText(f2 + "%");
					}

				}
			}
		}
		return convertView;
	}

	/**
	 * Cache of the row subviews used by getView, stored in the row's tag.
	 */
	static class ViewHold {
		TextView tv_zhishu_name;// 指数名字
		TextView tv_Buying_price;// 最新价
		TextView tv_ups_and_downs;// 涨跌
		TextView tv_you_up_and_down;// 右边涨跌幅
		ImageView iv_tubiao;// 图标
		LinearLayout ll_layout_message;
		View v_line_hushen_ZhiShu;
	}
}
