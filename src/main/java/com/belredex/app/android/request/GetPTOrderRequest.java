/*
 * Wraps a single GetPTOrder object, kept in a field named appkey, on top of BaseRequest.
 */
package com.belredex.app.android.request;

public class GetPTOrderRequest extends BaseRequest {

    public com.belredex.app.android.domain.GetPTOrder appkey;
}
