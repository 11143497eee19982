/*
 * A bottom popup for choosing a news font size. It inflates the font-size layout, pre-checks one
 * of four radio buttons from the stored setting, and forwards taps on those buttons to the
 * caller's listener. Nothing in this class writes the choice back, so the caller must act on it.
 * The popup closes when the finish text is tapped or when a touch is released above the
 * text_set_bg panel.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.util.market.UtilTools;

public class NewsSelectPicPopupWindow extends PopupWindow {
	private View mMenuView;
	RadioGroup rg_font_set;
	RadioButton rb_small, rb_middle, rb_big, rb_large;

	public NewsSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so layout params on the root are ignored; the width and
		// height are set explicitly further down.
		mMenuView = inflater.inflate(R.layout.news_text_font_size, null);
//        关闭
		TextView tv_font_size_finish = (TextView) mMenuView.findViewById(R.id.tv_font_size_finish);

		// 选框
		rg_font_set = (RadioGroup) mMenuView.findViewById(R.id.rg_font);
		rb_small = (RadioButton) mMenuView.findViewById(R.id.rb_small);
		rb_middle = (RadioButton) mMenuView.findViewById(R.id.rb_middle);
		rb_big = (RadioButton) mMenuView.findViewById(R.id.rb_big);
		rb_large = (RadioButton) mMenuView.findViewById(R.id.rb_large);

		// Stored values 1 to 4 map to children 0 to 3 of rg_font, e.g. 3 checks the third child;
		// any other value leaves every button unchecked. The children must be ordered to match.
		int font_type = UtilTools.getNewListFontSize(context);
		if (font_type == 1) {
			((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
		} else if (font_type == 2) {
			((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
		} else if (font_type == 3) {
			((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
		} else if (font_type == 4) {
			((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
		}
		// The caller's listener receives the tapped RadioButton as its View argument and can tell
		// the options apart by id.
		rb_small.setOnClickListener(itemsOnClick);
		rb_middle.setOnClickListener(itemsOnClick);
		rb_big.setOnClickListener(itemsOnClick);
		rb_large.setOnClickListener(itemsOnClick);
		tv_font_size_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Threshold is the top of the text_set_bg panel; e.g. with the panel top at 400
				// px, releasing at y = 150 dismisses and releasing at y = 500 keeps the popup
				// open.
				int height = mMenuView.findViewById(R.id.text_set_bg).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true on every touch, so mMenuView consumes all events, including the
				// down and move events that come before the checked up event.
				return true;
			}
		});

	}

}
