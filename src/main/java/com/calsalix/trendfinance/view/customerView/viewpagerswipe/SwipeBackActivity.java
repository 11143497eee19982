package com.calsalix.trendfinance.view.customerView.viewpagerswipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 从屏幕左边缘向右滑动返回。The page follows the finger; let go past a third of the width and it
 * goes back as the back key would. Needs a translucent window (SwipeBackTheme) so the screen
 * below shows while dragging.
 */
public class SwipeBackActivity extends Activity {

	/** 左边缘起滑的宽度(dp) */
	private static final int EDGE_DP = 20;

	private int mEdge;
	private int mTouchSlop;
	private float mDownX;
	private boolean mFromEdge;
	private boolean mSwiping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEdge = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View decor = getWindow().getDecorView();
		float dx = ev.getRawX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mFromEdge = mDownX < mEdge;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFromEdge && !mSwiping && dx > mTouchSlop) {
				mSwiping = true;
				// the views below stop tracking this touch
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				decor.setTranslationX(Math.max(0, dx));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mFromEdge = false;
			if (mSwiping) {
				mSwiping = false;
				decor.setTranslationX(0);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > decor.getWidth() / 3) {
					onBackPressed();
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
