package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the economic calendar (FinanceCalendarHandler.ashx): op=getlist answers the events of
 * day p1 (yyyy-MM-dd) whose title holds p2. data/calendar.json dates each event by "day", its offset
 * from the run's today, and "time" of day; a day's events come in time order. Its page is FinanceUrl
 * (FinanceDetail.aspx?id=…), the event's fields as plain HTML.
 */
public class CalendarApi {

	static void register() {
		LocalServers.route("calendar.newsportal.example/FinanceCalendarHandler.ashx", CalendarApi::getlist);
		LocalServers.route("calendar.newsportal.example/FinanceDetail.aspx", CalendarApi::detail);
	}

	static String getlist(Request r) throws IOException {
		if (!"getlist".equals(r.get("op"))) {
			return null;
		}
		JSONArray list = new JSONArray();
		List<JSONObject> events = objects((JSONArray) data("calendar.json"));
		events.sort(Comparator.comparing(e -> e.getString("time")));
		for (JSONObject e : events) {
			String day = LocalDate.now().plusDays(e.getIntValue("day")).toString();
			if (day.equals(r.get("p1")) && e.getString("Finance_Title").contains(r.get("p2"))) {
				e.put("Finance_Time", day + "T" + e.remove("time"));
				e.remove("day");
				e.put("FinanceUrl", "http://calendar.newsportal.example/FinanceDetail.aspx?id=" + e.getString("Finance_ID"));
				list.add(e);
			}
		}
		return JSON.toJSONString(new JSONObject().fluentPut("res", 1).fluentPut("data", list));
	}

	/** The event with that id as an HTML page; null (404) when there is none. */
	static String detail(Request r) throws IOException {
		for (JSONObject e : objects((JSONArray) data("calendar.json"))) {
			if (e.getString("Finance_ID").equals(r.get("id"))) {
				return "<html><head><meta charset=\"utf-8\"><title>" + e.getString("Finance_Title")
						+ "</title></head><body><h3>" + e.getString("Finance_Title") + "</h3><p>"
						+ LocalDate.now().plusDays(e.getIntValue("day")) + " " + e.getString("time") + " "
						+ e.getString("Country_Name") + " 重要性：" + e.getString("Finance_Importance") + "</p><p>前值："
						+ e.getString("Finance_Before") + " 预期：" + e.getString("Finance_Prediction") + " 公布："
						+ e.getString("Finance_Result") + " " + e.getString("Currency_Name") + "</p><p>"
						+ e.getString("Finance_Content") + "</p></body></html>";
			}
		}
		return null;
	}
}
