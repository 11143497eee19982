/*
 * Binds a list of MyRealTime2 quotes to rows of price columns: latest price, change percent,
 * change amount, volume, average price, high, low, turnover and previous close. getView inflates
 * or recycles a row, keeps its TextViews in a ViewHolder and calls setData. update lets a caller
 * redraw one on-screen row in place through the same setData. setData picks a color set from the
 * night/day flag and compares each price with the previous close divided by 1000 to choose rise,
 * fall or flat colors, or shows grey "--" when prices are missing. For code types other than 4352
 * and 4608, turnover also reads the float share count from the local StockData table, and a static
 * counter goes up each time the last row is bound.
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
import com.calsalix.trendfinance.entity.sqlite.StockData;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MyStockRightAdapter extends BaseAdapter {

    /**
     * Counts how many times getView has bound the last position. It is static, so every instance
     * of this adapter adds to the same counter.
     */
    static int num = 0;

    private Context context;
    /**
     * Rows are read by position from this list on every bind, so changes to it show up on the next
     * getView or update call.
     */
    private List<MyRealTime2> list;

    /**
     * 是否是白天模式或者是夜间模式
     */
    private boolean isNightOrDayMode;

    public MyStockRightAdapter(Context context, List<MyRealTime2> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * The flag passed here picks the color set and row background that setData applies; the
     * two-argument constructor leaves it false, which is day mode.
     */
    public MyStockRightAdapter(Context context, List<MyRealTime2> list, boolean isNightOrDayMode) {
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
        // Only later binds use the new value; rows already on screen keep their colors until
        // getView or update binds them again.
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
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
        // ListView children exist only for visible rows, so the adapter position is turned into a
        // child index by subtracting the first visible position; for example, index 12 with first
        // visible 10 gives child 2.
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(index - visiblePosition);
        // The caller must pass an index that is currently on screen, because the child lookup and
        // tag read have no null check here.
        ViewHolder viewHold = (ViewHolder) view.getTag();
        setData(index, viewHold);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHold;
        if (null == convertView) {
            viewHold = new ViewHolder();
            // The row is inflated without a parent view group.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_stock, null);
            viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
            viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
            viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
            viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
            viewHold.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);
            viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
            viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
            viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8);
            viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);
            viewHold.ll_stock_right_item = (LinearLayout) convertView.findViewById(R.id.ll_stock_right_item);
            // The tag is what lets recycled rows and update() recover the holder without calling
            // findViewById again.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }
        // getView and update both fill a row through setData, so any column change only needs to
        // be made there.
        setData(position, viewHold);
        //最后一项时记录一次刷新
        if (list.size() - 1 == position) {
            // list.size() - 1 is the last index, so the counter goes up only when the final row is
            // bound, not once per row.
            num++;
        }
        return convertView;
    }

    /**
     * Fills every column of one row from list.get(position); position must be a valid index.
     */
    public void setData(int position, ViewHolder viewHold) {
        // The latest price is used as is, while the previous close is stored 1000 times larger and
        // is divided by 1000 wherever it is compared or shown.
        Double m_lNewPrice = list.get(position).getM_lNewPrice();
        Double m_lPreClose1 = list.get(position).getM_lPreClose1();

        int color1;//上涨颜色
        int color2;//下跌颜色
        int color3;//平盘颜色
        int color4;//成交量和均价颜色

        // true means night mode. The flat color and the volume/average color are the same grey in
        // night mode, but differ in day mode.
        if (isNightOrDayMode) {
            color1 = Color.parseColor("#e92f30");
            color2 = Color.parseColor("#00ff00");
            color3 = Color.parseColor("#afafaf");
            color4 = Color.parseColor("#afafaf");
            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            color1 = Color.parseColor("#dc0000");
            color2 = Color.parseColor("#1caa3d");
            color3 = Color.parseColor("#666666");
            color4 = Color.parseColor("#afafaf");
            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }

        // Both prices must be present and nonzero. Otherwise every quote
        // column falls back to a grey "--", and previous close is handled separately below.
        if (m_lNewPrice != null && !m_lNewPrice.equals("") && m_lPreClose1 != null && !m_lPreClose1.equals("") && m_lNewPrice != 0 && m_lPreClose1 != 0) {


            // The latest price is formatted without scaling, unlike the previous close.
            String m_lNewPriceToString = DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice + ""));
            // 昨收的价格除以1000
            double PreClose1 = m_lPreClose1 / 1000;

            //涨红跌绿
            if (m_lNewPrice > PreClose1) {
                // Above the scaled previous close the price is red, below it green, and equal
                // gives the flat grey.
                viewHold.textView0.setTextColor(color1);
                viewHold.textView0.setText(m_lNewPriceToString);
            } else if (m_lNewPrice < PreClose1) {
                viewHold.textView0.setTextColor(color2);
                viewHold.textView0.setText(m_lNewPriceToString);
            } else {
                viewHold.textView0.setTextColor(color3);
                viewHold.textView0.setText(m_lNewPriceToString);
            }

            /**涨跌幅*/
            double range = (m_lNewPrice - PreClose1) / PreClose1;
            // The code type is read once here and picks both the turnover branch and the
            // volume/average price scaling below.
            short m_codeType = list.get(position).getM_codeType();

            /**
             * 开盘的时间，搞出一个判断
             */
            String nowTime = MarketUtils.saveDate();//获取系统的当前时间

            // The hour and minute come from the current system time string returned by
            // MarketUtils.saveDate().
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            //一到集合竞价的时候，涨跌幅${涨跌幅}不显示数据，让其为--,[time开始时间,time结束时间]
            if (9 == nowHours && 15 <= nowMinutes && nowMinutes < 30) {
                // From 9:15 up to but not including 9:30 the change percent shows a grey "--"; the
                // other columns are still filled.
                viewHold.textView1.setTextColor(color3);
                viewHold.textView1.setText("--");
            } else {
                // range is a fraction, so it is multiplied by 100 before formatting. For example,
                // a previous close of 10500 scales to 10.5, a latest price of 11.0 gives range 0.5
                // / 10.5 ≈ 0.0476, and 4.76 is passed to the formatter.
                String range2Double2String = DoubleUtil.getDoubleToString(100 * range);
                // Only a positive change gets a "+" prefix; negative values already carry their
                // own minus sign from the formatter input.
                if (range > 0) {
                    viewHold.textView1.setTextColor(color1);
                    viewHold.textView1.setText("+" + range2Double2String + "%");
                } else if (range < 0) {
                    viewHold.textView1.setTextColor(color2);
                    viewHold.textView1.setText(range2Double2String + "%");
                } else if (range == 0) {
                    viewHold.textView1.setTextColor(color3);
                    viewHold.textView1.setText(range2Double2String + "%");
                }
            }

            /**
             * 涨跌额
             */
            String change2Double2String = DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - list.get(position).getM_lPreClose1() / 1000);
            // The change amount is the latest price minus the previous close divided by 1000, and
            // its color follows the sign of range rather than being tested again.
            if (range > 0) {
                viewHold.textView3.setTextColor(color1);
                viewHold.textView3.setText(change2Double2String);
            } else if (range < 0) {
                viewHold.textView3.setTextColor(color2);
                viewHold.textView3.setText(change2Double2String);
            } else {
                viewHold.textView3.setTextColor(color3);
                viewHold.textView3.setText(change2Double2String);
            }
            /** 换手率 **/

            if (m_codeType != 4352 && m_codeType != 4608) {

                // The total volume arrives as a string and must parse as a number for the turnover
                // division below.
                String m_lTotal = list.get(position).getM_lTotal();
                viewHold.textView8.setTextColor(color3);
                //查询流通股的本总量，从数据库得到
                StockData findFirst = DataSupport.where("Code = ?", list.get(position).getCode()).findFirst(StockData.class);
                if (null != findFirst) {
                    // Turnover is total volume divided by 100 and then by the float share count
                    // from the local StockData table. For example, "500000" and "1000000" give
                    // 0.005 before formatting. Both strings must parse as numbers. When no
                    // StockData row matches the code, the text is set to "--".
                    viewHold.textView8.setText(DoubleUtil.getDoubleToString((Double.parseDouble(m_lTotal) / 100 / Double.parseDouble(findFirst.get流通总股本()))) + "%");
                } else {
                    viewHold.textView8.setText("--");
                }

            } else {
                // Code types 4352 and 4608 never show a turnover, only a grey "--".
                viewHold.textView8.setTextColor(color3);
                viewHold.textView8.setText("--");
            }


            /**
             * 成交量和均价
             */
            if (4352 == m_codeType || 4608 == m_codeType) {
                /** 总手 ----------------------------------------------------*/

                int m_lTotal1 = Integer.parseInt(list.get(position).getM_lTotal());  //总手
                // For code types 4352 and 4608 the volume is shown unscaled and the average price
                // is multiplied by 100. The total string must parse as an int or parseInt throws.
                float m_fAvgPrice = (list.get(position).getM_fAvgPrice() * 100);//均价

                // A zero value in either column shows "--" instead of a formatted zero; both
                // columns always use the volume color.
                if (m_lTotal1 != 0) {
                    viewHold.textView4.setTextColor(color4);
                    viewHold.textView4.setText(StockBasic.GetMatchValues(m_lTotal1 + "") + "");
                } else {
                    viewHold.textView4.setTextColor(color4);
                    viewHold.textView4.setText("--");
                }

                /**均价**/
                if (m_fAvgPrice != 0) {
                    viewHold.textView5.setTextColor(color4);
                    viewHold.textView5.setText(StockBasic.GetMatchValues(m_fAvgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(color4);
                    viewHold.textView5.setText("--");
                }
            } else {
                // For all other code types the volume is divided by 100 and the average price is
                // shown as stored.
                int m_lTotal1 = Integer.parseInt(list.get(position).getM_lTotal());  //总手
                float m_fAvgPrice = list.get(position).getM_fAvgPrice();//均价

                // 成交量除以100后显示
                if (m_lTotal1 != 0) {
                    viewHold.textView4.setTextColor(color4);
                    // This is integer division, so the remainder is dropped: a total of 12345 is
                    // shown as 123.
                    viewHold.textView4.setText(StockBasic.GetMatchValues(m_lTotal1 / 100 + "") + "");
                } else {
                    viewHold.textView4.setTextColor(color4);
                    viewHold.textView4.setText("--");
                }

                /**均价**/
                if (m_fAvgPrice != 0) {
                    viewHold.textView5.setTextColor(color4);
                    viewHold.textView5.setText(StockBasic.GetMatchValues(m_fAvgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(color4);
                    viewHold.textView5.setText("--");
                }
            }
            /**
             * 最高
             */
            Double m_lMaxPrice = list.get(position).getM_lMaxPrice();
            // High and low are unboxed here, so both must be non-null. Each is colored against the
            // same scaled previous close as the latest price.
            String m_lMaxPrice2String = DoubleUtil.getDoubleToString(m_lMaxPrice);
            if (m_lMaxPrice - PreClose1 > 0) {
                viewHold.textView6.setTextColor(color1);
                viewHold.textView6.setText(m_lMaxPrice2String);
            } else if (m_lMaxPrice - PreClose1 < 0) {
                viewHold.textView6.setTextColor(color2);
                viewHold.textView6.setText(m_lMaxPrice2String);
            } else {
                viewHold.textView6.setTextColor(color3);
                viewHold.textView6.setText(m_lMaxPrice2String);
            }
            /**
             * 最低
             */
            Double m_lMinPrice = list.get(position).getM_lMinPrice();
            String m_lMinPrice2String = DoubleUtil.getDoubleToString(m_lMinPrice);
            // The low price uses the same three-way coloring as the high: red above the scaled
            // previous close, green below it, grey when equal.
            if (m_lMinPrice - PreClose1 > 0) {
                viewHold.textView7.setTextColor(color1);
                viewHold.textView7.setText(m_lMinPrice2String);
            } else if (m_lMinPrice - PreClose1 < 0) {
                viewHold.textView7.setTextColor(color2);
                viewHold.textView7.setText(m_lMinPrice2String);
            } else {
                viewHold.textView7.setTextColor(color3);
                viewHold.textView7.setText(m_lMinPrice2String);
            }
        } else {
            /**没有价格数据时显示--**/
            viewHold.textView0.setTextColor(color3);
            // The fallback covers textView0 to textView8 but leaves textView9, which the
            // previous-close block below always sets.
            viewHold.textView1.setTextColor(color3);
            viewHold.textView3.setTextColor(color3);
            viewHold.textView4.setTextColor(color3);
            viewHold.textView5.setTextColor(color3);
            viewHold.textView6.setTextColor(color3);
            viewHold.textView7.setTextColor(color3);
            viewHold.textView8.setTextColor(color3);

            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView5.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
        }
        /**昨收的显示**/
        if (m_lPreClose1 != null && !m_lPreClose1.equals("")) {
            // The previous close is shown whenever it is non-null, even when the latest price is
            // missing or zero. It is divided by 1000 for display, so 10500 shows as 10.5.
            viewHold.textView9.setTextColor(color3);
            String textViewSetText = DoubleUtil.getDoubleToString(list.get(position).getM_lPreClose1() / 1000) + "";
            viewHold.textView9.setText(textViewSetText);
        } else {
            viewHold.textView9.setText("--");
        }

    }


    /**
     * Caches the row's views so findViewById runs once per inflated row. It is public static so
     * update() and setData can take it from outside.
     */
    public static class ViewHolder {
        public TextView textView0;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
        public TextView textView8;
        public TextView textView9;

        LinearLayout ll_stock_right_item;
    }
}
