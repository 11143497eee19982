/*
 * Sends asynchronous GET and form-POST requests through one shared OkHttpClient and hands the body
 * text, or a failure, to a StringCallback. Both entry points build a Request and go through
 * enqueue. The callbacks run on OkHttp's worker thread, so the caller must post any UI work back
 * itself.
 */
package com.calsalix.trendfinance.util.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 异步 GET（参数放在查询串里）/ POST（表单）；回调在 OkHttp 的线程上执行
 */
public class OkHttpClientManager {

    /**
     * One client shared by all calls, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * For each request, one of these two methods is called.
     */
    public static abstract class StringCallback {
        public abstract void onFailure(Request request, IOException e);

        public abstract void onResponse(String response);
    }

    public static void getAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        // Null or empty params leave the url unchanged. Otherwise "?" and the encoded pairs are
        // appended, e.g. a=1 and b="x y" give url?a=1&b=x+y.
        if (params != null && !params.isEmpty()) {
            url = url + "?" + URLEncodedUtils.format(params, "UTF-8");
        }
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public static void postAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // params must not be null, since it is iterated directly.
        for (NameValuePair p : params) {
            // 值为 null 时按空串发送
            builder.add(p.getName(), p.getValue() == null ? "" : p.getValue());
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private static void enqueue(final Request request, final StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx response closes its body and is reported as a failure, with an
                // IOException naming the status code.
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(response.request(), new IOException("Unexpected code " + response.code()));
                    return;
                }
                String result;
                try {
                    // Reading the body can fail partway; that also goes to onFailure, so
                    // onResponse only receives a string that was read without error.
                    result = response.body().string();
                } catch (IOException e) {
                    callback.onFailure(response.request(), e);
                    return;
                }
                // Called outside the try, so an exception thrown by the callback is not routed to
                // onFailure.
                callback.onResponse(result);
            }
        });
    }
}
