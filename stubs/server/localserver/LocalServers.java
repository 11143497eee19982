package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's outside servers (their HTTP calls and the TCP quote service), run on this machine
 * by ./run.sh. Answers are computed from the data files in stubs/server/data and from what the app
 * posts in the run. Each area registers its routes in main: "host/path" on ports 80 and 443 (the
 * Host header's name), ":port/path" on the other ports.
 */
public class LocalServers {

	static final String DATA = "stubs/server/data/";
	static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

	/** One endpoint: the reply body (text, or bytes for a file), or null for "no such thing" (404). */
	public interface Route {
		Object answer(Request r) throws Exception;
	}

	/** What the app sent: query and form merged, keys in any case, bare or absent keys read as "". */
	public static class Request {
		public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public String body;

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int empty) {
			String v = get(key);
			return v.isEmpty() ? empty : Integer.parseInt(v.trim());
		}
	}

	public static void main(String[] args) throws Exception {
		ContentApi.register();
		AccountApi.register();
		CommentApi.register();
		VideoApi.register();
		QuoteServer.register();
		MarketApi.register();
		CalendarApi.register();
		StartPageApi.register();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		serve(https);
		for (int port : new int[] {80, 8081, 8010, 1008, 8059, 8004}) {
			serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
		}
		System.out.println("ready");
	}

	public static void route(String key, Route route) {
		ROUTES.put(key, route);
	}

	/** The certificate of app-api.example; the test JVM trusts the same file. */
	static SSLContext tls() throws Exception {
		char[] pwd = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server/app-api.p12")) {
			ks.load(in, pwd);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pwd);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	static void serve(HttpServer server) {
		server.createContext("/", LocalServers::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	static void handle(HttpExchange ex) throws IOException {
		int port = ex.getLocalAddress().getPort();
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String key = (port == 80 || port == 443 ? host : ":" + port) + ex.getRequestURI().getPath();
		Request r = new Request();
		parse(ex.getRequestURI().getRawQuery(), r);
		r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(r.body, r);
		}
		int code = 200;
		Object out;
		try {
			Route route = ROUTES.get(key);
			out = route == null ? null : route.answer(r);
			if (out == null) {
				code = 404;
				out = "no answer for " + key + " " + r.params;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e);
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".jpg") ? "image/jpeg"
				: key.endsWith(".png") ? "image/png" : key.endsWith(".aspx") || key.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static void parse(String text, Request r) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** A JSON data file of stubs/server/data, read afresh on each call. */
	public static Object data(String file) throws IOException {
		return JSON.parse(new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8));
	}

	/** The items newest first by their time field (yyyy-MM-ddTHH:mm:ss sorts as text). */
	public static List<JSONObject> newest(List<JSONObject> items, String timeKey) {
		List<JSONObject> l = new ArrayList<>(items);
		l.sort(Comparator.comparing((JSONObject o) -> o.getString(timeKey)).reversed());
		return l;
	}

	public static List<JSONObject> objects(JSONArray a) {
		return a.toJavaList(JSONObject.class);
	}

	/** One page by pageIndex (or page) from 1, and pageSize; "0" is the first page too. */
	public static List<JSONObject> page(List<JSONObject> items, Request r) {
		int index = Math.max(1, r.getInt(r.params.containsKey("pageIndex") ? "pageIndex" : "page", 1));
		int size = r.getInt("pageSize", 20);
		int from = Math.min(items.size(), (index - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	/** How many items are newer than the dt sent; 0 when dt is absent or unreadable. */
	public static int newer(List<JSONObject> items, String timeKey, String dt) {
		String t = time(dt);
		int n = 0;
		for (JSONObject o : items) {
			if (t != null && o.getString(timeKey).compareTo(t) > 0) {
				n++;
			}
		}
		return n;
	}

	/** dt as yyyy-MM-ddTHH:mm:ss, read from yyyy/MM/dd HH:mm:ss, yyyy-MM-dd HH:mm:ss or ISO; null if unreadable. */
	static String time(String dt) {
		String t = dt.trim().replace('/', '-').replace(' ', 'T');
		return t.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d.*") ? t.substring(0, 19) : null;
	}
}
