/*
 * Holds the chargeAccount and goodsId strings for an account-info lookup.
 */
package com.belredex.app.android.request;

public class GoodShelf7_getChargeAccountInfoV7Request extends AsyncTaskCommRequest {
    public String chargeAccount;
    public String goodsId;
}
