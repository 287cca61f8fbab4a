/*
 * The order-cancel reply: a BaseLoopSubmitResponseData payload on BaseH5Response.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.BaseLoopSubmitResponseData;

public class MyOrderCancelOrderResponse extends BaseH5Response {
    public BaseLoopSubmitResponseData data;

}
