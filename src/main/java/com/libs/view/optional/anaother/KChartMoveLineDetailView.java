/*
 * Shows a two-row strip of one K-line bar's values (open, high, low, change, volume, close,
 * amount, turnover, amplitude) beside fixed labels. setDetailData reads the bar under the holder's
 * screen index from the holder's data model. It formats each value into mTexts and picks its color
 * into mColors, mostly by comparing against the previous bar's close. onDraw then lays the labels
 * and values out in columns. setHolder must be called before the first draw, because onDraw reads
 * the holder's screen index without a null check.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 另一种风格的切换K线时的详细信息栏
 */
public class KChartMoveLineDetailView extends View {
    /**
     * Source of the data model, screen index, K-line period, up/down/equal colors, night flag and
     * the amplitude display flag.
     */
    private KChartContainer mHolder;
    private Paint mPaint;
    private Rect mRect = new Rect();
    /**
     * Parallel to mLable and mColors by index; stays null until setDetailData gets past its
     * screen-index check.
     */
    private String[] mTexts;
    private int[] mColors;
    private int mTextSize;// 文本大小
    private int mTextColor = Color.WHITE;
    private int mLeftPadding = 0;

    /**
     * The array position is the slot number: 0 is the time and is never drawn, 1 to 4 form the
     * first row, and 5 to 9 form the second row.
     */
    private String[] mLable = new String[]{ "时", "开", "高", "幅", "成交", "收", "低",
    		"额", "换手", "振幅" };

    public KChartMoveLineDetailView(Context context) {
        super(context);
        init();
    }

    public KChartMoveLineDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartMoveLineDetailView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // mHolder is still null here, so the day colors are used until the look face is read
        // again.
        readLookFaceColor();
        mTextSize = FunctionHelper.sp2pxInt(14);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTextSize);
        mLeftPadding = FunctionHelper.dp2pxInt(3);
    }

    public void setDetailData() {
        if (mHolder != null && mHolder.getDataModel() != null) {
            double mLiuTong = mHolder.getDataModel().getLiuTong();
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] data = mHolder.getDataModel().getKData();
            long[] volData = mHolder.getDataModel().getKVolData();
            int decLen = mHolder.getDataModel().getmDecimalLen();
            int realD = mHolder.getDataModel().getmRealLen();
            long[][] avgPrice = mHolder.getAvgPrice();
            int screenIndex = mHolder.getScreenIndex();
            if (screenIndex != -1 && avgPrice != null && data != null) {
                mTexts = new String[mLable.length];
                mColors = new int[mLable.length];
                // Converts the on-screen position to an index into the full data, for example
                // screen index 10 plus offset 50 gives 60, capped at the last avgPrice entry.
                int index = screenIndex + offset;
                if (index > avgPrice.length - 1) {
                    index = avgPrice.length - 1;
                }

                // Returning here skips invalidate; the freshly allocated arrays stay mostly null,
                // and onDraw turns null texts into empty strings.
                if (index < 0 || index >= data.length) {
                    return;
                }

                mTexts[0] = String.valueOf(data[index][0]);
                mColors[0] = mTextColor;
                // A time value of two digits or fewer stops filling here.
                if (mTexts[0].length() <= 2) {
                    return;
                }
                if (mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_DAY
                        && mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_WEEK
                        && mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) {
                    // For intraday-style periods the time is reformatted, and a result of five
                    // characters or fewer stops filling.
                    mTexts[0] = FunctionHelper.getDay(data[index][0]); // 非日、周、月周期时重新格式化时间
                    if (mTexts[0].length() <= 5) {
                        return;
                    }
                }

                // -----------------------------------------------------
                // 数据显示
                int ind = index;
                // ind is the previous bar, except at index 0 where it stays on the same bar, so
                // the first bar is compared with its own close.
                if (ind > 0) {
                    ind = ind - 1;
                }
                mTexts[1] = StockChartUtility.formatPrice(data[index][1], decLen, realD);
                mColors[1] = getColor(data[index][1], data[ind][4]);
                mTexts[2] = StockChartUtility.formatPrice(data[index][2], decLen, realD);
                mColors[2] = getColor(data[index][2], data[ind][4]);
                mTexts[3] = "--";
                mColors[3] = mHolder.getEqualColor();
                // The change needs a previous bar, for example close 1050 against a previous close
                // of 1000 gives 100*50/1000 = "5.00%". abs() drops the sign, so a "-" is prefixed
                // when the close fell.
                if (index >= 1) {
                    double inc = 100.0 * Math.abs(data[index][4] - data[index - 1][4])
                            / data[index - 1][4];
                    String increase = new StringBuilder(String.valueOf(String.format("%.2f", inc))).append("%").toString();
                    mColors[3] = getColor(data[index][4], data[index - 1][4]);
                    mTexts[3] = data[index][4] < data[index - 1][4] ? "-" + increase : increase;
                }

                // volData must have an entry at the same index as data.
                mTexts[4] = formatLongNum(volData[index]);
                mColors[4] = mTextColor;
                mTexts[5] = StockChartUtility.formatPrice(data[index][4], decLen, realD);
                mColors[5] = mHolder.getEqualColor();
                mTexts[6] = StockChartUtility.formatPrice(data[index][3], decLen, realD);
                mColors[6] = getColor(data[index][3], data[ind][4]);
                // Column 6 is shown with four zeros appended, so 123 becomes "1230000" and then
                // "123.0万" through StringToBill.
                mTexts[7] = data[index][6] == 0 ? "--" : String.valueOf(data[index][6]) + "0000";
                mColors[7] = mTextColor;
                if (mTexts[7].length() >= 5) {
                    mTexts[7] = StringToBill(mTexts[7]);
                }
                mTexts[8] = "--";
                mColors[8] = mHolder.getEqualColor();
                // The percent value is divided by 100 again, so volume 20000 over a float of
                // 1000000 gives 2.0, then 0.02, shown as "0.02%".
                if (mLiuTong > 0 && volData[index] > 0) {
                    double inc = 100.0 * volData[index] / mLiuTong;
                    String increase = new StringBuilder(String.valueOf(String.format("%.2f", inc / 100))).append("%").toString();
                    mTexts[8] = increase;
                }

                mTexts[9] = "--";
                mColors[9] = mHolder.getEqualColor();
                // Amplitude is 100*|high-low| over the previous close, for example 1100 and 1000
                // against 1000 gives "10.00%". It is left as "--" for the first bar or when the
                // previous close is not positive.
                if (index != ind) {
                    if (data[ind][4] > 0) {
                        double inc = 100.0 * Math.abs(data[index][2] - data[index][3])
                                / data[ind][4];
                        String increase = new StringBuilder(String.valueOf(String.format("%.2f", inc))).append("%").toString();
                        mTexts[9] = increase;
                    }
                }
                // -----------------------------------------------------
            }
            // This also runs when the screen index is -1, which leaves the old texts to be
            // redrawn; onDraw then hides them.
            invalidate();
        }
    }

    // 把成交量转换成亿、万为单位
    private String formatLongNum(long v) {
        String vs = String.valueOf(v);
        // Buckets by size: under 10000 as a plain number (including negatives), then 万 with 2, 1
        // or 0 decimals. From 亿 upward the bucket is chosen by digit count: up to 10 digits gets 2
        // decimals, 11 digits gets 1, and more gets 0. For example, 25000 becomes 2.5 formatted to
        // two decimals plus 万.
        if (v < 10000) {
            vs = DrawHelper.formatNumber(v, 0);
        } else if (v >= 10000 && v < 1000000) {
            double temp = v / 10000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 2)) + "万";
        } else if (v >= 1000000 && v < 10000000) {
            double temp = v / 10000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 1)) + "万";
        } else if (v >= 10000000 && v < 100000000) {
            double temp = v / 10000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 0)) + "万";
        } else if (v >= 100000000 && vs.length() < 11) {
            double temp = v / 100000000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 2)) + "亿";
        } else if (vs.length() >= 11 && vs.length() < 12) {
            double temp = v / 100000000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 1)) + "亿";
        } else {
            double temp = v / 100000000.0;
            vs = String.valueOf(DrawHelper.formatNumber(temp, 0)) + "亿";
        }
        return vs;
    }

    /**
     * Returns the up color when a > b, the down color when a < b, and the equal color on a tie.
     */
    private int getColor(int a, int b) {
        return a > b ? mHolder.getUpColor() : (a < b ? mHolder.getDownColor() : mHolder.getEqualColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenIndex = mHolder.getScreenIndex();
        if (mTexts == null || mColors == null || mLable == null || screenIndex == -1) {
            return;
        }

        // Colors are re-read on every draw, so a night-mode switch shows on the next redraw.
        readLookFaceColor();
        canvas.save();
        String lable;
        int width = getWidth(); // 当前CanvasView的宽度
        int height = getHeight();// 当前CanvasView的高度
        // Each column advances by 2*sp, a quarter of the usable width, so a row holds four
        // label/value pairs.
        int sp = (width - mLeftPadding) / 8; // 把当前CanvasView平分8格

        // 起始坐标
        int offX = mLeftPadding;
        // For example, a height of 90 with a text size of 30 gives a gap of 10. Row one's top is
        // at 10, and row two's top is at 10+30+10 = 50.
        int offY = (height - 2 * mTextSize) / 3; // 扣除两行文本高度后平分3份作为间距
        int blank = mTextSize / 2;
        for (int i = 1; i < mTexts.length; i++) { // 当前绘制文本长度不一致，跳过循环
            if (mTexts.length < i + 1 || mLable.length < i + 1
                    || mColors.length < i + 1) {
                continue;
            }

            // 不显示振幅时跳过振幅
            if (i == 9 && !mHolder.isDisplayZhenFu) {
                continue;
            }
            if (mHolder.isDisplayZhenFu) {
                if (i == 8 || i == 4) {// 第1行不显示成交，第2行不显示换手
                    continue;
                }
            }

            if (mTexts[i] == null) {
                mTexts[i] = "";
            }
            if (i == 5) {
                offX = mLeftPadding; // 开始下一行
                offY += mTextSize + offY; // 画下一行
            }

            mPaint.setColor(mTextColor);
            lable = mLable[i];
            // Subtracting the negative ascent turns the row's top offY into a text baseline.
            canvas.drawText(lable, offX, offY - mPaint.getFontMetrics().ascent, mPaint);
            mPaint.getTextBounds(lable, 0, lable.length(), mRect);
            mPaint.setColor(mColors[i]);
            // The value starts after the measured label width plus a gap of half the text size.
            canvas.drawText(mTexts[i], mRect.width() + offX + blank, offY - mPaint.getFontMetrics().ascent, mPaint);
            offX += sp * 2; // 画下一列
        }
        canvas.restore(); // 恢复保存的所有Canvas的状态
    }

    // 数字转换 "万"--"亿"
    private String StringToBill(String data) {
        // Returns "" for empty or unparsable input. The sign is dropped, and the buckets match
        // formatLongNum.
        String vs = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                long v = Long.parseLong(data);
                if (v < 0) {
                    v = -v;
                }
                vs = String.valueOf(v);
                if (v < 10000) {
                    vs = DrawHelper.formatNumber(v, 0);
                } else if (v >= 10000 && v < 1000000) {
                    double temp = v / 10000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 2)) + "万";
                } else if (v >= 1000000 && v < 10000000) {
                    double temp = v / 10000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 1)) + "万";
                } else if (v >= 10000000 && v < 100000000) {
                    double temp = v / 10000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 0)) + "万";
                } else if (v >= 100000000 && vs.length() < 11) {
                    double temp = v / 100000000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 2)) + "亿";
                } else if (vs.length() >= 11 && vs.length() < 12) {
                    double temp = v / 100000000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 1)) + "亿";
                } else {
                    double temp = v / 100000000.0;
                    vs = String.valueOf(DrawHelper.formatNumber(temp, 0)) + "亿";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vs;
    }

    /**
     * Must be set before the first layout pass draws, since onDraw dereferences the holder.
     */
    public void setHolder(KChartContainer holder) {
        this.mHolder = holder;
    }

    private void readLookFaceColor() {
        // Without a holder, the day colors are used.
        if (mHolder != null && mHolder.isNight()) {
            mTextColor = 0xff666666; // 夜间详细信息字体颜色
            this.setBackgroundColor(Color.BLACK);
        } else {
            mTextColor = 0xff999999; // 白天详细信息字体颜色
            this.setBackgroundColor(0xfff3f3f7);
        }
    }

    /**
     * Only updates the text color and background; the value colors come from the holder at the
     * next setDetailData.
     */
    public void changeLookFace() {
        readLookFaceColor();
    }

}
