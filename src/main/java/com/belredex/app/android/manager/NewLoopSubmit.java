package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.tools.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * One page request of a loop, sent with the loop's cookie and headers. isGet sends postData as
 * the query, otherwise as a form body. The listener gets the body, the cookies the page set
 * ("name=value;" each) and the reply headers; with redirects off, a 3xx answer is passed on the
 * same way.
 */
public class NewLoopSubmit {

    public interface OnLoopSubmitListener {
        void onSuccess(String response, String cookie, Map<String, List<String>> headers);

        void onFail(String msg);
    }

    public NewLoopSubmit(Context context, String url, String postData, String cookie, Map<String, String> headers,
                         boolean isGet, boolean enableRedirects, final OnLoopSubmitListener listener) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setEnableRedirects(enableRedirects);
        httpClient.setTimeout(20 * 1000);

        List<Header> headerList = new ArrayList<Header>();
        if (!TextUtils.isEmpty(cookie)) {
            headerList.add(new BasicHeader("cookie", cookie));
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        Header[] headerArr = headerList.toArray(new Header[headerList.size()]);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                deliver(headers, responseBody, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("test", "NewLoopSubmit onFailure " + statusCode);
                if (headers == null || responseBody == null) {
                    listener.onFail("网络连接失败");
                } else {
                    deliver(headers, responseBody, listener);
                }
            }
        };
        try {
            if (isGet) {
                httpClient.get(context, TextUtils.isEmpty(postData) ? url : url + "?" + postData, headerArr, null, handler);
            } else {
                httpClient.post(context, url, headerArr, new StringEntity(postData == null ? "" : postData, "UTF-8"),
                        "application/x-www-form-urlencoded", handler);
            }
        } catch (Exception e) {
            listener.onFail("请求异常" + e.getMessage());
        }
    }

    /** The cookies a reply sets, "name=value;" each. */
    private static String cookiesOf(Header[] headers) {
        StringBuilder cookie = new StringBuilder();
        for (Header h : headers) {
            if (h.getName().equalsIgnoreCase("Set-Cookie")) {
                cookie.append(h.getValue().split(";")[0]).append(";");
            }
        }
        return cookie.toString();
    }

    private static void deliver(Header[] headers, byte[] responseBody, OnLoopSubmitListener listener) {
        Map<String, List<String>> headerMap = new HashMap<String, List<String>>();
        for (Header h : headers) {
            if (!headerMap.containsKey(h.getName())) {
                headerMap.put(h.getName(), new ArrayList<String>());
            }
            headerMap.get(h.getName()).add(h.getValue());
        }
        try {
            listener.onSuccess(new String(responseBody, "UTF-8"), cookiesOf(headers), headerMap);
        } catch (Exception e) {
            listener.onFail("解析失败");
        }
    }
}
