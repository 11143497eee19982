/*
 * Binds a list of comments addressed to the current user into list rows showing avatar, nickname,
 * relative time, content and source article title. Tapping the title opens that article, and
 * tapping the reply icon opens a dialog whose text is checked against a banned-word regex before
 * being sent. CommentController calls report back through the shared handler field, whose message
 * codes 1 to 4 lead to toasts, a new filter pattern or an activity launch. A 406 reply result
 * stores a blacklist marker for the user and starts an hourly re-check loop.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.GsonUtil;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.CircularImage;
import com.calsalix.trendfinance.view.customerView.myDialog.InputDialog;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;
import com.calsalix.trendfinance.view.video.FigureDetailViewPagerActivity;
import com.calsalix.trendfinance.view.video.VideoDetailActivity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsOnMeAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setCommentListData and refreshData. A null list is treated as empty
	 * by getCount.
	 */
	private List<MyCommentBean> commentListData;
	private Context mContext;
	private InputDialog commentDialog = null;
	// 输入的评论内容要符合规范，过滤敏感词汇
	private String format;
	/**
	 * Compiled from format and shared by every reply dialog this adapter opens. handlerMethod2
	 * replaces it when a new word list arrives.
	 */
	private Pattern pattern;
	final Handler blanklist_handler = new Handler();
	/**
	 * Sends a CheckUser request, then reads the user's stored blacklist value. While that value is
	 * still the temporary marker, it posts itself again 60*60*1000 = 3,600,000 ms (one hour)
	 * later. The loop stops once something stores a different value.
	 */
	Runnable blanklist_runnable = new Runnable() {
		public void run() {
			int uid = UserController.getBDUserInfo(mContext).getUser_Id();
			CommentController
					.CheckUser(uid, handler, 8);
			String str = SharedPreferencesUtils.getStringValue(mContext, "黑名单", uid+"", "暂时");
			if (str.equals("暂时")){
				blanklist_handler.postDelayed(this, 60*60*1000);
			}
		};
	};
	final Handler voc_handler = new Handler();
	Runnable voc_runnable = new Runnable() {
		// Requests the banned-word list, whose result arrives as message 2, then schedules its
		// next run.
		public void run() {
			CommentController.GetAllIllegalVocabulary(handler,
					2);
			// 1个小时60分钟，3600秒，3600000毫秒,24小时86400000毫秒，每五天更新一次敏感词汇，432000000毫秒
			voc_handler.postDelayed(this, 3600000l * 24 * 5);
		};
	};
	
	

	/**
	 * The stored pattern string is used so a list fetched earlier survives restarts. A built-in
	 * default applies when nothing is stored. A stored value that is not a valid regex makes
	 * Pattern.compile throw PatternSyntaxException.
	 */
	public CommentsOnMeAdapter(Context c, List<MyCommentBean> commentListData) {
		this.mContext = c;
		this.commentListData = commentListData;
		asyn = new AsyncBitmapLoader(c);

		format = SharedPreferencesUtils.getStringValue(mContext,
				"IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);
	}

	public List<MyCommentBean> getCommentListData() {
		return commentListData;
	}

	/**
	 * Unlike refreshData, this does not call notifyDataSetChanged, so the list is not redrawn
	 * until something else triggers it.
	 */
	public void setCommentListData(List<MyCommentBean> commentListData) {
		this.commentListData = commentListData;
	}

	public void refreshData(List<MyCommentBean> commentListData) {
		this.commentListData = commentListData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (commentListData == null) ? 0 : commentListData.size();
	}

	@Override
	public MyCommentBean getItem(int position) {
		return commentListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable across data changes.
		return position;
	}

	private AsyncBitmapLoader asyn;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.frag_comment_listview_item_onme, null);
			holder = new ViewHolder();
			holder.comment_username = (TextView) convertView
					.findViewById(R.id.comment_username_onme);
			holder.comment_date = (TextView) convertView
					.findViewById(R.id.comment_date_onme);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content_onme);
			holder.comment_original_reference = (TextView) convertView
					.findViewById(R.id.comment_original_reference_onme);
			holder.comment_user_icon = (CircularImage) convertView
					.findViewById(R.id.comment_user_icon_onme);
			holder.ll_commentOnMe = (LinearLayout) convertView
					.findViewById(R.id.ll_commentOnMe_onme);
			holder.comment_tips_onme=(ImageView) convertView
					.findViewById(R.id.comment_tips_onme);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 final MyCommentBean info = getItem(position);
		// getUId must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
		int uid=Integer.parseInt(info.getUId());
		// 按照一定的规则输出头像的URL
		String url = "http://img.avatar-host.example/Cn/" + uid + "/" + uid + ".jpg";
		Date d = new Date();
		long dd = d.getTime();
		// 拼接URL，使得每次请求都有一个不一样的URL
		url = url + "?" + dd;

		// 设置头像
		if (holder.comment_user_icon != null) {
			// A bitmap returned at once is set directly. Otherwise the callback sets it later, and
			// a null bitmap leaves the old image in place.
			Bitmap bitmap = asyn.loaderBitmap(holder.comment_user_icon, url,
					new ImageCallBack() {
						// 回调接口
						@Override
						public void imageLoader(ImageView iView,
								Bitmap mBitmap) {
							if (mBitmap != null) {
								iView.setImageBitmap(mBitmap);
							}
						}
					}, 0);
			if (bitmap != null && holder.comment_user_icon != null) {
				holder.comment_user_icon.setImageBitmap(bitmap);
			}
			if(AboutController.getNightModle(mContext)){
				// The avatar is dimmed in night mode. The alpha is set on every bind, so it also
				// holds for an image delivered through the callback.
				holder.comment_user_icon.setImageAlpha(179);
			}else{
				// Resets full opacity so a recycled row dimmed under night mode is not left at
				// 179/255, about 70%.
				holder.comment_user_icon.setImageAlpha(255);
			}
		}

		// 设置用户昵称
		holder.comment_username.setText(info.getUNick());

		// 设置评论时间
		String date = info.getCreateTime();
		// 添加空值检查
		if (date != null) {
			// The regex turns "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd HH:mm:ss". With no match,
			// group() throws IllegalStateException, which is caught, and date stays unchanged.
			try {
				Pattern ptn = Pattern
						.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher mc = ptn.matcher(date);
				mc.find();
				date = mc.group(1) + " " + mc.group(2);
			} catch (IllegalStateException e) {// 出现异常
				e.printStackTrace();
			}

		}

		int date1 = WhatDayUtil.StringToTimestamp(date);// 评论时间
		int date2 = WhatDayUtil.StringToTimestamp(WhatDayUtil
				.getDate("yyyy-MM-dd HH:mm:ss"));// 当前时间
		// The difference is treated as seconds by the divisions below. For example, 5400 gives
		// 5400/3600 = 1 < 24 and 5400/60 = 90 > 60, so the row shows "1小时前". An exact 3600 gives
		// 60, not > 60, so it shows "60分钟前". 90000 gives 25 hours and falls to the date branch.
		long date3 = date2 - date1;
		if ((date3 / 3600) < 24) {
			if ((date3 / 60) > 60) {
				holder.comment_date
						.setText(((date2 - date1) / 60 / 60) + "小时前");
			} else {
				holder.comment_date.setText(((date2 - date1) / 60) + "分钟前");
			}
		} else {
			holder.comment_date.setText(WhatDayUtil.getDateString2(
					"yyyy-MM-dd",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", date)));
		}

		// 设置评论内容
		if(info.getType().equals("1")){
			holder.comment_content.setText(info.getContent());
			if(AboutController.getNightModle(MyApplication.getInstance())){
				holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_night));
			}else{
				holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_day));
			}
		}else{
			// Non-type-1 rows append the quoted reply. With content "abc", nick "Bob" and reply
			// "hi", str is "abc //Bob:hi", keyLength is 3 and allLength is 12. The first span
			// covers 0..3 and the second covers 3..12.
			String str=info.getContent()+" //"+info.getReplyNick()+":"+info.getReplyContent();
			int keyLength=info.getContent().length();
			int allLength=str.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(str); 
			ForegroundColorSpan blueSpan=null,grenSpan=null; 
			if(AboutController.getNightModle(MyApplication.getInstance())){
				blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_night));  
				grenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_night));
			}else{
				blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_day));  
				grenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_day));
			}
			builder.setSpan(blueSpan, 0,keyLength,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			builder.setSpan(grenSpan, keyLength,allLength,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.comment_content.setText(builder);
		}
		

		// 设置原文标题
		holder.comment_original_reference.setText(info.getArtTitle());
		holder.comment_original_reference
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Types "2" and "3" need a server fetch first, and their results arrive as
						// messages 3 and 4. Any other type opens the news comment screen directly.
						if (info.getArticleType().equals("2")) {
							CommentController.getTextDetailByArtId("shipin",
									info.getArtId(), handler,
									3);
						} else if (info.getArticleType().equals("3")) {
							CommentController.getTextDetailByArtId("tscj",
									info.getArtId(), handler,
									4);
						} else {
							Intent it = new Intent();
							it.putExtra("News_paperId", info.getArtId());
							it.putExtra("News_PaperTitle", info.getArtTitle());
							it.setClass(mContext, NewsCommentActivity.class);
							// Needed because mContext may not be an Activity, and starting an
							// activity from a non-Activity context requires a new task.
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(it);
						}
					}
				});
		// 评论回复
		holder.comment_tips_onme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int type=Integer.parseInt(info.getType());
				int uid = UserController.getBDUserInfo(mContext).getUser_Id();
				String art_id = info.getArtId();
				String art_title = info.getArtTitle();
				String cid=info.getId();
				String reply_id = info.getUId();
				String reply_nick = info.getUNick();
				String parent_uid = info.getParentUId();
				String parent_nick = info.getParentNick();
				String parent_cid = info.getParentCid();

				String art_type = info.getArticleType();
				// A type-2 row whose author is the current user is refused. Any other row opens
				// the dialog with that comment's ids and nicknames as reply targets.
				if(type==2&&uid==Integer.parseInt(reply_id)){
					Toast.makeText(mContext, "亲，不能回复自己的回复", Toast.LENGTH_SHORT).show();
				}else{
					showCommentDialog(art_id, art_title, cid,reply_id, reply_nick, parent_uid,
							parent_nick,parent_cid, art_type);
				}
				
			}

		});
		// Runs on every bind so recycled rows take the current day or night colours.
		dayOrNightSetting(holder);
		return convertView;
	}

	/**
	 * 回复对话框
	 */
	private void showCommentDialog(final String art_id, final String art_title,final String cid,
			final String reply_id, final String reply_nick,
			final String parent_uid, final String parent_nick,final String parent_cid,
			final String art_type) {
		// A new dialog is built on each call, and the field keeps only the latest one.
		commentDialog = new InputDialog(mContext, R.style.song_option_dialog,
				new InputDialog.OnCustomDialogListener() {
					@Override
					public void back(String str) {
						int uid = UserController.getBDUserInfo(mContext)
								.getUser_Id();
						String unick = UserController.getBDUserInfo(mContext)
								.getUserNickName();
						if (str == null || str.equals("")) {
							Toast.makeText(mContext, "请输入您要发表的内容", Toast.LENGTH_SHORT)
									.show();
						} else if (str == null || str.equals("")) {
							Toast.makeText(mContext, "请输入您要发表的内容", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The pattern read here is whatever handlerMethod2 last compiled, so a
							// word list that arrives while a dialog is open applies to its next
							// submission.
							Matcher m = pattern.matcher(str);
							// find() searches the message for the pattern, so a message is refused
							// when any part of it matches the stored regex.
							if (!m.find()) {
								// The reply is sent with type 2, and its result comes back to the
								// handler as message 1.
								CommentController.InsertUserComment(art_id,
										art_title, cid,uid, unick, str, 2,
										reply_id, reply_nick, parent_uid,
										parent_nick,parent_cid, null, art_type, handler,
										1);
							} else {
								Toast.makeText(mContext, "此条内容含有敏感词汇,禁止评论",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		commentDialog.setHintString("回复 " + reply_nick + ":");

		commentDialog.show();
	}

	/**
	 * new Handler() binds to the looper of the thread that constructs the adapter, so every result
	 * below is handled on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 发表评论
			case 1:
				handlerMethod1(msg);
				break;

			// A Gson parse failure leaves video null, so nothing is started.
			case 3:
				Intent it = new Intent();
				String jsonStr = msg.obj.toString();
				Video video = null;
				try {
					video = (Video) GsonUtil.stringToObject(jsonStr, Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (video != null) {
					it.putExtra("video", video);
					it.putExtra("state", 0);
					it.setClass(mContext, VideoDetailActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(it);
				}
				break;
			// 获取组图文章
			case 4:
				// 进入总包，数据是以Json格式的形式返回的
				Intent intent = new Intent();
				String json = msg.obj.toString();
				if (json != null) {
					intent.putExtra("jsonString", json);
					intent.setClass(mContext, FigureDetailViewPagerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				break;
			case 2:
				handlerMethod2(msg);
				break;
			}
		};

		// The string returned by JsonUtil is used as a regex. It is stored so later adapters start
		// with it, then compiled for this adapter.
		private void handlerMethod2(Message msg) {
			String mMessage = msg.obj.toString();
			// 从数据中获得敏感词汇
			format = JsonUtil.getAllIllegalVocabulary(mMessage);
			SharedPreferencesUtils.putStringValue(mContext,
					"IlleagalVocabulary", "format", format);

			pattern = Pattern.compile(format);

		}

		// arg1 is checked for 200 before the body is read. A body "Code" of "200" means success,
		// and "406" means the user is blacklisted.
		private void handlerMethod1(Message msg) {
			if (msg.arg1 == 200) {
				// 操作状态码
				String Code = null;
				try {
					Code = new JSONObject(msg.obj.toString()).getString("Code");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				if (Code.equals("200")) {
					Toast.makeText(mContext, "回复提交成功！",
							Toast.LENGTH_SHORT).show();
				} else if (Code.equals("406")) {
					Toast.makeText(mContext, "此用户在黑名单中，无法发表评论", Toast.LENGTH_SHORT).show();
					int uid = UserController.getBDUserInfo(mContext).getUser_Id();
					// Stores the marker that blanklist_runnable checks. The runnable is then
					// posted after 10 ms to start its hourly loop.
					SharedPreferencesUtils.putStringValue(mContext, "黑名单", uid+"", "暂时");
					blanklist_handler.postDelayed(blanklist_runnable, 10);
				}else {
					Toast.makeText(mContext, "发表评论失败，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络异常，请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Cached in each inflated row's tag so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		TextView comment_username;
		TextView comment_date;
		TextView comment_content;
		TextView comment_original_reference;
		CircularImage comment_user_icon;
		LinearLayout ll_commentOnMe;
		ImageView comment_tips_onme;
	}

	/**
	 * Day and night each set the same five colours, so a recycled row never keeps a colour from
	 * the other mode.
	 */
	private void dayOrNightSetting(ViewHolder holder) {
		if (AboutController.getNightModle(mContext)) {
			holder.comment_username.setTextColor(mContext.getResources()
					.getColor(R.color.information_reviewer_night));
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_night));
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_night));
			holder.ll_commentOnMe.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_night));
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_night));
		} else {
			holder.comment_username.setTextColor(mContext.getResources()
					.getColor(R.color.information_reviewer_day));
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_day));
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_day));
			holder.ll_commentOnMe.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_day));
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_day));

		}
	}
}
