/*
 * Backs an expandable list of world market quotes grouped under five fixed titles, taking row
 * names and stock codes from mlist and live quotes from childMap, both indexed by group position.
 * Group rows take their text from ZhiShuStr and copy the expanded flag into the matching Group
 * object on every draw. Child rows show a name, a price coloured against the previous close, a
 * percent change, and a flag image whose URL comes from a LitePal query by stock code. Both row
 * kinds reuse views through holders stored as tags, and take their colours from isNightOrDayMode
 * at bind time, so a mode change shows only on rows bound afterwards.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ImgData;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GlobalExpandabalAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * One Group per ZhiShuStr entry, in the same order, so group positions 0 to 4 match the
	 * titles.
	 */
	ArrayList<Group> arrayList;
	/**
	 * Quote lists keyed by group position; row counts and prices are read from here only when the
	 * guards below allow it.
	 */
	private SparseArray<List<MyRealTime2>> childMap = new SparseArray<List<MyRealTime2>>();
	/**
	 * Outer index is the group and inner index the child; every child row reads its display name
	 * and stock code from here, even when quotes are missing.
	 */
	private List<List<AllData>> mlist;
	/**
	 * The order of these titles fixes the group positions, and getGroupView shows the title from
	 * this array rather than from Group.title.
	 */
	String[] ZhiShuStr = { "欧洲指数", "亚洲指数", "美洲指数", "其他指数", "国际汇率" };
	List<MyRealTime2> meiZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> yaZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> ouZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> otherList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> guoJiHuiLvList = new ArrayList<MyRealTime2>();
	
	private boolean isNightOrDayMode;
	/**
	 * Static, so the count of rows without a stored flag image is shared by every adapter instance
	 * and carries over between them.
	 */
	private static int noGQiconCount = 0;
	
	public SparseArray<List<MyRealTime2>> getChildMap() {
		return childMap;
	}

	public void setChildMap(SparseArray<List<MyRealTime2>> childMap) {
		this.childMap = childMap;
	}

	/**
	 * Without the mode argument isNightOrDayMode stays false, so rows use the day palette.
	 */
	public GlobalExpandabalAdapter(Context context, SparseArray<List<MyRealTime2>> childMap,List<List<AllData>> list) {
		mlist = list;
		this.childMap = childMap;
		mContext = context;
		arrayList = new ArrayList<Group>();
		
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}

	}
	/**
	 * Same setup as the other constructor, with the starting colour mode given.
	 */
	public GlobalExpandabalAdapter(Context context, SparseArray<List<MyRealTime2>> childMap,List<List<AllData>> list,boolean isNightOrDayMode) {
		mlist = list;
		this.childMap = childMap;
		mContext = context;
		this.isNightOrDayMode=isNightOrDayMode;
		arrayList = new ArrayList<Group>();
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}

	}
	public void setInNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode=isNightOrDayMode;
	}

	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the quote list size only when childMap and mlist hold the same number of groups;
		// for example, with an empty childMap and five name groups, the name list sizes are used
		// and every row shows "--".
		return childMap.size() == mlist.size() ? childMap.get(groupPosition).size() : mlist.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrayList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childMap.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only the position within the group is returned.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * One holder field reused by every call; it only ever points at the holder of the row being
	 * bound.
	 */
	private ViewHolder groupHolder;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		int iconOpenID,iconCloseID;
		if (convertView == null) {
			groupHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newglobal_group_item_layout, null);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.iv_global_group);
			groupHolder.rl_newglobal_group= (RelativeLayout) convertView.findViewById(R.id.rl_newglobal_group);
			groupHolder.title = (TextView) convertView.findViewById(R.id.tv_global_group);
			groupHolder.v_line_newglobal_group= convertView.findViewById(R.id.v_line_newglobal_group);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		
		if(isNightOrDayMode){
			iconOpenID = R.drawable.global_open;
			iconCloseID = R.drawable.global_close;
			groupHolder.title.setTextColor(0xfffefefe);
			groupHolder.rl_newglobal_group.setBackgroundColor(0xff1a1f24);
			groupHolder.v_line_newglobal_group.setBackgroundColor(0xff101419);
			
		}else{
			iconOpenID = R.drawable.global_open_day;
			iconCloseID = R.drawable.global_close_day;
			groupHolder.title.setTextColor(0xff111111);
			groupHolder.rl_newglobal_group.setBackgroundColor(0xfff1f1f1);
			groupHolder.v_line_newglobal_group.setBackgroundColor(0xffffffff);
		}
		groupHolder.title.setText(ZhiShuStr[groupPosition]);
		// Group.isOpen is overwritten from isExpanded on each draw, so it follows the list's own
		// state.
		if (isExpanded) {
			arrayList.get(groupPosition).isOpen = true;
			groupHolder.icon.setBackgroundResource(iconOpenID);
		} else {
			arrayList.get(groupPosition).isOpen = false;
			groupHolder.icon.setBackgroundResource(iconCloseID);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private ViewHold childHolder;
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
		int parseColorUp,parseColorDown,parseColorCalm;
		int iconEnsignID;
		if (convertView == null) {
			childHolder = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newglobal_item_layout, null);
			childHolder.ensign = (ImageView) convertView.findViewById(R.id.iv_ensign);
			childHolder.name = (TextView) convertView.findViewById(R.id.tv_name);// 名字
			childHolder.money = (TextView) convertView.findViewById(R.id.tv_money);// 钱数
			childHolder.rl_newglobal_item= (RelativeLayout) convertView.findViewById(R.id.rl_newglobal_item);
			childHolder.up_down = (TextView) convertView.findViewById(R.id.tv_up_down);// 升降%
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewHold) convertView.getTag();
		}
		if(isNightOrDayMode){
			parseColorUp = Color.parseColor("#e92f30");
			parseColorDown = Color.parseColor("#00ff00");
			parseColorCalm = Color.parseColor("#afafaf");
			iconEnsignID = R.drawable.default_countryflag_night;
			childHolder.name.setTextColor(0xffFEFEFE);
			childHolder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		
		}else{
			childHolder.name.setTextColor(0xff111111);
			parseColorUp =  Color.parseColor("#dc0000");
			parseColorDown =Color.parseColor("#1caa3d");
			parseColorCalm = Color.parseColor("#666666");
			iconEnsignID = R.drawable.default_countryflag_day;
			childHolder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
			
		}
		// An empty name clears the recycled view's previous name.
		if (!TextUtils.isEmpty(mlist.get(groupPosition).get(childPosition).getStock_name())) {
			childHolder.name.setText(mlist.get(groupPosition).get(childPosition).getStock_name());// 设置名字文字
		} else {
			childHolder.name.setText("");
		}
		// Quotes are used only when childMap has no more groups than mlist and the position is
		// below childMap's key count, which matches the keys present when they run from 0 upward.
		if ((childMap.size() <= mlist.size())&&(groupPosition < childMap.size())) {
			MyRealTime2 myRealTime2 = childMap.get(groupPosition).get(childPosition);
			// A price is shown only when both the new price and the previous close are present and
			// the new price is nonzero; otherwise both fields show "--".
			if (myRealTime2.getM_lNewPrice() != null && !myRealTime2.getM_lNewPrice().equals("") && myRealTime2.getM_lPreClose1() != null && !myRealTime2.getM_lPreClose1().equals("") && myRealTime2.getM_lNewPrice() != 0) {
				Double NewPrice, PreClose1;
				// 代码类型 -32512 / -32256 使用自带的价格单位，其余按 1000 换算
				if (myRealTime2.getM_codeType() != -32512 && myRealTime2.getM_codeType() != -32256) {
					NewPrice = (double) myRealTime2.getM_lNewPrice() ;
					PreClose1 = (double) myRealTime2.getM_lPreClose1() / 1000;
				} else {
					NewPrice = (double) myRealTime2.getM_lNewPrice();
					PreClose1 = (double) myRealTime2.getM_lPreClose1() / Double.parseDouble(myRealTime2.getPriceunit());
				}
				String result = null;// 保存结果
				// The same two code types are formatted with the four-place helper; all others use
				// the default helper.
				if (myRealTime2.getM_codeType() == -32256 || myRealTime2.getM_codeType() == -32512) {
					 result = DoubleUtil.getDoubleToStringFour(Double.parseDouble(NewPrice+""));
				} else {
					 result = DoubleUtil.getDoubleToString(Double.parseDouble(NewPrice+""));
				}
				// The price text is the same in all three branches; only the colour depends on how
				// it compares with the previous close.
				if (NewPrice > PreClose1) {
					childHolder.money.setTextColor(parseColorUp);
					childHolder.money.setText(result);
				} else if (NewPrice < PreClose1) {
					childHolder.money.setTextColor(parseColorDown);
					childHolder.money.setText(result);
				} else {
					childHolder.money.setTextColor(parseColorCalm);
					childHolder.money.setText(result);
				}
				// Percent change relative to the previous close: new price 3300 against close 3250
				// gives 50 / 3250 * 100, about 1.54, shown with a leading "+" in the up colour.
				String doubleNum = DoubleUtil.getDoubleToString((NewPrice - PreClose1) / PreClose1 * 100);
				if (Double.parseDouble("" + (NewPrice - PreClose1) / PreClose1) > 0) {
					childHolder.up_down.setTextColor(parseColorUp);
					childHolder.up_down.setText("+" + doubleNum + "%");
				} else if (Double.parseDouble("" + (NewPrice - PreClose1) / PreClose1) < 0) {
					childHolder.up_down.setTextColor(parseColorDown);
					childHolder.up_down.setText(doubleNum + "%");
				} else if (Double.parseDouble("" + (NewPrice - PreClose1) / PreClose1) == 0) {
					childHolder.up_down.setTextColor(parseColorCalm);
					childHolder.up_down.setText(doubleNum + "%");
				}

			} else {
				// Missing quote data resets both colour and text, so a recycled row never keeps
				// the previous row's figures.
				childHolder.money.setTextColor(parseColorCalm);
				childHolder.up_down.setTextColor(parseColorCalm);
				childHolder.money.setText("--");
				childHolder.up_down.setText("--");
			}
		} else {
			childHolder.money.setTextColor(parseColorCalm);
			childHolder.up_down.setTextColor(parseColorCalm);
			childHolder.money.setText("--");
			childHolder.up_down.setText("--");
		}
		// Runs a database query on every child bind; LIKE with % on both sides matches any stored
		// code containing this row's code, and the first match's URL is used.
		List<ImgData> allimgdata = DataSupport.where("Stock_code  like ?", "%" + mlist.get(groupPosition).get(childPosition).getStock_code() + "%").find(ImgData.class);

		if (allimgdata.size() > 0) {
			String img_url = allimgdata.get(0).getStock_imageUrl();
			// Until the image arrives, or if it fails, the flag placeholder for the current mode
			// is shown.
			Glide.with(mContext)
			.load(img_url)
			.placeholder(iconEnsignID)// 设置占位图，加载完成前显示占位图
			.error(iconEnsignID)// 设置错误图片，加载失败后显示错误图片
			.into(childHolder.ensign);
		} else {
			// Clearing any pending Glide request stops a load started for this view's previous row
			// from landing here after the default flag is set.
			Glide.clear(childHolder.ensign);
			childHolder.ensign.setImageResource(iconEnsignID);
			// Every fifth row bound without a stored image, counted across all instances, resets
			// the counter and sends one local broadcast of type 1 to the market fragment action.
			noGQiconCount++;
			if(noGQiconCount==5){
				noGQiconCount=0;
				Intent intent_stock = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
				intent_stock.putExtra("type", 1);
				intent_stock.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_stock);
			}
		}

		return convertView;
	}

	/**
	 * Views of a group row, kept in the row's tag so findViewById runs only when the row is
	 * inflated.
	 */
	static class ViewHolder {
		ImageView icon;
		RelativeLayout rl_newglobal_group;
		TextView title;
		View v_line_newglobal_group;
	}

	/**
	 * Views of a child row, reused the same way as the group holder.
	 */
	static class ViewHold {
		ImageView ensign;
		RelativeLayout rl_newglobal_item;
		TextView money;
		TextView name;
		TextView up_down;
	}

	/**
	 * Inner non-static class, so each Group holds a reference to its adapter; it stores the title
	 * and the last drawn expanded state.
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

}
