package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the start-page ad server (:8059/Tools.ashx action get_start_page): the ads of
 * data/startpage.json for page 83, the ad picture, and each ad's Link as a page of its title.
 */
public class StartPageApi {

	static void register() throws IOException {
		LocalServers.route(":8059/Tools.ashx", r -> "get_start_page".equals(r.get("action")) && "83".equals(r.get("page_id"))
				? JSON.toJSONString(new JSONObject().fluentPut("Code", 200).fluentPut("Data", data("startpage.json"))) : null);
		LocalServers.route("imgs.newsapp.example/startpage/83.png",
				r -> Files.readAllBytes(Paths.get(LocalServers.DATA + "startpage.png")));
		for (JSONObject ad : objects((JSONArray) data("startpage.json"))) {
			LocalServers.route(ad.getString("Link").replaceFirst("^https?://", ""),
					r -> "<html><head><meta charset=\"utf-8\"><title>" + ad.getString("Title") + "</title></head><body><h3>"
							+ ad.getString("Title") + "</h3><img src=\"" + ad.getString("ImgUrl") + "\"></body></html>");
		}
	}
}
