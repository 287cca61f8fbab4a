/*
 * Request body carrying one access_token field plus the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class GetUserInfoRequest extends AsyncTaskCommRequest {

    public String access_token;
}
