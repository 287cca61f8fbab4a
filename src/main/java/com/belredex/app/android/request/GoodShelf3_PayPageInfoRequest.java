/*
 * Holds goods, supply, group, count and specialOfferId fields plus client version strings and a
 * LogInfo for a pay-page request; it extends no base class, so all its fields are declared here.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf3_PayPageInfoRequest {
    public String count;
    public String goodsId;
    public String supplyId;
    public String groupId;
    public String type;
    public String oldGoodsId;
    public String enterType;
    public String mid;
    public String versionName;
    public LogInfo logInfo;
    public String systemName;
    public String currentVersionNumber;
    public String specialOfferId;
}
