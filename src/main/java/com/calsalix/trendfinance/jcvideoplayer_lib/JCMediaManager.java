/*
 * Owns the single MediaPlayer and routes its callbacks to whichever view is registered as
 * listener. The first SurfaceTexture that arrives after a release is kept in savedSurface and put
 * into each later TextureView, so the player keeps drawing into one Surface while views change.
 * prepare releases the old player, texture view and saved surface before starting.
 */
package com.calsalix.trendfinance.jcvideoplayer_lib;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * 全应用唯一的播放器：一个 MediaPlayer，画面经 TextureView 画到当前的播放视图上，
 * 所以列表里开始的播放能交给详情页、全屏页接着放（同一个 SurfaceTexture 换到新的 TextureView）。
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

	/** 播放视图收到的回调 */
	public interface JCMediaPlayerListener {
		void onPrepared();

		void onAutoCompletion();

		void onError();

		/** 播放交给了别的视图或已释放：回到初始界面 */
		void onCompletion();
	}

	private static JCMediaManager manager;

	public MediaPlayer mediaPlayer;
	/** 正在播放的视图 */
	public JCMediaPlayerListener listener;
	/** 打开详情页之前播放的列表视图 */
	public JCMediaPlayerListener lastListener;
	TextureView textureView;
	private SurfaceTexture savedSurface;

	/**
	 * Created lazily on the first call; every later call returns the same object.
	 */
	public static JCMediaManager instance() {
		if (manager == null) {
			manager = new JCMediaManager();
		}
		return manager;
	}

	/**
	 * Registers itself for all three player callbacks; a failure in setDataSource or prepareAsync
	 * goes through the same onError path as an asynchronous player error.
	 */
	void prepare(String url) {
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			onError(mediaPlayer, 0, 0);
		}
	}

	void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The player is released before its SurfaceTexture, and the saved texture is freed here
		// because onSurfaceTextureDestroyed keeps it alive while one is saved.
		if (textureView != null && textureView.getParent() != null) {
			((ViewGroup) textureView.getParent()).removeView(textureView);
		}
		textureView = null;
		if (savedSurface != null) {
			savedSurface.release();
			savedSurface = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onAutoCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError();
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// 第一个 TextureView 的画面留给后来的视图接着用
		if (savedSurface == null) {
			savedSurface = surface;
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(new Surface(surface));
			}
		} else if (textureView != null) {
			textureView.setSurfaceTexture(savedSurface);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// False while a texture is saved tells TextureView not to free it, so the next view can
		// reuse it.
		return savedSurface == null;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
