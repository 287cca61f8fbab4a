/*
 * Holds the order filters (type, goods, status, search time, keywords, 48-hour flag) and the page
 * index and size for listing orders, every value as a string.
 */
package com.belredex.app.android.request;

public class MyOrderListRequest extends AsyncTaskCommRequest {
    public String orderType;
    public String goodsId;
    public String is48Hour;
    public String ostatus;
    public String searchTime;
    public String keywords;
    public String pageIndex;
    public String pageSize;
}
