/*
 * Adds one type string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class OperatorRequest extends AsyncTaskCommRequest {
    public String type;
}
