/*
 * Shows the full reply thread of a comment, one row per JsonNewsComment in Reply_List. Each row is
 * a single coloured text line: "nick: content", or "nick 回复 replyNick: content" when the comment
 * answers someone. The night-mode flag is read on every bind. It picks the row and text
 * backgrounds and the four foreground colours applied as spans. Callers swap the data through
 * setReply_List and must then refresh the adapter themselves.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.comments.JsonNewsComment;
import com.calsalix.trendfinance.entity.comments.ResultBean;

import java.util.List;

/**
 * Rows are recycled through a Tag2 holder stored as each row's tag.
 */
public class CommentsDetailAdapter extends BaseAdapter {

	
	private Context context;
	private List<JsonNewsComment> Reply_List;
	private LayoutInflater inflater;
	
	/**
	 * Held only for callers, through the getter and setter below. Nothing in getView reads it.
	 */
	private ResultBean.LatestComment latestComment;

	

	
	public ResultBean.LatestComment getLatestComment() {
		return latestComment;
	}
	public void setLatestComment(ResultBean.LatestComment latestComment) {
		this.latestComment = latestComment;
	}
	public CommentsDetailAdapter(Context context,List<JsonNewsComment> Reply_List,String reviewerID){
		this.context = context;
		this.Reply_List = Reply_List;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	public List<JsonNewsComment> getReply_List() {
		return Reply_List;
	}
	/**
	 * Replaces the list reference without refreshing. The caller must call notifyDataSetChanged
	 * for the change to show.
	 */
	public void setReply_List(List<JsonNewsComment> ReplyList) {
		Reply_List = ReplyList;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return Reply_List == null ? 0 : Reply_List.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment. Callers needing the entry must read
		// getReply_List().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag2 tag2 = new Tag2();
		if(null == convertView ){
			convertView = inflater.inflate(R.layout.item_comment_detail,
					null);
			tag2 = new Tag2();

			tag2.tv_user_reply =(TextView) convertView.findViewById(R.id.tv_user_reply);
			tag2.relative_layout =(RelativeLayout) convertView.findViewById(R.id.relative_layout);
			convertView.setTag(tag2);
		}else{
			
			// A recycled row already carries its Tag2, so its views are reused as they are.
			tag2 = (Tag2) convertView.getTag();
		}
		JsonNewsComment newsComment = Reply_List.get(position);
		// Backgrounds are re-applied on every bind, so a recycled row always follows the current
		// day or night mode.
		if (AboutController.getNightModle(context)) {
			tag2.relative_layout.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
			tag2.tv_user_reply.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
		} else {
			tag2.relative_layout.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
			tag2.tv_user_reply.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));

		}
		
		// Two span objects share each name colour because a span instance can sit on only one
		// range of a Spannable. Setting it a second time would move it instead of adding it.
		ForegroundColorSpan name_day = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan name_day1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan reply_day = new ForegroundColorSpan(Color.parseColor("#000666"));
		ForegroundColorSpan content_day = new ForegroundColorSpan(Color.parseColor("#000111"));
		ForegroundColorSpan name_night = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan name_night1 = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan reply_night = new ForegroundColorSpan(Color.parseColor("#444444"));
		ForegroundColorSpan content_night = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));

		
	 // A non-empty reply nick selects the four-part layout. A null or empty one selects the
	 // two-part layout below.
	 if( newsComment.getReplyNick() != null && !newsComment.getReplyNick().equals("")){
		 String str1 = newsComment.getUNick();
		 int length1 = newsComment.getUNick().length();
		 String str2 = newsComment.getReplyNick();
		 int length2 = newsComment.getReplyNick().length();
		 String str3 = newsComment.getContent();
		 int length3 = newsComment.getContent().length();
		 // " 回复 " is four characters, so with nick "Ann", reply nick "Bo" and content "hi" the
		 // text is 13 characters long. The spans then cover 0–3 for the name, 4–6 for the reply
		 // word, 6–9 for " Bo" and 9–13 for ": hi". The content span ends exactly at the text's
		 // length.
		 SpannableStringBuilder sb = new SpannableStringBuilder(str1 + " 回复 " + str2 + ": " + str3);
		
		 if (AboutController.getNightModle(context)) {
			 sb.setSpan(name_night1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(reply_night, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(name_night, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(content_night, length1 + length2 + 4, length1 + length2 + length3 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		 } else {
			 // In day mode the first name span runs one character further, to include the space
			 // after the nick.
			 sb.setSpan(name_day1, 0, length1 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(reply_day, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			 sb.setSpan(name_day, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			 sb.setSpan(content_day, length1 + length2 + 4, length1 + length2 + length3 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		 }
		 
		 tag2.tv_user_reply.setText(sb);
	
	 }else{
		 String str1 = newsComment.getUNick();
		 int length1 = newsComment.getUNick().length();
		 String str3 = newsComment.getContent();
		 int length3 = newsComment.getContent().length();
		 // With nick "Ann" and content "hi", the text is "Ann: hi". The name colour covers 0–3,
		 // and the content colour covers 3–7, including ": ".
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
		
	
		
		return convertView;
	}
	
	private void method(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * The holder caches the reply text view and its enclosing layout for reuse.
	 */
	class Tag2 {
		TextView tv_user_reply;
		RelativeLayout relative_layout;
		
	}
	
	

}
