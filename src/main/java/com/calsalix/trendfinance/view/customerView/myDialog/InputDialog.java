/*
 * A bottom-anchored input dialog built in code: an EditText that takes the row's spare width, with
 * a send button beside it. A send tap always hands the current text to the listener given at
 * construction, even when it is empty. The dialog closes only when the text is non-empty, so the
 * caller can react to an empty send while the dialog stays open. Keys seen before the input method
 * are passed to the optional KeyImeChange first.
 */
package com.calsalix.trendfinance.view.customerView.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 评论/回复输入框，贴在屏幕底部。发送后把文字交给 back()，有文字时自己关闭。
 */
public class InputDialog extends Dialog {

	public interface OnCustomDialogListener {
		void back(String text);
	}

	/** 输入法弹出时的按键(如返回键)先交给它 */
	public interface KeyImeChange {
		void onKeyIme(int keyCode, KeyEvent event);
	}

	private OnCustomDialogListener customDialogListener;
	private KeyImeChange keyImeChange;
	private EditText et_input;

	public InputDialog(Context context, int theme, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.customDialogListener = customDialogListener;

		// The key is only reported to KeyImeChange, and super still handles it, so the back key
		// still hides the keyboard as usual.
		et_input = new EditText(context) {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				if (keyImeChange != null) {
					keyImeChange.onKeyIme(keyCode, event);
				}
				return super.onKeyPreIme(keyCode, event);
			}
		};
		Button btn_send = new Button(context);
		btn_send.setText("发送");
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_input.getText().toString();
				// The listener is called without a null check, so the constructor needs a non-null
				// listener.
				InputDialog.this.customDialogListener.back(text);
				if (text.length() > 0) {
					dismiss();
				}
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 lets the input fill whatever the button leaves.
		layout.addView(et_input, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(btn_send);
		setContentView(layout);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The keyboard opens together with the dialog.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public void setHintString(String hint) {
		et_input.setHint(hint);
	}

	public void setKeyImeChangeListener(KeyImeChange keyImeChange) {
		this.keyImeChange = keyImeChange;
	}
}
