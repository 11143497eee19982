/*
 * Sends each TigerJsonRequest as a plain-text POST on a shared OkHttpClient. Results come back on
 * the main thread through a main-looper handler. Transport errors, an unreadable body and non-2xx
 * codes all become a TigerHttpException. Only a 2xx reply with a readable body reaches onSuccess.
 */
package com.calsalix.trendfinance.view.marke.okhttp.gouzao;

import android.os.Handler;
import android.os.Looper;

import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 用 OkHttp 异步发送 TigerJsonRequest，请求体原样作为 POST 内容，回调回到主线程
 */
public class TigerOkHttp {
	/**
	 * One client serves all calls, so its connections and threads are shared.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void postJsonAsync(final TigerJsonRequest request) {
		Request req = new Request.Builder().url(request.url)
				.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), request.body)).build();
		client.newCall(req).enqueue(new Callback() {
			@Override
			public void onFailure(Request r, IOException e) {
				fail(request, e.toString());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final String result;
				try {
					// The body is read on the OkHttp thread before the status check, so an error
					// reply's body is read too and then dropped.
					result = response.body().string();
				} catch (IOException e) {
					fail(request, e.toString());
					return;
				}
				if (!response.isSuccessful()) {
					// E.g. a 404 reply reaches onFailure with the message "HTTP 404".
					fail(request, "HTTP " + response.code());
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// The callback is read when the runnable runs, so a null callback simply
						// drops the result.
						if (request.callback != null) {
							request.callback.onSuccess(result);
						}
					}
				});
			}
		});
	}

	private static void fail(final TigerJsonRequest request, final String message) {
		handler.post(new Runnable() {
			public void run() {
				if (request.callback != null) {
					request.callback.onFailure(new TigerHttpException(message));
				}
			}
		});
	}
}
