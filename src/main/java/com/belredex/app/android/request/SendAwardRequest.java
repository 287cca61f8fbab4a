/*
 * Holds type and infoId strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class SendAwardRequest extends AsyncTaskCommRequest {
    public String type;
    public String infoId;
}
