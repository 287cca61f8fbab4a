/*
 * Holds id, response and mkey strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class GoodShelf4_GetGoodIsRight extends AsyncTaskCommRequest {

    public String id;
    public String response;
    public String mkey;
}
