/*
 * Supplies blank rows of item_user_reply_detail, numbering twenty minus the size of Reply_List and
 * never fewer than zero. The strings in the list are never shown; only their count matters.
 * initView2 inflates every row afresh and stores a Tag2 holding its TextView for getView.
 * latestComment is held only for callers, through its getter and setter.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;

import java.util.List;

public class XSimpleReplyDetailAdapter extends BaseAdapter {
	private Handler handler = new Handler() {};

	private Context context; // 上下文
	private LayoutInflater inflater; // 获得系统的加载器
	private AsyncBitmapLoader asyn; // 异步加载图片
	private List<String> Reply_List; // 评论集合
	private ResultBean.LatestComment latestComment;

	public ResultBean.LatestComment getLatestComment() {
		return latestComment;
	}

	public void setLatestComment(ResultBean.LatestComment latestComment) {
		this.latestComment = latestComment;
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 */
	public XSimpleReplyDetailAdapter(Context context, List<String> Reply_List) {
		this.context = context;
		this.Reply_List = Reply_List;
		this.inflater = LayoutInflater.from(context);
		this.asyn = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		// Example: 5 entries give 15 rows, 20 or more give 0. Reply_List must be non-null.
		int Count = 20 - Reply_List.size();
		if (Count<=0){
			Count=0;
		}
		return Count ;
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
		// convertView is passed along, but initView2 inflates a new view regardless, so rows are
		// never reused.
		View view = initView2(convertView);
		Tag2 tag = (Tag2) view.getTag();

		// Each row is an empty line of the layout; no text from the list is placed in it.
		tag.tv_user_reply.setText("");
		return view;
	}

	/**
	 * 强制刷新数据
	 */
	private void method() {
		this.notifyDataSetChanged();
	}



	/**
	 * 初始化界面
	 */
	private View initView2(View convertView) {
		// The tag is how getView reaches the TextView of the row just inflated.
		Tag2 tag = new Tag2();
		convertView = inflater.inflate(R.layout.item_user_reply_detail, null);
		tag.tv_user_reply = (TextView) convertView
				.findViewById(R.id.tv_user_reply);
		AboutController.getNightModle(context);
		convertView.setTag(tag);
		return convertView;
	}

	class Tag2 {
		TextView tv_user_reply; // 回复
	}
}
