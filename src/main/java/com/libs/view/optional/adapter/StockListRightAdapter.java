/*
 * Binds live quote rows of `MyRealTime2` into the right-hand, horizontally laid-out columns of a
 * stock list: price, change percent, change amount, volume, average or amount, high, low, turnover
 * rate and previous close. `getView` inflates or recycles a row and sizes its columns once. It
 * then clears every cell and hands the row to `setData`, which `update` also calls to repaint one
 * visible row in place. `setData` reads prices from the list, the clock from `MarketUtils` and
 * float shares from the local LitePal `StockData` table. The night flag chooses between fixed
 * colors and color resources.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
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
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.controller.FontController;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Rows come from the list passed in, which is held by reference, so callers can change it and then
 * refresh; `getCount` and `getItem` treat a null list as empty.
 */
public class StockListRightAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by every instance. It is raised each time the last row of any
     * instance is bound in `getView`.
     */
    static int num;
    private Context context;
    private List<MyRealTime2> list;
    // 当前的屏幕宽度
    private int mScreenWidth = 0;
    // 股票列表左侧cursor所占的宽度
    private int mLeftListWidth = 0;
    // 中间各个values的默认宽度(px)
    private final int DIP80 = FunctionHelper.dp2pxInt(80);
    /**
     * Both widths are converted from dp to pixels once per adapter and reused for every row's
     * column sizing.
     */
    private final int DIP5 = FunctionHelper.dp2pxInt(5);
    private boolean isNightOrDayMode;

    /**
     * Loaded once per adapter and applied to new rows only when `FontController.isNewFont()` is
     * true at inflation time.
     */
    private Typeface createFromAsset;

    /**
     * 自定义控件集合
     *
     * @param context
     * @param models
     */
    public StockListRightAdapter(Context context, List<MyRealTime2> models) {

        this.context = context;
        this.list = models;

        new DisplayMetrics();
        // 获得当前屏幕的宽度
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Fixed 100dp width taken as the left list's width when the middle column's width is
        // computed in `getView`.
        this.mLeftListWidth = FunctionHelper.dp2pxInt(100);

        createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
    }

    /**
     * Same setup as the two-argument constructor but also sets the color mode; the other
     * constructor leaves it false, so its rows use the day resources and backgrounds.
     */
    public StockListRightAdapter(Context context, List<MyRealTime2> models, boolean isNightOrDayModes) {

        this.context = context;
        this.list = models;
        this.isNightOrDayMode = isNightOrDayModes;

        new DisplayMetrics();
        // 获得当前屏幕的宽度
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;

        this.mLeftListWidth = FunctionHelper.dp2pxInt(100);

        createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
    }

    /**
     * Only rows bound after this call pick up the new colors; rows already on screen change when
     * `getView` or `update` binds them again.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayModes) {
        this.isNightOrDayMode = isNightOrDayModes;
    }

    @Override
    public int getCount() {
        if (null != list) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Callers must keep position within 0..getCount()-1; a non-null list throws for an index
        // outside that range.
        if (null != list) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更新指定位置item
     */
    public void update(int pos, ListView listview){
        //1.可见范围内才更新
        //2.得到该View
        //3.再更新

        int visiblePos = listview.getFirstVisiblePosition();
        // ListView children are indexed from the first visible row. For example, if first visible
        // is 12 and pos is 15, the offset is 3.
        int offset = pos - visiblePos;

        // `getChildAt` returns null for a negative offset or one past the visible children, so
        // rows off screen are skipped and get fresh data when `getView` binds them later.
        View view = listview.getChildAt(offset);
        if (view == null) {
            return;
        }
        // The tag is the `ViewHolder` stored by `getView`, so this works only on rows this adapter
        // created.
        ViewHolder viewHold = (ViewHolder)view.getTag();
        setData( pos, viewHold);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHold;

        // Column widths are changed only here, on first inflation. Recycled rows keep their
        // already-adjusted LayoutParams, so this runs once per row view; running it again would
        // shrink column 0 by 5dp each time.
        if (null == convertView) {

            viewHold = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.base_layout_right_item_stock_list, null);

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

            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) viewHold.textView0.getLayoutParams();
            lp0.width -= DIP5;
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) viewHold.textView3.getLayoutParams();

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewHold.textView1.getLayoutParams();
            // The middle column takes what is left of the screen. For example, on a 1080px screen
            // at density 3 (left 300px, DIP5 15px), with column 0 at 240px cut to 225 and column 3
            // at 240: 1080 - 300 - 225 - 240 - 15 = 300px.
            lp1.width = mScreenWidth - mLeftListWidth - lp0.width - lp3.width- DIP5;

            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) viewHold.textView4.getLayoutParams();
            // Column 4 is set to 85dp, no matter what width the layout gives it.
            lp4.width = DIP80 + DIP5;

            if (FontController.isNewFont()) {
                viewHold.textView0.setTypeface(createFromAsset);
                viewHold.textView1.setTypeface(createFromAsset);
                viewHold.textView3.setTypeface(createFromAsset);
                viewHold.textView4.setTypeface(createFromAsset);
                viewHold.textView5.setTypeface(createFromAsset);
                viewHold.textView6.setTypeface(createFromAsset);
                viewHold.textView7.setTypeface(createFromAsset);
                viewHold.textView9.setTypeface(createFromAsset);
            }

            convertView.setTag(viewHold);

        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows its previous stock. Clearing every cell first keeps a branch
        // of `setData` that writes nothing from leaving old values behind.
        viewHold.textView0.setText(null);
        viewHold.textView1.setText(null);
        viewHold.textView3.setText(null);
        viewHold.textView4.setText(null);
        viewHold.textView5.setText(null);
        viewHold.textView6.setText(null);
        viewHold.textView7.setText(null);
        viewHold.textView8.setText(null);
        viewHold.textView9.setText(null);

        setData( position, viewHold);

        // True only when the final row is bound, for example while the list is scrolled to its
        // end.
        if (list.size() - 1 == position) {
            num++;
        }


        return convertView;
    }

    /**
     * Fills one row from `list.get(position)`. Callers must pass a valid position and a holder
     * made by `getView`. Every path sets the turnover cell and the previous-close cell at the end.
     */
    public void setData( int position, ViewHolder viewHold) {
        int RedColor = 0;
        int GreenColor = 0;
        int GrayColor = 0;
        // The new price is used as is, but the previous close is stored 1000 times larger and is
        // divided by 1000 before any comparison.
        Double M_lNewPrice = list.get(position).getM_lNewPrice();
        Double M_lPreClose1 = list.get(position).getM_lPreClose1();
        // Night mode uses fixed hex colors and the dazong selector; day mode reads the
        // `stock_list_*` color resources and the day selector.
        if (isNightOrDayMode) {
            RedColor = Color.parseColor("#e92f30");
            GreenColor = Color.parseColor("#00ff00");
            GrayColor = Color.parseColor("#afafaf");
            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);

        } else {
            RedColor = context.getResources().getColor(R.color.stock_list_red);
            GreenColor = context.getResources().getColor(R.color.stock_list_green);
            GrayColor = context.getResources().getColor(R.color.stock_list_gray);
            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        short M_codeType = list.get(position).getM_codeType();

        // A null or zero new price or previous close sends the row to the all-"--" branch.
        // Turnover and previous close are still filled after it.
        if (M_lNewPrice != null && !M_lNewPrice.equals("")
                && M_lPreClose1 != null && !M_lPreClose1.equals("")
                && M_lNewPrice != 0 && M_lPreClose1 != 0) {
            //现价/
            String M_lNewPriceToString = DoubleUtil.getDoubleToString(Double.parseDouble(M_lNewPrice + ""));
            // For example, a stored previous close of 10500 gives 10.5. A new price of 10.71 is
            // then above it and shown in red.
            double PreClose1 = M_lPreClose1 / 1000;
            if (M_lNewPrice > PreClose1) {
                viewHold.textView0.setTextColor(RedColor);
                viewHold.textView0.setText(M_lNewPriceToString);
            } else if (M_lNewPrice < PreClose1) {
                viewHold.textView0.setTextColor(GreenColor);
                viewHold.textView0.setText(M_lNewPriceToString);
            } else {
                viewHold.textView0.setTextColor(GrayColor);
                viewHold.textView0.setText(M_lNewPriceToString);
            }

            //涨跌幅%

            double range = (M_lNewPrice - PreClose1) / PreClose1;
            // Hour and minute come from `MarketUtils`. The check below hides the percent for
            // minutes 15 through 29 of hour 9, so 9:30 itself shows the value.
            String saveDate = MarketUtils.saveDate();
            int timeShi = MarketUtils.getTimeShi(saveDate);
            int timefen = MarketUtils.getTimefen(saveDate);
            // 9:15-9:30 不显示涨跌幅
            if (timeShi == 9 && (timefen >= 15 && timefen < 30)) {
                viewHold.textView1.setTextColor(GrayColor);
                viewHold.textView1.setText("--");
            } else {
                // Continuing the example: (10.71 - 10.5) / 10.5 = 0.02, so 2.0 is formatted and
                // shown as "+" plus the text plus "%". A negative range already carries its minus
                // sign.
                String ranges = DoubleUtil.getDoubleToString(range * 100);
                if (range > 0) {
                    viewHold.textView1.setTextColor(RedColor);
                    viewHold.textView1.setText("+" + ranges + "%");
                } else if (range < 0) {
                    viewHold.textView1.setTextColor(GreenColor);
                    viewHold.textView1.setText(ranges + "%");
                } else if (range == 0) {
                    viewHold.textView1.setTextColor(GrayColor);
                    viewHold.textView1.setText(ranges + "%");
                }
            }

            //涨跌额
            String changes = DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - list.get(position).getM_lPreClose1() / 1000);

            // The change amount is colored by the sign of range, not by its own value. The two
            // always agree because the previous close is non-zero here.
            if (range > 0) {
                viewHold.textView3.setTextColor(RedColor);
                viewHold.textView3.setText("+" + changes);

            } else if (range < 0) {
                viewHold.textView3.setTextColor(GreenColor);
                viewHold.textView3.setText(changes);
            } else {
                viewHold.textView3.setTextColor(GrayColor);
                viewHold.textView3.setText(changes);
            }

            //成交量/ 单位 手
            if (4352 != M_codeType && 4608 != M_codeType) {
                // For code types other than 4352 and 4608, the total is split into lots of 100
                // with integer division (12345 becomes 123), and the average price is formatted as
                // is.
                int Total = Integer.parseInt(list.get(position).getM_lTotal());
                float AvgPrice = list.get(position).getM_fAvgPrice();
                if (Total != 0) {
                    viewHold.textView4.setTextColor(GrayColor);
                    viewHold.textView4.setText(StockBasic
                            .GetMatchValues("" + (Total / 100)) + "");
                } else {
                    viewHold.textView4.setTextColor(GrayColor);
                    viewHold.textView4.setText("--");
                }

                if (AvgPrice != 0) {
                    viewHold.textView5.setTextColor(GrayColor);
                    viewHold.textView5.setText(StockBasic
                            .GetMatchValues(AvgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(GrayColor);
                    viewHold.textView5.setText("--");
                }

            } else {
                int TotalNum = Integer.parseInt(list.get(position).getM_lTotal());
                // For code types 4352 and 4608, the total is shown without division and the
                // average value is multiplied by 100 before formatting.
                float TotalAve = list.get(position)
                        .getM_fAvgPrice() * 100;
                if (TotalNum != 0) {
                    viewHold.textView4.setTextColor(GrayColor);
                    viewHold.textView4.setText(StockBasic
                            .GetMatchValues(TotalNum + "") + "");
                } else {
                    viewHold.textView4.setTextColor(GrayColor);
                    viewHold.textView4.setText("--");
                }

                if (TotalAve != 0) {
                    viewHold.textView5.setTextColor(GrayColor);
                    viewHold.textView5.setText(StockBasic
                            .GetMatchValues(TotalAve + ""));
                } else {
                    viewHold.textView5.setTextColor(GrayColor);
                    viewHold.textView5.setText("--");
                }

            }

            //最高
            Double Max = list.get(position).getM_lMaxPrice();
            String MaxToString = DoubleUtil.getDoubleToString(Max);
            // High and low are colored against the scaled previous close, like the current price:
            // red above, green below, gray equal.
            if (Max - PreClose1 > 0) {
                viewHold.textView6.setTextColor(RedColor);
                viewHold.textView6.setText(MaxToString);
            } else if (Max - PreClose1 < 0) {
                viewHold.textView6.setTextColor(GreenColor);
                viewHold.textView6.setText(MaxToString);
            } else {
                viewHold.textView6.setTextColor(GrayColor);
                viewHold.textView6.setText(MaxToString);
            }
            //最低
            Double Min = list.get(position).getM_lMinPrice();
            String MinToString = DoubleUtil.getDoubleToString(Min);
            if (Min - PreClose1 > 0) {
                viewHold.textView7.setTextColor(RedColor);
                viewHold.textView7.setText(MinToString);
            } else if (Min - PreClose1 < 0) {
                viewHold.textView7.setTextColor(GreenColor);
                viewHold.textView7.setText(MinToString);
            } else {
                viewHold.textView7.setTextColor(GrayColor);
                viewHold.textView7.setText(MinToString);
            }
        } else {
            //固定kong
            viewHold.textView0.setTextColor(GrayColor);
            viewHold.textView1.setTextColor(GrayColor);
            viewHold.textView3.setTextColor(GrayColor);
            viewHold.textView4.setTextColor(GrayColor);
            viewHold.textView5.setTextColor(GrayColor);
            viewHold.textView6.setTextColor(GrayColor);
            viewHold.textView7.setTextColor(GrayColor);
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView5.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
        }

        //"换手率",
        if (M_codeType != 4352 && M_codeType != 4608) {
            // Turnover is computed only for code types other than 4352 and 4608. For those two it
            // is left as `getView` cleared it, or as the previous bind left it when called from
            // `update`.
            String M_lTotal = list.get(position).getM_lTotal();
            viewHold.textView8.setTextColor(GrayColor);
            // Runs a LitePal query on the stock code each time a row is bound, and takes the first
            // matching `StockData` record.
            StockData stockData = DataSupport.where("Code = ?", list.get(position).getCode()).findFirst(StockData.class);
            if(stockData != null) {
                String liutongguben = stockData.get流通总股本();
                // A stored "--" float-share value shows "--" and skips the division.
                if ("--".equals(liutongguben)) {
                    viewHold.textView8.setText("--");
                } else {
                    viewHold.textView8.setText("--");
                    try {
                        // "--" is set first so that a parse failure below leaves it showing. For
                        // example, a total of 500000 and float shares of 1000000 give 500000 / 100
                        // / 1000000 = 0.005, which is formatted and followed by "%".
                        double i = Double.parseDouble(M_lTotal) / 100 / Double.parseDouble(liutongguben);
                        viewHold.textView8.setText(DoubleUtil.getDoubleToString(i) + "%");
                    } catch (Exception ex) {
                        // 解析失败时保留 "--"
                    }

                }
            }
            else {
                    viewHold.textView8.setText("--");
                }
            }

            //昨收
            if (M_lPreClose1 != null && !M_lPreClose1.equals("")) {

                // The previous close is filled even when the earlier check sent the row to the
                // all-"--" branch. A zero close therefore shows as the formatted 0 / 1000, not
                // "--".
                viewHold.textView9.setTextColor(GrayColor);
                viewHold.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lPreClose1() / 1000));
            } else {
                viewHold.textView9.setText("--");
            }

    }

    /**
     * Holds the row's cells so recycled rows skip `findViewById`; it is stored as the row view's
     * tag.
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
