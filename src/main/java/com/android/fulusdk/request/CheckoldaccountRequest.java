/*
 * Request body carrying openid and unb values plus the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class CheckoldaccountRequest extends AsyncTaskCommRequest {
    public String openid;
    public String unb;
}
