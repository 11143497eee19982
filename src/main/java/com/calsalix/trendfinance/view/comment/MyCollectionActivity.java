/*
 * Lists the logged-in user's collected articles by title and opens the one tapped. The list is
 * requested once when the layout is set (reply what 1). The parsed items are kept in collections
 * and their titles are added to the adapter in the same order, so a row position is also an index
 * into collections. A tap opens news directly, while videos and photo sets first fetch their
 * details (what 2 and 3) and open when that reply arrives.
 */
package com.calsalix.trendfinance.view.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonSyntaxException;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.UserArticleCollection;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.util.GsonUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;
import com.calsalix.trendfinance.view.video.FigureDetailViewPagerActivity;
import com.calsalix.trendfinance.view.video.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：登录用户收藏的文章标题；点击按文章类型打开新闻、视频或组图（同评论记录的原文标题）。
 */
public class MyCollectionActivity extends BaseViewPageActionBarActivity implements AdapterView.OnItemClickListener {

	private List<UserArticleCollection> collections = new ArrayList<UserArticleCollection>();
	private ArrayAdapter<String> adapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_collection);
		ListView lv_collection = (ListView) findViewById(R.id.lv_collection);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv_collection.setAdapter(adapter);
		lv_collection.setEmptyView(findViewById(R.id.tv_empty));
		lv_collection.setOnItemClickListener(this);
		findViewById(R.id.ll_bottom_bg).setBackgroundColor(getResources().getColor(AboutController.getNightModle(this)
				? R.color.calendar_listitem_background_night : R.color.background));
		// Needs a logged-in user, since the uid comes from the stored user info; the reply arrives
		// on handler as what 1.
		CommentController.getCollectByUid(UserController.getBDUserInfo(this).getUser_Id(), 5000, "", handler, 1);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("我的收藏");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserArticleCollection c = collections.get(position);
		// The article type is compared as a string: "2" opens a video, "3" a photo set, and any
		// other value, including null, opens as news.
		if ("2".equals(c.getArticleType())) {
			CommentController.getTextDetailByArtId("shipin", c.getArtId(), handler, 2);
		} else if ("3".equals(c.getArticleType())) {
			CommentController.getTextDetailByArtId("tscj", c.getArtId(), handler, 3);
		} else {
			Intent intent = new Intent(this, NewsCommentActivity.class);
			intent.putExtra("News_paperId", c.getArtId());
			intent.putExtra("News_PaperTitle", c.getArtTitle());
			startActivity(intent);
		}
	}

	/** 1 收藏列表，2 视频详情，3 组图详情 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj == null ? "" : msg.obj.toString();
			switch (msg.what) {
			case 1:
				List<UserArticleCollection> list = JsonUtil.getUserCollectionList(result);
				// A null list is treated as a network or server failure, so the list stays empty
				// and the empty view shows.
				if (list == null) {
					ToastUtil.showToast(getApplicationContext(), "网络或服务器异常！");
					break;
				}
				// The list is replaced while the titles are appended; with the single request made
				// here, the two stay in step.
				collections = list;
				for (UserArticleCollection c : list) {
					adapter.add(c.getArtTitle());
				}
				break;
			case 2:
				Video video = null;
				try {
					// A malformed reply only prints the stack trace and leaves video null, so the
					// tap does nothing.
					video = GsonUtil.stringToObject(result, Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (video != null) {
					startActivity(new Intent(MyCollectionActivity.this, VideoDetailActivity.class)
							.putExtra("video", video).putExtra("state", 0));
				}
				break;
			case 3:
				// The raw JSON text is passed on unparsed, and an empty reply opens nothing.
				if (!result.isEmpty()) {
					startActivity(new Intent(MyCollectionActivity.this, FigureDetailViewPagerActivity.class)
							.putExtra("jsonString", result));
				}
				break;
			default:
				break;
			}
		}
	};
}
