// Stand-in for xUtils 2 HttpRequest: the HTTP methods of HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET
    }
}
