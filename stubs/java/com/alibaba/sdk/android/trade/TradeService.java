// Stand-in for Alibaba TAE TradeService: the Taobao order pages cannot open here, so show reports failure.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;

import java.util.Map;

public class TradeService {
    public void show(MyOrdersPage page, Object taokeParams, Activity activity, Map<String, String> exParams,
            TradeProcessCallback callback) {
        callback.onFailure(-1, "Taobao trade service not available");
    }
}
