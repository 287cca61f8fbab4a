/*
 * Holds phone, type, step and round fields; unlike the order request beside it, parameters is a
 * map while cookieReq and headers are plain strings.
 */
package com.belredex.app.android.request;

import java.util.HashMap;

public class Goodshelf7_LtCheckMobileRequest extends BaseRequest {
    public String phoneNo;
    public String type;
    public String round;
    public String step;
    public HashMap<String, String> parameters;
    public String cookieReq;
    public String response;
    public String headers;
    public String mid;
}
