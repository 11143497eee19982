/*
 * Backs a list of video rows. getView inflates a row or reuses one, keeps its child views in a
 * ViewHolder and applies the day or night colours. It then sizes the embedded player from a stored
 * screen width and fills the thumbnail, source, date and icon from the Video at that position.
 * Each bind attaches new click listeners that hold that row's ViewHolder and Video. Two of them
 * hand the row's player to JCMediaManager and open VideoDetailPage, and the third builds a share
 * link. The list is shared state that setVideo_list replaces without notifying the list view.
 */
package com.calsalix.trendfinance.adapter.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCMediaManager;
import com.calsalix.trendfinance.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.calsalix.trendfinance.umeng.UMShareManager;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.video.VideoDetailPage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Read directly by getCount and getView, so it must not be null: getCount calls size() on it.
	 */
	private List<Video> video_list ;
	
	public VideoAdapter(Context context, List<Video> video_list)
	{
		this.context = context;
		this.video_list = video_list;
	}
	
	/**
	 * Only swaps the reference; the list view does not redraw until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setVideo_list(List<Video> video_list) {
		this.video_list = video_list;
	}

	@Override
	public int getCount() 
	{
		return video_list.size();
	}

	/**
	 * Always returns null, so callers must read items from the list they supplied, not through the
	 * adapter.
	 */
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	/**
	 * The id is just the position, so a row's id changes whenever items are inserted before it.
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Every bound value is assigned again on each call, because a reused convertView still carries
	 * the previous video's views and state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Video video = video_list.get(position);
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the layout_ attributes on the XML root are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_body, null);
			//视频播放
			viewHolder.jcVideoPlayer = (JCVideoPlayerStandard)convertView.findViewById(R.id.videoplayer);
			
			//视频列表中间白线
			viewHolder.view_line = convertView.findViewById(R.id.view_line_video);
			viewHolder.view_top_margin = convertView.findViewById(R.id.view_top_margin);
			
			viewHolder.rl_video_body = (RelativeLayout)convertView.findViewById(R.id.rl_video_body);
			
			//视频来源图标
			viewHolder.iv_video_source = (CircularImage)convertView.findViewById(R.id.iv_video_source);
			
			//视频来源文字
			viewHolder.tv_video_source = (TextView)convertView.findViewById(R.id.tv_video_source);
			//视频日期
			viewHolder.tv_video_date = (TextView)convertView.findViewById(R.id.tv_video_date);
			
			//评论数量
			viewHolder.iv_comment_count = (ImageView)convertView.findViewById(R.id.iv_comment_count);
			
			//视频收藏
			viewHolder.iv_comment_collect = (ImageView)convertView.findViewById(R.id.iv_comment_collect);
			
			//视频分享
			viewHolder.iv_comment_share = (ImageView)convertView.findViewById(R.id.iv_comment_share);
			
			//视频列表底部的布局
			viewHolder.rl_video_bottom = (RelativeLayout)convertView.findViewById(R.id.rl_video_bottom);
			
			// Colours are applied both on creation and on reuse, so a reused row picks up a day or
			// night switch made after it was built.
			dayOrNightSetting(viewHolder);
			
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder)convertView.getTag();
			dayOrNightSetting(viewHolder);	
		}
		// The first row hides the divider and the top spacing, and every later row shows them.
		// Both branches set visibility because a reused row may come from either case.
		if (position==0) 
		{
			viewHolder.view_line.setVisibility(View.GONE);
			viewHolder.view_top_margin.setVisibility(View.GONE);
		} else 
		{
			viewHolder.view_line.setVisibility(View.VISIBLE);
			viewHolder.view_top_margin.setVisibility(View.VISIBLE);
			
		}
		// The width is read from preferences written elsewhere, with a default of 0. If it was
		// never stored, the player gets a size of 0 by 0. The height is 60% of the width with
		// integer division; for example, 1080 gives 1080*6/10 = 648.
		int screenWidth = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"screen","screenWidth",0);
		int videoHeight = screenWidth * 6/10;
		// The cast assumes the player's parent in the row layout is a RelativeLayout.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)viewHolder.jcVideoPlayer.getLayoutParams();
		params.width =  screenWidth;
		params.height = videoHeight;
		viewHolder.jcVideoPlayer.setLayoutParams(params);
		
		
		// setUp runs on every bind so a reused player switches to this row's URL and title. The
		// two position setters tell the player which list row it belongs to.
		viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());
		viewHolder.jcVideoPlayer.setListViewPosition(position);
		viewHolder.jcVideoPlayer.setListPosition(position);
		// A new BitmapUtils is built per bind; it is used only for the source icon in the last
		// branch below.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		viewHolder.jcVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A literal "null" string means no image. The thumbnail then shows the default image.
		if (!video.getImage().equals("null"))
		{
			String imgUrl =video.getImage();
			// Replaces every "_m" in the URL with "_h", so ".../pic_m.jpg" becomes
			// ".../pic_h.jpg". Both branches load with the same placeholder and error image.
			if (imgUrl.contains("_m")) 
			{
				imgUrl = imgUrl.replace("_m", "_h");
				Glide.with(context).load(imgUrl).placeholder(R.drawable.image_video_default).error(R.drawable.image_video_default).into(viewHolder.jcVideoPlayer.thumbImageView);
			} else {
				Glide.with(context).load(imgUrl).placeholder(R.drawable.image_video_default).error(R.drawable.image_video_default).into(viewHolder.jcVideoPlayer.thumbImageView);
			}
		} else {
			// Clearing cancels any Glide request still pending from the row's previous video, so a
			// late load cannot overwrite the default image set next.
			Glide.clear(viewHolder.jcVideoPlayer.thumbImageView);
			viewHolder.jcVideoPlayer.thumbImageView.setImageResource(R.drawable.image_video_default);
		}
		// Listeners are recreated per bind so they hold this row's video, not the one the view
		// showed before it was reused.
		viewHolder.rl_video_bottom.setOnClickListener(new btnBottomListener(viewHolder, video));
		viewHolder.iv_comment_count.setOnClickListener(new btnCountListener(viewHolder, video));
		viewHolder.iv_comment_share.setOnClickListener(new btnShareListener(viewHolder, video));
		//设置来源
		viewHolder.tv_video_source.setText(video.getSource());
		//设置日期
		String stime=video.getDateTime();
		if (stime!=null) {
			try{
				// Keeps only the date part of a timestamp, for example "12-3-4T5:6:7" gives
				// "12-3-4". With no match, group() throws IllegalStateException, which is caught,
				// and stime keeps the raw text.
				Pattern pattern=Pattern.compile(
						"([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher matcher=pattern.matcher(stime);
				matcher.find();
				stime=matcher.group(1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// When the date is null nothing is set, so a reused row keeps the previous video's date
		// text.
		if (stime!=null&&viewHolder.tv_video_date!=null) {
			Log.i("test", "viewHolder.tv_video_date"+viewHolder.tv_video_date+",stime"+stime);
			viewHolder.tv_video_date.setText(stime);
		}
		//设置来源图标
		if (video.getSource().contains("中金网")) 
		{
			viewHolder.iv_video_source.setImageResource(R.drawable.update_logo);
		}else if (video.getSource().contains("金融家")) {
			viewHolder.iv_video_source.setImageResource(R.drawable.hrwealth_default);
		}else {
			bitmapUtils.display(viewHolder.iv_video_source, video.getIcon());
		}
		return convertView;
	}
	/**
	 * 日间夜间模式
	 * @param viewHolder
	 */
	private void dayOrNightSetting(ViewHolder viewHolder)
	{
		// Reads the night flag through AboutController on every call. It then colours the spacer,
		// bottom bar and divider backgrounds and the source and date text, so all of these views
		// must already be in the holder.
		if (AboutController.getNightModle(context)) {
			viewHolder.view_top_margin.setBackgroundColor(context.getResources().getColor(R.color.video_list_topview_night));
			viewHolder.rl_video_bottom.setBackgroundColor(context.getResources().getColor(R.color.video_list_bottomview_night));
			viewHolder.view_line.setBackgroundColor(context.getResources().getColor(R.color.video_list_splitline_night));
			viewHolder.tv_video_source.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_night));
			viewHolder.tv_video_date.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_night));
		} else 
		{
			viewHolder.view_top_margin.setBackgroundColor(context.getResources().getColor(R.color.video_list_topview_day));
			viewHolder.rl_video_bottom.setBackgroundColor(context.getResources().getColor(R.color.video_list_bottomview_day));
			viewHolder.view_line.setBackgroundColor(context.getResources().getColor(R.color.video_list_splitline_day));
			viewHolder.tv_video_source.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_day));
			viewHolder.tv_video_date.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_day));
		}
	}
	/**
	 * Opens the detail page for the row's video. First it writes two preference values under
	 * "paper". It then stores the row's player as JCMediaManager's lastListener, clears listener
	 * and passes the player's current state as an extra. After the activity starts, setUp is
	 * called again on the row's player with the same URL and title.
	 */
	class btnBottomListener implements View.OnClickListener
	{
		private ViewHolder viewHolder;
		private Video video;
		public btnBottomListener(ViewHolder viewHolder,Video video)
		{
			this.viewHolder = viewHolder;
			this.video = video;
		}
		@Override
		public void onClick(View v) 
		{
			// The click is skipped when Utils.isDoubleClick reports a repeat.
			if (!Utils.isDoubleClick()) 
			{
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_video", "true");
				SharedPreferencesUtils.putValue(MyApplication.getInstance(),"paper","start_videodetail",1);
				Intent intent = new Intent();
				intent.putExtra("video", video);
				JCMediaManager.instance().lastListener = viewHolder.jcVideoPlayer;
				JCMediaManager.instance().listener = null;
				intent.putExtra("state", viewHolder.jcVideoPlayer.mCurrentState);
				intent.setClass(context, VideoDetailPage.class);
				context.startActivity(intent);
				viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());
			}
		}
	}
	/**
	 * Does the same hand-off as btnBottomListener, adds a "comment" extra set to "true" and does
	 * not write the start_videodetail value.
	 */
	class btnCountListener implements View.OnClickListener
	{
		private ViewHolder viewHolder;
		private Video video;
		public btnCountListener(ViewHolder viewHolder,Video video)
		{
			this.viewHolder = viewHolder;
			this.video = video;
		}
		@Override
		public void onClick(View v) 
		{
			if (!Utils.isDoubleClick()) 
			{
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_video", "true");
					Intent intent = new Intent();
					intent.putExtra("video", video);
					intent.putExtra("comment", "true");	//是否跳转到评论界面
					JCMediaManager.instance().lastListener = viewHolder.jcVideoPlayer;
					JCMediaManager.instance().listener = null;
					intent.putExtra("state", viewHolder.jcVideoPlayer.mCurrentState);
					intent.setClass(context, VideoDetailPage.class);
					context.startActivity(intent);
					viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());
			}
		}
		
	}
	/**
	 * Only forwards to shareMethod; the ViewHolder it holds is not used.
	 */
	class btnShareListener implements View.OnClickListener
	{
		private ViewHolder viewHolder;
		private Video video;
		public btnShareListener(ViewHolder viewHolder,Video video)
		{
			this.viewHolder = viewHolder;
			this.video = video;
		}
		@Override
		public void onClick(View v) 
		{
			if (!Utils.isDoubleClick())
			{
				shareMethod(video);
			}
		}
		
	}
	/**
	 * Stored as the convertView tag so findViewById runs only when a row is first inflated. The
	 * private fields are reached only from this adapter.
	 */
	public class ViewHolder
	{
		public JCVideoPlayerStandard jcVideoPlayer;
		private RelativeLayout rl_video_body;	//当前item
		private RelativeLayout rl_video_bottom;	//item底部
		private CircularImage iv_video_source;	//视频来源图标
		private TextView tv_video_source;	//视频来源文字
		private TextView tv_video_date;
		private ImageView iv_comment_count;	//评论数量
		private ImageView iv_comment_collect;	//收藏视频
		private ImageView iv_comment_share;	//分享视频
		private View view_top_margin;	//topview
		private View view_line;
	}

	/**
	 * 分享的响应方法
	 * 
	 * @param video
	 */
	private void shareMethod(Video video) 
	{
		// The link id joins the code's first 8 characters, a fixed infix and its last 9
		// characters, so the code needs at least 9 characters or substring throws. For example, a
		// 20-character code keeps indices 0–7 and 11–19.
		String title="我正在看："+video.getTitle();
		Bitmap thumb = null;
		String image_url = null;
		String id_1 = video.getCode().substring(0, 8);
		String id_2 = video.getCode().substring(video.getCode().length()-9,video.getCode().length());
		String string = id_1+"d11022n"+id_2;
		String url_share = "http://m.newsportal.example/shipin/"+string+".html";
		// With an image URL, the share passes that URL and no bitmap; otherwise it decodes a
		// bundled logo as the thumbnail and the image URL stays null.
		if(video!=null&&video.getImage()!=null) 
		{
			image_url = video.getImage();
		} else 
		{
			thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logosss);
		}
		if (video!=null) 
		{
			// "?type=1" is appended to the page link, which UMShareManager receives with the
			// title, thumbnail, description and image URL.
			UMShareManager.UMSendShare(context, title, url_share+"?type=1", thumb, video.getDescription(), image_url);
		} 
	}
	
}
