/*
 * Shows one stock's announcement list, using the name and code passed in by the launching Intent.
 * onCreate binds the views, reads the extras and posts one asynchronous request for page 1. The
 * request body is a JSON object that is Base64-encoded before it is sent. On success Gson parses
 * the reply, the row list is replaced and a new adapter is set, and handler message 1 hides the
 * loading overlay. Tapping a row opens NewsAndGongGaoDetalisActivity with that row's article code
 * and title.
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
 * 全部公告页面
 */
public class GongGaoListActivity extends Activity implements View.OnClickListener{
	private Handler mHandler = new Handler();
	// 页数
	private int index = 1;
	// 公告的Json数据模型
	private ListNewsModels models;
	// 公告的适配器
	private StockNewsAdapter stocknewsadapter;
	// 公告的List集合
	private List<ListNewsModelsValue> list = new ArrayList<ListNewsModelsValue>();
	// 公告列表
	private ListView up_down_pallv;
	/**
	 * Display name from the "name" extra, shown in tv_news_name by getData.
	 */
	private String name;
	/**
	 * Stock code from the "code" extra, sent as the "code" field of the list request.
	 */
	private String code;
	//个股新闻名称
	private TextView tv_news_name;
	//返回
	private LinearLayout ll_fanhui;
	//搜索
	private LinearLayout ll_serch;
	/**
	 * Loading overlay. Handler message 1 hides it after a successful response, and nothing in this
	 * class shows it again.
	 */
	private FrameLayout fl_fragmen;
	
	private LinearLayout ll_gonggao_layout;
	private LinearLayout ll_gonggao_top;
	private ImageView iv_fan,iv_sousu;
	
	/**
	 * Handles only what == 1, which hides fl_fragmen. Any other message code is ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				fl_fragmen.setVisibility(View.GONE);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.gonggaolist_layout);
        initview();
        getData();
        
        //请求数据
        postAsyncListNoticeModelsRequestFirst(code, index);
	}
	
	/**
	 * Reapplies the day/night colours each time the screen comes back to the foreground, so a
	 * theme change made on another screen shows here.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		IsDayorNight();
	}
	
	
	/**
	 * Reads the night flag from AboutController and picks the matching background colours and
	 * back/search icons.
	 */
	private void IsDayorNight() {
		if (AboutController.getNightModle(this)) {
			ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_gonggao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_fan.setImageResource(R.drawable.fanhui_my);
			iv_sousu.setImageResource(R.drawable.sousu);
		}else{
			ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.transparency));
			ll_gonggao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			iv_fan.setImageResource(R.drawable.fanhui_my_bai);
			iv_sousu.setImageResource(R.drawable.sousu_bai);
		}
	}
	
	private void initview() {
		fl_fragmen = (FrameLayout)findViewById(R.id.fl_fragmen);
		iv_sousu = (ImageView)findViewById(R.id.iv_sousu);
		iv_fan = (ImageView)findViewById(R.id.iv_fan);
		ll_gonggao_layout = (LinearLayout)findViewById(R.id.ll_gonggao_layout);
		ll_gonggao_top = (LinearLayout)findViewById(R.id.ll_gonggao_top);
		ll_fanhui = (LinearLayout)findViewById(R.id.ll_fanhui);
		ll_serch = (LinearLayout)findViewById(R.id.ll_serch);
		tv_news_name = (TextView)findViewById(R.id.tv_news_name);
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		up_down_pallv = (ListView) findViewById(R.id.up_down_pallv);
		// Only the idle state is handled. When scrolling stops with the last row visible, a toast
		// reports the bottom, and no further page is requested.
		up_down_pallv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Example: with 60 rows getCount() is 60, so the toast shows when
					// getLastVisiblePosition() returns 59.
					if (up_down_pallv.getLastVisiblePosition() == (up_down_pallv
							.getCount() - 1)) {
						Toast.makeText(getApplicationContext(), "已到最底部！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		up_down_pallv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list, which onSuccess sets to the same data the adapter shows,
				// so each row maps to its own item. ComeInType 0 sends the detail screen down its
				// non-type-1 branch, where isshow "2" is appended to the URL.
				Intent intent = new Intent(getApplicationContext(),
						NewsAndGongGaoDetalisActivity.class);
				intent.putExtra("ComeInType", 0);
				intent.putExtra("ArtCode", list.get(position).getArtCode());
				intent.putExtra("News_PaperTitle", list.get(position).getTitle());
				intent.putExtra("isshow", "2");
				intent.putExtra("News_PaperDescription", "            ");
				startActivity(intent);
				
			}
		});
	}

	/**
	 * Reads the extras without null checks. A missing "code" is put into the request as-is.
	 */
	private void getData() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		code = intent.getStringExtra("code");
		tv_news_name.setText(name);
	}
	
	/**
	 * 首页公告分页请求 异步
	 * 
	 * @param code
	 * @param index
	 */
	public void postAsyncListNoticeModelsRequestFirst(String code,int index) {
		// Builds {code, pageindex, pagesize}, with the page size sent as the string "60". A
		// JSONException is only printed, so the request still goes out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("pageindex", index);
			jsonObject.put("pagesize","60");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json= jsonObject.toString();
		// Base64.DEFAULT inserts line breaks every 76 output characters and at the end. trim()
		// removes only the trailing one before the string reaches removeAllSpace.
		String enToStr = Base64.encodeToString(json.getBytes(),Base64.DEFAULT).trim();  
		Log.i("Test", "enToStr   "+enToStr.toString());
		TigerJsonRequest request = new TigerJsonRequest("http://appapi.example/JrjVipService/ListNoticeModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String jsonValue) {
				// Every success replaces list and creates a new adapter, so the rows shown are the
				// latest response only and are not appended to earlier ones.
				handler.sendEmptyMessage(1);
				Gson gson = new Gson();
				models =gson.fromJson(jsonValue, ListNewsModels.class);
				list = models.getData();
				stocknewsadapter = new StockNewsAdapter(getApplicationContext(), models.getData(), 2);
				up_down_pallv.setAdapter(stocknewsadapter);
			}
			@Override
			public void onFailure(TigerHttpException e) {
				Toast.makeText(getApplicationContext(), "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});
		// Sent asynchronously, so the callbacks run after onCreate has returned.
		TigerOkHttp.postJsonAsync(request);
	}
	
	@Override
	protected void onDestroy() {
		// Deregisters from AppManager before the framework teardown in super.onDestroy().
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.ll_fanhui:
			// The back button goes through the same AppManager.killActivity call that onDestroy
			// uses.
			AppManager.getInstance().killActivity(this);
			break;
		//搜索
		case R.id.ll_serch:
			Intent intent = new Intent(getApplicationContext(),SerachActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}
