/*
 * Binds a list of MyRealTime2 quotes to rows showing a display name, latest price, absolute change
 * and percentage change against the previous close. Each value is coloured and given an icon by
 * the sign of that change. The previous close is divided by a per-code-type unit from MoreUtils
 * before comparing, while the latest price is used as stored. Night mode, read from
 * AboutController on every bind, picks a darker palette and other icons. Tapping a row whose code
 * type is 4352 or 4608 opens GuoneiZhiShuDetailsView with that quote's identifiers.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;

import java.util.List;

/**
 * 市场指数的adapter
 */
public class ZhishuSouyeAdapter extends BaseAdapter {

	private List<MyRealTime2> list;
	private Context context;

	/**
	 * The list is kept by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public ZhishuSouyeAdapter(Context context, List<MyRealTime2> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the shared list, so a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyRealTime2 myRealTime2 = list.get(position);
		ViewHold hold;
		// View-holder pattern: child views are looked up once per inflated row and reused through
		// the tag on recycled rows.
		if (convertView == null) {
			hold = new ViewHold();
			// Inflated without a parent, so layout attributes on the root of zhishusouye are not
			// applied from a parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhishusouye, null);
			hold.tv_zhishu_name = (TextView) convertView
					.findViewById(R.id.tv_zhishu_name);
			hold.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			hold.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			hold.tv_you_up_and_down = (TextView) convertView
					.findViewById(R.id.tv_you_up_and_down);
			hold.iv_tubiao = (ImageView) convertView
					.findViewById(R.id.iv_tubiao);
			hold.layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// A recycled row may still hold another quote's values; clearing them first leaves the row
		// blank when the price guards below skip filling it.
		hold.tv_Buying_price.setText("");
		hold.tv_ups_and_downs.setText("");
		hold.tv_you_up_and_down.setText("");
		hold.iv_tubiao.setImageDrawable(null);
		// Evaluated on every bind, so a mode change shows on the next redraw. The night and day
		// branches mirror each other, and any change to one must be repeated in the other.
		if (AboutController.getNightModle(context) == true) {
			hold.tv_zhishu_name.setTextColor(Color.parseColor("#fefefe"));
			// Two spot names are shortened for display; every other name is shown unchanged.
			if ("现货黄金".equals(list.get(position).getName())) {
				hold.tv_zhishu_name.setText("黄金");

			} else if ("现货白银".equals(list.get(position).getName())) {
				hold.tv_zhishu_name.setText("白银");

			} else {
				hold.tv_zhishu_name.setText(list.get(position).getName());
			}
			hold.layout_message.setBackgroundColor(Color.parseColor("#1a1f24"));
			Double m_lNewPrice = myRealTime2.getM_lNewPrice();
			// Divisor that brings the previous close to the same scale as the latest price.
			double pinzhongbeishu = MoreUtils.getPriceunit(context,
					myRealTime2.getM_codeType());
			// A zero latest price skips all the price fields, so the row shows only its name.
			if (m_lNewPrice != null && !m_lNewPrice.equals("")
					&& m_lNewPrice != 0) {
				// Example: a raw previous close of 325000 with a unit of 100 gives 3250. That
				// value must be nonzero for the block below to run, which also keeps the
				// percentage division from dividing by zero.
				Double m_lPreClose1 = (myRealTime2.getM_lPreClose1() / pinzhongbeishu);
				if (m_lPreClose1 != null && !m_lPreClose1.equals("") && m_lPreClose1 != 0) {
					String ZuixinValue = DoubleUtil.getDoubleToString(m_lNewPrice);
					// The difference between these two values picks the colour and icon. Rises are
					// shown red (#ff3d00), falls green (#00ff00) and no change grey.
					double twoindex_Newprice = Double.parseDouble(m_lNewPrice + "");
					double twoindex_PreClose1 = Double.parseDouble(m_lPreClose1 + "");
					if ("".equals(m_lNewPrice + "")) {

					} else {
						// 最新
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							hold.tv_Buying_price.setTextColor(Color.parseColor("#ff3d00"));
							hold.tv_Buying_price.setText(ZuixinValue);
							hold.iv_tubiao.setImageResource(R.drawable.shangzhang);
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_Buying_price.setTextColor(Color.parseColor("#00ff00"));
							hold.tv_Buying_price.setText(ZuixinValue + "");
							hold.iv_tubiao.setImageResource(R.drawable.xiadie);
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_Buying_price.setTextColor(Color.parseColor("#838b92"));
							hold.tv_Buying_price.setText(ZuixinValue);
							hold.iv_tubiao.setImageResource(R.drawable.chiping);
						}

						// 涨跌
						Double zhangdie = Double.parseDouble(""
								+ (twoindex_Newprice - twoindex_PreClose1));
						// A plus sign is added only for rises; for falls the text relies on the
						// formatted number itself.
						String zhangdie_text = DoubleUtil
								.getDoubleToString(zhangdie);
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#ff3d00"));
							hold.tv_ups_and_downs.setText("+" + zhangdie_text);
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#00ff00"));
							hold.tv_ups_and_downs.setText(zhangdie_text + "");
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#838b92"));
							hold.tv_ups_and_downs.setText(zhangdie_text);
						}

						// 涨跌幅
						Double zhenfu = Double
								.parseDouble((((twoindex_Newprice - twoindex_PreClose1) / twoindex_PreClose1) * 100)
										+ "");

						// Percentage is (new minus previous close) divided by previous close,
						// times 100. For example, 3260 against 3250 gives 10 / 3250 * 100 ≈ 0.3077
						// before DoubleUtil formats it.
						String f2 = DoubleUtil.getDoubleToString(zhenfu);
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#ff3d00"));
							hold.tv_you_up_and_down.setText("+" + f2 + "%");
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#00ff00"));
							hold.tv_you_up_and_down.setText(f2 + "%");
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#838b92"));
							hold.tv_you_up_and_down.setText(f2 + "%");
						}
					}
				}
			}
		} else {

			// Day palette: dark name text on a white row, with the price colours and icons below
			// swapped for day variants.
			hold.tv_zhishu_name.setTextColor(Color.parseColor("#333333"));
			if ("现货黄金".equals(list.get(position).getName())) {
				hold.tv_zhishu_name.setText("黄金");

			} else if ("现货白银".equals(list.get(position).getName())) {
				hold.tv_zhishu_name.setText("白银");

			} else {
				hold.tv_zhishu_name.setText(list.get(position).getName());
			}
			hold.layout_message.setBackgroundColor(Color.parseColor("#ffffff"));
			Double m_lNewPrice = myRealTime2.getM_lNewPrice();
			double pinzhongbeishu = MoreUtils.getPriceunit(context,
					myRealTime2.getM_codeType());
			if (m_lNewPrice != null && !m_lNewPrice.equals("")
					&& m_lNewPrice != 0) {
				// Same scaling of the previous close as in the night branch.
				Double m_lPreClose1 = (myRealTime2.getM_lPreClose1() / pinzhongbeishu);
				if (m_lPreClose1 != null && !m_lPreClose1.equals("") && m_lPreClose1 != 0) {
					String ZuixinValue = DoubleUtil.getDoubleToString(m_lNewPrice);
					double twoindex_Newprice = Double.parseDouble(m_lNewPrice + "");
					double twoindex_PreClose1 = Double.parseDouble(m_lPreClose1 + "");
					if ("".equals(m_lNewPrice + "")) {

					} else {
						// 最新
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							// In day mode, rises use #dc0000, falls #1caa3d and no change #666666,
							// with the stock_up, stock_down and stock_calm icons.
							hold.tv_Buying_price.setTextColor(Color.parseColor("#dc0000"));
							hold.tv_Buying_price.setText(ZuixinValue);
							hold.iv_tubiao.setImageResource(R.drawable.stock_up);
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_Buying_price.setTextColor(Color.parseColor("#1caa3d"));
							hold.tv_Buying_price.setText(ZuixinValue + "");
							hold.iv_tubiao.setImageResource(R.drawable.stock_down);
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_Buying_price.setTextColor(Color.parseColor("#666666"));
							hold.tv_Buying_price.setText(ZuixinValue);
							hold.iv_tubiao.setImageResource(R.drawable.stock_calm);
						}

						// 涨跌
						Double zhangdie = Double.parseDouble(""
								+ (twoindex_Newprice - twoindex_PreClose1));
						String zhangdie_text = DoubleUtil
								.getDoubleToString(zhangdie);
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#dc0000"));
							hold.tv_ups_and_downs.setText("+" + zhangdie_text);
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#1caa3d"));
							hold.tv_ups_and_downs.setText(zhangdie_text + "");
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_ups_and_downs.setTextColor(Color.parseColor("#666666"));
							hold.tv_ups_and_downs.setText(zhangdie_text);
						}

						// 涨跌幅
						Double zhenfu = Double
								.parseDouble((((twoindex_Newprice - twoindex_PreClose1) / twoindex_PreClose1) * 100)
										+ "");

						String f2 = DoubleUtil.getDoubleToString(zhenfu);
						if (twoindex_Newprice - twoindex_PreClose1 > 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#dc0000"));
							hold.tv_you_up_and_down.setText("+" + f2 + "%");
						} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#1caa3d"));
							hold.tv_you_up_and_down.setText(f2 + "%");
						} else if (twoindex_Newprice - twoindex_PreClose1 == 0) {
							hold.tv_you_up_and_down.setTextColor(Color.parseColor("#666666"));
							hold.tv_you_up_and_down.setText(f2 + "%");
						}
					}
				}
			}
		}

		// A new listener is set on every bind and replaces the one left on a recycled row, so the
		// tap always uses this bind's position.
		hold.layout_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// BasicUtils guards against rapid repeated taps, so only a tap it accepts does
				// anything.
				if (BasicUtils.SigeFastDoubleClick() == false) {
					// The toast does not end the handler; the switch below still runs when
					// offline.
					if (NetworkUtil.isNetworkConnected(context) == false) {
						Toast.makeText(context, "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
					// 这两种代码类型都打开指数详情页
					switch (list.get(position).getM_codeType()) {
					case 4352:
					case 4608:
						Intent intent3 = new Intent(context, GuoneiZhiShuDetailsView.class);
						intent3.putExtra("code", list.get(position).getCode());
						intent3.putExtra("code_type",
								list.get(position).getM_codeType());
						intent3.putExtra("name", list.get(position).getName());
						// The previous close is passed as stored, not divided by the price unit,
						// and as a string rather than a number.
						intent3.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent3);
						break;

					// Taps on rows with any other code type do nothing.
					default:
						break;
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row can be rebound without calling findViewById
	 * again.
	 */
	static class ViewHold {
		TextView tv_zhishu_name;
		TextView tv_Buying_price;
		TextView tv_ups_and_downs;
		TextView tv_you_up_and_down;
		ImageView iv_tubiao;
		LinearLayout layout_message;

	}

}
