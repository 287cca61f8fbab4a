/*
 * Adds one aliAccount string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class GetisBindAliAcountRequest extends AsyncTaskCommRequest {
    public String aliAccount;
}
