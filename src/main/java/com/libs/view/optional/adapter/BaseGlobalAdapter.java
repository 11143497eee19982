/*
 * Binds one row per instrument, showing a name, a logo image, the latest price and the percent
 * change against the previous close. Names and codes come from list, and quotes come from
 * listReal, paired with list by position. getView picks the colors and row background from the
 * night/day flag, formats the quote, then looks up the row's image URL in the local LitePal
 * ImgData table and loads it with Glide. setInNightOrDayMode only changes the flag, so the new
 * palette appears when rows are next bound.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ImgData;
import com.calsalix.trendfinance.util.tool.DoubleUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BaseGlobalAdapter extends BaseAdapter {

    /**
     * Drives the row count and supplies each row's name and stock code by position.
     */
    private List<AllData> list;
    /**
     * Quotes, read by the same index as list; they are shown only when both lists have the same
     * size.
     */
    private List<MyRealTime2> listReal;

    /**
     * Shared across getView calls, but reassigned at the start of each call, so it only ever
     * refers to the holder of the row being bound.
     */
    private ViewHold holder;

    // 上下文
    private Context mContext;
    /**
     * When true, getView uses the dark palette: name text 0xfffefefe, hard-coded red, green and
     * gray, and the dazong click selector.
     */
    private boolean isNightOrDayMode;

    /**
     * Without a mode argument the flag stays false, so rows use the day palette until
     * setInNightOrDayMode(true).
     */
    public BaseGlobalAdapter(Context context, List<MyRealTime2> listReal, List<AllData> list) {
        this.list = list;
        this.listReal = listReal;
        mContext = context;
    }

    public BaseGlobalAdapter(Context context, List<MyRealTime2> listReal, List<AllData> list, boolean nightOrDayMode) {
        this.list = list;
        this.listReal = listReal;
        mContext = context;
        isNightOrDayMode = nightOrDayMode;
    }

    public void setInNightOrDayMode(boolean nightOrDayMode) {
        isNightOrDayMode = nightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty adapter.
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
        // Inflate and look up views only for a brand-new row; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_waihui_list_item_layout, null);

            holder.ensign = (ImageView) convertView.findViewById(R.id.iv_ensign);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.rl_newglobal_item = (RelativeLayout) convertView.findViewById(R.id.rl_newglobal_item);
            holder.up_down = (TextView) convertView.findViewById(R.id.tv_up_down);
            holder.v_global_line = (View) convertView.findViewById(R.id.v_global_line);
            // The typeface is built from assets once per inflated row and applied only to the
            // price and change columns.
            Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/DIN-Medium.otf");
            holder.money.setTypeface(iconfont);
            holder.up_down.setTypeface(iconfont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        int stock_list_red = 0;
        int stock_list_green = 0;
        int stock_list_gray = 0;
        int defaultImg = 0;
        // Both branches assign every color and background, because a recycled row may still carry
        // the other mode's look.
        if (isNightOrDayMode){
            stock_list_red = Color.parseColor("#e92f30");
            stock_list_green = Color.parseColor("#00ff00");
            stock_list_gray = Color.parseColor("#afafaf");
            defaultImg = R.drawable.logo;

            holder.name.setTextColor(0xfffefefe);

            holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        }else {
            holder.name.setTextColor(0xff424242);

            stock_list_red = mContext.getResources().getColor(R.color.stock_list_red);
            stock_list_green = mContext.getResources().getColor(R.color.stock_list_green);
            stock_list_gray = mContext.getResources().getColor(R.color.stock_list_gray);
            defaultImg = R.drawable.logo;

            holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        /**
         * textView名称值
         */
        if (!TextUtils.isEmpty(list.get(position).getStock_name())) {
            holder.name.setText(list.get(position).getStock_name());

        } else {
            // Clearing the text matters because a recycled row would otherwise keep the previous
            // row's name.
            holder.name.setText("");
        }
        // Pairing rule: if the sizes differ at all (say 10 names and 8 quotes), every row shows
        // gray "--", not just the unmatched ones.
        if (listReal.size() == list.size()) {
            if (position < listReal.size()) {
                MyRealTime2 model = listReal.get(position);
                // A zero latest price is treated like a missing quote and shown as gray "--".
                if (model.getM_lNewPrice() == null || model.getM_lNewPrice().equals("") || model.getM_lPreClose1() == null
                        || model.getM_lPreClose1().equals("") || model.getM_lNewPrice() == 0.0d) {
                    holder.money.setTextColor(stock_list_gray);
                    holder.up_down.setTextColor(stock_list_gray);
                    holder.money.setText("--");
                    holder.up_down.setText("--");

                } else {
                    Double NewPrice;
                    Double PreClose1;
                    // For these two code types the previous close is divided by the quote's own
                    // price unit, parsed from a string. All other types divide it by 1000, e.g.
                    // 12345 → 12.345. The latest price is never scaled.
                    if (model.getM_codeType() == -32512 || model.getM_codeType() == -32256) {//美元,外汇
                        NewPrice = model.getM_lNewPrice();
                        PreClose1 = (model.getM_lPreClose1() / Double.parseDouble(model.getPriceunit()));
                    } else {
                        NewPrice = model.getM_lNewPrice();
                        PreClose1 = (model.getM_lPreClose1() / 1000d);
                    }
                    short typeCode = model.getM_codeType();
                    String NewPrice_doubleToString;
                    // The same two code types decide the display precision, so the price column
                    // formats them differently from the rest.
                    if (typeCode == -32256 || typeCode == -32512) {//外汇美元保留4位小数
                        NewPrice_doubleToString = DoubleUtil.getDoubleToStringFour(Double.parseDouble(NewPrice + ""));
                    } else {//其他保留两位小数
                        NewPrice_doubleToString = DoubleUtil.getDoubleToString(Double.parseDouble(NewPrice + ""));
                    }
                    //比较当前价和昨收价格
                    if (NewPrice > PreClose1) {
                        //红色
                        holder.money.setTextColor(stock_list_red);
                        holder.money.setText(NewPrice_doubleToString);
                    } else if (NewPrice < PreClose1) {
                        //绿色
                        holder.money.setTextColor(stock_list_green);
                        holder.money.setText(NewPrice_doubleToString);
                    } else {
                        //灰色
                        holder.money.setTextColor(stock_list_gray);
                        holder.money.setText(NewPrice_doubleToString);
                    }
                    // Percent change against the scaled previous close, e.g. (12.6 − 12.0) / 12.0
                    // = 0.05, times 100 = 5, which is shown red with a leading "+" and a trailing
                    // "%".
                    String up_down = DoubleUtil.getDoubleToString(((NewPrice - PreClose1) / PreClose1) * 100);

                    // The sign test uses the raw ratio, not the formatted string. Only rises get
                    // an explicit "+"; falls show the minus sign produced by the formatter.
                    if (Double.parseDouble(String.valueOf((NewPrice - PreClose1) / PreClose1)) > 0) {
                        //红色
                        holder.up_down.setTextColor(stock_list_red);
                        holder.up_down.setText("+" + up_down + "%");
                    } else if (Double.parseDouble(String.valueOf((NewPrice - PreClose1) / PreClose1)) < 0) {
                        //绿色
                        holder.up_down.setTextColor(stock_list_green);
                        holder.up_down.setText(up_down + "%");
                    } else if (Double.parseDouble(String.valueOf((NewPrice - PreClose1) / PreClose1)) == 0) {
                        //灰色
                        holder.up_down.setTextColor(stock_list_gray);
                        holder.up_down.setText(up_down + "%");
                    }
                }
            } else {
                holder.money.setTextColor(stock_list_gray);
                holder.up_down.setTextColor(stock_list_gray);
                holder.money.setText("--");
                holder.up_down.setText("--");
            }

        } else {
            holder.money.setTextColor(stock_list_gray);
            holder.up_down.setTextColor(stock_list_gray);
            holder.money.setText("--");
            holder.up_down.setText("--");
        }


        /**
         * 图片
         */
        List<ImgData> queryList = DataSupport.where("Stock_code  like ?", "%" + list.get(position).getStock_code() + "%")
                .find(ImgData.class);
        // The lookup above runs on every bind and matches any stored code that contains this row's
        // code, so the first of possibly several hits supplies the image. With no hit it
        // loads the default image into the ImageView.
        if (queryList.size() > 0) {
            String stock_imageUrl = queryList.get(0).getStock_imageUrl();
            // The default logo shows while the URL loads and replaces the image if loading fails.
            Glide.with(mContext).load(stock_imageUrl).placeholder(defaultImg).error(defaultImg).into(holder.ensign);
        } else {
            Glide.with(mContext).load(defaultImg).into(holder.ensign);
        }
        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs once per inflated row.
     */
    static class ViewHold {
        ImageView ensign;
        TextView name;
        TextView money;
        TextView up_down;
        RelativeLayout rl_newglobal_item;
        public View v_global_line;
    }
}
