package com.calsalix.trendfinance.view.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalix.trendfinance.R;

/**
 * 文章图片浏览：image 为逗号分隔的全部图片地址，从第 location 张开始左右滑动，点击图片关闭。
 */
public class NewsImageViewPagerActivity extends Activity {
	private ViewPager vp_news_image;
	private TextView tv_image_index;
	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_image);
		images = getIntent().getStringExtra("image").split(",");
		vp_news_image = (ViewPager) findViewById(R.id.vp_news_image);
		tv_image_index = (TextView) findViewById(R.id.tv_image_index);
		vp_news_image.setAdapter(new ImageAdapter());
		vp_news_image.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tv_image_index.setText((position + 1) + "/" + images.length);
			}
		});
		int location = getIntent().getIntExtra("location", 0);
		vp_news_image.setCurrentItem(location);
		tv_image_index.setText((vp_news_image.getCurrentItem() + 1) + "/" + images.length);
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(NewsImageViewPagerActivity.this);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Glide.with(NewsImageViewPagerActivity.this).load(images[position]).fitCenter().into(image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
