/*
 * Advances the page on a timer posted to a handler, and pauses while a finger is down.
 * startAutoScroll sets the auto flag and schedules the first step, and each step reschedules
 * itself. stopAutoScroll or detaching from the window removes the pending step. A release within
 * 10 px of the press counts as a single tap.
 */
package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：每 interval 毫秒翻到下一页，SlideBorderMode 1 时到最后一页后回到第一页；单击回调 onSingleTouch
 */
public class AutoScrollViewPager extends ViewPager {
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private long interval = 3000;
	private int slideBorderMode;
	private boolean auto;
	private float downX, downY;
	private OnSingleTouchListener singleTouchListener;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				int item = getCurrentItem() + 1;
				if (item >= getAdapter().getCount()) {
					// At the last page, mode 1 wraps to 0 and any other mode stays put, e.g. with
					// count 3 at item 2 it goes to 0 or stays at 2.
					item = slideBorderMode == 1 ? 0 : getCurrentItem();
				}
				setCurrentItem(item);
			}
			// The step is rescheduled even with no adapter or a single page, so the loop keeps
			// checking until it is stopped.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		auto = true;
		// Removing first keeps repeated calls from stacking two loops.
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		auto = false;
		handler.removeCallbacks(next);
	}

	public void setInterval(long interval) {
		// A new interval takes effect from the next scheduling; a step already posted keeps its
		// old delay.
		this.interval = interval;
	}

	public void setSlideBorderMode(int mode) {
		slideBorderMode = mode;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		singleTouchListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			handler.removeCallbacks(next);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// getX and getY are in pixels, so the tap threshold is 10 pixels, not dp.
			if (singleTouchListener != null && Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10) {
				singleTouchListener.onSingleTouch();
			}
			if (auto) {
				// The timer restarts on release only while auto is on, so a stopped pager stays
				// stopped after a touch.
				handler.postDelayed(next, interval);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (auto) {
				handler.postDelayed(next, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loop stops while detached, but auto stays true, so a later release or cancel
		// restarts it.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
