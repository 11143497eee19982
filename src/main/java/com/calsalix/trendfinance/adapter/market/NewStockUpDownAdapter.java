/*
 * Fills the rows of the top gainers and losers list, one MyRealTime2 per row: name, code, latest
 * price and change percent. getView inflates or recycles an item_updown_stock row, caches its
 * views in a ViewHold and hands it to setData. update redraws a single on-screen row through the
 * same setData. setData applies the night or day colors and background, then colors the price and
 * percent by comparing the latest price with the previous close divided by 1000.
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
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

/**
 * 涨幅榜跌幅榜的加载adapter
 */
public class NewStockUpDownAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each bind reads its row from this list by position, so the list must still hold that index
     * when getView or update runs.
     */
    private List<MyRealTime2> list;
    /**
     * 是否是白天模式或者是夜间模式
     */
    private boolean isNightOrDayMode;

    public NewStockUpDownAdapter(Context context, List<MyRealTime2> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The flag picks the night or day text colors and row background in setData; without it, day
     * mode is used.
     */
    public NewStockUpDownAdapter(Context context, List<MyRealTime2> list, boolean isNightOrDayMode) {
        this.context = context;
        this.list = list;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * 设置是白天模式还是夜间模式,true是夜间模式，false是白天模式
     *
     * @param isNightOrDayMode
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        // Takes effect on the next bind of each row; visible rows keep their old colors until
        // rebound.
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
        // Turns the adapter position into a child index relative to the first visible row, so
        // index 7 with first visible 5 gives child 2.
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(index - visiblePosition);
        // Rows that are not on screen have no child view, so they are skipped and will be filled
        // by getView when they scroll in.
        if (view != null) {
            ViewHold viewHold = (ViewHold) view.getTag();
            setData(index, viewHold);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            // The row is inflated without a parent view group, and the holder is stored as its tag
            // for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_updown_stock, null);
            viewHold.textview0 = (TextView) convertView.findViewById(R.id.updown_textview0);
            viewHold.textview1 = (TextView) convertView.findViewById(R.id.updown_textview1);
            viewHold.textview2 = (TextView) convertView.findViewById(R.id.updown_textview2);
            viewHold.textview3 = (TextView) convertView.findViewById(R.id.updown_textview3);
            viewHold.ll_stock_item = (LinearLayout) convertView.findViewById(R.id.ll_stock_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Every bind, new or recycled, rewrites all four texts and colors, so no old values carry
        // over from a reused row.
        setData(position, viewHold);
        return convertView;
    }

    /**
     * 设置列表中的各种数据
     *
     * @param position
     * @param viewHold
     */
    public void setData(int position, ViewHold viewHold) {
        // Name, code and the mode colors are set for every row. Price and change percent are
        // computed only when both prices are present and nonzero, else "--".
        MyRealTime2 myRealTime2 = list.get(position);
        // Rise, fall and flat colors are chosen here. Name and code get fixed colors that do not
        // depend on price.
        int color1, color2, color3;
        //白天夜晚的字体颜色和背景颜色
        if (isNightOrDayMode) {
            color1 = Color.parseColor("#e92f30");//涨
            color2 = Color.parseColor("#00ff00");//跌
            color3 = Color.parseColor("#afafaf");//平
            viewHold.textview0.setTextColor(Color.WHITE);
            viewHold.textview1.setTextColor(0xff606669);
            // In night mode the background is a drawable resource, while day mode sets a plain
            // white color.
            viewHold.ll_stock_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            color1 = Color.parseColor("#dc0000");//涨
            color2 = Color.parseColor("#1caa3d");//跌
            color3 = Color.parseColor("#666666");//平
            viewHold.textview0.setTextColor(0xff111111);
            viewHold.textview1.setTextColor(0xff666666);
            viewHold.ll_stock_item.setBackgroundColor(Color.WHITE);
        }

        /**股票名字**/
        viewHold.textview0.setText(myRealTime2.getName());
        /**股票代码**/
        viewHold.textview1.setText(myRealTime2.getCode());

        // The latest price is used as is; the previous close is stored 1000 times larger and is
        // divided before any comparison.
        Double m_lNewPrice = list.get(position).getM_lNewPrice();     //现价
        Double m_lPreClose1 = list.get(position).getM_lPreClose1();  //昨价


        if (m_lNewPrice != null && !m_lNewPrice.equals("") && m_lPreClose1 != null && !m_lPreClose1.equals("") && m_lNewPrice != 0 && m_lPreClose1 != 0) {

            /** 现价**/
            Double m_lPreClose11 = m_lPreClose1 / 1000;//昨价

            // The latest price is formatted unscaled and is colored red above, green below or grey
            // equal to the scaled previous close.
            String m_lNewPrice2Double2TString = DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice + ""));

            if (m_lNewPrice > m_lPreClose11) {

                viewHold.textview2.setTextColor(color1);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);

            } else if (m_lNewPrice < m_lPreClose11) {

                viewHold.textview2.setTextColor(color2);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);

            } else {

                viewHold.textview2.setTextColor(color3);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);
            }
            /**涨跌额**/
            double differ = m_lNewPrice - m_lPreClose11;
            /**涨跌幅**/
            double range = differ / m_lPreClose11;
            short m_codeType = list.get(position).getM_codeType();
            /**
             * 开盘的时间，搞出一个判断
             */
            String nowTime = MarketUtils.saveDate();//获取系统的当前时间
            // The percent string is built before the time check, from range times 100; a previous
            // close of 20000 scales to 20.0, and a price of 19.0 gives range -0.05 and -5.0 as
            // input to the formatter.
            String range2double2string = DoubleUtil.getDoubleToString(range * 100);//计算出来的涨跌幅

            // The hour and minute of the current system time decide whether the 9:15 to 9:30 blank
            // applies.
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            //一到集合竞价的时候，涨跌幅${涨跌幅}不显示数据，让其为--,[time开始时间,time结束时间]
            if (9 == nowHours && 15 <= nowMinutes && nowMinutes < 30) {
                // During that window the percent shows a grey "--" while the price column is still
                // filled.
                viewHold.textview3.setTextColor(color3);
                viewHold.textview3.setText("--");
            } else {
                // Only positive values get a "+" prefix; zero falls to the last branch in the flat
                // color.
                if (range > 0) {
                    viewHold.textview3.setTextColor(color1);
                    viewHold.textview3.setText("+" + range2double2string + "%");
                } else if (range < 0) {
                    viewHold.textview3.setTextColor(color2);
                    viewHold.textview3.setText(range2double2string + "%");
                } else {
                    viewHold.textview3.setTextColor(color3);
                    viewHold.textview3.setText(range2double2string + "%");
                }
            }


        } else {
            // A missing or zero price clears both price columns to grey "--", but name and code
            // stay filled.
            viewHold.textview2.setTextColor(color3);
            viewHold.textview2.setText("--");
            viewHold.textview3.setTextColor(color3);
            viewHold.textview3.setText("--");
        }
    }

    /**
     * viewholder类
     */
    public static class ViewHold {
        /**
         * textview0 to textview3 hold the name, code, latest price and change percent, in that
         * order.
         */
        public TextView textview0;
        public TextView textview1;
        public TextView textview2;
        public TextView textview3;
        public LinearLayout ll_stock_item;

    }

}
