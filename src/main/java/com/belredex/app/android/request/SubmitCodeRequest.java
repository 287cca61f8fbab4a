/*
 * Adds one code string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class SubmitCodeRequest extends AsyncTaskCommRequest {
    public String code;
}
