/*
 * Binds a list of News_Bean items to list rows in one of three layouts: text only, one image, or
 * three images. getItemViewType picks the layout from the NewsController icon setting and from how
 * many '|'-separated urls the article's image field holds. getView reuses a recycled row only when
 * its holder class matches that type, otherwise it inflates a new row. The matching init method
 * caches child views and applies day or night colours, then a setData method fills in the title,
 * source, relative time and images. Tapping a reference label looks up market data by the label's
 * text and opens a details screen chosen by the code type.
 */
package com.calsalix.trendfinance.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyNewsAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports zero rows. Every bind method indexes it by position.
	 */
	private List<News_Bean> newsBeanList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A single loader is shared by all rows. Each ImageView is tagged with its url before loading
	 * so that a late callback can be matched to the row.
	 */
	private AsyncBitmapLoader asyn;
	
	/**
	 * These values are returned by getItemViewType and switched on in getView. Each one selects
	 * both a layout resource and a holder class.
	 */
	public static final int TYPE_no_news=4;
	public static final int TYPE_one_news=5;
	public static final int TYPE_three_news=6;
	/**
	 * Only replaces the list reference. It does not call notifyDataSetChanged itself.
	 */
	public void setNews_Lists(List<News_Bean> newsBeanList)
    {
    	this.newsBeanList=newsBeanList;
    }
	public MyNewsAdapter(Context context, List<News_Bean> newsBeanList) {
		this.context = context;
		this.newsBeanList = newsBeanList;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);

	}

	@Override
	public int getCount() {
		return newsBeanList==null?0:newsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean. Code that needs the article must index
		// newsBeanList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// While this setting is true, every row uses the text-only layout, whatever images the
		// article has.
		if(NewsController.getNewsIcon(context))
		{
			return TYPE_no_news;
		}
		else
		{
			News_Bean newsbean = newsBeanList.get(position);
			// An empty image field means the text-only layout.
			if(!"".equals(newsbean.getArt_Image()))
			{
				String imageurls = newsbean.getArt_Image();
				if(imageurls.contains("|"))
				{
					// String.split takes a regex, so the pipe must be escaped. Trailing empty
					// pieces are dropped. For example, "a|b|c" gives 3 pieces (three-image
					// layout), "a|b|" gives 2 (one-image layout), and "a||c" gives 3 with an empty
					// middle url.
					String[] imageUrlsArray = imageurls.split("\\|");
					if(imageUrlsArray.length >= 3)
					{
						return TYPE_three_news;
					}
					else
					{
						return TYPE_one_news;
					}
				}
				else
				{
					return TYPE_one_news;
				}
			}
			else
			{
				return TYPE_no_news;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the holder that matches itemViewType is assigned below. The binding switch uses the
		// same type, so it always receives that non-null holder.
		TagNewsNoPic tag1 = null;
		TagNewsOnePic tag2 = null;
		TagNewsThrPic tag3 = null;

		// The type is computed once, so the view setup and the binding below agree even if the
		// icon setting changes between calls.
		int itemViewType = getItemViewType(position); 
			if (convertView == null) {
				switch (itemViewType) {
				case TYPE_one_news:
						// Inflated with a null parent, so layout params declared on the layout's
						// root are not applied.
						convertView = inflater.inflate(R.layout.activity_news_listview, null);
						tag2 = new TagNewsOnePic();
						// The init method also sets the tag. This second setTag stores the same
						// holder again.
						convertView = initViewOnePic(tag2, convertView);
						convertView.setTag(tag2);
					break;
				case TYPE_no_news:
						convertView = inflater.inflate(R.layout.activity_news_listview2_2, null);
						tag1 = new TagNewsNoPic();
						convertView = initViewNoPic(tag1, convertView);
						convertView.setTag(tag1);
					break;
				case TYPE_three_news:
						convertView = inflater.inflate(R.layout.activity_news_listview3, null);
						tag3 = new TagNewsThrPic();
						convertView = initViewThrPic(tag3, convertView);
						convertView.setTag(tag3);
					break;
				default:
					break;
				}
			}
			else
			{
				// a recycled view may belong to another item type; inflate a fresh one then
				switch (itemViewType)
				{
				case TYPE_one_news:
					if(convertView.getTag() instanceof TagNewsOnePic)
					{
						tag2 = (TagNewsOnePic) convertView.getTag();
						// Re-running init on a reused row looks up the children again, re-applies
						// the current day or night colours and attaches new click listeners. This
						// lets a change of night mode reach recycled rows.
						convertView = initViewOnePic(tag2, convertView);	
					}
					else
					{
						convertView = inflater.inflate(R.layout.activity_news_listview, null);
						tag2 = new TagNewsOnePic();
						convertView = initViewOnePic(tag2, convertView);
						convertView.setTag(tag2);
					}
					break;
				case TYPE_no_news:
					if(convertView.getTag() instanceof TagNewsNoPic)
					{
						tag1 = (TagNewsNoPic) convertView.getTag();
						convertView = initViewNoPic(tag1, convertView);	
					}
					else
					{
						convertView = inflater.inflate(R.layout.activity_news_listview2_2, null);
						tag1 = new TagNewsNoPic();
						convertView = initViewNoPic(tag1, convertView);
						convertView.setTag(tag1);
					}
					break;
				case TYPE_three_news:
					if(convertView.getTag() instanceof TagNewsThrPic)
					{
						tag3 = (TagNewsThrPic) convertView.getTag();
						convertView = initViewThrPic(tag3, convertView);	
					}
					else
					{
						convertView = inflater.inflate(R.layout.activity_news_listview3, null);
						tag3 = new TagNewsThrPic();
						convertView = initViewThrPic(tag3, convertView);
						convertView.setTag(tag3);
					}
					break;

				}
				}
		// Binding happens for both new and recycled rows, so every field of the row is rewritten
		// for this position.
		switch (itemViewType) {
		case TYPE_no_news:
			setDataNewsNoPic(tag1,position);
			break;
		case TYPE_one_news:
			setDataNewsOnePic(tag2,position);
			break;
		case TYPE_three_news:
			setDataNewsThrPic(tag3,position);
			break;
		default:
			break;
		}
			
		return convertView;
	  }

		
	/**
	 * Reads indexes 0 to 2 of the split urls. getItemViewType only gives this type when the split
	 * has at least three pieces, and any extra urls are ignored.
	 */
	private void setDataNewsThrPic(TagNewsThrPic holder3, int position) {
		News_Bean News = newsBeanList.get(position);
		// The returned code is compared with the article code below. When they match, the title is
		// drawn in the alternate colour.
		String getNewsId = NewsController.getNewsIsReadedType(context, News.getArt_Code());
		
		String imageurls = News.getArt_Image();
		final String[] imageUrlsArray = imageurls.split("\\|");
		
		// Clearing first stops a recycled row from showing the previous article's pictures while
		// the new ones load.
		holder3.news_icon3_1.setImageBitmap(null);
		holder3.news_icon3_2.setImageBitmap(null);
		holder3.news_icon3_3.setImageBitmap(null);
		// Each tag is keyed by the ImageView's own id, and the callback compares against that same
		// key.
		holder3.news_icon3_1.setTag(R.id.news_icon3_1, imageUrlsArray[0]);
		holder3.news_icon3_2.setTag(R.id.news_icon3_2, imageUrlsArray[1]);
		holder3.news_icon3_3.setTag(R.id.news_icon3_3, imageUrlsArray[2]);
		Bitmap image1 = asyn.loaderBitmap(holder3.news_icon3_1, imageUrlsArray[0], new ImageCallBack() 
		{
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				// If the row has been rebound to another article since the load began, the tag
				// holds a different url and the bitmap is dropped.
				if (null != bitmap && imageUrlsArray[0].equals(imageView.getTag(R.id.news_icon3_1))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);

		Bitmap image2 = asyn.loaderBitmap(holder3.news_icon3_2, imageUrlsArray[1], new ImageCallBack() 
		{
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (null != bitmap && imageUrlsArray[1].equals(imageView.getTag(R.id.news_icon3_2))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);

		Bitmap image3 = asyn.loaderBitmap(holder3.news_icon3_3, imageUrlsArray[2], new ImageCallBack() 
		{
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (null != bitmap && imageUrlsArray[2].equals(imageView.getTag(R.id.news_icon3_3))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);

			// A non-null return from loaderBitmap is shown at once. Otherwise the callback above
			// sets the bitmap when it is invoked, if the ImageView still belongs to that url.
			// Until then the ImageView stays empty.
			if (null != image1) {
				holder3.news_icon3_1.setImageBitmap(image1);
			}
			if (null != image2) {
				holder3.news_icon3_2.setImageBitmap(image2);
			}
			if (null != image3) {
				holder3.news_icon3_3.setImageBitmap(image3);
			}
			// Fills the class and reference labels that the init method hid.
			Utils.setNewsListlableNew(News,holder3.tv_class_a,holder3.tv_class_b, holder3.im_class_c,holder3.rl_class_refer,holder3.tv_class_refer_1,holder3.tv_class_refer_2,context);
			holder3.news_title3.setText(StringFilter(News.getArt_Title()));
			// Title colour: night and read gives information_listitem_text2_night; night and
			// unread gives information_listitem_text_night; day and read gives market_text_bai;
			// day and unread gives information_listitem_text.
			if(AboutController.getNightModle(context))
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
				}else
				{
				holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
				}
			}else
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					holder3.news_title3.setTextColor(context.getResources().getColor(R.color.market_text_bai));
				}else
				{
				holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
				}
			}
			// Font size is read from settings on every bind, so a change applies to rows as they
			// are redrawn.
			holder3.news_title3.setTextSize(NewsController.getNewListFontSize(context));
			// An empty media name shows a fixed fallback label instead.
			if(News != null && "".equals(News.getArt_Media_Name()))
			{
				holder3.news_visitcount3.setText("示例资讯");
			}
			else
			{
				holder3.news_visitcount3.setText(News.getArt_Media_Name());
			}
			// Both times become timestamps, truncated by intValue and then widened to long. The
			// divisions by 60 and 3600 treat the difference as seconds.
			long Newtime = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue() ;
			long artTime  = WhatDayUtil.StringToTimestamp(Utils.formatUTCTime(News.getArt_ShowTime())).intValue() ;
			// Worked example: a 5400 s gap gives 5400/3600 = 1, which is under 24, and 5400/60 =
			// 90, which is over 60, so the row shows 1 hour. A 3000 s gap shows 50 minutes. A 3600
			// s gap gives exactly 60, which is not over 60, so it shows 60 minutes. A 86400 s gap
			// gives 24, so the absolute date is used. A show time later than now gives a negative
			// minute count.
			if((Newtime-artTime)/3600 < 24 )
			{
				if((Newtime-artTime)/60 > 60 )
				{
					// Integer division truncates, so 7199 s shows 1 hour.
					holder3.news_date3.setText((Newtime-artTime)/60/60+"小时前");
				}
				else
				{
					holder3.news_date3.setText((Newtime-artTime)/60+"分钟前");
				}
			}
			else
			{
				// Items from 24 hours or more ago show month-day and hour:minute, parsed from the
				// formatted show time.
				holder3.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", Utils.formatUTCTime(News.getArt_ShowTime()))));
			}
	}

	/**
	 * Shows only the first url. The length check covers a split that yields no pieces: "|" splits
	 * to an empty array, so the whole field "|" is used as the url.
	 */
	private void setDataNewsOnePic(TagNewsOnePic tag2,int position) {
		News_Bean News = newsBeanList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context, News.getArt_Code());
		String imageurls = News.getArt_Image();
		String[] imageUrlsArray = imageurls.split("\\|");
		final String imageUrl = imageUrlsArray.length > 0 ? imageUrlsArray[0] : imageurls;
		
		tag2.iv_news_listview1_icon1.setImageBitmap(null);
		// The tag keyed by this view's id is what the callback checks before setting a late
		// bitmap.
		tag2.iv_news_listview1_icon1.setTag(R.id.iv_news_listview1_icon1, imageUrl);
		Bitmap image1 = asyn.loaderBitmap(tag2.iv_news_listview1_icon1, imageUrl, new ImageCallBack() 
		{
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (null != bitmap && imageUrl.equals(imageView.getTag(R.id.iv_news_listview1_icon1))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);
			
			// A bitmap returned directly is shown now. Otherwise the callback above sets it later
			// if the tag still matches.
			if (null != image1) {
				tag2.iv_news_listview1_icon1.setImageBitmap(image1);
			}
			// The title colour, media fallback and relative-time rules are the same as in
			// setDataNewsThrPic.
			tag2.tv_news_listview_title.setText(StringFilter(News.getArt_Title()));
			Utils.setNewsListlableNew(News,tag2.tv_class_a,tag2.tv_class_b,tag2.im_class_c,tag2.rl_class_refer, tag2.tv_class_refer_1, tag2.tv_class_refer_2,context);
			if(AboutController.getNightModle(context))
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
				}else
				{
					tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
				}
			}else
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
				}else
				{
					tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
				}
			}
			tag2.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));
			if(News != null && "".equals(News.getArt_Media_Name()))
			{
				tag2.tv_news_listview1_visitcount.setText("示例资讯");
			}
			else
			{
				tag2.tv_news_listview1_visitcount.setText(News.getArt_Media_Name());
			}
			long Newtime = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue() ;
			long artTime  = WhatDayUtil.StringToTimestamp(Utils.formatUTCTime(News.getArt_ShowTime())).intValue() ;
			if((Newtime-artTime)/3600 < 24 )
			{
				if((Newtime-artTime)/60 > 60 )
				{
					tag2.tv_news_listview1_date.setText((Newtime-artTime)/60/60+"小时前");
				}
				else
				{
					tag2.tv_news_listview1_date.setText((Newtime-artTime)/60+"分钟前");
				}
			}
			else
			{
				tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", Utils.formatUTCTime(News.getArt_ShowTime()))));
			}
			
		}

	/**
	 * The text-only row has no images. The title, labels, colours, font size, media name and time
	 * follow the same rules as the image rows.
	 */
	private void setDataNewsNoPic(TagNewsNoPic tag1,int position) {
		News_Bean News = newsBeanList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context, News.getArt_Code());
		tag1.tv_news_listview2_title.setText(StringFilter(News.getArt_Title()));
		Utils.setNewsListlableNew(News, tag1.tv_class_a,tag1.tv_class_b,tag1.im_class_c,tag1.rl_class_refer,tag1.tv_class_refer_1,tag1.tv_class_refer_2,context);
			if(AboutController.getNightModle(context))
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
				}else
				{
					tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
				}
			}else
			{
				if(getNewsId!=null&&News.getArt_Code().equals(getNewsId))
				{
					tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
				}else
				{
					tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
				}
			}
			tag1.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
			if(News != null && "".equals(News.getArt_Media_Name()))
			{
				tag1.tv_news_listview2_visitcount.setText("示例资讯");
			}
			else
			{
			tag1.tv_news_listview2_visitcount.setText(News.getArt_Media_Name());
			}
			// A gap under one hour shows minutes, under 24 hours shows hours, and anything older
			// shows the MM-dd HH:mm date.
			long Newtime = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue() ;
			long artTime  = WhatDayUtil.StringToTimestamp(Utils.formatUTCTime(News.getArt_ShowTime())).intValue() ;
			if((Newtime-artTime)/3600 < 24 )
			{
				if((Newtime-artTime)/60 > 60 )
				{
					tag1.tv_news_listview2_date.setText((Newtime-artTime)/60/60+"小时前");
				}
				else
				{
					tag1.tv_news_listview2_date.setText((Newtime-artTime)/60+"分钟前");
				}
			}
			else
			{
				tag1.tv_news_listview2_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", Utils.formatUTCTime(News.getArt_ShowTime()))));
			}
	}

	/**
	 * Caches the row's children in the holder, wires the two reference labels to open market
	 * details, and applies the palette for the current night mode. It returns the same view it was
	 * given.
	 */
	private View initViewThrPic(TagNewsThrPic holder3, View convertView) {
		holder3.ll_have_image3 = (LinearLayout) convertView.findViewById(R.id.ll_have_image3);
		holder3.news_title3 = (TextView) convertView.findViewById(R.id.news_title3);
		holder3.news_icon3_1 = (ImageView) convertView.findViewById(R.id.news_icon3_1);
		holder3.news_icon3_2 = (ImageView) convertView.findViewById(R.id.news_icon3_2);
		holder3.news_icon3_3 = (ImageView) convertView.findViewById(R.id.news_icon3_3);
		holder3.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_visitcount3);
		holder3.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);
		holder3.view_line3 = (TextView) convertView.findViewById(R.id.view_line3);
		holder3.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		holder3.rl_class_refer=(RelativeLayout)convertView.findViewById(R.id.rl_class_refer);
		holder3.tv_class_refer_1 = (TextView) convertView.findViewById(R.id.tv_class_refer_1);
		// The listener keeps the TextView and reads its text at click time, so rebinding the label
		// text changes the target without a new listener.
		holder3.tv_class_refer_1.setOnClickListener(new btnListener(holder3.tv_class_refer_1));
		holder3.tv_class_refer_2 = (TextView) convertView.findViewById(R.id.tv_class_refer_2);
		holder3.tv_class_refer_2.setOnClickListener(new btnListener(holder3.tv_class_refer_2));
		holder3.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		holder3.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);
		// All class labels start hidden. setNewsListlableNew decides per article which ones to
		// show.
		holder3.tv_class_a.setVisibility(View.GONE);
		holder3.tv_class_b.setVisibility(View.GONE);
		holder3.im_class_c.setVisibility(View.GONE);
		holder3.rl_class_refer.setVisibility(View.GONE);
		if(AboutController.getNightModle(context))
		{
			// setAlpha takes 0 to 255. Night mode dims the three images to 178, while day mode
			// restores full opacity at 255.
			holder3.news_icon3_1.setAlpha(178);
			holder3.news_icon3_2.setAlpha(178);
			holder3.news_icon3_3.setAlpha(178);
			holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}
		else
		{
			holder3.news_icon3_1.setAlpha(255);
			holder3.news_icon3_2.setAlpha(255);
			holder3.news_icon3_3.setAlpha(255);
			holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		// getView sets the same holder again after this returns.
		convertView.setTag(holder3);
		return convertView;
	}

	/**
	 * Does the same job as initViewThrPic for the one-image layout, but with its own view ids.
	 */
	private View initViewOnePic(TagNewsOnePic tag2,View convertView) {
		tag2.view_line = (TextView) convertView.findViewById(R.id.view_line);
		tag2.relativelayout_have_image = (RelativeLayout) convertView.findViewById(R.id.relativelayout_have_image);
		tag2.iv_news_listview1_icon1 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon1);
		tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);
		tag2.tv_news_listview1_visitcount = (TextView) convertView.findViewById(R.id.tv_news_listview1_visitcount);
		tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);
		tag2.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag2.rl_class_refer=(RelativeLayout)convertView.findViewById(R.id.rl_class_refer);
		tag2.tv_class_refer_1 = (TextView) convertView.findViewById(R.id.tv_class_refer_1);
		tag2.tv_class_refer_1.setOnClickListener(new btnListener(tag2.tv_class_refer_1));
		tag2.tv_class_refer_2 = (TextView) convertView.findViewById(R.id.tv_class_refer_2);
		tag2.tv_class_refer_2.setOnClickListener(new btnListener(tag2.tv_class_refer_2));
		tag2.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag2.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);
		tag2.tv_class_a.setVisibility(View.GONE);
		tag2.tv_class_b.setVisibility(View.GONE);
		tag2.im_class_c.setVisibility(View.GONE);
		tag2.rl_class_refer.setVisibility(View.GONE);
		if(AboutController.getNightModle(context))
		{
			// Night mode dims the single image to 200 of 255. Day mode resets it to 255, because a
			// recycled row may have been dimmed earlier.
			tag2.iv_news_listview1_icon1.setAlpha(200);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}
		else
		{
			tag2.iv_news_listview1_icon1.setAlpha(255);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(tag2);
		return convertView;
	}

	/**
	 * Does the same setup for the text-only layout. It has no images, so only backgrounds and text
	 * colours change with night mode.
	 */
	private View initViewNoPic(TagNewsNoPic tag1, View convertView) {
		tag1.view_image_line = (View) convertView.findViewById(R.id.view_image_line);
		tag1.linearlayout_no_image = (LinearLayout) convertView.findViewById(R.id.linearlayout_no_image);
		tag1.tv_news_listview2_title = (TextView) convertView.findViewById(R.id.tv_news_listview2_title);
		tag1.tv_news_listview2_visitcount = (TextView) convertView.findViewById(R.id.tv_news_listview2_visitcount);
		tag1.tv_news_listview2_date = (TextView) convertView.findViewById(R.id.tv_news_listview2_date);
		tag1.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag1.rl_class_refer=(RelativeLayout)convertView.findViewById(R.id.rl_class_refer);
		tag1.tv_class_refer_1 = (TextView) convertView.findViewById(R.id.tv_class_refer_1);
		tag1.tv_class_refer_1.setOnClickListener(new btnListener(tag1.tv_class_refer_1));
		tag1.tv_class_refer_2 = (TextView) convertView.findViewById(R.id.tv_class_refer_2);
		tag1.tv_class_refer_2.setOnClickListener(new btnListener(tag1.tv_class_refer_2));
		tag1.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag1.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);
		tag1.tv_class_a.setVisibility(View.GONE);
		tag1.tv_class_b.setVisibility(View.GONE);
		tag1.im_class_c.setVisibility(View.GONE);
		tag1.rl_class_refer.setVisibility(View.GONE);
		if(AboutController.getNightModle(context))
		{
			tag1.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag1.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			tag1.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}
		else
		{
			tag1.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag1.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			tag1.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(tag1);
		return convertView;
	}

	
	/**
	 * Turns full-width brackets and punctuation in a title into ASCII equivalents, removes the 『
	 * and 』 marks, and trims the ends. These characters are not regex metacharacters, so
	 * replaceAll matches them literally. For example, "【A】B：C（D）" becomes "[A]B:C(D)". A null
	 * title throws NullPointerException.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException{
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "《");
		str = str.replaceAll("》", "》").replaceAll("（", "(").replaceAll("）", ")");
		// A character class, so each 『 or 』 is removed wherever it appears.
		String regEx ="[『』]"; 
		Pattern p = Pattern.compile(regEx); 
		Matcher m = p.matcher(str); 
		return m.replaceAll("").trim();
	}
	
	class Tag1 {
		TextView tv_news_listview2_title;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
		LinearLayout linearlayout_no_image;
		View view_image_line;
	}
	class Tag2 {
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview1_date;
		RelativeLayout relativelayout_have_image;
		TextView view_line;
	}

	/**
	 * Holds the views of a three-image row. getView tells holder types apart with instanceof, so
	 * each layout needs its own class.
	 */
	private static class TagNewsThrPic {
		LinearLayout ll_have_image3;
		ImageView news_icon3_1;
		ImageView news_icon3_2;
		ImageView news_icon3_3;
		TextView news_title3;
		TextView news_date3;
		TextView news_visitcount3;
		TextView view_line3;
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Holds the views of a text-only row. It is filled by initViewNoPic and stored as the row's
	 * tag.
	 */
	class TagNewsNoPic {
		 View view_image_line;
		 LinearLayout linearlayout_no_image;
		 TextView tv_news_listview2_title;
		 TextView tv_news_listview2_visitcount;
		 TextView tv_news_listview2_date;
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
	}

	/**
	 * Holds the views of a one-image row. It is filled by initViewOnePic and stored as the row's
	 * tag.
	 */
	class TagNewsOnePic {
		TextView view_line;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
	}
	/**
	 * Opens the market details screen for the instrument named by a reference label. It is an
	 * inner class so it can use the adapter's context for the toast and for starting the activity.
	 */
	class btnListener implements View.OnClickListener {
		private TextView tv;

		public btnListener(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			// A second tap that Utils treats as a double click is ignored, which avoids opening
			// the screen twice.
			if (Utils.isDoubleClick())
				return;
			Intent intent;
			// Looks up the instrument by the label's current text. An empty result shows a toast
			// saying there is no market data and stops.
			List<AllData> alldata = MyBasic.GetAllXinxi(String.valueOf(tv.getText()));
			if(alldata.size()==0)
			{
				Toast.makeText(context, "该品种暂无行情数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first match is used. Every branch passes the same four extras: code,
			// code_type, name and m_lPreClose1.
			switch (alldata.get(0).getStock_codetype()) {
			// commodities
			case 21008:
			case 21504:
			case 21760:
			case 22272:
			case 22784:
			case 23040:
			case 23041:
			case 23042:
			case 23045:
			case 23047:
			case 23048:
			case 23049:
			case 23050:
			case 23051:
			case 23052:
			case 23053:
			case 23296:
				intent = new Intent(context, DazongDetailsView.class);
				intent.putExtra("code", alldata.get(0).getStock_code());
				intent.putExtra("code_type", alldata.get(0).getStock_codetype());
				intent.putExtra("name", alldata.get(0).getStock_name());
				intent.putExtra("m_lPreClose1", alldata.get(0).getPreclose());
				context.startActivity(intent);
				break;
			// stocks
			case 4353:
			case 4354:
			case 4355:
			case 4356:
			case 4361:
			case 4364:
			case 4609:
			case 4610:
			case 4611:
			case 4612:
			case 4614:
			case 4618:
			case 4619:
			case 4620:
				intent = new Intent(context, GuPiaoDetailsView.class);
				intent.putExtra("code", alldata.get(0).getStock_code());
				intent.putExtra("code_type", alldata.get(0).getStock_codetype());
				intent.putExtra("name", alldata.get(0).getStock_name());
				intent.putExtra("m_lPreClose1", alldata.get(0).getPreclose());
				context.startActivity(intent);
				break;
			// foreign indices
			case 20752:
			case 20768:
			case 20784:
			case 20800:
			case 20832:
			case 20848:
			case 20880:
			case 20896:
				intent = new Intent(context, ZhiShuDetailsView.class);
				intent.putExtra("code", alldata.get(0).getStock_code());
				intent.putExtra("code_type", alldata.get(0).getStock_codetype());
				intent.putExtra("name", alldata.get(0).getStock_name());
				intent.putExtra("m_lPreClose1", alldata.get(0).getPreclose());
				context.startActivity(intent);
				break;
			// domestic indices
			case 4352:
			case 4608:
				intent = new Intent(context, GuoneiZhiShuDetailsView.class);
				intent.putExtra("code", alldata.get(0).getStock_code());
				intent.putExtra("code_type", alldata.get(0).getStock_codetype());
				intent.putExtra("name", alldata.get(0).getStock_name());
				intent.putExtra("m_lPreClose1", alldata.get(0).getPreclose());
				context.startActivity(intent);
				break;
			// forex
			case -32512:
			case -32256:
					intent = new Intent(context, WaihuiDetailsView.class);
					intent.putExtra("code", alldata.get(0).getStock_code());
					intent.putExtra("code_type", alldata.get(0).getStock_codetype());
					intent.putExtra("name", alldata.get(0).getStock_name());
					intent.putExtra("m_lPreClose1", alldata.get(0).getPreclose());
				context.startActivity(intent);
				break;
			// An unlisted code type opens nothing and shows no message.
			default:
				break;
			}
		}

	}
}
