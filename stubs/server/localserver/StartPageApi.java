package localserver;

import static localserver.LocalServers.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the start-page ad (07-http-endpoints.md, :8059/Tools.ashx get_start_page): the ads of
 * data/startpage.json for page 83, and the ad picture.
 */
public class StartPageApi {

	static void register() {
		LocalServers.route(":8059/Tools.ashx", r -> "get_start_page".equals(r.get("action")) && "83".equals(r.get("page_id"))
				? JSON.toJSONString(new JSONObject().fluentPut("Code", 200).fluentPut("Data", data("startpage.json"))) : null);
		LocalServers.route("imgs.newsapp.example/startpage/83.png",
				r -> Files.readAllBytes(Paths.get(LocalServers.DATA + "startpage.png")));
	}
}
