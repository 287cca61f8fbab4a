/*
 * Adds one qq string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class GetQQInfoRequest extends AsyncTaskCommRequest  {
    public String qq;
}
