package com.belredex.app.android.bean;

/** The body of a TCP request: the encrypted request data and its sign. */
public class TCPRequestBean {
    public String reqData;
    public String sign;

    public TCPRequestBean(String reqData, String sign) {
        this.reqData = reqData;
        this.sign = sign;
    }
}
