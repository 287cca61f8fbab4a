/*
 * Holds edition, version, systemCode and sign strings for the home request.
 */
package com.belredex.app.android.request;

public class HomeRequest extends AsyncTaskCommRequest {

    public String edition;
    public String version;
    public String systemCode;
    public String sign;
}
