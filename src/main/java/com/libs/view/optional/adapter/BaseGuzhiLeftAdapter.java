/*
 * Fills the fixed left column of a quote table with each AllData row's name and code, recycling
 * row views through a holder kept in the view's tag. The night/day flag, read from AboutController
 * or given by the caller, picks the text colors and row background on every bind. The name's text
 * size is chosen from its length so longer names fit the column.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.sqlite.AllData;

import java.util.List;

public class BaseGuzhiLeftAdapter extends BaseAdapter {

    private Context context;
    private List<AllData> list;

    public BaseGuzhiLeftAdapter(Context context, List<AllData> list) {
        this.context = context;
        this.list = list;
        // The mode is captured once at construction; call setIsNightOrDayMode to change it
        // afterwards.
        isNightOrDayMode = AboutController.getNightModle(context);
    }

    public BaseGuzhiLeftAdapter(Context context, List<AllData> list, boolean isNightOrDayMode) {
        this.context = context;
        this.list = list;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    private boolean isNightOrDayMode;

    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (list != null) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.base_layout_left_item_guzhi, null);
            viewHold.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);
            viewHold.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);
            viewHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Colors and background are reapplied on every bind, since a recycled row may have been
        // styled for the other mode.
        if (isNightOrDayMode) {
            viewHold.left_container_textview0.setTextColor(0xffffffff);
            viewHold.left_container_textview1.setTextColor(0xff606669);
            viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            viewHold.left_container_textview0.setTextColor(0xff424242);
            viewHold.left_container_textview1.setTextColor(0xffa9a9a9);
            viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        String name = list.get(position).getStock_name();
        // Sizes in sp by name length: up to 5 characters → 16, exactly 6 → 14, 7 to 10 → 12. Names
        // longer than 10 match no branch and keep the row's previous size.
        if (name.length() <= 5) {
            viewHold.left_container_textview0.setTextSize(16);
        } else if (name.length() > 5 && name.length() < 7) {
            viewHold.left_container_textview0.setTextSize(14);
        } else if (name.length() >= 7 && name.length() <= 10) {
            viewHold.left_container_textview0.setTextSize(12);
        }
        viewHold.left_container_textview0.setText(name);
        // The code is displayed exactly as stored, with no formatting.
        viewHold.left_container_textview1.setText(list.get(position).getStock_code());
        return convertView;
    }

    /**
     * Holds the row's views in its tag, so lookups run once per inflated row.
     */
    static class ViewHold {
        TextView left_container_textview0;// 指数名
        TextView left_container_textview1;// 代码
        LinearLayout ll_left_content_item;
    }
}
