/*
 * Shared helpers for news, comment and image screens: click throttling, time text, MD5 signing,
 * list merging, refresh messages, label and comment-row binding, HTML wrapping, round bitmaps and
 * the local IP. Most methods are stateless, but isDoubleClick keeps one static timestamp shared by
 * every caller, and the row and label binders depend on specific view IDs and on night mode from
 * AboutController.
 */
package com.calsalix.trendfinance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.CommentController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.comments.JsonNewsComment;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.view.customerView.LatestCommentXListView;
import com.calsalix.trendfinance.view.customerView.MyXListView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各处共用的小工具
 */
public class Utils {

	/**
	 * One timestamp for the whole app, so a tap on one screen can make a tap on another count as a
	 * double click.
	 */
	private static long lastClickTime;

	/** 距上次点击不到 500 毫秒时为 true */
	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// The first call compares against 0 and so returns false; the time is updated even on a
		// double click, so a steady series of fast taps keeps returning true.
		boolean isDouble = now - lastClickTime < 500;
		lastClickTime = now;
		return isDouble;
	}

	/** 服务器时间 "yyyy-MM-ddTHH:mm:ss[.fff]" 转为 "yyyy-MM-dd HH:mm:ss"；不是这个格式时原样返回 */
	public static String formatUTCTime(String time) {
		if (time == null) {
			return null;
		}
		// find() takes the first match anywhere, so any text before the date and anything after
		// the seconds, such as fractions or a zone, is dropped.
		Matcher m = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})").matcher(time);
		return m.find() ? m.group(1) + " " + m.group(2) : time;
	}

	/** 签名：各部分按顺序拼接后的 MD5（小写十六进制） */
	public static String enLong(List<String> parts) {
		// Parts are joined with no separator, so ["ab","c"] and ["a","bc"] give the same
		// signature.
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x prints each byte, negative ones included, as exactly two digits, so the
				// result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 把 more 中 list 里还没有的（equals）加到 list 末尾，返回 list */
	public static <T> List<T> addList(List<T> list, List<T> more) {
		// Mutates and returns list itself; contains is checked against items already added, so
		// duplicates within more are also skipped.
		for (T t : more) {
			if (!list.contains(t)) {
				list.add(t);
			}
		}
		return list;
	}

	/** 刷新后提示的文字 */
	public static String getTextContent(String count) {
		// Only the exact string "0" gives the no-news message.
		return "0".equals(count) ? "暂无新资讯" : "为您更新了" + count + "条资讯";
	}

	public static String getVideoContent(String count) {
		return "0".equals(count) ? "暂无新视频" : "为您更新了" + count + "条视频";
	}

	public static String getFlashContent(String count) {
		return "0".equals(count) ? "暂无新快讯" : "为您更新了" + count + "条快讯";
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/**
	 * 新闻列表的标签：有 Art_AppLabel 显示 a，否则有 Art_AppMark 显示 b，否则 Art_Importance 为 "1" 时显示 c；
	 * Art_Key（逗号或 | 分隔）的前两个显示在 refer 行
	 */
	public static void setNewsListlableNew(News_Bean news, TextView a, TextView b, ImageView c, RelativeLayout refer,
			TextView refer1, TextView refer2, Context context) {
		// Every view is hidden first, so a reused row does not keep labels from the news item it
		// showed before.
		boolean night = AboutController.getNightModle(context);
		a.setVisibility(View.GONE);
		b.setVisibility(View.GONE);
		c.setVisibility(View.GONE);
		refer.setVisibility(View.GONE);
		// Priority: AppLabel shows in a; otherwise AppMark shows in b; only when both are empty
		// can the importance icon c appear.
		TextView label = hasText(news.getArt_AppLabel()) ? a : hasText(news.getArt_AppMark()) ? b : null;
		if (label != null) {
			label.setText(label == a ? news.getArt_AppLabel() : news.getArt_AppMark());
			label.setVisibility(View.VISIBLE);
			label.setTextColor(context.getResources().getColor(night ? R.color.text_class_a_night : R.color.text_class_a));
			label.setBackgroundResource(night ? R.drawable.textview_class_a_style_night : R.drawable.textview_class_a_style);
		} else if ("1".equals(news.getArt_Importance())) {
			c.setVisibility(View.VISIBLE);
			c.setImageAlpha(night ? 170 : 255);
		}
		if (hasText(news.getArt_Key())) {
			// Example: "stocks|bonds,gold" splits to three keys; "stocks" and "bonds" are shown
			// and "gold" is dropped.
			String[] keys = news.getArt_Key().split("[,|]");
			refer.setVisibility(View.VISIBLE);
			refer1.setText(keys[0]);
			refer2.setText(keys.length > 1 ? keys[1] : "");
			// With a single key, the second slot is cleared and hidden.
			refer2.setVisibility(keys.length > 1 ? View.VISIBLE : View.GONE);
		}
	}

	private static boolean hasText(String s) {
		// The literal text "null" counts as empty, like null and "".
		return s != null && !s.equals("") && !s.equals("null");
	}

	public static void initToast(Context context, String text) {
		ToastUtil.showToast(context, text);
	}

	/** 数据到来前的占位行（UId 为 "no"，列表显示“沙发”） */
	public static ResultBean.LatestComment getMyLatestComment() {
		// The row has only UId "no" set; the other fields are left unset.
		ResultBean.LatestComment comment = new ResultBean.LatestComment();
		comment.setUId("no");
		return comment;
	}

	/** 无网络时的占位行 */
	public static ResultBean.LatestComment getMyLatestComment01() {
		ResultBean.LatestComment comment = getMyLatestComment();
		comment.setContent("网络不给力");
		return comment;
	}

	public static List<ResultBean.LatestComment.NewsComment> copyJsonNewsToNews(List<JsonNewsComment> list) {
		List<ResultBean.LatestComment.NewsComment> newsComments = new ArrayList<ResultBean.LatestComment.NewsComment>();
		for (JsonNewsComment json : list) {
			// Only the nick, reply nick and content are copied; other fields stay unset.
			ResultBean.LatestComment.NewsComment comment = new ResultBean.LatestComment.NewsComment();
			comment.setUNick(json.getUNick());
			comment.setReplyNick(json.getReplyNick());
			comment.setContent(json.getContent());
			newsComments.add(comment);
		}
		return newsComments;
	}

	/** 从评论详情回来后，刷新最新评论列表第 index 条（在屏幕上时）的赞、回复数和回复 */
	public static void updateLatestListViewNew(int index, String isPraise, String praiseCount, String replyCount,
			List<ResultBean.LatestComment.NewsComment> replies, LatestCommentXListView listView) {
		updateCommentRow(listView, index, isPraise, praiseCount, replyCount, replies);
	}

	/** 同上，热门评论列表 */
	public static void updateHotListViewNew(int index, String isPraise, String praiseCount, String replyCount,
			List<ResultBean.LatestComment.NewsComment> replies, MyXListView listView) {
		updateCommentRow(listView, index, isPraise, praiseCount, replyCount, replies);
	}

	/** 两个列表的行都是 item_news_latest_revision，按它的控件更新 */
	private static void updateCommentRow(ListView listView, int index, String isPraise, String praiseCount,
			String replyCount, List<ResultBean.LatestComment.NewsComment> replies) {
		// The position is turned into a child index of the visible rows: index 5 with 1 header and
		// first visible 3 gives child 3. Off-screen rows give null.
		View row = listView.getChildAt(index + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		// The praise-count view must be present to confirm the child is a comment row and not a
		// header or footer.
		if (row == null || row.findViewById(R.id.tv_praise_count_latest) == null) {
			return;
		}
		Context context = listView.getContext();
		((TextView) row.findViewById(R.id.tv_praise_count_latest)).setText(praiseCount);
		((TextView) row.findViewById(R.id.tv_reply_count_latest)).setText(replyCount + "条回复");
		((ImageView) row.findViewById(R.id.im_praise_latest)).setImageResource(
				"true".equals(isPraise) && UserController.isUserLogin(context) ? R.drawable.praise_a : R.drawable.praise);
		// Reply lines are filled only when there are replies; otherwise their container is hidden.
		row.findViewById(R.id.rl_reply_content_latest).setVisibility(replies.isEmpty() ? View.GONE : View.VISIBLE);
		if (!replies.isEmpty()) {
			CommentController.SetReplyDetail(replies, (TextView) row.findViewById(R.id.tv_reply_text1),
					(TextView) row.findViewById(R.id.tv_reply_text2), (TextView) row.findViewById(R.id.tv_reply_text3), context);
		}
		// replyCount must be numeric; the view-all link appears only above 3 replies.
		int count = Integer.parseInt(replyCount);
		TextView check = (TextView) row.findViewById(R.id.tv_reply_check_latest);
		check.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
		check.setText("查看全部" + count + "条回复");
	}

	/** 点击的图片在全部图片（逗号分隔）中的序号，找不到时为 0 */
	public static int getNewsImageLocation(String images, String clicked) {
		String[] list = images.split(",");
		for (int i = 0; i < list.length; i++) {
			// Entries are trimmed before comparing, so "a.jpg, b.jpg" with "b.jpg" gives 1; no
			// match gives 0, the same as the first image.
			if (list[i].trim().equals(clicked)) {
				return i;
			}
		}
		return 0;
	}

	/** 文章正文套上页面样式（图片按屏宽，夜间配色）；type 为 "1"（新闻） */
	public static String getHtmlContent(Context context, String html, String type) {
		boolean night = AboutController.getNightModle(context);
		// The viewport meta and max-width rule fit images to the screen width; night mode only
		// changes the text colour.
		return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;color:"
				+ (night ? "#6A6A6A" : "#333333") + ";}</style></head><body>" + html + "</body></html>";
	}

	/** 去掉换行和首尾空白 */
	public static String replcText(String text) {
		// Only CR and LF are removed; spaces and tabs inside the text stay.
		return text.replaceAll("[\\r\\n]", "").trim();
	}

	/** 在 anchor 所在窗口底部弹出 contentView */
	public static PopupWindow getPopupWindow(Context context, View contentView, View anchor) {
		// Focusable, so it takes input until it is dismissed; it is shown as soon as it is
		// created.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background lets outside touches dismiss the popup on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}

	public static Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not an image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 居中裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first; SRC_IN then keeps the bitmap only where the circle is, and
		// the offsets centre it, so 200x100 is drawn at (-50,0) in a 100x100 output.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/** 本机 IPv4 地址，没有时为 "" */
	public static String getIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address in interface enumeration order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 登录用户的 ID（见 UserController） */
	public static long getShare_User_id(Context context) {
		return UserController.getBDUserInfo(context).getUser_Id();
	}

	/** 是否已登录（见 UserController） */
	public static boolean getLoginType(Context context) {
		return UserController.isUserLogin(context);
	}
}
