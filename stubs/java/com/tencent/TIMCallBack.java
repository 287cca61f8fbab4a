// Stand-in for Tencent IM SDK TIMCallBack: result of a call that returns no value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
