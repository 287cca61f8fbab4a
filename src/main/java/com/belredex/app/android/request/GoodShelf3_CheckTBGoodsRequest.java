/*
 * Holds goods, price, points and shop fields for a goods check; it extends no base class.
 */
package com.belredex.app.android.request;

public class GoodShelf3_CheckTBGoodsRequest {
    public String btcChannelCode;
    public String tbPoints;
    public String btcCatalogId;
    public String btcGoodsId;
    public String itemId;
    public String parvalue;
    public String mid;
    public String shopTitle;
    /**
     * Both region ids start as the string "0" rather than null, so an instance whose caller never
     * sets them still holds a value.
     */
    public String proviceId = "0";
    public String cityId = "0";
    public String btcParvalueId;
    public String price;
}
