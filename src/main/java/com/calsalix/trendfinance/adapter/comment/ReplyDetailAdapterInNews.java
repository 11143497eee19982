/*
 * Shows at most the first three replies of a comment, each as one coloured line in
 * item_comment_detail. getView builds a SpannableStringBuilder per row: 'nick: content' for a
 * plain comment, or 'nick 回复 replyNick: content' for a reply. Its parts are coloured with day or
 * night spans, chosen through AboutController. initView2 inflates every row afresh and passes its
 * TextView to getView through a Tag2 tag. StringFilter is a separate static helper that maps
 * full-width punctuation to ASCII.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.comments.MyNewsComment;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @Description - 二级评论界面listview回复的适配器
 */
public class ReplyDetailAdapterInNews extends BaseAdapter {
    private Context context;      //上下文
    private int type = 1;
    private Handler handler = new Handler() {};


    private List<MyNewsComment> Reply_List; // 评论集合,二级评论类
    private LayoutInflater inflater;  //获得系统的加载器
    private AsyncBitmapLoader asyn;   //异步加载图片
    private boolean isInit = false;

    /**
     * 构造方法
     *
     * @param context    上下文
     */
    public ReplyDetailAdapterInNews(Context context, List<MyNewsComment> Reply_List) {
        this.context = context;
        this.Reply_List = Reply_List;
        this.inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {
        // Caps rows at three: a null list gives 0, five replies give 3, two give 2.
        int size = 0;
        if (Reply_List == null) {               //回复为空
            size = 0;
        } else if (Reply_List.size() > 3) {        //回复大于三条
            size = 3;
        } else {                                //回复大于0小于等于3
            size = Reply_List.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MyNewsComment at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 显示一条评论或回复
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position is below getCount, so it is at most 2 and within the list.
        final MyNewsComment currenNewsComment = Reply_List.get(position);
        //初始化界面
        View view = initView2(convertView);

        Tag2 tag = (Tag2) view.getTag();

        //回复内容
        /**根据是不是评论的回复来区分设置ui，评论--黑色字体，回复:--蓝色
         * getReplyNick为回复ID的昵称，如果为null或为空，则为评论，反之则回复
         */
        ForegroundColorSpan name_day = new ForegroundColorSpan(Color.parseColor("#268fc4"));//用户名0,2位置时需要的颜色
        // Each colour use gets its own span object, because setting the same span object twice on
        // one text only moves it; the reply layout needs the name colour on two ranges.
        ForegroundColorSpan name_day1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));//用户名在0,1位置时需要的颜色
        ForegroundColorSpan reply_day = new ForegroundColorSpan(Color.parseColor("#000666"));//回复字段
        ForegroundColorSpan content_day = new ForegroundColorSpan(Color.parseColor("#000111"));     //评论内容
        ForegroundColorSpan name_night = new ForegroundColorSpan(Color.parseColor("#22749F"));//用户名0,2位置时需要的颜色
        ForegroundColorSpan name_night1 = new ForegroundColorSpan(Color.parseColor("#22749F"));//用户名在0,1位置时需要的颜色
        ForegroundColorSpan reply_night = new ForegroundColorSpan(Color.parseColor("#444444"));//回复字段
        ForegroundColorSpan content_night = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));     //评论内容
        //评论时的处理
        if (currenNewsComment.getReplyNick() == null || currenNewsComment.getReplyNick().equals("")) {
            String name = currenNewsComment.getUNick();
            int nameLength = currenNewsComment.getUNick().length();
            String content = currenNewsComment.getContent();
            int contentLength = currenNewsComment.getContent().length();
            SpannableStringBuilder sb = new SpannableStringBuilder(name + ": " + content); // 用户显示中文效果

            //显示内容背景字体颜色
            if (AboutController.getNightModle(context)) {//夜间显示
                // Example: name 'Al' and content 'hi' give 'Al: hi', length 6. The name span
                // covers 0..2, and the content span covers 2..6, which also colours ': '.
                sb.setSpan(name_night, 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(content_night, nameLength, nameLength + contentLength + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else { //  日间显示
                sb.setSpan(name_day, 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(content_day, nameLength, nameLength + contentLength + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tag.tv_user_reply.setText(sb);
        } else {  //对回复的处理
            String name = currenNewsComment.getUNick();
            int nameLength = currenNewsComment.getUNick().length();
            String reply = currenNewsComment.getReplyNick();
            int replyLength = currenNewsComment.getReplyNick().length();
            String content = currenNewsComment.getContent();
            int contentLength = currenNewsComment.getContent().length();
            // Layout with name length n, reply length r and content length c: name at 0..n, a
            // space, '回复' at n+1..n+3, a space, reply nick at n+4..n+4+r, then ': ' and the
            // content, total n+r+c+6. Example n=2, r=3, c=2: length 13, '回复' at 3..5, reply span
            // 5..9 including the space before it, content span 9..13 including ': '.
            SpannableStringBuilder sb = new SpannableStringBuilder(name +" 回复 "+ reply + ": " + content); // 用户显示中文效果

            //显示内容背景字体颜色
            if (AboutController.getNightModle(context)) {//夜间显示
                sb.setSpan(name_night1, 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(reply_night, nameLength + 1, nameLength + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(name_night, nameLength + 3, nameLength + replyLength + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(content_night, nameLength + replyLength + 4, nameLength + replyLength + contentLength + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else { //  日间显示
                // The day name span ends at n+1 and so also covers the space after the name; the
                // night one ends at n.
                sb.setSpan(name_day1, 0, nameLength + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(reply_day, nameLength + 1, nameLength + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(name_day, nameLength + 3, nameLength + replyLength + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(content_day, nameLength + replyLength + 4, nameLength + replyLength + contentLength + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tag.tv_user_reply.setText(sb);
        }
        return view;
    }

    /**
     * 强制刷新数据
     */
    private void method() {
        this.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     */
    private View initView2(View convertView) {
        // Inflates a new row on every call without reusing convertView, and stores a Tag2 holding
        // tv_user_reply for getView to read back.
        Tag2 tag = new Tag2();
        convertView = inflater.inflate(R.layout.item_comment_detail, null);
        tag.tv_user_reply = (TextView) convertView.findViewById(R.id.tv_user_reply);
        AboutController.getNightModle(context);
        convertView.setTag(tag);
        return convertView;
    }

    class Tag2 {
        TextView tv_user_reply; //回复
    }

    /**
     * 过滤特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 用英文标点替换中文标点
        String str1 = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        // Example: '【注意】！' becomes '[注意]!'. None of the replaced characters has a regex meaning,
        // so each replaceAll acts as a plain replace; str must be non-null.
        str1 = str1.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">").replaceAll("（", "(").replaceAll("）", ")");
        // After the punctuation mapping, 『 and 』 are removed outright and the result is trimmed.
        String regEx2 = "[『』]"; // 清除掉特殊字符
        Pattern p2 = Pattern.compile(regEx2);
        Matcher mLenth2 = p2.matcher(str1);
        return mLenth2.replaceAll("").trim();
    }

}
