/*
 * Binds a list of MyCommentBean records to list rows that show an avatar, a nickname, a relative
 * post time, the comment text and the title of the article the comment belongs to. getView reuses
 * row views through ViewHolder tags and formats each field. It then applies day or night colours
 * through dayOrNightSetting. Tapping the article title either opens the news comment screen
 * directly or asks CommentController for details; that reply comes back through the handler field,
 * which starts a video or figure detail screen. Callers share the data list through the getter and
 * setters, and only refreshData tells the list view to redraw.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.customerView.CircularImage;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;
import com.calsalix.trendfinance.view.video.FigureDetailViewPagerActivity;
import com.calsalix.trendfinance.view.video.VideoDetailActivity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCommentAdapter extends BaseAdapter{
	
	
	/**上下文*/
	private Context mContext;
	

	/**评论数据源*/
	private List<MyCommentBean> commentListData;
	
	/**
	 * Loads avatar bitmaps; the constructor creates one instance per adapter.
	 */
	private AsyncBitmapLoader asyn;
	
	private LayoutInflater inflater;
	
	
	/**
	 * @param mContext
	 * @param infos
	 */
	public MyCommentAdapter(Context mContext, List<MyCommentBean> infos) {
		super();
		this.mContext = mContext;
		this.commentListData = infos;
		asyn = new AsyncBitmapLoader(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	public List<MyCommentBean> getCommentListData() {
		return commentListData;
	}

	/**
	 * Replaces the list without notifying the view, so call notifyDataSetChanged afterwards or use
	 * refreshData; otherwise getCount and the rows on screen may disagree.
	 */
	public void setCommentListData(List<MyCommentBean> commentListData) {
		this.commentListData = commentListData;
	}
	
	/**
	 * 
	 * 评论列表刷新数据
	 *
	 * @param commentListData
	 */
	public void refreshData(List<MyCommentBean> commentListData){
		this.commentListData = commentListData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Follows the current list reference, which getItem and getView index as well.
		return commentListData.size();
	}

	@Override
	public MyCommentBean getItem(int position) {
		return commentListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes when the list is reordered or refreshed.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final MyCommentBean info = getItem(position);
		// A fresh row is inflated and its child views are looked up once, while recycled rows get
		// them back from the tag. Every field below must therefore be set on each bind, to replace
		// values left from the previous row.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_comment_listview_item, null);
			holder = new ViewHolder();
			holder.comment_username = (TextView) convertView.findViewById(R.id.comment_username);
			holder.comment_date = (TextView) convertView.findViewById(R.id.comment_date);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.comment_original_reference = (TextView) convertView.findViewById(R.id.comment_original_reference);
			holder.comment_user_icon = (CircularImage) convertView.findViewById(R.id.comment_user_icon_comment);
			holder.ll_mycomment = (LinearLayout) convertView.findViewById(R.id.ll_mycomment);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 用户头像
		String avatar = UserController.getBDUserInfo(mContext).getUserAvatar();
		long time = new Date().getTime();
		avatar = avatar + "?" + time;
		// A bitmap returned at once is set just below. Otherwise the callback sets it when it
		// loads and skips a null result.
		Bitmap bm = asyn.loaderBitmap(holder.comment_user_icon, avatar, new ImageCallBack() {
			
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 0);
		
		// Night alpha is set on every bind, so it also holds for a bitmap that arrives through the
		// callback above.
		if(bm != null){
			if(holder.comment_user_icon != null){
				holder.comment_user_icon.setImageBitmap(bm);
			}
		}
		if(holder.comment_user_icon != null){
			if(AboutController.getNightModle(mContext)){
				holder.comment_user_icon.setImageAlpha(179);//70%透明度
			}else{
				holder.comment_user_icon.setImageAlpha(255);//100%透明度
			}
		}
		
		holder.comment_username.setText(info.getUNick());//设置评论者用户名

		String date = info.getCreateTime();
		if(date!=null){
			try {
				// Rewrites text like yyyy-MM-ddTHH:mm:ss with trailing parts into yyyy-MM-dd
				// HH:mm:ss. If find() fails, group() throws IllegalStateException, which is
				// caught, and the raw string is kept.
				Pattern pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher matcher = pattern.matcher(date);
				matcher.find();
				String d1 = matcher.group(1);//日期
				String t1 = matcher.group(2);//时间
				date = d1+" "+t1;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		
		// Both timestamps are narrowed with intValue before the subtraction. The thresholds below
		// read the difference as seconds, using integer division. 7300 gives 7300/3600 = 2 hours.
		// 3600 gives 60 minutes, because 60 is not above 60. 90000 gives 25, which is not under
		// 24, so the plain date is shown.
		long create_time = WhatDayUtil.StringToTimestamp(date).intValue();
		String nowTime = WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long now_time = WhatDayUtil.StringToTimestamp(nowTime).intValue();
		long chaTime = now_time - create_time;
		Log.d("text", "相差时间："+chaTime);
		if(chaTime/3600 < 24){
			if(chaTime/60 > 60){
				holder.comment_date.setText((now_time-create_time)/60/60+"小时前");
			}else{
				holder.comment_date.setText((now_time-create_time)/60+"分钟前");
			}
		}else{
			// Older comments show only the day part, parsed again from the yyyy-MM-dd HH:mm:ss
			// text.
			holder.comment_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", date)));
		}
		// Only type "1" shows the comment text alone; any other value is treated as a reply.
		if(info.getType().equals("1")){//type=1,发布评论
			holder.comment_content.setText(info.getContent());
			//判断当前日间夜间模式
			boolean isNightModle = AboutController.getNightModle(MyApplication.getInstance());
			if(isNightModle){
				holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_night));
			}else{				
				holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_day));
			}
		}else{//回复评论
			//原文和评论拼接到一起
			String total = info.getContent()+" //" +info.getReplyNick() +":" + info.getReplyContent();
			int length1 = info.getContent().length();
			int length2 = total.length();
			SpannableStringBuilder sb = new SpannableStringBuilder(total);
			ForegroundColorSpan fcs1 = null;
			ForegroundColorSpan fcs2 = null;
			//判断当前日间夜间模式
			boolean isNightModle = AboutController.getNightModle(MyApplication.getInstance());
			if(isNightModle){
				fcs1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_night));
				fcs2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_night));
			}else{					
				fcs1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_day));
				fcs2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_day));
			}
			sb.setSpan(fcs1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(fcs2, length1, length2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.comment_content.setText(sb);
		}
		holder.comment_original_reference.setText(info.getArtTitle());//原文
		// A new listener is set on each bind, so a recycled row opens the article of the comment
		// it shows now, captured through the final info.
		holder.comment_original_reference.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Types "2" and "3" fetch details asynchronously, and the last argument is the
				// same number the handler switches on. Other types open the news comment screen at
				// once with the article id and title.
				if(info.getArticleType().equals("2")){//视频评论
					CommentController.getTextDetailByArtId("shipin",info.getArtId() ,handler , 2);
				}else if(info.getArticleType().equals("3")){
					CommentController.getTextDetailByArtId("tscj", info.getArtId(),handler , 3);
				}else{
					Intent i = new Intent();
					i.putExtra("News_paperId", info.getArtId());//文章的id
					//把文章名称传递进去
					i.putExtra("News_PaperTitle",info.getArtTitle());
					i.setClass(mContext, NewsCommentActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
					// Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				}
			}
		});
		
		// Runs last on every bind, so a recycled row takes the current day or night colours.
		dayOrNightSetting(holder);
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views, so findViewById runs only when the row is inflated.
	 */
	private static class ViewHolder{
		TextView comment_username,comment_date,comment_content,comment_original_reference;
		CircularImage comment_user_icon;
		LinearLayout ll_mycomment;
	}
	
	/**
	 * Reads the night flag once and sets the text and background colours of the username, date,
	 * article title and row container. getView sets the content colour and the icon alpha itself.
	 */
	private void dayOrNightSetting(ViewHolder holder){
		//判断当前日间夜间模式
		boolean isNightModle = AboutController.getNightModle(mContext);
		if(isNightModle){			
			//用户名
			holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_night));
			//评论时间
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_night));
			//原文出处
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_night));
			//背景
			holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_night));
			//原文背景
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_night));
		}else{				
			//用户名
			holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_day));
			//评论时间
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_day));
			//原文出处
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_day));
			//背景
			holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_day));
			//原文背景
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_day));
		}
	}
	
	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that constructs
	 * the adapter, so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 2://视频详情
				Intent intent = new Intent();
				// msg.obj is expected to hold video JSON. If Gson rejects it, video stays null and
				// no screen opens.
				String json = msg.obj.toString();
				Video video = null;
				try {
					video = (Video) GsonUtil.stringToObject(json, Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if(video!=null){
					intent.putExtra("video", video);
					intent.putExtra("state", 0);
					intent.setClass(mContext, VideoDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				break;
			case 3:
				Intent intent1 = new Intent();
				// For case 3 the JSON is passed on unparsed, for the figure detail screen to read.
				String jsonString = msg.obj.toString();
				if(jsonString!=null){
					intent1.putExtra("jsonString", jsonString);
					intent1.setClass(mContext, FigureDetailViewPagerActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent1);
				}
				break;
			default:
				break;
			}
		}
	};

}
