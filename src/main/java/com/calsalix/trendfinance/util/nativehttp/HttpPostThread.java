/*
 * Runs one blocking HTTP request on its own thread and reports the outcome to a Handler as a
 * single Message. Subclasses change only the request, through getRequest, or the error code,
 * through errorWhat. Start it with start(); calling run() would make the network call on the
 * caller's thread.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 在自己的线程上发一次 POST（表单），结果发给 handler：what 为 type，arg1 为 HTTP 状态码
 * （异常时 500，POST 的 what 为 100：调用方在 case 100 显示重新加载），obj 为返回内容；
 * 不是 200 时 obj 为 ""，调用方直接 msg.obj.toString()。
 */
public class HttpPostThread extends Thread {

	protected List<NameValuePair> params;
	protected String url;
	private Handler handler;
	private int type;
	/**
	 * Message code used when the request throws; subclasses may reset it in their constructor.
	 */
	protected int errorWhat = 100;

	public HttpPostThread(List<NameValuePair> params, Handler handler, int type, String url) {
		this.params = params;
		this.handler = handler;
		this.type = type;
		this.url = url;
	}

	/**
	 * Overridable hook; the base version form-encodes params as UTF-8 into a POST body.
	 */
	protected HttpUriRequest getRequest() throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		return post;
	}

	public void run() {
		// Obtained first, so every path sends this same message, with obj defaulting to an empty
		// string.
		Message msg = handler.obtainMessage(type);
		msg.obj = "";
		HttpClient client = new DefaultHttpClient();
		// A 20-second limit for connecting and another for waiting on data.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		try {
			HttpResponse response = client.execute(getRequest());
			msg.arg1 = response.getStatusLine().getStatusCode();
			// Any other status stays in arg1 and leaves obj empty.
			if (msg.arg1 == 200) {
				msg.obj = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = 500;
			// Any exception, timeouts included, reports status 500 and switches what to errorWhat.
			msg.what = errorWhat;
		} finally {
			// Runs on every path, after the body has been read.
			client.getConnectionManager().shutdown();
		}
		// Sent after cleanup, one message per run.
		handler.sendMessage(msg);
	}
}
