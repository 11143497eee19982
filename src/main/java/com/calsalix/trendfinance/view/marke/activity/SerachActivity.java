/*
 * Runs a global search screen: typing in the box suggests entries from the SouGuData table, and
 * below it sits a list of past searches from the HistoryData table. onCreate binds the views and
 * queues message 1, whose handler loads both tables, sizes and fills the dropdown, and wires the
 * click listeners. onResume queues message 2, which puts the history list into its adapter and
 * applies day or night colours. Picking a suggestion or a history row maps its code type to one of
 * five detail screens and passes code, code type, name and previous close. The histroy_Books list
 * is shared by the history adapter, the history click handler and the clear button.
 */
package com.calsalix.trendfinance.view.marke.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.adapter.market.AutoAdapter;
import com.calsalix.trendfinance.adapter.market.HistroyAdapter;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.HistoryData;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.util.DensityUtil;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.tool.AppManager;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 全局搜索界面
 */
public class SerachActivity extends FragmentActivity implements View.OnClickListener {

    private TextView clear_search_history_btn;
    private ListView lv_histroy;

    private AutoCompleteTextView auto;

    private Activity ac;
    private HistroyAdapter histroyAdapter;
    private AutoAdapter adpter;
    /**
     * Rows of the HistoryData table; the history click handler looks up rows by list position, so
     * this list must stay in step with what lv_histroy's adapter shows.
     */
    private List<HistoryData> histroy_Books;
    /**
     * Every SouGuData row, loaded once in InitSql; this is the whole source the AutoAdapter
     * matches typed text against.
     */
    private List<SouGuData> books;
    private LinearLayout ll_sougu, ll_sousujilu, ll_back_shuru, ll_back_color;
    private TextView tv_mingzi, tv_sousu;
    private View view_line;
    private ImageView iv_return_zixuan;// 返回按钮
    /**
     * Runs on the main looper in queue order, so message 1 (posted in onCreate) is handled before
     * the first message 2 (posted in onResume). That order matters because case 2 reads
     * histroy_Books, which only InitSql fills.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 1.数据库初始化
                    InitSql();
                    SetAutoHei();
                    SetOnclik();

                    break;
                case 2:
                    // Wraps the list already in memory and does not query the table again, so each
                    // resume shows what the last load, insert or clear left in histroy_Books.
                    histroyAdapter = new HistroyAdapter(getApplicationContext(), histroy_Books);
                    lv_histroy.setAdapter(histroyAdapter);

                    // Colours are applied again on each resume, so a night-mode change made on
                    // another screen shows when the user comes back here.
                    Isnightorbai();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android needs window features to be requested before setContentView, so this call has to
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers the activity with AppManager; the back button and onDestroy both hand it back
        // through killActivity.
        AppManager.getInstance().addActivity(this);

        setContentView(R.layout.search_layout);

        ac = this;

        // 1.控件实例化
        initData();

        // 2.数据库初始化
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新
        handler.sendEmptyMessage(2);
    }

    /**
     * 设置点击
     */
    private void SetOnclik() {
        // Handles a tap on a suggestion: it opens the matching detail screen, clears the box, and
        // records the pick in the history when it is new.
        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Relies on AutoAdapter returning SouGuData items; any other item type would fail
                // this cast.
                SouGuData book = (SouGuData) parent.getItemAtPosition(position);

                // Groups raw code types into screen families: stocks, commodities, foreign
                // indices, forex and domestic indices. A type not listed here opens nothing, but
                // the text is still cleared and the item is still added to the history.
                switch (book.getStock_codetype()) {

                    case 4353:
                    case 4354:
                    case 4355:
                    case 4356:
                    case 4361:
                    case 4364:
                    case 4609:
                    case 4610:
                    case 4611:
                    case 4612:
                    case 4614:
                    case 4618:
                    case 4619:
                    case 4620:
                        // 股票
                        Intent intent3 = new Intent(getApplicationContext(), GuPiaoDetailsView.class);
                        intent3.putExtra("code", book.getStock_code());
                        intent3.putExtra("code_type", book.getStock_codetype());
                        intent3.putExtra("name", book.getStock_name());
                        // The previous close is parsed to a double and turned back into a string,
                        // which normalises it: "12.50" becomes "12.5". A non-numeric value throws
                        // NumberFormatException here, before startActivity runs.
                        intent3.putExtra("m_lPreClose1", String.valueOf(Double.parseDouble(book.getPreclose())));
                        startActivity(intent3);
                        break;
                    case 21008:
                    case 21504:
                    case 21760:
                    case 22272:
                    case 22784:
                    case 23040:
                    case 23041:
                    case 23042:
                    case 23045:
                    case 23047:
                    case 23048:
                    case 23049:
                    case 23050:
                    case 23051:
                    case 23052:
                    case 23053:
                    case 23296:
                        // 大宗
                        Intent intent = new Intent(getApplicationContext(), DazongDetailsView.class);
                        intent.putExtra("code", book.getStock_code());
                        intent.putExtra("code_type", book.getStock_codetype());
                        intent.putExtra("name", book.getStock_name());
                        intent.putExtra("m_lPreClose1", String.valueOf(Double.parseDouble(book.getPreclose())));
                        startActivity(intent);
                        break;
                    case 20752:
                    case 20768:
                    case 20784:
                    case 20800:
                    case 20832:
                    case 20848:
                    case 20880:
                    case 20896:
                        // 指数
                        Intent intent5 = new Intent(getApplicationContext(), ZhiShuDetailsView.class);
                        intent5.putExtra("code", book.getStock_code());
                        intent5.putExtra("code_type", book.getStock_codetype());
                        intent5.putExtra("name", book.getStock_name());
                        intent5.putExtra("m_lPreClose1", String.valueOf(Double.parseDouble(book.getPreclose())));
                        startActivity(intent5);
                        break;
                    case -32512:
                    case -32256:
                        //外汇
                        Intent intent2 = new Intent(getApplicationContext(), WaihuiDetailsView.class);
                        intent2.putExtra("code", book.getStock_code());
                        intent2.putExtra("code_type", book.getStock_codetype());
                        intent2.putExtra("name", book.getStock_name());
                        intent2.putExtra("m_lPreClose1", String.valueOf(Double.parseDouble(book.getPreclose())));
                        startActivity(intent2);
                        break;
                    // 4352 and 4608 are kept apart from the nearby stock codes so they open the
                    // domestic index screen.
                    case 4352: // 国内指数
                    case 4608:
                        Intent intent4 = new Intent(getApplicationContext(), GuoneiZhiShuDetailsView.class);
                        intent4.putExtra("code", book.getStock_code());
                        intent4.putExtra("code_type", book.getStock_codetype());
                        intent4.putExtra("name", book.getStock_name());
                        intent4.putExtra("m_lPreClose1", String.valueOf(Double.parseDouble(book.getPreclose())));
                        startActivity(intent4);

                        break;
                }
                // 清除
                auto.setText("");

                // 如果存在就不加
                boolean isadd = MyBasic.isCunzai(book.getStock_name());
                // 不存在就添加，并刷新数据库
                if (!isadd) {
                    // After the insert, the whole table is read again and the adapter is replaced.
                    // This swaps in a new histroy_Books, so later history taps index the fresh
                    // list.
                    MyBasic.InsertHistory_sousu(book);
                    // 查出所有的，并设置适配器
                    histroy_Books = DataSupport.findAll(HistoryData.class);
                    // 适配器
                    histroyAdapter = new HistroyAdapter(getApplicationContext(), histroy_Books);
                    lv_histroy.setAdapter(histroyAdapter);
                }
            }
        });

        // 2.历史记录点击
        lv_histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped row by position in histroy_Books. That matches the list only
                // while lv_histroy's adapter was built from this same list.
                switch (histroy_Books.get(position).getStock_codetype()) {

                    // 股票
                    case 4353:
                    case 4354:
                    case 4355:
                    case 4356:
                    case 4361:
                    case 4364:
                    case 4609:
                    case 4610:
                    case 4611:
                    case 4612:
                    case 4614:
                    case 4618:
                    case 4619:
                    case 4620:
                        Intent intent3 = new Intent(getApplicationContext(), GuPiaoDetailsView.class);
                        intent3.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent3.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        // The name and previous close come from MyBasic.getZuoshou(code) and not
                        // from the history row: its first element is cast to AllData. An empty
                        // result throws on get(0). The lookup runs twice for each screen opened.
                        intent3.putExtra("name", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getStock_name());
                        // Unlike the suggestion path, the previous close is passed exactly as
                        // getPreclose returns it, with no parse-and-format step.
                        intent3.putExtra("m_lPreClose1", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getPreclose());
                        startActivity(intent3);
                        break;
                    case 21008:
                    case 21504:
                    case 21760:
                    case 22272:
                    case 22784:
                    case 23040:
                    case 23041:
                    case 23042:
                    case 23045:
                    case 23047:
                    case 23048:
                    case 23049:
                    case 23050:
                    case 23051:
                    case 23052:
                    case 23053:
                    case 23296:
                        // 大宗
                        Intent intent = new Intent(getApplicationContext(), DazongDetailsView.class);
                        intent.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent.putExtra("name", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getStock_name());
                        intent.putExtra("m_lPreClose1", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getPreclose());
                        startActivity(intent);
                        break;
                    case 20752:
                    case 20768:
                    case 20784:
                    case 20800:
                    case 20832:
                    case 20848:
                    case 20880:
                    case 20896:
                        // 指数
                        Intent intent5 = new Intent(getApplicationContext(), ZhiShuDetailsView.class);
                        intent5.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent5.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent5.putExtra("name", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getStock_name());
                        intent5.putExtra("m_lPreClose1", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getPreclose());
                        startActivity(intent5);
                        break;
                    case -32512:
                    case -32256:
                        // 外汇
                        Intent intent2 = new Intent(getApplicationContext(), WaihuiDetailsView.class);
                        intent2.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent2.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent2.putExtra("name", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getStock_name());
                        intent2.putExtra("m_lPreClose1", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getPreclose());
                        startActivity(intent2);
                        break;
                    // Same routing as the suggestion handler: 4352 and 4608 open the domestic
                    // index screen.
                    case 4352: // 国内指数
                    case 4608:
                        Intent intent4 = new Intent(getApplicationContext(), GuoneiZhiShuDetailsView.class);
                        intent4.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent4.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent4.putExtra("name", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getStock_name());
                        intent4.putExtra("m_lPreClose1", ((AllData) MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0)).getPreclose());
                        startActivity(intent4);

                        break;
                }
            }
        });
    }

    /**
     * 下拉列表尺寸
     */
    private void SetAutoHei() {
        // Reads the full display size so the dropdown can cover the screen under the search bar.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 高度
        int height = dm.heightPixels;
        // 宽度
        int width = dm.widthPixels;

        // 设置高度
        auto.setDropDownHeight(height - DensityUtil.dip2px(getApplicationContext(), 101));
        // 设置宽度
        auto.setDropDownWidth(width);

        // 初始化自动适配器
        adpter = new AutoAdapter(books, ac);
        auto.setAdapter(adpter);
    }


    /**
     * 数据库初始化
     */
    private void InitSql() {
        // 开启事务
        SQLiteDatabase db = Connector.getDatabase();
        // Both findAll reads run inside one transaction. Marking it successful before
        // endTransaction makes it commit rather than roll back.
        db.beginTransaction();

        // 1.查出所有的
        histroy_Books = DataSupport.findAll(HistoryData.class);
        // 2.查出所有的
        books = DataSupport.findAll(SouGuData.class);

        // 事务成功提交事务
        db.setTransactionSuccessful();
        // 事务关闭
        db.endTransaction();
    }

    /**
     * 控件实例化
     */
    private void initData() {
        // 返回按钮
        iv_return_zixuan = (ImageView) findViewById(R.id.iv_return_zixuan);
        // The activity is the click listener for the back button and the clear button; onClick
        // tells them apart by view id.
        iv_return_zixuan.setOnClickListener(this);

        // 清空搜索
        clear_search_history_btn = (TextView) findViewById(R.id.clear_search_history_btn);
        clear_search_history_btn.setOnClickListener(this);
        // 历史列表
        lv_histroy = (ListView) findViewById(R.id.lv_histroy);

        // ll_sougu, ll_sousujilu, ll_back_shuru, ll_back_color, tv_sousu and view_line are looked
        // up only so Isnightorbai can recolour them.
        ll_sougu = (LinearLayout) findViewById(R.id.ll_sougu);
        ll_sousujilu = (LinearLayout) findViewById(R.id.ll_sousujilu);

        // 搜索
        tv_mingzi = (TextView) findViewById(R.id.tv_mingzi);
        ll_back_shuru = (LinearLayout) findViewById(R.id.ll_back_shuru);

        tv_sousu = (TextView) findViewById(R.id.tv_sousu);
        view_line = (View) findViewById(R.id.view_line);

        ll_back_color = (LinearLayout) findViewById(R.id.ll_back_color);

        // 搜索框
        auto = (AutoCompleteTextView) findViewById(R.id.auto);
        // Sets a drawable background here; Isnightorbai later replaces it with a plain colour on
        // each resume.
        auto.setBackgroundResource(R.drawable.autosougu);

        // 输入1个字符后开始自动匹配
        auto.setThreshold(1);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Hands the activity back to AppManager before the framework teardown in super.onDestroy.
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
    }

    /**
     * 夜间模式
     */
    private void Isnightorbai() {
        // Reads the night-mode flag again on every call, so the colours follow the current
        // setting, not one cached at creation.
        if (AboutController.getNightModle(this)) {// 夜间模式
            ll_sougu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));

            ll_back_shuru.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

            auto.setBackgroundColor(getResources().getColor(R.color.zixuan_back));

            // 文字颜色
            auto.setHintTextColor(getResources().getColor(R.color.zixuan_bai_bianji));
            auto.setTextColor(getResources().getColor(R.color.zixuan_bai_bianji));
            // setDropDownBackgroundResource takes a resource id, so the colour id is passed
            // directly here instead of going through getResources().getColor.
            auto.setDropDownBackgroundResource((R.color.zixuan_hei));// 下拉背景颜色

            ll_sousujilu.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

            tv_sousu.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
            clear_search_history_btn.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
            view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_text_color_hei_line));

            // 记录和代码那栏 背景
            ll_back_color.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            //历史记录背景选择器
            lv_histroy.setSelector(R.color.zixuan_hei);

            //返回按钮
            iv_return_zixuan.setImageResource(R.drawable.fanhui_my);
        } else {
            //搜索背景
            ll_sougu.setBackgroundColor(getResources().getColor(R.color.stock_tab_day_true));
            ll_back_shuru.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
            //设置提示文字颜色
            auto.setHintTextColor(getResources().getColor(R.color.text_no_more_night));
            auto.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            //设置字体
            auto.setTextColor(getResources().getColor(R.color.text_no_more_night));
            auto.setDropDownBackgroundResource((R.color.zixuan_bai));// 下拉背景颜色

            ll_sousujilu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

            tv_sousu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            clear_search_history_btn.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));

            // 记录和代码那栏 背景
            ll_back_color.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            //历史记录背景选择器
            lv_histroy.setSelector(R.color.red);


            //返回
            iv_return_zixuan.setImageResource(R.drawable.fanhui_my_bai);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the listener is registered only on the back button
        // and the clear-history button.
        switch (v.getId()) {
            case R.id.iv_return_zixuan://返回按钮
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard tied to the search box's window before leaving the
                // screen.
                imm.hideSoftInputFromWindow(auto.getWindowToken(), 0); //强制隐藏键盘

                try {
                    // Blocks the main thread for 100 ms before the activity is closed.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Closes the screen through AppManager, the same call onDestroy makes.
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.clear_search_history_btn://清除
                // 清空集合
                histroy_Books.clear();
                // 清空数据库
                MyBasic.DeleteAllHistroy();
                // 刷新
                histroyAdapter.notifyDataSetChanged();
                break;

        }
    }
}
