/*
 * Holds goods, quantity, amount, payment, account and client fields for inserting an order;
 * buyNumber and orderAmount are strings, so numbers are formatted before they are set.
 */
package com.belredex.app.android.request;

public class InsertTXOrderRequest extends AsyncTaskCommRequest {
    public String goodsId;
    public String edition;
    public String paymentMode;
    public String version;
    public String device;
    public String buyNumber;
    public String orderAmount;
    public String nickName;
    public String chargeAccount;
    public String mkey;
}
