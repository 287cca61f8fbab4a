/*
 * Holds one step of a multi-round exchange: account, step and round as strings, a response, a
 * parameters string, and HashMap header and cookie maps.
 */
package com.belredex.app.android.request;

import java.util.HashMap;

public class Goodshelf5_GetFlowGoodsRequest extends AsyncTaskCommRequest {
    public String account;
    public String step;
    public String response;
    public String round;
    public String parameters;
    public HashMap<String, String> headers;
    public HashMap<String, String> cookieReq;
}
