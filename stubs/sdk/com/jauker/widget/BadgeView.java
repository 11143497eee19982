package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the jauker BadgeView (not the real library): a red count shown over the top right
 * corner of its target view, hidden at 0.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		setPadding(6, 0, 6, 0);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/** Puts the badge over target, wrapping target in a FrameLayout when its parent is not one. */
	public void setTargetView(View target) {
		if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			parent.removeView(target);
			FrameLayout box = new FrameLayout(getContext());
			parent.addView(box, index, target.getLayoutParams());
			box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			box.addView(this);
		}
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}
}
