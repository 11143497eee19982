/*
 * Hosts the full-screen player: onCreate builds a new standard player, copies URL, title and cover
 * from the static source view and moves the shared playback onto it, and finish moves it back
 * before writing the two preference flags. handOver acts only while the giver is the view the
 * manager plays for, so a stopped or reassigned playback is left alone.
 */
package com.calsalix.trendfinance.jcvideoplayer_lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

/**
 * 全屏播放：单独的页面（打开它的页面因此暂停，见 "paper"/"start_fullscreen"），接过播放；
 * 返回键或全屏按钮退出时把播放交回原来的视图，"start_fullscreen" 记 -1，
 * "flag_exitFullButtonClick" 记 1（重力感应要等手机转回竖直才会再进全屏）。
 */
public class JCFullScreenActivity extends Activity {

	/** 点了全屏按钮的视图 */
	static JCVideoPlayer from;
	private JCVideoPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a source view there is nothing to copy; super.finish skips this class's finish,
		// whose hand-back needs a player.
		if (from == null) {
			super.finish();
			return;
		}
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(from.orientation);
		player = new JCVideoPlayerStandard(this);
		player.isFullscreen = true;
		setContentView(player);
		player.setUp(from.url, from.title);
		player.thumbImageView.setImageDrawable(from.thumbImageView.getDrawable());
		// setUp first puts the new player in the normal state; handOver then copies the live state
		// and the texture.
		handOver(from, player);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		handOver(player, from);
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "flag_exitFullButtonClick", 1);
		super.finish();
	}

	/** 正在播放的视图把状态和画面交给另一个 */
	private static void handOver(JCVideoPlayer a, JCVideoPlayer b) {
		JCMediaManager manager = JCMediaManager.instance();
		if (manager.listener == a) {
			b.setStateAndUi(a.mCurrentState);
			b.addTextureView();
			manager.listener = b;
		}
	}
}
