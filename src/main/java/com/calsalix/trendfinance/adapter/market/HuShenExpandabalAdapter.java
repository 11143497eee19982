/*
 * Shows market quotes in an expandable list of two groups. Each group's rows come from the
 * SparseArray list stored under the group's index, and the group titles come from ZhiShuStr.
 * getGroupView styles each header for night or day mode and records the expanded state in the
 * matching Group. Tapping a header's more area opens BaseStockListActivity with an "UpDown" extra
 * of 0 or 1. getChildView looks up the stock name in the LitePal AllData table by a code substring
 * match, then colors the price and percent change by the sign of the change from the previous
 * close.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.libs.view.optional.stocklist.BaseStockListActivity;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class HuShenExpandabalAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Keyed by group position. getChildrenCount, getChild and getChildView all read the list under
	 * the same key, so a list must be stored for each group index below getGroupCount.
	 */
	private SparseArray<ArrayList<MyRealTime2>> msArray = new SparseArray<ArrayList<MyRealTime2>>();
	/**
	 * These two holder fields point only at the views of the most recently bound header or row;
	 * every getGroupView and getChildView call reassigns them.
	 */
	private ViewHolder holder2;
	private ViewHold holder;
	/**
	 * The group count is the length of this array, and getGroupView reads each header's title from
	 * it by groupPosition.
	 */
	String[] ZhiShuStr = new String[] { "涨幅榜", "跌幅榜" };
	/**
	 * Holds one Group per ZhiShuStr title, built in the constructor. Each open flag mirrors the
	 * expanded state passed to the last getGroupView call for that position.
	 */
	ArrayList<Group> arrayList = new ArrayList<HuShenExpandabalAdapter.Group>();
	/**
	 * True selects the night colors and drawables, false the day ones. The two-argument
	 * constructor leaves it false.
	 */
	private boolean isNightOrDayMode;

	/**
	 * Builds the groups in ZhiShuStr order, all closed, and keeps a reference to the caller's
	 * array, so later changes to it show up the next time rows are bound.
	 */
	public HuShenExpandabalAdapter(Context mContext,
			SparseArray<ArrayList<MyRealTime2>> array) {
		this.msArray = array;
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}

		// 设置上下文
		this.mContext = mContext;
	}

	/**
	 * Same setup as the two-argument constructor, plus the starting theme flag.
	 */
	public HuShenExpandabalAdapter(Context mContext,
			SparseArray<ArrayList<MyRealTime2>> array, boolean isNightOrDayMode) {
		this.msArray = array;
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}

		// 设置上下文
		this.mContext = mContext;
		this.isNightOrDayMode = isNightOrDayMode;
	}

	/**
	 * Only views bound after this call use the new mode. Rows already on screen keep their old
	 * styling until they are bound again.
	 */
	public void setInNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}

	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return msArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrayList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return msArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates a header and caches its subviews once per new view. Recycled views reuse the
		// holder through the tag.
		if (convertView == null) {
			holder2 = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hushen_group_item_layout, null);
			holder2.icon = (ImageView) convertView
					.findViewById(R.id.iv_hushen_group);
			holder2.title = (TextView) convertView
					.findViewById(R.id.tv_hushen_group);
			holder2.more = (RelativeLayout) convertView
					.findViewById(R.id.rl_iv_hushen_more);
			holder2.more2 = (ImageView) convertView
					.findViewById(R.id.iv_hushen_more);
			holder2.rl_huanshen_group = (RelativeLayout) convertView
					.findViewById(R.id.rl_huanshen_group);
			holder2.v_line_global_group = convertView
					.findViewById(R.id.v_line_global_group);
			convertView.setTag(holder2);
		} else {
			holder2 = (ViewHolder) convertView.getTag();
		}

		// 设置更多
		holder2.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Group 0 sends UpDown 0 and group 1 sends 1. Any other position starts the
				// activity without the extra.
				if (groupPosition == 0) {
					intent.putExtra("UpDown", 0);
				} else if (groupPosition == 1) {
					intent.putExtra("UpDown", 1);
				}
				intent.setClass(mContext, BaseStockListActivity.class);
				mContext.startActivity(intent);
			}
		});

		int id = 0;
		int id2 = 0;
		// Colors and images are set again on every bind because a recycled header may still carry
		// the other mode's styling.
		if (this.isNightOrDayMode == true) {
			id = (R.drawable.global_open);
			id2 = (R.drawable.global_close);
			holder2.title.setTextColor(0xfffefefe);
			holder2.more2.setImageResource(R.drawable.stock_sort_more);
			holder2.rl_huanshen_group.setBackgroundColor(0xff1a1f24);
			holder2.v_line_global_group.setBackgroundColor(0xff101419);
		} else {
			id = (R.drawable.global_open_day);
			id2 = (R.drawable.global_close_day);
			holder2.title.setTextColor(0xff111111);
			holder2.more2.setImageResource(R.drawable.stock_more_day);
			holder2.rl_huanshen_group.setBackgroundColor(0xfff1f1f1);
			holder2.v_line_global_group.setBackgroundColor(0xffffffff);
		}
		holder2.title.setText(ZhiShuStr[groupPosition]);

		// id is the expanded icon and id2 the collapsed one. Drawing also updates the Group's open
		// flag as a side effect.
		if (isExpanded) {
			holder2.icon.setBackgroundResource(id);
			arrayList.get(groupPosition).setOpen(true);
		} else {
			holder2.icon.setBackgroundResource(id2);
			arrayList.get(groupPosition).setOpen(false);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Row subviews are cached the same way. The ensign image is hidden once at inflation and
		// is never shown anywhere in this adapter.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hushen_item_layout, null);
			holder.ensign = (ImageView) convertView.findViewById(R.id.iv_ensign);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.rl_huanshen_item = (RelativeLayout) convertView.findViewById(R.id.rl_huanshen_item);
			holder.up_down = (TextView) convertView
					.findViewById(R.id.tv_up_down);
			holder.ensign.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		MyRealTime2 real = msArray.get(groupPosition).get(childPosition);
		int upColor=0;
		int downColor=0;
		// The neutral color is used for unchanged prices and for every "--" placeholder.
		int SpotcomparisonBg=0;
		if (this.isNightOrDayMode == true) {
			upColor=Color.parseColor("#e92f30");
			downColor=Color.parseColor("#00ff00");
			SpotcomparisonBg=Color.parseColor("#afafaf");
			holder.name.setTextColor(0xfffefefe);
			holder.tv_code.setTextColor(0xfffefefe);
			holder.rl_huanshen_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else {
			holder.name.setTextColor(0xff111111);
			holder.tv_code.setTextColor(0xff111111);
			upColor=mContext.getResources().getColor(R.color.stock_list_red);
			downColor=mContext.getResources().getColor(R.color.stock_list_green);
			SpotcomparisonBg=mContext.getResources().getColor(R.color.stock_list_gray);
			holder.rl_huanshen_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		
		// A null quote leaves the name and code from the recycled view untouched and shows "--"
		// for both price and change.
		if (real != null) {// 判断行情数据是否为空
			// Takes the first AllData row whose Stock_code contains the quote's code anywhere, so
			// a short code can also match a longer stored code.
			AllData allData = DataSupport.where("Stock_code  like ?",
					"%" + real.getCode() + "%").findFirst(AllData.class);

			if (allData == null) {
				holder.name.setText("");
			}
			// 判断 股票名称 是否为空
			else if (!TextUtils.isEmpty(allData.getStock_name())) {
				holder.name.setText(allData.getStock_name());
			} else {
				holder.name.setText("");
			}
			// 代码----------------------------------------------
			holder.tv_code.setText(real.getCode());

			// Prices are drawn only while the array holds at most two entries and groupPosition is
			// below that count. In every other case both fields show "--" in the neutral color.
			if ((msArray.size() <= 2)) {

				if (groupPosition < msArray.size()) {
					// A zero current price or a zero previous close falls through to "--". This
					// also keeps the division below from dividing by zero.
					if (real.getM_lNewPrice() != 0
							&& real.getM_lPreClose1() != 0) {
						// 现价----------------------------------------------
						Double m_lNewPrice = real.getM_lNewPrice().doubleValue();
						// 昨收---------------------------------------------------
						Double m_lPreClose1 = real.getM_lPreClose1() / 1000.0;
						// 涨跌幅---------------------------------------------
						Double chg = (m_lNewPrice - m_lPreClose1) / m_lPreClose1 * 100;
						// The stored previous close is divided by 1000.0, while the current price
						// is used as it is. For example, a price of 10.5 with a stored close of
						// 10000 gives a close of 10.0 and chg = (10.5 − 10.0) / 10.0 × 100 = 5, so
						// the price is drawn in upColor.
						if (chg > 0) {
							holder.money.setTextColor(upColor);
							holder.money.setText(DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice+"")));
						} else if (chg < 0) {
							holder.money.setTextColor(downColor);
							holder.money.setText(DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice+"")));
						} else {
							holder.money.setTextColor(SpotcomparisonBg);
							holder.money.setText(DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice+"")));
						}
						String shijian = MarketUtils.saveDate();
						// 得到小时
						int zhi = MarketUtils.getTimeShi(shijian);
						// 得到分钟
						int fen = MarketUtils.getTimefen(shijian);
						// From 9:15 up to 9:29, using the hour and minute taken from
						// MarketUtils.saveDate, the change shows "--" in a fixed color while the
						// price stays colored by its sign.
						if (zhi == 9 && fen >= 15 && fen < 30) {
							holder.up_down.setTextColor(Color.parseColor("#afafaf"));
							holder.up_down.setText("--");
						} else {
							// Positive changes get an explicit "+" prefix. Negative and zero
							// values are written as DoubleUtil formats them, followed by "%".
							if (chg > 0) {
								holder.up_down.setTextColor(upColor);
								holder.up_down
										.setText("+" + DoubleUtil.getDoubleToString(chg) + "%");
							} else if (chg < 0) {
								holder.up_down.setTextColor(downColor);
								holder.up_down.setText(DoubleUtil.getDoubleToString(chg)
										+ "%");
							} else if (chg == 0) {
								holder.up_down.setTextColor(SpotcomparisonBg);
								holder.up_down.setText(DoubleUtil.getDoubleToString(chg)
										+ "%");

							}
						}
						// 否则为0 显示--
					} else {
						holder.money.setText("--");
						holder.up_down.setText("--");
						holder.money.setTextColor(SpotcomparisonBg);
						holder.up_down.setTextColor(SpotcomparisonBg);
					}
				} else {
					holder.up_down.setTextColor(SpotcomparisonBg);
					holder.money.setTextColor(SpotcomparisonBg);
					holder.money.setText("--");
					holder.up_down.setText("--");
				}
			} else {
				holder.up_down.setTextColor(SpotcomparisonBg);
				holder.money.setTextColor(SpotcomparisonBg);
				holder.money.setText("--");
				holder.up_down.setText("--");
			}
		} else {
			holder.up_down.setTextColor(SpotcomparisonBg);
			holder.money.setTextColor(SpotcomparisonBg);
			holder.money.setText("--");
			holder.up_down.setText("--");
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header subviews found at inflation so that recycled headers skip findViewById.
	 */
	public static class ViewHolder {
		ImageView icon;
		TextView title;
		RelativeLayout more;
		ImageView more2;
		RelativeLayout rl_huanshen_group;
		View v_line_global_group;

		public ImageView getMore2() {
			return more2;
		}

		public void setMore2(ImageView more2) {
			this.more2 = more2;
		}

		public RelativeLayout getRl_huanshen_group() {
			return rl_huanshen_group;
		}

		public void setRl_huanshen_group(RelativeLayout rl_huanshen_group) {
			this.rl_huanshen_group = rl_huanshen_group;
		}

		public View getV_line_global_group() {
			return v_line_global_group;
		}

		public void setV_line_global_group(View v_line_global_group) {
			this.v_line_global_group = v_line_global_group;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(ImageView icon) {
			this.icon = icon;
		}

		public TextView getTitle() {
			return title;
		}

		public void setTitle(TextView title) {
			this.title = title;
		}

		public RelativeLayout getMore() {
			return more;
		}

		public void setMore(RelativeLayout more) {
			this.more = more;
		}

	}

	/**
	 * Title and open flag for one header. getGroup returns these objects.
	 */
	public class Group {
		private String title;
		private boolean isOpen;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isOpen() {
			return isOpen;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}
	}

	/**
	 * Cache of the row subviews used by getChildView, stored in the row's tag.
	 */
	static class ViewHold {
		ImageView ensign;
		TextView money;
		TextView name;
		TextView tv_code;
		TextView up_down;
		RelativeLayout rl_huanshen_item;
	}
}
