package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the video and picture-set servers: TsDetail.ashx on the detail
 * server (port 8004: type=shipin gives one video as a flat object, type=tscj one picture set), the
 * video pages the detail screens show, and the stream files of data/videos.json (each one is
 * data/video.mp4, two seconds of grey).
 */
public class VideoApi {

	static void register() throws IOException {
		LocalServers.route(":8004/TsDetail.ashx", VideoApi::detail);
		LocalServers.route("web.videoapp.example/Web/VedioDetail.aspx", r -> page(r.get("artCode")));
		LocalServers.route("web.videoapp.example/Web/VedioDetailblack.aspx", r -> page(r.get("artCode")));
		LocalServers.route("newsapi.example/Web/VedioDetail.aspx", r -> page(r.get("Code").replace("d11022n", "")));
		LocalServers.route("newsapi.example/Web/VedioDetailBlack.aspx", r -> page(r.get("Code").replace("d11022n", "")));
		for (JSONObject v : objects((JSONArray) data("videos.json"))) {
			LocalServers.route(v.getString("VedioUrl").replaceFirst("^https?://", ""),
					r -> Files.readAllBytes(Paths.get(LocalServers.DATA + "video.mp4")));
		}
	}

	/** The video or picture set with that code; null (404) when there is none. */
	static String detail(Request r) throws IOException {
		JSONObject o = find(r.get("type").equals("tscj") ? "figures.json" : "videos.json", r.get("code"));
		return o == null ? null : o.toJSONString();
	}

	static JSONObject find(String file, String code) throws IOException {
		for (JSONObject o : objects((JSONArray) data(file))) {
			if (o.getString("Code").equals(code)) {
				return o;
			}
		}
		return null;
	}

	static String page(String code) throws IOException {
		JSONObject v = find("videos.json", code);
		return v == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + v.getString("Title")
				+ "</title></head><body><h3>" + v.getString("Title") + "</h3><p>" + v.getString("Source") + " "
				+ v.getString("DateTime").replace('T', ' ') + "</p><p>" + v.getString("Description") + "</p></body></html>";
	}
}
