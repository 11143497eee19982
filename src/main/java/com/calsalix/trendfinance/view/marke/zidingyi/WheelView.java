package com.calsalix.trendfinance.view.marke.zidingyi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留 offset 个空行，中间一行为选中项；滑动停下后对齐到最近一项，点一项即选中
 */
public class WheelView extends ScrollView {
	public static abstract class OnWheelViewListener {
		public abstract void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex;
	private int itemHeight;
	private OnWheelViewListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>(list);
		views.removeAllViews();
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			if (i >= 0 && i < items.size()) {
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						select(index);
					}
				});
			}
			views.addView(tv, new LinearLayout.LayoutParams(-1, itemHeight));
		}
		setMinimumHeight(itemHeight * (offset * 2 + 1));
		refresh();
	}

	public void setSeletion(final int position) {
		selectedIndex = position;
		refresh();
		post(new Runnable() {
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private void select(int index) {
		selectedIndex = index;
		refresh();
		smoothScrollTo(0, index * itemHeight);
		if (listener != null) {
			listener.onSelected(index, items.get(index));
		}
	}

	private void refresh() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.parseColor("#0288ce") : Color.GRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			postDelayed(new Runnable() {
				public void run() {
					int index = Math.min(Math.max(Math.round(getScrollY() / (float) itemHeight), 0), items.size() - 1);
					if (index != selectedIndex && items.size() > 0) {
						select(index);
					}
				}
			}, 300);
		}
		return super.onTouchEvent(ev);
	}
}
