/*
 * Feeds a news list whose items are either banner entries (DataItem) or articles (News_Bean),
 * giving each row one of four layouts: banner, text-only, one picture or three pictures.
 * getItemViewType picks the layout from the item's class, the picture setting read from
 * NewsController and how many pipe-separated urls Art_Image holds. getView then inflates or reuses
 * a row, fills a holder through the matching initView method and passes it to the matching
 * setDataNews method. Those methods share the context, the item list and one AsyncBitmapLoader,
 * and they re-read night mode, read state and font size on every bind. Tapping a reference label
 * looks up market data by the label's text and opens one of five detail screens chosen by the
 * security's code type.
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
import com.calsalix.trendfinance.entity.news.DataItem;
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

/**
 * 
 * 首页头条新闻数据适配类
 * 
 * */
public class HeadlineNewsAdapter extends BaseAdapter {
	/**
	 * Built once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Mixed rows: each element is either a DataItem (banner) or a News_Bean (article).
	 * getItemViewType and the setDataNews methods cast by that split, so an element of any other
	 * class fails the News_Bean cast.
	 */
	private List<Object> list;

	private List<News_Bean> newsBeanList;
	/**
	 * One loader serves all rows. It is created in the constructor, and every image request from
	 * the one- and three-picture binds goes through it.
	 */
	private AsyncBitmapLoader asyn;

	/**
	 * View type ids returned by getItemViewType and switched on in getView. Each type is tied to
	 * one layout and one holder class.
	 */
	public static final int TYPE_bannder = 3;
	public static final int TYPE_no_news = 4;
	public static final int TYPE_one_news = 5;
	public static final int TYPE_three_news = 6;

	/**
	 * Only swaps the backing list. The list view shows the new rows after the caller triggers a
	 * refresh such as notifyDataSetChanged, because nothing here does.
	 */
	public void setNews_Lists(List<Object> list) {
		this.list = list;
	}

	/**
	 * Keeps the list reference as given, so changes the caller makes to that list show up on the
	 * next refresh.
	 */
	public HeadlineNewsAdapter(Context context, List<Object> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for a row and no other method
		// reads the null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index boxed as an Integer, not the list element; code that needs the item
		// must read the list itself.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Banner is only the starting value. Every path below assigns type again, and DataItem
		// rows keep the banner type.
		int type = TYPE_bannder;

		if (list.get(position) instanceof DataItem) {
			type = TYPE_bannder;
		} else {
			// 如果关闭显示新闻图片则都显示无图模式
			if (NewsController.getNewsIcon(context)) {
				// When NewsController.getNewsIcon returns true, every article row uses the
				// text-only layout whatever its images are.
				type = TYPE_no_news;
			} else {
				// Reached only when pictures are allowed. Any element that is not a DataItem is
				// cast to News_Bean here.
				News_Bean news_Bean = (News_Bean) list.get(position);
				// An empty Art_Image makes a text-only row. The split below escapes the pipe
				// because String.split takes a regular expression.
				if (!"".equals(news_Bean.getArt_Image())) {
					String imageUrls = news_Bean.getArt_Image();
					if (imageUrls.contains("|")) {
						String[] imageUrlsArray = imageUrls.split("\\|");
						// "u1|u2|u3|u4" gives four parts and the three-picture layout; only the
						// first three are used. "u1|u2" gives two parts and falls back to one
						// picture. "u1|u2|" also gives two, because split drops trailing empty
						// parts.
						if (imageUrlsArray.length >= 3) {
							type = TYPE_three_news;
						} else {
							type = TYPE_one_news;
						}
					} else {
						// A single url without a pipe.
						type = TYPE_one_news;
					}
				} else {
					type = TYPE_no_news;
				}
			}
		}

		return type;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches type gets assigned; the other three stay null and are not
		// used for this position.
		TagNewsNoPic tagNewsNoPic = null;
		TagNewsOnePic tagNewsOnePic = null;
		TagNewsThrPic tagNewsThrPic = null;
		TagNewsBannder tagNewsBannder = null;

		// The type is recomputed on every call, so a change to the picture setting moves a row to
		// another layout at its next bind.
		int type = getItemViewType(position);

		// Fresh row: inflate the layout for this type without a parent, build its holder and
		// attach the holder as the view's tag.
		if (convertView == null) {
			switch (type) {
			case TYPE_one_news:
				// 一张图
				convertView = inflater.inflate(R.layout.activity_news_listview,
						null);
				tagNewsOnePic = new TagNewsOnePic();
				initViewOnePic(tagNewsOnePic, convertView);
				convertView.setTag(tagNewsOnePic);
				break;
			case TYPE_three_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview3, null);

				tagNewsThrPic = new TagNewsThrPic();
				initViewThrPic(tagNewsThrPic, convertView);
				convertView.setTag(tagNewsThrPic);
				break;
			case TYPE_no_news:
				// 无图模式
				convertView = inflater.inflate(
						R.layout.activity_news_listview2_2, null);
				tagNewsNoPic = new TagNewsNoPic();
				initViewNoPic(tagNewsNoPic, convertView);
				convertView.setTag(tagNewsNoPic);
				break;
			case TYPE_bannder:
				convertView = inflater.inflate(
						R.layout.activity_news_listview_bannder, null);
				tagNewsBannder = new TagNewsBannder();
				initViewBannder(tagNewsBannder, convertView);
				convertView.setTag(tagNewsBannder);
				break;
			default:
				break;
			}

		} else {
			// Recycled row: the list may hand back a view that was built for another type, so the
			// tag's class is checked. A match reuses the view; a mismatch inflates a new one and
			// drops the offered view.
			switch (type) {
			case TYPE_one_news:
				if (convertView.getTag() instanceof TagNewsOnePic) {
					tagNewsOnePic = (TagNewsOnePic) convertView.getTag();
					// initView runs again on reuse, so night-mode colours and the hidden labels
					// are applied again to a recycled view, not only when it is first inflated.
					initViewOnePic(tagNewsOnePic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview, null);
					tagNewsOnePic = new TagNewsOnePic();
					initViewOnePic(tagNewsOnePic, convertView);
					convertView.setTag(tagNewsOnePic);
				}
				break;
			case TYPE_three_news:
				if (convertView.getTag() instanceof TagNewsThrPic) {
					tagNewsThrPic = (TagNewsThrPic) convertView.getTag();
					initViewThrPic(tagNewsThrPic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview3, null);
					tagNewsThrPic = new TagNewsThrPic();
					initViewThrPic(tagNewsThrPic, convertView);
					convertView.setTag(tagNewsThrPic);
				}
				break;
			case TYPE_no_news:
				if (convertView.getTag() instanceof TagNewsNoPic) {
					tagNewsNoPic = (TagNewsNoPic) convertView.getTag();
					initViewNoPic(tagNewsNoPic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview2_2, null);
					tagNewsNoPic = new TagNewsNoPic();
					initViewNoPic(tagNewsNoPic, convertView);
					convertView.setTag(tagNewsNoPic);
				}
				break;
			case TYPE_bannder:
				if (convertView.getTag() instanceof TagNewsBannder) {
					tagNewsBannder = (TagNewsBannder) convertView.getTag();
					initViewBannder(tagNewsBannder, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview_bannder, null);
					tagNewsBannder = new TagNewsBannder();
					initViewBannder(tagNewsBannder, convertView);
					convertView.setTag(tagNewsBannder);
				}
				break;

			default:
				break;
			}
		}
		// Binding runs after the inflate-or-reuse step, so for the four known types the holder
		// passed here is never null.
		switch (type) {
		case TYPE_one_news:
			// 一张图
			setDataNewsOnePic(tagNewsOnePic, position);
			break;
		case TYPE_three_news:
			setDataNewsThrPic(tagNewsThrPic, position);
			break;
		case TYPE_bannder:
			setDataNewsBannder(tagNewsBannder, position);
			break;
		case TYPE_no_news:
			setDataNewsNoPic(tagNewsNoPic, position);
			break;
		default:
			break;
		}

		return convertView;
	}

	/** 设置新闻数据有三图 */
	private void setDataNewsThrPic(TagNewsThrPic holder3, int position) {
		// Called only for rows typed TYPE_three_news, and that type guarantees at least three url
		// parts, so indexes 0 to 2 below exist.
		News_Bean news_Bean = (News_Bean) list.get(position);
		// Read state: when this returns the article's own code, the title gets the read colour
		// further down.
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_Bean.getArt_Code());

		String imageUrls = news_Bean.getArt_Image();
		// Declared final so the three anonymous callbacks can capture it.
		final String[] imageUrlsArray = imageUrls.split("\\|");

		// Cleared first so a recycled row does not keep showing the previous article's pictures
		// while the new ones load.
		holder3.news_icon3_1.setImageBitmap(null);
		holder3.news_icon3_2.setImageBitmap(null);
		holder3.news_icon3_3.setImageBitmap(null);
		// Each url is stored under the ImageView's own id as key, apart from the holder tag on the
		// row. Each callback compares against it, so a bitmap that arrives after the row was
		// rebound to another article is dropped.
		holder3.news_icon3_1.setTag(R.id.news_icon3_1, imageUrlsArray[0]);
		holder3.news_icon3_2.setTag(R.id.news_icon3_2, imageUrlsArray[1]);
		holder3.news_icon3_3.setTag(R.id.news_icon3_3, imageUrlsArray[2]);
		// 异步加载图片
		Bitmap bitmapView1 = asyn.loaderBitmap(holder3.news_icon3_1,
				imageUrlsArray[0], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && imageUrlsArray[0].equals(imageView.getTag(R.id.news_icon3_1))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, 1);

		Bitmap bitmapView2 = asyn.loaderBitmap(holder3.news_icon3_2,
				imageUrlsArray[1], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && imageUrlsArray[1].equals(imageView.getTag(R.id.news_icon3_2))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, 1);

		Bitmap bitmapView3 = asyn.loaderBitmap(holder3.news_icon3_3,
				imageUrlsArray[2], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && imageUrlsArray[2].equals(imageView.getTag(R.id.news_icon3_3))) {
							imageView.setImageBitmap(bitmap);
						}
					}

				}, 1);

		// A bitmap returned at once is shown now; otherwise the callback sets it later, if the
		// ImageView still belongs to that url. Until then the ImageView stays empty.
		if (bitmapView1 != null) {
			holder3.news_icon3_1.setImageBitmap(bitmapView1);
		}

		if (bitmapView2 != null) {
			holder3.news_icon3_2.setImageBitmap(bitmapView2);
		}

		if (bitmapView3 != null) {
			holder3.news_icon3_3.setImageBitmap(bitmapView3);
		}

		// The label views were hidden in initViewThrPic; here they are passed to
		// Utils.setNewsListlableNew together with the article.
		Utils.setNewsListlableNew(news_Bean, holder3.tv_class_a,
				holder3.tv_class_b, holder3.im_class_c, holder3.rl_class_refer,
				holder3.tv_class_refer_1, holder3.tv_class_refer_2, context);

		// The title goes through StringFilter, which needs a non-null string.
		holder3.news_title3.setText(StringFilter(news_Bean.getArt_Title()));

		// Four-way colour choice: night or day mode, crossed with read or unread. The read test
		// compares the stored value with Art_Code.
		if (AboutController.getNightModle(context)) {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text2_night));
			} else {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.market_text_bai));
			} else {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}

		// The font size follows the user's setting on every bind, so a change shows up as rows
		// scroll back into view.
		holder3.news_title3
				.setTextSize(NewsController.getNewListFontSize(context));

		// An empty media name is replaced by a fixed default source label.
		if (news_Bean != null && "".equals(news_Bean.getArt_Media_Name())) {
			holder3.news_visitcount3.setText("中金网");
		} else {
			holder3.news_visitcount3.setText(news_Bean.getArt_Media_Name());
		}

		// a is the current time and b the article's show time, both read through
		// WhatDayUtil.StringToTimestamp and narrowed with intValue. c is their difference, and the
		// divisions below treat it as seconds.
		long a, b;
		String str1 = WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");// 系统当前时间
		a = WhatDayUtil.StringToTimestamp(str1).intValue();
		b = WhatDayUtil.StringToTimestamp(news_Bean.getArt_ShowTime())
				.intValue();
		long c = a - b;
		// Under 24 hours the row shows a relative age; beyond that it shows the show time as
		// "MM-dd HH:mm". For c = 7500: 7500/3600 = 2 is under 24, and 7500/60 = 125 is over 60, so
		// "2小时前". For c = 3600: 60 is not over 60, so "60分钟前". For c = 90000: 90000/3600 = 25, so
		// the formatted date is shown.
		if ((c / 3600) < 24) {
			if ((c / 60) > 60) {
				holder3.news_date3.setText((a - b) / 60 / 60 + "小时前");
			} else {
				holder3.news_date3.setText((a - b) / 60 + "分钟前");
			}
		} else {
			// 转换时间
			holder3.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							Utils.formatUTCTime(news_Bean.getArt_ShowTime()))));
		}
	}

	/** 设置新闻数据只有一图 */
	private void setDataNewsOnePic(TagNewsOnePic tag2, int position) {
		// Same flow as the three-picture bind but with a single image. Only rows typed
		// TYPE_one_news arrive here.
		News_Bean news_Bean = (News_Bean) list.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_Bean.getArt_Code());

		String imageUrls = news_Bean.getArt_Image();
		String[] imageUrlsArray = imageUrls.split("\\|");
		// Besides the no-pipe case, "|" splits to an empty array because trailing empty parts are
		// dropped, so the whole value is used; "u1|u2" gives "u1".
		final String imageUrl = imageUrlsArray.length > 0 ? imageUrlsArray[0] : imageUrls;

		// Cleared and tagged before loading, for the same recycled-row reason as in the
		// three-picture bind. The callback sets the bitmap only while the tag still equals this
		// url.
		tag2.iv_news_listview1_icon1.setImageBitmap(null);
		tag2.iv_news_listview1_icon1.setTag(R.id.iv_news_listview1_icon1, imageUrl);
		// The loader gets the first pipe-separated part of Art_Image, or the whole value when it
		// has no pipe.
		Bitmap bitmap = asyn.loaderBitmap(tag2.iv_news_listview1_icon1,
				imageUrl, new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && imageUrl.equals(imageView.getTag(R.id.iv_news_listview1_icon1))) {
							imageView.setImageBitmap(bitmap);
						}

					}
				}, 1);

		// A bitmap the loader returns at once is shown immediately. Otherwise the view stays empty
		// until the callback fires.
		if (bitmap != null) {
			tag2.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}

		// 全角标点替换为半角，并去掉『』符号
		tag2.tv_news_listview_title.setText(StringFilter(news_Bean
				.getArt_Title()));

		// The label views hidden in initViewOnePic are passed to Utils.setNewsListlableNew with
		// the article.
		Utils.setNewsListlableNew(news_Bean, tag2.tv_class_a, tag2.tv_class_b,
				tag2.im_class_c, tag2.rl_class_refer, tag2.tv_class_refer_1,
				tag2.tv_class_refer_2, context);

		// Same night/day and read/unread colour rule as the other article binds, keyed by
		// Art_Code.
		if (AboutController.getNightModle(context)) {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title
						.setTextColor(context.getResources()
								.getColor(
										R.color.information_listitem_text2_night));
			} else {
				tag2.tv_news_listview_title.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title.setTextColor(context.getResources()
						.getColor(R.color.market_text_bai));
			} else {
				tag2.tv_news_listview_title.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}

		tag2.tv_news_listview_title
				.setTextSize(NewsController.getNewListFontSize(context));

		// An empty media name gets the same fixed default label as the other article binds.
		if (news_Bean != null && "".equals(news_Bean.getArt_Media_Name())) {
			tag2.tv_news_listview1_visitcount.setText("中金网");
		} else {
			tag2.tv_news_listview1_visitcount.setText(news_Bean
					.getArt_Media_Name());
		}

		// The age text uses the same thresholds as setDataNewsThrPic: minutes up to 60, hours
		// below 24, then a month-day time.
		long a, b;
		String str1 = WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");// 系统当前时间
		a = WhatDayUtil.StringToTimestamp(str1).intValue();
		b = WhatDayUtil.StringToTimestamp(news_Bean.getArt_ShowTime())
				.intValue();
		long c = a - b;
		if ((c / 3600) < 24) {
			if ((c / 60) > 60) {
				tag2.tv_news_listview1_date.setText((a - b) / 60 / 60 + "小时前");
			} else {
				tag2.tv_news_listview1_date.setText((a - b) / 60 + "分钟前");
			}
		} else {
			// 转换时间
			tag2.tv_news_listview1_date
					.setText(WhatDayUtil
							.getDateString2(
									"MM-dd HH:mm",
									WhatDayUtil.getDate2(
											"yyyy-MM-dd HH:mm:ss",
											Utils.formatUTCTime(news_Bean
													.getArt_ShowTime()))));
		}
	}

	/** 设置新闻数据 广告时候用 */
	private void setDataNewsBannder(TagNewsBannder tag1, int position) {

		// Banner rows carry a DataItem. Its url takes the place of an article code as the
		// read-state key.
		DataItem news_Bean = (DataItem) list.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_Bean.getUrl());

		// Banner rows set only title, colour, size and date. There is no image, no media name and
		// no Utils label call.
		tag1.tv_news_listview2_title
				.setText(StringFilter(news_Bean.getTitle()));

		if (AboutController.getNightModle(context)) {
			if (getNewsId != null && news_Bean.getUrl().equals(getNewsId)) {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text2_night));
			} else {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null && news_Bean.getUrl().equals(getNewsId)) {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(R.color.market_text_bai));
			} else {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text));
			}
		}

		tag1.tv_news_listview2_title.setTextSize(NewsController
				.getNewListFontSize(context));

		// The date is fixed text, not derived from the item.
		tag1.tv_news_listview2_date.setText("刚刚");

	}

	/** 设置新闻数据无图时候用 */
	private void setDataNewsNoPic(TagNewsNoPic tag1, int position) {

		// The text-only bind serves two cases: articles with an empty Art_Image, and all articles
		// when the picture setting turns images off.
		News_Bean news_Bean = (News_Bean) list.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_Bean.getArt_Code());

		tag1.tv_news_listview2_title.setText(StringFilter(news_Bean
				.getArt_Title()));

		// Passes this row's label views to Utils.setNewsListlableNew, as the picture binds do.
		Utils.setNewsListlableNew(news_Bean, tag1.tv_class_a, tag1.tv_class_b,
				tag1.im_class_c, tag1.rl_class_refer, tag1.tv_class_refer_1,
				tag1.tv_class_refer_2, context);

		if (AboutController.getNightModle(context)) {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text2_night));
			} else {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null
					&& news_Bean.getArt_Code().equals(getNewsId)) {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(R.color.market_text_bai));
			} else {
				tag1.tv_news_listview2_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text));
			}
		}

		tag1.tv_news_listview2_title.setTextSize(NewsController
				.getNewListFontSize(context));

		if (news_Bean != null && "".equals(news_Bean.getArt_Media_Name())) {
			tag1.tv_news_listview2_visitcount.setText("中金网");
		} else {
			tag1.tv_news_listview2_visitcount.setText(news_Bean
					.getArt_Media_Name());
		}

		// Same age thresholds as the picture binds.
		long a, b;
		String str1 = WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");// 系统当前时间
		a = WhatDayUtil.StringToTimestamp(str1).intValue();
		b = WhatDayUtil.StringToTimestamp(news_Bean.getArt_ShowTime())
				.intValue();
		long c = a - b;
		if ((c / 3600) < 24) {
			if ((c / 60) > 60) {
				tag1.tv_news_listview2_date.setText((a - b) / 60 / 60
						+ "小时前");
			} else {
				tag1.tv_news_listview2_date.setText((a - b) / 60 + "分钟前");
			}
		} else {
			// 转换时间
			tag1.tv_news_listview2_date.setText(WhatDayUtil.getDateString2(
					"MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							Utils.formatUTCTime(news_Bean.getArt_ShowTime()))));
		}
	}

	/** 初始化有三张图的newsview */
	private View initViewThrPic(TagNewsThrPic holder3, View convertView) {
		// Looks up each child and stores it in the holder. This runs on every bind, not only at
		// inflation, and the three-picture layout must provide all of these ids.
		holder3.ll_have_image3 = (LinearLayout) convertView
				.findViewById(R.id.ll_have_image3);
		holder3.news_title3 = (TextView) convertView
				.findViewById(R.id.news_title3);
		holder3.news_icon3_1 = (ImageView) convertView
				.findViewById(R.id.news_icon3_1);
		holder3.news_icon3_2 = (ImageView) convertView
				.findViewById(R.id.news_icon3_2);
		holder3.news_icon3_3 = (ImageView) convertView
				.findViewById(R.id.news_icon3_3);

		holder3.news_visitcount3 = (TextView) convertView
				.findViewById(R.id.news_visitcount3);
		holder3.news_date3 = (TextView) convertView
				.findViewById(R.id.news_date3);
		holder3.view_line3 = (TextView) convertView
				.findViewById(R.id.view_line3);

		holder3.tv_class_a = (TextView) convertView
				.findViewById(R.id.tv_class_a);
		holder3.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		holder3.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		// The listener keeps the TextView itself, not its text, so a click uses whatever label the
		// row is showing at that moment.
		holder3.tv_class_refer_1.setOnClickListener(new btnListener(
				holder3.tv_class_refer_1));
		holder3.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		holder3.tv_class_refer_2.setOnClickListener(new btnListener(
				holder3.tv_class_refer_2));
		holder3.tv_class_b = (TextView) convertView
				.findViewById(R.id.tv_class_b);
		holder3.im_class_c = (ImageView) convertView
				.findViewById(R.id.im_class_c);

		// All labels start hidden; the bind that follows passes them to Utils.setNewsListlableNew.
		holder3.tv_class_a.setVisibility(View.GONE);
		holder3.tv_class_b.setVisibility(View.GONE);
		holder3.im_class_c.setVisibility(View.GONE);
		holder3.rl_class_refer.setVisibility(View.GONE);

		// Night mode dims the three images to alpha 178 of 255 and switches the line, image
		// background, row background and text colours. Day mode restores full alpha 255, so both
		// branches must set every value for recycled rows to look right.
		if (AboutController.getNightModle(context)) {
			holder3.news_icon3_1.setAlpha(178);// 0-255
			holder3.news_icon3_2.setAlpha(178);// 0-255
			holder3.news_icon3_3.setAlpha(178);// 0-255
			holder3.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.ll_have_image3
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_linearlayout_night));

			// This title colour is a default. setDataNewsThrPic runs right after and overwrites it
			// with the read or unread colour.
			holder3.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));
			holder3.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			holder3.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holder3.news_icon3_1.setAlpha(255);// 0-255
			holder3.news_icon3_2.setAlpha(255);// 0-255
			holder3.news_icon3_3.setAlpha(255);// 0-255
			holder3.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.white));

			holder3.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));
			holder3.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			holder3.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
		}

		// Re-tags the view with this holder; getView sets the same tag again after the call.
		convertView.setTag(holder3);

		return convertView;
	}

	/** 初始化有一张图的newsview */
	private View initViewOnePic(TagNewsOnePic tag2, View convertView) {
		// Same role as initViewThrPic for the one-picture layout.
		tag2.view_line = (TextView) convertView.findViewById(R.id.view_line);
		tag2.relativelayout_have_image = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_have_image);
		tag2.iv_news_listview1_icon1 = (ImageView) convertView
				.findViewById(R.id.iv_news_listview1_icon1);
		tag2.tv_news_listview_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview_title);

		tag2.tv_news_listview1_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_visitcount);
		tag2.tv_news_listview1_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_date);

		tag2.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag2.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		tag2.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		tag2.tv_class_refer_1.setOnClickListener(new btnListener(
				tag2.tv_class_refer_1));
		tag2.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		tag2.tv_class_refer_2.setOnClickListener(new btnListener(
				tag2.tv_class_refer_2));
		tag2.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag2.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);

		// Labels start hidden, as in the other layouts.
		tag2.tv_class_a.setVisibility(View.GONE);
		tag2.tv_class_b.setVisibility(View.GONE);
		tag2.im_class_c.setVisibility(View.GONE);
		tag2.rl_class_refer.setVisibility(View.GONE);

		// Night mode dims the single image to alpha 200 of 255, against 178 in the three-picture
		// layout; day mode resets it to 255.
		if (AboutController.getNightModle(context)) {
			tag2.iv_news_listview1_icon1.setAlpha(200);
			tag2.iv_news_listview1_icon1
					.setBackgroundColor(context
							.getResources()
							.getColor(R.color.information_listitem_line_night));
			tag2.view_line.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_line_night));
			tag2.relativelayout_have_image
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			tag2.tv_news_listview_title
					.setTextColor(context.getResources()
							.getColor(
									R.color.information_listitem_text_night));
			tag2.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			tag2.tv_news_listview1_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			tag2.iv_news_listview1_icon1.setAlpha(255);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_line));
			tag2.view_line.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_line));
			tag2.relativelayout_have_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag2.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
			tag2.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			tag2.tv_news_listview1_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(tag2);

		return convertView;
	}

	/** 初始化无图模式的newsview */
	private View initViewNoPic(TagNewsNoPic tag1, View convertView) {

		// The text-only layout uses the same child ids that initViewBannder looks up in the banner
		// layout.
		tag1.view_image_line = convertView.findViewById(R.id.view_image_line);
		tag1.linearlayout_no_image = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_no_image);
		tag1.tv_news_listview2_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_title);
		tag1.tv_news_listview2_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_visitcount);
		tag1.tv_news_listview2_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_date);

		tag1.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag1.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		tag1.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		tag1.tv_class_refer_1.setOnClickListener(new btnListener(
				tag1.tv_class_refer_1));// 添加点击事件进入详情页面
		tag1.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		tag1.tv_class_refer_2.setOnClickListener(new btnListener(
				tag1.tv_class_refer_2));// 添加点击事件进入详情页面
		tag1.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag1.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);

		// All four label views start hidden.
		tag1.tv_class_a.setVisibility(View.GONE);
		tag1.tv_class_b.setVisibility(View.GONE);
		tag1.im_class_c.setVisibility(View.GONE);
		tag1.rl_class_refer.setVisibility(View.GONE);

		// Both branches set every colour, so a recycled row switches cleanly when night mode
		// changes.
		if (AboutController.getNightModle(context)) {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			tag1.linearlayout_no_image
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			tag1.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));
			tag1.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			tag1.tv_news_listview2_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			tag1.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag1.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
			tag1.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			tag1.tv_news_listview2_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2));
		}

		convertView.setTag(tag1);
		return convertView;
	}

	/** 初始化广告的newsview */
	private View initViewBannder(TagNewsBannder tag1, View convertView) {

		// Same lookups as initViewNoPic, but on the banner layout.
		tag1.view_image_line = convertView.findViewById(R.id.view_image_line);
		tag1.linearlayout_no_image = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_no_image);
		tag1.tv_news_listview2_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_title);
		tag1.tv_news_listview2_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_visitcount);
		tag1.tv_news_listview2_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_date);

		tag1.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag1.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		tag1.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		tag1.tv_class_refer_1.setOnClickListener(new btnListener(
				tag1.tv_class_refer_1));// 添加点击事件进入详情页面
		tag1.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		tag1.tv_class_refer_2.setOnClickListener(new btnListener(
				tag1.tv_class_refer_2));// 添加点击事件进入详情页面
		tag1.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag1.im_class_c = (ImageView) convertView.findViewById(R.id.im_class_c);

		// Unlike the other layouts, tv_class_a stays visible on banner rows. It gets the banner
		// text colour and background, or their night variants.
		if (AboutController.getNightModle(context)) {
			tag1.tv_class_a.setTextColor(context.getResources().getColor(
					R.color.text_class_a_night));
			tag1.tv_class_a.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.textview_class_a_style_night));
		} else {
			tag1.tv_class_a.setTextColor(context.getResources().getColor(
					R.color.text_class_bannder));
			tag1.tv_class_a.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.textview_class_bannder_style));
		}

		tag1.tv_class_b.setVisibility(View.GONE);
		tag1.im_class_c.setVisibility(View.GONE);
		tag1.rl_class_refer.setVisibility(View.GONE);

		// Row and text colours follow the same night/day rule as the text-only layout.
		if (AboutController.getNightModle(context)) {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			tag1.linearlayout_no_image
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			tag1.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));
			tag1.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			tag1.tv_news_listview2_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			tag1.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag1.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
			tag1.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			tag1.tv_news_listview2_visitcount.setTextColor(context
					.getResources().getColor(
							R.color.information_listitem_text2));
		}

		convertView.setTag(tag1);
		return convertView;
	}

	/**
	 * Turns full-width punctuation into its ASCII form, removes each 『 and 』, and trims the ends.
	 * For example, " 【A】B：C『D』 " becomes "[A]B:CD". str must not be null. Each replaceAll takes a
	 * regular expression, but these characters have no special meaning in one.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 全角标点替换为半角
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "《").replaceAll("》", "》")
				.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		// A character class, so every single 『 or 』 is removed, whether or not it has a matching
		// partner.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	class Tag1 {
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_title;
		TextView tv_news_listview2_date;
		TextView tv_news_listview2_visitcount;
		View view_image_line;
	}

	class Tag2 {
		RelativeLayout relativelayout_have_image;
		TextView tv_news_listview_title;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview1_date;
		TextView tv_news_listview1_visitcount;
		TextView view_line;
	}

	/**
	 * Holder for the one-picture layout: initViewOnePic fills it and setDataNewsOnePic reads it.
	 */
	class TagNewsOnePic {
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
		TextView view_line;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_class_a;
		TextView tv_class_b;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Holder for the text-only layout: initViewNoPic fills it and setDataNewsNoPic reads it.
	 */
	class TagNewsNoPic {
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_title;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
		View view_image_line;
		TextView tv_class_a;
		TextView tv_class_b;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Same fields as TagNewsNoPic but a separate class, so getView's instanceof check never reuses
	 * a text-only row as a banner row, or the reverse.
	 */
	class TagNewsBannder {
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_title;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
		View view_image_line;
		TextView tv_class_a;
		TextView tv_class_b;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Holder for the three-picture layout: initViewThrPic fills it and setDataNewsThrPic reads it.
	 */
	private static class TagNewsThrPic {
		LinearLayout ll_have_image3;
		TextView news_title3;
		ImageView news_icon3_1;
		ImageView news_icon3_2;
		ImageView news_icon3_3;
		TextView news_visitcount3;
		TextView news_date3;
		TextView view_line3;
		TextView tv_class_a;
		TextView tv_class_b;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		ImageView im_class_c;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Click handler attached to tv_class_refer_1 and tv_class_refer_2 in every layout.
	 */
	class btnListener implements View.OnClickListener {
		/**
		 * The label whose text is read when the click happens.
		 */
		private TextView tv;

		public btnListener(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			// Utils.isDoubleClick gates the whole handler; when it reports a double click, nothing
			// happens.
			if (!Utils.isDoubleClick()) {
				// The label's current text is the lookup key, and only the first result is used
				// below.
				List<AllData> ls = MyBasic.GetAllXinxi(String.valueOf(tv.getText()));
				// An empty result shows a short toast saying there is no market data for this
				// item.
				if (ls.size() == 0) {
					Toast.makeText(context, "该品种暂无行情数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The first result's code type picks one of five detail screens. Each branch
					// passes the same four extras: code, code_type, name and m_lPreClose1.
					switch (ls.get(0).getStock_codetype()) {
					// Case labels must be unique across the switch, so a code type can belong to
					// only one screen's group.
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
						Intent intent1 = new Intent(context,
								GuPiaoDetailsView.class);
						intent1.putExtra("code", ls.get(0).getStock_code());
						intent1.putExtra("code_type",
								ls.get(0).getStock_codetype());
						intent1.putExtra("name", ls.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", ls.get(0).getPreclose());
						// The activity is started from the adapter's context.
						context.startActivity(intent1);
						break;
					case 4352:
					case 4608:
						Intent intent = new Intent(context,
								GuoneiZhiShuDetailsView.class);
						intent.putExtra("code", ls.get(0).getStock_code());
						intent.putExtra("code_type",
								ls.get(0).getStock_codetype());
						intent.putExtra("name", ls.get(0).getStock_name());
						intent.putExtra("m_lPreClose1", ls.get(0).getPreclose());
						context.startActivity(intent);
						break;
					case -32512:
					case -32256:
						Intent intent2 = new Intent(context,
								WaihuiDetailsView.class);
						intent2.putExtra("code", ls.get(0).getStock_code());
						intent2.putExtra("code_type",
								ls.get(0).getStock_codetype());
						intent2.putExtra("name", ls.get(0).getStock_name());
						intent2.putExtra("m_lPreClose1", ls.get(0).getPreclose());
						context.startActivity(intent2);
						break;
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
						Intent intent4 = new Intent(context,
								DazongDetailsView.class);
						intent4.putExtra("code", ls.get(0).getStock_code());
						intent4.putExtra("code_type",
								ls.get(0).getStock_codetype());
						intent4.putExtra("name", ls.get(0).getStock_name());
						intent4.putExtra("m_lPreClose1",
								ls.get(0).getPreclose());
						context.startActivity(intent4);
						break;

					case 20752:
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
						Intent intent3 = new Intent(context,
								ZhiShuDetailsView.class);
						intent3.putExtra("code", ls.get(0).getStock_code());
						intent3.putExtra("code_type",
								ls.get(0).getStock_codetype());
						intent3.putExtra("name", ls.get(0).getStock_name());
						intent3.putExtra("m_lPreClose1",
								ls.get(0).getPreclose());
						context.startActivity(intent3);
						break;
					// A code type that none of the groups lists opens nothing.
					default:
						break;

					}
				}
			}
		}
	}
}
