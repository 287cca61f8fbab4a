/*
 * Holds mid and accountId strings on top of BaseRequest.
 */
package com.belredex.app.android.request;

public class Stj_getAccountBoxDataRequest extends BaseRequest {
    public String mid;
    public String accountId;
}
