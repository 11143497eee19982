/*
 * Wraps one content view in a frame that can be dragged down from the top to refresh or up from
 * the bottom to load more, drawing an inflated header above the content and a footer below it.
 * Touches pass through dispatchTouchEvent, which feeds a GestureDetector whose onScroll turns
 * vertical drag distance into the shared offset mOffset and picks a PullStat mode. adjust then
 * moves the three views to match and, on release, either snaps back or holds the header or footer
 * open and calls OnLoadListener once. The host ends a load with onHeaderRefreshComplete,
 * onFooterRefreshComplete or completeRefresh, which post mComplete to restore positions, tips and
 * state. Pulling works only after setEnablePullFromTop or setEnablePullFromBottom turns it on.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.libs.view.optional.anaother.FunctionHelper;

/**
 * 自定义PullRefreshView,支持上拉下拉刷新
 * 
 */
public class PullRefreshLayout extends FrameLayout implements
        GestureDetector.OnGestureListener, Animation.AnimationListener {

    private Context mContext;
    /**
     * Minimum travel in pixels, at least 4, that a drag must exceed vertically and stay under
     * horizontally from the down point before a pull mode starts.
     */
    private int mTouchSlop;
    private View mHeaderView;// 头部视图（刷新布局）
    private View mBottomView;// 底部视图（刷新布局)
    private View mBodyView;// 内容视图（刷新视图内容布局）

    /**
     * Heights are measured once in the constructor by measureView; they set how far a pull must go
     * to reach a LOAD mode and where the header and footer rest while loading.
     */
    private int mHeadHeight;// 头部视图高度
    private int mBottomHeight;// 底部视图高度
    /**
     * Layout height recorded in onLayout; adjust and mComplete place the footer relative to it, so
     * it stays zero until the first layout pass.
     */
    private int mHeight;

    private TextView tvTopTips;// 顶部视图提示文字
    private TextView tvBottomTips;// 底部视图提示文字
    
    private ImageView iconTopView;// 顶部视图图标
    private AnimationDrawable animIconTop;// 顶部视图图标动画
    
    private ImageView iconBottomView;// 底部视图图标
    private AnimationDrawable animIconBottom;// 底部视图图标动画
    
    private ImageView ivTopArrow;// 顶部视图图标向上箭头
    private ImageView ivBottomArrow;// 底部视图图标向下箭头

    private Animation mAnimRUp;// 向上转换为向下动画
    private Animation mAnimRDown;// 向下转换为向上动画

    private View mTopProgress;// 顶部视图刷新时的进度条
    private View mBottomProgress;// 底部视图刷新时的进度条

    /**
     * Goes from PULL_IDLE to a SLIDE mode in onScroll, between SLIDE and LOAD in adjust as the
     * offset crosses the header or footer height, and back to PULL_IDLE on a short release or in
     * mComplete.
     */
    private PullStat mPullMode;// 视图滑动模式

    /**
     * Set when the listener is called and cleared only by mComplete, so a second release while
     * loading does not call the listener again.
     */
    private boolean mLoading;// 刷新或加载进行中

    // 触控模式
    public enum TouchMode {
        TOUCH_MODE_DOWN, TOUCH_MODE_X, TOUCH_MODE_Y, TOUCH_MODE_UP,
    }

    private TouchMode mTouchMode;

    /**
     * Shared vertical shift: negative while the top is pulled (content moved down by -mOffset),
     * positive while the bottom is pulled, zero at rest. For example -80 puts the content top at
     * 80 and the header top at -mHeadHeight + 80.
     */
    private int mOffset;// 视图滑动偏移量

    /**
     * Initial values come from ACTION_DOWN, last values from the latest ACTION_MOVE; onScroll
     * compares the two against mTouchSlop.
     */
    private float mLastMotionY;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mInitialMotionX;

    /**
     * Pointer id captured on ACTION_DOWN and used to read coordinates on ACTION_MOVE; -1 means no
     * pointer is tracked.
     */
    private int mActivePointerId;

    private GestureDetector mGDetector;// 手势处理

    private OnLoadListener mListener;// 滑动监听
    private OnScrollCheckListener mOnScrollCheckListener;// 滑动检测监听

    /**
     * Both are false by default, and dispatchTouchEvent skips all pull handling while both are
     * false.
     */
    private boolean isEnablePullFromBottom = false;
    private boolean isEnablePullFromTop = false;

    // 刷新时提示文本(下拉时，上拉时，释放刷新时)
    private String mTopTipIds0, mTopTipIds1, mTopTipIds2;
    private String mBottomTipIds0, mBottomTipIds1, mBottomTipIds2;

 
    
    /**
     * 初始化属性
     * 
     * @param context
     * @param attrs
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGDetector = new GestureDetector(this);
        mPullMode = PullStat.PULL_IDLE;
        mActivePointerId = -1;
        mContext = context;
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // A slop below 4 pixels is raised to 4, so tiny jitters do not start a pull.
        if (mTouchSlop <= 4) {
            mTouchSlop = 4;
        }
        mAnimRUp = AnimationUtils
                .loadAnimation(getContext(), R.anim.base_rotate_up);
        // This layout listens to both arrow animations, so onAnimationStart and onAnimationEnd can
        // set tip text and arrow image for the current mode.
        mAnimRUp.setAnimationListener(this);
        mAnimRDown = AnimationUtils.loadAnimation(getContext(),
                R.anim.base_rotate_down);
        mAnimRDown.setAnimationListener(this);
        mTopTipIds0 = "下拉可以刷新";
        mTopTipIds1 = "松开立即刷新";
        mTopTipIds2 = "正在刷新数据中...";
        mBottomTipIds0 = "上拉可以加载更多";
        mBottomTipIds1 = "松开立即加载更多";
        mBottomTipIds2 = "正在加载更多数据中...";

        mHeaderView = LayoutInflater.from(mContext)
                .inflate(R.layout.base_refresh_top_layout, null);
        mBottomView = LayoutInflater.from(mContext).inflate(
                R.layout.base_refresh_bottom_layout, null);

        // Header and footer are measured here, before they are attached, because their heights are
        // needed for the pull thresholds and for onLayout.
        measureView(mHeaderView);
        measureView(mBottomView);
        mHeadHeight = mHeaderView.getMeasuredHeight();
        mBottomHeight = mBottomView.getMeasuredHeight();

        iconTopView = (ImageView) mHeaderView.findViewById(R.id.refreshing_icon);
        animIconTop = (AnimationDrawable) iconTopView.getBackground();        
        iconBottomView = (ImageView) mHeaderView.findViewById(R.id.refreshing_icon);
        animIconBottom = (AnimationDrawable) iconTopView.getBackground();
        
        
        tvTopTips = (TextView) mHeaderView.findViewById(R.id.tv_notice);
        tvBottomTips = (TextView) mBottomView.findViewById(R.id.tv_notice);

        tvTopTips.setText(mTopTipIds0);
        tvBottomTips.setText(mBottomTipIds0);

        // Tip widths are fixed in dp, 140 for the header and 168 for the footer, converted to
        // pixels by FunctionHelper.dp2pxInt.
        ViewGroup.LayoutParams lp = tvTopTips.getLayoutParams();
        lp.width = FunctionHelper.dp2pxInt(140);
        lp = tvBottomTips.getLayoutParams();
        lp.width = FunctionHelper.dp2pxInt((200 - 32));
        mHeaderView.setVisibility(View.INVISIBLE);// 默认不显示下拉提示头部视图
        mBottomView.setVisibility(View.INVISIBLE);// 默认不显示上拉提示底部视图

    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * 设置下拉顶部视图提示语
     * 
     * @param name0
     *            下拉可以刷新
     * @param name1
     *            松开立即刷新
     */
    public void setRefreshTopTips(String name0, String name1) {
        // Only the idle and release tips change; the refreshing tip set in the constructor stays,
        // and the new idle tip is shown at once.
        mTopTipIds0 = name0;
        mTopTipIds1 = name1;
        tvTopTips.setText(mTopTipIds0);
    }

    /**
     * 设置上拉底部视图提示语
     * 
     * @param name0
     *            上拉可以加载更多
     * @param name1
     *            松开立即加载更多
     */
    public void setRefreshBottomTips(String name0, String name1) {
        // As with the top tips, the loading tip is left unchanged and the idle tip is shown right
        // away.
        mBottomTipIds0 = name0;
        mBottomTipIds1 = name1;
        tvBottomTips.setText(mBottomTipIds0);
    }

    /**
     * 获取视图高度
     * 
     * @param child
     */
    private void measureView(View child) {
        // Missing layout params default to full width and wrap-content height. The width spec is
        // derived against a zero, unspecified parent size; a positive fixed height is measured
        // exactly, any other height as unspecified, so the view reports its natural height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInflate();
    }

    /**
     * Header and footer are appended after the XML children, so child 0 stays the content declared
     * in XML; the layout needs at least one XML child, since onLayout lays out mBodyView
     * unconditionally. The footer's fixed height equals its measured height.
     */
    protected void finishInflate() {
        addView(mHeaderView, new ViewGroup.LayoutParams(-1, -2));
        addView(mBottomView,
                new ViewGroup.LayoutParams(-1, mBottomHeight));
        mBodyView = this.getChildAt(0);
        // Over-scroll effects and fading edges are turned off for list and scroll content so they
        // do not show while the whole content is being pulled.
        if (mBodyView instanceof AdapterView<?>
                || mBodyView instanceof ScrollView) {
            mBodyView.setOverScrollMode(OVER_SCROLL_NEVER);
            mBodyView.setHorizontalFadingEdgeEnabled(false);
            mBodyView.setVerticalFadingEdgeEnabled(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Only the header, content and footer are placed, all shifted up by mOffset: the header
        // just above the content, the footer just below the layout's bottom. With mOffset -60 and
        // mHeadHeight 60 the header spans 0..60 and the content starts at 60; with mOffset 50 and
        // height 800 the footer starts at 750.
        mHeaderView.layout(0, -mHeadHeight - mOffset, getMeasuredWidth(),
                -mOffset);
        mBodyView.layout(0, -mOffset, getMeasuredWidth(), getMeasuredHeight()
                - mOffset);
        mHeight = getMeasuredHeight();
        mBottomView.layout(0, mHeight - mOffset, getMeasuredWidth(), mHeight
                - mOffset + mBottomHeight);

    }

    /**
     * 设置是否显示底部视图
     * 
     * @param isEnable
     */
    public void setEnablePullFromBottom(boolean isEnable) {
        // Also shows or hides the footer; mComplete sets it GONE after a load, and adjust makes it
        // visible again on the next bottom pull.
        isEnablePullFromBottom = isEnable;
        if (isEnablePullFromBottom) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            mBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否显示头部视图
     * 
     * @param isEnable
     */
    public void setEnablePullFromTop(boolean isEnable) {
        // Same rule as setEnablePullFromBottom, applied to the header.
        isEnablePullFromTop = isEnable;
        if (isEnablePullFromTop) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the view is disabled or both directions are off, events go straight to normal
        // dispatch with no tracking.
        if (!isEnabled()
                || (false == isEnablePullFromTop && false == isEnablePullFromBottom)) {
            return super.dispatchTouchEvent(ev);
        }

        final int action = ev.getAction();
        // mGDetector is gesture listener
        mGDetector.onTouchEvent(ev);

        // The detector runs before this switch, so onScroll updates mOffset and mPullMode before
        // the move case calls adjust, and it still sees the coordinates stored by the previous
        // move event.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            // Only the first pointer is tracked; its down position is the origin for the slop
            // check and is what OnScrollCheckListener receives.
            final int pointerId = ev.getPointerId(0);
            final int pointerIndex = ev.findPointerIndex(pointerId);
            if (pointerIndex < 0 || pointerIndex >= ev.getPointerCount()) {
                break;
            }
            mLastMotionX = mInitialMotionX = ev.getX(pointerIndex);
            mLastMotionY = mInitialMotionY = ev.getY(pointerIndex);
            mActivePointerId = pointerId;
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a pull in progress is settled by adjust; the event then reaches the children as
            // ACTION_CANCEL, so they drop the press instead of treating it as a tap.
            if (mPullMode != PullStat.PULL_IDLE) {
                adjust(action);
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        case MotionEvent.ACTION_MOVE: {
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex < 0 || pointerIndex >= ev.getPointerCount()) {
                break;
            }
            final float x = ev.getX(pointerIndex);
            final float y = ev.getY(pointerIndex);
            mLastMotionX = x;
            mLastMotionY = y;
            // While a pull is active each move repositions the views and is turned into
            // ACTION_CANCEL for the children, so the content does not scroll along with the pull.
            if (mPullMode != PullStat.PULL_IDLE) {
                adjust(action);
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        }
        }
        // The possibly rewritten event is always dispatched, so children keep receiving the
        // stream.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滑动调节触发提示加载
     * 
     * @param action
     */
    private void adjust(int action) {
        // On release it settles the pull; on a move it places the views at mOffset and switches
        // between SLIDE and LOAD modes. dispatchTouchEvent calls it only while mPullMode is not
        // PULL_IDLE.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // Current positions are read because offsetTopAndBottom moves a view by a delta, so
            // each target is reached by subtracting where the view is now.
            final int lv_top = mBodyView.getTop();
            final int h_top = mHeaderView.getTop();
            final int f_bottom = mBottomView.getBottom();
            final int lv_bottom = mBodyView.getBottom();

            switch (mPullMode) {
            case PULL_SLIDE_FROM_TOP:
                // A short pull is undone: header back to top -mHeadHeight, content back to top 0.
                mHeaderView.offsetTopAndBottom(-h_top - mHeadHeight);
                mBodyView.offsetTopAndBottom(-lv_top);
                mPullMode = PullStat.PULL_IDLE;
                mOffset = 0;
                break;
            case PULL_LOAD_FROM_TOP:
                // if the drag is heavy, go into this.
                if (isEnablePullFromTop) {
                    // The listener is called only on release in the load state, and only once until
                    // mComplete resets mLoading. It is told to finish through onHeaderRefreshComplete
                    // or completeRefresh.
                    if (null != mListener && !mLoading) {
                        mLoading = true;
                        mListener.onHeaderRefresh(PullStat.PULL_LOAD_FROM_TOP);
                    }
                    // Header is moved to top 0 and content to top mHeadHeight, so the header stays
                    // fully shown during the refresh; the mode stays PULL_LOAD_FROM_TOP until
                    // mComplete runs.
                    mHeaderView.offsetTopAndBottom(-h_top);
                    mBodyView.offsetTopAndBottom(-lv_top + mHeadHeight);
                    if (null != ivTopArrow) {
                        ivTopArrow.setVisibility(View.GONE);
                        ivTopArrow.setImageResource(R.drawable.pull_icon_big);
                    }
                    if (null != mTopProgress) {
                        mTopProgress.setVisibility(View.VISIBLE);
                    }
                    //进度条显示
                    if(null != iconTopView){
                    	iconTopView.setVisibility(View.VISIBLE);
                    	if(null != animIconTop){
                    		animIconTop.start();
                    	}
                    }
                    tvTopTips.setText(mTopTipIds2);
                    mOffset = -mHeadHeight;// 刷新时偏移量等于头部视图高度（负值）
                } else {
                    // With top pulling turned off mid-gesture, the reset is posted right away
                    // instead of starting a load.
                    complete();
                }
                break;
            case PULL_SLIDE_FROM_BOTTOM:
                // Footer back below the bottom edge, content back to top 0. Example: height 800,
                // footer bottom 830, mBottomHeight 50, so the footer moves by 20 and its bottom
                // lands at 850.
                mBottomView.offsetTopAndBottom(mHeight - f_bottom
                        + mBottomHeight);
                mBodyView.offsetTopAndBottom(mHeight - lv_bottom);
                mPullMode = PullStat.PULL_IDLE;
                mOffset = 0;
                break;
            case PULL_LOAD_FROM_BOTTOM:
                if (isEnablePullFromBottom) {
                    if (null != mListener && !mLoading) {
                        mLoading = true;
                        mListener
                                .onFooterLoad(PullStat.PULL_LOAD_FROM_BOTTOM);
                    }
                    // Footer bottom is aligned with mHeight and content raised by mBottomHeight,
                    // keeping the footer fully shown during the load.
                    mBottomView.offsetTopAndBottom(mHeight - f_bottom);
                    mBodyView.offsetTopAndBottom(mHeight - lv_bottom
                            - mBottomHeight);
                    if (null != ivBottomArrow) {
                        ivBottomArrow.setVisibility(View.GONE);
                        ivBottomArrow
                                .setImageResource(R.drawable.pull_icon_big);
                    }
                    if (null != mBottomProgress) {
                        mBottomProgress.setVisibility(View.VISIBLE);
                    }
                    //进度条显示
                    if(null != iconBottomView){
                    	iconBottomView.setVisibility(View.VISIBLE);
                    	if(null != animIconBottom){
                    		animIconBottom.start();
                    	}
                    }
                    tvBottomTips.setText(mBottomTipIds2);
                    mOffset = mBottomHeight;// 刷新时偏移量等于底部视图高度（正值）
                } else {
                    complete();
                }
                break;
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
            if (mPullMode == PullStat.PULL_SLIDE_FROM_TOP
                    || mPullMode == PullStat.PULL_LOAD_FROM_TOP) {
                // The enable flag is rechecked because it can be turned off while a pull is
                // running; the views are then left where they are.
                if (isEnablePullFromTop && null != mHeaderView) {
                    // if the header view is still invisible, make it visible.
                    if (mHeaderView.getVisibility() != View.VISIBLE) {
                        mHeaderView.setVisibility(View.VISIBLE);
                    }
                    // adjust the positions of the listview so that they seem to
                    // be pulled down.
                    if (isEnablePullFromTop) {
                        // This sets the content top to -mOffset and, below, the header top to
                        // -mHeadHeight - mOffset, the same places onLayout computes.
                        mBodyView.offsetTopAndBottom(-mOffset
                                - mBodyView.getTop());
                        // mHeaderView shares the same pulling offset with
                        // mBodyView, except for headerheight.
                        mHeaderView.offsetTopAndBottom(-mHeadHeight - mOffset
                                - mHeaderView.getTop());
                    }
                }

            } else if (mPullMode == PullStat.PULL_SLIDE_FROM_BOTTOM
                    || mPullMode == PullStat.PULL_LOAD_FROM_BOTTOM) {
                if (isEnablePullFromBottom && null != mBottomView) {
                    if (mBottomView.getVisibility() != View.VISIBLE) {
                        mBottomView.setVisibility(View.VISIBLE);
                    }
                    if (isEnablePullFromBottom) {
                        // Bottom case mirrors the top: content top at -mOffset, footer top at
                        // mHeight - mOffset.
                        mBodyView.offsetTopAndBottom(-mOffset
                                - mBodyView.getTop());
                        mBottomView.offsetTopAndBottom(-mOffset
                                - mBottomView.getTop() + mHeight);
                    }
                }
            }
            // Threshold check runs after positioning. With mHeadHeight 60, mOffset -65 turns
            // SLIDE_FROM_TOP into LOAD_FROM_TOP; dragging back to -40 reaches the last branch and
            // turns it back. The bottom works the same with mBottomHeight and a positive offset.
            if (-mOffset >= mHeadHeight) {
                if (mPullMode == PullStat.PULL_SLIDE_FROM_TOP) {
                    mPullMode = PullStat.PULL_LOAD_FROM_TOP;
                    tvTopTips.setText(mTopTipIds1);
                    if (null != ivTopArrow) {
                        ivTopArrow.startAnimation(mAnimRUp);
                    }
                }
            } else if (mOffset >= mBottomHeight) {
                if (mPullMode == PullStat.PULL_SLIDE_FROM_BOTTOM) {
                    mPullMode = PullStat.PULL_LOAD_FROM_BOTTOM;
                    tvBottomTips.setText(mBottomTipIds1);
                    if (null != ivBottomArrow) {
                        ivBottomArrow.startAnimation(mAnimRDown);
                    }

                }
            } else {
                if (mPullMode == PullStat.PULL_LOAD_FROM_TOP) {
                    mPullMode = PullStat.PULL_SLIDE_FROM_TOP;
                    tvTopTips.setText(mTopTipIds0);
                    if (null != ivTopArrow) {
                        ivTopArrow.startAnimation(mAnimRDown);
                    }

                } else if (mPullMode == PullStat.PULL_LOAD_FROM_BOTTOM) {
                    mPullMode = PullStat.PULL_SLIDE_FROM_BOTTOM;
                    tvBottomTips.setText(mBottomTipIds0);
                    if (null != ivBottomArrow) {
                        ivBottomArrow.startAnimation(mAnimRUp);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Called by the host when a top refresh ends: shows a success or failure tip, stops the
     * refreshing icon and schedules mComplete. Removing pending callbacks first leaves only one
     * reset queued if it is called twice; the 100 ms delay keeps the result tip on screen that
     * long before the idle tip returns.
     */
    public void onHeaderRefreshComplete(boolean isOk) {
        String removeMsg = isOk ? "刷新成功" : "刷新失败";
        tvTopTips.setText(removeMsg);
        postInvalidate();
        if (mTopProgress != null && mTopProgress.getVisibility() == View.VISIBLE) {
            mTopProgress.setVisibility(View.GONE);
        }
        //进度条隐藏
        if(null != iconTopView && iconTopView.getVisibility() == View.VISIBLE){
        	iconTopView.setVisibility(View.GONE);
        	if(null != animIconTop){
				animIconTop.stop();
			}
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100);
    }

    /**
     * Footer counterpart of onHeaderRefreshComplete, with the same single, delayed reset.
     */
    public void onFooterRefreshComplete(boolean isOk) {
        String removeMsg = isOk ? "加载成功" : "加载失败";
        tvBottomTips.setText(removeMsg);
        postInvalidate();
        if (mBottomProgress != null
                && mBottomProgress.getVisibility() == View.VISIBLE) {
            mBottomProgress.setVisibility(View.GONE);
        }
        //进度条隐藏
        if(null != iconBottomView && iconBottomView.getVisibility() == View.VISIBLE){
        	iconBottomView.setVisibility(View.GONE);
        	if(null != animIconBottom){
				animIconBottom.stop();
			}
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100);
    }

    /**
     * Ends whichever side is loading by setting both result tips and stopping both indicators,
     * then queues the same reset.
     */
    public void completeRefresh(boolean isOk) {
        String removeMsg = isOk ? "刷新成功" : "刷新失败";
        tvTopTips.setText(removeMsg);
        removeMsg = isOk ? "加载成功" : "加载失败";
        tvBottomTips.setText(removeMsg);
        postInvalidate();
        if (mBottomProgress != null
                && mBottomProgress.getVisibility() == View.VISIBLE) {
            mBottomProgress.setVisibility(View.GONE);
        }
        if (mTopProgress != null && mTopProgress.getVisibility() == View.VISIBLE) {
            mTopProgress.setVisibility(View.GONE);
        }
        //进度条隐藏
        if(null != iconBottomView && iconBottomView.getVisibility() == View.VISIBLE){
        	iconBottomView.setVisibility(View.GONE);
        	if(null != animIconBottom){
				animIconBottom.stop();
			}
        }
        if(null != iconTopView && iconTopView.getVisibility() == View.VISIBLE){
        	iconTopView.setVisibility(View.GONE);
        	if(null != animIconTop){
				animIconTop.stop();
			}
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100);    
    }

    // 复位头部、内容、底部视图及状态
    private Runnable mComplete = new Runnable() {
        // Returns everything to rest: hides header and footer, stops the icon animations, moves
        // the views to their idle places using mHeight, restores idle tips and clears mPullMode,
        // mOffset and mLoading. Clearing mLoading here is what lets the next release call
        // OnLoadListener again.
        @Override
        public void run() {
            mActivePointerId = -1;
            mHeaderView.setVisibility(View.GONE);
            if (ivBottomArrow != null)
                ivBottomArrow.setVisibility(View.VISIBLE);
            if (mBottomProgress != null)
                mBottomProgress.setVisibility(View.GONE);
            if (mTopProgress != null)
                mTopProgress.setVisibility(View.GONE);
            //进度条隐藏
            if(null != iconBottomView)
            	iconBottomView.setVisibility(View.GONE);
            if(null != animIconBottom){
				animIconBottom.stop();
			}
            if(null != iconTopView)
            	iconTopView.setVisibility(View.GONE);
            if(null != animIconTop){
				animIconTop.stop();
			}
            mBottomView.setVisibility(View.GONE);
            // Targets are reached relative to the current tops, as in adjust, so the result is the
            // same wherever a drag left the views.
            mHeaderView.offsetTopAndBottom(-mHeaderView.getTop() - mHeadHeight);
            mBodyView.offsetTopAndBottom(-mBodyView.getTop());
            mBottomView.offsetTopAndBottom(mHeight - mBottomView.getBottom()
                    + mBottomHeight);
            tvTopTips.setText(null);
            tvTopTips.setText(mTopTipIds0);
            tvBottomTips.setText(null);
            tvBottomTips.setText(mBottomTipIds0);
            mPullMode = PullStat.PULL_IDLE;
            mOffset = 0;
            mLoading = false;
            postInvalidate();
        }
    };

    /**
     * Posts the reset without delay, and only while a pull is active.
     */
    private void complete() {
        if (mPullMode != PullStat.PULL_IDLE) {
            removeCallbacks(mComplete);
            post(mComplete);
        }
    }

    /**
     * 监听手势滑动触发事件
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        // GestureDetector gives distanceY as previous minus current y, so it is negative while the
        // finger moves down (pull from top) and positive while it moves up (pull from bottom).
        // Returning false means the detector never consumes the event.
        View tempView = this.getChildAt(0);
        if (null == tempView) {
            return false;
        }

        float dy = (float) (+1.0 * distanceY);

        boolean canPullFromTop, canPullFromBottom;

        // Edge detection works only for a ScrollView or content that implements
        // OnScrollPeakListener; any other content never starts a pull.
        if (tempView instanceof ScrollView
                || tempView instanceof OnScrollPeakListener) {
            ViewGroup body = tempView instanceof ViewGroup ? (ViewGroup) tempView : null;
            if (tempView instanceof ScrollView) {// 如果tempView为ScrollView
                if (body.getScrollY() == 0) {// 如果body内容视图已经滑动到顶部
                    canPullFromTop = true;
                } else {
                    canPullFromTop = false;
                }
                // At the bottom when the scroll child's bottom minus scrollY equals this layout's
                // height, e.g. child bottom 1500, scrollY 700, height 800.
                if (body.getChildAt(0).getBottom() - body.getScrollY() == getMeasuredHeight()) {// 如果body内容视图已经滑动到底部
                    canPullFromBottom = true;
                } else {
                    canPullFromBottom = false;
                }
            } else {// 其它view
                canPullFromTop = ((OnScrollPeakListener) tempView).scrollTop();
                canPullFromBottom = ((OnScrollPeakListener) tempView).scrollBottom();
            }        

            // An OnScrollCheckListener can veto either direction based on where the touch went
            // down; it is asked only when the edge test already passed.
            if (null != mOnScrollCheckListener) {
                if (canPullFromTop
                        && mOnScrollCheckListener.canPullFromTop(
                                mInitialMotionX, mInitialMotionY)) {
                    canPullFromTop = true;
                } else {
                    canPullFromTop = false;
                }
                if (canPullFromBottom
                        && mOnScrollCheckListener.canPullFromBottom(
                                mInitialMotionX, mInitialMotionY)) {
                    canPullFromBottom = true;
                } else {
                    canPullFromBottom = false;
                }
            }

            // Total travel from the down point; a pull starts only for a mainly vertical drag,
            // more than mTouchSlop vertically and less than mTouchSlop horizontally.
            final int moveX = ((int) (mLastMotionX - mInitialMotionX));
            final int moveY = ((int) (mLastMotionY - mInitialMotionY));

            // The top branch wins when both edges are reached at once, as with content shorter
            // than the layout.
            if (canPullFromTop && isEnablePullFromTop) { // pull from top
                if (dy < 0 && mPullMode == PullStat.PULL_IDLE
                        && Math.abs(moveY) > mTouchSlop
                        && Math.abs(moveX) < mTouchSlop) {
                    mPullMode = PullStat.PULL_SLIDE_FROM_TOP;
                }
                // Once a mode is set, each scroll adds dy to mOffset, kept between -2*mHeadHeight
                // and 0. With mHeadHeight 60 and mOffset -100, dy -30 gives -130, cut to -120; dy
                // +120 gives +20, cut to 0 while the mode stays active.
                if (mPullMode != PullStat.PULL_IDLE) {
                    mOffset = (int) (mOffset + dy);
                    mOffset = mOffset < 0 ? mOffset : 0;
                    if (Math.abs(mOffset) > mHeadHeight * 2) {
                        // 偏移量不能大于头部高度两倍值
                        mOffset = -(mHeadHeight * 2);
                    }
                }
            } else if (canPullFromBottom && isEnablePullFromBottom) { // pull from bottom
                if (dy > 0 && mPullMode == PullStat.PULL_IDLE
                        && Math.abs(moveY) > mTouchSlop
                        && Math.abs(moveX) < mTouchSlop) {
                    mPullMode = PullStat.PULL_SLIDE_FROM_BOTTOM;
                }
                // Bottom mirror of the top: the offset is kept between 0 and 2*mBottomHeight.
                if (mPullMode != PullStat.PULL_IDLE) {
                    mOffset = (int) (mOffset + dy);
                    mOffset = mOffset > 0 ? mOffset : 0;
                    if (Math.abs(mOffset) > mBottomHeight * 2) {
                        // 偏移量不能大于底部高度两倍值
                        mOffset = (mBottomHeight * 2);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置上拉下拉接口监听器
     * 
     * @param listener
     */
    public void setOnLoadListener(OnLoadListener listener) {
        // Without a listener, a release past the threshold still holds the header or footer open
        // but notifies no one.
        mListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {
     }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Runs for either arrow animation and sets the tip matching the mode current at that
        // moment; PULL_IDLE leaves the text unchanged.
        switch (mPullMode) {
        case PULL_SLIDE_FROM_TOP:
            tvTopTips.setText(mTopTipIds0);
            break;
        case PULL_LOAD_FROM_TOP:
            tvTopTips.setText(mTopTipIds1);
            break;
        case PULL_SLIDE_FROM_BOTTOM:
            tvBottomTips.setText(mBottomTipIds0);
            break;
        case PULL_LOAD_FROM_BOTTOM:
            tvBottomTips.setText(mBottomTipIds1);
            break;
        }
        invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each non-idle mode sets the same arrow image on the arrow of its own side.
        switch (mPullMode) {
        case PULL_SLIDE_FROM_TOP:
            if (null != ivTopArrow) {
                ivTopArrow.setImageResource(R.drawable.pull_icon_big);
            }
            break;
        case PULL_LOAD_FROM_TOP:
            if (null != ivTopArrow) {
                ivTopArrow.setImageResource(R.drawable.pull_icon_big);
            }
            break;
        case PULL_SLIDE_FROM_BOTTOM:
            if (null != ivBottomArrow) {
                ivBottomArrow.setImageResource(R.drawable.pull_icon_big);
            }
            break;
        case PULL_LOAD_FROM_BOTTOM:
            if (null != ivBottomArrow) {
                ivBottomArrow.setImageResource(R.drawable.pull_icon_big);
            }
            break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 设置滑动检测接口监听器
     * 
     * @param onScrollCheckListener
     */
    public void setOnScrollCheckListener(
            OnScrollCheckListener onScrollCheckListener) {
        // Consulted from onScroll with the down coordinates; null means no extra check.
        mOnScrollCheckListener = onScrollCheckListener;
    }

    public void changeLookFace() {        
    }
    
    /**
     * 设置提示文字颜色（夜间/日间模式）
     * 
     * @param isNight
     */
    public void setIsNightOrDayMode(boolean isNight) {        
        // Only the two tip texts change color: white for night, black otherwise.
        if (isNight) {
            tvTopTips.setTextColor(Color.WHITE);
            tvBottomTips.setTextColor(Color.WHITE);
        } else {
            tvTopTips.setTextColor(Color.BLACK);
            tvBottomTips.setTextColor(Color.BLACK);
        }        
    }

    /**
     * 上拉下拉接口监听器
     * 
     * 
     */
    public interface OnLoadListener {
        /**
         * onHeaderRefresh is called when the top is released past the header height, onFooterLoad
         * for the bottom; each gets the LOAD mode that triggered it, and neither is called again
         * until mComplete has run.
         */
        public void onHeaderRefresh(PullStat mPullMode);

        public void onFooterLoad(PullStat mPullMode);
    }

    /**
     * 滑动检测接口监听器
     * 
     * 
     */
    public interface OnScrollCheckListener {
        /**
         * Receives the x and y of the initial down event and returns whether a pull in that
         * direction may start or continue.
         */
        public boolean canPullFromTop(float x, float y);

        public boolean canPullFromBottom(float x, float y);
    }

    /**
     * 滑动状态监听
     * 
     */
    public interface OnScrollPeakListener {
        /**
         * Implemented by the content view itself; the two methods report whether it is scrolled to
         * its top or bottom edge, which onScroll needs for content that is not a ScrollView.
         */
        public boolean scrollTop();

        public boolean scrollBottom();
    }

    /**
     * PullRefreshLayout滑动状态值
     * 
     * 
     */
    public static enum PullStat {
        /**
         * A SLIDE mode becomes LOAD once the offset reaches the header or footer height, and falls
         * back when it drops below; only a release in a LOAD mode starts a load.
         */
        PULL_IDLE,// 空闲状态内容视图状态
        PULL_SLIDE_FROM_TOP,// 滑动顶部视图，释放后隐藏
        PULL_LOAD_FROM_TOP,// 滑动顶部视图，释放后刷新
        PULL_SLIDE_FROM_BOTTOM,// 滑动底部视图，释放后隐藏
        PULL_LOAD_FROM_BOTTOM,// 滑动底部视图，释放后刷新
    }
}
