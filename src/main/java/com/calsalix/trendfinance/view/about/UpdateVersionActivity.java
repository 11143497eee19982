/*
 * Shows a dialog-styled prompt for an available update, filled from the Version passed as the
 * "app_version" extra, with buttons to download it or dismiss.
 */
package com.calsalix.trendfinance.view.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.about.Version;

/**
 * 新版本提示（对话框样式）：extra "app_version" 的版本名、大小、时间和更新内容；“立即更新”把 apk 地址交给浏览器下载。
 */
public class UpdateVersionActivity extends Activity implements View.OnClickListener {

	private Version version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_version);
		// The extra is expected to be present, since every text line below reads from it.
		version = (Version) getIntent().getSerializableExtra("app_version");
		((TextView) findViewById(R.id.tv_version_name)).setText("发现新版本 V" + version.getVersion_name());
		((TextView) findViewById(R.id.tv_version_info)).setText("大小：" + version.getApk_size() + "  发布时间：" + version.getApk_time());
		((TextView) findViewById(R.id.tv_version_features)).setText(version.getVersion_features());
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getApk_url())));
		}
		// Both buttons close the page; the update button first hands the apk address to an app
		// that can view it.
		finish();
	}
}
