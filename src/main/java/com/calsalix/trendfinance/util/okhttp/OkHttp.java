/*
 * Wraps OkHttpClientManager's asynchronous GET and POST calls and reports each result to a
 * Handler. Both methods create one Message per call, which exactly one callback fills and sends.
 * On success, what is the caller's handlerType, arg1 is 200 and obj is the response text. On
 * failure, what is the negated handlerType and obj is unset, so a handler can tell the two apart
 * by sign.
 */
package com.calsalix.trendfinance.util.okhttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class OkHttp {


    public void OkHttpGetMethod(List<NameValuePair> PostParams_Value, final Handler handler, final int handlerType,String url_Ip) {

        final Message msg = new Message();
        OkHttpClientManager.getAsyn(url_Ip, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                Log.i("test", "result=.." + "failure");
                // Negation keeps failures distinct from successes only when handlerType is not 0.
                msg.what = -handlerType;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String result) {
                msg.obj = result;
                msg.what = handlerType;
                msg.arg1 = 200;
                //暂停0.5秒在刷新
                if (handlerType == 3){
                    handler.sendMessageDelayed(msg, 500);
                }else {
                    handler.sendMessage(msg);
                }
            }
        }, PostParams_Value);
    }

    public void OkHttpPostMethod(List<NameValuePair> PostParams_Value, final Handler handler, final int handlerType,String url_Ip) {

        final Message msg = new Message();

        OkHttpClientManager.postAsyn( url_Ip, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                Log.e("test", "qingqiu banben fail" + request);
                msg.what = -handlerType;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String result) {
                Log.e("test", "qingqiu banben ok");
                msg.obj = result;
                msg.what = handlerType;
                msg.arg1 = 200;
                handler.sendMessage(msg);
            }

        }, PostParams_Value);
    }
}
