/*
 * Wraps a single Login object, kept in a field named appkey, on top of BaseRequest.
 */
package com.belredex.app.android.request;

public class LoginRequest extends BaseRequest {
    public com.belredex.app.android.domain.Login appkey;
}
