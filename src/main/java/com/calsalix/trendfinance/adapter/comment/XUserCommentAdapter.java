/*
 * Shows the '暂无评论，快抢沙发' placeholder from item_no_comment once for each element of list; the
 * elements' values are never read. Rows are reused through a Tag2 kept in each row's tag. Every
 * bind sets the text, the text colour and the sofa icon's alpha again, so a recycled row follows
 * the current day or night mode.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;

import java.util.List;

public class XUserCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    /**
     * 构造方法
     *
     * @param context
     */
    public XUserCommentAdapter(Context context, List<String> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null; its size is the number of placeholder rows.
        return list.size();
    }

    @Override
    public Object getItem(int positon) {
        return positon;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tag2 tag1 = new Tag2();
        // Views are looked up only for a freshly inflated row; a recycled row carries its Tag2.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_no_comment, null);
            tag1 = new Tag2();
            tag1.tv_nocomment_end = (TextView) convertView
                    .findViewById(R.id.tv_nocomment_end_head);
            tag1.im_sofa_head = (ImageView) convertView
                    .findViewById(R.id.im_sofa_head);
            convertView.setTag(tag1);
        } else {
            tag1 = (Tag2) convertView.getTag();
        }
        tag1.tv_nocomment_end.setText("暂无评论，快抢沙发");
        // Night mode is read from the application instance. At night the sofa icon drops to alpha
        // 102 of 255, about 40% opacity, and by day it returns to full 255.
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            tag1.tv_nocomment_end.setTextColor(context.getResources().getColor(
                    R.color.tv_end_night));
            tag1.im_sofa_head.setAlpha(102);
        } else {
            tag1.tv_nocomment_end.setTextColor(context.getResources().getColor(
                    R.color.tv_end_day));
            tag1.im_sofa_head.setAlpha(255);// 透明度
        }
        return convertView;

    }


    /**
     * 强制刷新数据
     */
    private void method() {
        this.notifyDataSetChanged();
    }

    /**
     * Holds a row's placeholder text and icon, stored as the row's tag.
     */
    class Tag2 {
        TextView tv_nocomment_end;// 暂无评论、快抢沙发
        ImageView im_sofa_head;// 暂无评论、快抢沙发_头像
    }

}
