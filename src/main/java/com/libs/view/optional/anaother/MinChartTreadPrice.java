/*
 * Draws the price panel of a stock chart: a grid background, a current-price line, an optional
 * average-price line, a gradient-filled area under the price line, and price and percent labels at
 * the sides. It uses the holder's one-day data, or the five-day data when mHolder.mIsWuri is set.
 * resetDataModel must run after the holder's model changes: it fills the per-point price, volume
 * and running-average arrays, then resetMaxPriceAndMinPrice sets the vertical price range. onDraw
 * reads those cached fields, maps each price to a y coordinate with getTopPaddingByRatio, and
 * spreads the model's total point count across the width for x.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * @Description:走势图价格
 */
public class MinChartTreadPrice extends MinStockChartBaseView {

    /**
     * width is recomputed on every onDraw from the orientation; it sets the horizontal spread of
     * points and the right edge for percent labels.
     */
    private int height, width;//整个控件的高宽
    /**
     * X where the plot starts. In landscape it includes mMarginLen, leaving room to its left for
     * right-aligned price labels. In portrait a zero padding falls back to 2 in onDraw and to 1 in
     * paintBackground.
     */
    private int leftPadding;
    private int mPricePathColor; //现价线颜色
    private int mAvgPathColor; // 均价线颜色
    /**
     * Color of the middle label row, which sits at the centre of the price range.
     */
    private int cpColor;
    private float mLineWidth; //现价线宽
    private float mAvgLineWidth; // 均价线宽

    private Path mPricePath = new Path();
    private Path mAvgPath = new Path();

    //价格区间
    private double mMaxPrice; //最大价格
    private double mMinPrice; //最小价格
    /**
     * These three arrays are null until the first resetDataModel, and onDraw checks mCurrentPrice
     * for that. They are sized to the data array's length, but only the first getMinLength or
     * getMinWuriLength entries are filled.
     */
    private double[] mAvgPrice; // 均价
    private double[] mCurrentPrice; // 现价
    private double[] mDataDeals; // 成交量

    private int mode;

    private Rect mRect = new Rect();
    private int mTextSize;
    /**
     * Overwritten from mOrientation on every onDraw and paintBackground pass.
     */
    private boolean mPortrait = true;

    // 现价线下方的渐变阴影
    private LinearGradient mLinearGradientLanscape;
    private LinearGradient mLinearGradientPortrait;
    private int jbColor = 623547115;
    /**
     * This paint fills the closed area under the price line; its shader is swapped per orientation
     * in onDraw.
     */
    private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPathShadowLine = new Path();

    public MinChartTreadPrice(Context context) {
        super(context);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets colors, text size and stroke widths, then builds the background and requests a redraw.
     */
    @Override
    protected void init() {
        super.init();

        initColor();

        mTextSize = FunctionHelper.sp2pxInt(12);
        mLineWidth = FunctionHelper.dp2pxInt(1.5f);
        mAvgLineWidth = FunctionHelper.dp2pxInt(1.5f);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // The screen-width buckets override the dp-based widths. A width of 1080 px or more gives
        // 3.0 and 2.8; 720 to 1079 px gives 2.4 and 2.2; any other non-zero width gives 1.6 and
        // 1.4. A zero width keeps the dp values.
        if (dm.widthPixels >= 1080) {
            mLineWidth = 3.0F;
            mAvgLineWidth = 2.8F;
        } else if (dm.widthPixels >= 720) {
            mLineWidth = 2.4F;
            mAvgLineWidth = 2.2F;
        } else if (dm.widthPixels != 0) {
            mLineWidth = 1.6F;
            mAvgLineWidth = 1.4F;
        }

        makeBackground(getWidth(), getHeight());

        postInvalidate();
    }

    /**
     * Night mode applies only when a holder exists and reports night. The two branches differ only
     * in cpColor: white at night, gray by day.
     */
    public void initColor() {

        if (mHolder != null && mHolder.isNight()) {
            mLineCol = 0xFFD6D6D6;
            cpColor = 0xFFffffff;
            mAvgPathColor = 0xFFF49331;
            mPricePathColor = 0xFF2A92EB;
        } else {
            cpColor = 0xFF858C93;
            mAvgPathColor = 0xFFF49331;
            mPricePathColor = 0xFF2A92EB;
            mLineCol = 0xFFD6D6D6;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing beyond the base drawing is done until a holder and its data model exist.
        if (mHolder == null || mHolder.getDataModel() == null) {
            return;
        }

        double[][] dataDeals = mHolder.getDataModel().getMinData();
        if (mHolder.mIsWuri) {
            dataDeals = mHolder.getDataModel().getMinWuriData();
        }
        if (dataDeals != null) {
            canvas.save();

            int height = getHeight();

            // In landscape the left mMarginLen pixels are reserved for the price labels, so the
            // plot width shrinks by the same amount.
            if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                width = getWidth() - mMarginLen;
                leftPadding = getPaddingLeft() + mMarginLen;
                mPortrait = false;
                if (mLinearGradientLanscape == null) {
                    // The gradient runs vertically from jbColor with its alpha bits cleared (fully
                    // transparent) at the bottom to jbColor itself at the top.
                    mLinearGradientLanscape = new LinearGradient(leftPadding, height - 1, leftPadding, 1, jbColor
                            & 0x00FFFFFF, jbColor, Shader.TileMode.MIRROR);
                }
                mPathShadowLine.reset();
                mPaintShadowLine.setShader(mLinearGradientLanscape);
            } else {
                width = getWidth();
                leftPadding = getPaddingLeft();
                if (leftPadding == 0) {
                    leftPadding = 2;
                }
                mPortrait = true;
                if (mLinearGradientPortrait == null) {
                    mLinearGradientPortrait = new LinearGradient(leftPadding, height - 1, leftPadding, 1, jbColor
                            & 0x00FFFFFF, jbColor, Shader.TileMode.MIRROR);
                }

                mPathShadowLine.reset();
                mPaintShadowLine.setShader(mLinearGradientPortrait);
            }

            // mCurrentPrice is non-null only after resetDataModel has run, so this guard skips
            // drawing until the cached arrays exist.
            if (mHolder.getDataModel() != null && mCurrentPrice != null) {
                mPricePath.reset();
                mAvgPath.reset();

                // The shadow path starts at the bottom-left corner and rises to the first price.
                // It then follows the price line and drops back to the bottom at the last point,
                // where close() seals it into a filled area.
                mPathShadowLine.moveTo(leftPadding, height - 1);
                // 价格区间
                double mMaxPolicyPrice;
                double mMinPolicyPrice;

                double priceTopPadding;
                // Prices are offset by mMinPrice, so the span runs from 0 to max minus min.
                // mMinPrice maps to the bottom and mMaxPrice to the top.
                mMaxPolicyPrice = mMaxPrice - mMinPrice;
                mMinPolicyPrice = 0;
                getTopPaddingByRatio(mCurrentPrice[0] - mMinPrice, mMaxPolicyPrice - mMinPolicyPrice);
                priceTopPadding = getTopPaddingByRatio(mCurrentPrice[0] - mMinPrice, mMaxPolicyPrice
                        - mMinPolicyPrice);
                mPathShadowLine.lineTo(leftPadding, (float) priceTopPadding);

                double curPriceTop;
                double avgTopPadding;
                int len = 0;
                int total = 0;
                // len is the number of points with data, while total is the point count of a full
                // session. For example, with total 240 and width 481, point 120 lands 240 px right
                // of leftPadding. A partial session therefore fills only the left part of the
                // plot.
                if (mHolder.mIsWuri) {
                    len = mHolder.getDataModel().getMinWuriLength();
                } else {
                    len = mHolder.getDataModel().getMinLength();
                }
                if (mHolder.mIsWuri) {
                    total = mHolder.getDataModel().getMinWuriTotalPoint();
                } else {
                    total = mHolder.getDataModel().getMinTotalPoint();
                }
                float leftPadding;
                for (int i = 0; i < len; i++) {
                    leftPadding = this.leftPadding + (width - 1) * 1f * i / total;

                    curPriceTop = getTopPaddingByRatio(mCurrentPrice[i] - mMinPrice, mMaxPolicyPrice
                            - mMinPolicyPrice);
                    avgTopPadding = getTopPaddingByRatio(mAvgPrice[i] - mMinPrice, mMaxPolicyPrice
                            - mMinPolicyPrice);
                    if (i == 0) {
                        mPricePath.moveTo(leftPadding, (float) curPriceTop);
                        mAvgPath.moveTo(leftPadding, (float) avgTopPadding);
                    } else {
                        // Every point after the first is placed 2 px below its mapped y.
                        mPricePath.lineTo(leftPadding, (float) (curPriceTop + 2));
                        mAvgPath.lineTo(leftPadding, (float) (avgTopPadding + 2));
                        mPathShadowLine.lineTo(leftPadding, (float) (curPriceTop + 2));
                    }

                    if (i == len - 1) {
                        mPathShadowLine.lineTo(leftPadding, height - 1);
                    }

                }
                mPathShadowLine.close();
                canvas.drawPath(mPathShadowLine, mPaintShadowLine);

                // mPaint is shared with the base class, so its style and width are switched here
                // for the line strokes.
                float strokeWidth = mPaint.getStrokeWidth();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.STROKE);

                mPaint.setStrokeWidth(mAvgLineWidth);

                // The average line is drawn only when the holder enables it.
                if (mHolder.mHasAvgLine) {
                    mPaint.setColor(mAvgPathColor);
                    canvas.drawPath(mAvgPath, mPaint);
                }

                mPaint.setColor(mPricePathColor);
                // In five-day mode the price line is 1 px thinner.
                mPaint.setStrokeWidth(!mHolder.mIsWuri ? mLineWidth : mLineWidth - 1);
                canvas.drawPath(mPricePath, mPaint);

                mPaint.setStrokeWidth(strokeWidth);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(2);

                int yTmp;
                String strVal;

                // Percentages are measured against the previous close. When that is 0, the
                // midpoint of the price range is used instead.
                double mHalfPriveVal = mHolder.getDataModel().getmPreClosePrice();
                if (mHalfPriveVal == 0) {
                    mHalfPriveVal = (mMaxPrice + mMinPrice) / 2f;
                }

                mPaint.setTextSize(mTextSize);

                double value;
                double floatinggrade;
                String Dfloatinggrade;
                int temp = 5;
                // Five labels step from mMaxPrice down to mMinPrice in quarters of the span. For
                // max 11 and min 9 they read 11, 10.5, 10, 9.5 and 9. Their tops fall at (height -
                // textSize - 5) * i / 4 + 2.
                for (int i = 0; i < temp; i++) {
                    value = mMaxPrice - i * (mMaxPolicyPrice - mMinPolicyPrice) / 4;
                    if (value < 0) {
                        continue;
                    }
                    yTmp = ((height - mTextSize - 5) * i / 4 + 2);
                    strVal = StockChartUtility.formatPrice(value, mHolder.getDataModel().getmRealLen());
                    // 计算价格浮动率
                    floatinggrade = 100 * Math.abs(value - mHalfPriveVal) / mHalfPriveVal;
                    Dfloatinggrade = String.format("%.2f", floatinggrade);

                    Dfloatinggrade += "%";

                    if (i > 2) {
                        Dfloatinggrade = "-" + Dfloatinggrade;
                    }

                    // Rows 0 and 1 use the up color, row 2 uses cpColor, and rows 3 and 4 use the
                    // down color.
                    if (i == 2) {
                        mPaint.setColor(cpColor);
                    } else {
                        mPaint.setColor(i < 2 ? mHolder.getUpColor() : mHolder.getDownColor());
                    }

                    // Subtracting the font ascent puts each label's top at yTmp. In landscape,
                    // prices end 2 px left of the plot and percents start at width - 2, in the
                    // area right of the plot. In portrait, prices start at x = 2 and percents end
                    // at width - 2.
                    if (!mPortrait) {
                        mPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(strVal, this.leftPadding - 2, yTmp - mPaint.getFontMetrics().ascent,
                                mPaint);
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(Dfloatinggrade, width - 2, yTmp - mPaint.getFontMetrics().ascent,
                                mPaint);
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(strVal, 2, yTmp - mPaint.getFontMetrics().ascent, mPaint);
                        mPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(Dfloatinggrade, width - 2, yTmp - mPaint.getFontMetrics().ascent,
                                mPaint);
                    }

                }
                canvas.restore();

            }
        }

    }

    /**
     * Since minus binds tighter than the shift, the result starts at (height - 1) / 2 + 1 and
     * moves up by (height / 4 - 2) * index / 120. For height 401 and index 120 that gives 201 - 98
     * = 103.
     */
    private int getHeightIndex(int index) {
        int height = getHeight();

        return (height - 1 >> 1) + 1 - ((height >> 2) - 2) * index / 120;
    }


    /**
     * Maps num as a fraction of total onto height - 2 pixels, flipped so larger values sit higher,
     * and clamps to the top edge. A negative num is treated as 0 and lands at height - 2. For
     * height 202, num 1 and total 2 the result is 100. A total of 0 gives infinity or NaN, the
     * comparison fails, and the result is 0.
     */
    private double getTopPaddingByRatio(double num, double total) {
        int height = getHeight();

        num = num < 0 ? 0 : num;
        double topPadding = (height - 2) * num * 1f / total;
        if (height - topPadding - 2 > 0) {
            topPadding = height - topPadding - 2;
        } else {
            topPadding = 0;
        }
        return topPadding;
    }

    /**
     * Works like the double version. Multiplying by 1f forces float division, so a zero total
     * likewise gives 0.
     */
    private float getTopPaddingByRatio(long num, long total) {
        int height = getHeight();

        num = num < 0 ? 0 : num;
        float topPadding = (height - 2) * num * 1f / total;
        if (height - topPadding - 2 > 0) {
            topPadding = height - topPadding - 2;
        } else {
            topPadding = 0;
        }
        return topPadding;
    }

    /**
     * Draws a 1 px border on half-pixel coordinates, so each stroke covers exactly one pixel row
     * or column. It then draws three horizontal lines at quarter heights of the padded content
     * area and dashed vertical lines inside it. In portrait it also writes the leftPadding field.
     * Zero paddings are treated as 1.
     */
    @Override
    protected void paintBackground(Canvas canvas) {
        float height = getHeight();
        float width;
        float leftPadding;
        float rightPadding = getPaddingRight();
        float topPadding = getPaddingTop();
        float bottomPadding = getPaddingBottom();

        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            width = getWidth() - mMarginLen;
            leftPadding = getPaddingLeft() + mMarginLen;
            mPortrait = false;
        } else {
            width = getWidth();
            leftPadding = this.leftPadding = getPaddingLeft();
            if (this.leftPadding == 0) {
                this.leftPadding = 1;
                leftPadding = 1;
            }
            mPortrait = true;
        }

        if (rightPadding == 0) {
            rightPadding = 1;
        }
        if (topPadding == 0) {
            topPadding = 1;
        }
        if (bottomPadding == 0) {
            bottomPadding = 1;
        }

        canvas.save();
        mPaint.setColor(mLineCol);
        mPaint.setStyle(Paint.Style.STROKE);
        float strokeW = mPaint.getStrokeWidth();
        mPaint.setStrokeWidth(1);
        int rows = 3;
        int cols = 3;

        float contentWidth = width - leftPadding - rightPadding;
        float contentHeight = height - topPadding - bottomPadding;
        float colDiff = contentWidth / (cols + 1);
        float rowDiff = contentHeight / (rows + 1);

        canvas.drawLine(0.5f, 0.5f, width - 0.5f, 0.5f, mPaint);
        canvas.drawLine(0.5f, height - 0.5f, width - 0.5f, height - 0.5f, mPaint);
        canvas.drawLine(width - 0.5f, 0.5f, width - 0.5f, height - 0.5f, mPaint);
        canvas.drawLine(0.5f, 0.5f, 0.5f, height - 0.5f, mPaint);

        float dx, dy;
        for (int i = 0; i < rows; i++) {
            if (i != rows / 2) {
                mPaint.setStrokeWidth(1);
            }
            dy = topPadding + (i + 1) * rowDiff;
            canvas.drawLine(leftPadding, dy, width - rightPadding, dy, mPaint);
        }
        // 竖向虚线，五日图为4条
        int columnsLine = 3;
        // Five-day mode draws four dashed lines at fifths of the width, where the one-day mode
        // draws three at quarters.
        if (mHolder.mIsWuri) {
            columnsLine = 4;
            colDiff = contentWidth / (cols + 2);
        }
        for (int i = 0; i < columnsLine; i++) {
            dx = leftPadding + (i + 1) * colDiff;
            mPaint.setPathEffect(EFFECT);
            mPaint.setStrokeWidth(1);
            canvas.drawLine(dx, topPadding, dx, height - bottomPadding, mPaint);
        }

        mPaint.setStrokeWidth(strokeW);
        // The dash effect and stroke width are reset so that later drawing with the shared paint
        // is solid.
        mPaint.setPathEffect(null);
        canvas.restore();
    }

    /**
     * Without a holder it only requests a redraw. The three arrays are reallocated only when the
     * data length changes; otherwise they are overwritten in place.
     */
    public void resetDataModel() {
        if (mHolder == null) {
            invalidate();
            return;
        }

        if (mHolder.getDataModel() == null) {
            return;
        }
        double[][] dataDeals = mHolder.getDataModel().getMinData();
        if (mHolder.mIsWuri) {
            dataDeals = mHolder.getDataModel().getMinWuriData();
        }

        if (dataDeals != null) {
            // 处理均价
            if (mAvgPrice == null || mAvgPrice.length != dataDeals.length) {
                mAvgPrice = new double[dataDeals.length];
                mCurrentPrice = new double[dataDeals.length];
                mDataDeals = new double[dataDeals.length];
            }
            // 原始成交量
            double[] DataTrade = mHolder.getDataModel().getMinTradeVolum();
            if (mHolder.mIsWuri) {
                DataTrade = mHolder.getDataModel().getMinWuriTradeVolum();
            }

            int dataLength;
            if (mHolder.mIsWuri) {
                dataLength = mHolder.getDataModel().getMinWuriLength();
            } else {
                dataLength = mHolder.getDataModel().getMinLength();
            }
            // 均价成交额
            double Sumturnover = 0;
            // 均价成交量
            double Sumvolume = 0;
            for (int i = 0; i < dataLength; i++) {
                // 现价
                mCurrentPrice[i] = dataDeals[i][1];

                // 成交量
                if (i % mHolder.getDataModel().getMinTotalPoint() == 0) {
                    mDataDeals[i] = dataDeals[i][3];

                    Sumturnover = 0;
                    Sumvolume = 0;
                } else {
                    mDataDeals[i] = DataTrade[i] - DataTrade[i - 1];
                }

                // 均价成交额
                Sumturnover += dataDeals[i][1] * dataDeals[i][3];
                // 均价成交量
                Sumvolume += dataDeals[i][3];
                // 均价
                if (Sumvolume > 0) {
                    mAvgPrice[i] = Sumturnover / Sumvolume;
                } else {
                    mAvgPrice[i] = dataDeals[i][1];
                }
            }

            resetMaxPriceAndMinPrice();
        }

        invalidate();
    }

    /**
     * Returns five rows of {value, color}: time, price, price, price times point volume, and point
     * volume. The price rows take their color from getFiveColor against the previous close, while
     * rows 0 and 4 get a fixed color. mHolder must be non-null, and index must be below the filled
     * length. It returns null when there is no model or no data.
     */
    public double[][] getDetailByIndex(int index) {
        double[][] dataDeals = null;
        if (mHolder.getDataModel() != null) {
            dataDeals = mHolder.getDataModel().getMinData();
            if (mHolder.mIsWuri) {
                dataDeals = mHolder.getDataModel().getMinWuriData();
            }
            if (dataDeals != null) {
                // 昨收价
                double mHalfPriveVal = mHolder.getDataModel().getmPreClosePrice();
                double[][] result = new double[5][2];

                // 时间
                result[0][0] = dataDeals[index][0];
                result[0][1] = -256;

                result[1][0] = mCurrentPrice[index];
                result[1][1] = StockChartUtility.getFiveColor(mCurrentPrice[index], mHalfPriveVal);
                // 现价
                result[2][0] = mCurrentPrice[index];
                result[2][1] = StockChartUtility.getFiveColor(mCurrentPrice[index], mHalfPriveVal);
                // 成交额
                result[3][0] = mCurrentPrice[index] * mDataDeals[index];
                result[3][1] = StockChartUtility.getFiveColor(mCurrentPrice[index], mHalfPriveVal);
                // 成交量
                result[4][0] = mDataDeals[index];
                result[4][1] = -256;
                result[0][1] = 0xFF222222;
                result[4][1] = 0xFF222222;
                return result;
            }
        }
        return null;
    }

    /**
     * Starts from the model's min and max and widens them by scanning column 1, plus column 2 in
     * one-day mode with an average line. A non-positive model min is replaced by the scanned min,
     * floored at 0.
     */
    private void resetMaxPriceAndMinPrice() {
        if (mHolder == null) {
            return;
        }

        if (mHolder.getDataModel() == null) {
            return;
        }

        double[][] dataDeals = mHolder.getDataModel().getMinData();
        if (mHolder.mIsWuri) {
            dataDeals = mHolder.getDataModel().getMinWuriData();
        }

        if (dataDeals == null) {
            return;
        }

        mMinPrice = mHolder.getDataModel().getmMinPrice();
        mMaxPrice = mHolder.getDataModel().getmMaxPrice();

        double mHalfPriveVal = mHolder.getDataModel().getmPreClosePrice();

        // The scan bounds are seeded with int extremes, so the first point replaces both.
        double maxIndexPrice = Integer.MIN_VALUE;
        double minIndexPrice = Integer.MAX_VALUE;
        int len = 0;
        if (mHolder.mIsWuri) {
            len = mHolder.getDataModel().getMinWuriLength();
        } else {
            len = mHolder.getDataModel().getMinLength();
        }
        for (int i = 0; i < len; i++) {
            if (dataDeals[i][1] > maxIndexPrice) {
                maxIndexPrice = dataDeals[i][1];
            }

            if (dataDeals[i][1] < minIndexPrice) {
                minIndexPrice = dataDeals[i][1];
            }

            if (!mHolder.mIsWuri && mHolder.mHasAvgLine) {
                if (dataDeals[i][2] > maxIndexPrice) {
                    maxIndexPrice = dataDeals[i][2];
                }

                if (dataDeals[i][2] < minIndexPrice) {
                    minIndexPrice = dataDeals[i][2];
                }
            }
        }

        mMaxPrice = Math.max(mMaxPrice, maxIndexPrice);

        if (mMinPrice <= 0) {
            if (minIndexPrice >= 0) {
                mMinPrice = minIndexPrice;
            } else {
                mMinPrice = 0;
            }

        } else {
            mMinPrice = Math.min(mMinPrice, minIndexPrice);
        }

        // 以昨收价为基准重新赋值
        if (mHalfPriveVal > 0) {
            // 昨收价离最大值的距离
            double dis1 = Math.abs(mMaxPrice - mHalfPriveVal);
            // 昨收价离最小值的距离
            double dis2 = Math.abs(mMinPrice - mHalfPriveVal);
            // 定义基准距离
            double max = Math.max(dis1, dis2);
            if (max == 0) {
                max = mHalfPriveVal * 0.1;
            }
            // 最大价格
            mMaxPrice = mHalfPriveVal + max;
            // 最小价格
            mMinPrice = mHalfPriveVal - max;
        } else {
            // Without a previous close, the range is plus or minus 10 percent around the midpoint
            // of the scanned extremes.
            mMaxPrice = (maxIndexPrice + minIndexPrice) / 2 * 1.1;
            mMinPrice = (maxIndexPrice + minIndexPrice) / 2 * 0.9;
        }

    }

    public double getMaxPrice() {
        return mMaxPrice;
    }

    public double getMinPrice() {
        return mMinPrice;
    }

    /**
     * Returns the cached array itself, which resetDataModel refills in place.
     */
    public double[] getCurrentPrices() {
        return mCurrentPrice;
    }

    /**
     * The value holds only until the next onDraw or paintBackground, which reset it from
     * mOrientation.
     */
    public void setPortrait(boolean portrait) {
        this.mPortrait = portrait;
    }
}
