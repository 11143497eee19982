/*
 * Manages the watchlist rows stored locally as ZiXuanData. Each time the screen resumes, it loads
 * the rows of the current type, newest Datatime first, into a drag-sortable list; the type is "0"
 * for a guest and "1" once logged in. Every drop or swipe-removal deletes all rows of that type
 * and saves the adapter's current order back. Tapping the title closes the screen; when logged in,
 * it first posts the type "1" rows to the server as Base64-encoded JSON.
 */
package com.calsalix.trendfinance.view.marke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.MyAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;
import com.calsalix.trendfinance.view.marke.zixuanview.DragSortListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ZixuanManagementActivity extends FragmentActivity implements DragSortListView.DragSortListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private MyAdapter adapter;
	private TextView tv_zixuanmanager;
	private ImageView iv_search_manager;
	/**
	 * This activity only ever changes it to "1", never back to "0", so once a login is seen it
	 * stays "1" for this instance.
	 */
	private String zixuanType="0";	//直接把这个类型写到0中，用于区分游客中的自选股数据和登录之后的数据。对数据库进行查询和插入
	List<ZiXuanData> list;
	
	private LinearLayout ll_dingbu,ll_mingzi;
	private TextView tv_1,tv_2,tv_3;
	private LinearLayout ll_zixuan_xia;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//此行代码请在setContentView()之前进行调用
		setContentView(R.layout.zixuanmanagement);
		init();
	}

	

	/**自选股拖拽方法*/
	private void initzidingyi() {
		// 取得自定义ListView控件
		DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
		// 设置自定义的DropListener，即（怎样将各个视图互调 ）
		dslv.setDragSortListener(this);
		// Item taps only show a toast; opening or editing a stock is not handled here.
		dslv.setOnItemClickListener(this);
		//进行数据的判断，如果登录了，就使用登录之后的自选股类型
		if(StockBasic.isLogin(this)){
			// Checked on every resume, so logging in elsewhere and returning switches the screen
			// to the logged-in rows.
			zixuanType="1";
		}
		// 适配器加载条目数
		list=DataSupport.where("type = ?",zixuanType).order("Datatime desc").find(ZiXuanData.class);	//type=0，表示是本地的自选股 
		// A fresh adapter replaces the old one each time; drop, remove and save all work through
		// this field.
		adapter = new MyAdapter(list, getApplicationContext());
		dslv.setAdapter(adapter);
	}

	private void init() {
		tv_zixuanmanager=(TextView) findViewById(R.id.tv_zixuanmanager);
		iv_search_manager=(ImageView) findViewById(R.id.iv_search_manager);
		tv_zixuanmanager.setOnClickListener(this);
		iv_search_manager.setOnClickListener(this);
		
		ll_dingbu=(LinearLayout) findViewById(R.id.ll_dingbu);    //定布的背景
		ll_mingzi=(LinearLayout) findViewById(R.id.ll_mingzi);  //名字的背景色   
		tv_1=(TextView) findViewById(R.id.tv_1);  
		tv_2=(TextView) findViewById(R.id.tv_2);  
		tv_3=(TextView) findViewById(R.id.tv_3);  
		ll_zixuan_xia=(LinearLayout) findViewById(R.id.ll_zixuan_xia);  
	}

	/**DragSortListView  DragSortListen 接口重写的方法*/
	@Override
	public void drop(int from, int to) {
		// A drop onto its own position changes nothing, so the database rewrite is skipped.
		if (from != to) {
			// The item must be read before removal, because after remove(from) that index points
			// at the next row.
			ZiXuanData item = (ZiXuanData) adapter.getItem(from);
			adapter.remove(from);
			adapter.insert(item, to);
			// Persisting after every drop keeps the stored order the same as the order on screen.
			save();
		}
	}

	/**某条自选股删除后需要重新保存这个自选股列表*/
	@Override
	public void remove(int which) {
		// The row leaves the adapter first, so save() writes the list without it.
		adapter.remove(which);
		save();
	}

	@Override
	public void drag(int from, int to) {

	}

	public void save(){ 
		//用户将自选股删除后，会响应到这个方法，此处不能只是进行值的替换，而应该清空标的的值，重新向数据库中保存
		DataSupport.deleteAll(ZiXuanData.class, "type = ?", zixuanType); 	//清空本类型的自选股
		// Rows are rewritten from the adapter's order, so the saved order follows what is on
		// screen.
		MyBasic.SaveData(adapter.getLists(),zixuanType);	//在将数据保存到本地
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate is what makes the list and login type refresh after
		// returning from search.
		initzidingyi();
		Isnightorbai();			//判断是否是黑夜模式
	}
	
	
	@Override
	protected void onPause() {
		
		
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from AppManager's tracking before the framework tears it down.
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zixuanmanager:
			this.list= DataSupport.where("type = ?",zixuanType).order("Datatime desc").find(ZiXuanData.class);
			if(StockBasic.isLogin(getApplicationContext())){	//如果登录了，退出彼函数之前，需要对服务器上数据进行更新
				// This local list hides the field and always reads the logged-in type "1",
				// whatever zixuanType holds.
				List<ZiXuanData> list= DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
				// The request is sent asynchronously, so the screen closes below without waiting
				// for the reply.
				postAsyncListNewsModelsRequest(UserController.getBDUserInfo(getApplicationContext()).getUser_Id()+"","4096",list);		//所执行的方法中会遍历集合，将集合中的内容全部又传到了服务器
			}
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.iv_search_manager:
			Intent intent=new Intent(this,SerachActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case android.R.id.list:
			Toast.makeText(getApplicationContext(),"点击", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		
	}


	/***
	 * 是否是夜间模式
	 */
	private void Isnightorbai() {
		// The night flag picks between the two colour sets; tv_2 and tv_3 get the same text colour
		// in both modes, and only tv_1 differs.
		if(AboutController.getNightModle(this)){
			ll_dingbu.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_mingzi.setBackgroundColor(getResources().getColor(R.color.zixuan_back_mingzi));
			tv_1.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
			tv_2.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
			tv_3.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
			ll_zixuan_xia.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_search_manager.setImageResource(R.drawable.sousu);
			
		}else{
			ll_dingbu.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			ll_mingzi.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			tv_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_2.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
			tv_3.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
			ll_zixuan_xia.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			iv_search_manager.setImageResource(R.drawable.sousu_bai);
		}
	}
	
	
	/**
	 * Builds {"uid":…, "type":…, "data":[{"codetype":…, "code":…}, …]} with one entry per row, in
	 * list order; an empty list sends an empty data array.
	 */
	public void postAsyncListNewsModelsRequest(String uid,String type,List<ZiXuanData> list) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject stockObject = new JSONObject();
				// The stored short codetype goes through M_codeTypeUtils to become the string form
				// placed in the JSON.
				stockObject.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));
				stockObject.put("code", list.get(i).getStock_code());
				jsonArray.put(stockObject);
			}
			jsonObject.put("data", jsonArray);
			Log.i("zzyy", jsonObject.toString());
		} catch (JSONException e) {
			// If a put fails, the exception is only printed, and the partly built object is still
			// encoded and sent below.
			e.printStackTrace();
		}
		
		String jsonString = jsonObject.toString();
		// getBytes uses the platform default charset. DEFAULT mode inserts line breaks, trim drops
		// only the trailing one, and removeAllSpace is applied before the string becomes the
		// request parameter.
		String enToStr = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT).trim();
		
		TigerJsonRequest request = new TigerJsonRequest("http://api.example:8081/early.dll?command=6");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
					
					@Override
					public void onSuccess(String result) {
						// The reply is only logged and not parsed, so local rows do not change on
						// success.
						Log.i("Test","===33======---" + result);
					}
					
					@Override
					public void onFailure(TigerHttpException e) {
						// Failure only shows a toast; nothing retries and the local rows stay as
						// they are.
						Toast.makeText(ZixuanManagementActivity.this.getApplicationContext(), "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});
		TigerOkHttp.postJsonAsync(request);
		
	}

}
