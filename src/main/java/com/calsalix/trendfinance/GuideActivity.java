/*
 * First-run guide screen that shows three images in a ViewPager, where tapping the last image
 * opens MainActivity and closes this screen. Before the pager is built, onCreate overwrites cached
 * news and flash JSON in shared preferences with the placeholder "hello" and records the
 * first-start flag under the current version code. It then sends a usage report through
 * UserController, whose reply returns to handler as message 1.
 */
package com.calsalix.trendfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private int[] images = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // 清空数据 登陆首次登陆清空
        cleanNewsListData();
        // 设置第一次登陆本地记录
        AboutController.setAppIsOneStart(this, AboutController.getAppVersionCode(GuideActivity.this) + "",false);
        // initView looks up vp_guide in the layout, so it must run after setContentView.
        initView();
        UserCount();
    }
    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * Builds a report with fixed values (user id "0", empty source name, OS version 1, source 1)
     * plus the device ID and IP. It passes handler so UserController can post the reply back to
     * the main thread.
     */
    private void UserCount(){
         String AppName = "趋势财经";
         String AppVersionNumber = AboutController.getAppVersionName(getApplicationContext());
         String UserId = "0";
         String FromName = "";
         TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
          String DEVICE_ID = tm.getDeviceId(); 
          Log.i("test", "device id"+DEVICE_ID);
         String DeviceModel = android.os.Build.MODEL;
         String ip = Utils.getIPAddress(getApplicationContext());
         int OSVersion = 1;
         int fromSource = 1;
         UserController.UserCount(AppName, AppVersionNumber, UserId, FromName, DEVICE_ID, ip, OSVersion, handler, fromSource);
    }
    /**
     * Receives the reply to UserCount: what 1 carries the reply text in msg.obj, and any other
     * code falls to default.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				break;

			default:
				break;
			}
		}
	};
    
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new ViewPagerAdapter());
	}

	/**
	 * One page per entry in images, each an item view inflated on demand; the view itself is the
	 * page key.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		/**
		 *getCount() 获得item数量
		 *isViewFromObject(View arg0, Object arg1) 两个参数相等就可以
		 *instantiateItem(ViewGroup container, final int position)中我们将View添加到container中，并设置点击事件，然后返回View，这是必须要做的。
		 *destroyItem(ViewGroup container, int position, Object object)中移除View
		 */
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object here is the view that instantiateItem returned, so the cast holds and
			// this undoes its addView.
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view as its key, so equality with the view
			// identifies the page.
			return arg0.equals(arg1);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			//<-- 重载添加view部分
			View view = View.inflate(GuideActivity.this, R.layout.activity_guide_list_item, null);
			assert view != null;
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			// position stays in 0..images.length-1 because getCount returns images.length.
			iv_goods.setImageResource(images[position]);
			//-->
			
			/**
			 * container.addView()添加视图中加内容
			 */
			container.addView(view, 0);
			// Only the last page (position 2 with three images) gets a click listener; earlier
			// pages can only be swiped past.
			if (position == images.length - 1) {
				//如果在最后一页加一个监听
				iv_goods.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						Intent intent = new Intent(GuideActivity.this,MainActivity.class);
						startActivity(intent);
						// Finishing removes the guide from the back stack, so pressing back in
						// MainActivity does not return here.
						finish();
						
					}
				});
			}
			return view;
		}

	}
    /**
     * 清空所有新闻数据
     */
    
	private void cleanNewsListData() {
		// Replaces each cached news list entry, keyed "55", "10", "48" and so on, plus the
		// flash_json entry, with "hello". Later readers then see the placeholder instead of stale
		// data. MainActivity's handler writes key "57" and flash_json again once its requests
		// reply.
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "55", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "10", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "48", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "11", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "50", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "58", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "49", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"newsListData", "57", "hello");
		SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
				"flash_json", "flash_json", "hello");
	}
	

}
