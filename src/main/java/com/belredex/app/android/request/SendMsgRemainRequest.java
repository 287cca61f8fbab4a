/*
 * Holds supplyId, goodsId and specialOfferId with paging and client version strings; every field
 * is null until set.
 */
package com.belredex.app.android.request;

public class SendMsgRemainRequest extends AsyncTaskCommRequest {
    public String supplyId;
    public String goodsId;
    public String pageSize;
    public String specialOfferId;
    public String versionName;
    public String systemName;
    public String currentPage;
    public String currentVersionNumber;
}
