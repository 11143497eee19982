/*
 * Shows a paged news list for category 13 in a fragment, using an XListView that supports
 * pull-to-refresh and load-more. The layout is inflated only once; its views are bound and themed,
 * and initData then either replays the cached JSON stored under the category key or requests page
 * one. Every network reply, and the cached replay, goes through the single handler, which uses
 * message codes to tell apart first load (1), refresh (3), load-more (4) and retry (5). A
 * successful load replaces mList, caches the raw JSON and builds a new adapter, while load-more
 * adds to the existing list. A full-screen loading overlay and a retry panel are toggled around
 * these requests, and tapping a row opens a detail page.
 */
package com.calsalix.trendfinance.view.newslistview;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.news.MyNewsAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.NewsController;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.JsonUtil;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;
import com.calsalix.trendfinance.view.customerView.XListView;
import com.calsalix.trendfinance.view.news.NewsCommentPage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

/*
    这是资讯中的观点页面
* */
public class  NewsFragmentConcept extends Fragment implements View.OnClickListener
{
    /**
     * Current rows in display order, null until the first successful parse. First load, refresh
     * and retry replace it, load-more passes it to Utils.addList together with the new page, and
     * item clicks index into it by row id.
     */
    private List<News_Bean> mList;
    /**
     * Static, so every instance of this fragment shares one list view, and the static getter
     * returns the one bound by whichever instance ran initView last.
     */
    private static XListView mListView=null;
    /**
     * Category sent with every request and used, as the string "13", as the cache key in
     * "newsListData".
     */
    private int type = 13;
    /**
     * Count text from the latest refresh or retry reply, shown in the header banner through
     * Utils.getTextContent.
     */
    private String newsChangeCount = "0";
    private MyNewsAdapter mTt_listviewAdapter;
    private TextView xListViewHeaderTextView;
    private ImageView mHeaderImageView;
    
    private FrameLayout framelayout_bg;
    private FrameLayout fl_fragmen;//加载时覆盖主界面
    private TextView reload_text1,reload_text2,mHintView;
    private ImageView reload_image,iv_loading;
    private Button reload_btn;
    private LinearLayout reload_linearlayout;
    /**
     * Frame animations for the loading overlay and the pull header; onResume fetches and starts
     * them again, and onDestroy stops them.
     */
    private AnimationDrawable animLoading;
    private AnimationDrawable animRefreshing;
    /**
     * Set after the first item click and never cleared, so from then on every onResume redraws the
     * rows to show read state.
     */
    private boolean isReaded=false;
    private String News_ReferUrl;
    /**
     * Snapshot of NewsController.getNewsIcon taken after each successful load; onResume compares
     * it with the current value to decide whether rows need redrawing.
     */
    private boolean flag_news_icon;
    /**
     * Read and toggled only by handlerMethodn3.
     */
    protected boolean flag_refresh_delay=true;
    /**
     * Root view, kept across onCreateView calls so the inflated layout, loaded rows and listeners
     * survive when the fragment's view is recreated.
     */
    public View view;
    /**
     * Time in milliseconds when the header banner was last hidden; the banner is shown again only
     * if more than 800 ms have passed since then, and the initial 0 lets the first refresh show
     * it.
     */
    private long showTime=0;
    private LayoutInflater inflater;
    /**
     * Header row added to the list; its child item_newslist_textView is the banner that is shown
     * and hidden after a refresh.
     */
    public View item_newslist_textView_parent;
    public View item_newslist_textView;
    private TextView tv_newslist_headview;
    
    /**
     * Returns the shared static list view, or null before any instance has bound it.
     */
    public static XListView getNewsWorld() {
        return mListView;
    }

    /**
     * Replaces the shared static list view for all instances of this fragment.
     */
    public void setNewsWorld(XListView listView) {
        mListView = listView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates and initialises only the first time; later calls reuse the same view tree.
        if(null == view){
            view = inflater.inflate(R.layout.activity_news_content, null);
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
            initView();
            initData();
        }else{
            // A view can have only one parent, so a reused view still attached to the previous
            // container must be detached first; otherwise the framework throws
            // IllegalStateException when it adds the view again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }
        return view;
    }
    
    @Override
    public void onPause() {
        // Umeng session tracking is paired with the onResume call below.
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }
    
    @Override
    public void onResume() {
        MobclickAgent.onResume(getActivity());
        super.onResume();
        // Redraws rows only if the news icon setting changed since the last load; the null check
        // covers a resume before any data has arrived.
        if(NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon){
            if (mTt_listviewAdapter != null)
            {
                mTt_listviewAdapter.notifyDataSetChanged();
            }
        }
        
        // Because isReaded stays true after the first click, this redraw runs on every later
        // resume; it relies on an adapter already existing, which is the case once rows have been
        // shown and clicked.
        if(isReaded){//从新闻点击回来刷新已读
            mTt_listviewAdapter.notifyDataSetChanged();
        }
        
        //更新动画
        if(iv_loading.getBackground() instanceof AnimationDrawable){
            // dayOrNightSetting replaces both backgrounds with newly loaded drawables after
            // initView has started the old ones, so the current backgrounds are fetched and
            // started again here; the instanceof checks skip any background that is not a frame
            // animation.
            animLoading = (AnimationDrawable) iv_loading.getBackground();
            animLoading.start();
        }
        if(mHeaderImageView.getBackground() instanceof AnimationDrawable){
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Applies the theme again on each activity creation, so a mode change takes effect when
        // the fragment is reattached even though the view is inflated only once.
        super.onActivityCreated(savedInstanceState);
        //日夜间切换
        dayOrNightSetting();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both animations; any exception, such as a field that is still null, is ignored,
        // and if the first stop throws, the second is skipped.
        try {
            animLoading.stop();
            animRefreshing.stop();
        } catch (Exception e) {
        }
    }
    
    /**
     * Binds views from the root, starts the loading animations, adds the banner header row and
     * wires the theme, click and pull listeners. Requires view to be inflated, and must run before
     * initData, which uses fl_fragmen, reload_linearlayout and the list.
     */
    private void initView() {
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHintView=(TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        reload_linearlayout = (LinearLayout) view
                .findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);
        
        //动画
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        // These casts are unchecked, so the layout's iv_loading and header image backgrounds must
        // be AnimationDrawables at this point, unlike in onResume, which checks first.
        animLoading.start();
        //刷新动画
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        mListView = (XListView)view.findViewById(R.id.lv_news);
        // Load-more is enabled from the start; onLoadMore itself just resets the footer while
        // mList is still null.
        mListView.setPullLoadEnable(true);
        //列表头部的更新条数提示
        inflater = LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        // The banner row becomes list position 0, so item positions include this header, while the
        // click handler indexes mList by row id.
        mListView.addHeaderView(item_newslist_textView_parent);
        // Stays hidden until a refresh or retry succeeds.
        item_newslist_textView.setVisibility(View.GONE);
        
        //日夜间切换
        dayOrNightSetting();
        //listview点击事件
        listViewClick();
        refreshOrOnload();
    }

    /**
     * Installs the pull listener; both callbacks build the request parameters and pass them to
     * NewsController together with the handler, so replies come back as handler messages 3 for
     * refresh and 4 for load-more.
     */
    private void refreshOrOnload() {
    	 //listview刷新或下拉
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                //更新列表
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    String action = "1";
                    String pageCount = "20";
                    String format = "";
                    String id = "";
                    
                    // With no rows yet, the current time is the request anchor; otherwise the show
                    // time of the first, newest row is used.
                    if(mList == null || mList.size() == 0){
                        format = "yyyy/MM/dd HH:mm:ss";
                        id = WhatDayUtil.getDate(format);
                    }else {
                        // Converts the row time from dash-separated to slash-separated form; if
                        // parsing fails, the unconverted string is sent as the id.
                        id = Utils.formatUTCTime(mList.get(0).getArt_ShowTime());
                        try {
                            format = "yyyy/MM/dd HH:mm:ss";
                            id = WhatDayUtil.stringToString(id, "yyyy-MM-dd HH:mm:ss", format);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Refresh always requests page "1" with 20 rows; code 3 routes the reply to
                    // handlerMethod3, and case -3 handles the failure path.
                    NewsController.GetArticalList(type+"", id, action, pageCount, handler, 3);
                }else{
                    // Offline: shows the message in the header and collapses it after two seconds
                    // so the text stays readable.
                    mListView.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.stopRefresh();
                        }
                    }, 2000);
                }
            }
            
            @Override
            public void onLoadMore() {
                //当加载过第一页数据后才允许上拉加载更多操作
		        if(mList != null){
		            if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
		                //列表加载
                        String action = "1";
                        String pageCount = "20";
                        String format = "";
                        String id = "";
                        Log.i("test", mList.size()+"kaishi");
		                // Pages hold 20 rows, so a size under 20 or not a multiple of 20 means the
		                // last page came back short. Sizes over 180 also count as the end, so at
		                // most ten pages (200 rows) are loaded: 180 rows requests page 10, and 200
		                // rows stops.
		                if(mList.size()<20||mList.size()>180||!(mList.size()%20==0)){
                            mListView.setFooterViewText("已经是全部新闻了！");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.removeFooterView(1);
                                }
                            }, 2000);
                            // The footer text stays for two seconds before the delayed
                            // removeFooterView(1) call runs.
                            mListView.removeFooterView(0);
		                    mListView.stopLoadMore();
		                    mListView.resetFooterHeight();
		                }else {
		                    Log.i("test", mList.size()+"");
		                    format = "yyyy/MM/dd HH:mm:ss";
		                    id = WhatDayUtil.getDate(format);
		                    // Next page number comes from the current size: 40 rows gives 40/20+1
		                    // = 3. The anchor id is the current time rather than a row time, and
		                    // code 4 routes the reply to handlerMethod4.
		                    action = "" +(mList.size()/20+1);
		                    NewsController.GetArticalList(type+"", id, action, pageCount, handler, 4);
                        }
		            }else{
		                mListView.setFooterViewText("没有网络连接，请稍后再试！");
		                 mListView.stopLoadMore();
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 mListView.removeFooterView(1);
                             }
                         }, 2000);
                         mListView.removeFooterView(0);
		            }
                } else {
		            // Before the first page has loaded there is nothing to page from, so the
		            // footer is simply reset.
		            mListView.stopLoadMore();
                }
            }
        });
        
	}

    /**
     * Opens the detail page for the tapped row and marks the row read first.
     */
    private void listViewClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row id serves as the index into mList, so header rows (id -1) and
                // out-of-range ids are rejected, as are rapid repeat taps reported by
                // Utils.isDoubleClick.
                if(id < 0 || id >=mList.size() || Utils.isDoubleClick()){
                    return ;
                }
                // id+"" followed by Integer.parseInt turns the long id into an int index, which
                // the check above keeps within bounds.
                News_ReferUrl = mList.get(Integer.parseInt(id+"")).getArt_Code();
                //设置该条为已读
                NewsController.setNewsIsReadedType(MyApplication.getInstance(), mList.get(Integer.parseInt(id+"")).getArt_Code(), mList.get(Integer.parseInt(id+"")).getArt_Code());
                // Makes every later onResume redraw the list so the read state shows.
                isReaded=true;
                Intent intent=new Intent();
                
                intent.putExtra("News_paperId", mList.get(Integer.parseInt(id+"")).getArt_Code());
                intent.putExtra("News_PaperTitle", mList.get(Integer.parseInt(id+"")).getArt_Title());
                intent.putExtra("News_PaperDate", mList.get(Integer.parseInt(id+"")).getArt_ShowTime());
                intent.putExtra("News_PaperSource",mList.get(Integer.parseInt(id+"")).getArt_Media_Name());
                intent.putExtra("News_PaperVisit",mList.get(Integer.parseInt(id+"")).getArt_VisitCount());
                // The whole row bean is passed too, cast to Serializable, so News_Bean must
                // implement it or the cast fails at runtime.
                intent.putExtra("news_list", (Serializable) mList.get(Integer.parseInt(id+"")));
                // The fragment may be detached by the time of the tap; the read mark stored above
                // is kept in that case.
                if(getActivity() == null){
                    return ;
                }
                intent.setClass(getActivity(), NewsCommentPage.class);
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_fund", "true");
                getActivity().startActivity(intent);
                
                
            }
        });
    }

    /**
     * Applies night or day colours and drawables to the retry panel, loading overlay, list header
     * and footer texts, according to AboutController.getNightModle. All bound views must exist,
     * and the loading and refresh backgrounds are replaced, which is why onResume restarts their
     * animations.
     */
    private void dayOrNightSetting() {
        if(AboutController.getNightModle(MyApplication.getInstance())){
            //夜间模式
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            
        }else {
            //白天模式
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));//重新加载提示文字1
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));//加载失败提示文字2
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
           
        }
    }
    
    /**
     * The default "hello" marks a missing cache entry for this category. On a cache hit, the
     * stored JSON is sent to the handler as a what=1 message, so cached and fresh first-load data
     * take the same parsing path; with no cache and no network, the overlay is hidden and the
     * retry panel is shown.
     */
    private void initData() {
		String newsData = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", type + "", "hello");
		if(newsData.equals("hello")){//没有缓存数据
		    //检测网络
		    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance()))
		    { //初始化。。。
		        String id,action = "";
		        String pageCount = "";
		        String format = "yyyy/MM/dd HH:mm:ss";
		        id = WhatDayUtil.getDate(format);
		        action = "1";
		        pageCount = "20";
		        NewsController.GetArticalList(type+"", id, action, pageCount, handler, 1);
		    }else {
		        //断网。。。
		        fl_fragmen.setVisibility(View.GONE);
		        reload_linearlayout.setVisibility(View.VISIBLE);
		    }
		}else{
		    // The message is queued on the handler rather than run directly, so the parse happens
		    // after initData returns.
		    Message msgMessage = new Message();
		    msgMessage.obj = newsData;
		    msgMessage.what = 1;
		    handler.sendMessage(msgMessage);
		}
		
        
    }

    /**
     * Dispatches request results by message code. Codes 1, 3, 4 and 5 carry the response text in
     * obj; -1 and -5 show the retry panel, -3 only resets the header, and any other code is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what)
            {
                case 1://首次加载的数据（网络或缓存）
                    handlerMethod1(msg);
                    
                    break;
                    
                case -1:
                    handlerMethodn1(msg);
                    break;
                    
                case 3:
                    handlerMethod3(msg);
                    break;
                    
                case -3:
                    handlerMethodn3(msg);
                    break;
                    
                case -5:
                    handlerMethodn5(msg);
                    break;
                    
                case 5:
                    handlerMethod5(msg);
                    break;
                    
                case 4:
                    handlerMethod4(msg);
                    break;

                default:
                    break;
            }
        }

        //重新加载失败
        private void handlerMethodn5(android.os.Message msg) {
            hideLoading();
            showreLoading();
        }
        
        //重新加载成功
        private void handlerMethod5(android.os.Message msg) {
            // Works like a refresh success, but hides the loading overlay first because a retry
            // starts with showLoading; an empty or unparseable reply brings the retry panel back.
            String result5 = msg.obj.toString();
            mList = JsonUtil.getNewsBeanList(result5);
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result5);
            if(mList != null && mList.size()>0){//请求数据成功
                hideLoading();
                //缓存数据
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result5);
                // The adapter needs a live activity as context; while the fragment is detached,
                // mList and the cache are still updated but the list keeps its old adapter.
                if(getActivity() != null){
                    mTt_listviewAdapter = new MyNewsAdapter(getActivity(),mList);
                    mListView.setAdapter(mTt_listviewAdapter);
                }
                mListView.setVisibility(View.VISIBLE);
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                //头部的一些相关设置
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                        mListView.setTextInvisible();
                        mListView.resetHeaderHeight();
                        
                        // The banner appears 500 ms after success, but only if more than 800 ms
                        // have passed since it was last hidden: a success arriving 200 ms after a
                        // hide gives 700 ms here, so the banner is skipped.
                        if(System.currentTimeMillis() - showTime > 800){
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }
                }, 500);
                
                //刷新后头部悬停隐藏的方法
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Hides the banner two seconds after success, 1.5 s after it appeared, and
                        // stamps showTime for the 800 ms check.
                        item_newslist_textView.setVisibility(View.GONE);
                        showTime = System.currentTimeMillis();
                    }
                },2000);
            }else {//请求数据失败，显示重新加载
                hideLoading();
                showreLoading();
            }
            // Pull-up loading is re-enabled whether the retry worked or not.
            mListView.setPullLoadEnable(true);
            mListView.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        //上滑加载请求成功
        private void handlerMethod4(android.os.Message msg) {
            // A null parse is treated as the end of the list and an empty one as a timeout; either
            // way the footer stops loading.
            String result = msg.obj.toString();
            List<News_Bean>  list = JsonUtil.getNewsBeanList(result);
            if(list != null){
                if(list.size() > 0){
                    // Utils.addList receives the current list and the new page, and the same mList
                    // object is then set on the adapter again and redrawn. mList is non-null here
                    // because onLoadMore only sends a request once it exists.
                    Utils.addList(mList, list);
                    if(mTt_listviewAdapter != null){
                        mTt_listviewAdapter.setNews_Lists(mList);
                        mTt_listviewAdapter.notifyDataSetChanged();
                    }
                    
                }else {
                    mListView.setFooterViewText("请求网络超时，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.removeFooterView(1);//取消加载圆圈
                        }
                    }, 2000);
                    mListView.removeFooterView(0);//取消加载圆圈
                }
            }else {
                mListView.setFooterViewText("已经是全部新闻了！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.removeFooterView(1);//取消加载圆圈
                    }
                }, 2000);
                mListView.removeFooterView(0);//取消加载圆圈
            }
            // Runs on every path, so the footer does not stay in its loading state.
            mListView.stopLoadMore();
            mListView.resetFooterHeight();
            
        }

        //下拉刷新请求失败
        private void handlerMethodn3(android.os.Message msg) {
            // On refresh failure, the timeout text stays in the header for two seconds before the
            // header collapses.
            mListView.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            mListView.setPullLoadEnable(true);
            mListView.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            // The flag is set back to true right after posting, within the same call, so each
            // failure schedules its own collapse.
            if(flag_refresh_delay){
                flag_refresh_delay=false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                        mListView.setTextInvisible();
                        mListView.resetHeaderHeight();
                    }
                }, 2000);
                flag_refresh_delay=true;
            }
        }

        //下拉刷新请求成功
        private void handlerMethod3(android.os.Message msg) {
            // Unlike load-more, a successful refresh replaces mList with the reply and builds a
            // new adapter, so with a full reply the list holds 20 rows and the next load-more asks
            // for page 2.
            String result3 = msg.obj.toString();
            Log.i("test", "yao wen shuaxin"+result3);
            List<News_Bean> list3 = JsonUtil.getNewsBeanList(result3);
            newsChangeCount = JsonUtil.getNewsChangeCountNew(result3);
            if(list3 != null && list3.size()>0){//请求数据成功
                mList = list3;
                //缓存数据
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result3);
                if(getActivity() != null){
                    mTt_listviewAdapter = new MyNewsAdapter(getActivity(),mList);
                    mListView.setAdapter(mTt_listviewAdapter);
                }
                mListView.setVisibility(View.VISIBLE);
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
            
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                        mListView.setTextInvisible();
                        mListView.resetHeaderHeight();
                        
                        if(System.currentTimeMillis() - showTime > 800){
                            item_newslist_textView.setVisibility(View.VISIBLE);
                            tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                        }
                    }
                }, 500);
                
                //刷新后头部悬停隐藏的方法
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        item_newslist_textView.setVisibility(View.GONE);
                        showTime = System.currentTimeMillis();
                    }
                },2000);
            }else {//请求数据失败，收起刷新头部
                // On a failed parse the header collapses at once, unlike case -3, which waits two
                // seconds.
                mListView.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                mListView.setVisibility(View.VISIBLE);
                mListView.stopRefresh();
                mListView.setTextInvisible();
                mListView.resetHeaderHeight();
            }
            mListView.setPullLoadEnable(true);
            mListView.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
        }

        //首次加载失败，显示重新加载
        private void handlerMethodn1(android.os.Message msg) {
            hideLoading();
            showreLoading();
        }

        //首次加载
        private void handlerMethod1(android.os.Message msg) {
            // First load from network or cache: on success it writes the JSON to the cache (a
            // cache replay writes back the same value), builds the adapter and hides the overlay;
            // no banner is shown and newsChangeCount is not read.
            String result1 = msg.obj.toString();
            mList = JsonUtil.getNewsBeanList(result1);
            if(mList != null && mList.size()>0){//请求数据成功
                //缓存数据
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type+"", result1);
                if(getActivity() != null){
                    mTt_listviewAdapter = new MyNewsAdapter(getActivity(),mList);
                    mListView.setAdapter(mTt_listviewAdapter);
                }
                WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
                mListView.setVisibility(View.VISIBLE);
                // Sets the initial load-more hint in the footer.
                mListView.setFooterViewText("上滑载入更多");
                flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                hideLoading();
            }else {
                //请求数据失败，显示重新加载
                hideLoading();
                showreLoading();
            }
        }

       
    };
    
    /**
     * fl_fragmen covers the list while a request runs; reload_linearlayout is the retry panel,
     * whose click is handled in onClick.
     */
    public void hideLoading() {
        fl_fragmen.setVisibility(View.GONE);
    }

    public void showLoading() {

        fl_fragmen.setVisibility(View.VISIBLE);
    }
    
    public void hidereLoading() {
        reload_linearlayout.setVisibility(View.GONE);
    }

    public void showreLoading() {

        reload_linearlayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Retry: hides the panel, requests page 1 with code 5 and covers the list with the
            // loading overlay until case 5 or -5 answers; when offline, only a toast is shown and
            // the panel stays.
            case R.id.reload_linearlayout:
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    
                    if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                        //隐藏刷新提示
                        hidereLoading();
                        String id,action = "";
                        String pageCount = "";
                        String format = "yyyy/MM/dd HH:mm:ss";
                        id = WhatDayUtil.getDate(format);
                        action = "1";
                        pageCount = "20";
                        NewsController.GetArticalList(type+"", id, action, pageCount, handler, 5);
                        //显示加载覆盖所有内容
                        showLoading();
                    }
                }else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
                
            default:
                break;
        }
    }
    
}
