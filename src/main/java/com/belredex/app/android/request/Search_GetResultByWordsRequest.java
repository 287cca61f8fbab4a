/*
 * Holds the search string, mid, a LogInfo and client edition, version, platformCode and diviceId
 * fields for a search.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class Search_GetResultByWordsRequest extends BaseRequest {
    public String edition;
    public String searchString;
    public String mid;
    public LogInfo logInfo;
    public String version;
    public String platformCode;
    public String diviceId;
}
