/*
 * Each view binds a URL and title, shows its state through the cover and start icon, and drives
 * the one shared JCMediaManager. Only the view set as manager.listener owns playback; startPlay
 * takes ownership and resets the previous owner, and releaseAllVideos drops it for everyone.
 * Player callbacks arrive through the listener methods, each of which maps to one state.
 */
package com.calsalix.trendfinance.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

/**
 * 播放视图：封面、开始/暂停、全屏按钮和画面区。播放本身在 JCMediaManager（全应用一个）。
 * 开始播放时把列表位置记入 "paper"/"start_video"；全屏是单独的页面 JCFullScreenActivity，
 * 进入时 "paper"/"start_fullscreen" 记 1。
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
		JCMediaManager.JCMediaPlayerListener {

	/**
	 * State codes; 3 and 4 are not used here, and mCurrentState is -1 until the first state is
	 * set.
	 */
	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPARING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	/** 详情页置 true（离开页面时释放），本包不读 */
	public static boolean IF_RELEASE_WHEN_ON_PAUSE = true;

	public int mCurrentState = -1;
	/** 进入全屏的方向（ActivityInfo 常量） */
	public int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	public ImageView thumbImageView;
	public ImageView startButton;
	public ImageView fullscreenButton;
	protected TextView titleTextView;
	protected ViewGroup textureViewContainer;
	String url;
	String title;
	/** 列表中的位置，-1：不在列表里 */
	int listPosition = -1;
	/** 全屏页里的播放视图：全屏按钮即退出 */
	boolean isFullscreen;

	public JCVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * All subclasses inflate the same layout here, before their own constructor bodies run, so
	 * subclass lookups can follow super.
	 */
	private void init(Context context) {
		inflate(context, R.layout.jc_layout_standard, this);
		textureViewContainer = (ViewGroup) findViewById(R.id.jc_surface_container);
		thumbImageView = (ImageView) findViewById(R.id.jc_thumb);
		titleTextView = (TextView) findViewById(R.id.jc_title);
		startButton = (ImageView) findViewById(R.id.jc_start);
		fullscreenButton = (ImageView) findViewById(R.id.jc_fullscreen);
		startButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
	}

	/** 绑定地址和标题，回到初始界面；正在播放同一地址的视图不受影响 */
	public void setUp(String url, String title) {
		JCMediaManager manager = JCMediaManager.instance();
		// Returning early for the same URL keeps a playing view untouched when it is bound again;
		// title and state are then not refreshed.
		if (manager.listener == this) {
			if (url != null && url.equals(this.url)) {
				return;
			}
			// 列表复用了正在播放的一行
			releaseAllVideos();
		}
		this.url = url;
		this.title = title;
		titleTextView.setText(title);
		setStateAndUi(CURRENT_STATE_NORMAL);
	}

	/**
	 * The cover hides only in preparing, playing and pause so the texture shows through; normal,
	 * complete, error and -1 show it. The start button shows pause only while playing.
	 */
	public void setStateAndUi(int state) {
		mCurrentState = state;
		boolean showing = state == CURRENT_STATE_PREPARING || state == CURRENT_STATE_PLAYING
				|| state == CURRENT_STATE_PAUSE;
		thumbImageView.setVisibility(showing ? View.INVISIBLE : View.VISIBLE);
		startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	/** 把共用播放器的画面接到本视图上 */
	public void addTextureView() {
		JCMediaManager manager = JCMediaManager.instance();
		TextureView old = manager.textureView;
		if (old != null && old.getParent() != null) {
			((ViewGroup) old.getParent()).removeView(old);
		}
		// A fresh TextureView per call; its surface callback lets the manager hand it the saved
		// SurfaceTexture, so the picture continues in the new container.
		manager.textureView = new TextureView(getContext());
		manager.textureView.setSurfaceTextureListener(manager);
		textureViewContainer.addView(manager.textureView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		JCMediaManager manager = JCMediaManager.instance();
		if (v == startButton) {
			// mine means this view owns a live player. Playing then pauses, paused resumes, a
			// click while its own player is preparing is ignored, and normal, complete, error or
			// not mine restart through startPlay.
			boolean mine = manager.listener == this && manager.mediaPlayer != null;
			if (mine && mCurrentState == CURRENT_STATE_PLAYING) {
				manager.mediaPlayer.pause();
				setStateAndUi(CURRENT_STATE_PAUSE);
			} else if (mine && mCurrentState == CURRENT_STATE_PAUSE) {
				manager.mediaPlayer.start();
				setStateAndUi(CURRENT_STATE_PLAYING);
			} else if (!mine || mCurrentState != CURRENT_STATE_PREPARING) {
				startPlay();
			}
		} else if (v == fullscreenButton) {
			// The full-screen page's player was built with that Activity as its context, so the
			// cast holds there and finish hands playback back.
			if (isFullscreen) {
				((Activity) getContext()).finish();
			} else {
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_fullscreen", 1);
				JCFullScreenActivity.from = this;
				getContext().startActivity(new Intent(getContext(), JCFullScreenActivity.class));
			}
		}
	}

	private void startPlay() {
		JCMediaManager manager = JCMediaManager.instance();
		// The previous owner returns to the normal screen before prepare tears down its player and
		// texture view.
		if (manager.listener != null && manager.listener != this) {
			manager.listener.onCompletion();
		}
		manager.prepare(url);
		manager.listener = this;
		// Must follow prepare, whose release removes and nulls manager.textureView; the new view's
		// first surface then goes to the new player because savedSurface was cleared too.
		addTextureView();
		setStateAndUi(CURRENT_STATE_PREPARING);
		// Views outside a list (-1) leave start_video unchanged.
		if (listPosition != -1) {
			SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_video", listPosition);
		}
	}

	/** 停止并释放共用播放器，播放过的视图回到初始界面 */
	public static void releaseAllVideos() {
		JCMediaManager manager = JCMediaManager.instance();
		JCMediaManager.JCMediaPlayerListener listener = manager.listener;
		JCMediaManager.JCMediaPlayerListener last = manager.lastListener;
		// Fields are cleared before release and the callbacks, so the reset views no longer count
		// as owners; start_video then goes back to -1.
		manager.listener = null;
		manager.lastListener = null;
		manager.release();
		if (listener != null) {
			listener.onCompletion();
		}
		if (last != null) {
			last.onCompletion();
		}
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_video", -1);
	}

	@Override
	public void onPrepared() {
		setStateAndUi(CURRENT_STATE_PLAYING);
	}

	@Override
	public void onAutoCompletion() {
		setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
	}

	@Override
	public void onError() {
		setStateAndUi(CURRENT_STATE_ERROR);
	}

	@Override
	public void onCompletion() {
		setStateAndUi(CURRENT_STATE_NORMAL);
	}
}
