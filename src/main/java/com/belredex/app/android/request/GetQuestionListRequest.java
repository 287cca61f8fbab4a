/*
 * Holds the page number and page size, both as strings, for a paged question list.
 */
package com.belredex.app.android.request;

public class GetQuestionListRequest extends AsyncTaskCommRequest {
    public String currentPage;
    public String pageSize;
}
