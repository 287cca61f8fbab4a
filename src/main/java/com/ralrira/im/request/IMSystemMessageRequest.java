/*
 * Adds paging fields and otherMid, all held as strings, to the inherited mid.
 */
package com.ralrira.im.request;

public class IMSystemMessageRequest extends AsyncTaskCommRequest {

    public String currentPage;
    public String pageSize;
    public String otherMid;
}
