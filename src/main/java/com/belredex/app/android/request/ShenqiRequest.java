/*
 * Holds sign and artifactId strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class ShenqiRequest extends AsyncTaskCommRequest {
    public String sign;
    public String artifactId;
}
