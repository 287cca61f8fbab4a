/*
 * Holds the searchString and mid for reporting a search word.
 */
package com.belredex.app.android.request;

public class Search_ReportByWordRequest extends BaseRequest {
    public String searchString;
    public String mid;
}
