/*
 * Holds supplyId, oldGoodsId and type strings for a supply-info lookup.
 */
package com.belredex.app.android.request;

public class GoodShelf3_GetSupplyInfoRequest extends AsyncTaskCommRequest {

    public String supplyId;
    public String oldGoodsId;
    public String type;
}
