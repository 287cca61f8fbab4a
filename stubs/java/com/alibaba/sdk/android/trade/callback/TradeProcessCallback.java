// Stand-in for Alibaba TAE TradeProcessCallback: the outcome of a Taobao trade page.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
    void onPaySuccess(TradeResult result);

    void onFailure(int code, String msg);
}
