/*
 * Shows one page of news items for a single stock. The stock name and code come from the launching
 * Intent. One POST fetches page 1 with up to 60 items, and tapping a row opens the detail screen.
 * onCreate must call initview before getData, because getData writes into tv_news_name, and
 * getData before the request, because the request body carries the code. The request callback
 * replaces the list field that the item-click listener reads, so a tap always maps to the most
 * recently loaded data. A Handler message hides the loading overlay fl_fragmen once a response
 * arrives, and onResume re-applies the day or night colours each time the screen comes back.
 */
package com.calsalix.trendfinance.view.marke.gupiaoview.xinwengonggaoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.StockNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.marke.activity.SerachActivity;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.entity.neslist.ListNewsModels;
import com.calsalix.trendfinance.view.marke.okhttp.entity.neslist.ListNewsModelsValue;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻公告列表界面
 */
public class NewsListActivity extends Activity implements View.OnClickListener{
	
	//最上面的
	private LinearLayout ll_news_layout,ll_top_layout;
	private FrameLayout fl_fragmen;
	//返回键
	private LinearLayout ll_fanhui;
	private LinearLayout ll_serch;
	private TextView tv_news_name;
	private ImageView iv_fan,iv_sousu;
	private Handler mHandler = new Handler();
	
//	刷新
	private ListView up_down_pallv;
	/**
	 * Page number sent as pageindex; the first request passes 1.
	 */
	private int index = 1;
	
	/**
	 * Filled from the Intent extras "name" and "code"; each is null if the caller did not supply
	 * it.
	 */
	private String name,code;
	
	/**
	 * Holds the most recently parsed response; it is replaced, not merged, on each success.
	 */
	private ListNewsModels models;
	private StockNewsAdapter stocknewsadapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newslist_layout);
		
		initview();
		getData();
		// Must follow getData so that code already holds the Intent value when it is put into the
		// request body.
		postAsyncListNoticeModelsRequestFirst(code, index);
	}
	
//	初始化
	private void initview() {
		fl_fragmen=(FrameLayout) findViewById(R.id.fl_fragmen);
		
		iv_fan=(ImageView) findViewById(R.id.iv_fan);
		iv_sousu=(ImageView) findViewById(R.id.iv_sousu);
		
		ll_news_layout=(LinearLayout) findViewById(R.id.ll_news_layout);
		ll_top_layout=(LinearLayout) findViewById(R.id.ll_top_layout);
		
		ll_fanhui=(LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch=(LinearLayout) findViewById(R.id.ll_serch);
		tv_news_name=(TextView) findViewById(R.id.tv_news_name);

		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		
//		刷新
		up_down_pallv=(ListView) findViewById(R.id.up_down_pallv);
		up_down_pallv.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {	
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				// Only the idle state is checked, so the toast appears once a fling settles rather
				// than on every scroll frame; the bottom is reached when the last visible position
				// equals getCount()-1, e.g. 59 for a full page of 60 rows.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//当不滚动时  
	                //判断滚动到底部
	                if(up_down_pallv.getLastVisiblePosition()==(up_down_pallv.getCount()-1)){  
	                	Toast.makeText(getApplicationContext(), "已到最底部！", Toast.LENGTH_SHORT).show();
	                }
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
//		跳转
		up_down_pallv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent_news;
				intent_news =new Intent(getApplicationContext(),NewsAndGongGaoDetalisActivity.class);
				// position indexes list, which comes from the same models.getData() result the
				// adapter was built from, so row and item stay in step.
				intent_news.putExtra("ArtCode", list.get(position).getArtCode());
				intent_news.putExtra("News_PaperTitle", list.get(position).getTitle());
				intent_news.putExtra("isshow", "1");
				intent_news.putExtra("News_PaperDescription", "            ");//替换内容显示标题
				startActivity(intent_news);
			}
		});
	}
//		白天黑夜
		@Override
		protected void onResume() {
			super.onResume();
			IsDayorNight();
		}
		
	private void getData() {
		Intent intent= getIntent();
		name=intent.getStringExtra("name");
		code=intent.getStringExtra("code");
		tv_news_name.setText(name);
	}
//	请求网络
	public void postAsyncListNoticeModelsRequestFirst(String code,int index) {
		// If code is null, JSONObject.put removes the key instead of storing null, so the body is
		// sent without a code field.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("pageindex", index);
			jsonObject.put("pagesize", "60");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		// Base64 编码
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();
		Log.i("Test", "enToStr   " + enToStr.toString());
		TigerJsonRequest request = new TigerJsonRequest("http://newsapi.example/JrjVipService/ListNewsModels/Json");
		// Base64.DEFAULT wraps its output into lines, so the encoded text can still contain
		// newlines inside it after trim; it is passed through removeAllSpace before being added as
		// the request parameter.
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
			// 回调接口
			@Override
			public void onSuccess(String result) {
				
				// Sent before parsing, so the overlay is hidden as soon as any response arrives;
				// the handler was created on the main thread, so the visibility change runs there.
				handler.sendEmptyMessage(1);
				Gson gson = new Gson();
				models = gson.fromJson(result, ListNewsModels.class);
				// The list is swapped for the new page rather than appended to, which keeps it
				// aligned with the freshly created adapter below.
				list=models.getData();
				
				stocknewsadapter = new StockNewsAdapter(getApplicationContext(),models.getData(), 1);
				up_down_pallv.setAdapter(stocknewsadapter);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				// The overlay message is not sent on this path, so fl_fragmen stays visible after
				// a failed request.
				Toast.makeText(getApplicationContext(), "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
		TigerOkHttp.postJsonAsync(request);
	}

	private List<ListNewsModelsValue> list = new ArrayList<ListNewsModelsValue>();
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; only what == 1 is acted on and other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				fl_fragmen.setVisibility(View.GONE);
				break;
			}
		};
	};

//	夜间
		private void IsDayorNight() {
			// Both branches set the same four views, so switching modes fully overwrites the
			// previous colours and icons.
			if (AboutController.getNightModle(this)) {
				ll_news_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				ll_top_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
				iv_fan.setImageResource(R.drawable.fanhui_my);
				iv_sousu.setImageResource(R.drawable.sousu);
			} else {
				ll_news_layout.setBackgroundColor(getResources().getColor(R.color.transparency));
				ll_top_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				iv_fan.setImageResource(R.drawable.fanhui_my_bai);
				iv_sousu.setImageResource(R.drawable.sousu_bai);
			}
		}
//	摧毁
	protected void onDestroy() {
		// Deregisters from AppManager before the framework teardown in super.onDestroy.
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fanhui:
			// The back row goes through AppManager.killActivity, the same call onDestroy makes,
			// rather than calling finish() here.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.ll_serch:
			Intent intent_serch;
			intent_serch=new Intent(getApplicationContext(),SerachActivity.class);
			startActivity(intent_serch);
			break;
		default:
			break;
		}
	}

}
