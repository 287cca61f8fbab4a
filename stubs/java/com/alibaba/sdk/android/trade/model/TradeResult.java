// Stand-in for Alibaba TAE TradeResult: the result of a paid Taobao trade (never produced here).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
