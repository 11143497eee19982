/*
 * Feeds a ListView with article comments from a shared list of LatestComment items. Depending on
 * the list size and a paging flag, it adds a footer row after the comments or shows a single "no
 * comments" placeholder row. getCount, getItemViewType and getViewTypeCount share the same branch
 * rules, so their results line up. getView builds or reuses row views with holder tags, then binds
 * the avatar, relative time, praise state and reply preview. Row colours follow the night-mode
 * setting. A praise click updates the row and model at once, then sends the request and rolls the
 * change back if the server does not answer with 200.
 */
package com.calsalix.trendfinance.adapter.comment;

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

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.ResultBean.LatestComment;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.customerView.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentActivityAdapterNEW extends BaseAdapter{

	
	

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read on every call. A list whose only item has UId "no" is treated as
	 * the empty-comments placeholder rather than a real comment.
	 */
	private List<LatestComment> latestComments_List;

	/**
	 * Loads avatar bitmaps for body rows and hands them back through an ImageCallBack.
	 */
	private AsyncBitmapLoader asyn;

	/**
	 * These three values are the view type ids returned by getItemViewType and switched on in
	 * getView.
	 */
	public static final int TYPE_BODY = 0;
	public static final int TYPE_FOOT = 1;
	public static final int TYPE_ZERO = 2;

	private int type = 1;

	/**
	 * Passed unchanged to CommentController.Praise with each praise request.
	 */
	private String artType = "0";

	/**
	 * When true, a list whose size is an exact multiple of 20 still gets a footer row; when false,
	 * such a list gets none.
	 */
	private boolean flag_second_equal_20times = false;



	public NewsCommentActivityAdapterNEW(Context context,
			List<LatestComment> latestComments_List, String artType) {
		this.context = context;
		this.latestComments_List = latestComments_List;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
		this.artType = artType;
	}




	public boolean isFlag_second_equal_20times() {
		return flag_second_equal_20times;
	}

	public void setFlag_second_equal_20times(boolean flag_second_equal_20times) {
		this.flag_second_equal_20times = flag_second_equal_20times;
	}

	/**
	 * Only swaps the reference; the counts and row types change on the next getCount or
	 * getItemViewType call.
	 */
	public void setNews_Lists(List<LatestComment> latestComments_List) {
		this.latestComments_List = latestComments_List;
	}

	/**
	 * Rules: fewer than 20 items gives size plus one footer, except for the single "no"
	 * placeholder, which gives 1. An exact multiple of 20 with the flag false gives no footer.
	 * Anything else gets a footer. Examples: 7 → 8, 0 → 1, 20 → 20, 25 → 26, and 40 with the flag
	 * set → 41.
	 */
	@Override
	public int getCount() {
		
		
		if (latestComments_List.size() < 20) {
			if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) { // 如果只有一个内容为“no”则不加底部item
				return latestComments_List.size();
			} else {
				return latestComments_List.size() + 1;
			}

		} else if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times){ // 20整数倍的情况
			return latestComments_List.size();
		} else { // 20大于的情况
			return latestComments_List.size() + 1;
		}

	}

	/**
	 * Returns the position itself, not the LatestComment, so callers must index
	 * latestComments_List themselves.
	 */
	@Override
	public Object getItem(int position) {
	
		return position;
	}

	/**
	 * Must match getCount: the footer is the row whose position equals the list size. With 0
	 * items, position 0 is the footer. With 20 items and the flag false, every position is a body
	 * row.
	 */
	@Override
	public int getItemViewType(int position) {

		if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) {
			return TYPE_ZERO;
		}

		if (latestComments_List.size() < 20) {
			if (position == latestComments_List.size()) {
				return TYPE_FOOT;
			} else {
				return TYPE_BODY;
			}
		} else if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times){
			return TYPE_BODY;
		} else {
			if (position == latestComments_List.size()) {
				return TYPE_FOOT;
			} else {
				return TYPE_BODY;
			}
		}

	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	/**
	 * Returns 1 for the placeholder state and for the exact-multiple-of-20 state without the flag,
	 * and 3 for every other state.
	 */
	@Override
	public int getViewTypeCount() {
		
		if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) {
			return 1;
		}

		if (latestComments_List.size() < 20) {
			return 3;
		} else if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times){
			return 1;
		} else {
			return 3;
		}

	}

	/**
	 * Runs in two phases: first obtain a view whose tag matches the row type, then bind data into
	 * that tag. Only the tag for the current type is non-null after phase one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Tag2 tag2 = null;
		Tag1 tag1 = null;
		Tag3 tag3 = null;

		// The type is worked out before inflation, so the layout, the tag class and the binding
		// branch all come from the same decision.
		final int type = getItemViewType(position);

		// No recycled view, so the layout for this type is inflated and its child views are cached
		// in a new tag.
		if (convertView == null) {

			switch (type) {
			case TYPE_BODY:

				convertView = inflater.inflate(R.layout.item_news_latest_revision, null);

				tag2 = new Tag2(convertView);

				tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest); // 头像

				tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest); // 昵称

				tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest); // 点赞数字
				tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest); // 评论内容
				tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);// 评论时间

				tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);// 所有回复数
				tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);    // 点赞图标
				tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest); // 回复内容整体布局
				tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);	// 点赞区域

				tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest); // 查看全部
				tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);// 回复内容表格一
				tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2); // 回复内容表格二
				tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3); // 回复内容表格三

				// Day/night colours and alphas are applied only here and in the matching inflate
				// of the reuse branch, so they are set once per created row view.
				dayOrNightSetting(tag2);
				


				convertView.setTag(tag2);
				break;
			case TYPE_FOOT:

				convertView = inflater.inflate(R.layout.item_tv_end, null);
				tag1 = new Tag1();
				tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);

				convertView.setTag(tag1);
				break;
				
			case TYPE_ZERO:

				
				convertView = inflater.inflate(R.layout.item_no_comment, null);
				tag3 = new Tag3();
				tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
				tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
				
				convertView.setTag(tag3);
				
				
				
				break;
			}
		} else {

			// A recycled view may come from a different row type. The instanceof check keeps it
			// only when its tag matches; otherwise a fresh layout is inflated.
			switch (type) {
			case TYPE_BODY:

				if (convertView.getTag() instanceof Tag2) {
					tag2 = (Tag2) convertView.getTag();
					break;
				}
				convertView = inflater.inflate(R.layout.item_news_latest_revision, null);

				tag2 = new Tag2(convertView);

				tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);// 头像
				tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);// 昵称
				tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);// 点赞数字
				tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);// 评论内容
				tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);// 评论时间
				tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);// 所有回复数
				tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest); // 点赞图标
				tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest); // 回复内容整体布局
				tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);// 点赞区域
				tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest); // 查看全部
				tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1); // 回复内容表格一
				tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2); // 回复内容表格二
				tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3); // 回复内容表格三
				
				dayOrNightSetting(tag2);

				convertView.setTag(tag2);
				
				break;
			case TYPE_FOOT:

				if (convertView.getTag() instanceof Tag1) {
					tag1 = (Tag1) convertView.getTag();
					break;
				}
				convertView = inflater.inflate(R.layout.item_tv_end, null);
				tag1 = new Tag1();
				tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);

				convertView.setTag(tag1);
				
				break;
				
			case TYPE_ZERO:
				
				if (convertView.getTag() instanceof Tag3) {
					tag3 = (Tag3) convertView.getTag();
					break;
				}
				convertView = inflater.inflate(R.layout.item_no_comment, null);
				tag3 = new Tag3();
				tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
				tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
				
				convertView.setTag(tag3);
				
				break;
				

			}
		}

		// Binding phase: fills the cached child views of the tag obtained above.
		switch (type) {
		case TYPE_BODY:

			final LatestComment latestComments = latestComments_List.get(position);
			
			// A new listener is attached on every bind so that it captures this row's position and
			// views, not those of the row the view was recycled from.
			tag2.rl_toPraise.setOnClickListener(new btnListener(position, tag2.rl_toPraise, tag2.im_praise, tag2.tv_praise_count));
			
			
			
			// getUId must hold a numeric string here; a non-numeric value makes parseInt throw
			// NumberFormatException.
			int uid = Integer.parseInt(latestComments.getUId());
			String imageUrls = "http://img.avatars.example/Cn/" + uid + "/" + uid + ".jpg";
			
			//加上当前时间，避免地址不变时头像无法更新
			long x=new Date().getTime();
			String imageUrl=imageUrls+"?"+x;
			
			// If loaderBitmap returns a bitmap straight away, it is applied below along with the
			// night-mode alpha. The callback path only sets the image and leaves the alpha
			// unchanged.
			Bitmap bitmap = asyn.loaderBitmap(tag2.reviewer_user_icon, imageUrl, new ImageCallBack() {

				@Override
				public void imageLoader(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}

			}, 1);

			// Night mode dims the avatar to alpha 179 of 255; day mode restores full opacity.
			if (bitmap != null) {
				tag2.reviewer_user_icon.setImageBitmap(bitmap);
				if(AboutController.getNightModle(context)){
	        		tag2.reviewer_user_icon.setImageAlpha(179);
	        	}else{
	        		tag2.reviewer_user_icon.setImageAlpha(255);
	        	}
			}

			tag2.tv_review_comment.setText(latestComments.getContent());
			
			String stime = latestComments.getCreateTime(); // 2016-08-01T11:35:20.870
			if (stime != null) {
				try {
					
					// Captures the date and the clock time on either side of the "T" and drops
					// anything after the seconds, such as fractional digits.
					String pattern = "([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})";
					
		            Pattern r = Pattern.compile(pattern);
		            Matcher m = r.matcher(stime);
		            // If nothing matches, group() throws IllegalStateException, which is caught
		            // below, and stime keeps its raw value.
		            m.find();
		            
		            
					stime = m.group(1) + " " + m.group(2);  // 2016-08-01 11:35:20
					
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			}

			// Both times go through WhatDayUtil.StringToTimestamp and are narrowed with
			// intValue(). The difference c is then treated as seconds by the divisions below.
			long a = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
			long b = WhatDayUtil.StringToTimestamp(stime).intValue();

			long c = a - b;
			// Example: c = 7200 gives 120 minutes, which is over 60, so "2小时前". c = 3600 gives
			// exactly 60 minutes, which is not over 60, so "60分钟前". c = 90000 gives 25 hours, so
			// the timestamp is shown instead.
			if ((c / 60 / 60 < 24)) {
				if ((c / 60 > 60)) {
					tag2.tv_reviewer_time.setText((a - b) / 60 / 60 + "小时前");
				} else {
					tag2.tv_reviewer_time.setText((a - b) / 60 + "分钟前");
				}
			} else {
				// For 24 hours or more, the time is shown as month-day and hours:minutes. On a
				// ParseException the full "yyyy-MM-dd HH:mm:ss" string is shown.
				try {
					stime = WhatDayUtil.stringToString(stime,"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				tag2.tv_reviewer_time.setText(stime);
			}

			tag2.tv_reviewer_name.setText(latestComments.getUNick());    
			
			// getPraiseCount is a string, and the same string is later parsed as an int by the
			// praise listener.
			tag2.tv_praise_count.setText(latestComments.getPraiseCount());
			
			if (latestComments == null) {
				tag2.tv_reply_count.setText("0" + "条回复");
			} else {
				tag2.tv_reply_count.setText(latestComments.getReplyCount() + "条回复");
			}

			// The filled praise icon appears only when the comment is marked praised and a user is
			// logged in. Logged-out users always see the empty icon.
			if (latestComments.getIsPraise().equals("true") && UserController.isUserLogin(context)) { // true表示已经点过赞了,
																						// 就显示点过赞的图片
				tag2.im_praise.setImageResource(R.drawable.praise_a);
			} else {
				tag2.im_praise.setImageResource(R.drawable.praise);
			}

			// The reply preview appears only for a non-empty reply list.
			// CommentController.SetReplyDetail fills the three text slots from that list.
			if ( latestComments_List.get(position).getReplyList() != null
					&& latestComments_List.get(position).getReplyList().size() != 0) { // 有回复时显示回复布局
				tag2.rl_reply_content.setVisibility(View.VISIBLE);
				tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(
						AboutController.getNightModle(context) ? R.color.reply_layout_night : R.color.reply_layout_day));
				
				CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(), tag2.tv_reply_text1,
						tag2.tv_reply_text2, tag2.tv_reply_text3, context);

			} else {
				tag2.rl_reply_content.setVisibility(View.GONE);
				tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
			}

			// "View all" is shown when getReplyCount, parsed as an int, is above 3. For example, 5
			// gives "查看全部5条回复", while 3 hides it.
			if (latestComments_List.get(position).getReplyList() != null) { // 不为空的时候才设置
				
				int count = (Integer.parseInt(latestComments.getReplyCount()));
				if (count > 3) {
					tag2.tv_reply_check.setVisibility(View.VISIBLE);
					tag2.tv_reply_check.setText("查看全部" + count +"条回复");
				} else {
					tag2.tv_reply_check.setVisibility(View.GONE);
				}
				
			}else {
				tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
			}

			break;
			
		// The footer only changes its text colour by mode; its text comes from the layout.
		case TYPE_FOOT:
			if (AboutController.getNightModle(MyApplication.getInstance())) {

				if (tag1.tv_end_xlistview != null) {
					tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_night));
				}

			} else {
				if (tag1.tv_end_xlistview != null) {
					tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_day));
				}

			}
			break;
			
		// The placeholder row's image is dimmed to alpha 102 in night mode and shown at 255 by
		// day.
		case TYPE_ZERO:
			
			
			if (AboutController.getNightModle(MyApplication.getInstance())) {
				tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_night));
				tag3.im_sofa_head.setAlpha(102); // 0~255
			} else {
				tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_day));
				tag3.im_sofa_head.setAlpha(255); // 0~255
			}
			
			break;
			

		}

		return convertView;
	}

	/**
	 * 文章item中 日间、夜间选择模式
	 * @param tag2
	 */
	private void dayOrNightSetting(Tag2 tag2) {
		// Styles every child of a new body row for the current mode. In night mode the avatar
		// drops to alpha 178 and the praise icon to 76. In day mode both return to 255.
		if(AboutController.getNightModle(context)){
    		
    		tag2.reviewer_user_icon.setAlpha(178);
    		tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));	// 背景颜色
    		
    		tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
    		
    		tag2.im_praise.setAlpha(76);
    		tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_night));
    		
    		tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_night));
    		tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.review_time_night));
    		
    		tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.review_time_night));
    		tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night)); 
    		tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night)); 
    		tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_night)); 
    		
    		
    	}else{
    		
    		tag2.reviewer_user_icon.setAlpha(255);
    		tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));	// 背景颜色
    		
    		tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
    		
    		tag2.im_praise.setAlpha(255);
    		tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
    		
    		tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_day));
    		tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.praise_count_day));
    		
    		tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
    		tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day)); 
    		tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day)); 
    		tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_day)); 
    	}
	}


	private MotionEvent event;
	private float x;
	private float y;

	/**
	 * Click handler for one row's praise area. It holds the row's position and views, so the icon
	 * and count can be updated in place without rebinding.
	 */
	class btnListener implements View.OnClickListener{

		
		private int position;
		private RelativeLayout rl_toPraise;
		private ImageView im_praise;
		private TextView tv_praise_count;

		public btnListener(int position, RelativeLayout rl_toPraise, ImageView im_praise,TextView tv_praise_count) {
			
			this.position = position;
			this.rl_toPraise = rl_toPraise;
			this.im_praise = im_praise;
			this.tv_praise_count = tv_praise_count;
		}

		@Override
		public void onClick(View v) {

			// Order of checks: network first, then login, then the double-click guard, then
			// whether this comment is already praised. Each failed check ends with a toast or, for
			// login, a jump to the login screen.
			if (NetworkUtil.isNetworkConnected(context)) {

				// 如果没有登陆
				if (!UserController.isUserLogin(context)) {
					// 跳到登陆界面
					Intent intent = new Intent(context, LoginActivity.class);
					// NEW_TASK lets startActivity work even when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				} else {
					// 点击防重响应函数
					if (!Utils.isDoubleClick()) {

						// Reads the list at the position captured at bind time, so the list must
						// not shrink between bind and click.
						LatestComment latestComments = latestComments_List.get(position);

						// 判断是否点过赞了的
						if (!latestComments.getIsPraise().equals("true")) {

							// The user id and nickname come from the stored user info of the
							// logged-in user and are sent with the request.
							int uid_praise = UserController.getBDUserInfo(context).getUser_Id();

							String unick_praise = UserController.getBDUserInfo(context).getUserNickName();

							String cid = latestComments_List.get(position).getId();
							// The icon, the count and the data model are all updated before the
							// server answers, so a rebind keeps the praised state. A failed
							// request restores the flag and count and redraws the rows.
							im_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.praise_a));

							String string = latestComments.getPraiseCount();

							// The current count string is parsed and incremented; for example, "5"
							// becomes 6 and is shown as "6".
							int i = Integer.parseInt(string) + 1;

							tv_praise_count.setText(i + "");

							Long art_id = Long.parseLong(latestComments_List.get(position).getArtId());

							// The previous flag is kept, together with the original count string,
							// so the failure handler can restore both.
							final String oldIsPraise = latestComments.getIsPraise();
							latestComments.setIsPraise("true");
							latestComments.setPraiseCount(i + "");

							// The Handler's handleMessage runs on the thread that created it,
							// which is the thread the click runs on. A status code other than 200
							// in arg1 counts as failure.
							CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, artType, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// On failure the model is reverted and notifyDataSetChanged
									// redraws the rows, so the icon and count are rebound from the
									// restored values.
									if (msg.arg1 != 200) {
										latestComments.setIsPraise(oldIsPraise);
										latestComments.setPraiseCount(string);
										notifyDataSetChanged();
										Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
									}
								}
							}, 0);

							// The success toast appears as soon as the request is sent, before any
							// reply from the server.
							Toast.makeText(context, "点赞成功！", 0).show();

						} else {
							Toast.makeText(context, "您已经点赞过了！", 0).show();
						}
					}
				}
			} else {
				Toast.makeText(context, "网络连接异常，请检查网络连接！", 0).show();
			}
		}

	}
	
	/**
	 * Holder for the footer row: only the end-of-list text view.
	 */
	public class Tag1 {
		private TextView tv_end_xlistview;
	}
	
	/**
	 * Holder for a body row. The fields are filled by findViewById when the row is inflated, and
	 * baseView is the inflated row itself.
	 */
	public class Tag2{
		
		private View baseView;
		// 头像
		CircularImage reviewer_user_icon;
		public TextView tv_reply_count;
		
		// 昵称
		TextView tv_reviewer_name;
		// 点赞数字
		public TextView tv_praise_count;
		public ImageView im_praise;

		// 评论内容
		TextView tv_review_comment;
		// 评论时间
		TextView tv_reviewer_time;
		
		/**回复布局**/
		public RelativeLayout rl_reply_content; // 整个回复

		RelativeLayout rl_toPraise;
		TextView tv_review_extend;

		public TextView tv_reply_check; // 查看全部
		
		public MyListView lv_reply_detail_in_text;
		
		public TextView tv_reply_text1; // 第一个表格
		public TextView tv_reply_text2; // 第二个表格
		public TextView tv_reply_text3; // 第三个表格
		
		
		public Tag2(View baseView) {
			this.baseView = baseView;
		}
		
		TextView tv_longText;
		
		
		/**
		 * Returns the cached avatar. If it was never set, it looks up R.id.reviewer_user_icon in
		 * baseView and caches that view.
		 */
		public CircularImage getImageView() {
			if (reviewer_user_icon == null) {
				reviewer_user_icon = (CircularImage) baseView.findViewById(R.id.reviewer_user_icon);
			}
			return reviewer_user_icon;
		}

		
		
	}
	

	
	/**
	 * Holder for the "no comments" row: the message text and the image that dims in night mode.
	 */
	public class Tag3{
		
		TextView tv_nocomment_end;
		ImageView im_sofa_head;
		
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 评论点赞
			case 0:
				handlerMehtod0(msg);
				break;
			// 回复点赞
			case 1:
				handlerMehtod1(msg);
				break;
			}

		}
		
		

		/**
		 * 评论
		 * 
		 * @param msg
		 */
		private void handlerMehtod0(Message msg) {

			if (msg.arg1 == 200) {

			} else {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * 回复
		 * 
		 * @param msg
		 */
		private void handlerMehtod1(Message msg) {

			if (msg.arg1 == 200) {
				Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}

		}

	};
	
	private CommentsDetailAdapterInNews adapterInNews;


}
