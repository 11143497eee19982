/*
 * Lays out the new and current version names, the change notes and two equal-width buttons in a
 * white, padded column. The update button closes the dialog first, then tries to open this
 * package's market page. If no app can handle the market link, it shows a toast instead. The other
 * button writes two preference values before closing, and stores the version code exactly as
 * passed.
 */
package com.calsalix.trendfinance.view.customerView.myDialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

/**
 * 新版本提示。"立即更新" opens the app's page in the app market; "不再提醒" stores
 * notice/noMoreNotice = "true" and notice/newVersionCode, which MainActivity reads to stay quiet
 * until a still newer version comes out.
 */
public class UpdateVersionDialog extends Dialog {

	public UpdateVersionDialog(final Context context, int theme, String newVersionName,
			String oldVersionName, String versionContent, final String versionCode) {
		super(context, theme);
		// 16 dp in pixels, e.g. 32 px at density 2.0.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		layout.setPadding(pad, pad, pad, pad);

		TextView tv_version = new TextView(context);
		tv_version.setText("发现新版本 V" + newVersionName + "（当前版本 V" + oldVersionName + "）");
		layout.addView(tv_version);
		TextView tv_content = new TextView(context);
		tv_content.setText(versionContent);
		tv_content.setPadding(0, pad, 0, pad);
		layout.addView(tv_content);

		LinearLayout buttons = new LinearLayout(context);
		Button btn_update = new Button(context);
		btn_update.setText("立即更新");
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the launch, so it is gone even when no market app
				// is found.
				dismiss();
				try {
					// The link ends with this app's own package name from getPackageName().
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + context.getPackageName())));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "没有找到应用市场", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btn_no_more = new Button(context);
		btn_no_more.setText("不再提醒");
		btn_no_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag alone doesn't record which version was skipped, so the version code is
				// stored next to it under the same notice store, both as strings.
				SharedPreferencesUtils.putStringValue(context, "notice", "noMoreNotice", "true");
				SharedPreferencesUtils.putStringValue(context, "notice", "newVersionCode", versionCode);
				dismiss();
			}
		});
		// Giving each button width 0 and weight 1 splits the row evenly.
		buttons.addView(btn_update, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btn_no_more, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}
}
