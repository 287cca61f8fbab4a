// Stand-in for Alibaba Baichuan AlibcLoginCallback: the outcome of a Taobao sign-in.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
