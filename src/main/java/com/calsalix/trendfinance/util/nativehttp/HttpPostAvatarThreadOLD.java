/*
 * Posts URL-encoded form parameters to a URL on its own thread and reports the outcome to a
 * Handler. The Message carries what set to the caller's type. On a completed request, arg1 holds
 * the HTTP status and obj holds the body; obj keeps the text "null" when the status is not 200. On
 * any exception, arg1 is 500 and obj is left unset. The client's connection manager is shut down
 * in every case.
 */
package com.calsalix.trendfinance.util.nativehttp;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostAvatarThreadOLD extends Thread
{
	private String result = "null";
	private HttpPost post;
	private HttpClient client;
	private Handler handler;
	private List<NameValuePair> params;
	private Message msg;
	private int type;
	private String url = "";

	public HttpPostAvatarThreadOLD(List<NameValuePair> params, Handler handler, int type, String url)
	{
		// 传递参数
		this.handler = handler;
		this.params = params;
		this.type = type;
		this.url = url;
		// A single Message is created per instance and sent once from run, so each instance should
		// be started only once.
		msg = new Message();
	}

	public String getResult()
	{
		return result;
	}

	public void run()
	{
		Date date = new Date();

		// 定义HTTP Post请求对象，连接地址
		post = new HttpPost(url);
		// 连接HTTP CLIENT客户端
		client = new DefaultHttpClient();
		// 连接超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		// 数据传输超时时间
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		// 尝试执行请求
		try
		{
			// 设置请求头
			post.setHeader("User-Agent", "MarketClient/1.0");
			// 对接口进行说明，一般是来源哪个应用或系统
			post.setHeader("Source", "source.example");
			// 设置字符集及数据类型
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");

			// 传递参数
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// 执行HTTP POST请求
			HttpResponse response = client.execute(post);
			// 判断HTTP状态码为200时，表明请求成功
			if (response.getStatusLine().getStatusCode() == 200)
			{
				// 使用EntityUtils类将返回的数据转为字符串
				result = EntityUtils.toString(response.getEntity());

			}
			msg.obj = result;
			msg.arg1 = response.getStatusLine().getStatusCode();
			msg.what = type;
			handler.sendMessage(msg);
		}
		catch (Exception e)
		{
			date = new Date();
			msg.arg1 = 500;
			msg.what = type;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		finally
		{

			// Runs after either send, releasing the connections of this per-run client.
			client.getConnectionManager().shutdown();

		}
	}

}
