/*
 * Reuses the NewsWorldAdapter row for related news, then rewrites its date text and title colour
 * for the same position. The date is parsed and reformatted through WhatDayUtil, and the read
 * state comes from NewsController, looked up by article code.
 */
package com.calsalix.trendfinance.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.main.NewsWorldAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.News_List;
import com.calsalix.trendfinance.util.WhatDayUtil;

import java.util.List;

/**
 * 文章页下的相关新闻：NewsWorldAdapter 的行，时间为 yyyy/MM/dd HH:mm:ss，读过的标题变灰。
 */
public class MyReferenceNewsAdapter extends NewsWorldAdapter {

	private Context context;
	/**
	 * A separate reference to the list passed to super, used to find the News_List for each
	 * position.
	 */
	private List<News_List> news_Lists;

	public MyReferenceNewsAdapter(Context context, List<News_List> news_Lists) {
		super(context, news_Lists);
		this.context = context;
		this.news_Lists = news_Lists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base builds or recycles the row first; the lines below overwrite only the date and
		// the title colour.
		View view = super.getView(position, convertView, parent);
		News_List news = news_Lists.get(position);
		((TextView) view.findViewById(R.id.tv_news_listview1_date)).setText(WhatDayUtil.getDateString2(
				"yyyy-MM-dd HH:mm", WhatDayUtil.getDate2("yyyy/MM/dd HH:mm:ss", news.getArt_ShowTime())));
		// A story counts as read only when the stored value for its code equals the code itself.
		boolean readed = news.getArt_Code().equals(NewsController.getNewsIsReadedType(context, news.getArt_Code()));
		int color;
		// Four colours: night or day crossed with read or unread.
		if (AboutController.getNightModle(context)) {
			color = readed ? R.color.information_listitem_text2_night : R.color.night_main_frag_watch_font;
		} else {
			color = readed ? R.color.market_text_bai : R.color.text_background3;
		}
		((TextView) view.findViewById(R.id.tv_news_listview_title)).setTextColor(context.getResources().getColor(color));
		return view;
	}
}
