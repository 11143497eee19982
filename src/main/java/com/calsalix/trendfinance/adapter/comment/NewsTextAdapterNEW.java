/*
 * Feeds a ListView under a news article with comment rows plus at most one loading, no-network,
 * empty-comments or footer row, choosing each row's layout from flag_loading_state, the comment
 * list and flag_second_equal_20times. getCount and getItemViewType apply matching rules, so a
 * caller sets the state flags and the list before asking the list to redraw. getView creates or
 * reuses a holder object kept in the row view's tag, then binds text, avatar, relative time, reply
 * previews and day/night colors. A tap on a comment's praise area runs btnListener, which updates
 * the row and the comment object at once and rolls both back when the server reply is not 200.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.flash.Flash_News;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.about.LoginActivity;
import com.calsalix.trendfinance.view.customerView.MTextView;
import com.calsalix.trendfinance.view.customerView.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻，文字新闻详情页的EdapterNews
 */
public class NewsTextAdapterNEW extends BaseAdapter {
	//数据类型
	private Flash_News flash_News;
	/**
	 * Comments shown as body rows, indexed by list position. A list holding exactly one entry
	 * whose UId is "no" means the article has no comments and is drawn as the single sofa row.
	 */
	private List<ResultBean.LatestComment> latestComments_List ;
	private List<String> typeList;
	/** 图片的加载 **/
	private AsyncBitmapLoader asyn;
	/** 自定义控件 属性 **/
	private LayoutInflater inflater;
	private CommentsDetailAdapterInNews adapterInNews;
	private MotionEvent event;
	private float x, y;
	private int type = 1;
	/**
	 * Passed unchanged to CommentController.Praise with each praise request; the constructor
	 * replaces the default "0".
	 */
	private String artType = "0";
	private String newsTitle;

	/*判断上次执行的请求是不是20的整数，保证 在当次请求最新回复 只加载多显示一次*/
	private boolean flag_second_equal_20times = false;

	/**
	 * Together with flag_loading_state and getCount, the comment below gives the rule this flag
	 * feeds: when the list size is a nonzero multiple of 20 and this flag is false, no footer row
	 * is added. For example, 40 comments with the flag false give 40 rows, and with the flag true
	 * give 41.
	 */
	private boolean flag_loading = false;
	/**
	 * State 0 shows one loading row and state 2 one no-network row; state 1 also makes getCount
	 * return 1, but that row's type then comes from the comment list. Any other value, including
	 * the default 4, shows the comment rows.
	 */
	private int flag_loading_state = 4;
	private Context context;

	/**
	 * Row type ids; every value returned by getItemViewType has to stay below getViewTypeCount()
	 * or the ListView's view recycling fails.
	 */
	public static final int TYPE_BODY = 0; // 评论条目
	public static final int TYPE_FOOT = 1; // 加载全部
	public static final int TYPE_ZERO = 2; // 无评论 沙发
	public static final int TYPE_LOADING = 3; // 加载中 loading
	public static final int TYPE_WEBVIEW = 4; // 新闻内容 WebView
	public static final int TYPE_Title = 5; // 新闻内容 Title
	public static final int TYPE_SHARE = 6; // 分享
	public static final int TYPE_NO_NET = 7; // 当前没有网络
	public static final int TYPE_WEAK_NET = 8; // 当前网络不给力

	public int getFlag_loading_state() {
		return flag_loading_state;
	}
	public void setFlag_loading_state(int flag_loading_state) {
		this.flag_loading_state = flag_loading_state;
	}
	public boolean isFlag_second_equal_20times() {
		return flag_second_equal_20times;
	}
	public void setFlag_second_equal_20times(boolean flag_second_equal_20times) {
		this.flag_second_equal_20times = flag_second_equal_20times;
	}
	public NewsTextAdapterNEW(Context mcontext,
			List<ResultBean.LatestComment> latestComments_List,String  arttype) {

		this.context = mcontext;
		this.latestComments_List =latestComments_List;
		this.inflater = LayoutInflater.from(context);
		this.asyn = new AsyncBitmapLoader(context);
		artType = arttype;
	}

	/**
	 * Replaces only the list reference and does not call notifyDataSetChanged itself, so the
	 * caller must trigger the redraw.
	 */
	public void setNews_Lists(List<ResultBean.LatestComment> latestComments_List) {
		this.latestComments_List = latestComments_List;

	}

	/**
	 * Worked cases outside the loading states: 5 comments give 6 rows (footer last), 0 comments
	 * give 1 footer row, 20 comments with flag_second_equal_20times false give 20 rows, and 21
	 * comments give 22.
	 */
	@Override
	public int getCount() {
		//在真是获取数据之前，显示一个小圈在动，表明加载效果
		if(flag_loading_state==0
				||flag_loading_state==1
				||flag_loading_state==2){
			return 1;
		}else{
			if(latestComments_List.size()<20){
				if(latestComments_List.size()==1&&latestComments_List.get(0).getUId().equals("no")){
					return latestComments_List.size();//显示沙发
				}else{
					return latestComments_List.size()+1;
				}
				
			}else{
				if(latestComments_List.size()%20 == 0&& !flag_second_equal_20times){
					return latestComments_List.size();
				}else{//为加载完全
					return latestComments_List.size()+1;
				}
			}

		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment at that position.
		return position;
	}

	/**
	 * Must stay in step with getCount: the footer is the position equal to the list size, which
	 * exists only when getCount added the extra row. For 5 comments, positions 0 to 4 are
	 * TYPE_BODY and position 5 is TYPE_FOOT.
	 */
	@Override
	public int getItemViewType(int position) {
		//正在获取数据中
		if(flag_loading_state==0){
			return  TYPE_LOADING;
		}
		else if(flag_loading_state==2){
			return TYPE_NO_NET;
		}
		else if(latestComments_List.size()==1&&latestComments_List.get(0).getUId().equals("no")){//没有评论
			return TYPE_ZERO;}
		else{
			if(latestComments_List.size()<20){
				if(position == latestComments_List.size()){

					return TYPE_FOOT;

				}else{
					return TYPE_BODY;
				}
			}else{
				//为加载完全
				if(latestComments_List.size()%20 == 0&& !flag_second_equal_20times){
					return TYPE_BODY;
				}else{
					if(position == latestComments_List.size()){

						return TYPE_FOOT;

					}else{
						return TYPE_BODY;
					}
				}
			}
		}


	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 表示该页面中要显示的布局的个数
	 */
	@Override
	public int getViewTypeCount() {
		// getItemViewType returns one of the types 0 to TYPE_WEAK_NET.
		return TYPE_WEAK_NET + 1;
	}

	@Override
	public View getView(final int position, View convertView,
			// 注意这个position是从第0个开始 -- count -1.
			ViewGroup parent) {


		// Guard for positions outside the current count, for example after the list shrank; the
		// passed view, possibly null, is returned unchanged.
		if (position < 0 || position >= getCount()) {
			return convertView;
		}
		Tag1 tag1 = null;
		Tag2 tag2 = null;
		Tag3 tag3 = null;

		Tag_Title tag_Title=null;
		Tag_WebView tag_WebView=null;

		int type = getItemViewType(position);
		// New row: inflate the layout for its type and store a holder in the tag so later binds
		// skip findViewById.
		if (convertView == null) {//为null的时候就是showview的时候 ，布局的加载
			switch (type) {
			case TYPE_BODY:

				convertView = inflater.inflate(R.layout.item_news_latest_revision,
						null);
				tag2 = new Tag2(convertView);
				tag2.reviewer_user_icon= (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
				tag2.tv_reviewer_name = (TextView) convertView
						.findViewById(R.id.tv_reviewer_name_latest);
				tag2.tv_praise_count = (TextView) convertView
						.findViewById(R.id.tv_praise_count_latest);
				tag2.tv_review_comment = (TextView) convertView
						.findViewById(R.id.tv_review_comment_latest);
				tag2.tv_reviewer_time = (TextView) convertView
						.findViewById(R.id.tv_reviewer_time_latest);
				tag2.tv_reply_count = (TextView) convertView
						.findViewById(R.id.tv_reply_count_latest);


				tag2.im_praise = (ImageView) convertView
						.findViewById(R.id.im_praise_latest);

				tag2.rl_reply_content = (RelativeLayout) convertView
						.findViewById(R.id.rl_reply_content_latest);

				tag2.rl_toPraise = (RelativeLayout) convertView
						.findViewById(R.id.rl_toPraise);

				tag2.tv_reply_check = (TextView) convertView
						.findViewById(R.id.tv_reply_check_latest);

				tag2.tv_reply_text1 = (TextView) convertView
						.findViewById(R.id.tv_reply_text1);
				tag2.tv_reply_text2 = (TextView) convertView
						.findViewById(R.id.tv_reply_text2);
				tag2.tv_reply_text3 = (TextView) convertView
						.findViewById(R.id.tv_reply_text3);

				// Day/night colors are applied only when a body holder is built, here and in the
				// recycle branch, so an already built row keeps the colors it was made with.
				dayOrNightSetting(tag2);
				convertView.setTag(tag2);
				break;

			case TYPE_FOOT:

				convertView = inflater.inflate(
						R.layout.item_tv_end, null);

				tag1 = new Tag1();
				tag1.tv_end_xlistview=(TextView) convertView
						.findViewById(R.id.tv_end_xlistview);
				convertView.setTag(tag1);
				break;

			case TYPE_ZERO:

				convertView = inflater.inflate(R.layout.item_no_comment, null);
				tag3 = new Tag3();
				tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
				tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
				convertView.setTag(tag3);
				break;
			case TYPE_LOADING:
				convertView = inflater.inflate(R.layout.item_news_loading, null);	
				Tag_Loading tag_Loading = new Tag_Loading();

				tag_Loading.progressbar = (ProgressBar) convertView
						.findViewById(R.id.progressbar);

				tag_Loading.rl_news_loading = (RelativeLayout) convertView.findViewById(R.id.rl_news_loading); 									//加载动画时的背景
				if(AboutController.getNightModle(context)){
					
					tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame_night));
					tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.webview_news_back_night));
				}else{
					
					tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame));
					tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.white));
				}

				convertView.setTag(tag_Loading);
				break;
				
			case TYPE_WEBVIEW:
				convertView = inflater.inflate(R.layout.item_news_webview, null);
				tag_WebView = new Tag_WebView();
				tag_WebView.webview_item = (WebView) convertView.findViewById(R.id.webview_item);										//新闻内容
				convertView.setTag(tag_WebView);
				break;
				
			case TYPE_Title:
				convertView = inflater.inflate(R.layout.item_news_title, null);
				tag_Title=new Tag_Title();
				tag_Title.tv_datailed_title_head = (MTextView) convertView.findViewById(R.id.tv_datailed_title_head);				//新闻详情页活动标题
				
				convertView.setTag(tag_Title);
				break;
			case TYPE_SHARE:
				convertView = inflater.inflate(R.layout.item_news_share, null);
				Tag_Share tag_Share=new Tag_Share();
				convertView.setTag(tag_Share);
				break;
				
			case TYPE_NO_NET:
				convertView = inflater.inflate(R.layout.item_news_no_net, null);	
				Tag_NoNET tag_NONET = new Tag_NoNET();
				convertView.setTag(tag_NONET);
				break;

			}

		} else {
			// Recycled row: reuse its holder when the tag class matches the type, otherwise
			// inflate a fresh layout, as the view may have been built for another type.
			switch (type) {
			case TYPE_BODY:

				if (convertView.getTag() instanceof Tag2) {
					tag2 = (Tag2) convertView.getTag();

				} else {

					convertView = inflater
							.inflate(R.layout.item_news_latest_revision, null);
					tag2 = new Tag2(convertView);
					
					tag2.reviewer_user_icon= (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
					tag2.tv_reviewer_name = (TextView) convertView
							.findViewById(R.id.tv_reviewer_name_latest);
					tag2.tv_praise_count = (TextView) convertView
							.findViewById(R.id.tv_praise_count_latest);
					tag2.tv_review_comment = (TextView) convertView
							.findViewById(R.id.tv_review_comment_latest);
					tag2.tv_reviewer_time = (TextView) convertView
							.findViewById(R.id.tv_reviewer_time_latest);
					tag2.tv_reply_count = (TextView) convertView
							.findViewById(R.id.tv_reply_count_latest);


					tag2.im_praise = (ImageView) convertView
							.findViewById(R.id.im_praise_latest);

					tag2.rl_reply_content = (RelativeLayout) convertView
							.findViewById(R.id.rl_reply_content_latest);

					tag2.rl_toPraise = (RelativeLayout) convertView
							.findViewById(R.id.rl_toPraise);

					tag2.tv_reply_check = (TextView) convertView
							.findViewById(R.id.tv_reply_check_latest);

					tag2.tv_reply_text1 = (TextView) convertView
							.findViewById(R.id.tv_reply_text1);
					tag2.tv_reply_text2 = (TextView) convertView
							.findViewById(R.id.tv_reply_text2);
					tag2.tv_reply_text3 = (TextView) convertView
							.findViewById(R.id.tv_reply_text3);

					dayOrNightSetting(tag2);
					convertView.setTag(tag2);
				}
				break;

			case TYPE_FOOT:

				if (convertView.getTag() instanceof Tag1) {
					tag1 = (Tag1) convertView.getTag();
				} else {

					convertView = inflater.inflate(R.layout.item_tv_end, null);
					tag1 = new Tag1();
					tag1.tv_end_xlistview=(TextView) convertView
							.findViewById(R.id.tv_end_xlistview);
					convertView.setTag(tag1);

				}
				break;

			case TYPE_ZERO:

				if (convertView.getTag() instanceof Tag3) {
					tag3 = (Tag3) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_no_comment, null);
					tag3 = new Tag3();
					tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
					tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
					convertView.setTag(tag3);
				}
				break;
			case TYPE_WEBVIEW:
				if (convertView.getTag() instanceof Tag_WebView) {
					tag_WebView = (Tag_WebView) convertView.getTag();														//新闻内容
				} else {
					convertView = inflater.inflate(R.layout.item_news_webview, null);
					tag_WebView = new Tag_WebView();
					tag_WebView.webview_item = (WebView) convertView.findViewById(R.id.webview_item);
					convertView.setTag(tag_WebView);
				}
				break;
			case TYPE_LOADING:
				if (convertView.getTag() instanceof Tag_Loading) {
					Tag_Loading tag_Loading = (Tag_Loading) convertView.getTag();
					// Unlike the other recycle branches, the loading row finds its views again and
					// reapplies the night or day drawable and background on each bind.
					tag_Loading.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);					//加载动画的位置
					tag_Loading.rl_news_loading = (RelativeLayout) convertView.findViewById(R.id.rl_news_loading); 									//加载动画时的背景
					if(AboutController.getNightModle(context)){
						
						tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame_night));
						tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.webview_news_back_night));
					}else{
						
						tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame));
						tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.white));
					}
				} else {
					convertView = inflater.inflate(R.layout.item_news_loading, null);	
					Tag_Loading tag_Loading = new Tag_Loading();
					tag_Loading.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
					if(AboutController.getNightModle(context)){
						
						tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame_night));
					}else{
						
						tag_Loading.progressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.wb_loading_frame));
					}
					convertView.setTag(tag_Loading);
				}
				break;
				
			case TYPE_Title:
				if (convertView.getTag() instanceof Tag_Title) {
					tag_Title = (Tag_Title) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_news_title, null);
					tag_Title = new Tag_Title();
					tag_Title.tv_datailed_title_head = (MTextView) convertView.findViewById(R.id.tv_datailed_title_head);
					convertView.setTag(tag_Title);
				}
				break;
			case TYPE_SHARE:
				if (convertView.getTag() instanceof Tag_Share) {
					Tag_Share tag_Share = (Tag_Share) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_news_share, null);
					Tag_Share tag_Share=new Tag_Share();
					convertView.setTag(tag_WebView);
				}
				break;
				
			case TYPE_NO_NET:
				
				if (convertView.getTag() instanceof Tag_NoNET) {
					Tag_NoNET tag_NoNET = (Tag_NoNET) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_news_no_net, null);	
					Tag_NoNET tag_NoNET=new Tag_NoNET();
					convertView.setTag(tag_NoNET);
				}
				break;
			}

		}
		// Binding step: fill the holder found or built above with data for this position.
		switch (type) {

		case TYPE_BODY:
			// Safe index, as TYPE_BODY is only returned for positions below the list size.
			final ResultBean.LatestComment latestComments = latestComments_List.get(position);

			// A new listener is set on each bind, so a recycled row always acts on the comment at
			// its current position.
			tag2.rl_toPraise.setOnClickListener(new btnListener(position, tag2.rl_toPraise,tag2.im_praise,tag2.tv_praise_count));

			// UId must be numeric here; the "no" placeholder is routed to TYPE_ZERO, but any other
			// non-numeric UId would throw NumberFormatException.
			int uid=Integer.parseInt(latestComments.getUId());
			//头像的URL
			String url_head_icon = "http://img.avatarhost.example/Cn/"+uid+"/"+uid+".jpg";
			long time = new Date().getTime();
			// The current time in milliseconds is appended as a query string, so each bind
			// requests a different URL for the same avatar.
			url_head_icon = url_head_icon + "?"+time;


			android.graphics.Bitmap bitmap = asyn.loaderBitmap(tag2.reviewer_user_icon, url_head_icon, new ImageCallBack() {

				public void imageLoader(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}, 1);

			// When the loader returns a bitmap at once it is shown and dimmed in night mode (alpha
			// 179 of 255, about 70 percent); an image set later through the callback gets no alpha
			// change here.
			if (bitmap != null) {
				tag2.reviewer_user_icon.setImageBitmap(bitmap);
				if(AboutController.getNightModle(context)){
					
					tag2.reviewer_user_icon.setImageAlpha(179);
				}else{
					tag2.reviewer_user_icon.setImageAlpha(255);
				}
			}

			tag2.tv_review_comment.setText(latestComments.getContent());//评论内容
			String stime=latestComments.getCreateTime();
			
			if (stime != null) {
				try {
					// 把时间（例如2016-1-1T12:20:06）转成"日期 时间"的形式，不匹配时保持原样
                    Pattern pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                    Matcher matcher = pattern.matcher(stime);
                    // The result of find() is not checked; when the text does not match, group()
                    // throws IllegalStateException, which is caught below and leaves stime as
                    // received.
                    matcher.find();
                    String date = matcher.group(1);//返回第一个匹配组相对应的前一个匹配
                    String time0 = matcher.group(2);
                    stime = date+" "+time0;
				}catch (IllegalStateException e){
					e.printStackTrace();
				}

			}

			// Both times pass through intValue() and their difference is treated as seconds below.
			long today = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
			long comment_timestamp=WhatDayUtil.StringToTimestamp(stime).intValue();

			long second =today-comment_timestamp;

			// Worked cases: 1800 s gives 30 minutes and shows "30分钟前"; 3600 s gives exactly 60
			// minutes, which is not above 60, so "60分钟前"; 5400 s gives 90 minutes and shows
			// 5400/3600 = 1 as "1小时前"; 90000 s is 25 hours, so the date branch runs.
			if(second/3600l<24 ){
				if (second/60l>60) {
					tag2.tv_reviewer_time.setText(String.valueOf((today-comment_timestamp)
							 / 
							60l / 60l)+"小时前");	
				}else {
					
					tag2.tv_reviewer_time.setText(String.valueOf((today-comment_timestamp) /60l)+"分钟前");	
				}
	


			}else{
				try {
					// From one day on, the time is shown as month-day hour:minute; if parsing
					// fails the full "yyyy-MM-dd HH:mm:ss" text is kept.
					stime = WhatDayUtil.stringToString(stime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");


				} catch (ParseException e) {
					e.printStackTrace();
				}

				tag2.tv_reviewer_time.setText(stime);//时间


			}



			tag2.tv_reviewer_name.setText(latestComments.getUNick());//用户名
			tag2.tv_praise_count.setText(latestComments.getPraiseCount());
			if (latestComments == null) {
				tag2.tv_reply_count.setText("0"+"条回复");
			} else {
				tag2.tv_reply_count.setText(latestComments.getReplyCount()
						+ "条回复");
			}

			// 点赞更新状态
			//点赞图片切换
			if(latestComments.getIsPraise().equals("true")&&UserController.isUserLogin(context)){
				tag2.im_praise.setImageResource(R.drawable.praise_a);
				
			}else{
				
				tag2.im_praise.setImageResource(R.drawable.praise);
			}

			//最新回复列表展示
			if (latestComments_List.get(position).getReplyList() == null || latestComments_List.get(position).getReplyList().size() == 0) {
				tag2.rl_reply_content.setVisibility(View.GONE);
				tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
			} else {

				tag2.rl_reply_content.setVisibility(View.VISIBLE);
				tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(AboutController.getNightModle(context) ? R.color.reply_layout_night : R.color.reply_layout_day));
				CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(), tag2.tv_reply_text1, tag2.tv_reply_text2, tag2.tv_reply_text3,context);

			}
			//最新回复查看全部按钮展示
			if (latestComments_List.get(position).getReplyList() == null) {
				tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
			} else {

				// Uses the total reply count from the comment, not the size of the reply list. For
				// example "5" shows "查看全部5条回复", while "3" hides the link.
				int replyCount = Integer.parseInt(latestComments.getReplyCount());
				if (replyCount > 3) {
					tag2.tv_reply_check.setVisibility(View.VISIBLE);
					tag2.tv_reply_check.setText("查看全部" + replyCount + "条回复");
				} else {
					tag2.tv_reply_check.setVisibility(View.GONE);
				}

			}
			
			break;

		case TYPE_FOOT:
			// Night mode is read through the application instance while colors come from the
			// adapter's context.
			if(AboutController.getNightModle(MyApplication.getInstance())){	
				if(tag1.tv_end_xlistview!=null){
					tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_night));
				}
				
			}else{
				if(tag1.tv_end_xlistview!=null){
					tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_day));
				}
				
			}
			break;

		case TYPE_ZERO:
			if(AboutController.getNightModle(MyApplication.getInstance())){
				tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_night));
				// Sofa image at alpha 102 of 255 (40 percent) in night mode, fully opaque by day.
				tag3.im_sofa_head.setAlpha(102);
			}else{
				tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_day));
				tag3.im_sofa_head.setAlpha(255);
			}
			break;

			case TYPE_WEBVIEW:
				//这里把网页的内容先进行处理然后加载
				tag_WebView.webview_item.loadDataWithBaseURL(null,Utils.getHtmlContent(context,flash_News.getArt_Content(),"1"), "text/html", "UTF-8", null);
				webviewSetting(tag_WebView);
				if(AboutController.getNightModle(MyApplication.getInstance())){
					tag_WebView.webview_item.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_background_night));
				}else{
					tag_WebView.webview_item.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
				break;
				
			case TYPE_Title:
				
				// The title is only set when newsTitle is non-null; otherwise a recycled view
				// keeps whatever text it had.
				if (newsTitle!=null) {
					
					tag_Title.tv_datailed_title_head.setMText(newsTitle);
				}
				
				if(AboutController.getNightModle(MyApplication.getInstance())){
					tag_Title.tv_datailed_title_head.setTextColor(context.getResources().getColor(R.color.hq_text_night));
				}else{
					tag_Title.tv_datailed_title_head.setTextColor(context.getResources().getColor(R.color.lable_text_background4));
				}
				break;	
			}

		return convertView;

	}

	

	/**
	 * Holder classes, one per row layout, kept as the row view's tag and matched with instanceof
	 * when a view is recycled.
	 */
	public class Tag_NoNET {
		private Button reload;
	}
	public class Tag_Share{
		
	}
	public class Tag1 {
		private TextView tv_end_xlistview;
	}

	public class Tag3 {
		TextView tv_nocomment_end;
		ImageView im_sofa_head;
	}
	public class Tag_Loading {
		private ProgressBar progressbar;
		private RelativeLayout rl_news_loading;
		private MTextView tv_datailed_title_head;
	}

	public class Tag_Title {
		private MTextView tv_datailed_title_head;
	}
	public class Tag_WebView {
		private WebView webview_item;
	}

	/**
	 * Adapter中高频率使用，提高Adapter的响应效率的一个类
	 */
	public class Tag2 {
		CircularImage reviewer_user_icon;
		TextView tv_reviewer_name;
		public TextView tv_praise_count;
		TextView tv_review_comment;
		TextView tv_reviewer_time;
		public TextView tv_reply_count;

		public ImageView im_praise;//赞的图标

		public TextView tv_reply_text1;
		public TextView tv_reply_text2;
		public TextView tv_reply_text3;

		public MyListView lv_reply_detail_in_text;

		public TextView tv_reply_check;
		TextView tv_longText;
		TextView tv_review_extend;

		RelativeLayout rl_toPraise;
		public RelativeLayout rl_reply_content;

		private View baseView;

		public Tag2(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Returns the icon getView already stored; the lookup by R.id.reviewer_user_icon runs only
		 * while the field is still null.
		 */
		public CircularImage getImageView() {
			if (reviewer_user_icon == null) {
				reviewer_user_icon = (CircularImage) baseView
						.findViewById(R.id.reviewer_user_icon);
			}
			return reviewer_user_icon;
		}

	}

	/**
	 * Applied on each TYPE_WEBVIEW bind, so a recycled WebView gets its settings and a new client
	 * again every time.
	 */
	@SuppressWarnings("deprecation")
	private void webviewSetting(final Tag_WebView tag_wb) {
		//启用JavaScript
		tag_wb.webview_item.getSettings().setJavaScriptEnabled(true);

		//适应屏幕大小，单行的布局（注意：零界点在4.4）
		tag_wb.webview_item.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//适应屏幕大小，单行的布局（注意：零界点在4.4）
		tag_wb.webview_item.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		//禁止垂直滚动条显示
		tag_wb.webview_item.setVerticalScrollBarEnabled(false);
		//禁止垂直滚动条闪现
		tag_wb.webview_item.setVerticalScrollbarOverlay(false);
		//禁止水平滚动条显示
		tag_wb.webview_item.setHorizontalScrollBarEnabled(false);
		//禁止水平滚动条闪现
		tag_wb.webview_item.setHorizontalScrollbarOverlay(false);

		tag_wb.webview_item.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);

		tag_wb.webview_item.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The font size is read again on every page finish, so the WebView follows the
				// current setting from NewsController.
				final int font_size=NewsController.getNewListFontSize(context);
				tag_wb.webview_item.getSettings().setDefaultFontSize(font_size);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Returning true after loadUrl keeps link taps inside this WebView instead of handing
			// them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	/**
	 * @param tag2
	 * @说明    日/夜间的设置
	 *
	 */
	private void dayOrNightSetting(Tag2 tag2) {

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
			tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
			tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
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
			tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
			tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));

		}
	}
	/**
	 * Click handler for a comment's praise area; it keeps the row's icon and count views and looks
	 * up the comment by position in whatever list is current at click time.
	 */
	class btnListener implements android.view.View.OnClickListener {

		private TextView tv_praise_count;
		private ImageView im_praise;
		private int position;

		private RelativeLayout rl_toPraise;

		public btnListener(int position, RelativeLayout rl_toPraise,ImageView im_praise,TextView tv_praise_count) {

			this.position = position;

			this.rl_toPraise = rl_toPraise;
			this.im_praise=im_praise;
			this.tv_praise_count=tv_praise_count;
		}

		@Override
		public void onClick(View paramView) {

			// Checks in order: network, then login, then double-click, then whether the comment is
			// already praised; only when all pass is a request sent.
			if(NetworkUtil.isNetworkConnected(context)){

				if(!UserController.isUserLogin(context)){
					Intent intent = new Intent(context, LoginActivity.class);
					// The adapter holds a plain Context, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					if(!Utils.isDoubleClick()){

						final ResultBean.LatestComment item2 = latestComments_List.get(position);
						if(item2.getIsPraise().equals("true")) {
							Toast.makeText(context, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
						} else {
							//点赞数量的更新
							int uid_praise = UserController.getBDUserInfo(context).getUser_Id();

							String unick_praise = UserController.getBDUserInfo(context).getUserNickName();

							String cid = latestComments_List.get(position).getId();

							//点赞成功之后点赞的图片
							im_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.praise_a));

							String comment_praiseCount =item2.getPraiseCount();

							// For example a stored count of "7" displays 8 and stores "8"; a
							// failed reply restores "7" and redraws the rows.
							int comment_praiseCount_int = Integer.parseInt(comment_praiseCount);
							int result = comment_praiseCount_int + 1;
							tv_praise_count.setText(String.valueOf(result));

							Long art_id = Long.parseLong(latestComments_List.get(position).getArtId());

							//这是本地点赞之后点赞更新的工作
							final String oldIsPraise = item2.getIsPraise();
							item2.setIsPraise("true");
							item2.setPraiseCount(String.valueOf(result));

							//向服务器发送点赞请求
							// On a non-200 reply the flag and count set above are restored and the
							// rows are redrawn.
							CommentController.Praise(uid_praise, unick_praise, cid,art_id, null, artType, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									if (msg.arg1 != 200) {
										item2.setIsPraise(oldIsPraise);
										item2.setPraiseCount(comment_praiseCount);
										notifyDataSetChanged();
										Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
									}
								}
							}, 0);
							// Shown right after the request is sent, before any reply; a later
							// failed reply adds the "请求数据失败！" toast and reverts the row.
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else{
				Toast.makeText(context, "网络连接异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adapter-level handler keyed on msg.what: 0 shows a failure toast when arg1 is not 200, and 1
	 * shows a cancel-praise success toast for 200 or a failure toast otherwise.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				handlerMehtod0(msg);// 点赞
				break;
			case 1:
				handlerMehtod1(msg);
				break;

			default:
				break;
			}
		}

		private void handlerMehtod0(Message msg) {
			if (msg.arg1 != 200) {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}

		private void handlerMehtod1(Message msg) {
			if (msg.arg1 == 200) {
				Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}

	};


}
