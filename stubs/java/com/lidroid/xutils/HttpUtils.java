// Stand-in for xUtils 2 HttpUtils: real HTTP GETs and file downloads, each through an HttpHandler.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(url, null, false, callBack);
        handler.start();
        return handler;
    }

    /** Downloads url to target; with autoResume a partial file is continued. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
        handler.start();
        return handler;
    }
}
