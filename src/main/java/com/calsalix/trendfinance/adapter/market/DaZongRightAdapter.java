/*
 * Binds a list of MyRealTime2 quotes to the rows of a right-hand ListView and shows nine figures
 * per row: latest price, percent change, change, amplitude, high, low, previous close, buy price
 * and sell price. setData does all the work; getView calls it when a row is bound, and update
 * calls it to refresh one row already on screen without rebuilding the list. Each figure is
 * coloured by how it compares with the previous close, using a red, green or grey palette that
 * depends on the night/day flag. Tapping a row opens DazongDetailsView, but only for a fixed set
 * of code types.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;

import java.util.List;

/**
 * 右侧Listview适配器
 */
public class DaZongRightAdapter extends BaseAdapter{
    private boolean isNightOrDayMode;// 是否为夜间模式 true=夜间模式 false=白天模式
    private Context context;
    private List<MyRealTime2> list;

    /**
     * Leaves the night flag false, so rows use the day palette until setIsNightOrDayMode is
     * called.
     */
    public DaZongRightAdapter(Context context,List<MyRealTime2> list) {
        this.context=context;
        this.list=list;
    }
    public DaZongRightAdapter(Context context,List<MyRealTime2> list,boolean isNightOrDayMode) {
        this.context=context;
        this.list=list;
        this.isNightOrDayMode = isNightOrDayMode;
    }
    /**
     * Only stores the flag. Rows already on screen keep their old colours until setData runs for
     * them again, through getView, update or a data-set change.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode){
        this.isNightOrDayMode = isNightOrDayMode;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView shows nothing and never calls getView.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list. A position outside the list is passed straight to
        // List.get, which throws.
        return list!=null?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list and not the quote
        // shown in it.
        return position;
    }

    /**
     * Redraws one row in place. The child index is the position minus the first visible position:
     * position 7 with row 5 at the top gives child 2. The position must be on screen, because
     * getChildAt returns null for rows that are not laid out.
     */
    public void update(int position,ListView listview){
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(position-visiblePosition);
        // Relies on the holder that getView stores as the tag of every row it creates.
        ViewHold hold=(ViewHold) view.getTag();
        setData(position,hold);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // Inflates and looks up the views only when there is no recycled row. A recycled row
        // brings back the holder made for it earlier.
        if(convertView==null){
            hold=new ViewHold();
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_right_item,null);
            hold.textView0= (TextView) convertView.findViewById(R.id.right_item_textview0);
            hold.textView1= (TextView) convertView.findViewById(R.id.right_item_textview1);
            hold.textView3= (TextView) convertView.findViewById(R.id.right_item_textview3);
            hold.textView4= (TextView) convertView.findViewById(R.id.right_item_textview4);
            hold.textView6= (TextView) convertView.findViewById(R.id.right_item_textview6);
            hold.textView7= (TextView) convertView.findViewById(R.id.right_item_textview7);
            hold.textView8= (TextView) convertView.findViewById(R.id.right_item_textview8);
            hold.textView9= (TextView) convertView.findViewById(R.id.right_item_textview9);
			hold.textView10= (TextView) convertView.findViewById(R.id.right_item_textview10);
			hold.ll_dazong_item= (LinearLayout) convertView.findViewById(R.id.ll_dazong_item);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
        }
        // Runs on every bind, because a recycled row still shows the text and colours of the quote
        // it held before.
        setData(position,hold);
        //设置Item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when BasicUtils.SigeFastDoubleClick returns false.
                if (!BasicUtils.SigeFastDoubleClick()) {
                    // Shows the toast and then keeps going to the checks below, so a missing
                    // network does not stop the detail page from opening.
                    if (!NetworkUtil.isNetworkConnected(context)) { // 无网络
                        Toast.makeText(context, R.string.wangluotishi,Toast.LENGTH_SHORT).show();
                    }
                    if (list != null && !"".equals(list)) {
                        // Rows with a null or empty name never open the detail page.
                        if(list.get(position).getName()!= null &&!"".equals(list.get(position).getName())){
                            if(list.get(position).getM_codeType()!=0&&!"".equals(list.get(position).getM_lPreClose1())) {
                                // Only the listed code types start the activity. Any other value
                                // falls through the switch and the tap does nothing.
                                switch (list.get(position).getM_codeType()) { // 仅以下类别可进入详情页
                                    case 21504:
                                    case 22272:
                                    case 22784:
                                    case 23040:
                                    case 23041:
                                    case 23042:
                                    case 23045:
                                    case 23047:
                                    case 23048:
                                    case 23049:
                                    case 23050:
                                    case 23051:
                                    case 23053:
                                    case 23296:
                                        // Passes the code, type, name and raw previous close to
                                        // the detail page. The previous close is sent as the
                                        // string form of the unscaled value, not divided by 1000.
                                        Intent intent = new Intent(context, DazongDetailsView.class);
                                        intent.putExtra("code", list.get(position).getCode());
                                        intent.putExtra("code_type", list.get(position).getM_codeType());
                                        intent.putExtra("name", list.get(position).getName());
                                        intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
                                        context.startActivity(intent);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    public void setList(List<MyRealTime2> list){
        this.list=list;
    }
    /**
     * Caches the row's views so that setData can fill them without calling findViewById again.
     */
    static class ViewHold{
		LinearLayout ll_dazong_item;// Item背景
        TextView textView0,textView1,textView2,textView3,textView4,
                textView6,textView7,textView8,textView9,textView10;
    }
    /**
     * Reads the quote at the position, picks a four-colour palette and a row background for the
     * current mode, and then either fills all nine figures or sets each to "--" in grey. Every
     * colour choice compares a value with the previous close.
     */
    public void setData(int position,ViewHold hold){
        MyRealTime2 realTime=list.get(position);
        Double m_lNewPrice =  realTime.getM_lNewPrice();
        int tvup, tvdown, tvequ, tv111; // 涨、跌、平、默认颜色
        // The night palette uses brighter red and green and a white default, and the day palette
        // darker shades with a near-black default. Each mode also sets its own click selector as
        // the row background.
        if(isNightOrDayMode){
            tvup = Color.parseColor("#e92f30");// 涨红
            tvdown=Color.parseColor("#00ff00");// 跌绿
            tvequ=Color.parseColor("#afafaf");// 平灰
            tv111=Color.parseColor("#FFFFFF");// 白
			hold.ll_dazong_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        }else {
            tvup = Color.parseColor("#dc0000");// 涨红
            tvdown = Color.parseColor("#1caa3d");// 跌绿
            tvequ = Color.parseColor("#666666");// 平灰
            tv111 = Color.parseColor("#111111");// 黑
			hold.ll_dazong_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        // Figures are filled only when the latest price is present and non-zero and the previous
        // close is present. Otherwise the else branch shows dashes.
        if(m_lNewPrice!=null&&!m_lNewPrice.equals("")&&list.get(position).getM_lPreClose1()!=null&&!list.get(position).getM_lPreClose1().equals("")&&m_lNewPrice != 0){
            String m_lNewPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice + ""));
            // The previous close is stored multiplied by 1000, so a stored 12500 becomes 12.5. The
            // latest, high and low prices are used as they come.
            Double PreClose1 = list.get(position).getM_lPreClose1() / 1000.0;
            Double tamp = m_lNewPrice - PreClose1;

            // The sign of tamp chooses red, green or grey for the price, percent change, change,
            // buy and sell figures. For example, latest 13.0 against a previous close of 12.5
            // gives tamp 0.5, which is red.
            if (tamp > 0) {
                hold.textView0.setTextColor(tvup);
                hold.textView0.setText(m_lNewPrice_string);
            } else if (tamp < 0) {
                hold.textView0.setTextColor(tvdown);
                hold.textView0.setText(m_lNewPrice_string);
            } else {
                hold.textView0.setTextColor(tvequ);
                hold.textView0.setText(m_lNewPrice_string);
            }

            // With tamp 0.5 and a previous close of 12.5, range is 0.5 / 12.5 × 100 = 4. Only a
            // rise gets a "+" prefix, since a fall already carries its minus sign.
            String range = DoubleUtil.getDoubleToString(((tamp) / PreClose1) * 100);
            if (tamp > 0) {
                hold.textView1.setTextColor(tvup);
                hold.textView1.setText("+" + range + "%");//涨跌幅
            } else if (tamp < 0) {
                hold.textView1.setTextColor(tvdown);
                hold.textView1.setText(range + "%");//涨跌幅
            } else {
                hold.textView1.setTextColor(tvequ);
                hold.textView1.setText(range + "%");//涨跌幅
            }
            if (tamp > 0) {
                hold.textView3.setTextColor(tvup);
                hold.textView3.setText(DoubleUtil.getDoubleToString(tamp) + "");//涨跌
            } else if (tamp < 0) {
                hold.textView3.setTextColor(tvdown);
                hold.textView3.setText(DoubleUtil.getDoubleToString(tamp) + "");//涨跌
            } else {
                hold.textView3.setTextColor(tvequ);
                hold.textView3.setText(DoubleUtil.getDoubleToString(tamp) + "");//涨跌
            }

            // The high and low are each coloured against the previous close, not against the
            // latest price.
            Double m_lMaxPrice = (list.get(position).getM_lMaxPrice());
            String m_lMaxPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMaxPrice + ""));
            Double m_lMaxPrice_diff = m_lMaxPrice - PreClose1;

            Double m_lMinPrice = (list.get(position).getM_lMinPrice());
            String m_lMinPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMinPrice + ""));
            Double m_lMinPrice_diff = m_lMinPrice - PreClose1;

            double MaxChg = m_lMaxPrice - m_lMinPrice;

            // The amplitude is (high − low) × 100 / previous close. A high of 13.2 and a low of
            // 12.2 against 12.5 give 1.0 × 100 / 12.5 = 8%. It is always drawn in the default
            // colour.
            Double swing = (MaxChg * 100) / (PreClose1);
            hold.textView4.setText(DoubleUtil.getDoubleToString(swing) + "%");//振幅
            hold.textView4.setTextColor(tv111);
            if (m_lMaxPrice_diff > 0) {
                hold.textView6.setTextColor(tvup);
                hold.textView6.setText(m_lMaxPrice_string + "");
            } else if (m_lMaxPrice_diff < 0) {
                hold.textView6.setTextColor(tvdown);
                hold.textView6.setText(m_lMaxPrice_string + "");
            } else {
                hold.textView6.setTextColor(tvequ);
                hold.textView6.setText(m_lMaxPrice_string + "");
            }

            if (m_lMinPrice_diff > 0) {
                hold.textView7.setTextColor(tvup);
                hold.textView7.setText(m_lMinPrice_string + "");
            } else if (m_lMinPrice_diff < 0) {
                hold.textView7.setTextColor(tvdown);
                hold.textView7.setText(m_lMinPrice_string + "");
            } else {
                hold.textView7.setTextColor(tvequ);
                hold.textView7.setText(m_lMinPrice_string + "");
            }
            hold.textView8.setTextColor(tv111);
            // The previous close is shown in the default colour, since it has nothing to be
            // compared against.
            hold.textView8.setText(DoubleUtil.getDoubleToString(PreClose1) + "");
            if (tamp > 0) {
                hold.textView9.setTextColor(tvup);
                // The buy and sell prices are divided by 1000 like the previous close. They take
                // the colour of the day's change, not a colour from comparing their own value.
                hold.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");//买价
            } else if (tamp < 0) {
                hold.textView9.setTextColor(tvdown);
                hold.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");//买价
            } else {
                hold.textView9.setTextColor(tvequ);
                hold.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");//买价
            }

            if (tamp > 0) {
                hold.textView10.setTextColor(tvup);
                hold.textView10.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");//卖价
            } else if (tamp < 0) {
                hold.textView10.setTextColor(tvdown);
                hold.textView10.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");//卖价
            } else {
                hold.textView10.setTextColor(tvequ);
                hold.textView10.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");//卖价
            }
        }else {
            // The fallback clears every figure and sets it to grey, so a recycled row never keeps
            // stale numbers or colours.
            hold.textView0.setText("--");
            hold.textView1.setText("--");
            hold.textView3.setText("--");
            hold.textView4.setText("--");
            hold.textView6.setText("--");
            hold.textView7.setText("--");
            hold.textView8.setText("--");
            hold.textView9.setText("--");
            hold.textView10.setText("--");
            hold.textView10.setTextColor(tvequ);
            hold.textView9.setTextColor(tvequ);
            hold.textView8.setTextColor(tvequ);
            hold.textView7.setTextColor(tvequ);
            hold.textView6.setTextColor(tvequ);
            hold.textView4.setTextColor(tvequ);
            hold.textView3.setTextColor(tvequ);
            hold.textView1.setTextColor(tvequ);
            hold.textView0.setTextColor(tvequ);
        }
    }

}
