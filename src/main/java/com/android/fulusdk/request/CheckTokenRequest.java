/*
 * Request body carrying only an access token plus the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class CheckTokenRequest  extends AsyncTaskCommRequest {

    public String token;
}
