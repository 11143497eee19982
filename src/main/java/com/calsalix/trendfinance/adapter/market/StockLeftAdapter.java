/*
 * Binds a list of AllData records to rows that show each stock's name and code. getView inflates a
 * layout_left_item row or reuses one, caches its two TextViews and container in a ViewHold and
 * calls setData. update redraws one visible row in place through the same setData. setData sets
 * the night or day text colors and background, then writes the name and code for that position.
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
import com.calsalix.trendfinance.entity.sqlite.AllData;

import java.util.List;

/**
 * 自选股中间看着像是上下拉伸的线的展示股票自身代码和名字的布局
 */
public class StockLeftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are read from this list by position on each bind.
     */
    private List<AllData> list;

    /**
     * 是否是夜间或者是白天的模式
     */
    private boolean isNightOrDayMode;

    public StockLeftAdapter(Context context, List<AllData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The flag picks the night or day colors in setData; the two-argument constructor leaves it
     * false, which is day mode.
     */
    public StockLeftAdapter(Context context, List<AllData> list, boolean isNightOrDayMode) {
        this.context = context;
        this.list = list;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * 设置是白天模式还是夜间模式
     *
     * @param isNightOrDayMode
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        // true means night mode; the change shows only after rows are bound again.
        this.isNightOrDayMode = isNightOrDayMode;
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
     * 根据索引获取指定的listView的item,并进行更新
     *
     * @param index
     * @param listview
     */
    public void update(int index, ListView listview) {
        // The index must be a row currently on screen, because the child is looked up relative to
        // the first visible position and its tag is read without a null check.
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(index - visiblePosition);
        ViewHold viewHold = (ViewHold) view.getTag();
        setData(index, viewHold);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            // The row is inflated without a parent view group, and the holder is kept as its tag
            // so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            viewHold.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);
            viewHold.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);
            viewHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        setData(position, viewHold);
        return convertView;
    }

    public void setData(int position, ViewHold hold) {

        // Colors and background are reset on every bind, so a recycled row never keeps the other
        // mode's look.
        if (isNightOrDayMode) {
            hold.left_container_textview0.setTextColor(Color.WHITE);
            hold.left_container_textview1.setTextColor(0xff606669);
            hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            hold.left_container_textview0.setTextColor(0xff111111);
            hold.left_container_textview1.setTextColor(0xff666666);
            hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }

        // The name goes in the first TextView and the code in the second.
        hold.left_container_textview0.setText(list.get(position).getStock_name());
        hold.left_container_textview1.setText(list.get(position).getStock_code());

    }

    /**
     * Keeps the name view, the code view and their container for one row.
     */
    static class ViewHold {
        /**
         * 中间显示名字和代码的布局
         **/
        TextView left_container_textview0;
        TextView left_container_textview1;
        LinearLayout ll_left_content_item;
    }
}
