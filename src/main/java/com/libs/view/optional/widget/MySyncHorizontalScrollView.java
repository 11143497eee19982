/*
 * A HorizontalScrollView that mirrors its horizontal offset onto a view set through setScrollView.
 * It reports raw scroll changes and finger releases to a ScrollViewListener, and reports IDLE,
 * TOUCH_SCROLL and FLING to a ScrollViewStateListener. Telling a fling apart from a stop needs a
 * Handler from setHandler: after the finger lifts, a runnable polls scrollX every 50 ms and
 * reports FLING while it keeps changing and IDLE once it holds still. An optional rtxDay view is
 * hidden during a drag once it moves more than 100 px left of its first recorded x. It becomes
 * visible again when it returns, or when the scroll reaches 0.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.libs.view.optional.anaother.FunctionHelper;

public class MySyncHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewListener scrollViewListener = null;
	private ScrollViewStateListener scrollViewStateListener = null;
	private View mView;
	private View newPre;
	private View rtxDay;
	private Handler mHandler;

	/**
	 * 100000 marks "not yet recorded"; the first move stores rtxDay's window x here, and since it
	 * is never reset, that first reading stays the reference.
	 */
	private int rtx4X = 100000;
	private float mLastX;
	
	public MySyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DIP100 = FunctionHelper.dip2px(context, 100);
	}

	public MySyncHorizontalScrollView(Context context) {
		super(context);
		DIP100 = FunctionHelper.dip2px(context, 100);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		if (rtxDay != null) {
			int childWidth = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
			// This only restores rtxDay when the view is scrolled back to the start; hiding
			// happens in onTouchEvent.
			if (getScrollX() == 0) {
				rtxDay.setVisibility(View.VISIBLE);
			}
		}
		
		if (this.mView != null) {
			// Keeps the linked view at the same offset; View.scrollTo does nothing when the offset
			// is unchanged, so two views linked to each other settle instead of looping.
			mView.scrollTo(l, t);
		}
	}


	public void setOnScrollViewListener(
			ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	
	public interface ScrollViewListener {
		public void onScrollChanged(MySyncHorizontalScrollView scrollView,
				int x, int y, int oldx, int oldy);
		public void onTouchEvent(boolean type);
	}
	
	public void setScrollView(View scroll) {
		this.mView = scroll;
	}

	public View getRtxDay() {
		return rtxDay;
	}

	public void setRtxDay(View rtxDay) {
		this.rtxDay = rtxDay;
	}

	public View getNewPre() {
		return newPre;
	}

	public void setNewPre(View newPre) {
		this.newPre = newPre;
	}
	
	private int DIP100;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int[] position = new int[2];
		// Masking drops the pointer index bits, so multi-touch variants match the basic action
		// codes.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture re-enables the view and records the start x for the 60 px drag
			// threshold below.
			this.requestDisallowInterceptTouchEvent(false);
			this.setEnabled(true);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (scrollViewListener != null) {
				scrollViewListener.onTouchEvent(true);
			}
			if (mHandler != null)
			{
				// Starts polling; the first run compares against the last stored currentX, so it
				// normally reports FLING, and polling ends only when two reads 50 ms apart match.
				mHandler.post(scrollRunnable);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(null!=rtxDay){
				rtxDay.getLocationInWindow(position);
				if (rtx4X == 100000) {
					rtx4X = position[0];
				}
				
				Log.i("test", "451==:x=" + position[0] + ";y=" + position[1]);
				// Example: if rtxDay was first seen at x = 300, it hides once dragged below 200
				// and shows again at 200 or more.
				if (position[0] < rtx4X - 100) {
					rtxDay.setVisibility(View.GONE);
				} else {
					rtxDay.setVisibility(View.VISIBLE);
				}
			}

			// After more than 60 px of horizontal travel, the view marks itself disabled and asks
			// its ancestors not to intercept the rest of the gesture.
			if (Math.abs(ev.getX() - mLastX) > 60) {
				this.setEnabled(false);
				this.requestDisallowInterceptTouchEvent(true);
			}
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewStateListener != null) {
				scrollViewStateListener.onScrollStateChanged(scrollType);
			}
			if (mHandler != null)
			{
				// Each move cancels pending polling, so the state stays TOUCH_SCROLL while the
				// finger is moving and FLING detection starts only after release.
				mHandler.removeCallbacks(scrollRunnable);
			}
			break;
		default:
			break;
		}
		// On every event the parent is told not to intercept, so a vertically scrolling parent
		// cannot take over the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	
	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
	
	public void setOnScrollStateChangedListener(ScrollViewStateListener scrollViewStateListener) {
		this.scrollViewStateListener = scrollViewStateListener;
	}
	
	public static enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	} 
	
	public interface ScrollViewStateListener {
		public void onScrollStateChanged(ScrollType scrollType);
	}
	
	/**
	 * Holds the scrollX seen at the previous poll; the initial value is chosen so the first
	 * comparison almost certainly differs.
	 */
	private int currentX = -9999999;
	private ScrollType scrollType = ScrollType.IDLE;
	/**
	 * Polling interval in milliseconds between scroll position checks.
	 */
	private int scrollDealy = 50;
	private Runnable scrollRunnable = new Runnable() {

		public void run() {
			if (getScrollX() == currentX) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewStateListener != null) {
					scrollViewStateListener.onScrollStateChanged(scrollType);
				}
				// Also removes any other queued copies of this runnable, so no stale poll fires
				// after IDLE has been reported.
				MySyncHorizontalScrollView.this.mHandler.removeCallbacks(this);
			} else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewStateListener != null) {
					scrollViewStateListener.onScrollStateChanged(scrollType);
				}
				currentX = getScrollX();
				// 每 scrollDealy 毫秒判断一次是否停止滚动
				MySyncHorizontalScrollView.this.mHandler.postDelayed(this, scrollDealy);
			}
		}

	};

}
