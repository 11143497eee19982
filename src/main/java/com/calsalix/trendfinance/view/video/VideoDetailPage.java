/*
 * Shows one video: the Video from the intent is handed to a JCVideoPlayerDetail for playback,
 * while a WebView loads a matching article page whose URL is built from digits in the video's
 * code. Each page load starts a 15-second timer that swaps the loading overlay for a reload panel
 * if the page has not finished. A finished load is recorded in shared preferences per link and per
 * day/night mode, so later visits load the page even without a connection. An accelerometer
 * listener, registered only between onResume and onPause, turns landscape tilts into handler
 * messages that press the player's fullscreen button, with "paper" preference flags deciding when
 * a tilt may count.
 */
package com.calsalix.trendfinance.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayer;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayerDetail;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.slidefinish.SwipeBackActivity;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

 /**
  * 
  * @ClassName: VideoDetailPage
  * @Description: 视频详情页
  * 
  */
@SuppressLint("JavascriptInterface")
public class VideoDetailPage extends SwipeBackActivity implements View.OnClickListener {
	
	private WebView webview_video_detail;
	private String link;
	private ImageView iv_loading;
	private AnimationDrawable animLoading;
	private RelativeLayout fl_fragmen, rl_exit;
	private LinearLayout reload_linearlayout;
	private JCVideoPlayerDetail jcVideoPlayer;
	private String linkString;
	/**
	 * Set on every sensor reading; decides whether that reading may post a fullscreen message.
	 */
	private boolean flag_sendMsg;
	private Video video;
	private Timer timer;
	/**
	 * Milliseconds a page load may take before the reload panel is shown.
	 */
	private long timeout = 15000;
	int i = 0;

	SensorManager sensorManager;
	JCAutoFullscreenListener sensorEventListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_page);
		// initView must run first because every later step uses its views. dayOrNightSetting then
		// replaces iv_loading's background, so the animation started in initView belongs to the
		// old drawable. getIntents runs last because it loads the page into the already configured
		// WebView.
		initView();
		webViewSetting();
		dayOrNightSetting();
		getIntents();
	}

	@Override
	protected void onResume() {
		// Pairing this with unregisterListener in onPause limits tilt handling to while the page
		// is visible.
		sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// The background is fetched again because dayOrNightSetting may have replaced the drawable
		// started in initView.
		if (iv_loading.getBackground() instanceof AnimationDrawable) {
			animLoading = (AnimationDrawable) iv_loading.getBackground();
			animLoading.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorEventListener);
		// 1: paused because fullscreen opened; the flag is reset to -1 and playback is left
		// running instead of paused.
		int flag_fullscreen = SharedPreferencesUtils
				.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
		if (flag_fullscreen == 1) {
			SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
		} else {
			try {
				// The pause is skipped when no shared media player exists. An
				// IllegalStateException from a player that cannot pause is only logged.
				if (JCMediaManager.instance().mediaPlayer != null) {
					JCMediaManager.instance().mediaPlayer.pause();
					jcVideoPlayer.setStateAndUi(5);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}

	
    /**
     * 用户重力角度感应传感器
     * @ClassName: JCAutoFullscreenListener
     * 
     */
	public class JCAutoFullscreenListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) { // 可以得到传感器实时测量出来的变化值
			float[] values = event.values;

			float x = event.values[0];
			float y = event.values[1];

			int side;
			int orientation = 0;
			float[] magnitude = values;
			float Z = magnitude[2];
			// popFirst is x²+y², the squared gravity in the screen plane. The angle is computed
			// only when 4(x²+y²) ≥ z², so a device lying nearly flat keeps orientation 0.
			float popFirst = x * magnitude[0] + y * magnitude[1];
			if (4 * popFirst >= Z * Z) {
				// 57.29578 converts radians to degrees. Upright portrait (x≈0, y≈9.8) gives angle
				// −90 and side 180. Tilting to x≈9.8, y≈0 gives angle 0 and side 90. x≈−9.8, y≈0
				// gives angle ±180 and side 270 once wrapped.
				float angle = (float) Math.atan2(-y, x) * 57.29578F;
				side = 90 - Math.round(angle);
				//调整旋转角度，使其落在0-360度
				if (side >= 360) {
					side -= 360;
				}
				if (side < 0) {
					side += 360;
				}
				orientation = side;
			}
			Log.i("MyOrientationDetector ", "视频详情页重力角度 onOrientationChanged:" + orientation);

			if (orientation == -1) {
				return;
			} else {
				int flag_fullscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),
						"paper", "start_fullscreen", -1);
				int flag_buttonClick = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),
						"paper", "flag_exitFullButtonClick", -1);

				Log.i("MyOrientationDetector ", "视频详情页重力角度 x=" + x);
				Log.i("MyOrientationDetector ", "flag_buttonClick x=" + flag_buttonClick);

				// While flag_exitFullButtonClick is 1, a reading counts only if start_fullscreen
				// is -1, x is beyond ±15 or within ±5, and |y| exceeds 1.5. The first reading that
				// counts clears the flag, so later readings pass without these checks.
				if (flag_buttonClick == 1) {
					Log.i("MyOrientationDetector ", "视频详情页重力角度 flag_fullscreen=" + flag_fullscreen);
					if (flag_fullscreen == -1
							&& (x < -15 || x > 15 || (x > -5 && x < 5))
							&& (Math.abs(y) > 1.5)) {
						flag_sendMsg = true;
						SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper",
								"flag_exitFullButtonClick", -1);
					} else {
						flag_sendMsg = false;
						Log.i("MyOrientationDetector ", "视频详情页重力角度不发送");
					}
				} else {
					flag_sendMsg = true;
				}
				if (flag_sendMsg) {
					// Angles 316–359 become 0 and 136–224 become 180, and neither sends anything.
					// Only 46–134 (set to 90) and 226–314 (set to 270) post message 13. Exactly 0,
					// 1–44, and the borders 45, 135, 225 and 315 match no branch.
					if (orientation <= 0 || orientation >= 45) {
						if (!(orientation <= 315 || orientation >= 360)) {
							orientation = 0;
						} else if (!(orientation <= 135 || orientation >= 225)) {
							orientation = 180;
						} else if (orientation > 45 && orientation < 135) {
							orientation = 90;
							Message msgMessage = new Message();
							msgMessage.what = 13;
							msgMessage.arg1 = orientation;
							handler.sendMessage(msgMessage);
						} else if (orientation > 225 && orientation < 315) {
							orientation = 270;
							Message msgMessage = new Message();
							msgMessage.what = 13;
							msgMessage.arg1 = orientation;
							handler.sendMessage(msgMessage);
						}
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { // 传感器精度发生改变
		}
	}

	private void dayOrNightSetting() {
		// Switches the WebView, overlay colour and loading drawable together, so all three follow
		// the current mode.
		if (AboutController.getNightModle(this)) {
			webview_video_detail.setBackgroundColor(this.getResources().getColor(
					R.color.video_list_bottomview_night));
			fl_fragmen.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_background_night));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
		} else {
			webview_video_detail.setBackgroundColor(this.getResources().getColor(R.color.white));
			fl_fragmen.setBackgroundColor(this.getResources().getColor(R.color.background));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		jcVideoPlayer = (JCVideoPlayerDetail) this.findViewById(R.id.videoplayer);
		jcVideoPlayer.rl_backLayout.setOnClickListener(this);
		webview_video_detail = (WebView) this.findViewById(R.id.webview_video_detail);
		webview_video_detail.setBackgroundColor(this.getResources().getColor(
				R.color.calendar_listitem_background_night));
		rl_exit = (RelativeLayout) this.findViewById(R.id.rl_exit);
		rl_exit.setVisibility(View.GONE);

		fl_fragmen = (RelativeLayout) this.findViewById(R.id.fl_fragmen);
		reload_linearlayout = (LinearLayout) this.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);

		iv_loading = (ImageView) this.findViewById(R.id.iv_loading);
		// The cast relies on the layout giving iv_loading an AnimationDrawable background.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		rl_exit.setOnClickListener(this);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The listener is created once here and is only registered in onResume.
		sensorEventListener = new JCAutoFullscreenListener();
	}

	@SuppressWarnings("deprecation")
	private void webViewSetting() {
		webview_video_detail.getSettings().setJavaScriptEnabled(true);
		webview_video_detail.setWebViewClient(new MyWebViewClient());
		WebSettings settings = webview_video_detail.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		webview_video_detail.setWebViewClient(new MyWebViewClient());
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before the network.
		// This lets a page marked as loaded open offline.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Cancelling the earlier timer means only the newest load is timed.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The task keeps its own timer so it cancels the one it ran on, even if the field was
			// replaced by a newer load.
			final Timer current = timer;
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// The timeout is routed through the handler so the view changes run on the
					// handler's thread, not the timer thread.
					Message msg = new Message();
					msg.what = 16;
					handler.sendMessage(msg);
					current.cancel();
					current.purge();
				}
			};
			timer.schedule(tt, timeout);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
        	// A finished load stops the timeout, so message 16 is not sent for this load.
        	if(timer != null){
        		timer.cancel();
        		timer.purge();
        	}
        	
        	// For example, link "123456789" in night mode stores "night" under key
        	// "123456789nightloaded" in the "video" preferences. getIntents only checks that the
        	// value differs from "hello".
        	if (AboutController.getNightModle(getApplicationContext())) {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "video", link+ "nightloaded","night");
			} else {
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "video", link+ "dayloaded","day");
			}
			
			//隐藏加载成功的图片
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					fl_fragmen.setVisibility(View.GONE);
				}
			}, 200);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
		}
	}

	/**
	 * The handler is created during activity construction, so it runs on that thread's looper. It
	 * receives message 16 from the timer thread and message 13 from the sensor listener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				// A page already at progress 100 ignores the timeout, leaving the overlay to
				// onPageFinished.
				if(webview_video_detail != null && webview_video_detail.getProgress() < 100){//webview没有加载完毕
					fl_fragmen.setVisibility(View.GONE);
					reload_linearlayout.setVisibility(View.VISIBLE);
				}
				break;
			case 13:
				handlerMethod13(msg);
				break;
			}
		}

		private void handlerMethod13(Message msg) {
			// arg1 is only ever 90 or 270. Ninety sets player orientation 0 and 270 sets 8, then
			// the fullscreen button is clicked.
			if (msg.arg1 == 90) {
				jcVideoPlayer.orientation = 0;
				jcVideoPlayer.fullscreenButton.performClick();
			} else {
				jcVideoPlayer.orientation = 8;
				jcVideoPlayer.fullscreenButton.performClick();
			}
		}
	};

	/**
	 * 
	 * @ClassName: VideoDetailPage.java
	 * @Description: 获取intents
	 */
	private void getIntents() {
		Intent intent = getIntent();
		video = (Video) intent.getSerializableExtra("video");
		int state = intent.getIntExtra("state", -1);
		if (video != null && video.getCode() != null) {
			try {
				// The two greedy groups together match the first run of 2 to 17 digits. For
				// example, code "A123456789B" gives group1 "12345678" and group2 "9", so link is
				// "123456789".
				Pattern pattern = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
				Matcher matcher = pattern.matcher(video.getCode());
				matcher.find();
				// If find matched nothing, group throws IllegalStateException, which is caught,
				// and link keeps its previous value.
				link = matcher.group(1) + "" + matcher.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		// Night mode requests a different page for the same artCode.
		if (AboutController.getNightModle(this)) {
			linkString = "http://web.videoapp.example/Web/VedioDetailblack.aspx?artCode=" + link;
		} else {
			linkString = "http://web.videoapp.example/Web/VedioDetail.aspx?artCode=" + link;
		}

		jcVideoPlayer.setUp(video.getVedioUrl(), "");
		Log.i("test", "shiping bofang " + video.getVedioUrl());
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(jcVideoPlayer.thumbImageView, video.getImage());
		Log.i("test", "video state" + state);
		// state comes from the launching intent and is -1 when absent. It is applied before the
		// texture view is attached.
		jcVideoPlayer.setStateAndUi(state);
        JCVideoPlayerDetail.IF_RELEASE_WHEN_ON_PAUSE = true;
        jcVideoPlayer.addTextureView();
        // The shared manager's previous listener gets its completion callback before this player
        // replaces it.
        if (JCMediaManager.instance().listener != null) {
            JCMediaManager.instance().listener.onCompletion();
        }
        JCMediaManager.instance().listener = jcVideoPlayer;
        // State 5 seeks to the current position and, like state 0, then presses start. State 2
        // resumes the existing media player directly.
        if (state == 5) {
        	JCMediaManager.instance().mediaPlayer.seekTo(JCMediaManager.instance().mediaPlayer.getCurrentPosition());
        }
        if (state == 5||state == 0) {
        	jcVideoPlayer.startButton.performClick();
        }
        
        if (state == 2) {
        	JCMediaManager.instance().mediaPlayer.start();
        }

        
		String paperLoaded;

		// "hello" is the default when no finished load was ever recorded for this link in the
		// current mode.
		if (AboutController.getNightModle(getApplicationContext())) {
			paperLoaded = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "video",link+ "nightloaded", "hello");
		} else {
			paperLoaded = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "video",link+ "dayloaded", "hello");
		}

		if (!paperLoaded.equals("hello")) {
			webview_video_detail.loadUrl(linkString);
		} else {
			boolean isNetwork = NetworkUtil.isNetworkConnected(getApplicationContext());
			if (isNetwork) {
				webview_video_detail.loadUrl(linkString);
			} else {
				// With no record and no connection, the reload panel replaces the overlay instead
				// of attempting a load.
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The double-click guard keeps a second tap from finishing twice. start_videodetail is set
		// to 1 before the players are released.
		case R.id.rl_back:
			if (!Utils.isDoubleClick()) {
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", 1);
				JCVideoPlayer.releaseAllVideos();
				finish();
			}
			break;
		case R.id.reload_linearlayout:
			// A retry needs a connection and a non-repeated tap; otherwise the network toast is
			// shown.
			if (NetworkUtil.isNetworkConnected(this) && !Utils.isDoubleClick()) {
				webview_video_detail.loadUrl(linkString);
				fl_fragmen.setVisibility(View.VISIBLE);
				reload_linearlayout.setVisibility(View.GONE);
			} else {
				ToastUtil.showToast(this, "网络异常，请检查网络连接！");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (animLoading != null) {
			animLoading.stop();
		}
		// Cancelling here keeps a pending timeout from posting message 16 after the page is gone.
		if (timer != null) {
			timer.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Releases the players before finishing; unlike the rl_back path, start_videodetail is not
		// set.
		JCVideoPlayer.releaseAllVideos();
		finish();
		super.onBackPressed();
	}
}
