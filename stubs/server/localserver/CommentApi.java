package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the comment servers: api.example Comment.ashx, Praise.ashx,
 * Collection.ashx, IllegalVocabulary.ashx and User.ashx. Seeded from data/comments.json (comments
 * and replies, praises, collections, the blacklist by uid with its level, the illegal words);
 * what the app posts is kept in memory for the server's life. Ids grow with time, so newest first
 * is the highest id first.
 */
public class CommentApi {

	static JSONObject store;
	static int nextId = 5000;

	static void register() throws IOException {
		store = (JSONObject) LocalServers.data("comments.json");
		LocalServers.route("api.example/Comment.ashx", CommentApi::comment);
		LocalServers.route("api.example/Praise.ashx", CommentApi::praise);
		LocalServers.route("api.example/Collection.ashx", CommentApi::collection);
		LocalServers.route("api.example/IllegalVocabulary.ashx", r -> ok(new JSONObject().fluentPut("all_illegal_vocabulary",
				"(?s).*(" + String.join("|", store.getJSONArray("vocabulary").toJavaList(String.class)) + ").*")));
		LocalServers.route("api.example/User.ashx", CommentApi::checkUser);
	}

	static synchronized String comment(Request r) {
		List<JSONObject> all = list("comments");
		String uid = r.get("uid");
		switch (r.get("action")) {
		case "insert_comment":
			if (store.getJSONObject("blacklist").containsKey(uid)) {
				return JSON.toJSONString(new JSONObject().fluentPut("Code", "406"));
			}
			JSONObject c = new JSONObject().fluentPut("Id", id()).fluentPut("ArtId", r.get("art_id"))
					.fluentPut("ArtTitle", r.get("art_title")).fluentPut("ArticleType", r.get("article_type"))
					.fluentPut("Type", r.get("type")).fluentPut("UId", uid).fluentPut("UNick", r.get("unick"))
					.fluentPut("Content", r.get("content")).fluentPut("CreateTime", now()).fluentPut("PraiseCount", 0);
			if ("2".equals(r.get("type"))) {
				c.fluentPut("Cid", r.get("cid")).fluentPut("ReplyId", r.get("reply_id")).fluentPut("ReplyNick", r.get("reply_nick"))
						.fluentPut("ParentCid", r.get("parent_cid")).fluentPut("ParentUId", r.get("parent_uid"))
						.fluentPut("ParentNick", r.get("parent_nick"));
			}
			store.getJSONArray("comments").add(c);
			return ok(new JSONObject().fluentPut("Id", c.getString("Id")));
		case "get_comment_by_artid": {
			String art = r.get("art_id");
			List<JSONObject> top = select(all, o -> art.equals(o.getString("ArtId")) && "1".equals(o.getString("Type")));
			int min = r.getInt("hot_praise_count", 0);
			List<JSONObject> hot = select(top, o -> praises(o) >= min);
			hot.sort(Comparator.comparing(CommentApi::praises).reversed());
			JSONObject data = new JSONObject().fluentPut("CommentCount", top.size() + "")
					.fluentPut("LatestComments", rows(page(top, r.get("last_comment_id"), r.getInt("latest_comment_size", 20)), r))
					.fluentPut("HotComments", "true".equals(r.get("get_hot"))
							? rows(hot.subList(0, Math.min(hot.size(), r.getInt("hot_comment_size", 3))), r) : new JSONArray());
			return ok(data);
		}
		case "get_reply_by_cid": {
			JSONObject top = byId(all, r.get("cid"));
			if (top == null) {
				return JSON.toJSONString(new JSONObject().fluentPut("Code", "404"));
			}
			JSONArray replys = new JSONArray();
			for (JSONObject o : replies(top, r.get("last_reply_id"), r.getInt("reply_size", 20))) {
				replys.add(reply(o).fluentPut("Id", o.getString("Id")).fluentPut("UId", o.getString("UId"))
						.fluentPut("ReplyId", o.getString("ReplyId")).fluentPut("CreateTime", o.getString("CreateTime")));
			}
			return ok(state(top, uid).fluentPut("Replys", replys));
		}
		case "get_my_comments_by_uid":
			return ok(new JSONObject().fluentPut("comment_list",
					mine(page(select(all, o -> uid.equals(o.getString("UId"))), r.get("last_comment_id"), r.getInt("page_size", 20)))));
		case "get_comments_on_my_by_uid":
			// replies to my comment, and replies to my replies
			return ok(new JSONObject().fluentPut("comment_list", mine(page(select(all, o -> "2".equals(o.getString("Type"))
					&& !uid.equals(o.getString("UId")) && uid.equals("-1".equals(o.getString("ReplyId"))
							? o.getString("ParentUId") : o.getString("ReplyId"))), r.get("last_comment_id"), r.getInt("page_size", 20)))));
		case "report_comment":
			return ok(new JSONObject());
		default:
			return null;
		}
	}

	static synchronized String praise(Request r) {
		List<JSONObject> all = list("praises");
		String uid = r.get("uid");
		String cid = r.get("cid");
		Predicate<JSONObject> mine = p -> cid.equals(p.getString("Cid")) && uid.equals(p.getString("Uid"));
		switch (r.get("action")) {
		case "praise":
			if (select(all, mine).isEmpty()) {
				store.getJSONArray("praises").add(new JSONObject().fluentPut("Id", id()).fluentPut("Cid", cid)
						.fluentPut("Uid", uid).fluentPut("UNick", r.get("unick")).fluentPut("PraiseTime", now()));
			}
			return ok(new JSONObject());
		case "cancel_praise":
			store.getJSONArray("praises").removeIf(p -> mine.test((JSONObject) p));
			return ok(new JSONObject());
		case "get_praise_list_by_cuid": {
			// praises of the comments that cuid wrote
			JSONArray l = new JSONArray();
			List<JSONObject> comments = list("comments");
			for (JSONObject p : page(all, r.get("last_praise_id"), r.getInt("praise_size", 20))) {
				JSONObject c = byId(comments, p.getString("Cid"));
				if (c != null && r.get("cuid").equals(c.getString("UId"))) {
					l.add(((JSONObject) p.clone()).fluentPut("Content", c.getString("Content")).fluentPut("ArtId", c.getString("ArtId"))
							.fluentPut("ArticleType", c.getString("ArticleType")));
				}
			}
			return ok(new JSONObject().fluentPut("praise_list", l));
		}
		default:
			return null;
		}
	}

	static synchronized String collection(Request r) {
		String uid = r.get("uid");
		String art = r.get("art_id");
		Predicate<Object> same = o -> uid.equals(((JSONObject) o).getString("UId")) && art.equals(((JSONObject) o).getString("ArtId"));
		JSONArray all = store.getJSONArray("collections");
		switch (r.get("action")) {
		case "collect_article":
			if (!all.stream().anyMatch(same)) {
				all.add(new JSONObject().fluentPut("Id", id()).fluentPut("UId", uid).fluentPut("ArtId", art)
						.fluentPut("ArtTitle", r.get("art_title")).fluentPut("ImageUrls", r.get("image_urls"))
						.fluentPut("ArticleType", r.get("article_type")).fluentPut("CreateTime", now()));
			}
			return ok(new JSONObject());
		case "cancel_collect":
			return all.removeIf(same) ? ok(new JSONObject()) : JSON.toJSONString(new JSONObject().fluentPut("Code", "404"));
		case "get_collect_by_uid":
			return ok(new JSONObject().fluentPut("collections", page(select(list("collections"),
					o -> uid.equals(o.getString("UId"))), r.get("last_collect_id"), r.getInt("collect_size", 20))));
		default:
			return null;
		}
	}

	/** state "1": not blacklisted; otherwise level "1" is for a while, another level for good */
	static String checkUser(Request r) {
		String level = store.getJSONObject("blacklist").getString(r.get("uid"));
		return JSON.toJSONString(new JSONObject().fluentPut("code", "200").fluentPut("Data", new JSONObject()
				.fluentPut("uid", r.get("uid")).fluentPut("state", level == null ? "1" : "2")
				.fluentPut("level", level == null ? "1" : level)));
	}

	/** The rows of an article's lists: the comment, its state for the asking uid and its first replies. */
	static JSONArray rows(List<JSONObject> comments, Request r) {
		JSONArray l = new JSONArray();
		for (JSONObject c : comments) {
			JSONArray replyList = new JSONArray();
			if ("true".equals(r.get("get_reply"))) {
				for (JSONObject o : replies(c, "", r.getInt("reply_size", 3))) {
					replyList.add(reply(o));
				}
			}
			l.add(state(c, r.get("uid")).fluentPut("Id", c.getString("Id")).fluentPut("UId", c.getString("UId"))
					.fluentPut("UNick", c.getString("UNick")).fluentPut("Content", c.getString("Content"))
					.fluentPut("CreateTime", c.getString("CreateTime")).fluentPut("ArtId", c.getString("ArtId"))
					.fluentPut("ArtTitle", c.getString("ArtTitle")).fluentPut("ReplyList", replyList));
		}
		return l;
	}

	/** IsPraise for uid, PraiseCount and ReplyCount of a top comment */
	static JSONObject state(JSONObject c, String uid) {
		String cid = c.getString("Id");
		boolean praised = !select(list("praises"), p -> cid.equals(p.getString("Cid")) && uid.equals(p.getString("Uid"))).isEmpty();
		return new JSONObject().fluentPut("IsPraise", praised + "").fluentPut("PraiseCount", praises(c) + "")
				.fluentPut("ReplyCount", replies(c, "", Integer.MAX_VALUE).size() + "");
	}

	/** A reply line: ReplyNick "" when it answers the comment itself. */
	static JSONObject reply(JSONObject o) {
		return new JSONObject().fluentPut("UNick", o.getString("UNick")).fluentPut("Content", o.getString("Content"))
				.fluentPut("ReplyNick", "-1".equals(o.getString("ReplyId")) ? "" : o.getString("ReplyNick"));
	}

	/** The replies under a top comment, oldest first, after the cursor id. */
	static List<JSONObject> replies(JSONObject top, String after, int size) {
		List<JSONObject> l = select(list("comments"), o -> top.getString("Id").equals(o.getString("ParentCid"))
				&& (after.isEmpty() || num(o) > Long.parseLong(after)));
		l.sort(Comparator.comparing(CommentApi::num));
		return l.subList(0, Math.min(size, l.size()));
	}

	/** Rows of my-comments / comments-on-me: what each reply answers, and its article. */
	static JSONArray mine(List<JSONObject> items) {
		JSONArray l = new JSONArray();
		for (JSONObject o : items) {
			JSONObject row = (JSONObject) o.clone();
			JSONObject to = byId(list("comments"), o.getString("Cid"));
			if (to != null) {
				row.fluentPut("ReplyNick", to.getString("UNick")).fluentPut("ReplyContent", to.getString("Content"));
			}
			l.add(row);
		}
		return l;
	}

	static int praises(JSONObject c) {
		return c.getIntValue("PraiseCount") + select(list("praises"), p -> c.getString("Id").equals(p.getString("Cid"))).size();
	}

	/** Newest first (highest id), older than the cursor id when one is sent ("null" = none), at most size. */
	static List<JSONObject> page(List<JSONObject> items, String before, int size) {
		List<JSONObject> l = select(items, o -> before.isEmpty() || "null".equals(before) || num(o) < Long.parseLong(before));
		l.sort(Comparator.comparing(CommentApi::num).reversed());
		return l.subList(0, Math.min(size, l.size()));
	}

	static List<JSONObject> list(String key) {
		return LocalServers.objects(store.getJSONArray(key));
	}

	static List<JSONObject> select(List<JSONObject> items, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : items) {
			if (p.test(o)) {
				l.add(o);
			}
		}
		return l;
	}

	static JSONObject byId(List<JSONObject> items, String id) {
		for (JSONObject o : items) {
			if (o.getString("Id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	static long num(JSONObject o) {
		return Long.parseLong(o.getString("Id"));
	}

	static String id() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	static String ok(JSONObject data) {
		return JSON.toJSONString(new JSONObject().fluentPut("Code", "200").fluentPut("Data", data));
	}
}
