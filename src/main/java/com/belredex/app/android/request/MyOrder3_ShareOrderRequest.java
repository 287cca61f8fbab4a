/*
 * Holds order id, order type, type name, recharge type and mid for sharing an order.
 */
package com.belredex.app.android.request;

public class MyOrder3_ShareOrderRequest extends BaseRequest {
    public String orderId;
    public String orderType;
    public String typeName;
    public String mid;
    public String rechargeType;
}
