/*
 * Request body pairing a username with a customer id, plus LogInfo.
 */
package com.android.fulusdk.request;

public class GetOpenIdRequest extends AsyncTaskCommRequest {

    public String username;
    public String customerid;
}
