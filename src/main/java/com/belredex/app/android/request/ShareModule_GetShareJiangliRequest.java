/*
 * Holds orderId and shareId strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class ShareModule_GetShareJiangliRequest extends AsyncTaskCommRequest {
    public String orderId;
    public String shareId;
}
