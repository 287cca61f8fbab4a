/*
 * Holds order list filters, paging and client fields; it keeps both version and versionName and
 * both platform and systemName, each an independent string field.
 */
package com.belredex.app.android.request;

public class Props1OrderListRequest extends AsyncTaskCommRequest {
    public String systemName;
    public String version;
    public String versionName;
    public String goodsId;
    public String isSpecifiedSuperSaleorder;
    public String pageIndex;
    public String ostatus;
    public String currentVersionNumber;
    public String searchTime;
    public String is48Hour;
    public String platform;
    public String pageSize;
    public String edition;
    public String orderType;
}
