/*
 * Shows three comment lists behind three tabs, all sharing one XListView by swapping its adapter.
 * The arrays tabs, lists, adapters and more run in parallel and are indexed 0 to 2. Each list
 * object is shared with its adapter, so show only appends a page into the list and notifies the
 * adapter. The first page of all three loads when the layout is set. A pull-up on the visible tab
 * then requests the next page after the last Id already held.
 */
package com.calsalix.trendfinance.view.comment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.comment.CommentsOnMeAdapter;
import com.calsalix.trendfinance.adapter.comment.MyCommentAdapter;
import com.calsalix.trendfinance.adapter.comment.PraiseOnMeAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.entity.comments.PraiseBean;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论记录：我的评论、评论我的、赞我的三个列表（各自的适配器负责行内的原文跳转和回复）。
 * 两个评论列表按最后一条的 Id 往下翻页，上拉加载更多。
 */
public class MyCommentsRecordActivity extends BaseViewPageActionBarActivity implements XListView.IXListViewListener {

	private static final int PAGE_SIZE = 20;
	private XListView lv_record;
	private TextView[] tabs;
	private BaseAdapter[] adapters;
	private List<?>[] lists;
	// 各列表上一页是否满页（还有更多）
	private final boolean[] more = new boolean[3];
	/**
	 * Index of the tab whose adapter is currently attached to lv_record.
	 */
	private int tab;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_comments_record);
		lv_record = (XListView) findViewById(R.id.lv_record);
		lv_record.setPullRefreshEnable(false);
		lv_record.setXListViewListener(this);
		lv_record.setEmptyView(findViewById(R.id.tv_empty));
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_my_comments), (TextView) findViewById(R.id.tv_comments_on_me),
				(TextView) findViewById(R.id.tv_praise_on_me) };
		List<MyCommentBean> mine = new ArrayList<MyCommentBean>();
		List<MyCommentBean> onMe = new ArrayList<MyCommentBean>();
		List<PraiseBean> praises = new ArrayList<PraiseBean>();
		// These are the same list objects the adapters below are built on.
		lists = new List<?>[] { mine, onMe, praises };
		adapters = new BaseAdapter[] { new MyCommentAdapter(this, mine), new CommentsOnMeAdapter(this, onMe),
				new PraiseOnMeAdapter(this, praises) };
		for (TextView t : tabs) {
			t.setOnClickListener(this);
		}
		findViewById(R.id.ll_bottom_bg).setBackgroundColor(getResources().getColor(AboutController.getNightModle(this)
				? R.color.calendar_listitem_background_night : R.color.background));
		for (int i = 0; i < 3; i++) {
			load(i, "");
		}
		showTab(0);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("评论记录");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int i) {
		tab = i;
		for (int j = 0; j < tabs.length; j++) {
			tabs[j].setTextColor(getResources().getColor(j == i ? R.color.red_news_top_title_bg : R.color.text_main_watch));
		}
		// Swapping the adapter keeps each tab's loaded rows, and the footer follows that tab's
		// more flag.
		lv_record.setAdapter(adapters[i]);
		lv_record.setPullLoadEnable(more[i]);
	}

	/** 0 我的评论（what 1），1 评论我的（what 2），2 赞我的（what 3）；last 为上一页最后一条的 Id，第一页为 "" */
	private void load(int list, String last) {
		int uid = UserController.getBDUserInfo(this).getUser_Id();
		if (list == 0) {
			CommentController.getMyCommentsByUid(uid, PAGE_SIZE, last, handler, 1);
		} else if (list == 1) {
			CommentController.getCommentsOnMyByUid(uid, PAGE_SIZE, last, handler, 2);
		} else {
			// The praise list is requested without a last Id, so it is never paged.
			CommentController.getPraiseListByCuid(uid, null, PAGE_SIZE, handler, 3);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		@SuppressWarnings("unchecked")
		List<MyCommentBean> l = (List<MyCommentBean>) lists[tab];
		// Only reached for tabs 0 and 1, because more[2] is never true. A true flag also means the
		// list holds at least PAGE_SIZE items, so the last element exists.
		load(tab, l.get(l.size() - 1).getId());
	}

	@SuppressWarnings("unchecked")
	private <T> void show(int list, List<T> page) {
		if (page == null) {
			ToastUtil.showToast(getApplicationContext(), "网络或服务器异常！");
		} else {
			((List<T>) lists[list]).addAll(page);
			// A full page suggests more: a page of 20 gives true, a page of 7 gives false, and
			// index 2 always gives false.
			more[list] = list < 2 && page.size() == PAGE_SIZE;
			adapters[list].notifyDataSetChanged();
		}
		// A reply for a hidden tab only updates its data, since the footer shown belongs to the
		// visible tab. A failure still ends the loading spinner.
		if (list == tab) {
			lv_record.setPullLoadEnable(more[list]);
			lv_record.stopLoadMore();
		}
	}

	/** 1、2 评论列表，3 赞我的；-1 为 1 的请求失败 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj == null ? "" : msg.obj.toString();
			switch (msg.what) {
			case 1:
			case 2:
				// Reply codes 1 and 2 map to list indexes 0 and 1.
				show(msg.what - 1, JsonUtil.getCommentList(result));
				break;
			case 3:
				show(2, JsonUtil.getPraiseList(result));
				break;
			case -1:
				show(0, null);
				break;
			default:
				break;
			}
		}
	};
}
