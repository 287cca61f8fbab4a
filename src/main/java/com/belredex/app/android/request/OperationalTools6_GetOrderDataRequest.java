/*
 * Holds mid, packageId and id strings on top of BaseRequest.
 */
package com.belredex.app.android.request;

public class OperationalTools6_GetOrderDataRequest extends BaseRequest {
    public String mid;
    public String packageId;
	public String id;
}
