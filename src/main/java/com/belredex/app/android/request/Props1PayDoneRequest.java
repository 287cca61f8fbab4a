/*
 * Holds both an orderId and an oid string on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class Props1PayDoneRequest extends AsyncTaskCommRequest {
    public String orderId;
    public String oid;
}
