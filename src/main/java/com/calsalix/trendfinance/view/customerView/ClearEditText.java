/*
 * Text field that shows a delete icon as its right compound drawable while it holds text, and
 * clears itself when that icon area is tapped.
 */
package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示删除图标，点它清空。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// Covers any text already set from the layout attributes.
		setClearIconVisible(length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView's constructor calls this before the icon exists
		if (mClearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release to the right of the width minus the total right padding lands on the icon. For
		// example, with width 400 and total right padding 60, any x above 340 clears.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Clearing fires onTextChanged, which hides the icon again.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}
}
