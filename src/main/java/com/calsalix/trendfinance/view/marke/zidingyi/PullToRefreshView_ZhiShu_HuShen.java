/*
 * A vertical LinearLayout that places a header above its inflated content and a footer below it,
 * and turns an edge drag into a page request. A move of more than 10 px takes over the gesture
 * when the content is at its top for a down drag, or at its bottom for an up drag, provided the
 * matching listener is set. Further moves switch the hint text depending on whether the drag has
 * passed 60 dp. Releasing past that distance shows a loading text and calls the listener; the
 * caller restores the hint with the complete methods.
 */
package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;

/**
 * 上下拉翻页：在内容（第一个子 View）顶端下拉触发 header，底端上拉触发 footer
 */
public class PullToRefreshView_ZhiShu_HuShen extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView headerText, footerText, updatedText;
	private float downY;
	/** 0 无，1 下拉，2 上拉 */
	private int mode;
	/**
	 * The release distance in pixels, e.g. 120 px at density 2.0.
	 */
	private final int pull;

	public PullToRefreshView_ZhiShu_HuShen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pull = (int) (60 * getResources().getDisplayMetrics().density);
		RelativeLayout header = new RelativeLayout(context);
		header.setId(R.id.rl_head_refresh);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		headerText = text(context, "下拉显示上一页");
		updatedText = text(context, "");
		texts.addView(headerText);
		texts.addView(updatedText);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		header.addView(texts, lp);
		// The header is added in the constructor, before the XML children, so it becomes child 0.
		addView(header, new LayoutParams(-1, -2));
	}

	private TextView text(Context context, String s) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextSize(12);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		RelativeLayout footer = new RelativeLayout(getContext());
		footer.setId(R.id.pull_to_refresh_header);
		footerText = text(getContext(), "上拉显示下一页");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		footer.addView(footerText, lp);
		// The footer is added after inflation, so it is the last child and the content sits at
		// index 1.
		addView(footer, new LayoutParams(-1, -2));
	}

	private View content() {
		// With fewer than three children there is no content, and no pull can start.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			mode = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && content() != null) {
			float dy = ev.getY() - downY;
			// canScrollVertically(-1) being false means the content is already at its top, e.g. dy
			// 15 there with a header listener starts a pull.
			if (dy > 10 && !content().canScrollVertically(-1) && headerListener != null) {
				mode = 1;
			} else if (dy < -10 && !content().canScrollVertically(1) && footerListener != null) {
				mode = 2;
			}
		}
		// Once mode is set, returning true takes the rest of the gesture from the child, which
		// receives a cancel.
		return mode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is measured from downY, which onInterceptTouchEvent records for every press.
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This is reached only when no child takes the press, and returning true keeps the
			// following events coming here.
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				// E.g. with pull at 120 px, dy 130 shows the release hint and dy 100 shows the
				// pull hint.
				headerText.setText(dy > pull ? "松开显示上一页" : "下拉显示上一页");
			} else if (mode == 2) {
				footerText.setText(-dy > pull ? "松开显示下一页" : "上拉显示下一页");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// The listener is present here, because mode 1 or 2 is set only while the matching
			// listener exists.
			if (mode == 1 && dy > pull) {
				headerText.setText("正在加载…");
				headerListener.onHeaderRefresh(this);
			} else if (mode == 2 && -dy > pull) {
				footerText.setText("正在加载…");
				footerListener.onFooterRefresh(this);
			}
			// Reset on release, so the next gesture starts with no mode.
			mode = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	public void onHeaderRefreshComplete() {
		headerText.setText("下拉显示上一页");
	}

	public void onFooterRefreshComplete() {
		// footerText is null until onFinishInflate has run, while the header text always exists.
		if (footerText != null) {
			footerText.setText("上拉显示下一页");
		}
	}

	public void setLastUpdated(String time) {
		// Shown under the header hint as "更新于：" followed by the given time.
		updatedText.setText("更新于：" + time);
	}
}
