package com.calsalix.trendfinance.view.video;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.videoVersion.CaptionModel;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.view.customerView.slidefinish.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图说财经详情：extra "jsonString" 是 TsDetail type=tscj 的回复，左右滑看各张图和说明。
 */
public class FigureDetailViewPagerActivity extends SwipeBackActivity implements View.OnClickListener {

	private TextView tv_figure_number;
	private TextView tv_figure_text;
	private List<CaptionModel> pictures = new ArrayList<CaptionModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_figure_detail);
		tv_figure_number = (TextView) findViewById(R.id.tv_figure_number);
		tv_figure_text = (TextView) findViewById(R.id.tv_figure_text);
		findViewById(R.id.iv_figure_back).setOnClickListener(this);

		CaptionModel figure = JsonUtil.getFigureClass(getIntent().getStringExtra("jsonString"));
		if (figure != null) {
			((TextView) findViewById(R.id.tv_figure_title)).setText(figure.getTitle());
			if (figure.getModel() != null) {
				pictures = figure.getModel();
			}
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.figure_viewpager);
		viewPager.setAdapter(new FigureAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showText(position);
			}
		});
		showText(0);
	}

	/** 第几张/共几张和这张图的说明 */
	private void showText(int position) {
		if (position < pictures.size()) {
			tv_figure_number.setText((position + 1) + "/" + pictures.size());
			tv_figure_text.setText(pictures.get(position).getText());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class FigureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(FigureDetailViewPagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(FigureDetailViewPagerActivity.this).load(pictures.get(position).getImage())
					.placeholder(R.drawable.image_video_default).into(image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
