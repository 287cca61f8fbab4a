/*
 * Holds paging and client version fields for a paged list request; unset fields stay null.
 */
package com.belredex.app.android.request;

public class GetLimitTimeSpecialOfferListRequest extends AsyncTaskCommRequest {
    public String pageSize;
    public String currentPage;
    public String systemName;
    public String versionName;
    public String currentVersionNumber;
}
