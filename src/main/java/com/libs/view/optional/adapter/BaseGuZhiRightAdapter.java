/*
 * Fills the right-hand quote columns of a table, one row per MyRealTime2: latest price, percent
 * change, change amount, volume, average price, high, low and previous close. getView inflates or
 * recycles a row and hands its holder to setData, which does all formatting. update re-runs
 * setData on a single on-screen row without rebinding the whole list. Prices are colored red above
 * the previous close, green below and gray when equal, with the previous close divided by 1000
 * before every comparison. The night/day flag comes from AboutController or the caller, and only
 * changes red/green shades and the row background.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.libs.view.optional.controller.FontController;

import java.util.List;

public class BaseGuZhiRightAdapter extends BaseAdapter {

    private Context context;
    private List<MyRealTime2> list;

    public BaseGuZhiRightAdapter(Context context, List<MyRealTime2> list) {
        this.context = context;
        this.list = list;
        // The mode is read from AboutController once, here; later mode changes must be pushed in
        // with setIsNightOrDayMode.
        isNightOrDayMode = AboutController.getNightModle(context);
    }

    public BaseGuZhiRightAdapter(Context context, List<MyRealTime2> list, boolean isNightOrDayMode) {
        this.context = context;
        this.list = list;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * True selects the hard-coded red and green and the dazong click selector. It is read on every
     * setData call.
     */
    private boolean isNightOrDayMode;

    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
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

    // 局部刷新
    public void update(int position, ListView mListView) {
        // Converts a list position into a child index of the ListView, e.g. position 12 with first
        // visible 10 → child 2. The row must be on screen, otherwise getChildAt returns null and
        // getTag fails.
        int visiblePosition = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt(position - visiblePosition);
        ViewHold tag = (ViewHold) view.getTag();
        setData(position, tag);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHold viewHold;
        // The custom font is applied only when a row is inflated, so a recycled row keeps the font
        // it was created with.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.base_layout_right_item_guzhi, null);
            viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
            viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
            viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
            viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
            viewHold.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);
            viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
            viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
            viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);
            viewHold.ll_right_item = (LinearLayout) convertView.findViewById(R.id.ll_right_item);
            if (FontController.isNewFont()) {
                Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
                viewHold.textView0.setTypeface(iconfont);
                viewHold.textView1.setTypeface(iconfont);
                viewHold.textView3.setTypeface(iconfont);
                viewHold.textView4.setTypeface(iconfont);
                viewHold.textView5.setTypeface(iconfont);
                viewHold.textView6.setTypeface(iconfont);
                viewHold.textView7.setTypeface(iconfont);
                viewHold.textView9.setTypeface(iconfont);
            }
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        setData(position, viewHold);
        return convertView;
    }

    /**
     * Writes every column of one row from list[position]. It is public so update can refresh an
     * already-bound holder directly.
     */
    public void setData(int position, ViewHold viewHold) {
        Double NewPrice = list.get(position).getM_lNewPrice();// 当前价
        Double m_lPreClose1 = list.get(position).getM_lPreClose1();// 昨收
        int stock_list_red = 0;
        int stock_list_green = 0;
        if (isNightOrDayMode) {
            stock_list_red = Color.parseColor("#e92f30");
            stock_list_green = Color.parseColor("#00ff00");
            Color.parseColor("#afafaf");
            viewHold.ll_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {

            stock_list_red = context.getResources().getColor(R.color.stock_list_red);// 颜色值
            stock_list_green = context.getResources().getColor(R.color.stock_list_green);
            context.getResources().getColor(R.color.stock_list_gray);
            viewHold.ll_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        // Gray is the fixed value 0xff666666 in both modes, unlike red and green.
        int stock_list_gray = 0xff666666;

        if (NewPrice == null || NewPrice.equals("") || m_lPreClose1 == null
                || m_lPreClose1.equals("") || NewPrice == 0.0d) {
            // Missing previous close or missing or zero latest price: the price, change, volume,
            // average, high and low columns all show gray "--". The previous close column is still
            // handled at the end.
            viewHold.textView0.setTextColor(stock_list_gray);
            viewHold.textView1.setTextColor(stock_list_gray);
            viewHold.textView3.setTextColor(stock_list_gray);
            viewHold.textView4.setTextColor(stock_list_gray);
            viewHold.textView5.setTextColor(stock_list_gray);
            viewHold.textView6.setTextColor(stock_list_gray);
            viewHold.textView7.setTextColor(stock_list_gray);
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView5.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
        } else {
            // 昨收价换算
            Double newPrice = m_lPreClose1 / 1000d;

            // 最新价保留两位小数
            String PriceNow_doubleToString = DoubleUtil.getDoubleToString(Double
                    .parseDouble(NewPrice + ""));

            // 比较当前价和昨收价格
            if (NewPrice > newPrice) {
                // 红色
                viewHold.textView0.setTextColor(stock_list_red);
                viewHold.textView0.setText(PriceNow_doubleToString);

            } else if (NewPrice < newPrice) {
                // 绿色
                viewHold.textView0.setTextColor(stock_list_green);
                viewHold.textView0.setText(PriceNow_doubleToString);
            } else {
                // 灰色
                viewHold.textView0.setTextColor(stock_list_gray);
                viewHold.textView0.setText(PriceNow_doubleToString);
            }
            // The code type chosen here later selects how volume and average price are scaled.
            short dd = list.get(position).getM_codeType();
            String nowDate = MarketUtils.saveDate();
            int Hours = MarketUtils.getTimeShi(nowDate);
            int minutes = MarketUtils.getTimefen(nowDate);
            // When MarketUtils' current hour and minute fall between 9:15 and 9:29, the percent
            // change column shows gray "--". At 9:30 or later it is computed; the change amount is
            // computed at any time.
            if (Hours == 9 && minutes >= 15 && minutes < 30) {
                viewHold.textView1.setTextColor(stock_list_gray);
                viewHold.textView1.setText("--");
            } else {
                // 涨跌幅
                double upAndDown = Double.parseDouble(String.valueOf((NewPrice - newPrice) / newPrice));
                // Example: latest 12.6 against a scaled close of 12.0 gives 0.05, shown as 5 with
                // "+" and "%" in red.
                String newPrice_doubleToString = DoubleUtil
                        .getDoubleToString(((NewPrice - newPrice) / newPrice) * 100);
                if (upAndDown > 0) {
                    // 红色
                    viewHold.textView1.setTextColor(stock_list_red);
                    viewHold.textView1.setText("+" + newPrice_doubleToString + "%");

                } else if (upAndDown < 0) {
                    // 绿色
                    viewHold.textView1.setTextColor(stock_list_green);
                    viewHold.textView1.setText(newPrice_doubleToString + "%");
                } else if (upAndDown == 0) {
                    // 灰色
                    viewHold.textView1.setTextColor(stock_list_gray);

                    viewHold.textView1.setText(newPrice_doubleToString + "%");
                }
            }
            // 涨跌额
            String upAndDownPrice = DoubleUtil.getDoubleToString((NewPrice - newPrice));
            // The sign test parses the formatted string back. A difference that formats to zero
            // therefore shows gray and without "+", even if the raw difference is slightly
            // nonzero.
            double parseDouble = Double.parseDouble(upAndDownPrice);
            if (parseDouble > 0) {
                // 红色
                viewHold.textView3.setTextColor(stock_list_red);
                viewHold.textView3.setText("+" + upAndDownPrice);
            } else if (parseDouble < 0) {
                // 绿色
                viewHold.textView3.setTextColor(stock_list_green);
                viewHold.textView3.setText(upAndDownPrice);
            } else {
                viewHold.textView3.setTextColor(stock_list_gray);
                viewHold.textView3.setText(upAndDownPrice);
            }
            // Volume arrives as a string and is parsed with Integer.parseInt; a non-numeric or
            // null value throws NumberFormatException.
            String lTotal = list.get(position).getM_lTotal();
            // 成交量
            if (4352 == dd || 4608 == dd) {
                // For code types 4352 and 4608 the volume is shown as parsed and the average price
                // is multiplied by 100 before formatting.
                int m_lTotal1 = Integer.parseInt(lTotal);
                float m_fAvgPrice = list.get(position).getM_fAvgPrice() * 100;
                if (m_lTotal1 != 0) {
                    // 灰色
                    viewHold.textView4.setTextColor(stock_list_gray);
                    viewHold.textView4.setText(StockBasic.GetMatchValues(m_lTotal1 + "") + "");
                } else {
                    viewHold.textView4.setTextColor(stock_list_gray);
                    viewHold.textView4.setText("--");
                }
                if (m_fAvgPrice != 0) {
                    viewHold.textView5.setTextColor(stock_list_gray);
                    viewHold.textView5.setText(StockBasic.GetMatchValues(m_fAvgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(stock_list_gray);
                    viewHold.textView5.setText("--");
                }

            } else {
                int m_lTotal1 = Integer.parseInt(lTotal);
                float m_fAvgPrice = list.get(position).getM_fAvgPrice();
                if (m_lTotal1 != 0) {
                    // 灰色

                    viewHold.textView4.setTextColor(stock_list_gray);
                    // Other code types show volume divided by 100 with integer division, e.g.
                    // 12345 → 123. Their average price is shown unscaled. A zero in either field
                    // shows "--".
                    int mm = m_lTotal1 / 100;
                    viewHold.textView4.setText(StockBasic.GetMatchValues(mm + "") + "");
                } else {
                    viewHold.textView4.setTextColor(stock_list_gray);
                    viewHold.textView4.setText("--");
                }
                if (m_fAvgPrice != 0) {
                    viewHold.textView5.setTextColor(stock_list_gray);
                    viewHold.textView5.setText(StockBasic.GetMatchValues(m_fAvgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(stock_list_gray);
                    viewHold.textView5.setText("--");
                }
            }

            // 最高价保留两位小数
            Double m_lMaxPrice = list.get(position).getM_lMaxPrice();// 最大值
            String m_lMaxPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMaxPrice
                    + ""));
            // High and low are compared with the scaled previous close while themselves unscaled,
            // e.g. high 12.8 vs close 12.0 gives +0.8, so the high shows red.
            Double maxPrice = m_lMaxPrice - newPrice;
            // 最低价保留两位小数
            Double m_lMinPrice = list.get(position).getM_lMinPrice();// 最小值
            String m_lMinPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMinPrice
                    + ""));

            Double minPrice = m_lMinPrice - newPrice;
            if (maxPrice > 0) {
                // 红色
                viewHold.textView6.setTextColor(stock_list_red);
                viewHold.textView6.setText(m_lMaxPrice_string + "");
            } else if (maxPrice < 0) {
                // 绿色
                viewHold.textView6.setTextColor(stock_list_green);
                viewHold.textView6.setText(m_lMaxPrice_string + "");
            } else {
                // 灰色
                viewHold.textView6.setTextColor(stock_list_gray);
                viewHold.textView6.setText(m_lMaxPrice_string + "");
            }
            // 最低价
            if (minPrice > 0) {
                // 红色
                viewHold.textView7.setTextColor(stock_list_red);
                viewHold.textView7.setText(m_lMinPrice_string + "");
            } else if (minPrice < 0) {
                // 绿色
                viewHold.textView7.setTextColor(stock_list_green);
                viewHold.textView7.setText(m_lMinPrice_string + "");
            } else {
                // 灰色
                viewHold.textView7.setTextColor(stock_list_gray);
                viewHold.textView7.setText(m_lMinPrice_string + "");
            }

        }

        // 昨收
        if (m_lPreClose1 == null || m_lPreClose1.equals("")) {
            // In this case only the text is set, so the column keeps whatever color the recycled
            // row last had.
            viewHold.textView9.setText("--");
        } else {
            viewHold.textView9.setTextColor(stock_list_gray);
            // The previous close is shown whenever it is non-null, even when the price columns
            // show "--". It uses the same /1000 scaling, e.g. 12345 → 12.345.
            Double m_lPreClose = list.get(position).getM_lPreClose1() / 1000d;// 昨收
            viewHold.textView9.setText(DoubleUtil.getDoubleToString(m_lPreClose) + "");
        }

    }

    /**
     * Stored in each row's tag so that both getView and update can reach the row's views without
     * looking them up again.
     */
    static class ViewHold {
        LinearLayout ll_right_item;
        TextView textView0;// 当前价
        TextView textView1;// 涨跌幅
        TextView textView2;
        TextView textView3;// 涨跌额
        TextView textView4;// 成交量
        TextView textView5;// 平均价
        TextView textView6;// 最高价
        TextView textView7;// 最低价
        TextView textView9;// 昨收
    }

}
