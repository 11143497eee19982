/*
 * Binds FlashList items to recycled rows that show a time, a content line and, for data releases,
 * a star image and a value line. Each bind re-reads the night-mode flag, picks the content source
 * by Type and the text colour by importance, and sets a click handler that opens the article page.
 * The list reference is shared with the caller and swapped by setFlashs.
 */
package com.calsalix.trendfinance.adapter.flash;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.flash.FlashList;
import com.calsalix.trendfinance.view.flash.FlashFragmentWhole;
import com.calsalix.trendfinance.view.news.NewsCommentPage;

import java.util.List;

/**
 * 快讯列表：时间、内容（重要的标红）；Type 2 为数据公布，显示星级和前值/预期/公布。
 * 有 News_ReferUrl 的一条点开文章页 NewsCommentPage。
 */
public class FlashListAdapters2 extends BaseAdapter {

	private Context context;
	private List<FlashList> flashs;
	private LayoutInflater inflater;

	public FlashListAdapters2(Context context, List<FlashList> flashs) {
		this.context = context;
		this.flashs = flashs;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller notifies the
	 * list view afterwards.
	 */
	public void setFlashs(List<FlashList> flashs) {
		this.flashs = flashs;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never calls getView with it.
		return flashs != null ? flashs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return flashs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is final so the click listener created below can capture it.
		final FlashList flash = flashs.get(position);
		Holder holder;
		// New rows inflate the layout once and cache their child views in a Holder on the tag;
		// recycled rows reuse that Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_flash_list, null);
			holder = new Holder();
			holder.tv_flash_time = (TextView) convertView.findViewById(R.id.tv_flash_time);
			holder.tv_flash_content = (TextView) convertView.findViewById(R.id.tv_flash_content);
			holder.ll_flash_finance = (LinearLayout) convertView.findViewById(R.id.ll_flash_finance);
			holder.iv_flash_star = (ImageView) convertView.findViewById(R.id.iv_flash_star);
			holder.tv_flash_finance = (TextView) convertView.findViewById(R.id.tv_flash_finance);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Read on every bind, so rows redrawn after the mode changes pick up the new colours and
		// star images.
		boolean night = AboutController.getNightModle(context);
		convertView.setBackgroundColor(context.getResources().getColor(
				night ? R.color.flash_listitem_background_night : R.color.flash_listitem_background));

		// yyyy-MM-ddTHH:mm:ss 取 HH:mm
		String time = flash.getUpdateTime();
		// The start is just after the first "T" and the last three characters are dropped, e.g.
		// "...T09:30:00" becomes "09:30"; with no "T", indexOf gives -1 and the start is 0.
		holder.tv_flash_time.setText(time.substring(time.indexOf("T") + 1, time.length() - 3));

		// Written as "2".equals so a null Type goes to the news branch instead of throwing.
		if ("2".equals(flash.getType())) {
			holder.tv_flash_content.setText(FlashFragmentWhole.StringFilter(flash.getFinance_Name()));
			holder.ll_flash_finance.setVisibility(View.VISIBLE);
			holder.tv_flash_finance.setText("前值:" + flash.getFinance_Before() + "  预期:" + flash.getFinance_Prediction()
					+ "  公布:" + flash.getFinance_Result() + "  " + flash.getFinance_Effect());
			// A switch on a String throws NullPointerException when Finance_Rank is null; "1" and
			// "2" pick one or two stars, and any other value gets three.
			switch (flash.getFinance_Rank()) {
			case "1":
				holder.iv_flash_star.setImageResource(night ? R.drawable.calendar_star1_night : R.drawable.calendar_star1);
				break;
			case "2":
				holder.iv_flash_star.setImageResource(night ? R.drawable.calendar_star2_night : R.drawable.calendar_star2);
				break;
			default:
				holder.iv_flash_star.setImageResource(night ? R.drawable.calendar_star3_night : R.drawable.calendar_star3);
				break;
			}
		} else {
			holder.tv_flash_content.setText(FlashFragmentWhole.StringFilter(flash.getNews_Content()));
			// The finance block must be hidden here because a recycled row may still show it from
			// a Type 2 item.
			holder.ll_flash_finance.setVisibility(View.GONE);
		}
		// Items whose News_Important is "1" get the red colour in both modes; all others get the
		// day or night title colour.
		int color = "1".equals(flash.getNews_Important()) ? R.color.red_news_top_title_bg
				: night ? R.color.calendar_listitem_titletext_night1 : R.color.calendar_listitem_titletext;
		holder.tv_flash_content.setTextColor(context.getResources().getColor(color));
		// The time and the finance line use the night hint colour in day mode too.
		holder.tv_flash_time.setTextColor(context.getResources().getColor(R.color.calendar_hinttext_night));
		holder.tv_flash_finance.setTextColor(context.getResources().getColor(R.color.calendar_hinttext_night));

		// A new listener is set on each bind so a recycled row opens its current item, not the one
		// it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items with a null or empty News_ReferUrl do nothing when tapped.
				if (flash.getNews_ReferUrl() == null || "".equals(flash.getNews_ReferUrl())) {
					return;
				}
				Intent intent = new Intent(context, NewsCommentPage.class);
				// The refer URL is what goes into the "News_paperId" extra for NewsCommentPage.
				intent.putExtra("News_paperId", flash.getNews_ReferUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView tv_flash_time;
		TextView tv_flash_content;
		LinearLayout ll_flash_finance;
		ImageView iv_flash_star;
		TextView tv_flash_finance;
	}
}
