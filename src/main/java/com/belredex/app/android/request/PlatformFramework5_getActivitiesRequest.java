/*
 * Holds activityId with client system and version strings, keeping both a sysName and a systemName
 * field.
 */
package com.belredex.app.android.request;

public class PlatformFramework5_getActivitiesRequest extends AsyncTaskCommRequest {

    public String versionName;
    public String systemName;
    public String currentVersionNumber;
    public String sysName;
    public String activityId;
}
