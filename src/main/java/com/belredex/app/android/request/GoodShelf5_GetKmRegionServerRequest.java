/*
 * Holds mkey and goodsId strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class GoodShelf5_GetKmRegionServerRequest extends AsyncTaskCommRequest {
    public String mkey;
    public String goodsId;
}
