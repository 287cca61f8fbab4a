/*
 * Holds a LogInfo plus catalogId and mid strings for a goods-group lookup.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf3_GetGoodsGroupRequest extends BaseRequest {
    public LogInfo logInfo;
    public String catalogId;
    public String mid;
}
