// Stand-in for OkGo 2 PostRequest: a POST of the parameters (form, or multipart with files).
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        return new Request.Builder().url(url).post(body());
    }
}
