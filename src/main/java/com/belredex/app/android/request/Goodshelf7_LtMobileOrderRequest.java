/*
 * Holds order fields such as goods, quantity, amount, nickname and phone together with step, round
 * and response data for a multi-round exchange; parameters and cookieReq are HashMaps while
 * headers is a single string, so headers have to be supplied already as text.
 */
package com.belredex.app.android.request;

import java.util.HashMap;

public class Goodshelf7_LtMobileOrderRequest extends BaseRequest {
    public String device;
    public String version;
    public String round;
    public String step;
    public HashMap<String, String> parameters;
    public HashMap<String, String> cookieReq;
    public String headers;
    public String response;
    public String buyNumber;
    public String edition;
    public String goodsid;
    public String phoneNo;
    public String nickName;
    public String orderAmount;
    public String type;
    public String mid;
}
