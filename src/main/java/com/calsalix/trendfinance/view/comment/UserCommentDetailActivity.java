/*
 * Shows one comment with its author, avatar, time, praise count and a paged list of replies, and
 * lets a logged-in user praise it, report it, or reply to it or to any reply. Requests go through
 * CommentController together with the activity's handler, and each result comes back as a Message
 * whose what code picks the handler method that updates fields and views. The fields bean,
 * jsonNewsCommentsList, new_reply_count and replyCount are shared by the click paths and those
 * handler methods. Replies posted here are appended to the list locally and counted, so paging can
 * skip them. Setup must run initView, then getIntents, then setViewData, and two delayed runnables
 * refresh the banned-word pattern and a blacklist flag until onDestroy removes them.
 */
package com.calsalix.trendfinance.view.comment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.CommentsDetailAdapter;
import com.calsalix.trendfinance.adapter.comment.XUserReplyDetailAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.JsonNewsComment;
import com.calsalix.trendfinance.entity.comments.ReplyResultBean;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.customerView.LatestCommentXListView;
import com.calsalix.trendfinance.view.customerView.myDialog.InputDialog;
import com.calsalix.trendfinance.view.customerView.myDialog.ReportDialog;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述： 具体评论页面
 * 
 * */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class UserCommentDetailActivity extends BaseViewPageActionBarActivity {

	// Header row inflated into the reply list; most summary widgets below are looked up inside it
	// rather than in the activity layout.
	private View view_viewpager;
	private TextView tv_noreply;// 点击回复
	private CircularImage reviewer_user_icon;// 用户头像
	private ImageView im_praise, iv_actionbar_left;// 点赞
	private TextView tv_review_comment, tv_reply_count;// 评论内容
	private TextView tv_reviewer_time, tv_total_reply;// 发表时间
	private TextView tv_reviewer_name, tv_praise_count;// 用户昵称
	private TextView tv_report;// 举报
	private TextView tv_comment_input;// 评论输入框
	private RelativeLayout rl_reply, rl_input, rl_noreply,rl_comment;// 回复的内容
	private LatestCommentXListView lv_user_comment;// 评论列表
	private CommentsDetailAdapter comments_detail_adapter;
	// Replies shown in the list: server pages first, then replies posted from this page appended
	// at the tail. The item click handler indexes it by row id.
	private List<JsonNewsComment> jsonNewsCommentsList;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1,reload_text2;
	private ImageView reload_image;
	private Button reload_btn;
	private FrameLayout fl_fragmen;
	private ProgressBar mprogressbar;
	private String uid_comment, unick_comment, artId, artTitle, artType;
	// Cid of the comment or reply that a new reply targets; set by the item click or the input box
	// before the dialog opens.
	private String replyCid;
	// Cid of the comment this page shows, read from the intent; used to load replies, to praise
	// and report, and as the parent cid of every reply.
	private String latestCommentId;
	private String content;
	private String creatTime;
	// Number of replies posted from this page that sit at the tail of jsonNewsCommentsList and
	// have not yet been replaced by a server page. handleLoadMore skips them to find the paging
	// cursor, and handleMoreReplies removes them.
	private int new_reply_count = 0;
	// Passed to setResult when leaving; no shown code changes it from 0.
	private int resultCode = 0;
	// Total reply count parsed from bean and raised by one for each reply posted here, so the
	// header text stays current without a reload.
	private int replyCount = 0;
	// True when replying to the shown comment from the input box, false when replying to a list
	// item. It picks which InsertUserComment arguments are sent and whether the local item shows a
	// replied nick.
	private boolean isBottomReply = true;
	// 添加回复时新增的字段
	private String replyerID, replyerNick, repliedID, repliedNick, replycontent;// 回复人的ID,回复人的昵称
	private boolean flag_canReply = true;// 保证只能点击一次
	// Reply summary from message 4 holding the reply count, praise count and praise state; it
	// stays null until that message arrives, so praise clicks do nothing before then.
	private ReplyResultBean bean;
	// Read from the intent and returned unchanged in the result intent on the back key or the
	// action bar back icon.
	private int commentIdInNewsText;
	// 非法词汇
	private String format;
	// Compiled from format; a match anywhere in the reply text blocks the submit. It is recompiled
	// when message 5 delivers a new list.
	private Pattern pattern;
	private AsyncBitmapLoader asyn;

	// 获取非法词汇
	final Handler voc_handler = new Handler();
	// Asks for the banned-word list, whose answer arrives as message 5, then reposts itself. The
	// delay is 5*24*60*60*1000 = 432,000,000 ms, which still fits in an int. It repeats only while
	// this activity lives, because onDestroy removes it.
	Runnable voc_runnable = new Runnable() {
		@Override
		public void run() {
			CommentController.GetAllIllegalVocabulary(handler, 5);
			// 5天后再执行
			voc_handler.postDelayed(this, 5 * 24 * 60 * 60 * 1000);
		}
	};

	// 判断用户在黑名单
	final Handler blanklist_handler = new Handler();
	// Asks the server for the user's blacklist state, whose answer arrives as message 6, and
	// repeats every 3,600,000 ms while the stored flag for this uid is "暂时". The flag is read as
	// stored now, before the answer to this request updates it. A 406 reply result starts this
	// runnable.
	Runnable blanklist_runnable = new Runnable() {
		@Override
		public void run() {
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			CommentController.CheckUser(uid, handler, 6);
			// 如果该用户在“暂时”的名单中执行
			if (SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid + "", "暂时").equals("暂时")) {
				// 1小时后再执行
				blanklist_handler.postDelayed(this, 60 * 60 * 1000);
			}
		}
	};

	// Order matters: initView creates every widget the handler touches, getIntents reads the
	// extras and either starts the first load or shows the reload layout, and setViewData needs
	// the extras that getIntents has read.
	@Override
	public void setContentView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 弹出键盘顶上去
		setContentView(R.layout.activity_news_user_comment);
		initView();
		getIntents();
		setViewData();
	}

	// Passes an intent carrying commentIdInNewsText, together with resultCode, to the base class's
	// transferValue, then wires the action bar back icon to onClick.
	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("评论详情");
		Intent mIntent = new Intent();
		mIntent.putExtra("commentIdInNewsText", commentIdInNewsText);
		transferValue(mIntent, resultCode, "commentIdInNewsText", commentIdInNewsText);

		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left_list);
		iv_actionbar_left.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Removes both repeating runnables so they stop posting requests once the activity is gone.
	@Override
	protected void onDestroy() {
		blanklist_handler.removeCallbacks(blanklist_runnable);
		voc_handler.removeCallbacks(voc_runnable);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentDetailActivity"); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证
															// onPageEnd
															// 在onPause之前调用,因为onPause中会保存信息.
		MobclickAgent.onPause(this);
	}

	// Looks up the widgets, builds the reply list header, loads the stored banned-word pattern
	// and, on the very first run, schedules the banned-word fetch.
	private void initView() {
		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		reload_btn = (Button) findViewById(R.id.reload_btn);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);

		lv_user_comment = (LatestCommentXListView) findViewById(R.id.lv_user_comment);
		tv_comment_input = (TextView) findViewById(R.id.tv_comment_input);

		// Inflated with the list as parent but not attached, then added as a header so it scrolls
		// with the replies. It is added before any adapter is set.
		view_viewpager = getLayoutInflater().inflate(R.layout.activity_user_comment_detail, lv_user_comment, false);
		lv_user_comment.addHeaderView(view_viewpager);
		lv_user_comment.setPullLoadEnable(true);

		reviewer_user_icon = (CircularImage) view_viewpager.findViewById(R.id.reviewer_user_icon);
		im_praise = (ImageView) view_viewpager.findViewById(R.id.im_praise);
		tv_reviewer_name = (TextView) view_viewpager.findViewById(R.id.tv_reviewer_name);
		tv_praise_count = (TextView) view_viewpager.findViewById(R.id.tv_praise_count);
		tv_review_comment = (TextView) view_viewpager.findViewById(R.id.tv_review_comment);
		tv_reviewer_time = (TextView) view_viewpager.findViewById(R.id.tv_reviewer_time);
		tv_reply_count = (TextView) view_viewpager.findViewById(R.id.tv_reply_count);
		rl_comment = (RelativeLayout) view_viewpager.findViewById(R.id.rl_comment);
		tv_report = (TextView) view_viewpager.findViewById(R.id.tv_report);
		tv_report.setOnClickListener(this);
		tv_total_reply = (TextView) view_viewpager.findViewById(R.id.tv_total_reply);
		tv_noreply = (TextView) view_viewpager.findViewById(R.id.tv_noreply);
		rl_noreply = (RelativeLayout) view_viewpager.findViewById(R.id.rl_noreply);
		rl_reply = (RelativeLayout) view_viewpager.findViewById(R.id.rl_reply);
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);

		
		// 获取到非法词汇
		format = SharedPreferencesUtils.getStringValue(getApplicationContext(), "IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);
		
		asyn = new AsyncBitmapLoader(this);
		tv_comment_input.setOnClickListener(this);
		jsonNewsCommentsList = new ArrayList<JsonNewsComment>();
		
		// 夜间模式设置
		dayOrNightSetting();
		listviewClick();
		// 获取数据,只有第一次进入app才会获取数据
		int timerCount = SharedPreferencesUtils.checkFlagValue(getApplicationContext(), "timertask", "timerCount", 0);
		if (timerCount == 0) {
			voc_handler.postDelayed(voc_runnable, 5);
			timerCount++;
			SharedPreferencesUtils.putValue(getApplicationContext(), "timertask", "timerCount", timerCount);
		}

	}

	// list的点击事件,点击每条回复都可以去回复
	private void listviewClick() {
		// An item click picks that reply as the target. Login is required, fast or repeated clicks
		// are dropped, and replying to one's own reply shows a toast and restores flag_canReply.
		lv_user_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the list index, and any id outside
				// 0..size-1 is ignored.
				int listId = Integer.parseInt(id + "");
				// 进行判断，防止第一个headview被点击报错
				if (listId >= 0 && listId < jsonNewsCommentsList.size()) {
					// 如果未登录或者为游客登录
					if (!UserController.isUserLogin(UserCommentDetailActivity.this)) {
						Intent intent = new Intent(UserCommentDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						// 如果快速点击不能回复，否则可以回复且防止多次点击
						if (!Utils.isDoubleClick() && flag_canReply) {
							// Cleared before the dialog opens, set back when it closes.
							flag_canReply = false;

							// 获取点击对象，获取对象相应的ID, Nick, cid
							JsonNewsComment comment = jsonNewsCommentsList.get(Integer.parseInt(id + ""));

							// 获取回复人的ID
							int logiUid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
							UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();

							// Both ids are kept as strings and compared with equals. For example,
							// a logged-in uid 42 and a reply author uid 42 both become "42", so
							// the dialog is not shown.
							replyerID = new StringBuilder(String.valueOf(logiUid)).toString();
							replyerNick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
							repliedID = new StringBuilder(String.valueOf(comment.getUId())).toString();
							repliedNick = comment.getUNick();
							// replyCid 为点击对象CID
							replyCid = comment.getId();
							// 被回复人的ID与回复人ID相同时，不可回复自己
							if (replyerID.equals(repliedID)) {
								Toast.makeText(UserCommentDetailActivity.this, "亲，不能回复自己！", Toast.LENGTH_SHORT).show();
								flag_canReply = true;
							} else {
								// An item reply sends the clicked reply's author as the replied id
								// and nick.
								isBottomReply = false;
								showCommentDialog();
							}
						}
					}
				}
			}
		});

		// Pull-to-refresh does nothing; load-more posts message 7 so that handleLoadMore runs
		// through the handler.
		lv_user_comment.setXListViewListener(new LatestCommentXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
			}

			@Override
			public void onLoadMore() {
				// 上拉加载更多<====handler传递消息
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
	}

	/*
	 * 夜间模式
	 */
	private void dayOrNightSetting() {
		// The night and day branches set the same widgets and differ only in the color, drawable
		// and alpha values they use.
		if (AboutController.getNightModle(this)) {
			// 组件背景
			view_viewpager.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_night));
			lv_user_comment.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_night));
			rl_comment.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_night));
			// 输入框背景
			tv_comment_input.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_input_night));
			tv_comment_input.setTextColor(getResources().getColor(R.color.review_content_night));

			rl_input.setBackgroundColor(getResources().getColor(R.color.input_comment_night));
			// 用户头像
			reviewer_user_icon.setAlpha(178);
			reviewer_user_icon.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_night));
			// 用户昵称
			tv_reviewer_name.setTextColor(getResources().getColor(R.color.information_reviewer_night));
			// 点赞
			im_praise.setAlpha(76);
			tv_praise_count.setTextColor(getResources().getColor(R.color.praise_count_night));
			// 评论内容
			tv_review_comment.setTextColor(getResources().getColor(R.color.review_content_night));
			// 评论时间
			tv_reviewer_time.setTextColor(getResources().getColor(R.color.review_time_night));
			tv_reply_count.setTextColor(getResources().getColor(R.color.review_time_night));
			// 举报标题
			tv_report.setTextColor(getResources().getColor(R.color.report_title_night));
			// 回复布局背景色
			view_viewpager.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_night));
			rl_reply.setBackgroundColor(getResources().getColor(R.color.reply_layout_night));
			rl_noreply.setBackgroundColor(getResources().getColor(R.color.reply_layout_night));
			tv_total_reply.setTextColor(getResources().getColor(R.color.tv_end_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
			reload_image.setImageResource(R.drawable.reload_icon_night);
			// 字体颜色改动
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			// 按钮改动
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {
			// 组件背景
			rl_comment.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
			view_viewpager.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
			lv_user_comment.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
			// 输入框背景
			tv_comment_input.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_input));
			tv_comment_input.setTextColor(getResources().getColor(R.color.review_content_day));

			rl_input.setBackgroundColor(getResources().getColor(R.color.input_comment_day));
			// 用户头像
			reviewer_user_icon.setAlpha(255);
			reviewer_user_icon.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
			// 用户昵称
			tv_reviewer_name.setTextColor(getResources().getColor(R.color.information_reviewer_day));
			// 点赞
			im_praise.setAlpha(255);
			tv_praise_count.setTextColor(getResources().getColor(R.color.praise_count_day));
			// 评论内容
			tv_review_comment.setTextColor(getResources().getColor(R.color.review_content_day));
			// 评论时间
			tv_reviewer_time.setTextColor(getResources().getColor(R.color.information_listitem_text2));
			tv_reply_count.setTextColor(getResources().getColor(R.color.information_listitem_text2));
			// 举报标题
			tv_report.setTextColor(getResources().getColor(R.color.report_title_day));
			// 回复布局背景色
			view_viewpager.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
			rl_reply.setBackgroundColor(getResources().getColor(R.color.reply_layout_day));
			rl_noreply.setBackgroundColor(getResources().getColor(R.color.reply_layout_day));
			tv_total_reply.setTextColor(getResources().getColor(R.color.tv_end_day));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
			reload_image.setImageResource(R.drawable.reload_icon_day);
			// 字体颜色改动
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			// 按钮改动
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
		}
	}

	// 显示数据在组件上
	private void setViewData() {
		// 头像
		String imageUrls = "http://img.finance.example/Cn/" + uid_comment + "/" + uid_comment + ".jpg";
		// The current time in milliseconds is appended as a query string, so each opening requests
		// a different URL for the same avatar.
		long t = new Date().getTime();
		String userIcon_url = imageUrls + "?" + t;
		// A non-null return is shown at once with the night or day alpha. Otherwise the callback
		// sets the bitmap when it receives one, without changing its alpha.
		Bitmap bitmap = asyn.loaderBitmap(reviewer_user_icon, userIcon_url, new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 0);
		// 头像
		if (bitmap != null && reviewer_user_icon != null) {
			reviewer_user_icon.setImageBitmap(bitmap);
			// 夜间模式加载图片模糊
			if (AboutController.getNightModle(this)) {
				reviewer_user_icon.setImageAlpha(179);
			} else {
				// 不是夜晚模式
				reviewer_user_icon.setImageAlpha(255);
			}
		}
		// 内容
		tv_review_comment.setText(content);
		// 评论时间,格式如 yyyy-MM-ddTHH:mm:ss

		if (creatTime != null) {
			try {
				// Rewrites creatTime from the form yyyy-MM-ddTHH:mm:ss to yyyy-MM-dd HH:mm:ss. If
				// nothing matches, group throws IllegalStateException, which is caught, and
				// creatTime is kept as it was.
				Pattern p = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher m = p.matcher(creatTime);
				m.find();
				creatTime = m.group(1) + " " + m.group(2);

			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
		}

		// contentTime is the parsed millisecond value divided by 1000, so the checks below treat
		// the difference as seconds. It stays 0 when creatTime is null or fails to parse.
		long nowTime = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long contentTime = 0;

		if (creatTime != null) {
			try {
				contentTime = WhatDayUtil.stringToLong(creatTime, "yyyy-MM-dd HH:mm:ss") / 1000;
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		long duration = nowTime - contentTime;
		// A duration of 90,000 gives 90000/3600 = 25, which is at least 24, so the date is shown
		// as MM-dd HH:mm. A duration of 7,200 gives 120 minutes, above 60, so the text is "2小时前",
		// and 1,800 gives "30分钟前". Values from 3,600 to 3,659 give 60 minutes, which is not above
		// 60, and show "60分钟前".
		if (duration / 3600 >= 24) {
			try {
				creatTime = WhatDayUtil.stringToString(creatTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_reviewer_time.setText(creatTime);
		} else if (duration / 60 > 60) {
			tv_reviewer_time.setText((nowTime - contentTime) / 60 / 60 + "小时前");
		} else {
			tv_reviewer_time.setText((nowTime - contentTime) / 60 + "分钟前");
		}

		// 用户昵称
		tv_reviewer_name.setText(unick_comment);
		// !!!点赞
		im_praise.setOnClickListener(this);
		// 添加回复时增加的，当用户点击了jsonNewsCommentsList中的某个选项后,如果直接点击评论，就回复对应的评论
		tv_comment_input.setText("回复" + unick_comment + ":");
	}

	// 获取意图
	private void getIntents() {
		// Reads every extra this page depends on. When online it requests the newest 25 replies
		// for the comment, answered as message 4; otherwise it shows the reload layout, whose
		// click retries.
		Intent intent = getIntent();
		// 获取点赞意图id
		
		commentIdInNewsText = intent.getIntExtra("commentIdInNewsText", 0);
		
		latestCommentId = intent.getStringExtra("latestCommentsId");
		uid_comment = intent.getStringExtra("uid_comment");// 用户uid
		unick_comment = intent.getStringExtra("unick_comment");// 用户名nick
		content = intent.getStringExtra("content");// 用户评论内容
		creatTime = intent.getStringExtra("creatTime");// 用户评论时间
		artId = intent.getStringExtra("artId");
		artTitle = intent.getStringExtra("artTitle");
		artType = intent.getStringExtra("artType");
		if (NetworkUtil.isNetworkConnected(this)) {
			int uid = UserController.getBDUserInfo(this).getUser_Id();
			CommentController.GetReplyByCidByOk(latestCommentId, 25, null, uid, handler, 4);
		}else{
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	// 设置监听事件
	@Override
	public void onClick(View v) {
		// Handles clicks on the back icon, praise icon, input box, report text and reload layout,
		// registered in initWidget, initView and setViewData.
		switch (v.getId()) {
		// 返回键
		case R.id.iv_actionbar_left_list:
			// Sets the same result as the back key in onKeyDown: resultCode with
			// commentIdInNewsText.
			Intent mIntent1 = new Intent();
			mIntent1.putExtra("commentIdInNewsText", commentIdInNewsText);
			setResult(resultCode, mIntent1);
			finish();
			break;
		// 点赞布局
		case R.id.im_praise:
			// 如果在未登录或者游客登录过程中，点击进入登录界面
			if (!(UserController.isUserLogin(getApplicationContext()))) {
				Intent I_1 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(I_1);
			} else {
				// 用户已登录。不可快速点击，防止多次点击提交
				if (!Utils.isDoubleClick() && bean != null) {
					if (bean.getIsPraise().equals("true")) {
						Toast.makeText(this, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
					} else {
						int uid_praise = UserController.getBDUserInfo(this).getUser_Id();
						String unick_praise = UserController.getBDUserInfo(this).getUserNickName();
						String cid = latestCommentId;
						if (uid_praise == 0) {
							Toast.makeText(this, "请先登录，再点赞！", Toast.LENGTH_SHORT).show();
						} else {
							Long art_id = Long.parseLong(artId);
							// artId comes from the intent as a string and is parsed to a long
							// here; the result returns as message 0.
							CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, artType, handler, 0);
						}
					}
				}
			}
			break;
		// 评论输入框
		case R.id.tv_comment_input:
			// 如果未登录或者为游客登录
			if (!UserController.isUserLogin(UserCommentDetailActivity.this)) {
				Intent I_1 = new Intent(UserCommentDetailActivity.this, LoginActivity.class);
				startActivity(I_1);
			} else {
				// 本次不能回复或者点击速度过快
				if (!flag_canReply || Utils.isDoubleClick()) {
				} else {
					// 设置按钮用户不能回复
					flag_canReply = false;

					int uid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
					// 设置属性变量
					replyerID = new StringBuilder(String.valueOf(uid)).toString();
					replyerNick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
					// The input box always targets the shown comment: its author and cid become
					// the replied fields, and isBottomReply is set.
					repliedID = new StringBuilder(String.valueOf(uid_comment)).toString();
					repliedNick = unick_comment;
					replyCid = latestCommentId;
					isBottomReply = true;
					// 显示用户可回复
					showCommentDialog();
				}
			}
			break;
		// 举报布局
		case R.id.tv_report:
			if (!(UserController.isUserLogin(getApplicationContext()))) {
				Intent I_1 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(I_1);
			} else {
				// 增加举报功能
				showReportDialog();
			}
			break;
		// 没网络时候重新加载
		case R.id.reload_linearlayout:
			// The retry asks for 20 replies rather than the 25 of the first load, with the result
			// again handled as message 4, and swaps the reload layout for the loading frame.
			if (NetworkUtil.isNetworkConnected(this)) {
				int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
				CommentController.GetReplyByCidByOk(latestCommentId, 20, null, uid, handler, 4);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.showToast(UserCommentDetailActivity.this, "网络异常，请检查网络连接！");
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	// 举报评论
	private void showReportDialog() {
		// The dialog receives the shown comment's cid and the reporter's uid as a string; its
		// window background is replaced with an empty ColorDrawable.
		int uid_report = UserController.getBDUserInfo(this).getUser_Id();

		reportDialog = new ReportDialog(UserCommentDetailActivity.this, R.style.song_option_dialog, latestCommentId, new StringBuilder(String.valueOf(uid_report)).toString());
		reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable()); // 去掉对话框背景色
		reportDialog.show();
	}

	private ReportDialog reportDialog = null;
	private InputDialog commentDialog = null;

	// 弹出添加评论对话框
	private void showCommentDialog() {
		// The listener gets the submitted text. It rechecks the uid, drops null or empty text,
		// blocks text that matches the banned-word pattern, and otherwise posts the reply with
		// result message 1. The parent fields always name the shown comment, whichever reply is
		// targeted.
		commentDialog = new InputDialog(UserCommentDetailActivity.this, R.style.song_option_dialog, new InputDialog.OnCustomDialogListener() {
			@Override
			public void back(String content) {
				int uid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
				String unick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
				String parent_uid = uid_comment;
				String parent_nick = unick_comment;
				String parent_cid = latestCommentId;

				if (uid == 0) {
					Toast.makeText(UserCommentDetailActivity.this, "请先登录，再评论", Toast.LENGTH_SHORT).show();
				} else {
					// Kept so that handleReplyResult can show the posted text in the local list
					// item.
					replycontent = content;
					if (content != null && !content.equals("")) {
						// find() searches the content for any occurrence of the pattern.
						// Null or empty content submits nothing and shows no message.
						Matcher m = pattern.matcher(content);
						// 判断内容是否有敏感词汇
						if (!m.find()) {
							// A bottom reply passes "-1" and null as the replied id and nick,
							// while an item reply passes the clicked reply's author. Both send
							// replyCid as the target cid.
							if (isBottomReply) {
								CommentController.InsertUserComment(new StringBuilder(String.valueOf(artId)).toString(), artTitle, new StringBuilder(String.valueOf(replyCid)).toString(), uid, unick, content, 2, "-1", null, parent_uid, parent_nick, parent_cid, null, artType, handler, 1);
							} else {
								CommentController.InsertUserComment(new StringBuilder(String.valueOf(artId)).toString(), artTitle,// 文章id,文章标题，被评论对象cid
										new StringBuilder(String.valueOf(replyCid)).toString(), uid, unick, content, 2,// 回复人id,回复人昵称,回复内容,回复状态
										repliedID, repliedNick,// 被回复人id，被回复人昵称
										parent_uid, parent_nick, parent_cid, null, artType, handler, 1);// 父对象id，父对象昵称，父对象cid，系统消息id，文章类型
							}
						} else {
							Toast.makeText(getApplicationContext(), "此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		commentDialog.setHintString("回复 " + repliedNick + ":");
		// 对话框关上（发送或取消）后可以再回复
		commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				flag_canReply = true;
			}
		});
		commentDialog.show();
	}

	/*
	 * =============handler获取数据===================================
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 点赞handler
			case 0:
				handlePraiseResult(msg);
				break;
			// 回复提交handler
			case 1:
				handleReplyResult(msg);
				break;
			// 更多评论
			case 3:
				handleMoreReplies(msg);
				break;
			// 最新回复最近的25条handler,有数据显示在ui上
			case 4:
				handleReplyList(msg);
				break;
			// 获取非法词汇,存到SharedPreference
			case 5:
				handleVocabulary(msg);
				break;
			// 检测用户在黑名单
			case 6:
				handleBlankListCheck(msg);
				break;
			// 上拉加载更多数据
			case 7:
				handleLoadMore(msg);
				break;
			default:
				break;
			}
		}

		// The paging cursor is the id of the last server-loaded reply, found by skipping the
		// new_reply_count local replies at the tail. For example, 27 items with 2 local ones give
		// index 24. An empty list, or one holding only local replies, sets the footer state
		// instead of sending a request. The result returns as message 3.
		private void handleLoadMore(Message msg) {
			if (jsonNewsCommentsList != null) {
				if (NetworkUtil.isNetworkConnected(UserCommentDetailActivity.this)) {
					if (jsonNewsCommentsList.size() != 0 && jsonNewsCommentsList.size() != new_reply_count) {
						lv_user_comment.setFooterViewText("正在加载...");
						int uid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
						CommentController.GetReplyByCidByOk(latestCommentId, 20, jsonNewsCommentsList.get(jsonNewsCommentsList.size() - 1 - new_reply_count).getId(), uid, handler, 3);
					} else {
						lv_user_comment.setmFooterView(0);
					}
				} else {
					// When offline, the footer text is shown, loading stops, footer 0 is removed
					// at once and footer 1 after 2000 ms.
					lv_user_comment.setFooterViewText("没有网络连接，请稍后再试！");
					lv_user_comment.stopLoadMore();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_user_comment.removeFooterView(1);
						}

					}, 2000);
					lv_user_comment.removeFooterView(0);
				}

			}
		}

		// 检测用户是否在黑名单
		private void handleBlankListCheck(Message msg) {
			// The answer is read with a lowercase "code" key and a "Data" object. If parsing
			// fails, code stays "0" and nothing is stored.
			String checkResult = msg.obj.toString();
			JSONObject json = null;
			String code = "0";
			try {
				json = new JSONObject(checkResult);
				code = json.getString("code");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (code.equals("200")) {

				// These defaults apply when a field is missing. A state of "1" stores "no";
				// otherwise a level of "1" stores "暂时" and any other level "永久", keyed by the uid
				// the server returned.
				String uid = "0";
				String state = "2";
				String level = "1";
				try {

					JSONObject json1 = json.getJSONObject("Data");
					uid = json1.getString("uid");
					state = json1.getString("state");
					level = json1.getString("level");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (state.equals("1")) {
					SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "no");
				} else {
					if (level.equals("1")) {
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
					} else {
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "永久");
					}
				}
			}
		}

		// 获取非法词汇并存到SharedPreference
		private void handleVocabulary(Message msg) {
			// The parsed list replaces format both in preferences, for later openings, and in
			// pattern, for this page.
			String vocabularyResult = msg.obj.toString();
			// 获取非法词汇,并存入到SharedPreferences
			format = JsonUtil.getAllIllegalVocabulary(vocabularyResult);
			SharedPreferencesUtils.putStringValue(getApplicationContext(), "IlleagalVocabulary", "format", format);
			pattern = Pattern.compile(format);
		}

		// 根据cid获取到最新回复的25条回复
		private void handleReplyList(Message msg) {
			// arg1 and the JSON "Code" field must both be 200 before the page is shown. Otherwise
			// a toast appears, and when arg1 is not 200 the reload layout is shown as well.
			if (msg.arg1 == 200) {
				String responseCode = null;
				try {
					JSONObject obj2 = new JSONObject(msg.obj.toString());
					responseCode = obj2.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (responseCode.equals("200")) {
					// 隐藏加载布局
					fl_fragmen.setVisibility(View.GONE);
					String replyResult = msg.obj.toString();
					bean = JsonUtil.getReplyResultBean(replyResult);

					List<JsonNewsComment> replyList = JsonUtil.getReplyList(replyResult);

					SharedPreferencesUtils.getStringValue(getApplicationContext(), "praise", "praiseState", "hello");
					UserController.getBDUserInfo(getApplicationContext()).getUser_Id();

					if (bean != null) {
						tv_reply_count.setText(bean.getReplyCount() + "条回复");
						replyCount = Integer.parseInt(bean.getReplyCount());
						// The filled icon is shown only for a logged-in user, and any other praise
						// state resets the plain icon.
						if (bean.getIsPraise().equals("true")) {
							if (UserController.isUserLogin(getApplicationContext())) {
								im_praise.setImageResource(R.drawable.praise_a);
							}
						} else {
							im_praise.setImageResource(R.drawable.praise);
						}
						tv_praise_count.setText(bean.getPraiseCount());
					}

					// ListView
					if (replyList == null || "".equals(replyList) || replyList.size() == 0) {
						List<String> list = new ArrayList<String>();
						XUserReplyDetailAdapter reply_detail_adapter = new XUserReplyDetailAdapter(getApplicationContext(), list);
						lv_user_comment.setAdapter(reply_detail_adapter);
						lv_user_comment.setVisibility(View.VISIBLE);
					} else {
						// A page of 1 to 25 replies is appended, and a new adapter is built over
						// the whole list; a page longer than 25 matches neither branch and is not
						// shown.
						if (replyList.size() < 25 && replyList.size() != 0) {
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList, replyList);
							// 添加数据适配器
							comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(), jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						} else if (replyList.size() == 25) {
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList, replyList);
							comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(), jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(UserCommentDetailActivity.this, "请求格式错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
				// 显示重试布局
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}

		// 加载更多
		private void handleMoreReplies(Message msg) {
			if (msg.arg1 == 200) {
				String responseCode = null;
				try {
					JSONObject obj2 = new JSONObject(msg.obj.toString());
					responseCode = obj2.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (responseCode.equals("200")) {
					List<JsonNewsComment> replyList = JsonUtil.getReplyList(msg.obj.toString());
					// An empty page means there are no more replies: the footer text changes,
					// footer 0 is removed at once and footer 1 after 2000 ms.
					if (replyList == null || "".equals(replyList) || replyList.size() == 0) {
						lv_user_comment.setFooterViewText("已经是全部回复了！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								lv_user_comment.removeFooterView(1);
							}

						}, 2000);
						lv_user_comment.removeFooterView(0);
					} else {
						lv_user_comment.setFooterViewText("上拉加载更多");
						// Local replies sit at the tail, so they are removed before the page is
						// appended to keep server order. For example, 27 items with 2 local ones
						// become 25, the page follows, and new_reply_count resets to 0. Without
						// local replies, the existing adapter is updated in place.
						if (new_reply_count != 0) {
							for (int i = 0; i < new_reply_count; i++) {
								jsonNewsCommentsList.remove(jsonNewsCommentsList.size() - 1);
							}
							new_reply_count = 0;
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList, replyList);
							// 添加数据适配器
							comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(), jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						} else {
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList, replyList);
							comments_detail_adapter.setReply_List(jsonNewsCommentsList);
							comments_detail_adapter.notifyDataSetChanged();
							lv_user_comment.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(UserCommentDetailActivity.this, "请求格式错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

		// 提交回复
		private void handleSubmitResult(Message msg) {
			if (msg.arg1 == 200) {
				Toast.makeText(UserCommentDetailActivity.this, "回复成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

		// 回复提交成功,判断回复次数
		private void handleReplyResult(Message msg) {
			// flag_canReply is set back on every path here, as well as by the dialog's dismiss
			// listener.
			if (msg.arg1 == 200) {
				flag_canReply = true;
				String responseCode = null;
				try {
					JSONObject obj2 = new JSONObject(msg.obj.toString());
					responseCode = obj2.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 成功回复
				if (responseCode.equals("200")) {
					flag_canReply = true;
					Toast.makeText(UserCommentDetailActivity.this, "回复提交成功！", Toast.LENGTH_SHORT).show();
					// 添加回复提交成功
					// 标记数量
					new_reply_count++;
					// 创建添加列表的item
					JsonNewsComment jsonNewsComment = new JsonNewsComment();
					// The local item is built from the fields set when the dialog opened. No id is
					// set on it, which is why paging skips it through new_reply_count.
					jsonNewsComment.setUId(replyerID);
					jsonNewsComment.setUNick(replyerNick);
					jsonNewsComment.setReplyId(repliedID);
					// Only item replies show a replied nick; bottom replies target the shown
					// comment and leave it unset.
					if (repliedNick != null && isBottomReply == false) {
						jsonNewsComment.setReplyNick(repliedNick);
					}
					jsonNewsComment.setContent(replycontent);
					jsonNewsCommentsList.add(jsonNewsComment);

					// The adapter is null when the first page was empty, so the first local reply
					// creates it.
					if (comments_detail_adapter == null) {
						comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(), jsonNewsCommentsList, uid_comment);
						lv_user_comment.setAdapter(comments_detail_adapter);
					} else {
						comments_detail_adapter.setReply_List(jsonNewsCommentsList);
						comments_detail_adapter.notifyDataSetChanged();
					}
					lv_user_comment.setVisibility(View.VISIBLE);
					rl_reply.setVisibility(View.VISIBLE);
					// 获取回复的条数并进行加1
					replyCount++;
					// replyCount is copied into bean so that both stay equal; for example, 12
					// becomes 13 and the header reads "13条回复".
					if (bean != null) {
						bean.setReplyCount(replyCount + "");
					}
					tv_reply_count.setText(replyCount + "" + "条回复");
				} else if (responseCode.equals("406")) {
					flag_canReply = true;
					// 用户异常
					Toast.makeText(getApplicationContext(), "此用户在黑名单中，无法发表评论", Toast.LENGTH_SHORT).show();
					// A 406 Code marks this uid as temporarily blacklisted and starts the hourly
					// blacklist check 6 ms later. The check keeps repeating while the stored flag
					// remains "暂时".
					int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
					SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
					blanklist_handler.postDelayed(blanklist_runnable, 6);
				} else {
					Toast.makeText(getApplicationContext(), "发表评论失败，请重新输入", Toast.LENGTH_SHORT).show();
				}
			} else {
				flag_canReply = true;
				Toast.makeText(UserCommentDetailActivity.this, "提交失败，您输入的内容含有非法字符", Toast.LENGTH_SHORT).show();
			}
		}

		// 处理点赞结果
		private void handlePraiseResult(Message msg) {
			// The count is updated locally instead of by reloading: a praise count of "12" becomes
			// 13 in bean and on screen. isPraise becomes "true", so a later click shows the
			// already-praised toast. bean is non-null here because the request is sent only when
			// bean exists.
			if (msg.arg1 == 200) {
				int praiseCount = Integer.parseInt(bean.getPraiseCount());
				bean.setPraiseCount((praiseCount + 1) + "");
				// 点赞为true
				bean.setIsPraise("true");
				im_praise.setImageResource(R.drawable.praise_a);
				tv_praise_count.setText((praiseCount + 1) + "");
				Toast.makeText(UserCommentDetailActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not auto-repeat events; it sets the same result as
		// the action bar back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent mIntent1 = new Intent();
			mIntent1.putExtra("commentIdInNewsText", commentIdInNewsText);
			setResult(resultCode, mIntent1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
