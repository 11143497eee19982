/*
 * A report picker built in code: a title, one row per reason, and a cancel row. Tapping a reason
 * sends the report through CommentController.ReportComment with this dialog's handler. The handler
 * toasts success when arg1 is 200 and treats any other value as failure. Every row, cancel
 * included, closes the dialog.
 */
package com.calsalix.trendfinance.view.customerView.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.controller.CommentController;

/**
 * 举报评论：点一个理由即发送 CommentController.ReportComment，类型为理由的序号(从1起)。
 */
public class ReportDialog extends Dialog {

	/**
	 * Order matters, because a reason's index plus one is the type sent, e.g. 人身攻击 at index 2 goes
	 * as type 3.
	 */
	private static final String[] REASONS = { "垃圾广告", "色情低俗", "人身攻击", "政治敏感", "其他" };

	private Context context;
	private String commentId;
	private String reportUid;

	/**
	 * Bound to the looper of the thread that builds the dialog, so the result toast shows on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(context, msg.arg1 == 200 ? "举报成功" : "举报失败", Toast.LENGTH_SHORT).show();
		}
	};

	public ReportDialog(Context context, int theme, String commentId, String reportUid) {
		super(context, theme);
		this.context = context;
		this.commentId = commentId;
		this.reportUid = reportUid;

		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		TextView tv_title = new TextView(context);
		tv_title.setText("举报");
		tv_title.setPadding(pad, pad, pad, pad);
		layout.addView(tv_title);
		for (int i = 0; i < REASONS.length; i++) {
			layout.addView(item(REASONS[i], i + 1, pad));
		}
		layout.addView(item("取消", 0, pad));
		setContentView(layout);
	}

	/** type 0: 取消 */
	private TextView item(final String text, final int type, int pad) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type > 0) {
					CommentController.ReportComment(commentId, reportUid, type, text, handler, 0);
				}
				// The dialog closes at once, and the result toast comes later through the handler
				// using the stored context.
				dismiss();
			}
		});
		return tv;
	}
}
