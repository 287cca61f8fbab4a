// Stand-in for Alibaba Baichuan AlibcTradeSDK: initialisation reports failure, since no Taobao trade service is reachable here.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "Taobao trade service not available");
    }
}
