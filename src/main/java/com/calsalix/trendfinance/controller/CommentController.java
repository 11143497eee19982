/*
 * Builds and sends the app's comment, praise, collection, user and start-page requests, and
 * formats reply snippets on screen. Each request method fills a list of name/value pairs with an
 * action name and its fields. Most also build a second list of selected values in a fixed order,
 * turn it into a signature with Utils.enLong, and append that as one more pair. The list then goes
 * to one of several HTTP helpers together with a Handler and a message code, so results arrive
 * later on the Handler instead of as return values. A few helpers keep strings in
 * SharedPreferences, and the last three methods color reply text and size a list view to fit its
 * rows.
 */
package com.calsalix.trendfinance.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.util.Utils;
import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;
import com.calsalix.trendfinance.util.nativehttp.HttpGetThread;
import com.calsalix.trendfinance.util.nativehttp.HttpPostAvatarThread;
import com.calsalix.trendfinance.util.nativehttp.HttpPostThread;
import com.calsalix.trendfinance.util.okhttp.OkHttp;
import com.calsalix.trendfinance.util.okhttp.OkHttpClientManager;
import com.calsalix.trendfinance.view.customerView.MyListView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static methods and no fields, so calls share no state here beyond the Handlers that
 * callers pass in.
 */
public class CommentController {

	// 用户进入新闻添加回复
	public static void InsertUserCommentByOkNew(final long art_id, String art_title, String cid, final int uid,
			String unick, String content, final int type, int reply_id, String reply_nick, int parent_uid,
			String parent_nick, String parent_cid, String ip, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @art_title: 文章标题
		 * @content: 评论
		 * @uid: 用户ID
		 * @unick: 用户昵称
		 * @type: 评论类型
		 * @reply_id: 评论（或回复）ID
		 * @reply_nick: 回复评论人昵称
		 * @parent_uid: 文章评论人id
		 * @parent_nick: 文章评论人昵称
		 * @parent_cid: 文章评论id
		 * @ip: 用户ip地址
		 * @signature: 函数名+文章ID+CID+评论内容+UID+类型+回复评论ID + 文章标题 + 文章评论id
		 */
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		// The action value is also the first entry of the signature list below, so the two must be
		// changed together to keep the signed values matching the sent ones.
		getlist.add(new BasicNameValuePair("action", "insert_comment"));// 提交评论
		// art_id is a long in this variant and becomes decimal text through the empty-string
		// concatenation.
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("art_title", art_title));
		getlist.add(new BasicNameValuePair("cid", cid));// 评论id
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("unick", unick));
		getlist.add(new BasicNameValuePair("content", content));
		getlist.add(new BasicNameValuePair("type", type + ""));
		getlist.add(new BasicNameValuePair("reply_id", reply_id + ""));
		getlist.add(new BasicNameValuePair("reply_nick", reply_nick));
		getlist.add(new BasicNameValuePair("parent_uid", parent_uid + ""));
		getlist.add(new BasicNameValuePair("parent_nick", parent_nick));
		getlist.add(new BasicNameValuePair("parent_cid", parent_cid));
		getlist.add(new BasicNameValuePair("ip", ip));
		// The signature covers only these nine values, in this order, which is not the order of
		// the request fields. ip, unick, reply_nick, parent_uid and parent_nick are sent but not
		// signed.
		List<String> sign = new ArrayList<String>();
		sign.add("insert_comment");
		sign.add(art_id + "");
		sign.add(cid);
		sign.add(content);
		sign.add(uid + "");
		sign.add(type + "");
		sign.add(reply_id + "");
		sign.add(art_title);
		sign.add(parent_cid);
		// The signature is derived from this exact list, so its entries and their order must stay
		// as they are for it to match.
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		// A single Message is created up front, captured by both callbacks, and filled in by
		// whichever one runs.
		final Message msg = new Message();
		// Posts asynchronously through OkHttpClientManager, so this method returns before any
		// response exists.
		OkHttpClientManager.postAsyn("http://api.example/Comment.ashx", new OkHttpClientManager.StringCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// On failure the message carries the code in what but leaves arg1 at 0 and obj
				// null, so the handler can tell failure from success by arg1.
				e.printStackTrace();
				msg.what = handlerType;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(String result) {
				msg.obj = result;
				msg.what = handlerType;
				// arg1 set to 200 marks success, and the raw response string travels in obj for
				// the handler to parse.
				msg.arg1 = 200;
				handler.sendMessage(msg);
			}
		}, getlist);
	}

	// 用户进入新闻添加回复
	public static void InsertUserComment(String art_id, String art_title, String cid, final int uid, String unick,
			String content, final int type, String reply_id, String reply_nick, String parent_uid, String parent_nick,
			String parent_cid, String ip, String article_type, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @art_title: 文章标题
		 * @content: 评论
		 * @uid: 用户ID
		 * @unick: 用户昵称
		 * @type: 评论类型
		 * @reply_id: 评论（或回复）ID
		 * @reply_nick: 回复评论人昵称
		 * @parent_uid: 文章评论人id
		 * @parent_nick: 文章评论人昵称
		 * @parent_cid: 文章评论id
		 * @ip: 用户ip地址
		 * @signature: 函数名+文章ID+CID+评论内容+UID+类型+回复评论ID + 文章标题 + 文章评论id
		 */
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "insert_comment"));// 提交评论
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("art_title", art_title));
		getlist.add(new BasicNameValuePair("cid", cid));// 评论id
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("unick", unick));
		getlist.add(new BasicNameValuePair("content", content));
		getlist.add(new BasicNameValuePair("type", type + ""));
		// reply_id is a String here and is added as given, while the int variant above converts it
		// to text.
		getlist.add(new BasicNameValuePair("reply_id", reply_id));
		getlist.add(new BasicNameValuePair("reply_nick", reply_nick));
		getlist.add(new BasicNameValuePair("parent_uid", parent_uid + ""));
		getlist.add(new BasicNameValuePair("parent_nick", parent_nick));
		getlist.add(new BasicNameValuePair("parent_cid", parent_cid));
		getlist.add(new BasicNameValuePair("ip", ip));
		List<String> sign = new ArrayList<String>();
		sign.add("insert_comment");
		sign.add(art_id + "");
		sign.add(cid);
		sign.add(content);
		sign.add(uid + "");
		sign.add(type + "");
		sign.add(reply_id + "");
		sign.add(art_title);
		sign.add(parent_cid);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		// article_type is appended after the signature and is not among the signed values.
		getlist.add(new BasicNameValuePair("article_type", article_type));

		// Sent as a POST through the OkHttp helper, which receives the handler and handlerType to
		// report back with.
		new OkHttp().OkHttpPostMethod(getlist, handler, handlerType, "http://api.example/Comment.ashx");
	}

	// 获取文章评论数量
	public static void GetCommentCountByArtId(final String art_id, final int uid, final Handler handler,
			final int handlerType) {
		/**
		 * @art_id: 文章id
		 * @uid: 用户ID
		 */
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_comment_count_by_art_ids"));// 通过文章Id列表获取文章评论数量
		// The single art_id argument goes into the art_ids field unchanged.
		getlist.add(new BasicNameValuePair("art_ids", art_id));
		List<String> sign = new ArrayList<String>();
		sign.add("get_comment_count_by_art_ids");
		sign.add(art_id);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		// uid is added after the signature and is not signed.
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		// Unlike the other comment calls shown, this count lookup goes out as a GET.
		new OkHttp().OkHttpGetMethod(getlist, handler, handlerType, "http://api.example/Comment.ashx");

	}

	// 获取文章的评论
	public static void GetNewsComment(long art_id, String hot_comment_size, String latest_comment_size,
			String hot_praise_count, String reply_size, String last_comment_id, String get_reply, String get_hot,
			int uid, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @hot_comment_size: 热评条数
		 * @hot_praise_count: 热评回复数量
		 * @latest_comment_size: 最新评论条数
		 * @reply_size: 获取回复条数
		 * @last_comment_id: 当翻页时为前一页的最后一条评论ID
		 * @get_reply: 是否获取回复数据
		 * @get_hot: 是否有热评
		 * @uid: 用户ID
		 **/

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_comment_by_artid"));// 获取文章评论
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("hot_comment_size", hot_comment_size));
		getlist.add(new BasicNameValuePair("latest_comment_size", latest_comment_size));
		getlist.add(new BasicNameValuePair("hot_praise_count", hot_praise_count));
		getlist.add(new BasicNameValuePair("reply_size", reply_size));
		getlist.add(new BasicNameValuePair("last_comment_id", last_comment_id));
		getlist.add(new BasicNameValuePair("get_reply", get_reply));
		getlist.add(new BasicNameValuePair("get_hot", get_hot));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		// Every sent field is signed, including uid, but hot_praise_count comes before
		// latest_comment_size here, the reverse of the field order above.
		List<String> sign = new ArrayList<String>();
		sign.add("get_comment_by_artid");
		sign.add(art_id + "");
		sign.add(hot_comment_size);
		sign.add(hot_praise_count);
		sign.add(latest_comment_size);
		sign.add(reply_size);
		sign.add(last_comment_id);
		sign.add(get_reply);
		sign.add(get_hot);
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// Sent as a POST via HttpPostAvatarThread, launched with start() so this method returns at
		// once.
		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Comment.ashx").start();

	}

	// 获取文章的评论
	public static void GetNewsCommentByOk(String art_id, String hot_comment_size, String latest_comment_size,
			String hot_praise_count, String reply_size, String last_comment_id, String get_reply, String get_hot,
			int uid, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @hot_comment_size: 热评条数
		 * @hot_praise_count: 热评回复数量
		 * @latest_comment_size: 最新评论条数
		 * @reply_size: 获取回复条数
		 * @last_comment_id: 当翻页时为前一页的最后一条评论ID
		 * @get_reply: 是否获取回复数据
		 * @get_hot: 是否有热评
		 * @uid: 用户ID
		 **/

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_comment_by_artid"));// 获取文章评论
		// Same request as GetNewsComment except that art_id arrives as a String, and the reply
		// comes through the OkHttpClientManager callbacks below instead of a helper thread.
		getlist.add(new BasicNameValuePair("art_id", art_id));
		getlist.add(new BasicNameValuePair("hot_comment_size", hot_comment_size));
		getlist.add(new BasicNameValuePair("latest_comment_size", latest_comment_size));
		getlist.add(new BasicNameValuePair("hot_praise_count", hot_praise_count));
		getlist.add(new BasicNameValuePair("reply_size", reply_size));
		getlist.add(new BasicNameValuePair("last_comment_id", last_comment_id));
		getlist.add(new BasicNameValuePair("get_reply", get_reply));
		getlist.add(new BasicNameValuePair("get_hot", get_hot));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		List<String> sign = new ArrayList<String>();
		sign.add("get_comment_by_artid");
		sign.add(art_id + "");
		sign.add(hot_comment_size);
		sign.add(hot_praise_count);
		sign.add(latest_comment_size);
		sign.add(reply_size);
		sign.add(last_comment_id);
		sign.add(get_reply);
		sign.add(get_hot);
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// Same message contract as InsertUserCommentByOkNew: arg1 is 200 only when the success
		// callback fills it.
		final Message msg = new Message();
		OkHttpClientManager.postAsyn("http://api.example/Comment.ashx", new OkHttpClientManager.StringCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
				msg.what = handlerType;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(String result) {
				msg.obj = result;
				msg.what = handlerType;
				msg.arg1 = 200;
				handler.sendMessage(msg);
			}
		}, getlist);

	}

	// 提交赞
	public static void Praise(final int uid, String unick, final String cid, final long art_id, String ip,
			String article_type, final Handler handler, final int handlerType) {
		/**
		 * @uid: 用户ID
		 * @unick: 用户昵称
		 * @cid: 评论ID
		 * @art_id: 文章ID
		 * @ip: 用户ip
		 * @signature: 函数名+评论ID+用户ID+文章id
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "praise"));// 提交赞
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("unick", unick));
		getlist.add(new BasicNameValuePair("cid", cid));
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("ip", ip));

		// Signed values are the action, cid, uid and art_id in that order, while unick, ip and
		// article_type are sent unsigned.
		List<String> sign = new ArrayList<String>();
		sign.add("praise");
		sign.add(cid);
		sign.add(uid + "");
		sign.add(art_id + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		getlist.add(new BasicNameValuePair("article_type", article_type));

		// Praise requests go to the Praise endpoint, not the Comment one.
		new OkHttp().OkHttpPostMethod(getlist, handler, handlerType, "http://api.example/Praise.ashx");
	}

	// 取消提交赞
	public static void CancelPraise(int uid, String cid, final Handler handler, final int handlerType) {
		/**
		 * @uid: 用户ID
		 * @cid: 评论ID
		 * @signature: 函数名+评论id+用户ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "cancel_praise"));// 取消赞
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("cid", cid));

		// The signature covers every sent field, in the order action, cid, uid.
		List<String> sign = new ArrayList<String>();
		sign.add("cancel_praise");
		sign.add(cid);
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Praise.ashx").start();

	}

	// 文章提交收藏
	public static void CollectArticle(String art_id, int uid, String art_title, final Handler handler,
			final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @uid: 用户ID
		 * @art_title:文章标题
		 * @signature:函数名+文章ID+文章标题+用户ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "collect_article"));// 提交收藏
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("art_title", art_title));

		// Signed in the order action, art_id, art_title, uid, which differs from the field order
		// above.
		List<String> sign = new ArrayList<String>();
		sign.add("collect_article");
		sign.add(art_id + "");
		sign.add(art_title);
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// POSTed via HttpPostAvatarThread to the Collection endpoint.
		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Collection.ashx").start();
	}

	/**
	 * Same collect request as CollectArticle with image_urls and article_type added. Those two are
	 * not signed, so the signature equals the one CollectArticle produces for the same article,
	 * title and user.
	 */
	public static void CollectArticleNew(String art_id, int uid, String art_title, String image_urls,
			String article_type, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @uid: 用户ID
		 * @art_title:文章标题
		 * @image_urls:缩略图
		 * @article_type:文章类型
		 * @signature:函数名+文章ID+文章标题+用户ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "collect_article"));// 提交收藏
		getlist.add(new BasicNameValuePair("art_id", art_id + ""));
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("art_title", art_title));
		getlist.add(new BasicNameValuePair("image_urls", image_urls));
		getlist.add(new BasicNameValuePair("article_type", article_type));

		List<String> sign = new ArrayList<String>();
		sign.add("collect_article");
		sign.add(art_id + "");
		sign.add(art_title);
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// POSTed through the OkHttp helper rather than a helper thread.
		new OkHttp().OkHttpPostMethod(getlist, handler, handlerType, "http://api.example/Collection.ashx");
	}

	// 取消收藏
	public static void CancelCollect(String art_id, int uid, final Handler handler, final int handlerType) {
		/**
		 * @art_id: 文章ID
		 * @uid: 用户ID
		 * @signature:函数名+文章ID+用户ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "cancel_collect"));// 取消收藏
		getlist.add(new BasicNameValuePair("art_id", art_id));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		// Signs every sent field: action, art_id, uid.
		List<String> sign = new ArrayList<String>();
		sign.add("cancel_collect");
		sign.add(art_id + "");
		sign.add(uid + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Collection.ashx").start();
	}

	// 获取用户收藏列表
	public static void GetCollectionByUid(int uid, int collect_size, String last_collect_id, final Handler handler,
			final int handlerType) {
		/**
		 * @uid: 用户ID
		 * @collect_size: 每页显示条数
		 * @last_collect_id: 前一页的最后一条id
		 * @signature:函数名+用户ID+每页显示条数+前一页的最后一条id
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_collect_by_uid"));// 获取收藏列表
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("collect_size", collect_size + ""));
		getlist.add(new BasicNameValuePair("last_collect_id", last_collect_id));

		// All four fields are signed, in the same order they are sent.
		List<String> sign = new ArrayList<String>();
		sign.add("get_collect_by_uid");
		sign.add(uid + "");
		sign.add(collect_size + "");
		sign.add(last_collect_id);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Collection.ashx").start();
	}

	// 获取用户收藏列表
	public static void GetCollectionByUidNew(int uid, int collect_size, String last_collect_id, final Handler handler,
			final int handlerType) {
		/**
		 * @uid: 用户ID
		 * @collect_size: 每页显示条数
		 * @last_collect_id: 前一页的最后一条id
		 * @signature:函数名+用户ID+每页显示条数+前一页的最后一条id
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_collect_by_uid"));// 获取收藏列表
		getlist.add(new BasicNameValuePair("uid", uid + ""));
		getlist.add(new BasicNameValuePair("collect_size", collect_size + ""));
		getlist.add(new BasicNameValuePair("last_collect_id", last_collect_id));

		List<String> sign = new ArrayList<String>();
		sign.add("get_collect_by_uid");
		sign.add(uid + "");
		sign.add(collect_size + "");
		sign.add(last_collect_id);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		// Same fields and signature as GetCollectionByUid, so only the transport differs.
		new OkHttp().OkHttpPostMethod(getlist, handler, handlerType, "http://api.example/Collection.ashx");
	}

	// 通过评论id获取回复列表
	public static void GetReplyByCid(String cid, int reply_size, String last_reply_id, int uid, final Handler handler,
			final int handlerType) {
		/**
		 * @cid: 评论ID
		 * @reply_size:每页条数
		 * @last_reply_id: 前一页的最后一条id
		 * @uid: 当前用户ID
		 * @signature:函数名+评论ID+每页条数+前一页的最后一条回复ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_reply_by_cid"));
		getlist.add(new BasicNameValuePair("cid", cid));
		getlist.add(new BasicNameValuePair("reply_size", reply_size + ""));
		getlist.add(new BasicNameValuePair("last_reply_id", last_reply_id));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		// uid is sent but left out of the signature, which covers action, cid, reply_size and
		// last_reply_id.
		List<String> sign = new ArrayList<String>();
		sign.add("get_reply_by_cid");
		sign.add(cid);
		sign.add(reply_size + "");
		sign.add(last_reply_id);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// POSTed via HttpPostAvatarThread to the Comment endpoint.
		new HttpPostAvatarThread(getlist, handler, handlerType, "http://api.example/Comment.ashx").start();
	}

	// 通过评论id获取回复列表
	public static void GetReplyByCidByOk(String cid, int reply_size, String last_reply_id, int uid,
			final Handler handler, final int handlerType) {
		/**
		 * @cid: 评论ID
		 * @reply_size:每页条数
		 * @last_reply_id: 前一页的最后一条id
		 * @uid: 当前用户ID
		 * @signature:函数名+评论ID+每页条数+前一页的最后一条回复ID
		 **/
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_reply_by_cid"));
		getlist.add(new BasicNameValuePair("cid", cid));
		getlist.add(new BasicNameValuePair("reply_size", reply_size + ""));
		getlist.add(new BasicNameValuePair("last_reply_id", last_reply_id));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		List<String> sign = new ArrayList<String>();
		sign.add("get_reply_by_cid");
		sign.add(cid);
		sign.add(reply_size + "");
		sign.add(last_reply_id);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// Same request as GetReplyByCid, answered through callbacks that set arg1 to 200 only on
		// success.
		final Message msg = new Message();
		OkHttpClientManager.postAsyn("http://api.example/Comment.ashx", new OkHttpClientManager.StringCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
				msg.what = handlerType;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(String result) {
				msg.obj = result;
				msg.what = handlerType;
				msg.arg1 = 200;
				handler.sendMessage(msg);
			}
		}, getlist);

	}

	// 获取我的评论
	public static void getMyCommentsByUid(int userId, int page_size, String last_comment_id, final Handler handler,
			final int handlerType) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_my_comments_by_uid"));
		getlist.add(new BasicNameValuePair("uid", userId + ""));
		getlist.add(new BasicNameValuePair("page_size", page_size + ""));
		getlist.add(new BasicNameValuePair("last_comment_id", String.valueOf(last_comment_id)));
		// The signature takes last_comment_id before page_size, the reverse of the field order
		// above.
		List<String> sign = new ArrayList<String>();
		sign.add("get_my_comments_by_uid");
		sign.add(userId + "");
		sign.add(last_comment_id);
		sign.add(page_size + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// POSTed through the OkHttp helper to the Comment endpoint.
		new OkHttp().OkHttpPostMethod(getlist, handler, handlerType, "http://api.example/Comment.ashx");

	}

	// 获取公告
	public static void getTextDetailByArtId(String type, String ArtID, final Handler handler, final int handlerType) {
		/**
		 * @type: 获取公告
		 * @code: ArtID 为对应的公告TextID
		 */

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		// Only type and code are sent, with no action or signature, and ArtID fills the code
		// field.
		getlist.add(new BasicNameValuePair("type", type));
		getlist.add(new BasicNameValuePair("code", ArtID));
		// The host comes from UrlUtils.DETAIL_SERVER instead of the comment host, and the request
		// is a GET.
		new OkHttp().OkHttpGetMethod(getlist, handler, handlerType, "http://"+UrlUtils.DETAIL_SERVER+":8004/TsDetail.ashx");

	}

	/**
	 * Same fields and signing order as getMyCommentsByUid under a different action, sent via
	 * HttpPostAvatarThread. Here the type parameter plays the role of handlerType.
	 */
	public static void getCommentsOnMyByUid(int userId, int page_size, String last_comment_id, final Handler handler,
			final int type) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_comments_on_my_by_uid"));
		getlist.add(new BasicNameValuePair("uid", userId + ""));
		getlist.add(new BasicNameValuePair("page_size", page_size + ""));
		getlist.add(new BasicNameValuePair("last_comment_id", String.valueOf(last_comment_id)));
		List<String> sign = new ArrayList<String>();
		sign.add("get_comments_on_my_by_uid");
		sign.add(userId + "");
		sign.add(last_comment_id);
		sign.add(page_size + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		new HttpPostAvatarThread(getlist, handler, type, "http://api.example/Comment.ashx").start();

	}

	// 通过评论id列表获取评论赞数量
	public static void getPraiseCountListByCids(String cids, final Handler handler, final int type) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_praise_count_list_by_cids"));
		// The cids string is sent and signed as one value, exactly as the caller passes it.
		getlist.add(new BasicNameValuePair("cids", cids));
		List<String> sign = new ArrayList<String>();
		sign.add("get_praise_count_list_by_cids");
		sign.add(cids);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		// Uses HttpPostThread rather than the Avatar variant.
		new HttpPostThread(getlist, handler, type, "http://api.example/Praise.ashx").start();

	}

	// 通过评论id获取点赞的人的列表
	public static void getPraiseListByCuid(int cuid, String last_praise_id, int praise_size, final Handler handler,
			final int type) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_praise_list_by_cuid"));
		getlist.add(new BasicNameValuePair("cuid", cuid + ""));
		getlist.add(new BasicNameValuePair("last_praise_id", last_praise_id));
		getlist.add(new BasicNameValuePair("praise_size", praise_size + ""));
		// Signs action, cuid, last_praise_id and praise_size in the same order as the fields are
		// sent.
		List<String> sign = new ArrayList<String>();
		sign.add("get_praise_list_by_cuid");
		sign.add(cuid + "");
		sign.add(last_praise_id);
		sign.add(praise_size + "");
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));
		new HttpPostAvatarThread(getlist, handler, type, "http://api.example/Praise.ashx").start();

	}

	/**
	 * Sends the same get_collect_by_uid fields as GetCollectionByUid, but adds no signature pair
	 * and goes through HttpPostThread.
	 */
	public static void getCollectByUid(int userId, int collect_size, String last_collect_id, final Handler handler,
			final int type) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_collect_by_uid"));
		getlist.add(new BasicNameValuePair("uid", userId + ""));
		getlist.add(new BasicNameValuePair("collect_size", collect_size + ""));
		getlist.add(new BasicNameValuePair("last_collect_id", last_collect_id));

		new HttpPostThread(getlist, handler, type, "http://api.example/Collection.ashx").start();
	}

	/**
	 * --------------------------------本地数据保存-------------------------------------
	 */

	public static void setCommentJson(Context context, String url, String strJson) {
		// Each url is its own key in the Comment_Json preferences file, so a later call for the
		// same url replaces the stored JSON. commit() writes synchronously before returning.
		SharedPreferences sp = context.getSharedPreferences("Comment_Json", context.MODE_PRIVATE);
		sp.edit().putString(url, strJson).commit();
	}

	public static String getCommentJson(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("Comment_Json", context.MODE_PRIVATE);
		// Returns the empty string when nothing has been stored for that url.
		return sp.getString(url, "");
	}

	public static void setLink(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("Link", context.MODE_PRIVATE);
		// Only one link is kept, because every call overwrites the single Link_push key.
		sp.edit().putString("Link_push", url).commit();
	}

	public static String getLink(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Link", context.MODE_PRIVATE);
		// Returns the empty string when no link has been saved.
		return sp.getString("Link_push", "");
	}

	/**
	 * -----------------------------------------获取Icon------------------------------------
	 */

	public static void GetIcon(final Handler handler, final int type) {
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		// Requests get_start_page for a fixed page_id, sent as a GET to the UrlUtils.APP_SERVER
		// host.
		getlist.add(new BasicNameValuePair("action", "get_start_page"));
		getlist.add(new BasicNameValuePair("page_id", "83"));
		new OkHttp().OkHttpGetMethod(getlist, handler, type, "http://"+UrlUtils.APP_SERVER+":8059/Tools.ashx");
	}

	/**
	 * Variant with a caller-chosen page_id. On success the raw response goes to the handler in
	 * obj, with what set to type and arg1 left at 0.
	 */
	public static void GetIconByOk(final int page_id, final Handler handler, final int type) {
		final Message msg = new Message();
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_start_page_with_location"));
		getlist.add(new BasicNameValuePair("page_id", page_id + ""));
		OkHttpClientManager.getAsyn("http://"+UrlUtils.APP_SERVER+":8059/Tools.ashx", new OkHttpClientManager.StringCallback() {

			// This callback is empty, so the handler receives no message at all when the request
			// fails.
			@Override
			public void onFailure(Request request, IOException e) {

			}

			@Override
			public void onResponse(String response) {
				msg.what = type;
				msg.obj = response;
				handler.sendMessage(msg);
			}
		}, getlist);
	}

	// 获取非法词汇
	public static void GetAllIllegalVocabulary(final Handler handler, final int type) {

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "get_all_illegal_vocabulary"));

		// Sent without a signature, as a GET through HttpGetThread.
		new HttpGetThread(getlist, handler, type, "http://api.example/IllegalVocabulary.ashx").start();
	}

	/**
	 * Signs the action and uid and sends both as a GET to the User endpoint.
	 */
	public static void CheckUser(int uid, final Handler handler, final int type) {
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "check_user"));
		getlist.add(new BasicNameValuePair("uid", uid + ""));

		List<String> sign = new ArrayList<String>();
		sign.add("check_user");
		sign.add(uid + "");

		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		new HttpGetThread(getlist, handler, type, "http://api.example/User.ashx").start();

	}

	// 举报评论
	public static void ReportComment(String comment_id, String report_uid, int report_type, String report_content,
			final Handler handler, final int type) {
		/**
		 * @comment_id: 评论ID
		 * @report_uid:举报人ID
		 * @report_type:举报类型
		 * @report_content:举报内容
		 * @signature:函数名称+comment_id+report_uid+report_type+report_content
		 **/

		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "report_comment"));
		getlist.add(new BasicNameValuePair("comment_id", comment_id));
		getlist.add(new BasicNameValuePair("report_uid", report_uid));
		getlist.add(new BasicNameValuePair("report_type", report_type + ""));
		getlist.add(new BasicNameValuePair("report_content", report_content));
		// Every field is signed, in the same order it is sent.
		List<String> sign = new ArrayList<String>();
		sign.add("report_comment");
		sign.add(comment_id);
		sign.add(report_uid);
		sign.add(report_type + "");
		sign.add(report_content);
		String md5Key = Utils.enLong(sign);
		getlist.add(new BasicNameValuePair("signature", md5Key));

		// Although it carries report text, the report goes out as a GET via HttpGetThread.
		new HttpGetThread(getlist, handler, type, "http://api.example/Comment.ashx").start();
	}

	// 接口回调用户信息
	public static void InfoUpdated(String uid, String old_nick, String new_nick, final Handler handler, final int type) {
		// Sends uid and the old and new nick unsigned, as a GET to the Comment endpoint.
		final List<NameValuePair> getlist = new ArrayList<NameValuePair>();
		getlist.add(new BasicNameValuePair("action", "info_updated_callback"));
		getlist.add(new BasicNameValuePair("uid", uid));
		getlist.add(new BasicNameValuePair("old_nick", old_nick));
		getlist.add(new BasicNameValuePair("new_nick", new_nick));

		new HttpGetThread(getlist, handler, type, "http://api.example/Comment.ashx").start();

	}

	/**
	 * Shows replies in three fixed TextViews. A size of 1 shows tv1 only, and 2 shows tv1 and tv2.
	 * Any other size shows all three, filled from the first three entries, and later entries are
	 * not displayed. Hidden views use GONE so they take no layout space, and each visible view
	 * gets the night or day reply background according to AboutController.getNightModle.
	 */
	public static void SetReplyDetail(List<ResultBean.LatestComment.NewsComment> list, TextView tv1, TextView tv2,
			TextView tv3, Context context) {
		int replySize = list.size();
		if (replySize == 1) {
			tv1.setVisibility(View.VISIBLE);
			CommentController.SetText(list.get(0), tv1, context);

			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			if (AboutController.getNightModle(context)) {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
			} else {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
			}
		} else if (replySize == 2) {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			CommentController.SetText(list.get(0), tv1, context);

			CommentController.SetText(list.get(1), tv2, context);
			tv3.setVisibility(View.GONE);
			if (AboutController.getNightModle(context)) {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
				tv2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
			} else {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
				tv2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
			}

		} else {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);

			CommentController.SetText(list.get(0), tv1, context);

			CommentController.SetText(list.get(1), tv2, context);

			CommentController.SetText(list.get(2), tv3, context);

			if (AboutController.getNightModle(context)) {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
				tv2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
				tv3.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
			} else {
				tv1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
				tv2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
				tv3.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
			}

		}
	}

	public static void SetText(ResultBean.LatestComment.NewsComment topBean, TextView tv, Context context) {
		ForegroundColorSpan namecolorSpan = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan namecolorSpan1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		ForegroundColorSpan huifu = new ForegroundColorSpan(Color.parseColor("#000666"));
		ForegroundColorSpan contentcolorSpan = new ForegroundColorSpan(Color.parseColor("#000111"));

		ForegroundColorSpan nightNickColor = new ForegroundColorSpan(Color.parseColor("#22749F"));
		// a span object can only be attached once, so the second nick needs its own instance
		ForegroundColorSpan nightNickColor1 = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan nightReplayColor = new ForegroundColorSpan(Color.parseColor("#444444"));
		ForegroundColorSpan nightContentColor = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));

		// Uses the "nick 回复 replynick: content" form only when the reply nick is non-null and
		// non-empty. Otherwise it uses "nick: content".
		if (topBean.getReplyNick() != null && !topBean.getReplyNick().equals("")) {
			// nick
			String nick = topBean.getUNick();
			int nicklength = topBean.getUNick().length();
			// replaynick
			String replaynick = topBean.getReplyNick();
			int replayNicklength = topBean.getReplyNick().length();

			// content
			String content = topBean.getContent();
			int contentlength = topBean.getContent().length();

			// Example: nick Tom, reply nick Ann and content hi give "Tom 回复 Ann: hi", 14 chars.
			// Tom covers 0–3, a space sits at 3, 回复 covers 4–6, a space sits at 6, Ann covers
			// 7–10, and ": hi" covers 10–14. The content end, nick+reply+content+6, equals that
			// total length.
			SpannableStringBuilder ssb = new SpannableStringBuilder(nick + " 回复 " + replaynick + ": " + content);

			if (AboutController.getNightModle(context)) {
				// In night mode the nick span stops at 3, so the space at 3 keeps the view's
				// default color. 回复 gets 4–6, the reply-nick span 6–10 starts on the space before
				// Ann, and the content span 10–14 includes the ": " separator.
				ssb.setSpan(nightNickColor1, 0, nicklength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(nightReplayColor, nicklength + 1, nicklength + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(nightNickColor, nicklength + 3, (nicklength + replayNicklength + 4),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(nightContentColor, (nicklength + replayNicklength + 4),
						(nicklength + replayNicklength + contentlength + 6), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				// In day mode the nick span runs 0–4 and so also colors the space after the nick.
				// The other three ranges match the night ones, 4–6, 6–10 and 10–14 in the example.
				ssb.setSpan(namecolorSpan1, 0, (nicklength + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(huifu, (nicklength + 1), (nicklength + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(namecolorSpan, (nicklength + 3), (nicklength + replayNicklength + 4),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(contentcolorSpan, (nicklength + replayNicklength + 4),
						(nicklength + replayNicklength + contentlength + 6), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tv.setText(ssb);
		} else {

			// nick
			String nick = topBean.getUNick();
			int nicklength = topBean.getUNick().length();
			// content
			String content = topBean.getContent();
			int contentlength = topBean.getContent().length();

			// Example: "Tom: hi" has length 7. The nick span is 0–3, and the content span runs
			// 3–7, with the +2 in its end accounting for the ": " separator it includes.
			SpannableStringBuilder topssb = new SpannableStringBuilder(nick + ": " + content);
			if (AboutController.getNightModle(context)) {
				topssb.setSpan(nightNickColor, 0, nicklength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				topssb.setSpan(nightContentColor, nicklength, (nicklength + contentlength + 2),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				topssb.setSpan(namecolorSpan, 0, nicklength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				topssb.setSpan(contentcolorSpan, nicklength, (nicklength + contentlength + 2),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			tv.setText(topssb);
		}
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(MyListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the layout params are left untouched.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Each row is built anew by the adapter with no recycled view, so cost grows with
				// the item count.
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes MeasureSpec UNSPECIFIED for both dimensions, so each row
				// reports its natural height without a width limit.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			// The existing params object is changed and then handed back through setLayoutParams,
			// which makes the view lay itself out again with the new height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124. For an
			// empty adapter, Math.max keeps the divider count at 0, so the height becomes 0.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

}
