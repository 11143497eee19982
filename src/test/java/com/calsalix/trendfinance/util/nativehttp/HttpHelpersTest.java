package com.calsalix.trendfinance.util.nativehttp;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calsalix.trendfinance.util.okhttp.OkHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

	private final BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			replies.add(msg);
			return true;
		}
	};
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	private Message reply() throws InterruptedException {
		return replies.poll(20, TimeUnit.SECONDS);
	}

	private void assertReply(int what, int arg1, Object obj) throws InterruptedException {
		Message msg = reply();
		assertEquals(what, msg.what);
		assertEquals(arg1, msg.arg1);
		assertEquals(obj, msg.obj);
	}

	/** Each helper hands the body over as what=type, arg1=200; GET sends the params as query, POST as form. */
	@Test
	public void successCarriesTheBody() throws Exception {
		final List<String> seen = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + (scanner.hasNext() ? scanner.next() : ""));
				byte[] body = "{\"Code\":200,\"Msg\":\"成功\"}".getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x.ashx";
			String body = "{\"Code\":200,\"Msg\":\"成功\"}";
			params.add(new BasicNameValuePair("op", "列表"));
			new HttpPostThread(params, handler, 4, url).start();
			assertReply(4, 200, body);
			new HttpGetThread(params, handler, 7, url).start();
			assertReply(7, 200, body);
			new HttpPostAvatarThread(params, handler, 9, url).start();
			assertReply(9, 200, body);
			new OkHttp().OkHttpGetMethod(params, handler, 2, url);
			assertReply(2, 200, body);
			assertEquals("POST null op=%E5%88%97%E8%A1%A8", seen.get(0));
			assertEquals("GET op=%E5%88%97%E8%A1%A8 ", seen.get(1));
		} finally {
			server.stop(0);
		}
	}

	/** A refused connection still arrives (a POST as what 100, the network error); the threads never leave obj null, OkHttp reports -type. */
	@Test
	public void refusedConnectionStillReplies() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		String url = "http://127.0.0.1:" + socket.getLocalPort() + "/x.ashx";
		socket.close();
		new HttpPostThread(params, handler, 0, url).start();
		assertReply(100, 500, "");
		new HttpGetThread(params, handler, 5, url).start();
		assertReply(5, 500, "");
		new HttpPostAvatarThread(params, handler, 2, url).start();
		assertEquals(500, reply().arg1);
		new OkHttp().OkHttpPostMethod(params, handler, 3, url);
		assertEquals(-3, reply().what);
	}
}
