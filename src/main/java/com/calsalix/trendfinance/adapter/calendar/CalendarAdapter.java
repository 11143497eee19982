/*
 * Renders each Calendar entry as one list row. The row shows the time of day, a
 * published-or-pending label with its coloured background, the previous, forecast and result
 * values, a normalised title, importance stars and a country icon. Tapping a row opens
 * CalendarTextActivity with the entry's URL and title. Colours and drawables come from day or
 * night variants, chosen by AboutController.getNightModle. Child views are looked up once per
 * inflated row and kept in a Holder stored as the row's tag. The static StringFilter turns
 * full-width punctuation into ASCII before the title is shown.
 */
package com.calsalix.trendfinance.adapter.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CalendarController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.calendar.Calendar;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.view.calendar.CalendarTextActivity;
import com.calsalix.trendfinance.view.customerView.MTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Keeps the caller's list as given, without copying it. getCount and getView read it directly, so
 * a change to that list appears only after notifyDataSetChanged.
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private List<Calendar> calendars;
	private LayoutInflater inflater;

	public CalendarAdapter(Context context, List<Calendar> calendars) {
		this.context = context;
		this.calendars = calendars;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for an entry.
		return calendars != null ? calendars.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The entry is fetched before the row is prepared, so position must lie inside calendars.
		final Calendar calendar = calendars.get(position);

		Holder holder = null;
		// Only a brand-new row goes through this branch. Its child views are found once and cached
		// in a Holder, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.activity_calendar_listview, null);
			holder.iv_calendar_icon = (ImageView) convertView.findViewById(R.id.iv_calendar_icon);
			holder.tv_calendar_date = (TextView) convertView
					.findViewById(R.id.tv_calendar_date);
			holder.tv_calendar_results = (TextView) convertView
					.findViewById(R.id.tv_calendar_results);
			holder.tv_calendar_tilte = (MTextView) convertView
					.findViewById(R.id.tv_calendar_tilte);
			holder.tv_calendar_finance_before = (TextView) convertView
					.findViewById(R.id.tv_calendar_finance_before);
			holder.tv_calendar_finance_prediction = (TextView) convertView
					.findViewById(R.id.tv_calendar_finance_prediction);
			holder.tv_calendar_finance_result = (TextView) convertView
					.findViewById(R.id.tv_calendar_finance_result);
			holder.iv_calendar_star = (ImageView) convertView.findViewById(R.id.iv_calendar_star);
			holder.rel_calendar_date = (RelativeLayout) convertView
					.findViewById(R.id.rel_calendar_date);
			holder.ll_calendal_lin = (LinearLayout) convertView.findViewById(R.id.ll_calendal_lin);
			holder.linearlayout_calendar_listitem_bg = (LinearLayout) convertView.findViewById(R.id.linearlayout_calendar_listitem_bg);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			
			// The theme is applied only here, when a row is first inflated. A recycled row keeps
			// the background, title colour and icon alpha it got at inflation. An alpha of 200 out
			// of 255 dims both icons in night mode, and 255 leaves them fully opaque.
			if(AboutController.getNightModle(context)){
				holder.linearlayout_calendar_listitem_bg.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_background_night));
				holder.ll_calendal_lin.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_litview_back_night));
				holder.tv_calendar_tilte.setTextColor(context.getResources().getColor(R.color.calendar_listitem_titletext_night1));
				holder.line.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_line_night));
				holder.iv_calendar_icon.setAlpha(200);
				holder.iv_calendar_star.setAlpha(200);
			}else{
				holder.linearlayout_calendar_listitem_bg.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_background));
				holder.ll_calendal_lin.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_litview_back));
				holder.tv_calendar_tilte.setTextColor(context.getResources().getColor(R.color.calendar_listitem_titletext));
				holder.line.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_line));
				holder.iv_calendar_icon.setAlpha(255);
				holder.iv_calendar_star.setAlpha(255);
			}
			convertView.setTag(holder);
		}
		// Both new and recycled rows reach their cached views through the tag set above.
		holder = (Holder) convertView.getTag();

		String date = calendar.getFinance_Time();
		// Keeps the text between the first "T" and the last three characters, so "…T08:30:00"
		// becomes "08:30". Without a "T", indexOf gives -1 and the cut starts at index 0.
		date = date.substring(date.indexOf("T") + 1, date.length() - 3);
		holder.tv_calendar_date.setText(date);

		//设置列表项 margin
		if(position == 0){
			// Each branch resets all four margins because the layout params belong to a recycled
			// row and would otherwise keep the last row's bottom margin.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			lp.setMargins(DensityUtil.dip2px(context, 11),
					DensityUtil.dip2px(context, 23f),
					DensityUtil.dip2px(context, 11),
					0);
			holder.ll_calendal_lin.setLayoutParams(lp);
		}else if(position == calendars.size() - 1){
			// Only the final row gets a 23dp bottom margin as well. With a single entry, position
			// 0 takes the first branch, so that row's bottom margin stays 0.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			lp.setMargins(DensityUtil.dip2px(context, 11),
					DensityUtil.dip2px(context, 23f),
					DensityUtil.dip2px(context, 11),
					DensityUtil.dip2px(context, 23f));
			holder.ll_calendal_lin.setLayoutParams(lp);
		}else{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			lp.setMargins(DensityUtil.dip2px(context, 11),
					DensityUtil.dip2px(context, 23f),
					DensityUtil.dip2px(context, 11),
					0);
			holder.ll_calendal_lin.setLayoutParams(lp);
		}
		
		
		
		// A null or empty result counts as not yet published. The row then shows the pending
		// label, the second background colour and "--" in place of a value.
		if (calendar.getFinance_Result() != null
				&& !"".equals(calendar.getFinance_Result())) {

			holder.tv_calendar_results.setText("已公布");
			if(AboutController.getNightModle(context)){
				holder.rel_calendar_date.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_gongbu1_night));
			}else{
				holder.rel_calendar_date.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_gongbu1));
			}
			// Values longer than six characters shrink to 9sp: "1234.56" has 7 characters and gets
			// 9sp, while "12.5" stays at 11sp. Both branches set the size because a recycled row
			// may still carry the other one.
			if (calendar.getFinance_Result().length() > 6) {
				holder.tv_calendar_finance_result.setText(calendar
						.getFinance_Result());
				holder.tv_calendar_finance_result.setTextSize(9f);
			} else {
				holder.tv_calendar_finance_result.setText(calendar
						.getFinance_Result());
				holder.tv_calendar_finance_result.setTextSize(11f);
			}
		} else {

			holder.tv_calendar_results.setText("侦测中");
			if(AboutController.getNightModle(context)){
			 holder.rel_calendar_date.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_gongbu2_night));
			}else{
				 holder.rel_calendar_date.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_gongbu2));
			}
			 holder.tv_calendar_finance_result.setText("--");
			 holder.tv_calendar_finance_result.setTextSize(11f);
		}

		// The title passes through Utils.replcText and then StringFilter. Its size is read from
		// NewsController on every bind, so a font-size change shows on the next redraw.
		holder.tv_calendar_tilte.setMText(StringFilter(Utils.replcText(calendar.getFinance_Title())));
		holder.tv_calendar_tilte.setTextSize(NewsController
				.getNewListFontSize(context));

		// Uses the same six-character rule as the result. Unlike the result and the forecast, this
		// value is not checked for null or empty.
		if (calendar.getFinance_Before().length() > 6) {
			holder.tv_calendar_finance_before.setText(calendar
					.getFinance_Before());
			holder.tv_calendar_finance_before.setTextSize(9f);
		} else {
			holder.tv_calendar_finance_before.setText(calendar
					.getFinance_Before());
			holder.tv_calendar_finance_before.setTextSize(11f);
		}

		// A null or empty forecast shows "--" at 11sp. Otherwise the six-character rule picks 9sp
		// or 11sp.
		if (calendar.getFinance_Prediction() != null
				&& !"".equals(calendar.getFinance_Prediction())) {
			holder.tv_calendar_finance_prediction.setText(calendar
					.getFinance_Prediction());
			if (calendar.getFinance_Prediction().length() > 6) {
				holder.tv_calendar_finance_prediction.setText(calendar
						.getFinance_Prediction());
				holder.tv_calendar_finance_prediction.setTextSize(9f);
			} else {
				holder.tv_calendar_finance_prediction.setText(calendar
						.getFinance_Prediction());
				holder.tv_calendar_finance_prediction.setTextSize(11f);
			}
		} else {
			holder.tv_calendar_finance_prediction.setText("--");
			holder.tv_calendar_finance_prediction.setTextSize(11f);
		}

		// The three importance levels map to the star1, star2 and star3 drawables, with a night or
		// day variant of each. A value matching none of the cases leaves the star image untouched.
		if(AboutController.getNightModle(context)){

			switch(calendar.getFinance_Importance()){
			case "中":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star2_night);
				break;
			case "低":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star1_night);
				break;
			case "高":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star3_night);
				break;
			}
			
		}else{
			switch(calendar.getFinance_Importance()){
			case "中":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star2);
				break;
			case "低":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star1);
				break;
			case "高":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star3);
				break;
			}
		}
		
		// A new listener replaces the old one on every bind. It reads calendars.get(position) when
		// clicked, so it sends whatever entry holds that position at click time.
		holder.ll_calendal_lin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("FinanceUrl", calendars.get(position).getFinanceUrl());
						intent.putExtra("tiltle", calendars.get(position).getFinance_Title());
						intent.setClass(context, CalendarTextActivity.class);
						context.startActivity(intent);
					} 
				});
      //加载国旗图标
		CalendarController.setCountry(calendar.getCountry_Code(), holder.iv_calendar_icon);
		
		// The same convertView, now filled in, goes back to the list for display.
		return convertView;
	}
	
	/**
	 * 过滤标题
	 * @param s
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String s) throws PatternSyntaxException {
		// String.replaceAll takes a regex, but none of these full-width characters are regex
		// metacharacters, so each is replaced literally. For example, "【A】：B" becomes "[A]:B". A
		// null input throws NullPointerException.
		String s1 = s.replaceAll("【", "[").replaceAll("】", "]")
		.replaceAll("！", "!")
		.replaceAll("：", ":").replaceAll("，", ",")
		.replaceAll("；", ";").replaceAll("？", "?")
		.replaceAll("《", "<").replaceAll("》", ">")
		.replaceAll("（", "(").replaceAll("）", ")");
		// The character class matches either corner bracket. Those are deleted rather than mapped,
		// and the result is trimmed.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s1);
		return m.replaceAll("").trim();
	}
	

	/**
	 * One Holder per inflated row. It is stored as the row's tag and caches every child view that
	 * getView updates.
	 */
	public class Holder {
		ImageView iv_calendar_icon;
		ImageView iv_calendar_star;
		TextView tv_calendar_date;
		TextView tv_calendar_results;
		MTextView tv_calendar_tilte;
		TextView tv_calendar_finance_before;
		TextView tv_calendar_finance_prediction;
		TextView tv_calendar_finance_result;
		RelativeLayout rel_calendar_date;
		LinearLayout ll_calendal_lin;
		LinearLayout linearlayout_calendar_listitem_bg;
		TextView line;
	}
}
