package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Stand-in for the economic calendar (07-http-endpoints.md §J): op=getlist answers the events of
 * day p1 (yyyy-MM-dd) whose title holds p2. data/calendar.json dates each event by "day", its offset
 * from the run's today, and "time" of day; its page is FinanceUrl.
 */
public class CalendarApi {

	static void register() {
		LocalServers.route("calendar.newsportal.example/FinanceCalendarHandler.ashx", CalendarApi::getlist);
	}

	static String getlist(Request r) throws IOException {
		if (!"getlist".equals(r.get("op"))) {
			return null;
		}
		JSONArray list = new JSONArray();
		for (JSONObject e : objects((JSONArray) data("calendar.json"))) {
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
}
