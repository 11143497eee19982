package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the market HTTP services the stock screens and the watchlist call: the watchlist
 * sync (:8081/early.dll, command 6 keeps the posted list per uid and type, command 2 gives it
 * back), the stock news and notice lists with their article pages (data/stocknews.json), the
 * share capital per code (GPModels) and the company pages (web.example/AppAPiQTWeb), both from
 * data/codetables.json. Request bodies are Base64 of a JSON object.
 */
public class MarketApi {

	static final Map<String, JSONArray> watchlists = new ConcurrentHashMap<>();

	static void register() {
		LocalServers.route(":8081/early.dll", MarketApi::early);
		LocalServers.route("api.example/VipService/ListNewsModels/Json", r -> items("news", body(r)));
		LocalServers.route("newsapi.example/JrjVipService/ListNewsModels/Json", r -> items("news", body(r)));
		LocalServers.route("api.example/VipService/ListNoticeModels/Json", r -> items("notices", body(r)));
		LocalServers.route("appapi.example/JrjVipService/ListNoticeModels/Json", r -> items("notices", body(r)));
		LocalServers.route("api.example/VipService/GPModels/Json", MarketApi::capital);
		LocalServers.route("quotes.example/JrjVipService/GPModels/Json", MarketApi::capital);
		LocalServers.route("newsapi.example/AppAPiQTWeb/Stock/NewsDetail.html", r -> page(r.get("Code")));
		LocalServers.route("newsapi.example/AppAPiQTWeb/Stock/NewsBlackDetail.html", r -> page(r.get("Code")));
		for (String dir : new String[] {"Home", "Homeday"}) {
			for (String page : new String[] {"jiankuang", "caiwu", "xiangqing", "gd_gg", "lrb", "zcfzb", "xjllb"}) {
				LocalServers.route("web.example/AppAPiQTWeb/" + dir + "/" + page + ".html", r -> company(dir, page, r.get("code")));
			}
		}
	}

	static JSONObject body(Request r) {
		return JSON.parseObject(new String(Base64.getMimeDecoder().decode(r.body.trim()), StandardCharsets.UTF_8));
	}

	/** command 6: the full list of (uid, type) replaced; command 2: that list, or the "no rows" message. */
	static String early(Request r) {
		JSONObject b = body(r);
		String key = b.getString("uid") + "/" + b.getString("type");
		if ("6".equals(r.get("command"))) {
			watchlists.put(key, b.getJSONArray("data"));
			return "{\"message\":\"OK\"}";
		}
		JSONArray l = watchlists.get(key);
		return l == null || l.isEmpty() ? "{\"message\":\"NULL Database records\"}" : new JSONObject().fluentPut("data", l).toJSONString();
	}

	/** The news or notices of one code, newest first, one page by pageindex (from 1) and pagesize. */
	static String items(String kind, JSONObject b) throws IOException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : objects(((JSONObject) data("stocknews.json")).getJSONArray(kind))) {
			if (o.getString("code").equals(b.getString("code"))) {
				l.add(new JSONObject(true).fluentPut("ArtCode", o.getString("ArtCode")).fluentPut("Title", o.getString("Title"))
						.fluentPut("Date", o.getString("Date")));
			}
		}
		l.sort(Comparator.comparing((JSONObject o) -> o.getString("Date")).reversed());
		int size = b.getIntValue("pagesize"), from = Math.min(l.size(), (Math.max(1, b.getIntValue("pageindex")) - 1) * size);
		return new JSONObject().fluentPut("Data", l.subList(from, Math.min(l.size(), from + size))).toJSONString();
	}

	/** Share capital of each code asked, in the order asked ("" where the code has none). */
	static String capital(Request r) throws Exception {
		JSONArray out = new JSONArray();
		for (Object code : body(r).getJSONArray("code")) {
			JSONObject v = new JSONObject(true).fluentPut("总股本", "").fluentPut("流通总股本", "").fluentPut("每股收益", "");
			JSONObject s = stock(code);
			if (s != null) {
				v.fluentPut("总股本", s.getString("zgb")).fluentPut("流通总股本", s.getString("ltgb")).fluentPut("每股收益", s.getString("mgsy"));
			}
			out.add(new JSONObject().fluentPut("Code", code).fluentPut("Value", v));
		}
		return new JSONObject().fluentPut("Data", out).toJSONString();
	}

	/** A stock's row in codetables.json (one with share capital), or null. */
	static JSONObject stock(Object code) {
		for (JSONObject t : QuoteData.tables.values()) {
			for (JSONObject s : objects(t.getJSONArray("list"))) {
				if (s.getString("code").equals(code) && s.containsKey("ltgb")) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * The stock screen's 简况 (jiankuang) and 财务 (caiwu) pages, Home at night and Homeday by day, and
	 * the pages their links open (the screen opens links named xiangqing, gd_gg, lrb, zcfzb, xjllb in
	 * MyWeTiaozhunActivity), from the stock's share capital (万股) and earnings per share.
	 */
	static String company(String dir, String page, String code) {
		JSONObject s = stock(code);
		if (s == null) {
			return null;
		}
		// "--" where the feed has no figure (600039's total share count): the figures made from it show "--" too
		double zgb = "--".equals(s.getString("zgb")) ? Double.NaN : s.getDoubleValue("zgb"), ltgb = s.getDoubleValue("ltgb"), mgsy = s.getDoubleValue("mgsy");
		String[] rows = {"暂无数据"}, links = {};
		switch (page) {
		case "jiankuang":
			rows = new String[] {"名称 " + s.getString("name"), "代码 " + code, "总股本(万股) " + s.getString("zgb"), "流通股本(万股) " + s.getString("ltgb")};
			links = new String[] {"xiangqing", "股东股本", "gd_gg", "公司高管"};
			break;
		case "xiangqing":
			rows = new String[] {"总股本(万股) " + s.getString("zgb"), "流通股本(万股) " + s.getString("ltgb"),
					"限售股本(万股) " + (Double.isNaN(zgb) ? "--" : Math.round(zgb - ltgb)),
					Double.isNaN(zgb) ? "流通比例 --" : String.format("流通比例 %.2f%%", 100 * ltgb / zgb)};
			break;
		case "caiwu":
			rows = new String[] {"每股收益(元) " + s.getString("mgsy")};
			links = new String[] {"lrb", "利润表", "zcfzb", "资产负债表", "xjllb", "现金流量表"};
			break;
		case "lrb":
			rows = new String[] {"每股收益(元) " + s.getString("mgsy"), "净利润(万元) " + (Double.isNaN(zgb) ? "--" : Math.round(mgsy * zgb))};
			break;
		}
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + s.getString("name") + "</title></head><body"
				+ ("Home".equals(dir) ? " style=\"color:#c8ccd0\">" : ">"));
		for (String row : rows) {
			b.append("<p>").append(row).append("</p>");
		}
		for (int i = 0; i < links.length; i += 2) {
			b.append("<p><a href=\"http://web.example/AppAPiQTWeb/").append(dir).append('/').append(links[i]).append(".html?code=")
					.append(code).append("\">").append(links[i + 1]).append("</a></p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The article page of a news item or notice. */
	static String page(String artCode) throws IOException {
		JSONObject all = (JSONObject) data("stocknews.json");
		for (String kind : new String[] {"news", "notices"}) {
			for (JSONObject o : objects(all.getJSONArray(kind))) {
				if (o.getString("ArtCode").equals(artCode)) {
					return "<html><head><meta charset=\"utf-8\"><title>" + o.getString("Title") + "</title></head><body><h1>"
							+ o.getString("Title") + "</h1><p>" + o.getString("Date") + "</p>" + o.getString("Body") + "</body></html>";
				}
			}
		}
		return null;
	}
}
