/*
 * Holds type and value strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class TmallSearchUrlRequest extends AsyncTaskCommRequest {
    public String type;
    public String value;
}
