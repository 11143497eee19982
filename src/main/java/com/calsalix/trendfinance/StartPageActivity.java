/*
 * Runs the full-screen splash screen. If the activity is not the root of its task, it finishes at
 * once. Otherwise it starts the background service, sets up the views and push state, and asks
 * CommentController for a splash picture, with handler_main receiving the reply. A reply of what 1
 * is parsed into StartPage items: the first usable image URL is shown after 500 ms, its link is
 * saved, and a countdown of timer_count drawables starts on icon_jump. Three paths leave the
 * splash: MyThread after 3 s, a tap on icon_jump, or a tap on the picture, which opens
 * PushActivity with the saved link.
 */
package com.calsalix.trendfinance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.entity.comments.StartPage;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartPageActivity extends Activity implements OnClickListener {

	private ImageView startpage;

	private ImageView icon_jump;

	/**
	 * flag_jump turns false when skip is tapped and flag_enter when the picture is tapped; both
	 * are volatile because MyThread reads them off the main thread.
	 */
	private volatile boolean flag_jump = true, flag_enter = true;

	/**
	 * Set by whichever comes first of MyThread, the skip tap or onDestroy, and compareAndSet lets
	 * GuideActivity or MainActivity start at most once.
	 */
	private final AtomicBoolean jumped = new AtomicBoolean(false);

	private int[] timer_count = { R.drawable.timer_1, R.drawable.timer_2,
			R.drawable.timer_3 };
	private int timer_length = timer_count.length;
	Handler timer_handler = new Handler();
	Runnable timer_runnable = new Runnable() {

		@Override
		public void run() {
			// 更新UI
			if (timer_length > 1) {
				timer_length = timer_length - 1;
				icon_jump.setImageResource(timer_count[timer_length]);
				timer_handler.postDelayed(this, 1000);
			} else {
				icon_jump.setImageResource(timer_count[0]);
				if (flag_enter && flag_jump) {
					timer_length = timer_count.length;

				}
			}
		}
	};

	/** reload */
	private ImageView reload_image;

	private LinearLayout reload_linearlayout;

	private TextView reload_text1, reload_text2;
	private Button reload_btn;

	private List<StartPage> startpages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A splash that is not its task's root closes without any setup, so the service start,
		// views and MyThread run only for the root.
		if (!isTaskRoot()) {
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置全屏幕
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_start_page);

			// 通过Intent来启动服务
			Intent intent = new Intent(ConstUtils.SERVICE);
			intent.setPackage(getPackageName());// 5.0 起服务的 Intent 须指明应用
			startService(intent);

			initView();
			initData();

			MyThread myThread = new MyThread();
			// Starts the 3-second fallback exit off the main thread.
			myThread.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		JPushInterface.onResume(StartPageActivity.this);
		MobclickAgent.onResume(StartPageActivity.this);
		MobclickAgent.onPageStart("StartPageActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(StartPageActivity.this);
		MobclickAgent.onPause(StartPageActivity.this);
		MobclickAgent.onPageEnd("StartPageActivity");
	}

	@Override
	protected void onDestroy() {
		// Marks the exit as taken, so a MyThread that is still sleeping does not launch a screen
		// from a destroyed splash.
		jumped.set(true);
		super.onDestroy();
	}

	private void initView() {

		startpage = (ImageView) findViewById(R.id.startpage);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float c = (float) height / width;
		// The threshold is about 1.829. A 1080x1920 screen gives 1.778, which is below it, so
		// start_page_mx4 is used; 1080x2160 gives 2.0 and gets start_page.
		if (c < 1920 / 1050.0) {
			startpage.setImageResource(R.drawable.start_page_mx4);
		} else {
			startpage.setImageResource(R.drawable.start_page);
		}

		startpage.setOnClickListener(this);
		icon_jump = (ImageView) findViewById(R.id.icon_jump);
		icon_jump.setOnClickListener(this);

		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		// reload_image
		reload_image = (ImageView) findViewById(R.id.reload_image);
		// reload
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setVisibility(View.GONE);

		reload_btn = (Button) findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(this);

		// 实现白天黑夜模式的切换
		if (AboutController.getNightModle(StartPageActivity.this)) {
			// setAlpha(int) takes 0 to 255: 77 dims the reload image in night mode, while 255
			// shows it fully opaque.
			reload_image.setAlpha(77);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {
			reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
		}

	}

	private void initData() {
		// When offline, no picture is requested and handler_main gets no reply, so the splash
		// leaves through MyThread or a tap.
		if (NetworkUtil.isNetworkConnected(StartPageActivity.this)) {
			getpictrue();
		}
		// Push delivery is resumed or stopped to match the stored setting on each launch.
		if (AboutController.getPushIcon(StartPageActivity.this)) {
			JPushInterface.resumePush(StartPageActivity.this);
		} else {
			JPushInterface.stopPush(StartPageActivity.this);
		}
	}

	private void getpictrue() {
		if (NetworkUtil.isNetworkConnected(StartPageActivity.this)) {
			// The reply comes back to handler_main as what 1.
			CommentController.GetIcon(handler_main, 1);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.startpage:
			if (CommentController.getLink(StartPageActivity.this) != null
					&& !CommentController.getLink(StartPageActivity.this)
							.isEmpty()) {
				// Clearing flag_enter stops MyThread's exit, so the splash stays under
				// PushActivity.
				flag_enter = false;
				Intent intent = new Intent();
				intent.putExtra("link",
						CommentController.getLink(StartPageActivity.this));
				intent.setClass(StartPageActivity.this, PushActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.icon_jump:
			// If MyThread or an earlier tap already claimed the exit, a later skip tap does
			// nothing.
			if (!jumped.compareAndSet(false, true)) {
				break;
			}
			flag_jump = false;
			Intent intent_jump = new Intent();
			// When getAppIsOneStart returns true for the current version code string,
			// GuideActivity opens; otherwise MainActivity opens.
			if(AboutController.getAppIsOneStart(StartPageActivity.this, String.valueOf(AboutController.getAppVersionCode(StartPageActivity.this)))){
				// 跳转到欢迎页
				intent_jump.setClass(StartPageActivity.this, GuideActivity.class);
				startActivity(intent_jump);
				finish();
			}else {
				// 跳转到主界面
				intent_jump.setClass(StartPageActivity.this, MainActivity.class);
				startActivity(intent_jump);
				finish();
			}			
			break;

		case R.id.reload_btn:
			if (NetworkUtil.isNetworkConnected(StartPageActivity.this)) {
				// When online, the reload panel just hides, and no new picture request is made
				// here.
				reload_linearlayout.setVisibility(View.GONE);
			} else {
				Toast.makeText(StartPageActivity.this,
						"请检查当前网络连接！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}

	}

	private AsyncBitmapLoader asyn;

	private void setImage(String ImgUrl) {
		asyn = new AsyncBitmapLoader(StartPageActivity.this);
		Bitmap bitmapView1 = asyn.loaderBitmap(startpage, ImgUrl,
				new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}

					}
				}, 1);
		// loaderBitmap may return a bitmap at once, or deliver it later through the callback; only
		// an immediate result reveals icon_jump.
		if (bitmapView1 != null) {
			startpage.setImageBitmap(bitmapView1);
			icon_jump.setVisibility(View.VISIBLE);
		}
	}

	// 主线程中的Handler对象
	private Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 获取图片
			case 1:
				String reult2 = msg.obj.toString();
				startpages = JsonUtil.getStartpage(reult2);
				if (startpages != null) {
					if (startpages.size() > 0) {
						// Only the first StartPage counts. It needs a non-empty image URL before
						// the picture, link and countdown are set, and an entry without one
						// changes nothing here.
						if (startpages.get(0).getImgUrl() != null
								&& !startpages.get(0).getImgUrl().isEmpty()) {
							Handler mhandler_ = new Handler();
							// setImage runs 500 ms later and reads startpages again at that time.
							mhandler_.postDelayed(new Runnable() {

								@Override
								public void run() {
									setImage(startpages.get(0).getImgUrl());
								}
							}, 500);
							CommentController.setLink(StartPageActivity.this,
									startpages.get(0).getLink());
							// Starts the icon_jump countdown 100 ms from now.
							jumpActivity();
						}
					} else {
						icon_jump.setVisibility(View.GONE);
						jump_Activity();
					}
				} else {
					icon_jump.setVisibility(View.GONE);
					jump_Activity();
				}
				break;
				case 4:
					String result4 = msg.obj.toString();
					// Stores the raw reply under the key "item4" in the "adver" preferences.
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"adver","item4", result4);
					break;
			case -1:
				jump_Activity();
				break;

			default:
				break;
			}

		}
	};

	protected void jump_Activity() {
		Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (flag_enter) {
				}

			}
		}, 500);
	}

	protected void jumpActivity() {
		timer_handler.postDelayed(timer_runnable, 100);
	}

	/**
	 * Runs off the main thread: after 3 s it leaves the splash, unless skip already left it or the
	 * ad was tapped.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			try {
				// After the sleep, any one of a tapped skip, a tapped picture or an already taken
				// exit makes this thread return without launching anything.
				sleep(3000);
				if (!flag_jump || !flag_enter || !jumped.compareAndSet(false, true)) {
					return;
				}
				Intent intent = new Intent();
				if(AboutController.getAppIsOneStart(StartPageActivity.this, String.valueOf(AboutController.getAppVersionCode(StartPageActivity.this)))){
					// 跳转到欢迎页
					intent.setClass(StartPageActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				}else {
					// 跳转到主界面
					intent.setClass(StartPageActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted sleep goes straight to MainActivity.
				Intent intent = new Intent();
				// 跳转到主界面
				intent.setClass(StartPageActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
