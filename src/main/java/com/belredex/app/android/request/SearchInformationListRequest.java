/*
 * Holds search words with page number and page size, all as strings.
 */
package com.belredex.app.android.request;

public class SearchInformationListRequest extends AsyncTaskCommRequest {
    public String searchWords;
    public String currentPage;
    public String pageSize;
}
