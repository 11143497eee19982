/*
 * Feeds a list of news items into list rows, each showing an image loaded in the background, a
 * cleaned-up title and a time without seconds. getView inflates a row only when no recycled view
 * is passed in, themes it for night or day mode at that moment, and stores its child views in a
 * Tag2 holder set as the row's tag. Later calls take the holder back and only rebind the content.
 * Titles go through StringFilter, times are reparsed through WhatDayUtil, and the list is held by
 * reference so setNews_Lists can swap it.
 */
package com.calsalix.trendfinance.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.news.News_List;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsWorldAdapter extends BaseAdapter {
    /**
     * The context passed to this adapter's constructor.
     */
    private Context context;
    /**
     * Backing list read by getCount and getView; null is allowed and counts as zero rows.
     */
    private List<News_List> news_Lists;
    private LayoutInflater inflater;
    /**
     * One loader for the whole adapter, created from the constructor's context and shared by every
     * row.
     */
    private AsyncBitmapLoader asyn;

    /**
     * Swaps the list by reference only and sends no notification, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setNews_Lists(List<News_List> news_Lists) {
        this.news_Lists = news_Lists;
    }

    //构造器
    public NewsWorldAdapter(Context context, List<News_List> news_Lists) {
        this.context = context;
        this.news_Lists = news_Lists;
        this.inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {
        return news_Lists == null ? 0 : news_Lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the News_List at that position;
        // code that wants the item must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("alisa", "getView:" + position);
        // No null check is needed here because getCount reports 0 rows for a null list, so the
        // list view never asks for a row then.
        News_List news_list = news_Lists.get(position);
        //设置网络图标
        Tag2 tag2;
        // The theme is applied only when a row is first inflated; a recycled convertView keeps the
        // colours and alphas it got then, so a night/day switch shows fully only on rows inflated
        // afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_news_listview_1, null);
            if (AboutController.getNightModle(context)) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));

            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

            }
            tag2 = new Tag2();
            tag2.news_listview_item_icon_left = (ImageView) convertView.findViewById(R.id.news_listview_item_icon_left);
            tag2.iv_news_listview1_icon2 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon2);
            tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);
            tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);
            if (AboutController.getNightModle(context)) {
                // Night mode lowers both icons below the fully opaque 255 used in day mode, and
                // the second icon is dimmed more than the left one.
                tag2.news_listview_item_icon_left.setAlpha(179);
                tag2.iv_news_listview1_icon2.setAlpha(77);
                tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
                tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));
            } else {
                tag2.news_listview_item_icon_left.setAlpha(255);
                tag2.iv_news_listview1_icon2.setAlpha(255);
                tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.text_background3));
                tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.text_background2));
            }
            // With the holder stored as the tag, the else branch gets all four child views back
            // without calling findViewById again.
            convertView.setTag(tag2);
        } else {
            tag2 = (Tag2) convertView.getTag();
        }

        // A bitmap returned at once is set right away; otherwise the callback sets it when loading
        // finishes, if the ImageView still belongs to that url. Until then the ImageView stays empty.
        final String imageUrl = news_list.getArt_Image();
        // Clearing matters on recycled rows, whose ImageView would otherwise keep showing the
        // bitmap of the item it displayed before.
        tag2.news_listview_item_icon_left.setImageBitmap(null);
        // The url is stored under the view's id as key, so it does not clash with the plain tag.
        // Because each bind rewrites it, it names the url of the row's latest item.
        tag2.news_listview_item_icon_left.setTag(R.id.news_listview_item_icon_left, imageUrl);
        Bitmap bitmap = asyn.loaderBitmap(tag2.news_listview_item_icon_left, imageUrl, new ImageCallBack() {
            @Override
            public void imageLoader(ImageView iv, Bitmap bitmap) {
                if (bitmap != null && imageUrl.equals(iv.getTag(R.id.news_listview_item_icon_left))) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }, 1);
        if (bitmap != null) {
            tag2.news_listview_item_icon_left.setImageBitmap(bitmap);
        }
        //设置标题
        tag2.tv_news_listview_title.setText(StringFilter(news_list.getArt_Title()));
        //设置日期
        tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd HH:mm",WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", news_list.getArt_ShowTime())));
        return convertView;
    }

    /**
     * Builds a row from the same layout as getView and themes it the same way. The left icon is
     * looked up under iv_news_listview1_icon1 instead. Both parameters are overwritten at once, so
     * the caller gets the row only through the return value.
     */
    private View initView2(View convertView, Tag2 tag2) {
        tag2 = new Tag2();
        convertView = inflater.inflate(R.layout.activity_news_listview_1, null);
        tag2.news_listview_item_icon_left = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon1);
        tag2.iv_news_listview1_icon2 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon2);
        tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);
        tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);
        if (AboutController.getNightModle(context)) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));
            tag2.news_listview_item_icon_left.setAlpha(179);
            tag2.iv_news_listview1_icon2.setAlpha(77);
            tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
            tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            tag2.news_listview_item_icon_left.setAlpha(255);
            tag2.iv_news_listview1_icon2.setAlpha(255);
            tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.text_background3));
            tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.text_background2));
        }
        convertView.setTag(tag2);
        return convertView;
    }

    /**
     * Builds a row from the second list layout with a three-view Tag1 holder. It applies the
     * current night/day theme once at inflation and ignores the view passed in.
     */
    private View initView1(View convertView) {
        Tag1 tag1 = new Tag1();
        convertView = inflater.inflate(R.layout.activity_news_listview2_1, null);
        tag1.iv_news_listview2_icon1 = (ImageView) convertView.findViewById(R.id.iv_news_listview2_icon1);
        tag1.tv_news_listview2_title = (TextView) convertView.findViewById(R.id.tv_news_listview2_title);
        tag1.tv_news_listview2_date = (TextView) convertView.findViewById(R.id.tv_news_listview2_date);
        if (AboutController.getNightModle(context)) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));
            tag1.iv_news_listview2_icon1.setAlpha(77);
            tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
            tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            tag1.iv_news_listview2_icon1.setAlpha(255);
            tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.text_background3));
            tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.text_background2));
        }
        convertView.setTag(tag1);
        return convertView;
    }

    /**
     * Holder for the second layout's three views. As a non-static inner class, each instance keeps
     * a reference to its adapter.
     */
    class Tag1 {
        ImageView iv_news_listview2_icon1;
        TextView tv_news_listview2_title;
        TextView tv_news_listview2_date;
    }

    /**
     * Holder for getView's rows, kept as the row's tag. It is static, so it holds only the four
     * child views.
     */
    private static class Tag2 {
        ImageView news_listview_item_icon_left;
        ImageView iv_news_listview1_icon2;
        TextView tv_news_listview_title;
        TextView tv_news_listview1_date;
    }

    /**
     * Maps full-width Chinese punctuation to its ASCII form, removes 『 and 』, and trims both ends.
     * For example 【快讯】上涨！ becomes [快讯]上涨!, and 『A』， B becomes A, B after the comma is mapped and
     * the corner brackets are dropped. A null str throws a NullPointerException. The fixed pattern
     * always compiles, so the declared PatternSyntaxException does not occur.
     */
    public static String StringFilter(String str)   throws PatternSyntaxException {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":"); //替换中文标号
        str = str.replaceAll("，",",").replaceAll("；",";").replaceAll("？","?").replaceAll("《","<").replaceAll("》",">").replaceAll("（","(").replaceAll("）",")");
        String regEx="[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
