package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.newer;
import static localserver.LocalServers.newest;
import static localserver.LocalServers.objects;
import static localserver.LocalServers.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content servers: the app-api.example Action API (news lists, article detail,
 * banners, videos, flash news) and the feedsvc.example video feed, from data/articles.json
 * (channel "types", 100 = headline tab), headlines.json, banners.json, videos.json and flash.json;
 * the article pages the article screens show, and the pictures the data files name (each one is
 * data/newsimage.jpg, a plain grey picture).
 */
public class ContentApi {

	static final String[] LIST_KEYS = {"Art_Code", "Art_Title", "Art_ShowTime", "Art_VisitCount", "Art_Media_Name",
			"Art_AppLabel", "Art_AppMark", "Art_Key", "Art_Importance"};
	static final String[] DETAIL_KEYS = {"Art_Code", "Art_Title", "Art_SimTitle", "Art_Media_Name", "Art_Content",
			"Art_ShowTime", "Art_OriginalTitle", "Art_Docu_Reader", "Art_Key", "Art_VisitCount"};

	static void register() throws IOException {
		LocalServers.route("app-api.example/", ContentApi::action);
		// encode=shipin only: the figure and headline feeds have no caller
		LocalServers.route("feedsvc.example/Tshandler.ashx", r -> "shipin".equals(r.get("encode")) ? videos(r) : null);
		// NewsCommentPage sends the code, NewsCommentActivity the page id yyyyMMdd + "d1710n" + the rest
		LocalServers.route("app-web.newsapp.example/Web/AppDetail.aspx", r -> articlePage(r.get("artCode")));
		LocalServers.route("app-web.newsapp.example/Web/AppDetailblack.aspx", r -> articlePage(r.get("artCode")));
		LocalServers.route("newsapi.example/Web/AppDetail.aspx", r -> articlePage(r.get("Art_Id").replace("d1710n", "")));
		LocalServers.route("newsapi.example/Web/AppDetailblack.aspx", r -> articlePage(r.get("Art_Id").replace("d1710n", "")));
		// every picture address the data files name on the picture host (articles, banners, videos and their
		// source icons, figures); StartPageApi, registered later, gives the ad its own picture
		Matcher pictures = Pattern.compile("imgs\\.newsapp\\.example/[^\"]+\\.(jpg|png)").matcher("");
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(LocalServers.DATA), "*.json")) {
			for (Path f : files) {
				for (pictures.reset(Files.readString(f)); pictures.find();) {
					LocalServers.route(pictures.group(), r -> Files.readAllBytes(Paths.get(LocalServers.DATA + "newsimage.jpg")));
				}
			}
		}
	}

	static String action(Request r) throws IOException {
		JSONObject content;
		switch (r.get("Action")) {
		case "GetQuShiHeadlines":
			content = list(articles(100), "Art_ShowTime", r).fluentPut("Bannder", headlineGroups());
			break;
		case "GetQuShiArticleList":
			content = list(articles(r.getInt("type", 1)), "Art_ShowTime", r);
			break;
		case "GetQuShiNoticeBoardInfo":
			JSONArray columns = new JSONArray();
			for (Object id : JSON.parseArray(r.get("ColumsIds"))) {
				columns.add(new JSONObject().fluentPut("listBul", banners(id.toString()).get("Banners")));
			}
			content = new JSONObject().fluentPut("res", 1).fluentPut("Banners", columns);
			break;
		case "GetQuShiArticle":
			content = detail(r.get("code"));
			break;
		case "GetQuShiVideo":
			return videos(r);
		case "GetQuShiExpress":
			content = list(objects((JSONArray) data("flash.json")), "UpdateTime", r);
			break;
		default:
			return null;
		}
		return JSON.toJSONString(new JSONObject().fluentPut("Content", content));
	}

	/** res 1, the page asked for newest first, and RefreshNum: how many are newer than dt. */
	static JSONObject list(List<JSONObject> items, String timeKey, Request r) {
		List<JSONObject> sorted = newest(items, timeKey);
		return new JSONObject().fluentPut("res", 1).fluentPut("data", page(sorted, r))
				.fluentPut("RefreshNum", newer(sorted, timeKey, r.get("dt")) + "");
	}

	static String videos(Request r) throws IOException {
		return JSON.toJSONString(new JSONObject().fluentPut("Content",
				list(objects((JSONArray) data("videos.json")), "DateTime", r)));
	}

	/** The list rows of one channel type: images joined by "|", the first type as column. */
	static List<JSONObject> articles(int type) throws IOException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : objects((JSONArray) data("articles.json"))) {
			JSONArray types = a.getJSONArray("types");
			if (types.contains(type)) {
				JSONObject row = copy(a, LIST_KEYS);
				row.put("Art_Image", String.join("|", a.getJSONArray("images").toJavaList(String.class)));
				row.put("Art_ColumnId", types.getString(0));
				l.add(row);
			}
		}
		return l;
	}

	static JSONObject detail(String code) throws IOException {
		List<JSONObject> all = objects((JSONArray) data("articles.json"));
		for (JSONObject a : all) {
			if (a.getString("Art_Code").equals(code)) {
				JSONObject d = copy(a, DETAIL_KEYS);
				d.put("Art_Url", "http://app-web.newsapp.example/Web/AppDetail.aspx?artCode=" + code);
				d.put("Art_Image", String.join(",", a.getJSONArray("images").toJavaList(String.class)));
				JSONArray related = new JSONArray();
				for (JSONObject b : all) {
					if (a.getJSONArray("related").contains(b.getString("Art_Code"))) {
						related.add(new JSONObject().fluentPut("As_Code", b.getString("Art_Code"))
								.fluentPut("As_Title", b.getString("Art_Title")).fluentPut("As_URL", shareUrl(b))
								.fluentPut("As_Type", "1").fluentPut("As_Var", "")
								.fluentPut("As_Time", b.getString("Art_ShowTime").replace('-', '/').replace('T', ' '))
								.fluentPut("As_Img", b.getJSONArray("images").isEmpty() ? "" : b.getJSONArray("images").getString(0))
								.fluentPut("As_Visit", b.getString("Art_VisitCount")));
					}
				}
				d.put("Art_ArtRelationJson", related.toJSONString());
				return new JSONObject().fluentPut("res", 1).fluentPut("data", d);
			}
		}
		return new JSONObject().fluentPut("res", 0);
	}

	/** The article's page: its title and text; null (404) when there is no such article. */
	static String articlePage(String code) throws IOException {
		for (JSONObject a : objects((JSONArray) data("articles.json"))) {
			if (a.getString("Art_Code").equals(code)) {
				return "<html><head><meta charset=\"utf-8\"><title>" + a.getString("Art_Title") + "</title></head><body><h3>"
						+ a.getString("Art_Title") + "</h3>" + a.getString("Art_Content") + "</body></html>";
			}
		}
		return null;
	}

	/** The headline tab's link groups: each item names an article by code. */
	static JSONArray headlineGroups() throws IOException {
		List<JSONObject> all = objects((JSONArray) data("articles.json"));
		JSONArray groups = (JSONArray) data("headlines.json");
		for (Object g : groups) {
			for (Object o : ((JSONObject) g).getJSONArray("DataItemList")) {
				JSONObject item = (JSONObject) o;
				String code = (String) item.remove("code");
				for (JSONObject a : all) {
					if (a.getString("Art_Code").equals(code)) {
						item.put("Title", a.getString("Art_Title"));
						item.put("Url", shareUrl(a));
					}
				}
			}
		}
		return groups;
	}

	/** The page link of an article: yyyyMMdd + "d1710n" + the last nine digits of its code. */
	static String shareUrl(JSONObject a) {
		String code = a.getString("Art_Code");
		return "http://m.newsapp.example/" + code.substring(0, 8) + "d1710n" + code.substring(8) + ".html";
	}

	static JSONObject banners(String column) throws IOException {
		JSONArray l = ((JSONObject) data("banners.json")).getJSONArray(column);
		return new JSONObject().fluentPut("Banners", l == null ? new JSONArray() : l);
	}

	static JSONObject copy(JSONObject from, String[] keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}
}
