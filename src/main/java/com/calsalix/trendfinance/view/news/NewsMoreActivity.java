package com.calsalix.trendfinance.view.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.view.customerView.viewpagerswipe.BaseViewPageActionBarActivity;

/**
 * 更多频道：列出 NewsFragment 的14个频道，当前频道(myCheckedId)突出显示，点击后带 position 返回。
 */
public class NewsMoreActivity extends BaseViewPageActionBarActivity {
	private GridView gv_news_more;
	private int myCheckedId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_news_more);
		myCheckedId = getIntent().getIntExtra("myCheckedId", 0);
		final boolean night = AboutController.getNightModle(this);
		gv_news_more = (GridView) findViewById(R.id.gv_news_more);
		gv_news_more.setBackgroundColor(getResources().getColor(
				night ? R.color.calendar_listitem_background_night : R.color.background));
		gv_news_more.setAdapter(new ArrayAdapter<String>(this, R.layout.item_news_more, NewsFragment.tabTitle) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				if (position == myCheckedId) {
					tv.setTextColor(getResources().getColor(R.color.white));
					tv.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				} else {
					tv.setTextColor(getResources().getColor(
							night ? R.color.information_listitem_text_night : R.color.information_listitem_text));
					tv.setBackgroundColor(getResources().getColor(
							night ? R.color.black_news_top_title_bg : R.color.white));
				}
				return tv;
			}
		});
		gv_news_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		setActionBarTitle("更多频道");
	}
}
