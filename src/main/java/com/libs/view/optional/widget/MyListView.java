/*
 * A ListView that is paired with another MyListView so that the two stay aligned row by row.
 * setOtherList stores the partner and installs the scroll listener. Every touch dispatched to this
 * list marks it as the driver (mTouchDown), clears the partner's flag and feeds the same event to
 * the partner's onTouchEvent. On each scroll step and when scrolling stops, adjust copies this
 * list's first visible position and top offset onto the partner whenever their last visible rows
 * differ. For a touch on either list to drive the other, each list needs setOtherList called with
 * its partner.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.libs.view.optional.anaother.FunctionHelper;

public class MyListView extends ListView
{
	private int scrollPosition;
	/**
	 * Holds the last state reported by the scroll listener, exposed through getScrollState so the
	 * partner can inspect it; it stays IDLE until setOtherList installs the listener.
	 */
	private int mLastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private MyListView mOtherList;
	public static final int MSG_REQUEST_ADJUST = 0x100;
	/**
	 * Set on the list the user is touching; adjust acts only when it is true, so only the touched
	 * list pushes its position onto the partner.
	 */
	public boolean mTouchDown = false;
	
	protected Handler mRequestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST_ADJUST:
				// Drops any queued duplicate requests so that bursts of requests result in a
				// single adjust.
				this.removeMessages(MSG_REQUEST_ADJUST);
				adjust();
				break;
			default:
				break;
			}
		}
	};
	
	private OnScrollListener mOnScrollListener = new OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			{
				// Only logs that the partner is still moving while this driving list has stopped;
				// no alignment decision depends on it.
				if (mTouchDown && mOtherList != null && mOtherList.getScrollState() != SCROLL_STATE_IDLE)
				{
					if (mOtherList.getScrollState() == SCROLL_STATE_FLING)
					{
						FunctionHelper.logE((mTouchDown ? "Right " : "Left ") + "MyListView mOtherList = SCROLL_STATE_FLING");
					}
					else if (mOtherList.getScrollState() == SCROLL_STATE_TOUCH_SCROLL)
					{
						FunctionHelper.logE((mTouchDown ? "Right " : "Left ") + "MyListView mOtherList = SCROLL_STATE_TOUCH_SCROLL");
					}
				}
				// One final adjust when this list comes to rest aligns the partner to the settled
				// position.
				adjust();
				FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_IDLE");
				mLastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
				
			}
			else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			{
				FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_TOUCH_SCROLL");
				mLastScrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}
			else if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
			{
				FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_FLING");
				mLastScrollState = OnScrollListener.SCROLL_STATE_FLING;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Runs on every scroll callback, so the partner follows continuously instead of
			// jumping once at the end.
			adjust();
		}

	};
	
	public MyListView(Context context)
	{
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * The listener is installed only from here, and this runs only through setOtherList.
	 */
	private void init()
	{
		this.setOnScrollListener(mOnScrollListener);
	}
	
	public int getScrollState()
	{
		return mLastScrollState;
	}
	
	private void adjust() 
	{
		// Compares the partner's last visible row and its bottom with this list's; if either
		// differs, the partner is moved. Example: this list shows row 5 first with its top at -20,
		// so the partner gets setSelectionFromTop(5, -20).
		if (mOtherList != null &&mTouchDown) {
			int rtLastVisible = mOtherList.getLastVisiblePosition();
			int rtCount = mOtherList.getCount();
			rtCount -= 1;
			if (rtLastVisible >= 0 && rtCount >= 0)
			{
				// getChildAt takes an index among the visible children, so subtracting the first
				// visible position converts an adapter position into a child index; if there is no
				// child, the bottom stays 0.
				View rtView = mOtherList.getChildAt(rtLastVisible - mOtherList.getFirstVisiblePosition());
				int tbottom = 0;
				if (rtView != null) {
					tbottom = rtView.getBottom();
					int childHeight = rtView.getHeight();
				}
				int myHeight = mOtherList.getHeight();
				View lastItem = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
				int rfView = 0;
				if (lastItem != null) {
					rfView = lastItem.getBottom();
				}
				if (rfView != tbottom || rtLastVisible != getLastVisiblePosition())
				{
					View first = getChildAt(0);
					int ft = 0;
					if (first != null) {
						// The first child's top is negative when the row is partly scrolled off,
						// and passing it on keeps the same partial offset in the partner.
						ft = first.getTop();
					}
					
					// 更新左侧滚动条位置
					mOtherList.setSelectionFromTop(getFirstVisiblePosition(), ft);
					FunctionHelper.logE(" Left Bottom=" + tbottom + " Right bottom=" + rfView);
				}
			}
		}
	}
	
	private void adjust2() 
	{
		if (!mTouchDown  && getCount() > 0 && mOtherList != null && mOtherList.getAdapter() != null && mOtherList.getCount() == getCount())
		{
			int rtLastVisible = getLastVisiblePosition();
			int rtCount = getCount();
			rtCount -= 1;
			if (rtLastVisible >= 0 && rtCount >= 0)
			{
				View rtView = getChildAt(rtLastVisible - getFirstVisiblePosition());
				int tbottom = 0;
				if (rtView != null) {
					tbottom = rtView.getBottom();
					int childHeight = rtView.getHeight();
				}
				int myHeight = getHeight();
				View lastItem = mOtherList.getChildAt(mOtherList.getLastVisiblePosition() - mOtherList.getFirstVisiblePosition());
				int rfView = 0;
				if (lastItem != null) {
					rfView = lastItem.getBottom();
				}
				if (!(rfView == tbottom && rtLastVisible == mOtherList.getLastVisiblePosition()))
				{
					View first = mOtherList.getChildAt(0);
					int ft = 0;
					if (first != null) {
						ft = first.getTop();
					}
					
					// 更新左侧滚动条位置
					setSelectionFromTop(mOtherList.getFirstVisiblePosition(), ft);
					FunctionHelper.logE(" Right bottom=" + rfView + " Left Bottom=" + tbottom);
				}
			}
		}
	}
	
	/**
	 * Calling this again only reinstalls the same listener; a null partner leaves adjust and the
	 * touch forwarding inactive.
	 */
	public void setOtherList(MyListView otherList) {
		mOtherList = otherList;
		init();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Run for every event, so the list last touched always becomes the driver; the partner's
		// onTouchEvent receives the same event, so its own touch handling sees the gesture too.
		if (mOtherList != null) {
			mTouchDown = true;
			mOtherList.mTouchDown = false;
			mOtherList.onTouchEvent(ev);
			
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);
	}
}
