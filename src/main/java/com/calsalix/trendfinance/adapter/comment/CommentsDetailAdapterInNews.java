/*
 * Shows a short preview of a news item's comments, at most three rows, each drawn from a
 * NewsComment. A row is one text line coloured with spans: "nick: content", or "nick 回复 replyNick:
 * content" for a reply. initView2 inflates a new row on every getView call. The night-mode flag is
 * read while binding, and it chooses only the text colours. StringFilter normalises full-width
 * punctuation in a string to ASCII and drops corner brackets.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.comments.ResultBean.LatestComment.NewsComment;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommentsDetailAdapterInNews extends BaseAdapter{
	private Context context;
	private List<NewsComment> Reply_List;
	private LayoutInflater inflater;
	private AsyncBitmapLoader asyn;
	private int type = 1;
	private boolean isInit = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){};
	public CommentsDetailAdapterInNews(Context context,List<NewsComment> Reply_List){
		this.context = context;
		this.Reply_List = Reply_List;
		this.inflater = LayoutInflater.from(context);
		this.asyn = new AsyncBitmapLoader(context);
	}
	
	@Override
	public int getCount() {
		// Caps the count at three, so a list of five comments shows only the first three. A null
		// list shows none.
		return Reply_List == null ? 0 : (Reply_List.size() <= 3 ? Reply_List.size() : 3);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NewsComment newsComment = Reply_List.get(position);
		
		// initView2 always inflates a new row, so convertView is never reused here, and the tag
		// always holds a Tag2 that was just built.
		View view = initView2(convertView);
		Tag2 tag2 = (Tag2) view.getTag();
		
		ForegroundColorSpan name_day = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan name_day1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan reply_day = new ForegroundColorSpan(Color.parseColor("#000666"));
		ForegroundColorSpan content_day = new ForegroundColorSpan(Color.parseColor("#000111"));
		ForegroundColorSpan name_night = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan name_night1 = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan reply_night = new ForegroundColorSpan(Color.parseColor("#444444"));
		ForegroundColorSpan content_night = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));

		
	 // Uses the same span layout as the full-thread adapter. Each colour has its own span object
	 // because one span instance can cover only one range. For example, "Ann", "Bo" and "hi" give
	 // name 0–3, reply word 4–6, " Bo" 6–9 and ": hi" 9–13.
	 if( newsComment.getReplyNick() != null && !newsComment.getReplyNick().equals("")){
		 String str1 = newsComment.getUNick();
		 int length1 = newsComment.getUNick().length();
		 String str2 = newsComment.getReplyNick();
		 int length2 = newsComment.getReplyNick().length();
		 String str3 = newsComment.getContent();
		 int length3 = newsComment.getContent().length();
		 SpannableStringBuilder sb = new SpannableStringBuilder(str1 + " 回复 " + str2 + ": " + str3);
		
		 if (AboutController.getNightModle(context)) {
			 sb.setSpan(name_night1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(reply_night, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(name_night, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(content_night, length1 + length2 + 4, length1 + length2 + length3 +6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		 } else {
			 sb.setSpan(name_day1, 0, length1 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(reply_day, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(name_day, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			 sb.setSpan(content_day, length1 + length2 + 4, length1 + length2 + length3 +6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		 }
		 
		 tag2.tv_user_reply.setText(sb);
	
	 }else{
		 String str1 = newsComment.getUNick();
		 int length1 = newsComment.getUNick().length();
		 String str3 = newsComment.getContent();
		 int length3 = newsComment.getContent().length();
		 // Without a reply nick, the text is "nick: content". The content span starts at the colon
		 // and ends at the text's length, which is length1 + length3 + 2.
		 SpannableStringBuilder sb = new SpannableStringBuilder(str1 + ": " + str3);
		
		 if (AboutController.getNightModle(context)) {
			 sb.setSpan(name_night, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(content_night, length1, length1 + length3 + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		 } else {
			 sb.setSpan(name_day, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			 sb.setSpan(content_day, length1, length1 + length3 + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		 }
		 tag2.tv_user_reply.setText(sb);
	 }
	 
		
		return view;
	}
	
	private void method(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * Inflates item_comment_detail and caches only the reply text view. The row gets no background
	 * colour here, unlike the full-thread adapter.
	 */
	private View initView2(View convertView){
		
		Tag2 tag2 = new Tag2();
		convertView = inflater.inflate(R.layout.item_comment_detail,
				null);
		tag2.tv_user_reply =(TextView) convertView.findViewById(R.id.tv_user_reply);

		AboutController.getNightModle(context);
		convertView.setTag(tag2);
		return convertView;
	}
	
	
	/**
	 * 过滤评论标题
	 * @param s
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String s) throws PatternSyntaxException {
		// Each full-width bracket or punctuation mark becomes its ASCII equivalent, so "（注）"
		// becomes "(注)". Replacement follows the chain's order, and a null input throws
		// NullPointerException.
		String s1 = s.replaceAll("【", "[").replaceAll("】", "]")
		.replaceAll("！", "!")
		.replaceAll("：", ":").replaceAll("，", ",")
		.replaceAll("；", ";").replaceAll("？", "?")
		.replaceAll("《", "<").replaceAll("》", ">")
		.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s1);
		return m.replaceAll("").trim();
	}
	/**
	 * Holds just the reply text view, which is the only view getView fills.
	 */
	class Tag2 {
		TextView tv_user_reply;
	}
	


}
