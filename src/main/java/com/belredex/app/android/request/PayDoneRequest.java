/*
 * Holds mid and oid strings on top of BaseRequest.
 */
package com.belredex.app.android.request;

public class PayDoneRequest extends BaseRequest {
    public String mid;
    public String oid;
}
