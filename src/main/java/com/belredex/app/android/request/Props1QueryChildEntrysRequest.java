/*
 * Holds parentId, edition, deviceCode and pkgversion strings for listing child entries.
 */
package com.belredex.app.android.request;

public class Props1QueryChildEntrysRequest extends AsyncTaskCommRequest {
    public String edition;
    public String parentId;
    public String deviceCode;
    public String pkgversion;
}
