/*
 * Extends BaseLoopData rather than a request base class, adding three strings: orderId, tbOrderId
 * and more.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.BaseLoopData;

public class MyOrderCancelOrderRequest extends BaseLoopData {
    public String orderId;
    public String tbOrderId;

    public String more;
}
