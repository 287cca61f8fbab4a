// Stand-in for the WeChat SDK PayReq: the fields of a WeChat pay request.
package com.tencent.mm.sdk.openapi;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
