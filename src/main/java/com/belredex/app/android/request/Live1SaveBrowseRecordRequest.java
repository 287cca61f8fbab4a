/*
 * Holds objectId and typeCode, an IP address string and client edition, version and system fields
 * for recording one browse.
 */
package com.belredex.app.android.request;

public class Live1SaveBrowseRecordRequest extends AsyncTaskCommRequest {
    public String objectId;
    public String edition;
    public String ipAddress;
    public String version;
    public String systemCode;
    public String typeCode;
}
