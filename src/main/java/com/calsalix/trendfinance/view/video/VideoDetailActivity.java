/*
 * Shows one video article: the video plays in a detail player at the top, a web page about the
 * video fills a header of the comment list, and the latest comments fill the rows below it. Each
 * server call goes through CommentController with this activity's handler and a numeric what code,
 * and handleMessage dispatches on that code to update the comments, the collect icon, the
 * sensitive-word pattern, the stored blacklist state or the fullscreen mode. An accelerometer
 * listener, registered in onResume and removed in onPause, turns a sideways tilt into message 13,
 * which clicks the player's fullscreen button. Two self-reposting runnables refresh the
 * sensitive-word pattern and the blacklist state until onDestroy removes them. onCreate must run
 * initView before dayOrNightSetting and getIntents, because both use the views it finds.
 */
package com.calsalix.trendfinance.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.NewsTextAdapterNEW;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.ReplyResultBean;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.comments.UserArticleCollection;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayer;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayerDetail;
import com.calsalix.trendfinance.umeng.UMShareManager;
import com.calsalix.trendfinance.util.GsonUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.comment.UserCommentDetailActivity;
import com.calsalix.trendfinance.view.customerView.LatestCommentXListView;
import com.calsalix.trendfinance.view.customerView.myDialog.InputDialog;
import com.calsalix.trendfinance.view.customerView.slidefinish.SwipeBackActivity;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频文章详情页
 */
@SuppressLint("JavascriptInterface")
public class VideoDetailActivity extends SwipeBackActivity implements View.OnClickListener {
	private LatestCommentXListView lv_user_latestcomment; // 最新评论详情列表
	private NewsTextAdapterNEW news_adapter; // 最新评论追加到listview尾部的适配器
	private FrameLayout fl_fragmen;
	/**
	 * Regex source text for sensitive words. It is read from preferences in initView, replaced and
	 * saved again by handler case 7, and compiled into pattern each time.
	 */
	private String format;
	private ProgressBar mprogressbar;
	private RelativeLayout rl_video_detail_headview;
	private LinearLayout ll_news_bottom;
	private WebView webview_video_detail;
	private ImageView iv_comment_count; // 去最新评论位置icon
	private ImageView iv_comment_collect; // 收藏文章的icon
	private ImageView iv_comment_remark; // 评论icon
	private ImageView iv_comment_share; // 分享文章icon
	private ImageView iv_exit; // 退出全屏按钮
	private RelativeLayout rl_exit; // 退出全屏父控件
	private JCVideoPlayerDetail jcVideoPlayer;// 视频视图
	private Video video; // 视频实体
	private ResultBean resultBean;
	private View lv_headView; // 标题、播放源、评论头部
	private View lv_commentView; // 共计多少评论
	private List<ResultBean.LatestComment> latestComments_List = new ArrayList<ResultBean.LatestComment>(); // 不同Type类型的最新评论集合
	private boolean flag_on_load_more = true; // 是否显示加载更多
	private boolean flag_text_click = false; // 文章列表刷新标记
	private String url_share; // 实际分享的URL
	private int old_reply_count = 0; // 之前回复数，用于回复列表返回时与现回复数比较，优化体验
	int i = 0; // 网页加载标记, 当是第一次加载完成的时候，取消加载条
	SensorManager sensorManager;
	JCAutoFullscreenListener sensorEventListener;
	private boolean flag_collect_article = false; // 收藏文章标记
	/**
	 * List position of the comment that the comment detail screen reports back. onActivityResult
	 * uses it to index latestComments_List, and handler case 9 uses it to pick the row to update.
	 */
	private int commentIdInNewsText;
	/**
	 * Last reply result parsed in handler case 9. Its replies, praise state and counts are copied
	 * into the matching comment row.
	 */
	private ReplyResultBean bean;
	private Pattern pattern; // 匹配敏感词的正则对象
	private BadgeView badgeView; // 评论数角标

	/** 敏感词，黑名单定时器 */
	final Handler voc_handler = new Handler();
	/**
	 * Each run asks for the word list, which handler case 7 receives, then posts itself again.
	 * Once started, it keeps repeating until onDestroy removes it.
	 */
	Runnable voc_runnable = new Runnable() {
		@Override
		public void run() {
			CommentController.GetAllIllegalVocabulary(handler, 7);
			/* 设置间隔时间为5天 */
			voc_handler.postDelayed(this, 432000000);
		}
	};

	final Handler blanklist_handler = new Handler();
	/**
	 * Asks the server for this user's blacklist state, which handler case 8 receives. It schedules
	 * another run only while the stored state for this uid is still "暂时" when the run executes;
	 * "no", "永久" or any other stored value ends the polling.
	 */
	Runnable blanklist_runnable = new Runnable() {
		@Override
		public void run() {
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			CommentController.CheckUser(uid, handler, 8);
			// "暂时" is also the default, so a uid with no stored entry keeps being polled.
			if (SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid + "", "暂时")
					.equals("暂时")) {
				/* 设置间隔时间为1个小时 */
				blanklist_handler.postDelayed(this, 3600000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must be set before initView looks up views, and getIntents
		// needs the player, web view and list that initView prepared.
		setContentView(R.layout.activity_video_comment);
		initView();
		dayOrNightSetting();
		getIntents();
		setData();
	}

	/** 从服务器获取数据 */
	private void setData() {
		// The collection lookup runs only for a logged-in user with a non-zero id. Handler case 5
		// then switches the collect icon to "collected" if this video is in the returned list.
		if (UserController.isUserLogin(this)) {
			int user_id = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
			if (user_id != 0) {
				CommentController.GetCollectionByUid(user_id, 5000, null, handler, 5);
			}
		}
	}

	/**
	 * 功能描述：获取重力传感器
	 */
	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means tilt events reach the listener only
		// while the screen is in the foreground.
		sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	/**
	 * 功能描述：重力感应反注册
	 */
	@Override
	protected void onPause() {
		super.onPause();

		sensorManager.unregisterListener(sensorEventListener);
		// 控制全屏播放是否检测重力感应
		int flag_fullscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper",
				"start_fullscreen", -1);
		// A stored value of 1 makes this pause keep the players alive, and the flag is reset to -1
		// so it applies to one pause only. Any other value releases every player.
		if (flag_fullscreen == 1) {
			SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
		} else {
			// 释放全屏播放播放器对象（还原）
			JCVideoPlayer.releaseAllVideos();
		}
	}

	@Override
	protected void onDestroy() {
		// Both runnables repost themselves, so without these removals they would keep firing after
		// the activity is gone.
		voc_handler.removeCallbacks(voc_runnable);
		blanklist_handler.removeCallbacks(blanklist_runnable);
		super.onDestroy();
	}

	/**
	 * 功能描述：设置评论数角标
	 * 
	 * @param count
	 */
	private void setBadgeView(String count) {
		// The BadgeView is attached to the icon once and reused on later calls.
		if (badgeView == null) {
			badgeView = new BadgeView(VideoDetailActivity.this);
			badgeView.setTargetView(iv_comment_count);
		}

		// The count comes from the server as text; a non-numeric value makes parseInt throw.
		// Larger counts get a smaller font so the digits fit the badge, for example 1500 gets 6.0F
		// and 20000 gets 4.0F.
		int badgeCount = Integer.parseInt(count);
		if (badgeCount < 999) {
			badgeView.setTextSize(8.0F);
		} else if ((badgeCount > 999) && (badgeCount < 9999)) {
			badgeView.setTextSize(6.0F);
		} else if ((badgeCount > 9999) && (badgeCount < 99999)) {
			badgeView.setTextSize(4.0F);
		} else if (badgeCount > 99999) {
			badgeView.setTextSize(2.0F);
		}
		badgeView.setBadgeCount(badgeCount);
	}

	/**
	 * 功能描述 : 日间夜间模式设置
	 * 
	 */
	private void dayOrNightSetting() {
		// Both modes start with the uncollected icon. Handler cases 3 and 5 switch it to the
		// collected drawable that matches the current mode.
		if (AboutController.getNightModle(VideoDetailActivity.this)) {
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			webview_video_detail.setBackgroundColor(getResources().getColor(R.color.video_list_bottomview_night));
			rl_video_detail_headview.setBackgroundColor(getResources().getColor(R.color.video_list_bottomview_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
			iv_comment_remark.setImageResource(R.drawable.image_comment_remark_night);
			iv_comment_count.setImageResource(R.drawable.image_comment_count_night);
			iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect_night);
			iv_comment_share.setImageResource(R.drawable.image_comment_share_night);
			ll_news_bottom.setBackgroundColor(getResources().getColor(R.color.input_comment_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.white));
			webview_video_detail.setBackgroundColor(getResources().getColor(R.color.white));
			rl_video_detail_headview.setBackgroundColor(getResources().getColor(R.color.white));
			iv_comment_remark.setImageResource(R.drawable.image_comment_remark);
			iv_comment_count.setImageResource(R.drawable.image_comment_count);
			iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect);
			iv_comment_share.setImageResource(R.drawable.image_comment_share);
			ll_news_bottom.setBackgroundColor(getResources().getColor(R.color.input_comment_day));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));

		}
	}

	/**
	 * 功能描述：初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// id
		lv_user_latestcomment = (LatestCommentXListView) findViewById(R.id.lv_user_latestcomment);
		jcVideoPlayer = (JCVideoPlayerDetail) findViewById(R.id.videoplayer);
		// The player's back area is sent to onClick, where the rl_back case stores the return flag
		// and finishes.
		jcVideoPlayer.rl_backLayout.setOnClickListener(this);
		// listview头部View
		lv_headView = getLayoutInflater().inflate(R.layout.activity_video_headview, lv_user_latestcomment, false);
		lv_commentView = getLayoutInflater().inflate(R.layout.activity_video_commentview, lv_user_latestcomment,
				false);
		webview_video_detail = (WebView) lv_headView.findViewById(R.id.webview_video_detail);
		webview_video_detail.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		rl_video_detail_headview = (RelativeLayout) lv_headView.findViewById(R.id.video_detail_headview);
		lv_user_latestcomment.setPullLoadEnable(true);

		iv_exit = (ImageView) this.findViewById(R.id.iv_exit);
		rl_exit = (RelativeLayout) this.findViewById(R.id.rl_exit);
		rl_exit.setVisibility(View.GONE);
		iv_comment_share = (ImageView) findViewById(R.id.iv_comment_share_video);
		iv_comment_remark = (ImageView) findViewById(R.id.iv_comment_remark_video);
		iv_comment_collect = (ImageView) findViewById(R.id.iv_comment_collect_video);
		iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count_video);
		ll_news_bottom = (LinearLayout) findViewById(R.id.ll_news_bottom_video);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		rl_exit.setOnClickListener(this);
		iv_comment_collect.setOnClickListener(this);
		iv_comment_remark.setOnClickListener(this);
		iv_comment_count.setOnClickListener(this);
		iv_comment_share.setOnClickListener(this);

		// JavaScript is enabled for the detail page. MyWebViewClient keeps link clicks from
		// navigating away.
		webview_video_detail.getSettings().setJavaScriptEnabled(true);
		webview_video_detail.setWebViewClient(new MyWebViewClient());
		// When no word list has been saved yet, the default single word is compiled, so the
		// pattern is never built from a missing value.
		format = SharedPreferencesUtils
				.getStringValue(VideoDetailActivity.this, "IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);

		// This local i hides the field i. The "timerCount" preference stays at 1 after the first
		// run, so the vocabulary timer starts only the first time this screen is ever opened, not
		// on every launch.
		int i = SharedPreferencesUtils.checkFlagValue(VideoDetailActivity.this, "timertask", "timerCount", 0);
		if (i == 0) {
			// A 10 ms delay makes the first word-list request run almost immediately; later runs
			// follow the runnable's own repost.
			voc_handler.postDelayed(voc_runnable, 10);// 每5天更新一次非法词汇
			i++;
			SharedPreferencesUtils.putValue(VideoDetailActivity.this, "timertask", "timerCount", i);
		}
		// 点击事件
		listViewItemClick();

		// 实例化传感器管理者
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// 创建重力感应器监听
		sensorEventListener = new JCAutoFullscreenListener();
	}

	/**
	 * 功能描述：列表item点击事件
	 */
	@SuppressLint("DefaultLocale")
	private void listViewItemClick() {
		// Header views were added as not selectable, and the bounds check on id keeps every lookup
		// below inside latestComments_List. Utils.isDoubleClick drops a second tap that comes too
		// quickly.
		lv_user_latestcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is converted through a string into an int and used as the index into
				// the comment list.
				int listId = Integer.parseInt(id + "");
				if (latestComments_List != null && !Utils.isDoubleClick()
						&& (listId >= 0 && listId < latestComments_List.size())) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), UserCommentDetailActivity.class);

					// The index is sent along so the detail screen can return it under the same
					// key, which onActivityResult reads.
					intent.putExtra("commentIdInNewsText", Integer.parseInt(id + ""));
					intent.putExtra("latestCommentsId",
							latestComments_List.get(Integer.parseInt(id + "")).getId());
					intent.putExtra("uid_comment",
							latestComments_List.get(Integer.parseInt(id + "")).getUId());
					intent.putExtra("unick_comment",
							latestComments_List.get(Integer.parseInt(id + "")).getUNick());
					intent.putExtra("content",
							latestComments_List.get(Integer.parseInt(id + "")).getContent());
					intent.putExtra("creatTime",
							latestComments_List.get(Integer.parseInt(id + "")).getCreateTime());
					intent.putExtra("artId", latestComments_List.get(Integer.parseInt(id + "")).getArtId()); // 文章id
					intent.putExtra("artTitle", latestComments_List.get(Integer.parseInt(id + "")).getArtTitle()); // 文章标题
					intent.putExtra("artType", "2"); // 文章类型
					// The reply count before leaving is saved to preferences so that only replies
					// added after this point count as new. A comment with no reply list counts as
					// 0.
					if (latestComments_List.get(Integer.parseInt(id + "")).getReplyList() == null) {
						old_reply_count = 0;
					} else {
						old_reply_count = latestComments_List.get(Integer.parseInt(id + "")).getReplyList()
								.size();// 记录进入评论详情页之前的回复列表大小
					}
					// 存取现在的条数，只更新上次之后的新回复
					SharedPreferencesUtils.putValue(getApplicationContext(), "回复数", "old_reply_count",
							old_reply_count);
					// Request code 0 is the only code that onActivityResult handles.
					startActivityForResult(intent, 0);
				}
			}

		});
	}

	/**
	 * 功能描述：Intent取值并初始化WebView
	 */
	private void getIntents() {
		Intent intent = getIntent();
		// "state" defaults to -1 when absent. It chooses below whether the player resumes,
		// restarts or waits.
		video = (Video) intent.getSerializableExtra("video");
		int state = intent.getIntExtra("state", -1);
		// "true" makes handler case 2 scroll to the comments once the first page arrives.
		flag_run_comment = intent.getStringExtra("comment");// 焦点移入最新评论标志
		String temp = null;
		String linkString;
		// 截取网址
		if (video != null && video.getCode() != null) {
			try {
				// Greedy matching puts up to eight leading digits in group 1 and the rest (1 to 9
				// digits) in group 2. For example "123456789" gives "12345678" and "9", and "1234"
				// gives "123" and "4".
				Pattern p = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
				Matcher m = p.matcher(video.getCode());
				// If the code has fewer than two digits, find fails and group throws
				// IllegalStateException. That is caught, so temp stays null.
				m.find();
				temp = m.group(1) + "d11022n" + m.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// Night mode loads a different page for the same code.
		if (AboutController.getNightModle(VideoDetailActivity.this)) {
			linkString = "http://newsapi.example/Web/VedioDetailBlack.aspx?Code=" + temp;
		} else {
			linkString = "http://newsapi.example/Web/VedioDetail.aspx?Code=" + temp;
		}
		// Used by shareMethod, which appends the type query.
		url_share = "http://mobile.example/shipin/" + temp + ".html";
		jcVideoPlayer.setUp(video.getVedioUrl(), "");// 设置视频url和标题
		Log.i("test", "shiping bofang " + video.getVedioUrl());
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(jcVideoPlayer.thumbImageView, video.getImage());
		Log.i("test", "video state" + state);
		jcVideoPlayer.setStateAndUi(state);
		// The manager's previous listener gets onCompletion before this player becomes the
		// listener, so the shared media player reports to only one view at a time.
		JCVideoPlayerDetail.IF_RELEASE_WHEN_ON_PAUSE = true;
		jcVideoPlayer.addTextureView();
		if (JCMediaManager.instance().listener != null) {
			JCMediaManager.instance().listener.onCompletion();
		}
		JCMediaManager.instance().listener = jcVideoPlayer;
		// State 5 seeks to the current position and then clicks start, state 0 clicks start only,
		// and state 2 resumes the shared media player directly. Any other state leaves playback as
		// it is.
		if (state == 5) {
			JCMediaManager.instance().mediaPlayer.seekTo(JCMediaManager.instance().mediaPlayer
					.getCurrentPosition());
		}
		if ((state == 5) || (state == 0)) {
			jcVideoPlayer.startButton.performClick();
		}
		if (state == 2) {

			JCMediaManager.instance().mediaPlayer.start();
		}
		webview_video_detail.loadUrl(linkString);
		Log.i("test", "shiping bofang linkString " + linkString);
		// The second argument null and false make both headers non-selectable, so item clicks skip
		// them.
		lv_user_latestcomment.addHeaderView(lv_headView, null, false);
		lv_user_latestcomment.addHeaderView(lv_commentView, null, false);

		// One item from Utils.getMyLatestComment is shown with loading state 3 until handler case
		// 2 replaces the list and sets state 4.
		ResultBean.LatestComment latestComment = Utils.getMyLatestComment();
		latestComments_List.add(latestComment);
		news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "2");
		news_adapter.setFlag_loading_state(3);
		// 0 is the value of View.VISIBLE.
		lv_user_latestcomment.setVisibility(0);
		lv_user_latestcomment.setAdapter(news_adapter);
		lv_user_latestcomment.setPullLoadEnable(true);
		int uid_user = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
		// The video code must be numeric here, or Long.parseLong throws. The reply arrives in
		// handler case 2.
		CommentController.GetNewsComment(Long.parseLong(video.getCode()), "3", "20", "50", "3", null, "true",
				"true", uid_user, handler, 2);
	}

	/**
	 * Kept as a field so the back-key listener can dismiss the same dialog it belongs to.
	 */
	private InputDialog commentDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_remark_video:// 评论
			showCommentDialog();
			break;
		case R.id.iv_comment_count_video:// 跳到最新评论
			runToLateatPlace();
			break;
		case R.id.iv_comment_collect_video:// 收藏和取消收藏
			// flag_collect_article chooses between collecting and cancelling. Handler cases 3 and
			// 4 set it from the server's answer. Both branches send a logged-out user to the login
			// screen first.
			if (!flag_collect_article) {
				if (!UserController.isUserLogin(VideoDetailActivity.this)) { // 未登录去登录
					Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!Utils.isDoubleClick()) {
						flag_collect_article = false;
						int uid_user = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
						// 收藏视频
						String jString = GsonUtil.objectToString(video);
						CommentController.CollectArticleNew(video.getCode(), uid_user, video.getTitle(), jString,
								"2", handler, 3);
					}
				}
			} else {
				if (!UserController.isUserLogin(VideoDetailActivity.this)) { // 未登录去登录
					Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!Utils.isDoubleClick()) {
						int uid_user = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
						// The answer is handled in case 4, which resets the flag and icon only
						// when the JSON Code is "200".
						CommentController.CancelCollect(video.getCode(), uid_user, handler, 4);
						flag_collect_article = true;
					}
				}
			}
			break;
		case R.id.iv_comment_share_video:// 分享
			shareMethod();
			break;
		case R.id.rl_back:// 返回
			if (!Utils.isDoubleClick()) {
				// 从视频详情返回时，重置为1
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", 1);
				VideoDetailActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：显示评论对话框
	 */
	private void showCommentDialog() {
		// Without a login the dialog is never built; the login screen opens instead.
		if (!UserController.isUserLogin(VideoDetailActivity.this)) { // 未登录去登录
			Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			commentDialog = new InputDialog(VideoDetailActivity.this, R.style.song_option_dialog,
					new InputDialog.OnCustomDialogListener() {
						@Override
						public void back(final String name) {
							int uid = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
							String unick = UserController.getBDUserInfo(VideoDetailActivity.this)
									.getUserNickName();
							// Empty input only shows a hint. Non-empty input is checked against
							// the sensitive-word pattern before it is sent.
							if (name != null && !name.equals("")) {

								if (name != null && !name.equals("")) {
									Matcher m = pattern.matcher(name);
									// find() searches the comment, so a comment is refused when
									// any part of the text matches the pattern.
									if (!m.find()) {
										// The server answer is handled in case 1, which on success
										// reloads the comments through case 12.
										CommentController.InsertUserComment(video.getCode(), video.getTitle(),
												null, uid, unick, name, 1, "-1", null, "-1", null, null, null,
												"2", handler, 1);
									} else {
										ToastUtil.showToast(getApplicationContext(), "此条内容含有敏感词汇,禁止评论");
									}
								}
							} else {
								ToastUtil.showToast(getApplicationContext(), "请输入您要发表的内容");
							}
						}
					});

			// Closes the dialog when the IME reports the back key.
			commentDialog.setKeyImeChangeListener(new InputDialog.KeyImeChange() {
				@Override
				public void onKeyIme(int keyCode, KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
						commentDialog.dismiss();
					}
				}
			});
			commentDialog.show();
		}

	}

	/**
	 * 功能描述：分享自定义
	 */
	private void shareMethod() {
		// A network image URL is used when the video has one; otherwise the bundled logo bitmap is
		// decoded. Only one of the two is set, and nothing is shared when video is null.
		String image_url = null;
		Bitmap bitmap = null;
		if (video != null && video.getImage() != null) {
			image_url = video.getImage();
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logosss);
		}
		if (video != null) {
			UMShareManager.UMSendShare(VideoDetailActivity.this, "我正在看：" + video.getTitle(), url_share
					+ "?type=1", bitmap, video.getDescription(), image_url);
		}
	}

	/**
	 * 功能描述：跳转到最新评论
	 */
	private void runToLateatPlace() {
		// Position 2 is the first comment after the two headers, and the 45 dp offset is converted
		// to pixels for setSelectionFromTop.
		int px1 = Utils.dip2px(MyApplication.getInstance(), 45);
		lv_user_latestcomment.setSelectionFromTop(2, px1);
	}

	/**
	 * 功能描述：activity处理返回的Intent
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the share SDK first so share callbacks work. Only results that carry data
		// are processed afterwards.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			commentIdInNewsText = data.getIntExtra("commentIdInNewsText", 0);
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			switch (requestCode) {
			case 0:
				// The returned index defaults to 0 when the extra is missing, and the reply
				// refresh is handled in case 9.
				CommentController.GetReplyByCid(latestComments_List.get(commentIdInNewsText).getId(), 3, null,
						uid, handler, 9);
				break;

			}
		}

	}

	/**
	 * 子类名称 : WebViewClient 子类
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps every link inside the page from loading in this WebView.
			super.shouldOverrideUrlLoading(view, url);
			// 返回true，拦截网页里面的链接跳转
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 功能描述：WebView加载完成方法，根据加载数目取消加载进度条
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The text after the last underscore in the finished URL is taken as a height in dp,
			// plus a 30 dp margin. For example, a URL ending in "_420" gives 450 dp, which is
			// converted to pixels and set on the web view. Non-numeric text there makes parseInt
			// throw.
			if (url.contains("_")) {
				String height = url.substring(url.lastIndexOf("_") + 1, url.length());
				int h = Integer.parseInt(height) + 30;
				int hpx = Utils.dip2px(VideoDetailActivity.this.getApplicationContext(), h);
				ViewGroup.LayoutParams lp = webview_video_detail.getLayoutParams();
				lp.height = hpx;
				webview_video_detail.setLayoutParams(lp);
			}
			// The field i counts finished loads, so the loading overlay is hidden only after the
			// first one.
			if (i == 0) {
				fl_fragmen.setVisibility(View.GONE);
				i++;
			} else {
				i++;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 功能描述：传感器监听内部类，实现onSensorChanged和onAccuracyChanged函数 用于监听手机重力感应来实现全屏
	 * 
	 */
	public class JCAutoFullscreenListener implements SensorEventListener {

		/**
		 * 功能描述：测量到数值变化后调用
		 * 
		 * @param event
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {

			// The angle follows the formula OrientationEventListener uses, applied to the raw
			// values. Orientation stays 0 when the tilt test below fails.
			float[] values = event.values;
			int orientation = 0;

			float X = values[0];
			float Y = values[1];
			float Z = values[2];
			float magnitude = X * X + Y * Y;

			// The test passes when the horizontal pull is at least half the vertical one, that is
			// 4(X²+Y²) ≥ Z², so a device lying flat gives no new angle.
			if (magnitude * 4 >= Z * Z) {
				// 屏幕旋转时
				float OneEightyOverPi = 57.29577957855f;
				// 57.29577957855 is 180/π, turning radians into degrees. For example X=9.8, Y=0
				// gives angle 0 and orientation 90.
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				if (orientation >= 360) {
					orientation -= 360;
				}
				if (orientation < 0) {
					orientation += 360;
				}
			}

			Log.i("MyOrientationDetector ", "视频详情页重力角度 onOrientationChanged:" + orientation);
			if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
				int flag_fullscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),
						"paper", "start_fullscreen", -1);
				// 退出按钮点击事件标志位，判断是否未点击退出全屏按钮时进行重力感应检测
				int flag_buttonClick = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),
						"paper", "flag_exitFullButtonClick", -1);
				Log.i("MyOrientationDetector ", "视频详情页重力角度 x=" + X);
				Log.i("MyOrientationDetector ", "flag_buttonClick x=" + flag_buttonClick);
				// After the exit-fullscreen button was pressed (flag 1), a message is allowed only
				// when fullscreen is not pending and X and Y pass the thresholds, and the button
				// flag is then cleared to -1. Without that flag, a message is always allowed.
				if (flag_buttonClick == 1) {
					Log.i("MyOrientationDetector ", "视频详情页重力角度 flag_fullscreen=" + flag_fullscreen);
					if (flag_fullscreen == -1 && (X < -15 || X > 15 || (X > -5 && X < 5))
							&& Math.abs(Y) > 1.5) {// 不需要多次触发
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
				// Angles within 45° of 0, 180 or 360 are ignored. Of the rest, 46–134 becomes 90
				// and 226–314 becomes 270. The strict comparisons mean exactly 45, 135, 225 and
				// 315 send nothing.
				if (flag_sendMsg
						&& ((orientation <= 0 || orientation >= 45)
								&& (orientation <= 315 || orientation >= 360)
								&& (orientation <= 135 || orientation >= 225))) {// 正常视频详情界面
					if (orientation > 45 && orientation < 135) {// 顺时针横屏
						orientation = 90;
						Message msgMessage = new Message();
						msgMessage.what = 13;
						msgMessage.arg1 = orientation;
						handler.sendMessage(msgMessage);
					} else if (orientation > 225 && orientation < 315) {// 逆时针横屏
						orientation = 270;
						Message msgMessage = new Message();
						msgMessage.what = 13;
						msgMessage.arg1 = orientation;
						handler.sendMessage(msgMessage);
					}
				}
			}
		}

		/**
		 * 功能描述：感应器精度变化时调用
		 */
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}

	/**
	 * Set by the sensor callback and read later in the same callback, so its value carries over
	 * between sensor events.
	 */
	private boolean flag_sendMsg;

	private Handler mHandler = new Handler();

	/**
	 * Copied from the "comment" extra in getIntents. Handler case 2 compares it with "true".
	 */
	private String flag_run_comment;
	/**
	 * Created on the main thread during construction, so every reply below runs on the UI thread
	 * and may touch views. msg.what is the code passed with each CommentController call, and arg1
	 * 200 marks a successful request whose JSON "Code" is then checked.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:// 发评论
				// JSON Code "200" reloads the comments through case 12, and "406" marks this user
				// as temporarily blacklisted and starts the hourly blacklist check. Other codes
				// only show a toast.
				if (msg.arg1 == 200) {
					JSONObject jsonObject = null;
					String jsonString = null;
					try {
						String infoString = msg.obj.toString();
						jsonObject = new JSONObject(infoString);
						jsonString = jsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("200".equals(jsonString)) {
						ToastUtil.showToast(getApplicationContext(), "评论提交成功！");
						int uid = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
						CommentController.GetNewsCommentByOk(video.getCode(), "3", "20", "50", "3", null,
								"true", "true", uid, handler, 12);
					} else if ("406".equals(jsonString)) {
						ToastUtil.showToast(getApplicationContext(), "此用户在黑名单中，无法发表评论");
						int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
						blanklist_handler.postDelayed(blanklist_runnable, 10);
					} else {
						ToastUtil.showToast(getApplicationContext(), "发表评论失败，请重新输入");
					}

				} else {
					ToastUtil.showToast(getApplicationContext(), "提交失败，您输入的内容含有非法字符");
				}
				break;
			case 2:// 请求到最近几条评论
				if (msg.arg1 == 200) {
					String result_comments = msg.obj.toString();
					String code = null;
					try {
						JSONObject infoJsonObject = new JSONObject(result_comments);
						code = infoJsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A page with fewer than 20 comments is treated as complete: load-more state
					// is cleared and the footer removed. Exactly 20 keeps pull-to-load enabled.
					// Both sort with the comments' natural ordering and refresh the existing
					// adapter.
					if (code != null && code.equals("200")) {
						resultBean = JsonUtil.getNewsCommentsList(result_comments);
						if (resultBean != null) {
							// Replacing this field also changes the list that item clicks and
							// onActivityResult index into.
							latestComments_List = resultBean.getLatestComments();
							if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {
								if (latestComments_List.size() < 20) {
									Collections.sort(latestComments_List);
									news_adapter.setFlag_loading_state(4);
									news_adapter.setNews_Lists(latestComments_List);
									news_adapter.notifyDataSetChanged();
									flag_on_load_more = false;

									lv_user_latestcomment.removeFooterView(1);
									setBadgeView(resultBean.getCommentCount());
								} else if (latestComments_List.size() == 20) {
									lv_user_latestcomment.setPullLoadEnable(true);
									Collections.sort(latestComments_List);
									news_adapter.setFlag_loading_state(4);
									news_adapter.setNews_Lists(latestComments_List);
									news_adapter.notifyDataSetChanged();
									setBadgeView(resultBean.getCommentCount());
								}
							}
						}
					}
				}
				// 移动到指定位置
				if (flag_run_comment != null && flag_run_comment.equals("true")) {
					runToLateatPlace();
				}
				break;
			case 3:// 收藏
				// Success here depends on arg1 only; the JSON body is not read.
				if (msg.arg1 == 200) {
					ToastUtil.showToast(getApplicationContext(), "视频收藏成功！");
					if (AboutController.getNightModle(getApplicationContext())) {
						iv_comment_collect.setImageResource(R.drawable.image_comment_collected_night);
					} else {
						iv_comment_collect.setImageResource(R.drawable.image_comment_collected);
					}
					flag_collect_article = true;
				} else {
					ToastUtil.showToast(getApplicationContext(), "请求数据失败！");
				}
				break;
			case 4:// 取消收藏
				if (msg.arg1 == 200) {
					JSONObject jsonObject = null;
					String jsonString = null;
					try {
						String infoString = msg.obj.toString();
						jsonObject = new JSONObject(infoString);
						jsonString = jsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("200".equals(jsonString)) {
						ToastUtil.showToast(getApplicationContext(), "取消收藏成功！");
						if (AboutController.getNightModle(getApplicationContext())) {
							iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect_night);
						} else {
							iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect);
						}
						flag_collect_article = false;

					} else {
						ToastUtil.showToast(getApplicationContext(), "取消收藏失败！");
					}
				}
				break;
			case 5:// 从服务器上获取视频是否被收藏的数据
				if (msg.arg1 == 200) {
					String result5 = msg.obj.toString();
					JSONObject jsonObject = null;
					String jsonString = null;
					try {
						jsonObject = new JSONObject(result5);
						jsonString = jsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Every returned collection is checked, and any entry whose artId equals this
					// video's code marks it as collected.
					if ("200".equals(jsonString)) {
						List<UserArticleCollection> userVideoCollectionList = JsonUtil
								.getUserCollectionList(result5);
						if (userVideoCollectionList != null && userVideoCollectionList.size() != 0) {
							for (UserArticleCollection collection : userVideoCollectionList) {
								if (collection.getArtId().equals(video.getCode())) {
									if (AboutController.getNightModle(getApplicationContext())) {
										iv_comment_collect
												.setImageResource(R.drawable.image_comment_collected_night);
									} else {
										iv_comment_collect
												.setImageResource(R.drawable.image_comment_collected);
									}
									flag_collect_article = true;
								}
							}
						}
					}
				}
				break;
			case 6:

				break;

			case 7:// 敏感词的定时获取
				// There is no arg1 check. The new list replaces the pattern at once and is saved,
				// so later launches start with it.
				String result_comment7 = msg.obj.toString();
				format = JsonUtil.getAllIllegalVocabulary(result_comment7);
				SharedPreferencesUtils.putStringValue(VideoDetailActivity.this, "IlleagalVocabulary",
						"format", format);
				pattern = Pattern.compile(format);
				break;
			case 8:// 用户的黑名单状态的定时检测
				JSONObject jsonobject = null;
				String result_comment8 = msg.obj.toString();
				String code8 = "0";
				try {
					jsonobject = new JSONObject(result_comment8);
					// This reply is read with the lowercase "code" key. Fields missing from Data
					// keep the defaults state "2" and level "1", which store "暂时".
					code8 = jsonobject.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code8.equals("200")) {
					String uid8 = "0";
					String vacateState = "2";
					String userLevel = "1";
					try {
						JSONObject infojjObject = jsonobject.getJSONObject("Data");
						uid8 = infojjObject.getString("uid");
						vacateState = infojjObject.getString("state");
						userLevel = infojjObject.getString("level");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// State "1" clears the block. Otherwise level "1" stores "暂时", which keeps the
					// hourly check running, and any other level stores "永久", which stops it.
					if (vacateState.equals("1")) {
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid8, "no");
					} else {

						if (userLevel.equals("1")) {
							SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid8,
									"暂时");
						} else {
							SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid8,
									"永久");
						}
					}
				}
				break;
			case 9:
				if (msg.arg1 == 200) {
					JSONObject jsonObject = null;
					String code = null;
					try {
						String back_info = msg.obj.toString();
						jsonObject = new JSONObject(back_info);
						code = jsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("200".equals(code)) {
						// On success the overlay is hidden and the row at commentIdInNewsText gets
						// the new replies, praise state and counts, without reloading the whole
						// list.
						fl_fragmen.setVisibility(View.GONE);
						String result_reply = msg.obj.toString();
						bean = JsonUtil.getReplyResultBean(result_reply);
						List<ResultBean.LatestComment.NewsComment> copyJsonNewsToNews = Utils
								.copyJsonNewsToNews(bean.getReplys());
						Utils.updateLatestListViewNew(commentIdInNewsText, bean.getIsPraise(),
								bean.getPraiseCount(), bean.getReplyCount(), copyJsonNewsToNews,
								lv_user_latestcomment);
					} else {
						ToastUtil.showToast(getApplicationContext(), "请求格式错误！");
					}
				}

				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				// Works like case 2 but builds a new adapter instead of refreshing the old one,
				// and on JSON success always scrolls to the comments so the new comment is in
				// view.
				if (msg.arg1 == 200) {
					String result_comments = msg.obj.toString();
					String code = null;
					try {
						JSONObject infoJsonObject = new JSONObject(result_comments);
						code = infoJsonObject.getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (code != null && code.equals("200")) {
						resultBean = JsonUtil.getNewsCommentsList(result_comments);
						if (resultBean != null) {
							latestComments_List = resultBean.getLatestComments();
							if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {
								if (latestComments_List.size() < 20) {
									Collections.sort(latestComments_List);
									news_adapter = new NewsTextAdapterNEW(getApplicationContext(),
											latestComments_List, "2");
									news_adapter.setFlag_loading_state(4);
									lv_user_latestcomment.setAdapter(news_adapter);
									lv_user_latestcomment.removeFooterView(1);
									flag_on_load_more = false;
									setBadgeView(resultBean.getCommentCount());
								} else if (latestComments_List.size() == 20) {
									lv_user_latestcomment.setPullLoadEnable(true);
									Collections.sort(latestComments_List);
									news_adapter = new NewsTextAdapterNEW(getApplicationContext(),
											latestComments_List, "2");
									news_adapter.setFlag_loading_state(4);
									lv_user_latestcomment.setAdapter(news_adapter);
									setBadgeView(resultBean.getCommentCount());
								}
							}
						}
						// 移动到指定位置
						runToLateatPlace();
					}
				}
				break;
			case 13:
				// arg1 90 (clockwise tilt) selects landscape, and any other value, in practice
				// 270, selects reverse landscape. The orientation is set before the fullscreen
				// button click so the player uses it.
				if (msg.arg1 == 90) {
					jcVideoPlayer.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					jcVideoPlayer.fullscreenButton.performClick();
				} else {
					jcVideoPlayer.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					jcVideoPlayer.fullscreenButton.performClick();
				}
				break;
			default:
				break;
			}
		}

	};

}
