/*
 * Binds a list of PraiseBean records to rows of frag_praise_listview_item, each reading
 * '<nick>赞了我的评论' with an avatar, an elapsed time and the liked comment quoted below. getView fills
 * these views, then colours the row for day or night mode through dayOrNightSetting. Tapping the
 * quote shows a loading dialog. Depending on the article type, it either opens NewsCommentActivity
 * at once or starts a CommentController request that reports back to the adapter's handler.
 * handleMessage then opens the video or chart detail screen. The dialog field is the state shared
 * by the click listener and that handler: the listener creates it, and either the listener or the
 * handler dismisses it.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.entity.comments.PraiseBean;
import com.calsalix.trendfinance.entity.videoVersion.Video;
import com.calsalix.trendfinance.util.AsyncBitmapLoader;
import com.calsalix.trendfinance.util.CircularImage;
import com.calsalix.trendfinance.util.GsonUtil;
import com.calsalix.trendfinance.util.ImageCallBack;
import com.calsalix.trendfinance.util.WhatDayUtil;
import com.calsalix.trendfinance.view.customerView.myDialog.LoginLoadingDialog;
import com.calsalix.trendfinance.view.news.NewsCommentActivity;
import com.calsalix.trendfinance.view.video.FigureDetailViewPagerActivity;
import com.calsalix.trendfinance.view.video.VideoDetailActivity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PraiseOnMeAdapter extends BaseAdapter {

    private  Context mContext;
    private AsyncBitmapLoader asyn;
    private List<PraiseBean> praiseListData;//数据列表
    /**
     * Holds the dialog from the most recent tap; handler dismisses this field, so a message for
     * codes 2 or 3 can only be handled after a tap has set it.
     */
    private LoginLoadingDialog dialog;

    public PraiseOnMeAdapter(Context context, List<PraiseBean> praiseListData) {
        this.mContext = context;
        this.praiseListData = praiseListData;
        asyn = new AsyncBitmapLoader(context);
    }

    public List<PraiseBean> getPraiseListData() {
        return praiseListData;
    }

    /**
     * Only swaps the list; unlike refreshData it does not call notifyDataSetChanged, so the caller
     * must do that before the ListView reads the new data.
     */
    public void setPraiseListData(List<PraiseBean> praiseListData) {
        this.praiseListData = praiseListData;
    }

    public void refreshData(List<PraiseBean> praiseListData){
        this.praiseListData = praiseListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return praiseListData.size();
    }

    @Override
    public PraiseBean getItem(int position) {
        return praiseListData.get(position);
    }

    /**
     * 获取子项的Id
     *
     * @param position 子项位置
     * @return Id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 得到每个列表项的显示，此方法大概在列表项即将显示时调用
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Views are looked up only for a freshly inflated row; a recycled row brings its
        // ViewHolder in its tag, so every value below must be set again on each bind.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_praise_listview_item,null);
            holder = new ViewHolder();

            holder.comment_username = (TextView)convertView.findViewById(R.id.comment_username_praise);

            holder.comment_date = (TextView) convertView.findViewById(R.id.comment_date_praise);

            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content_praise);

            holder.comment_original_reference = (TextView) convertView.findViewById(R.id.comment_original_reference_praise);
            holder.comment_user_icon = (CircularImage) convertView.findViewById(R.id.comment_user_icon_praise);
            holder.ll_mycomment = (LinearLayout) convertView.findViewById(R.id.ll_mycomment_praise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener created below captures this row's record.
        final PraiseBean info = getItem(position);

        // 设置用户头像
        int uid = Integer.parseInt(info.getUid());
        // uid comes from Integer.parseInt, so getUid must hold a decimal integer or binding the
        // row throws NumberFormatException; the id is used twice in the path, as folder and as
        // file name.
        String imageUrls = "http://img.avatars.example/Cn/" + uid + "/" + uid + ".jpg";
        long x = new Date().getTime();
        // Appending the current millisecond time as a query makes the URL differ on every bind.
        String imageUrl = imageUrls + "?" + x;
        // A non-null return is shown at once below; otherwise the callback sets the bitmap when it
        // is invoked, skipping a null view or bitmap.
        Bitmap bitmap = this.asyn.loaderBitmap(holder.comment_user_icon,
                imageUrl, new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView,
                                            Bitmap bitmap) {
                        if(imageView != null && bitmap!=null){
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 0);
        if (bitmap != null&&holder.comment_user_icon!=null) {
            holder.comment_user_icon.setImageBitmap(bitmap);
        }
        // 179 of 255 is about 70% opacity in night mode. It is set on every bind, so a bitmap
        // delivered through the callback gets it too.
        if(holder.comment_user_icon!=null){
            if(AboutController.getNightModle(mContext)){
                holder.comment_user_icon.setImageAlpha(179);
            }else {
                holder.comment_user_icon.setImageAlpha(255);
            }
        }

        holder.comment_username.setText(info.getUNick());
        String time = info.getPraiseTime();

        //-------------时间转换 start-------------
        if(time != null) {
            try {
                Pattern p = Pattern.compile(
                        "([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");  //设置正则表达式
                Matcher m = p.matcher(time);
                // A value shaped like yyyy-MM-ddTHH:mm:ss becomes date and time joined by a space.
                // If nothing matches, group throws IllegalStateException, which is caught, so time
                // keeps its raw value for the code below.
                m.find();
                time = m.group(1) + " " + m.group(2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        //-------------时间转换 end-------------

        //-------------距离时间 start-------------
        long praiseSeconds = WhatDayUtil.StringToTimestamp(time).intValue();       //点赞的时间
        long nowSeconds = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue(); //当前的时间
        // The divisions treat the difference as seconds. Example: 5400 gives 1 hour, under 24, and
        // 90 minutes, over 60, so '1小时前'; 3000 gives '50分钟前'; exactly 3600 gives 60 minutes, not
        // over 60, so '60分钟前'; 86400 or more reaches the date branch.
        if((nowSeconds - praiseSeconds)/3600 < 24) { //小于24
            if((nowSeconds - praiseSeconds)/60 > 60) {  //大于60分钟
                holder.comment_date.setText((nowSeconds - praiseSeconds)/60/60 + "小时前");
            }else {
                holder.comment_date.setText((nowSeconds - praiseSeconds)/60+"分钟前");
            }
        }else {
            // Likes a day old or more show time formatted through WhatDayUtil with the yyyy-MM-dd
            // pattern instead of an elapsed count.
            holder.comment_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd",WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",time)));
        }

        //-------------距离时间 end-------------

        holder.comment_content.setText(info.getUNick()+"赞了我的评论");
        // Night mode is read from the application instance here. The colour is set on every bind,
        // so a recycled row follows the current mode.
        if(AboutController.getNightModle(MyApplication.getInstance())){
            holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_night));
        }else{
            holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_day));
        }
        //评论跳转
        if(info.getContent()!= null&&!info.getContent().equals("")){
            holder.comment_original_reference.setText("我的评论：" +info.getContent());
        }else{
            holder.comment_original_reference.setText("我的评论：暂无");
        }
        // A new listener is attached on each bind, so a recycled row opens its current record and
        // not the one it was built for.
        holder.comment_original_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new LoginLoadingDialog(mContext, "正在跳转...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // getArticleType must be non-null or equals throws. Types '2' and '3' start a
                // CommentController request with handler and codes 2 and 3, the cases handled in
                // handleMessage, and the dialog stays up until that handler runs. Any other type
                // opens the news comment screen at once with the article id.
                if (info.getArticleType().equals("2")) {
                    CommentController.getTextDetailByArtId("shipin", info.getArtId(), handler, 2);
                } else if (info.getArticleType().equals("3")) {
                    CommentController.getTextDetailByArtId("tscj", info.getArtId(), handler, 3);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("News_paperId", info.getArtId());
                    intent.setClass(mContext, NewsCommentActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.dismiss();
                    mContext.startActivity(intent);
                }
            }
        });
        //日夜间切换
        dayOrNightSetting(holder);
        return convertView;
    }

    /**
     * Sets the name, date and quote text colours and the row and quote backgrounds for the current
     * mode. It runs at the end of every bind, so a recycled row never keeps the other mode's
     * colours.
     */
    private void dayOrNightSetting(ViewHolder holder){
        if(AboutController.getNightModle(mContext)){    //夜间模式
            holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_night));
            //评论日期
            holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_night));

            //资讯评论原文内容
            holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_night));
            holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_night));
            holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_night));

        }else{  //白天模式
            holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_day));
            //评论日期
            holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_day));
            //资讯评论原文内容
            holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_day));
            holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_day));
            holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_day));

        }
    }

    /**
     * Keeps a row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private static class ViewHolder {

        // 用户名
        TextView comment_username;
        // 评论日期
        TextView comment_date;
        // 评论内容
        TextView comment_content;
        // 评论原文
        TextView comment_original_reference;
        //用户头像
        CircularImage comment_user_icon;
        LinearLayout ll_mycomment;
    }

    /**
     * Built without a Looper, so it delivers on the thread that creates the adapter. It receives
     * the results of the requests started in the click listener and closes the shared dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case 2:// 视频资讯
                    intent = new Intent();
                    // msg.obj must be non-null. Its string form is parsed as JSON into a Video;
                    // bad JSON is caught and leaves video null, which only closes the dialog.
                    String imageUrls = msg.obj.toString();
                    Video video = null;
                    try {
                        video = (Video) GsonUtil.stringToObject(imageUrls,
                                Video.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (video != null) {
                        intent.putExtra("video", video);
                        intent.putExtra("state", 0);
                        intent.setClass(mContext, VideoDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialog.dismiss();
                        mContext.startActivity(intent);
                    } else {
                        dialog.dismiss();
                    }
                    break;
                case 3:// 图说财经
                    intent = new Intent();
                    // The payload is handed on unparsed as the jsonString extra for the chart
                    // detail screen.
                    String jsonString = msg.obj.toString();
                    if (jsonString != null) {
                        intent.putExtra("jsonString", jsonString);
                        intent.setClass(mContext,
                                FigureDetailViewPagerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialog.dismiss();
                        mContext.startActivity(intent);
                    }
                    break;

                // Any other code is ignored and leaves the dialog open.
                default:
                    break;
            }

        }
    };
}
