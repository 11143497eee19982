/*
 * Binds a list of LatestComment records into comment rows for a ListView: getView inflates or
 * reuses a row, caches its views in a Tag2 holder, and fills in the avatar, text, relative time,
 * praise state and a reply preview. Day or night colors are applied once, when a row is first
 * inflated. Tapping a row's praise area runs btnListener, which updates the model and the views at
 * once, sends the praise through CommentController, and restores the earlier flag and count if the
 * reply code is not 200. The inner Handler turns result codes into short toasts.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.ResultBean.LatestComment;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.customerView.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentsAdapterOLD extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<LatestComment> latestComments_List;
	private int type = 1;
	private boolean isInit = false;
	private CommentsDetailAdapterInNews adapterInNews;
	private AsyncBitmapLoader asyn;
	private MotionEvent event;
	private float x;
	private float y;
	

	/**
	 * Dispatches on msg.what: 0 shows a failure toast for any arg1 other than 200, and 1 shows the
	 * unpraise success toast for 200 or the failure toast otherwise; other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					handlerMehtod0(msg);
					break;
					
				case 1:
					handlerMehtod1(msg);
					break;
				
				default:
					break;
			}
		}

		private void handlerMehtod0(Message msg) {
			int code = msg.arg1;

			if (code != 200) {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		private void handlerMehtod1(Message msg) {
			int code = msg.arg1;

			if (code == 200) {
				Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};
	
	/**
	 * Only swaps the backing list; the adapter does not notify its ListView, so rows keep showing
	 * old data until something triggers a redraw.
	 */
	public void setNews_Lists(List<LatestComment> latestComments_List) {
		this.latestComments_List = latestComments_List;
	}

	public NewsCommentsAdapterOLD (Context context,  List<LatestComment> latestComments_List){
		this.context = context;
		this.latestComments_List = latestComments_List;
		this.inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows instead of failing.
		return latestComments_List == null ? 0 : latestComments_List.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Tag2 tag2 = new Tag2();
		
		// Rows are inflated only when there is no recycled view; a recycled row reuses the Tag2
		// holder stored with setTag, so findViewById runs once per row view.
		if (convertView == null){
			tag2 = new Tag2();
			
			convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
			
			tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
			tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
			tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
			tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
			tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
			tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
			tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
			tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
			tag2.rl_toPraise = (RelativeLayout)convertView.findViewById(R.id.rl_toPraise);
			tag2.tv_reply_check = (TextView)convertView.findViewById(R.id.tv_reply_check_latest);
			tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);
			tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2);
			tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3);
			
			// Colors are set only here, at inflate time, so a recycled row keeps the day or night
			// colors that were active when it was first created.
			dayOrNightSetting(tag2);
			
			convertView.setTag(tag2);
		}else{
			tag2 = (Tag2)convertView.getTag();
		}
		
		final LatestComment latestComments = latestComments_List.get(position);

		// A new listener is attached on every bind because recycled rows move between positions;
		// the listener must point at the current position and this row's views.
		tag2.rl_toPraise.setOnClickListener(new btnListener(position, tag2.rl_toPraise, tag2.im_praise, tag2.tv_praise_count));
		
		int uid = Integer.parseInt(latestComments.getUId());
		String urlpath = "http://img.avatarhost.example/Cn/" + uid + "/" + uid + ".jpg";
		
		// The current time in milliseconds is appended as a query string, so each bind asks for a
		// distinct URL.
		long tt = new Date().getTime();
		
		// timestamp query parameter bypasses cached avatars
		urlpath += "?" + tt;
		
		// A non-null return is applied right away below; the callback given here sets the image
		// later only if it receives a non-null bitmap.
		final Bitmap bitmap = asyn.loaderBitmap(tag2.reviewer_user_icon, urlpath, new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				 if (bitmap != null) {
				  imageView.setImageBitmap(bitmap);
				 }
			}
		},1);
		  
		if (bitmap != null) {
			tag2.reviewer_user_icon.setImageBitmap(bitmap);
			// Night mode shows the avatar with a lower image alpha than the full 255 used by day.
			if(AboutController.getNightModle(context)){
				tag2.reviewer_user_icon.setImageAlpha(179);
			}else{
				tag2.reviewer_user_icon.setImageAlpha(255);
			}
		}
		
		tag2.tv_review_comment.setText(latestComments.getContent());
		String stime = latestComments.getCreateTime();
		
		if(stime != null){
			try {
				// Turns a value shaped like yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss; if
				// nothing matches, group throws IllegalStateException, which is caught, and stime
				// stays as received.
				Pattern p = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher m = p.matcher(stime);
				m.find();
				stime = m.group(1) + " " + m.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		
		
		// The current time is formatted and parsed back through the same helpers as the comment
		// time, so both values go through one conversion before being subtracted.
		long nowtime = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue(); // 当前时间 
		long timestamp = WhatDayUtil.StringToTimestamp(stime).intValue();
		
		// The divisors below treat the difference as seconds. For example, 1800 gives 0 days and
		// 30 minutes, shown as minutes; 5400 gives 90 minutes, which is over 60, so 5400/60/60 = 1
		// hour; 90000 gives 1 day and falls to the date branch.
		long dateDiff = nowtime - timestamp;
		long l1 = 3600*24L;
		long l2 = 60L;
		long l4 = 60L;

		long dateDiff0 = dateDiff/l1;
		if(dateDiff0<1){
			long dateDiff1 = dateDiff/l2;
			if(dateDiff1>60){
				long dateDiff3 = (nowtime - timestamp)/l4/l4; //时间差
				tag2.tv_reviewer_time.setText(dateDiff3+"小时前");
			}else{ 
				long dateDiff2 = (nowtime - timestamp)/l4; //时间差
				tag2.tv_reviewer_time.setText(dateDiff2+"分钟前");
			} 
		}else { 
			// At a day or more, the time is shown as MM-dd HH:mm; if parsing fails, the
			// unconverted string is shown instead.
			try {
				stime = WhatDayUtil.stringToString(stime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tag2.tv_reviewer_time.setText(stime);
		}  
		tag2.tv_reviewer_name.setText(latestComments.getUNick());
		tag2.tv_praise_count.setText(latestComments.getPraiseCount());

		if(latestComments == null)
			tag2.tv_reply_count.setText("0条回复");
		else
			tag2.tv_reply_count.setText(latestComments.getReplyCount() + "条回复");

		// The filled praise icon needs both the record's flag to be the string "true" and a
		// logged-in user; otherwise the empty icon is shown.
		if (latestComments.getIsPraise().equals("true") && UserController.isUserLogin(context)) {
			tag2.im_praise.setImageResource(R.drawable.praise_a);
		} else {
			tag2.im_praise.setImageResource(R.drawable.praise);
		}
		
		// The reply area is hidden when the reply list is null or empty; otherwise it takes the
		// day or night background and the three text views are filled from the list.
		if(latestComments_List.get(position).getReplyList() == null || latestComments_List.get(position).getReplyList().size()==0){
			tag2.rl_reply_content.setVisibility(View.GONE);		
			tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
		}else{
			tag2.rl_reply_content.setVisibility(View.VISIBLE);	
			tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(AboutController.getNightModle(context) ? R.color.reply_layout_night : R.color.reply_layout_day));
			CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(),tag2.tv_reply_text1,tag2.tv_reply_text2,tag2.tv_reply_text3, context);
		}
		
		if(latestComments_List.get(position).getReplyList() != null){
			// The check link uses the reported reply count rather than the list size, so a count
			// of 5 shows the see-all link with 5, while 3 or fewer hides it.
			int count = Integer.parseInt(latestComments.getReplyCount());
			if(count > 3){
				tag2.tv_reply_check.setVisibility(View.VISIBLE);
				tag2.tv_reply_check.setText("查看全部"+count+"条回复");
			}else{
				tag2.tv_reply_check.setVisibility(View.GONE);
			}
		}else{
			tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
		}
		
		return convertView;
	}

	
	/**
	 * Sets alpha and colors on each holder view from the night-mode flag, with a matching day
	 * branch that resets them, so a newly inflated row starts in the current mode.
	 */
	private void dayOrNightSetting(Tag2 tag2){
		if(AboutController.getNightModle(context)){
			tag2.reviewer_user_icon.setAlpha(178);
			tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
			tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
			tag2.im_praise.setAlpha(76);
			tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_night));
			tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_night));
			tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.review_time_night));
			tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.review_time_night));
			tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
		}else{
			tag2.reviewer_user_icon.setAlpha(255);
			tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
			tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
			tag2.im_praise.setAlpha(255);
			tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
			tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_day));
			tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.praise_count_day));
			tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
			tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
		}
	}
	
	/**
	 * View holder kept on each row view through setTag, so a recycled row gets its child views
	 * back without searching again.
	 */
	public class Tag2{
		CircularImage reviewer_user_icon;
		TextView tv_reviewer_name;
		public TextView tv_praise_count;
		TextView tv_review_extend;
		TextView tv_review_comment;
		TextView tv_reviewer_time;
		public TextView tv_reply_count;
		public TextView tv_reply_check;
		public ImageView im_praise;
		public RelativeLayout rl_reply_content;
		public TextView tv_reply_text1;
		public TextView tv_reply_text2;
		public TextView tv_reply_text3;
		TextView tv_longText;
		RelativeLayout rl_toPraise;
		public MyListView lv_reply_detail_in_text;
	}
	
	/**
	 * Click handler for one row's praise area, bound to a list position and to that row's icon and
	 * count views.
	 */
	class btnListener implements View.OnClickListener{
		private TextView tv_praise_count;
		private ImageView im_praise;
		private RelativeLayout rl_toPraise;
		private int position;
			
		public btnListener(int position, RelativeLayout rl_toPraise, ImageView im_praise, TextView tv_praise_count){
			this.position = position;
			this.rl_toPraise = rl_toPraise;
			this.im_praise = im_praise;
			this.tv_praise_count = tv_praise_count;
		}

		@Override
		public void onClick(View v) {
			// With no network, it toasts and stops before any login check or model change.
			if (!NetworkUtil.isNetworkConnected(context)){
				Toast.makeText(context, "网络连接异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!UserController.isUserLogin(context)){
				Intent intent = new Intent(context,LoginActivity.class);
				// NEW_TASK is needed because the stored context may not be an Activity, and
				// starting an Activity from such a context needs that flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				LatestComment latestComments = latestComments_List.get(position);
				
				// An already-praised comment only gets a toast; nothing is sent again.
				if (latestComments.getIsPraise().equals("true")){
					Toast.makeText(context, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
				}else{
					int uid_praise = UserController.getBDUserInfo(context).getUser_Id();
					String unick_praise = UserController.getBDUserInfo(context).getUserNickName();
					
					String cid = latestComments_List.get(position).getId();			    	
		    		
		    		// The filled icon and the count plus one are shown before the request is sent,
		    		// so the user sees the change at once.
		    		im_praise.setImageDrawable( context.getResources().getDrawable(R.drawable.praise_a));
		    		
			    	String praiseCountText = latestComments.getPraiseCount();
			    	int newPraiseCount =  Integer.parseInt(praiseCountText) + 1;
			    	tv_praise_count.setText(newPraiseCount + "");
			    	
			    	Long	art_id = Long.parseLong(latestComments_List.get(position).getArtId());
			    		    	
			    	// The old flag and count text are kept so the failure path can restore them
			    	// and redraw the rows.
			    	final String oldIsPraise = latestComments.getIsPraise();
			    	latestComments.setIsPraise("true");
			    	latestComments.setPraiseCount(newPraiseCount + "");
			    	
			    	// On a non-200 reply the flag and count set above are restored and the rows
			    	// are redrawn.
			    	CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, "1", new Handler() {
			    		@Override
			    		public void handleMessage(Message msg) {
			    			if (msg.arg1 != 200) {
			    				latestComments.setIsPraise(oldIsPraise);
			    				latestComments.setPraiseCount(praiseCountText);
			    				notifyDataSetChanged();
			    				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			    			}
			    		}
			    	}, 0);
			    	
			    	// This toast is shown as soon as the request is handed off, before any reply
			    	// arrives.
			    	Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
				}
			}
		}	    	
	}
	
}
