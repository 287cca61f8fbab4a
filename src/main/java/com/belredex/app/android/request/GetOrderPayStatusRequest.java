/*
 * Holds the orderId and paymentModeId strings sent with a pay-status query.
 */
package com.belredex.app.android.request;

public class GetOrderPayStatusRequest extends AsyncTaskCommRequest {
    public String orderId;
    public String paymentModeId;
}
