/*
 * Holds paging and client version strings for a paged list request; each field stays null until
 * assigned.
 */
package com.belredex.app.android.request;

public class GetNewComerListV11Request extends AsyncTaskCommRequest {
    public String currentPage;
    public String pageSize;
    public String systemName;
    public String currentVersionNumber;
    public String versionName;
}
